package weblogic.xml.schema.binding.internal.builtin;

import java.lang.reflect.Array;
import java.util.List;

import weblogic.xml.schema.binding.BindingException;
import weblogic.xml.schema.binding.DeserializationContext;
import weblogic.xml.schema.binding.Deserializer;
import weblogic.xml.schema.binding.SchemaContextFactory;
import weblogic.xml.schema.binding.SerializationContext;
import weblogic.xml.schema.binding.Serializer;
import weblogic.xml.schema.binding.TypeMapping;
import weblogic.xml.schema.binding.TypeMappingEntry;
import weblogic.xml.stream.StartElement;
import weblogic.xml.stream.XMLEvent;
import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLName;
import weblogic.xml.stream.XMLOutputStream;
import weblogic.xml.stream.XMLStreamException;
import weblogic.xml.stream.events.CharacterDataEvent;

/**
 * The base of the codecs, builtin and generated: one object serves as Serializer and
 * Deserializer, and the helpers read the elements of an input stream.
 */
public abstract class CodecBase implements Serializer, Deserializer {
  /** this codec serves every mechanism, "stream" among them */
  public Object getSerializerAs(String mechanism) {
    // Gives itself for any mechanism string, null included.
    return this;
  }

  // ---- the parts of a bean, which generated bean codecs write and read; none here

  protected void writeAttributes(Object bean, XMLOutputStream writer, SerializationContext context)
    throws BindingException, XMLStreamException
  {
  }

  /**
   * Empty by default, so simple-type codecs need not override them.
   */
  protected void writeElements(Object bean, XMLOutputStream writer, SerializationContext context)
    throws BindingException, XMLStreamException
  {
  }

  protected void readAttributes(Object bean, StartElement start, DeserializationContext context)
    throws BindingException, XMLStreamException
  {
  }

  protected void readElements(Object bean, XMLInputStream reader, DeserializationContext context)
    throws BindingException, XMLStreamException
  {
  }

  // ---- the codecs of the types a codec holds

  private static TypeMappingEntry getEntry(TypeMapping mapping, XMLName type, Class c)
    throws BindingException
  {
    // Asks for this class's entry, so int and Integer of one type each get their own codec.
    // Failing that, the latest entry for the type.
    TypeMappingEntry e = mapping.get(type, SchemaContextFactory.newInstance()
                                             .createSchemaContext(c.getName()));
    // A missing entry is an error here; a null serializer or deserializer in a found entry is
    // returned as is.
    if (e == null) {
      throw new BindingException("no codec for " + type + " as " + c.getName());
    }
    return e;
  }

  /** the serializer of the XML type for the Java class, from the context's TypeMapping */
  protected static Serializer getSerializer(SerializationContext context, XMLName type, Class c)
    throws BindingException
  {
    return getEntry(context.getTypeMapping(), type, c).getSerializer();
  }

  protected static Deserializer getDeserializer(DeserializationContext context, XMLName type,
                                                Class c)
    throws BindingException
  {
    return getEntry(context.getTypeMapping(), type, c).getDeserializer();
  }

  /** the lexical form of a value of a simple type, as an attribute value */
  protected static String toXmlString(Object value, XMLName type, Class c,
                                      SerializationContext context)
    throws BindingException
  {
    // The cast needs a simple-type codec there; any other codec gives ClassCastException.
    return ((SimpleCodecBase) getSerializer(context, type, c)).toXmlString(value, context);
  }

  protected static Object fromXmlString(String text, StartElement start, XMLName type, Class c,
                                        DeserializationContext context)
    throws BindingException
  {
    return ((SimpleCodecBase) getDeserializer(context, type, c)).fromXmlString(text, start, context);
  }

  /** an array of the component class with the given sizes, filled with the items row by row */
  protected static Object newArray(Class component, int[] sizes, List items) {
    // Array.newInstance needs at least one size and none negative, so a -1 from
    // SoapArrayDescriptor must be replaced first.
    Object array = Array.newInstance(component, sizes);
    int count = 1;
    for (int d = 0; d < sizes.length; d++) {
      // A size of 0 makes count 0, and no item is set.
      count *= sizes[d];
    }
    // Items beyond count are dropped; missing ones leave null or 0. A primitive array takes
    // wrappers only, and a null item throws IllegalArgumentException.
    for (int i = 0; i < items.size() && i < count; i++) {
      Object a = array;
      int rest = i;
      int stride = count;
      // Row by row: sizes {2, 3} and i = 4 give count 6, stride 3, row 4 / 3 = 1 and rest 1, so
      // array[1][1].
      for (int d = 0; d < sizes.length - 1; d++) {
        stride /= sizes[d];
        a = Array.get(a, rest / stride);
        rest %= stride;
      }
      Array.set(a, rest, items.get(i));
    }
    return array;
  }

  /**
   * The name of the start element that comes next, after any character data and comments; null
   * when an end element or the end of the document comes first.
   */
  protected static XMLName peekStartElement(XMLInputStream in) throws XMLStreamException {
    // peek does not consume; only the events skipped below are.
    for (XMLEvent e = in.peek(); e != null; e = in.peek()) {
      if (e.getType() == XMLEvent.START_ELEMENT) {
        return e.getName();
      }
      if (e.getType() == XMLEvent.END_ELEMENT || e.getType() == XMLEvent.END_DOCUMENT) {
        return null;
      }
      // Character data, comments and other events before the start element are dropped.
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
    // peekStartElement left the start element at the head, so next gives it.
    return (StartElement) in.next();
  }

  /**
   * Reads the character data of the element being read, up to and including its end element.
   * @throws BindingException for an element inside
   */
  protected static String readText(XMLInputStream in) throws BindingException, XMLStreamException {
    StringBuffer buf = new StringBuffer();
    // Call after the start element is read. It stops at the first end element, which is this
    // element's own since any nested start throws.
    for (XMLEvent e = in.next(); e.getType() != XMLEvent.END_ELEMENT; e = in.next()) {
      if (e.getType() == XMLEvent.START_ELEMENT) {
        throw new BindingException("unexpected element " + e.getName());
      }
      // Comments and other events inside are dropped, so "a<!--x-->b" reads "ab".
      if (e.getType() == XMLEvent.CHARACTER_DATA) {
        buf.append(((CharacterDataEvent) e).getContent());
      }
    }
    return buf.toString();
  }
}
