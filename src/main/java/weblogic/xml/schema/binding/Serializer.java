package weblogic.xml.schema.binding;

import weblogic.xml.stream.XMLName;
import weblogic.xml.stream.XMLOutputStream;
import weblogic.xml.stream.XMLStreamException;

/**
 * Writes a Java value as an XML element.
 */
public interface Serializer {
  /** writes value as the element name */
  void serialize(Object value, XMLName name, XMLOutputStream writer,
                 SerializationContext context)
    throws BindingException, XMLStreamException;

  /** the serializer for a mechanism; "stream" gives the stream serializer */
  Object getSerializerAs(String mechanism);
}
