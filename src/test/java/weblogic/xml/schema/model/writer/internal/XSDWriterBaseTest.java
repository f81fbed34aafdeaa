/*
 * Checks XSDWriterBase both as a program and through its API. The program test rewrites order.xsd
 * and compares generic dumps of the input and the output. The API tests parse or build a schema,
 * write it to a debug stream and compare exact text. The trust_prefixs flag chooses between
 * keeping the prefix stored in a name and looking one up from the schema's declared namespaces.
 */
package weblogic.xml.schema.model.writer.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xml.sax.InputSource;

import weblogic.xml.babel.stream.XMLDataWriter;
import weblogic.xml.babel.stream.XMLInputStreamBase;
import weblogic.xml.babel.stream.XMLOutputStreamBase;
import weblogic.xml.schema.Programs;
import weblogic.xml.schema.model.ExpName;
import weblogic.xml.schema.model.XSDElement;
import weblogic.xml.schema.model.XSDSchema;
import weblogic.xml.schema.model.parser.XSDParserFactory;
import weblogic.xml.schema.model.util.XSDGenericDumper;
import weblogic.xml.stream.XMLOutputStream;

public class XSDWriterBaseTest {
  private static final File SCHEMAS = new File("src/test/resources/schemas");

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Drops everything before the first newline, where the file name appears, so dumps of the two
   * different paths can be compared.
   */
  private static String dump(String file) throws Exception {
    StringBuffer out = new StringBuffer();
    Programs.run(SCHEMAS, out, XSDGenericDumper.class, new String[] {file});
    return out.substring(out.indexOf("\n"));
  }

  @Test
  public void rewrittenSchemaDumpsLikeItsInput() throws Exception {
    File out_file = new File(tmp.getRoot(), "order-out.xsd");
    StringBuffer out = new StringBuffer();
    // Run as a program, the writer takes an input schema from the folder and an output path.
    assertEquals(0, Programs.run(SCHEMAS, out, XSDWriterBase.class,
                                 new String[] {"order.xsd", out_file.getPath()}));
    String text = new String(Files.readAllBytes(out_file.toPath()), "UTF-8");
    // The rewritten file keeps the XML declaration and the order-schema processing instruction
    // from the input, ahead of the schema element.
    assertTrue(text, text.startsWith("<?xml version=\"1.0\"?>\n<?order-schema version=\"1\"?>\n"
                                     + "<xsd:schema xmlns:xsd="));
    assertEquals(dump("order.xsd"), dump(out_file.getPath()));
  }

  private static XSDSchema parse(String xml) throws Exception {
    XMLInputStreamBase in = new XMLInputStreamBase();
    in.open(new InputSource(new StringReader(xml)));
    return XSDParserFactory.newInstance().createXSDParser().parseSchema(in).getSchema();
  }

  /**
   * Flushes before reading the buffer so all written events reach the text.
   */
  private static String write(XSDSchema s, boolean trust_prefixs) throws Exception {
    StringWriter sw = new StringWriter();
    XMLOutputStream out = new XMLOutputStreamBase(XMLDataWriter.getDebugWriter(sw));
    XSDWriterBase w = new XSDWriterBase();
    w.setTrustPrefixs(trust_prefixs);
    w.outputSchema(out, s);
    out.flush();
    return sw.toString();
  }

  @Test
  public void annotationContentIsWrittenAsStored() throws Exception {
    // The stored appinfo content has escaped characters, a comment and a nested element, and must
    // come back byte for byte.
    String content = "<x:a xmlns:x=\"urn:x\" b=\"1 &lt; 2\">t &amp; u<!--c--><x:b/></x:a>";
    String xml = "<xsd:schema xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
      + "<xsd:element name=\"e\"><xsd:annotation><xsd:appinfo source=\"s\">" + content
      + "</xsd:appinfo></xsd:annotation></xsd:element></xsd:schema>";
    assertEquals(xml, write(parse(xml), true));
  }

  @Test
  public void prefixesAreTrustedOrLookedUp() throws Exception {
    XSDSchema s = new XSDSchema();
    s.setTargetNamespace("urn:a");
    s.addNamespace("tns", "urn:a");
    XSDElement e = new XSDElement();
    e.setName("e");
    // The third ExpName argument sets the stored prefix, old, which the schema never declares.
    e.setAttributeValue("type", new ExpName("urn:a", "T", "old"));
    s.addElement(e);

    // When prefixes are trusted, the stored prefix is written as is, giving old:T.
    assertTrue(write(s, true).indexOf("type=\"old:T\"") > 0);
    // When prefixes are not trusted, the writer uses the prefix the schema declares for urn:a, so
    // the result is tns:T.
    String looked_up = write(s, false);
    // the XML Schema namespace is declared where the model has no prefix for it
    assertEquals("<schema xmlns:tns=\"urn:a\" xmlns=\"http://www.w3.org/2001/XMLSchema\""
                 + " targetNamespace=\"urn:a\"><element name=\"e\" type=\"tns:T\"/></schema>",
                 looked_up);
    // Parsing the looked-up output gives back {urn:a}T, so the text it wrote is consistent with
    // its own declarations.
    XSDElement again = parse(looked_up).getElement(new ExpName("urn:a", "e"));
    assertEquals(new ExpName("urn:a", "T"), again.getType());
  }
}
