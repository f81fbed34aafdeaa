/*
 * Runs XSDGenericDumper as a program over the example schema folder and checks that its dump
 * output contains expected fragments.
 */
package weblogic.xml.schema.model.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import weblogic.xml.schema.Programs;

/**
 * XSDGenericDumper run on the example schemas, as the README runs it.
 */
public class XSDGenericDumperTest {
  static final File SCHEMAS = new File("src/test/resources/schemas");

  /**
   * The missing.xsd in the middle fails, yet the exit status is still 0 and common.xsd is dumped
   * after it, so one failure does not stop the run.
   */
  @Test
  public void dumpsEachFileAndGoesOnAfterAFailure() throws Exception {
    StringBuffer out = new StringBuffer();
    assertEquals(0, Programs.run(SCHEMAS, out, XSDGenericDumper.class,
                                 new String[] {"order.xsd", "missing.xsd", "common.xsd"}));
    String s = out.toString();
    int failure = s.indexOf("FAILURE for FILE: missing.xsd");
    assertTrue(s, s.indexOf("FILE: order.xsd") < failure);
    assertTrue(s, s.indexOf("FILE: common.xsd") > failure);
    // Each fragment must appear somewhere in the output. The dashes give nesting depth, and the
    // unnamed group reference dumps its NAME with a null local part.
    String[] lines = {
      "============== BEGIN schema ==============\n-XSDOBJ: XSDSchema\tATTRIBUTES: "
      + " elementFormDefault=\"qualified\"  targetNamespace=\"urn:example:order\"\n",
      "--XSDOBJ: XSDComplexType NAME={urn:example:order}Customer"
      + " BASE_TYPE={urn:example:common}Party CONTENT_TYPE=elementOnly IS_EXTENSION=true\t",
      "--XSDOBJ: XSDSimpleType NAME={urn:example:common}Currency"
      + " BASE_TYPE={http://www.w3.org/2001/XMLSchema}string"
      + " PRIM_TYPE={http://www.w3.org/2001/XMLSchema}string\tATTRIBUTES:  name=\"Currency\"\n",
      "-----XSDOBJ: XSDModelGroupDefn NAME={urn:example:order}null"
      + " REF_GROUP={urn:example:order}Lines\tATTRIBUTES:  ref=\"o:Lines\"\n",
      // the annotation comes once, before the other children
      "NAME={urn:example:order}order TYPE_TYPE={urn:example:order}null\tATTRIBUTES:  name=\"order\"\n"
      + "---XSDOBJ: XSDAnnotation\tATTRIBUTES:\n----XSDOBJ: XSDAnnotationInfo\tATTRIBUTES:\n"
      + "---XSDOBJ: XSDComplexType",
      "---XSDOBJ: XSDAnnotationInfo\tATTRIBUTES:  xml:lang=\"en\"\n",
      "============== END   schema =============="};
    for (int i = 0; i < lines.length; i++) {
      assertTrue(lines[i], s.indexOf(lines[i]) >= 0);
    }
  }
}
