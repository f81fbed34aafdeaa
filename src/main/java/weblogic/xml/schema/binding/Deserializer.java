package weblogic.xml.schema.binding;

import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLName;
import weblogic.xml.stream.XMLStreamException;

/**
 * Reads a Java value from an XML element: the next element of the stream, up to and including
 * its end tag.
 */
public interface Deserializer {
  /**
   * On return the reader stands just after the element's end tag, so the caller reads the next
   * sibling.
   */
  Object deserialize(XMLName name, XMLInputStream reader, DeserializationContext context)
    throws BindingException, XMLStreamException;
}
