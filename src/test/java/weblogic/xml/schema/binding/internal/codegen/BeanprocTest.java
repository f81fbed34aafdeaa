/*
 * Runs beanproc as its own program through Programs.run and checks its exit status and output.
 * With no arguments it returns 0 and prints nothing. An unknown option returns 1 and prints both a
 * bad-option message and a usage line naming the class.
 */
package weblogic.xml.schema.binding.internal.codegen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import weblogic.xml.schema.Programs;

/**
 * beanproc started as its own program.
 */
public class BeanprocTest {
  @Test
  public void runsWithoutOptions() throws Exception {
    StringBuffer out = new StringBuffer();
    assertEquals(0, Programs.run(new File("."), out, beanproc.class, new String[0]));
    assertEquals("", out.toString());
  }

  @Test
  public void badOptionGivesUsageAndFailure() throws Exception {
    StringBuffer out = new StringBuffer();
    assertEquals(1, Programs.run(new File("."), out, beanproc.class, new String[] {"-nosuch"}));
    assertTrue(out.toString(), out.indexOf("bad option: -nosuch") >= 0);
    assertTrue(out.toString(), out.indexOf("Usage: java " + beanproc.class.getName()) >= 0);
  }
}
