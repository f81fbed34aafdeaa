/*
 * Holds each START_ELEMENT in pending, with its own new list for the Attributes added after it,
 * and lets the following event decide its form. An END_ELEMENT turns it into an empty element. Any
 * other event first writes it as an open tag and then goes to the writer. flush writes a tag still
 * pending as open.
 */
package weblogic.xml.babel.stream;

import java.util.ArrayList;
import java.util.List;

import weblogic.xml.stream.Attribute;
import weblogic.xml.stream.StartElement;
import weblogic.xml.stream.XMLEvent;
import weblogic.xml.stream.XMLOutputStream;
import weblogic.xml.stream.XMLStreamException;

/**
 * An XMLOutputStream over an XMLWriter. A start element is held back until the next event, so
 * that an element with no content is written as an empty element.
 */
public class XMLOutputStreamBase implements XMLOutputStream {
  private final XMLWriter writer;
  private StartElement pending;
  private List pendingAttributes;

  public XMLOutputStreamBase(XMLWriter writer) {
    this.writer = writer;
  }

  public void add(XMLEvent e) throws XMLStreamException {
    if (pending != null) {
      boolean empty = e.getType() == XMLEvent.END_ELEMENT;
      writer.writeStartElement(pending, pendingAttributes, empty);
      pending = null;
      // The empty form already closes the element, so this END_ELEMENT is not passed on.
      if (empty) {
        return;
      }
    }
    if (e.getType() == XMLEvent.START_ELEMENT) {
      pending = (StartElement) e;
      pendingAttributes = new ArrayList();
    } else {
      writer.write(e);
    }
  }

  public void add(Attribute a) throws XMLStreamException {
    if (pending == null) {
      throw new XMLStreamException("no start element to add " + a + " to");
    }
    pendingAttributes.add(a);
  }

  public void flush() throws XMLStreamException {
    if (pending != null) {
      writer.writeStartElement(pending, pendingAttributes, false);
      pending = null;
    }
    writer.flush();
  }
}
