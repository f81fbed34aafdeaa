/*
 * Static helpers that build names, attributes and events from the concrete classes ExpName,
 * XSDObjectAttribute, ElementEvent, StartElementEvent and CharacterDataEvent, so that callers
 * handle only the stream interfaces.
 */
package weblogic.xml.stream;

import java.util.ArrayList;
import java.util.HashMap;

import weblogic.xml.schema.model.ExpName;
import weblogic.xml.schema.model.XSDObjectAttribute;
import weblogic.xml.stream.events.CharacterDataEvent;
import weblogic.xml.stream.events.ElementEvent;
import weblogic.xml.stream.events.StartElementEvent;

/**
 * Creates names, attributes and events for XML streams.
 */
public final class ElementFactory {
  private ElementFactory() {}

  /**
   * The name gets a null namespace URI.
   */
  public static XMLName createXMLName(String localName) {
    return new ExpName(null, localName);
  }

  public static XMLName createXMLName(String namespaceUri, String localName) {
    return new ExpName(namespaceUri, localName);
  }

  public static XMLName createXMLName(String namespaceUri, String localName,
                                      String prefix) {
    return new ExpName(namespaceUri, localName, prefix);
  }

  /** qname may have a prefix, as in "xmlns:p" */
  public static Attribute createAttribute(String qname, String value) {
    return new XSDObjectAttribute(qname, value);
  }

  public static Attribute createAttribute(XMLName name, String value) {
    return new XSDObjectAttribute(name, value);
  }

  /** a start element without attributes; add them to the output stream after it */
  public static StartElement createStartElement(XMLName name) {
    // The event gets fresh, empty attribute and namespace lists and an empty namespace map, so
    // getNamespaceUri on it returns null for every prefix.
    return new StartElementEvent(name, new ArrayList(), new ArrayList(), new HashMap());
  }

  public static XMLEvent createEndElement(XMLName name) {
    return new ElementEvent(XMLEvent.END_ELEMENT, name);
  }

  public static XMLEvent createCharacterData(String content) {
    // The event always has type CHARACTER_DATA; a comment needs CharacterDataEvent built with
    // COMMENT.
    return new CharacterDataEvent(XMLEvent.CHARACTER_DATA, content);
  }
}
