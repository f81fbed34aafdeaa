/*
 * Holds the XML Schema namespace URI and shared XMLName constants for the schema element, xml:lang
 * and each built-in type. Every xsd constant is an ExpName with prefix "xsd", but ExpName equality
 * ignores the prefix, so these match names read under any prefix bound to this namespace.
 */
package weblogic.xml.schema.model;

import weblogic.xml.stream.XMLName;

/**
 * Names from the XML Schema namespace, with the prefix "xsd" that generated documents use for it.
 */
public final class SchemaTypes {
  /**
   * A compile-time constant, so it is already set when the static fields below call xsdName;
   * XSDAnyType.isBuiltin and SchemaForSchema both use it as the target namespace.
   */
  static final String XSD_NAMESPACE_URI = "http://www.w3.org/2001/XMLSchema";

  private SchemaTypes() {}

  /**
   * Builds a new ExpName on each call; SchemaForSchema names each built-in's base through it, so
   * its lookups find the types registered there.
   */
  static XMLName xsdName(String local) {
    return new ExpName(XSD_NAMESPACE_URI, local, "xsd");
  }

  public static final XMLName SCHEMA_ENAME = xsdName("schema");
  /**
   * Its namespace comes from XSDObject, not from the XML Schema namespace.
   */
  public static final XMLName XML_LANG = new ExpName(XSDObject.XML_NAMESPACE_URI, "lang", "xml");

  /**
   * XSDGenerator writes this for a fallback descriptor and adds no import for its namespace;
   * SchemaForSchema defines it as a mixed complex type.
   */
  public static final XMLName XSD_ANY_TYPE_ENAME = xsdName("anyType");
  /**
   * The type an XSDAttribute gets when it names none and holds none, and where
   * getBasePrimitiveTypeObject stops climbing.
   */
  public static final XMLName XSD_ANY_SIMPLE_TYPE_ENAME = xsdName("anySimpleType");
  public static final XMLName XSD_BOOLEAN_ENAME = xsdName("boolean");
  public static final XMLName XSD_BYTE_ENAME = xsdName("byte");
  public static final XMLName XSD_SHORT_ENAME = xsdName("short");
  public static final XMLName XSD_INT_ENAME = xsdName("int");
  public static final XMLName XSD_LONG_ENAME = xsdName("long");
  public static final XMLName XSD_FLOAT_ENAME = xsdName("float");
  public static final XMLName XSD_DOUBLE_ENAME = xsdName("double");
  public static final XMLName XSD_INTEGER_ENAME = xsdName("integer");
  public static final XMLName XSD_DECIMAL_ENAME = xsdName("decimal");
  public static final XMLName XSD_STRING_ENAME = xsdName("string");
  public static final XMLName XSD_DATETIME_ENAME = xsdName("dateTime");
  public static final XMLName XSD_DATE_ENAME = xsdName("date");
  public static final XMLName XSD_GDAY_ENAME = xsdName("gDay");
  public static final XMLName XSD_GMONTHDAY_ENAME = xsdName("gMonthDay");
  public static final XMLName XSD_GMONTH_ENAME = xsdName("gMonth");
  public static final XMLName XSD_GYEARMONTH_ENAME = xsdName("gYearMonth");
  public static final XMLName XSD_GYEAR_ENAME = xsdName("gYear");
  public static final XMLName XSD_TIME_ENAME = xsdName("time");
  public static final XMLName XSD_BASE64BINARY_ENAME = xsdName("base64Binary");
  public static final XMLName XSD_HEXBINARY_ENAME = xsdName("hexBinary");
  public static final XMLName XSD_QNAME_ENAME = xsdName("QName");
  public static final XMLName XSD_DURATION_ENAME = xsdName("duration");
  public static final XMLName XSD_NOTATION_ENAME = xsdName("NOTATION");
  public static final XMLName XSD_ANYURI_ENAME = xsdName("anyURI");
  public static final XMLName XSD_NORMALIZED_STRING_ENAME = xsdName("normalizedString");
  public static final XMLName XSD_TOKEN_ENAME = xsdName("token");
  public static final XMLName XSD_LANGUAGE_ENAME = xsdName("language");
  public static final XMLName XSD_NAME_ENAME = xsdName("Name");
  public static final XMLName XSD_NCNAME_ENAME = xsdName("NCName");
  public static final XMLName XSD_NMTOKEN_ENAME = xsdName("NMTOKEN");
  public static final XMLName XSD_ID_ENAME = xsdName("ID");
  public static final XMLName XSD_IDREF_ENAME = xsdName("IDREF");
  public static final XMLName XSD_ENTITY_ENAME = xsdName("ENTITY");
  /**
   * SchemaForSchema makes these three list types over xsd:anySimpleType, with collapsed
   * whitespace.
   */
  public static final XMLName XSD_NMTOKENS_ENAME = xsdName("NMTOKENS");
  public static final XMLName XSD_IDREFS_ENAME = xsdName("IDREFS");
  public static final XMLName XSD_ENTITIES_ENAME = xsdName("ENTITIES");
  public static final XMLName XSD_UNSIGNEDBYTE_ENAME = xsdName("unsignedByte");
  public static final XMLName XSD_UNSIGNEDSHORT_ENAME = xsdName("unsignedShort");
  public static final XMLName XSD_UNSIGNEDINT_ENAME = xsdName("unsignedInt");
  public static final XMLName XSD_UNSIGNEDLONG_ENAME = xsdName("unsignedLong");
  public static final XMLName XSD_NONNEGATIVEINTEGER_ENAME = xsdName("nonNegativeInteger");
  public static final XMLName XSD_NONPOSITIVEINTEGER_ENAME = xsdName("nonPositiveInteger");
  public static final XMLName XSD_NEGATIVEINTEGER_ENAME = xsdName("negativeInteger");
  public static final XMLName XSD_POSITIVEINTEGER_ENAME = xsdName("positiveInteger");
}
