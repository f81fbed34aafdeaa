/*
 * Encodes a Java array as one xsd:list string and back, each item through the SimpleCodecBase the
 * context returns for itemType and itemClass. Writing joins the item forms with single spaces.
 * Reading splits the trimmed text on runs of whitespace and converts each piece into a new array
 * of itemClass.
 */
package weblogic.xml.schema.binding.internal.builtin;

import java.lang.reflect.Array;

import weblogic.xml.schema.binding.BindingException;
import weblogic.xml.schema.binding.DeserializationContext;
import weblogic.xml.schema.binding.SerializationContext;
import weblogic.xml.stream.StartElement;
import weblogic.xml.stream.XMLName;

/**
 * The codec of a list type: a Java array whose items are written space-separated, each through
 * the codec its item type has in the TypeMapping.
 */
public class XSDListCodec extends SimpleCodecBase {
  private final XMLName itemType;
  private final Class itemClass;

  public XSDListCodec(XMLName item_type, Class item_class) {
    this.itemType = item_type;
    this.itemClass = item_class;
  }

  public String toXmlString(Object value, SerializationContext context) throws BindingException {
    // The item codec must be a SimpleCodecBase, since each item needs a lexical form rather than
    // an element.
    SimpleCodecBase item = (SimpleCodecBase) getSerializer(context, itemType, itemClass);
    StringBuffer buf = new StringBuffer();
    for (int i = 0; i < Array.getLength(value); i++) {
      // For example, an int array {1, 2, 3} yields "1 2 3"; an empty array yields "".
      buf.append(i > 0 ? " " : "").append(item.toXmlString(Array.get(value, i), context));
    }
    return buf.toString();
  }

  public Object fromXmlString(String text, StartElement start, DeserializationContext context)
    throws BindingException
  {
    SimpleCodecBase item = (SimpleCodecBase) getDeserializer(context, itemType, itemClass);
    String s = text.trim();
    // Trimming first keeps split from producing an empty leading token; all-whitespace text gives
    // zero items, and " 1  2\n3 " gives "1", "2", "3".
    String[] items = s.length() == 0 ? new String[0] : s.split("\\s+");
    // With a primitive itemClass this builds a primitive array, and Array.set unwraps each
    // converted value.
    Object array = Array.newInstance(itemClass, items.length);
    for (int i = 0; i < items.length; i++) {
      // The same start element is passed for every item, so items such as QNames resolve prefixes
      // in its scope.
      Array.set(array, i, item.fromXmlString(items[i], start, context));
    }
    return array;
  }
}
