package weblogic.xml.babel.stream;

import java.util.List;

import weblogic.xml.stream.StartElement;
import weblogic.xml.stream.XMLEvent;
import weblogic.xml.stream.XMLStreamException;

/**
 * Writes XML events as text.
 */
public interface XMLWriter {
  /** when true, runs of whitespace in character data are written as one space */
  void setNormalizeWhiteSpace(boolean v);

  /**
   * Writes the start tag with its namespace declarations and attributes, followed by the extra
   * Attributes; an empty element is closed at once.
   */
  void writeStartElement(StartElement e, List extra_attributes, boolean empty)
    throws XMLStreamException;

  /** writes any other event */
  void write(XMLEvent e) throws XMLStreamException;

  /**
   * XMLOutputStreamBase writes a held-back start tag, as open, before calling this; XMLDataWriter
   * also flushes its Writer.
   */
  void flush() throws XMLStreamException;
}
