package weblogic.xml.stream;

/**
 * A stream of XML events read from a document.
 */
public interface XMLInputStream {
  boolean hasNext() throws XMLStreamException;

  XMLEvent next() throws XMLStreamException;
}
