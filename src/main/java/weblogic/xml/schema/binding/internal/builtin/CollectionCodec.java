/*
 * Writes any java.util.Collection as one element with an unqualified "item" child per member. Each
 * member goes through the serializer that the context's TypeMapping registers for that member's
 * runtime class. Reading takes every child element back through the xsd:anyType deserializer, so
 * the result is always an ArrayList, whatever collection class was written.
 */
package weblogic.xml.schema.binding.internal.builtin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import weblogic.xml.schema.binding.BindingException;
import weblogic.xml.schema.binding.DeserializationContext;
import weblogic.xml.schema.binding.Deserializer;
import weblogic.xml.schema.binding.SerializationContext;
import weblogic.xml.schema.binding.TypeMapping;
import weblogic.xml.schema.model.ExpName;
import weblogic.xml.schema.model.SchemaTypes;
import weblogic.xml.stream.ElementFactory;
import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLName;
import weblogic.xml.stream.XMLOutputStream;
import weblogic.xml.stream.XMLStreamException;

/**
 * The codec of java.util collections: an element with an "item" element per item, written
 * through the codec the TypeMapping has for the item's class. Items are read back as
 * xsd:anyType values, into an ArrayList.
 */
public class CollectionCodec extends CodecBase {
  /**
   * No namespace, so item children stay unqualified even when the collection's own name is
   * qualified.
   */
  private static final XMLName ITEM = new ExpName(null, "item");

  public void serialize(Object value, XMLName name, XMLOutputStream writer,
                        SerializationContext context)
    throws BindingException, XMLStreamException
  {
    TypeMapping mapping = context.getTypeMapping();
    writer.add(ElementFactory.createStartElement(name));
    for (Iterator itr = ((Collection) value).iterator(); itr.hasNext(); ) {
      Object item = itr.next();
      // The XML type is looked up per item from its runtime class, so a mixed collection writes
      // each item with its own codec. An unmapped class stops with a BindingException after the
      // start element and earlier items are already written.
      XMLName type = mapping.getXMLNameFromClass(item.getClass());
      if (type == null) {
        throw new BindingException("no XML type for " + item.getClass().getName());
      }
      getSerializer(context, type, item.getClass()).serialize(item, ITEM, writer, context);
    }
    writer.add(ElementFactory.createEndElement(name));
  }

  public Object deserialize(XMLName name, XMLInputStream reader, DeserializationContext context)
    throws BindingException, XMLStreamException
  {
    // Fetched once before reading, for xsd:anyType and Object, so items come back as whatever that
    // deserializer builds, not as the classes written.
    Deserializer deser = getDeserializer(context, SchemaTypes.XSD_ANY_TYPE_ENAME, Object.class);
    List items = new ArrayList();
    readStartElement(reader);
    // Every child start element counts as an item, whatever its name; the loop ends when
    // peekStartElement returns null.
    while (peekStartElement(reader) != null) {
      items.add(deser.deserialize(ITEM, reader, context));
    }
    // Finishes the collection's own element after its last child, as SequenceCodec does for a
    // wrapped array.
    readText(reader);
    return items;
  }
}
