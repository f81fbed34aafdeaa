package weblogic.xml.schema.model;

/**
 * The schema of the XML Schema namespace: xsd:anyType and the built-in simple types, each with
 * its base type, variety and whiteSpace facet.
 */
public final class SchemaForSchema {
  /**
   * Triples of name, base and whiteSpace value ("-" for none); a base of "*" marks a list type,
   * whose base is xsd:anySimpleType. A derived type inherits the whiteSpace of its base.
   */
  private static final String[] BUILTINS = {
    "anySimpleType", "anyType", "-",
    "string", "anySimpleType", "preserve",
    "boolean", "anySimpleType", "collapse",
    "decimal", "anySimpleType", "collapse",
    "float", "anySimpleType", "collapse",
    "double", "anySimpleType", "collapse",
    "duration", "anySimpleType", "collapse",
    "dateTime", "anySimpleType", "collapse",
    "time", "anySimpleType", "collapse",
    "date", "anySimpleType", "collapse",
    "gYearMonth", "anySimpleType", "collapse",
    "gYear", "anySimpleType", "collapse",
    "gMonthDay", "anySimpleType", "collapse",
    "gDay", "anySimpleType", "collapse",
    "gMonth", "anySimpleType", "collapse",
    "hexBinary", "anySimpleType", "collapse",
    "base64Binary", "anySimpleType", "collapse",
    "anyURI", "anySimpleType", "collapse",
    "QName", "anySimpleType", "collapse",
    "NOTATION", "anySimpleType", "collapse",
    "normalizedString", "string", "replace",
    "token", "normalizedString", "collapse",
    "language", "token", "-",
    "Name", "token", "-",
    "NMTOKEN", "token", "-",
    "NCName", "Name", "-",
    "ID", "NCName", "-",
    "IDREF", "NCName", "-",
    "ENTITY", "NCName", "-",
    "integer", "decimal", "-",
    "nonPositiveInteger", "integer", "-",
    "negativeInteger", "nonPositiveInteger", "-",
    "long", "integer", "-",
    "int", "long", "-",
    "short", "int", "-",
    "byte", "short", "-",
    "nonNegativeInteger", "integer", "-",
    "unsignedLong", "nonNegativeInteger", "-",
    "unsignedInt", "unsignedLong", "-",
    "unsignedShort", "unsignedInt", "-",
    "unsignedByte", "unsignedShort", "-",
    "positiveInteger", "nonNegativeInteger", "-",
    "NMTOKENS", "*", "collapse",
    "IDREFS", "*", "collapse",
    "ENTITIES", "*", "collapse",
  };

  /**
   * Written only inside getSchemaForSchemas, under the class lock.
   */
  private static XSDSchema schemaForSchemas;

  private SchemaForSchema() {}

  /** built once; it has no builtins of its own to import, so it uses new XSDSchema(false) */
  public static synchronized XSDSchema getSchemaForSchemas() throws XSDException {
    if (schemaForSchemas == null) {
      XSDSchema s = new XSDSchema(false);
      s.setTargetNamespace(SchemaTypes.XSD_NAMESPACE_URI);
      XSDComplexType any = new XSDComplexType();
      any.setName("anyType");
      any.setAttributeValue("mixed", "true");
      s.addType(any);
      // The loop steps through the triples, so the array length must stay a multiple of three; for
      // example "NMTOKENS", "*", "collapse" becomes a list type based on xsd:anySimpleType with
      // whiteSpace collapse.
      for (int i = 0; i < BUILTINS.length; i += 3) {
        boolean is_list = "*".equals(BUILTINS[i + 1]);
        String base = is_list ? "anySimpleType" : BUILTINS[i + 1];
        s.addType(new XSDBaseSimpleType(BUILTINS[i], SchemaTypes.xsdName(base),
                                        is_list ? SimpleTypeVariety.LIST : SimpleTypeVariety.ATOMIC,
                                        "-".equals(BUILTINS[i + 2]) ? null : BUILTINS[i + 2]));
      }
      // The field is set only once the schema is fully built; if a step throws, it stays null and
      // the next call builds the schema again.
      schemaForSchemas = s;
    }
    return schemaForSchemas;
  }
}
