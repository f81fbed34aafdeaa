/*
 * Provides XMLName constants for the SOAP 1.1 encoding namespace and for the WSDL attribute that
 * gives array types. Each encoding name is made by enc with the prefix soapenc, so written
 * documents use that prefix. XSDTypeMappingBuilder scans the public static XMLName fields here by
 * reflection, keeps those that SchemaInspector maps to a builtin class, and refers to each in
 * generated code as SoapTypes plus the field name. Renaming or adding a field can therefore change
 * that table.
 */
package weblogic.xml.schema.binding.internal;

import weblogic.xml.schema.model.ExpName;
import weblogic.xml.stream.XMLName;

/**
 * Names from the SOAP 1.1 encoding and WSDL namespaces; those of the encoding namespace have the
 * prefix "soapenc" that generated documents use for it.
 */
public final class SoapTypes {
  /**
   * These are private Strings, so the reflective scan of public XMLName fields never picks up the
   * two namespace URIs.
   */
  private static final String SOAPENC = "http://schemas.xmlsoap.org/soap/encoding/";
  private static final String WSDL = "http://schemas.xmlsoap.org/wsdl/";

  private SoapTypes() {}

  /**
   * Gives every encoding-namespace constant the same namespace URI and the prefix soapenc.
   */
  private static XMLName enc(String local) {
    return new ExpName(SOAPENC, local, "soapenc");
  }

  /** soapenc:Array */
  public static final XMLName Array = enc("Array");
  /** the soapenc:arrayType attribute of an encoded array */
  public static final XMLName SoapArrayType = enc("arrayType");
  /** the wsdl:arrayType attribute that gives an array type in a schema */
  public static final XMLName WsdlArrayType = new ExpName(WSDL, "arrayType");

  /**
   * The encoding namespace repeats the XML Schema simple types under the same local names. Each
   * constant below names one of them in the soapenc namespace, so soapenc:int differs from xsd:int
   * only in its namespace.
   */
  public static final XMLName SOAP_BOOLEAN_ENAME = enc("boolean");
  public static final XMLName SOAP_BASE64_ENAME = enc("base64");
  public static final XMLName SOAP_BYTE_ENAME = enc("byte");
  public static final XMLName SOAP_SHORT_ENAME = enc("short");
  public static final XMLName SOAP_INT_ENAME = enc("int");
  public static final XMLName SOAP_LONG_ENAME = enc("long");
  public static final XMLName SOAP_FLOAT_ENAME = enc("float");
  public static final XMLName SOAP_DOUBLE_ENAME = enc("double");
  public static final XMLName SOAP_INTEGER_ENAME = enc("integer");
  public static final XMLName SOAP_DECIMAL_ENAME = enc("decimal");
  public static final XMLName SOAP_STRING_ENAME = enc("string");
  public static final XMLName SOAP_DATETIME_ENAME = enc("dateTime");
  public static final XMLName SOAP_TIME_ENAME = enc("time");
  public static final XMLName SOAP_DATE_ENAME = enc("date");
  public static final XMLName SOAP_GYEARMONTH_ENAME = enc("gYearMonth");
  public static final XMLName SOAP_GMONTHDAY_ENAME = enc("gMonthDay");
  public static final XMLName SOAP_GMONTH_ENAME = enc("gMonth");
  public static final XMLName SOAP_GDAY_ENAME = enc("gDay");
  public static final XMLName SOAP_DURATION_ENAME = enc("duration");
  public static final XMLName SOAP_NOTATION_ENAME = enc("NOTATION");
  public static final XMLName SOAP_ANYURI_ENAME = enc("anyURI");
  public static final XMLName SOAP_QNAME_ENAME = enc("QName");
  public static final XMLName SOAP_UNSIGNEDBYTE_ENAME = enc("unsignedByte");
  public static final XMLName SOAP_UNSIGNEDSHORT_ENAME = enc("unsignedShort");
  public static final XMLName SOAP_UNSIGNEDINT_ENAME = enc("unsignedInt");
  public static final XMLName SOAP_UNSIGNEDLONG_ENAME = enc("unsignedLong");
  public static final XMLName SOAP_NONNEGATIVEINTEGER_ENAME = enc("nonNegativeInteger");
  public static final XMLName SOAP_NONPOSITIVEINTEGER_ENAME = enc("nonPositiveInteger");
  public static final XMLName SOAP_NEGATIVEINTEGER_ENAME = enc("negativeInteger");
  public static final XMLName SOAP_POSITIVEINTEGER_ENAME = enc("positiveInteger");
  public static final XMLName SOAP_NORMALIZED_STRING_ENAME = enc("normalizedString");
  public static final XMLName SOAP_TOKEN_ENAME = enc("token");
  public static final XMLName SOAP_LANGUAGE_ENAME = enc("language");
  public static final XMLName SOAP_NAME_ENAME = enc("Name");
  public static final XMLName SOAP_NCNAME_ENAME = enc("NCName");
  public static final XMLName SOAP_NMTOKEN_ENAME = enc("NMTOKEN");
  /**
   * NMTOKENS, IDREFS and ENTITIES are list types, whose values are whitespace-separated lists of
   * the singular type.
   */
  public static final XMLName SOAP_NMTOKENS_ENAME = enc("NMTOKENS");
  public static final XMLName SOAP_ID_ENAME = enc("ID");
  public static final XMLName SOAP_IDREF_ENAME = enc("IDREF");
  public static final XMLName SOAP_IDREFS_ENAME = enc("IDREFS");
  public static final XMLName SOAP_ENTITY_ENAME = enc("ENTITY");
  public static final XMLName SOAP_ENTITIES_ENAME = enc("ENTITIES");
}
