/*
 * Holds one registration: a Java class, an XML type, and the serializer and deserializer for them,
 * set once by the constructor and never changed. The constructor checks nothing, and either codec
 * may be null, as TypeMapping.add allows.
 */
package weblogic.xml.schema.binding;

import weblogic.xml.stream.XMLName;

/**
 * One registration of a TypeMapping.
 */
public class TypeMappingEntry {
  private final Class javaType;
  private final XMLName xmlType;
  private final Serializer serializer;
  private final Deserializer deserializer;

  public TypeMappingEntry(Class java_type, XMLName xml_type, Serializer ser, Deserializer deser) {
    this.javaType = java_type;
    this.xmlType = xml_type;
    this.serializer = ser;
    this.deserializer = deser;
  }

  public Class getJavaType() {
    return javaType;
  }

  public XMLName getXmlType() {
    return xmlType;
  }

  public Serializer getSerializer() {
    return serializer;
  }

  public Deserializer getDeserializer() {
    return deserializer;
  }
}
