package weblogic.xml.stream;

/**
 * A sink of XML events, written out as a document.
 */
public interface XMLOutputStream {
  /**
   * Attributes belong to the last start element added, so add them before the next start element.
   */
  void add(XMLEvent event) throws XMLStreamException;

  /** adds an attribute, or a namespace declaration, to the start element added last */
  void add(Attribute attribute) throws XMLStreamException;

  /** writes everything added so far through to the underlying output */
  void flush() throws XMLStreamException;
}
