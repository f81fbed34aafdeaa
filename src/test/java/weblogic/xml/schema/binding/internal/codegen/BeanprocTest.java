package weblogic.xml.schema.binding.internal.codegen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;

import org.junit.Test;

/**
 * beanproc started as its own program, as the README starts it.
 */
public class BeanprocTest {
  private static int run(String arg, StringBuffer err) throws Exception {
    String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
    ProcessBuilder pb = arg == null
      ? new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), beanproc.class.getName())
      : new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), beanproc.class.getName(), arg);
    Process p = pb.start();
    InputStream in = p.getErrorStream();
    int c;
    while ((c = in.read()) >= 0) {
      err.append((char) c);
    }
    return p.waitFor();
  }

  @Test
  public void runsWithoutOptions() throws Exception {
    StringBuffer err = new StringBuffer();
    assertEquals(0, run(null, err));
    assertEquals("", err.toString());
  }

  @Test
  public void badOptionGivesUsageAndFailure() throws Exception {
    StringBuffer err = new StringBuffer();
    assertEquals(1, run("-nosuchoption", err));
    assertTrue(err.toString(), err.indexOf("bad option: -nosuchoption") >= 0);
    assertTrue(err.toString(), err.indexOf("Usage: java " + beanproc.class.getName()) >= 0);
  }
}
