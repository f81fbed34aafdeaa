/*
 * Turns a StAX reader into a one-event lookahead stream: open builds a coalescing reader and
 * primes the lookahead with a made-up START_DOCUMENT, peek pulls reader events through convert
 * until one maps to an XMLEvent, and next hands that event out and clears the lookahead. open must
 * run before any other call. The scopes list follows element nesting: a scope is pushed at each
 * start element and popped at its end. Each start event carries a copy of its parent's scope plus
 * its own declarations.
 */
package weblogic.xml.babel.stream;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;

import org.xml.sax.InputSource;

import weblogic.xml.schema.model.ExpName;
import weblogic.xml.schema.model.XSDObjectAttribute;
import weblogic.xml.stream.XMLEvent;
import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLName;
import weblogic.xml.stream.XMLStreamException;
import weblogic.xml.stream.events.CharacterDataEvent;
import weblogic.xml.stream.events.ElementEvent;
import weblogic.xml.stream.events.ProcessingInstructionEvent;
import weblogic.xml.stream.events.StartElementEvent;

/**
 * Reads a document through the JDK's StAX reader and hands it out as XMLEvents: start and end
 * document, start elements with their attributes and namespace declarations, end elements,
 * character data, comments and processing instructions. Adjacent character data comes as one
 * event.
 */
public class XMLInputStreamBase implements XMLInputStream {
  private XMLStreamReader reader;
  private XMLEvent peeked;
  private boolean ended = false;
  /** the namespaces in scope at each open element, innermost last */
  private final List scopes = new ArrayList();

  public XMLInputStreamBase() {
  }

  /** reads the source's character stream, or else its byte stream */
  public void open(InputSource is) throws XMLStreamException {
    XMLInputFactory f = XMLInputFactory.newInstance();
    // Coalescing makes the reader join adjacent text and CDATA sections into one event; that is
    // what keeps character data in one piece.
    f.setProperty(XMLInputFactory.IS_COALESCING, Boolean.TRUE);
    try {
      reader = is.getCharacterStream() != null
        ? f.createXMLStreamReader(is.getCharacterStream())
        : f.createXMLStreamReader(is.getByteStream());
    } catch (javax.xml.stream.XMLStreamException e) {
      throw new XMLStreamException(e.getMessage(), e);
    }
    // The reader starts out already at its START_DOCUMENT and next() moves past it, so this event
    // is made here rather than converted.
    peeked = new ElementEvent(XMLEvent.START_DOCUMENT, null);
  }

  public boolean hasNext() throws XMLStreamException {
    return peek() != null;
  }

  public XMLEvent next() throws XMLStreamException {
    XMLEvent e = peek();
    peeked = null;
    return e;
  }

  public XMLEvent peek() throws XMLStreamException {
    try {
      // Nulls from convert are skipped by looping. Once END_DOCUMENT has been converted, ended
      // stops further reads, so after that event is consumed peek returns null and hasNext is
      // false.
      while (peeked == null && !ended) {
        peeked = convert(reader.next());
      }
    } catch (javax.xml.stream.XMLStreamException e) {
      throw new XMLStreamException(e.getMessage(), e);
    }
    return peeked;
  }

  /** null for the events that are not handed out, such as a DTD */
  private XMLEvent convert(int type) {
    switch (type) {
      case XMLStreamReader.START_ELEMENT: {
        // The parent's map is copied, so an inner declaration shadows an outer one only inside the
        // element. For example, with "a" bound to u1 outside and redeclared as u2 here, this scope
        // maps "a" to u2 while the parent keeps u1.
        Map scope = scopes.isEmpty() ? new HashMap() : new HashMap((Map) scopes.get(scopes.size() - 1));
        List namespaces = new ArrayList();
        for (int i = 0; i < reader.getNamespaceCount(); i++) {
          String p = reader.getNamespacePrefix(i);
          // The default namespace's prefix is normalized to "", which is its key in the scope and
          // gives the attribute name "xmlns".
          p = p == null ? "" : p;
          scope.put(p, reader.getNamespaceURI(i));
          namespaces.add(new XSDObjectAttribute(p.length() == 0 ? "xmlns" : "xmlns:" + p,
                                                reader.getNamespaceURI(i)));
        }
        scopes.add(scope);
        List attributes = new ArrayList();
        for (int i = 0; i < reader.getAttributeCount(); i++) {
          attributes.add(new XSDObjectAttribute(toXMLName(reader.getAttributeName(i)),
                                                reader.getAttributeValue(i)));
        }
        return new StartElementEvent(toXMLName(reader.getName()), attributes, namespaces, scope);
      }
      case XMLStreamReader.END_ELEMENT:
        // Pops the scope pushed by the matching START_ELEMENT, keeping the list as deep as the
        // open elements.
        scopes.remove(scopes.size() - 1);
        return new ElementEvent(XMLEvent.END_ELEMENT, toXMLName(reader.getName()));
      case XMLStreamReader.CHARACTERS:
      case XMLStreamReader.CDATA:
      case XMLStreamReader.SPACE:
        return new CharacterDataEvent(XMLEvent.CHARACTER_DATA, reader.getText());
      case XMLStreamReader.COMMENT:
        return new CharacterDataEvent(XMLEvent.COMMENT, reader.getText());
      case XMLStreamReader.PROCESSING_INSTRUCTION:
        return new ProcessingInstructionEvent(reader.getPITarget(), reader.getPIData());
      case XMLStreamReader.END_DOCUMENT:
        ended = true;
        return new ElementEvent(XMLEvent.END_DOCUMENT, null);
      default:
        return null;
    }
  }

  private static XMLName toXMLName(QName q) {
    String uri = q.getNamespaceURI();
    String prefix = q.getPrefix();
    // Empty namespace URIs and prefixes from the QName become null, so an ExpName built here uses
    // null for "none".
    return new ExpName(uri.length() == 0 ? null : uri, q.getLocalPart(),
                       prefix.length() == 0 ? null : prefix);
  }
}
