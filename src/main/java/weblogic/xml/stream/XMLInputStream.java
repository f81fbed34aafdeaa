package weblogic.xml.stream;

/**
 * A stream of XML events read from a document.
 */
public interface XMLInputStream {
  boolean hasNext() throws XMLStreamException;

  /**
   * XSDParser calls this without hasNext inside an element and relies on a matching end element.
   */
  XMLEvent next() throws XMLStreamException;

  /** the event next() will return, without taking it; null at the end */
  XMLEvent peek() throws XMLStreamException;
}
