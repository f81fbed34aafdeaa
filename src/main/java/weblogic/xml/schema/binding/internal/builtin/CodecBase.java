package weblogic.xml.schema.binding.internal.builtin;

import weblogic.xml.schema.binding.BindingException;
import weblogic.xml.schema.binding.Deserializer;
import weblogic.xml.schema.binding.Serializer;
import weblogic.xml.stream.StartElement;
import weblogic.xml.stream.XMLEvent;
import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLName;
import weblogic.xml.stream.XMLStreamException;
import weblogic.xml.stream.events.CharacterDataEvent;

/**
 * The base of the codecs, builtin and generated: one object serves as Serializer and
 * Deserializer, and the helpers read the elements of an input stream.
 */
public abstract class CodecBase implements Serializer, Deserializer {
  /** this codec serves every mechanism, "stream" among them */
  public Object getSerializerAs(String mechanism) {
    return this;
  }

  /**
   * The name of the start element that comes next, after any character data and comments; null
   * when an end element or the end of the document comes first.
   */
  protected static XMLName peekStartElement(XMLInputStream in) throws XMLStreamException {
    for (XMLEvent e = in.peek(); e != null; e = in.peek()) {
      if (e.getType() == XMLEvent.START_ELEMENT) {
        return e.getName();
      }
      if (e.getType() == XMLEvent.END_ELEMENT || e.getType() == XMLEvent.END_DOCUMENT) {
        return null;
      }
      in.next();
    }
    return null;
  }

  /** reads the next start element, after any character data and comments */
  protected static StartElement readStartElement(XMLInputStream in)
    throws BindingException, XMLStreamException
  {
    if (peekStartElement(in) == null) {
      throw new BindingException("expected a start element, found " + in.peek());
    }
    return (StartElement) in.next();
  }

  /**
   * Reads the character data of the element being read, up to and including its end element.
   * @throws BindingException for an element inside
   */
  protected static String readText(XMLInputStream in) throws BindingException, XMLStreamException {
    StringBuffer buf = new StringBuffer();
    for (XMLEvent e = in.next(); e.getType() != XMLEvent.END_ELEMENT; e = in.next()) {
      if (e.getType() == XMLEvent.START_ELEMENT) {
        throw new BindingException("unexpected element " + e.getName());
      }
      if (e.getType() == XMLEvent.CHARACTER_DATA) {
        buf.append(((CharacterDataEvent) e).getContent());
      }
    }
    return buf.toString();
  }
}
