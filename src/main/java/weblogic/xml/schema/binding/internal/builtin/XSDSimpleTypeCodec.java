/*
 * Converts between the Java values of built-in XML Schema simple types and their lexical strings.
 * Writing runs validate first, then picks a form by the value's runtime class, with toString as
 * the last resort. A QName that has a namespace is written with the fixed prefix qns, which
 * addNamespaces declares on the element. Reading normalizes whitespace by the rule fixed at
 * construction, converts by the configured Java class, then validates. A RuntimeException from
 * convert or validate becomes a BindingException quoting the text as received.
 */
package weblogic.xml.schema.binding.internal.builtin;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Base64;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HexFormat;

import javax.xml.datatype.DatatypeConstants;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.namespace.QName;

import weblogic.xml.schema.binding.BindingException;
import weblogic.xml.schema.binding.DeserializationContext;
import weblogic.xml.schema.binding.SerializationContext;
import weblogic.xml.schema.model.WhitespaceFacetType;
import weblogic.xml.schema.types.Duration;
import weblogic.xml.schema.types.XSDBoolean;
import weblogic.xml.schema.types.XSDByte;
import weblogic.xml.schema.types.XSDDecimal;
import weblogic.xml.schema.types.XSDDouble;
import weblogic.xml.schema.types.XSDFloat;
import weblogic.xml.schema.types.XSDInt;
import weblogic.xml.schema.types.XSDInteger;
import weblogic.xml.schema.types.XSDLong;
import weblogic.xml.schema.types.XSDQName;
import weblogic.xml.schema.types.XSDShort;
import weblogic.xml.stream.ElementFactory;
import weblogic.xml.stream.StartElement;
import weblogic.xml.stream.XMLName;
import weblogic.xml.stream.XMLOutputStream;
import weblogic.xml.stream.XMLStreamException;

/**
 * The codec of a built-in simple type, for one of the Java classes of the builtin mapping. The
 * text read goes through the type's whiteSpace rule first. A restricted type's codec is a
 * subclass that checks its facets in validate.
 */
public class XSDSimpleTypeCodec extends SimpleCodecBase {
  /**
   * toXmlString writes this prefix and addNamespaces declares it on the same element, so both must
   * use this one constant.
   */
  private static final String QNAME_PREFIX = "qns";

  private final XMLName xmlType;
  private final Class javaType;
  /**
   * Applied by fromXmlString to every text read; values written are never normalized.
   */
  private final WhitespaceFacetType whitespace;

  /** strings keep their whitespace for xsd:string, replace it for normalizedString, else collapse */
  public XSDSimpleTypeCodec(XMLName xml_type, Class java_type) {
    // Worked cases: (int, Integer) gives COLLAPSE because the class is not String; (string,
    // String) gives PRESERVE; (normalizedString, String) gives REPLACE; (token, String) gives
    // COLLAPSE; any type with Object gives PRESERVE.
    this(xml_type, java_type,
         java_type != String.class && java_type != Object.class ? WhitespaceFacetType.COLLAPSE
         : "string".equals(xml_type.getLocalName()) || java_type == Object.class
           ? WhitespaceFacetType.PRESERVE
         : "normalizedString".equals(xml_type.getLocalName()) ? WhitespaceFacetType.REPLACE
         : WhitespaceFacetType.COLLAPSE);
  }

  /**
   * Lets a subclass set the whitespace rule directly instead of deriving it from the type and
   * class.
   */
  protected XSDSimpleTypeCodec(XMLName xml_type, Class java_type, WhitespaceFacetType whitespace) {
    this.xmlType = xml_type;
    this.javaType = java_type;
    this.whitespace = whitespace;
  }

  /**
   * Checks a value against the facets of a restricted type; none here.
   * @throws IllegalArgumentException naming the facet a value breaks
   */
  protected void validate(Object value) {
  }

  public String toXmlString(Object value, SerializationContext context) throws BindingException {
    try {
      // A broken facet is reported before any text is produced, keeping the facet message.
      validate(value);
    } catch (IllegalArgumentException e) {
      throw new BindingException(e.getMessage(), e);
    }
    // The branches test the value's runtime class, not javaType or xmlType, so a Float passed to
    // an xsd:double codec still prints in float form.
    if (value instanceof Float) {
      return XSDFloatSerializer.toXmlString(((Float) value).floatValue());
    }
    if (value instanceof Double) {
      return XSDDoubleSerializer.toXmlString(((Double) value).doubleValue());
    }
    if (value instanceof BigDecimal) {
      // Avoids exponent notation, which xsd:decimal does not allow: new BigDecimal("1E+3") prints
      // "1000".
      return ((BigDecimal) value).toPlainString();
    }
    if (value instanceof Calendar) {
      return toXmlString((Calendar) value);
    }
    if (value instanceof byte[]) {
      // The type's local name picks the encoding: the bytes {10, -1} give "0AFF" for hexBinary and
      // "Cv8=" in Base64 otherwise.
      return "hexBinary".equals(xmlType.getLocalName())
        ? HexFormat.of().withUpperCase().formatHex((byte[]) value)
        : Base64.getEncoder().encodeToString((byte[]) value);
    }
    if (value instanceof String[]) {
      // Items are joined with single spaces, so an item that itself holds a space reads back as
      // two.
      return String.join(" ", (String[]) value);
    }
    // QName("urn:x", "a") is written as "qns:a" with xmlns:qns="urn:x"; the QName's own prefix is
    // not used.
    if (value instanceof QName && ((QName) value).getNamespaceURI().length() > 0) {
      return QNAME_PREFIX + ":" + ((QName) value).getLocalPart();
    }
    if (value instanceof QName) {
      // With an empty namespace only the local part is written and no declaration is added.
      return ((QName) value).getLocalPart();
    }
    return value.toString();
  }

  /** the date and time fields the type has, with the time zone */
  private String toXmlString(Calendar c) throws BindingException {
    // Copies the instant into a GregorianCalendar in the value's own time zone, so the output
    // carries that zone's offset whatever Calendar subclass was passed.
    GregorianCalendar g = new GregorianCalendar(c.getTimeZone());
    g.setTimeInMillis(c.getTimeInMillis());
    XMLGregorianCalendar x;
    try {
      x = DatatypeFactory.newInstance().newXMLGregorianCalendar(g);
    } catch (Exception e) {
      throw new BindingException(e.getMessage(), e);
    }
    String t = xmlType.getLocalName();
    int none = DatatypeConstants.FIELD_UNDEFINED;
    // Fields the type lacks are set to FIELD_UNDEFINED so toXMLFormat leaves them out; for
    // gYearMonth the time is cleared here and the day below, leaving year, month and zone.
    if (!"dateTime".equals(t) && !"time".equals(t)) {
      x.setTime(none, none, none, null);
    }
    if ("time".equals(t) || "gMonthDay".equals(t) || "gMonth".equals(t) || "gDay".equals(t)) {
      x.setYear(none);
    }
    if ("time".equals(t) || "gYear".equals(t) || "gDay".equals(t)) {
      x.setMonth(none);
    }
    if ("time".equals(t) || "gYear".equals(t) || "gYearMonth".equals(t) || "gMonth".equals(t)) {
      x.setDay(none);
    }
    return x.toXMLFormat();
  }

  protected void addNamespaces(Object value, XMLOutputStream writer) throws XMLStreamException {
    if (value instanceof QName && ((QName) value).getNamespaceURI().length() > 0) {
      // Written right after the start element, as SimpleCodecBase.serialize calls this before the
      // text.
      writer.add(ElementFactory.createAttribute("xmlns:" + QNAME_PREFIX,
                                                ((QName) value).getNamespaceURI()));
    }
  }

  public Object fromXmlString(String text, StartElement start, DeserializationContext context)
    throws BindingException
  {
    String s = text;
    // REPLACE and COLLAPSE both turn tabs, newlines and carriage returns into spaces; COLLAPSE
    // then squeezes space runs and trims, so "  a\t\tb\n" becomes "a b".
    if (whitespace != WhitespaceFacetType.PRESERVE) {
      s = s.replaceAll("[\t\n\r]", " ");
    }
    if (whitespace == WhitespaceFacetType.COLLAPSE) {
      s = s.replaceAll(" +", " ").trim();
    }
    try {
      Object value = convert(s, start);
      validate(value);
      return value;
    } catch (RuntimeException e) {
      throw new BindingException("invalid " + xmlType + " value \"" + text + "\": "
                                 + e.getMessage(), e);
    }
  }

  private Object convert(String s, StartElement start) throws BindingException {
    Class c = javaType;
    if (c == String.class || c == Object.class) {
      // After the constructor picks PRESERVE for Object, an Object codec returns the text exactly
      // as read.
      return s;
    } else if (c == Boolean.TYPE || c == Boolean.class) {
      return Boolean.valueOf(XSDBoolean.convertXml(s));
    } else if (c == Byte.TYPE || c == Byte.class) {
      return Byte.valueOf(XSDByte.convertXml(s));
    } else if (c == Short.TYPE || c == Short.class) {
      return Short.valueOf(XSDShort.convertXml(s));
    } else if (c == Integer.TYPE || c == Integer.class) {
      return Integer.valueOf(XSDInt.convertXml(s));
    } else if (c == Long.TYPE || c == Long.class) {
      return Long.valueOf(XSDLong.convertXml(s));
    } else if (c == Float.TYPE || c == Float.class) {
      return Float.valueOf(XSDFloat.convertXml(s));
    } else if (c == Double.TYPE || c == Double.class) {
      return Double.valueOf(XSDDouble.convertXml(s));
    } else if (c == BigInteger.class) {
      return XSDInteger.convertXml(s);
    } else if (c == BigDecimal.class) {
      return XSDDecimal.convertXml(s);
    } else if (c == Duration.class) {
      return new Duration(s);
    } else if (c == byte[].class) {
      return "hexBinary".equals(xmlType.getLocalName()) ? HexFormat.of().parseHex(s)
        : Base64.getDecoder().decode(s);
    } else if (c == String[].class) {
      // After COLLAPSE single spaces are the only separators; empty text gives an empty array, not
      // one empty string.
      return s.length() == 0 ? new String[0] : s.split(" ");
    } else if (c == QName.class) {
      // The text's prefix is resolved against the namespaces in scope at start, the element the
      // text came from.
      return XSDQName.convertXml(s, start.getNamespaceUri(XSDQName.getPrefixFromQName(s)));
    } else if (c == Calendar.class) {
      try {
        // Accepts any XML Schema date or time lexical form; fields absent from the text get
        // toGregorianCalendar's defaults.
        return DatatypeFactory.newInstance().newXMLGregorianCalendar(s).toGregorianCalendar();
      } catch (javax.xml.datatype.DatatypeConfigurationException e) {
        throw new BindingException(e.getMessage(), e);
      }
    }
    // Reached for any configured class that has no branch above.
    throw new BindingException("no lexical form for " + c.getName());
  }
}
