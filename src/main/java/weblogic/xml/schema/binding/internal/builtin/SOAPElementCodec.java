/*
 * Copies a DOM Element, in practice a SAAJ SOAPElement, into the XML event stream and back.
 * Writing emits the element under the caller's name, then recursively its attributes, child
 * elements and text nodes. Reading consumes the start element and asks SOAPFactory for a new
 * SOAPElement with the same qualified name. It then recursively fills that element with namespace
 * declarations, attributes, child elements and text up to the matching end element. toXMLName and
 * toQName convert names between DOM nodes, the stream's XMLName and javax.xml.namespace.QName.
 */
package weblogic.xml.schema.binding.internal.builtin;

import javax.xml.namespace.QName;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

import weblogic.xml.schema.binding.BindingException;
import weblogic.xml.schema.binding.DeserializationContext;
import weblogic.xml.schema.binding.SerializationContext;
import weblogic.xml.schema.model.ExpName;
import weblogic.xml.stream.Attribute;
import weblogic.xml.stream.AttributeIterator;
import weblogic.xml.stream.ElementFactory;
import weblogic.xml.stream.StartElement;
import weblogic.xml.stream.XMLEvent;
import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLName;
import weblogic.xml.stream.XMLOutputStream;
import weblogic.xml.stream.XMLStreamException;
import weblogic.xml.stream.events.CharacterDataEvent;

/**
 * The codec of the fallback type, javax.xml.soap.SOAPElement: the element is written with the
 * attributes, namespace declarations, child elements and text of the SOAPElement, and read back
 * into a SOAPElement that SAAJ's SOAPFactory builds.
 */
public class SOAPElementCodec extends CodecBase {
  public void serialize(Object value, XMLName name, XMLOutputStream writer,
                        SerializationContext context)
    throws BindingException, XMLStreamException
  {
    // The outer element takes the name the caller passes, not the SOAPElement's own name; only its
    // content is copied.
    writer.add(ElementFactory.createStartElement(name));
    writeContent((Element) value, writer);
    writer.add(ElementFactory.createEndElement(name));
  }

  /**
   * Attributes are written before any child so they attach to the start element just emitted;
   * recursion follows the DOM depth with one start/end pair per child Element.
   */
  private static void writeContent(Element e, XMLOutputStream writer) throws XMLStreamException {
    NamedNodeMap atts = e.getAttributes();
    // In a namespace-aware DOM this map also holds xmlns declarations, so those are written here
    // as ordinary attributes.
    for (int i = 0; i < atts.getLength(); i++) {
      writer.add(ElementFactory.createAttribute(toXMLName(atts.item(i)), atts.item(i).getNodeValue()));
    }
    for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
      if (c instanceof Element) {
        XMLName n = toXMLName(c);
        writer.add(ElementFactory.createStartElement(n));
        writeContent((Element) c, writer);
        writer.add(ElementFactory.createEndElement(n));
      } else if (c instanceof Text) {
        writer.add(ElementFactory.createCharacterData(c.getNodeValue()));
      }
    }
  }

  private static XMLName toXMLName(Node n) {
    // DOM Level 1 nodes have a null local name, so the node name is used instead: a node made by
    // createElement("a:b") yields the local name "a:b".
    return new ExpName(n.getNamespaceURI(),
                       n.getLocalName() == null ? n.getNodeName() : n.getLocalName(), n.getPrefix());
  }

  private static QName toQName(XMLName n) {
    // An absent namespace or prefix is passed as the empty string, which QName takes as no
    // namespace and the default prefix.
    return new QName(n.getNamespaceUri() == null ? "" : n.getNamespaceUri(), n.getLocalName(),
                     n.getPrefix() == null ? "" : n.getPrefix());
  }

  public Object deserialize(XMLName name, XMLInputStream reader, DeserializationContext context)
    throws BindingException, XMLStreamException
  {
    // The consumed start event is handed to readContent, which takes attributes and namespaces
    // from it and reads events from right after it.
    StartElement start = readStartElement(reader);
    try {
      // A SOAPException from the factory or from element creation is rethrown as a
      // BindingException.
      SOAPElement e = SOAPFactory.newInstance().createElement(toQName(start.getName()));
      readContent(e, start, reader);
      return e;
    } catch (SOAPException ex) {
      throw new BindingException("cannot build a SOAPElement", ex);
    }
  }

  /** fills e from the start element and what follows, up to and including its end element */
  private static void readContent(SOAPElement e, StartElement start, XMLInputStream reader)
    throws SOAPException, XMLStreamException
  {
    for (AttributeIterator itr = start.getNamespaces(); itr.hasNext(); ) {
      Attribute a = itr.next();
      // A declaration whose name has no prefix is the default namespace and is recorded with the
      // empty prefix; for xmlns:p the local name "p" is the declared prefix.
      e.addNamespaceDeclaration(a.getName().getPrefix() == null ? "" : a.getName().getLocalName(),
                                a.getValue());
    }
    for (AttributeIterator itr = start.getAttributes(); itr.hasNext(); ) {
      Attribute a = itr.next();
      e.addAttribute(toQName(a.getName()), a.getValue());
    }
    // Nested start elements recurse and consume their own end elements, so the first END_ELEMENT
    // met here closes this element; other event kinds are skipped.
    for (XMLEvent ev = reader.next(); ev.getType() != XMLEvent.END_ELEMENT; ev = reader.next()) {
      if (ev.getType() == XMLEvent.START_ELEMENT) {
        // addChildElement creates the child under e and returns it, so the recursion fills the
        // child in place.
        readContent(e.addChildElement(toQName(ev.getName())), (StartElement) ev, reader);
      } else if (ev.getType() == XMLEvent.CHARACTER_DATA) {
        e.addTextNode(((CharacterDataEvent) ev).getContent());
      }
    }
  }
}
