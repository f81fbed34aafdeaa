package weblogic.xml.stream;

import java.util.Map;

public interface StartElement extends XMLEvent {
  /** the attributes, without namespace declarations */
  AttributeIterator getAttributes();

  /** the namespace declarations made on this element */
  AttributeIterator getNamespaces();

  /**
   * StartElementEvent gives the namespace declarations first, then the attributes.
   */
  AttributeIterator getAttributesAndNamespaces();

  /**
   * Matches by XMLName equality, so prefixes are ignored; null when absent.
   */
  Attribute getAttributeByName(XMLName name);

  /** the URI bound to the prefix at this element, or null */
  String getNamespaceUri(String prefix);

  /** every prefix in scope at this element, mapped to its URI */
  Map getNamespaceMap();
}
