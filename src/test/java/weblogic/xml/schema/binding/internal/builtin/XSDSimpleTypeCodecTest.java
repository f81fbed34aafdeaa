/*
 * Checks the lexical converters directly, then the builtin mapping's codecs end to end. entry
 * looks up the mapping for an XML type and a Java class and asserts that the Java type matches.
 * write serializes a value as element NAME into a string. read parses an XML string and
 * deserializes it through the same mapping. The results are compared with expected text or
 * objects.
 */
package weblogic.xml.schema.binding.internal.builtin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Calendar;

import javax.xml.namespace.QName;

import org.junit.Test;
import org.xml.sax.InputSource;

import weblogic.xml.babel.stream.XMLDataWriter;
import weblogic.xml.babel.stream.XMLInputStreamBase;
import weblogic.xml.babel.stream.XMLOutputStreamBase;
import weblogic.xml.schema.binding.BindingException;
import weblogic.xml.schema.binding.DeserializationContext;
import weblogic.xml.schema.binding.SchemaContextFactory;
import weblogic.xml.schema.binding.SerializationContext;
import weblogic.xml.schema.binding.TypeMapping;
import weblogic.xml.schema.binding.TypeMappingEntry;
import weblogic.xml.schema.binding.internal.SoapTypes;
import weblogic.xml.schema.binding.internal.XSDTypeMappingBuilder;
import weblogic.xml.schema.model.ExpName;
import weblogic.xml.schema.model.SchemaTypes;
import weblogic.xml.schema.types.XSDBoolean;
import weblogic.xml.schema.types.XSDDecimal;
import weblogic.xml.schema.types.XSDDouble;
import weblogic.xml.schema.types.XSDFloat;
import weblogic.xml.schema.types.XSDInt;
import weblogic.xml.stream.XMLName;
import weblogic.xml.stream.XMLOutputStream;

/**
 * The builtin mapping's codecs, and the lexical rules under them.
 */
public class XSDSimpleTypeCodecTest {
  /**
   * Every write produces element v with urn:t as its default namespace, which is why the expected
   * strings carry xmlns="urn:t".
   */
  private static final XMLName NAME = new ExpName("urn:t", "v");
  private final TypeMapping tm = XSDTypeMappingBuilder.createTypeMapping();

  private TypeMappingEntry entry(XMLName type, Class c) {
    // The schema context is built from the Java class name. The assert confirms the lookup found
    // the entry for that class, for example int.class rather than Integer for xsd:int.
    TypeMappingEntry e = tm.get(type, SchemaContextFactory.newInstance().createSchemaContext(c.getName()));
    assertEquals(c, e.getJavaType());
    return e;
  }

  private String write(XMLName type, Class c, Object value) throws Exception {
    StringWriter sw = new StringWriter();
    XMLOutputStream out = new XMLOutputStreamBase(XMLDataWriter.getDebugWriter(sw));
    entry(type, c).getSerializer().serialize(value, NAME, out, new SerializationContext(tm));
    // The output stream writes added events through only on flush, so sw would be incomplete
    // without this call.
    out.flush();
    return sw.toString();
  }

  private Object read(XMLName type, Class c, String xml) throws Exception {
    XMLInputStreamBase in = new XMLInputStreamBase();
    in.open(new InputSource(new StringReader(xml)));
    return entry(type, c).getDeserializer().deserialize(NAME, in, new DeserializationContext(tm));
  }

  @Test
  public void lexicalRules() {
    // The string " +42\n" is trimmed to "+42", and Integer.parseInt accepts the plus sign, giving
    // 42.
    assertEquals(42, XSDInt.convertXml(" +42\n"));
    assertTrue(Double.isNaN(XSDDouble.convertXml("NaN")));
    // toJava turns "-INF" into "-Infinity", which Float.parseFloat reads as negative infinity; a
    // delta of 0 demands an exact match.
    assertEquals(Float.NEGATIVE_INFINITY, XSDFloat.convertXml("-INF"), 0);
    // "1.5E3" passes the exponent part of the pattern and parses to 1500.0.
    assertEquals(1500.0, XSDDouble.convertXml("1.5E3"), 0);
    assertTrue(XSDBoolean.convertXml("1"));
    // BigDecimal keeps the scale, so the trailing zero survives and the text is "-1.50" rather
    // than "-1.5".
    assertEquals("-1.50", XSDDecimal.convertXml(" -1.50 ").toString());
    // Double.parseDouble would accept "1.5f" and "Infinity", but the xsd pattern rejects both.
    // "1e5" has an exponent, which xsd:decimal forbids, and "yes" is not a boolean literal.
    // Indexes 0 and 1 go to the double converter, 2 to decimal and 3 to boolean.
    String[] bad = {"1.5f", "Infinity", "1e5", "yes"};
    for (int i = 0; i < bad.length; i++) {
      try {
        if (i < 2) {
          XSDDouble.convertXml(bad[i]);
        } else if (i == 2) {
          XSDDecimal.convertXml(bad[i]);
        } else {
          XSDBoolean.convertXml(bad[i]);
        }
        // fail throws an AssertionError, which escapes the catch below. The NumberFormatException
        // thrown by the double and decimal converters is a subclass of IllegalArgumentException
        // and is caught.
        fail(bad[i]);
      } catch (IllegalArgumentException expected) {
      }
    }
  }

  @Test
  public void builtinCodecsWriteTheValueAsTextAndReadItBack() throws Exception {
    assertEquals("<v xmlns=\"urn:t\">42</v>", write(SchemaTypes.XSD_INT_ENAME, int.class, Integer.valueOf(42)));
    // The SOAP int mapping is expected to ignore the spaces around 7 and give an Integer.
    assertEquals(Integer.valueOf(7), read(SoapTypes.SOAP_INT_ENAME, Integer.class, "<v> 7 </v>"));
    // Positive infinity is written with the xsd spelling INF, not Java's Infinity.
    assertEquals("<v xmlns=\"urn:t\">INF</v>",
                 write(SchemaTypes.XSD_DOUBLE_ENAME, double.class, Double.valueOf(Double.POSITIVE_INFINITY)));
    // xsd:string keeps its whitespace exactly, while the token case on the next line collapses " a
    // \n b " to "a b": the ends are trimmed and the space-newline-space run becomes one space.
    assertEquals(" a  b ", read(SchemaTypes.XSD_STRING_ENAME, String.class, "<v> a  b </v>"));
    assertEquals("a b", read(SchemaTypes.XSD_TOKEN_ENAME, String.class, "<v> a \n b </v>"));
    // "01ab" gives the bytes 1 and 0xAB, which is -85 as a signed byte, so lowercase hex digits
    // are accepted.
    assertArrayEquals(new byte[] {1, (byte) 0xAB},
                      (byte[]) read(SchemaTypes.XSD_HEXBINARY_ENAME, byte[].class, "<v>01ab</v>"));

    Calendar date = (Calendar) read(SchemaTypes.XSD_DATE_ENAME, Calendar.class, "<v>2024-02-29Z</v>");
    // The day of month must survive parsing, and writing the Calendar back must reproduce the same
    // text, time zone suffix included.
    assertEquals(29, date.get(Calendar.DAY_OF_MONTH));
    assertEquals("<v xmlns=\"urn:t\">2024-02-29Z</v>", write(SchemaTypes.XSD_DATE_ENAME, Calendar.class, date));

    QName q = new QName("urn:q", "local");
    // The writer must declare a prefix for urn:q so that reading resolves it again; QName equality
    // compares only namespace URI and local part, so the chosen prefix does not matter.
    String xml = write(SchemaTypes.XSD_QNAME_ENAME, QName.class, q);
    assertEquals(q, read(SchemaTypes.XSD_QNAME_ENAME, QName.class, xml));
    try {
      // A malformed int is expected to surface as a BindingException rather than as a
      // NumberFormatException.
      read(SchemaTypes.XSD_INT_ENAME, int.class, "<v>4x</v>");
      fail("not an int");
    } catch (BindingException expected) {
    }
  }
}
