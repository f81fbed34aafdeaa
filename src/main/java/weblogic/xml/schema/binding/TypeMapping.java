package weblogic.xml.schema.binding;

import weblogic.xml.stream.XMLName;

/**
 * Registrations of XML types with Java classes and their serializers and deserializers. An XML
 * type may be registered with several Java classes (xsd:int with int and java.lang.Integer).
 */
public interface TypeMapping {
  /** registers the XML type with the class; ser and deser may be null */
  void add(Class java_type, XMLName xml_type, Serializer ser, Deserializer deser);

  /**
   * The entry added last wins in lookups where several match.
   */
  void add(TypeMappingEntry e);

  /**
   * Removes one registration; lookups then fall back to earlier entries for the same names.
   */
  void remove(TypeMappingEntry e);

  /**
   * The entry for the XML type whose Java class is the context's; without one, the latest entry
   * for the XML type; null when the type is not mapped.
   */
  TypeMappingEntry get(XMLName xml_type, SchemaContext context);

  /** the Java class of the latest entry for the XML type, or null */
  Class getClassFromXMLName(XMLName xml_type);

  /** the XML type of the latest entry for the Java class, or null */
  XMLName getXMLNameFromClass(Class java_type);
}
