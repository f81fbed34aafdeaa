/*
 * Checks schema parsing from files and streams: include resolution and its namespace rule, an
 * import found by namespace alone, and rejection of a document that is not a schema. Each test
 * writes its files into a fresh temporary folder and reads them back through the resolver or the
 * parser factory.
 */
package weblogic.xml.schema.model.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.io.StringReader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xml.sax.InputSource;

import weblogic.xml.babel.stream.XMLInputStreamBase;
import weblogic.xml.schema.model.ExpName;
import weblogic.xml.schema.model.SchemaTypes;
import weblogic.xml.schema.model.SimpleSchemaResolver;
import weblogic.xml.schema.model.XSDAnyType;
import weblogic.xml.schema.model.XSDException;
import weblogic.xml.schema.model.XSDSchema;

public class XSDParserTest {
  /**
   * The start tag is left open so each test can append attributes and then ">" or "/>".
   */
  private static final String HEAD =
    "<xsd:schema xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" ";

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private File file(String name, String text) throws Exception {
    File f = new File(tmp.getRoot(), name);
    FileWriter w = new FileWriter(f);
    w.write(text);
    w.close();
    return f;
  }

  @Test
  public void includesResolveAgainstTheOriginAndMustShareTheNamespace() throws Exception {
    // same.xsd has no targetNamespace, so once included into ok.xsd its type T is found under
    // urn:a.
    file("same.xsd", HEAD + "><xsd:complexType name=\"T\"/></xsd:schema>");
    file("other.xsd", HEAD + "targetNamespace=\"urn:other\"/>");
    // The include's relative schemaLocation resolves against ok.xsd's own location, the same
    // folder as same.xsd.
    File ok = file("ok.xsd", HEAD + "targetNamespace=\"urn:a\">"
                   + "<xsd:include schemaLocation=\"same.xsd\"/></xsd:schema>");
    XSDSchema s = new SimpleSchemaResolver().resolveSchemaLocation(null, ok.toURI().toString());
    assertEquals("T", s.lookupType(new ExpName("urn:a", "T")).getName());

    // other.xsd declares urn:other, so including it into a urn:a schema fails with a message about
    // the same targetNamespace.
    File bad = file("bad.xsd", HEAD + "targetNamespace=\"urn:a\">"
                    + "<xsd:include schemaLocation=\"other.xsd\"/></xsd:schema>");
    try {
      new SimpleSchemaResolver().resolveSchemaLocation(null, bad.toURI().toString());
      fail("an include of another namespace");
    } catch (XSDException e) {
      assertTrue(e.getMessage(), e.getMessage().indexOf("same targetNamespace") > 0);
    }
  }

  @Test
  public void anImportWithoutLocationResolvesByNamespace() throws Exception {
    XMLInputStreamBase in = new XMLInputStreamBase();
    // The import names the SOAP encoding namespace with no schemaLocation, yet enc:int still
    // resolves, to a type based on xsd:int.
    in.open(new InputSource(new StringReader(
      HEAD + "xmlns:enc=\"http://schemas.xmlsoap.org/soap/encoding/\">"
      + "<xsd:import namespace=\"http://schemas.xmlsoap.org/soap/encoding/\"/>"
      + "<xsd:element name=\"e\" type=\"enc:int\"/></xsd:schema>")));
    XSDSchema s = new XSDSchema();
    XSDParserFactory.newInstance().createXSDParser().parseSchema(in, s);
    // The schema has no targetNamespace, so e is looked up with a null namespace.
    XSDAnyType t = s.getElement(new ExpName(null, "e")).getTypeObject();
    assertEquals(new ExpName("http://schemas.xmlsoap.org/soap/encoding/", "int"), t.getXMLName());
    assertEquals(SchemaTypes.XSD_INT_ENAME, t.getBaseType());
  }

  @Test
  public void aDocumentThatIsNotASchemaIsAnError() throws Exception {
    XMLInputStreamBase in = new XMLInputStreamBase();
    // A root element other than xsd:schema makes parseSchema throw XSDException.
    in.open(new InputSource(new StringReader("<order/>")));
    try {
      XSDParserFactory.newInstance().createXSDParser().parseSchema(in);
      fail("not a schema");
    } catch (XSDException expected) {
    }
  }
}
