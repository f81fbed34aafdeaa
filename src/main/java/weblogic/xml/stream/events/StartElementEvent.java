package weblogic.xml.stream.events;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import weblogic.xml.stream.Attribute;
import weblogic.xml.stream.AttributeIterator;
import weblogic.xml.stream.StartElement;
import weblogic.xml.stream.XMLName;

/**
 * A start element read from a document: its attributes, the namespace declarations made on it
 * (as xmlns attributes), and every namespace in scope at it.
 */
public class StartElementEvent extends ElementEvent implements StartElement {
  private final List attributes;
  private final List namespaces;
  private final Map namespaceMap;

  /** namespace_map maps each prefix in scope ("" for the default namespace) to its URI */
  public StartElementEvent(XMLName name, List attributes, List namespaces, Map namespace_map) {
    super(START_ELEMENT, name);
    // The lists and map are kept as given, not copied; later changes by the caller show through.
    this.attributes = attributes;
    this.namespaces = namespaces;
    this.namespaceMap = namespace_map;
  }

  public AttributeIterator getAttributes() {
    return new AttributeIteratorImpl(attributes);
  }

  public AttributeIterator getNamespaces() {
    return new AttributeIteratorImpl(namespaces);
  }

  public AttributeIterator getAttributesAndNamespaces() {
    // A fresh list on each call: namespace declarations first, then attributes.
    List l = new ArrayList(namespaces);
    l.addAll(attributes);
    return new AttributeIteratorImpl(l);
  }

  public Attribute getAttributeByName(XMLName name) {
    Iterator itr = attributes.iterator();
    while (itr.hasNext()) {
      Attribute a = (Attribute) itr.next();
      // First match wins; names compare without prefixes.
      if (a.getName().equals(name)) {
        return a;
      }
    }
    return null;
  }

  public String getNamespaceUri(String prefix) {
    // A null prefix asks for the default namespace, stored under "".
    return (String) namespaceMap.get(prefix == null ? "" : prefix);
  }

  public Map getNamespaceMap() {
    return namespaceMap;
  }
}
