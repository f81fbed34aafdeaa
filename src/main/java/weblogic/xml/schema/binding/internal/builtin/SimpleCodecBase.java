package weblogic.xml.schema.binding.internal.builtin;

import weblogic.xml.schema.binding.BindingException;
import weblogic.xml.schema.binding.DeserializationContext;
import weblogic.xml.schema.binding.SerializationContext;
import weblogic.xml.stream.ElementFactory;
import weblogic.xml.stream.StartElement;
import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLName;
import weblogic.xml.stream.XMLOutputStream;
import weblogic.xml.stream.XMLStreamException;

/**
 * A codec for values of simple types: an element whose text is the value's lexical form. The
 * same forms serve as attribute values.
 */
public abstract class SimpleCodecBase extends CodecBase {
  /**
   * The lexical form of value. No element is open yet when this is called.
   */
  public abstract String toXmlString(Object value, SerializationContext context)
    throws BindingException;

  /** start is the element of the text (or of the attribute), for resolving prefixes */
  public abstract Object fromXmlString(String text, StartElement start,
                                       DeserializationContext context)
    throws BindingException;

  public void serialize(Object value, XMLName name, XMLOutputStream writer,
                        SerializationContext context)
    throws BindingException, XMLStreamException
  {
    // Converted before anything is written, so a value that fails leaves the writer untouched.
    String text = toXmlString(value, context);
    writer.add(ElementFactory.createStartElement(name));
    // Declarations are attributes of the element, so they must follow the start element and come
    // before its text.
    addNamespaces(value, writer);
    writer.add(ElementFactory.createCharacterData(text));
    writer.add(ElementFactory.createEndElement(name));
  }

  /** declares on the element the namespaces the value's text uses; none by default */
  protected void addNamespaces(Object value, XMLOutputStream writer) throws XMLStreamException {
  }

  public Object deserialize(XMLName name, XMLInputStream reader, DeserializationContext context)
    throws BindingException, XMLStreamException
  {
    StartElement start = readStartElement(reader);
    // start is kept so prefixes in the text, as in a QName value, resolve against its namespaces.
    return fromXmlString(readText(reader), start, context);
  }
}
