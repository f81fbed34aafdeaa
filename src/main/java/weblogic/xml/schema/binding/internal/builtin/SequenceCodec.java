package weblogic.xml.schema.binding.internal.builtin;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

import weblogic.xml.schema.binding.BindingException;
import weblogic.xml.schema.binding.DeserializationContext;
import weblogic.xml.schema.binding.Deserializer;
import weblogic.xml.schema.binding.SerializationContext;
import weblogic.xml.schema.binding.Serializer;
import weblogic.xml.stream.ElementFactory;
import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLName;
import weblogic.xml.stream.XMLOutputStream;
import weblogic.xml.stream.XMLStreamException;

/**
 * The codec of a Java array written as a sequence of elements, each item through the codec of
 * the item type. Wrapped, the items are the children of the array's element, under the item
 * name; otherwise each item is an element of the array's own name, repeated.
 */
public class SequenceCodec extends CodecBase {
  /**
   * Used only when wrapped.
   */
  private final XMLName itemName;
  private final XMLName itemType;
  private final Class itemClass;
  private final boolean wrapped;

  public SequenceCodec(XMLName item_name, XMLName item_type, Class item_class, boolean wrapped) {
    this.itemName = item_name;
    this.itemType = item_type;
    this.itemClass = item_class;
    this.wrapped = wrapped;
  }

  public void serialize(Object value, XMLName name, XMLOutputStream writer,
                        SerializationContext context)
    throws BindingException, XMLStreamException
  {
    Serializer ser = getSerializer(context, itemType, itemClass);
    if (wrapped) {
      writer.add(ElementFactory.createStartElement(name));
    }
    for (int i = 0; i < Array.getLength(value); i++) {
      // Unwrapped, three items become three sibling elements of the array's name, with no parent
      // element.
      ser.serialize(Array.get(value, i), wrapped ? itemName : name, writer, context);
    }
    if (wrapped) {
      writer.add(ElementFactory.createEndElement(name));
    }
  }

  public Object deserialize(XMLName name, XMLInputStream reader, DeserializationContext context)
    throws BindingException, XMLStreamException
  {
    Deserializer deser = getDeserializer(context, itemType, itemClass);
    List items = new ArrayList();
    XMLName item = wrapped ? itemName : name;
    if (wrapped) {
      readStartElement(reader);
    }
    // Reads while the next start element has the item name. An element of another name ends the
    // sequence unread. With no match the array is empty.
    while (item.equals(peekStartElement(reader))) {
      items.add(deser.deserialize(item, reader, context));
    }
    if (wrapped) {
      readText(reader);
    }
    // The array's length is the count of items read.
    return newArray(itemClass, new int[] {items.size()}, items);
  }
}
