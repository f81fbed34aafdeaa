package weblogic.xml.babel.stream;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import weblogic.utils.PlatformConstants;
import weblogic.xml.stream.Attribute;
import weblogic.xml.stream.AttributeIterator;
import weblogic.xml.stream.StartElement;
import weblogic.xml.stream.XMLEvent;
import weblogic.xml.stream.XMLName;
import weblogic.xml.stream.XMLStreamException;
import weblogic.xml.stream.events.CharacterDataEvent;
import weblogic.xml.stream.events.ProcessingInstructionEvent;

/**
 * Writes XML events as text to a Writer, escaping text and attribute values. It keeps track of
 * the namespaces in scope, and declares the namespace of an element or attribute name where the
 * events do not.
 */
public class XMLDataWriter implements XMLWriter, PlatformConstants {
  private final Writer out;
  private boolean normalizeWhiteSpace = false;
  /** the declarations made on each open element (prefix, "" for the default, to URI) */
  private final List scopes = new ArrayList();
  private int generatedPrefixes = 0;

  public XMLDataWriter(Writer out) {
    this.out = out;
  }

  public static XMLWriter getDebugWriter(Writer out) {
    return new XMLDataWriter(out);
  }

  public void setNormalizeWhiteSpace(boolean v) {
    normalizeWhiteSpace = v;
  }

  public void writeStartElement(StartElement e, List extra_attributes, boolean empty)
    throws XMLStreamException
  {
    Map decls = new HashMap();
    // Pushed before any declaration so that declare records into this element's map; popped at its
    // END_ELEMENT, or at once below when empty.
    scopes.add(decls);
    StringBuffer buf = new StringBuffer("<");
    buf.append(e.getName().getQualifiedName());
    List atts = new ArrayList();
    addAll(e.getNamespaces(), atts);
    addAll(e.getAttributes(), atts);
    atts.addAll(extra_attributes);
    // declarations first, so that the names below are checked against them
    Iterator itr = atts.iterator();
    while (itr.hasNext()) {
      Attribute a = (Attribute) itr.next();
      if (isDeclaration(a.getName())) {
        String p = a.getName().getPrefix();
        // "xmlns" has no prefix and declares the default namespace ""; "xmlns:p" declares prefix
        // p.
        declare(buf, p == null ? "" : a.getName().getLocalName(), a.getValue());
      }
    }
    // After the given declarations, so a namespace they already bind is not declared twice.
    bindElement(buf, e.getName());
    itr = atts.iterator();
    while (itr.hasNext()) {
      Attribute a = (Attribute) itr.next();
      if (!isDeclaration(a.getName())) {
        buf.append(' ').append(bindAttribute(buf, a.getName())).append("=\"");
        escape(buf, a.getValue(), true);
        buf.append('"');
      }
    }
    if (empty) {
      // An empty element gets no END_ELEMENT event, so its scope is popped here.
      scopes.remove(scopes.size() - 1);
      buf.append("/>");
    } else {
      buf.append('>');
    }
    print(buf.toString());
  }

  /** xmlns="..." or xmlns:p="..." */
  private static boolean isDeclaration(XMLName n) {
    return n.getPrefix() == null ? "xmlns".equals(n.getLocalName()) : "xmlns".equals(n.getPrefix());
  }

  private static void addAll(AttributeIterator itr, List l) {
    while (itr.hasNext()) {
      l.add(itr.next());
    }
  }

  private void declare(StringBuffer buf, String prefix, String uri) {
    ((Map) scopes.get(scopes.size() - 1)).put(prefix, uri);
    buf.append(prefix.length() == 0 ? " xmlns" : " xmlns:" + prefix).append("=\"");
    escape(buf, uri, true);
    buf.append('"');
  }

  /** the URI bound to the prefix in scope, or "" when there is none */
  private String boundUri(String prefix) {
    for (int i = scopes.size() - 1; i >= 0; i--) {
      String uri = (String) ((Map) scopes.get(i)).get(prefix);
      if (uri != null) {
        return uri;
      }
    }
    // "" also stands for no namespace: an unprefixed name in no namespace needs no declaration
    // unless a default is bound; under xmlns="u" it gets xmlns="".
    return "";
  }

  /** declares the element's namespace on it when its prefix is not bound to that namespace */
  private void bindElement(StringBuffer buf, XMLName n) {
    String prefix = n.getPrefix() == null ? "" : n.getPrefix();
    String uri = n.getNamespaceUri() == null ? "" : n.getNamespaceUri();
    // The xml prefix is bound by XML itself and must never be declared.
    if (!"xml".equals(prefix) && !boundUri(prefix).equals(uri)) {
      declare(buf, prefix, uri);
    }
  }

  /**
   * Returns the qualified name to write for an attribute. An attribute in a namespace needs a
   * prefix bound to it: its own, one already in scope, or else a new one.
   */
  private String bindAttribute(StringBuffer buf, XMLName n) {
    String uri = n.getNamespaceUri();
    String prefix = n.getPrefix() == null ? "" : n.getPrefix();
    // An attribute without a namespace is written as named; the default namespace never applies to
    // attributes, so a namespaced one needs a prefix.
    if (uri == null || "xml".equals(prefix)) {
      return n.getQualifiedName();
    }
    if (prefix.length() > 0) {
      if (!boundUri(prefix).equals(uri)) {
        declare(buf, prefix, uri);
      }
      return n.getQualifiedName();
    }
    for (int i = scopes.size() - 1; i >= 0; i--) {
      Iterator itr = ((Map) scopes.get(i)).keySet().iterator();
      while (itr.hasNext()) {
        String p = (String) itr.next();
        // Checked again through boundUri since an inner scope may rebind p to another URI.
        if (p.length() > 0 && boundUri(p).equals(uri)) {
          return p + ":" + n.getLocalName();
        }
      }
    }
    // The counter runs on across elements and skips names bound in scope, so with ns1 bound the
    // next is ns2.
    do {
      prefix = "ns" + (++generatedPrefixes);
    } while (boundUri(prefix).length() > 0);
    declare(buf, prefix, uri);
    return prefix + ":" + n.getLocalName();
  }

  public void write(XMLEvent e) throws XMLStreamException {
    switch (e.getType()) {
      case XMLEvent.END_ELEMENT:
        // Popped before writing; the end tag uses the event's name as given.
        scopes.remove(scopes.size() - 1);
        print("</" + e.getName().getQualifiedName() + ">");
        break;
      case XMLEvent.CHARACTER_DATA: {
        String text = ((CharacterDataEvent) e).getContent();
        if (normalizeWhiteSpace) {
          // For example "a \n\t b" becomes "a b".
          text = text.replaceAll("\\s+", " ");
        }
        StringBuffer buf = new StringBuffer();
        escape(buf, text, false);
        print(buf.toString());
        break;
      }
      case XMLEvent.COMMENT:
        // Comment text is written without escaping.
        print("<!--" + ((CharacterDataEvent) e).getContent() + "-->" + topLevelEOL());
        break;
      case XMLEvent.PROCESSING_INSTRUCTION: {
        ProcessingInstructionEvent pi = (ProcessingInstructionEvent) e;
        String data = pi.getData();
        print("<?" + pi.getTarget() + (data == null || data.length() == 0 ? "" : " " + data)
              + "?>" + topLevelEOL());
        break;
      }
      case XMLEvent.START_DOCUMENT:
        // The declaration names no encoding; that is left to the Writer.
        print("<?xml version=\"1.0\"?>" + EOL);
        break;
      case XMLEvent.END_DOCUMENT:
        print(EOL);
        break;
      default:
        throw new XMLStreamException("cannot write " + e);
    }
  }

  /** outside the root element each item goes on a line of its own */
  private String topLevelEOL() {
    return scopes.isEmpty() ? EOL : "";
  }

  /**
   * In attribute values newline and tab become character references, since a parser turns them
   * into spaces there; '\r' always does, because parsers turn line ends into '\n'.
   */
  private static void escape(StringBuffer buf, String s, boolean in_attribute) {
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '&': buf.append("&amp;"); break;
        case '<': buf.append("&lt;"); break;
        case '>': buf.append("&gt;"); break;
        case '"': buf.append(in_attribute ? "&quot;" : "\""); break;
        case '\n': buf.append(in_attribute ? "&#10;" : "\n"); break;
        case '\r': buf.append("&#13;"); break;
        case '\t': buf.append(in_attribute ? "&#9;" : "\t"); break;
        default: buf.append(c);
      }
    }
  }

  private void print(String s) throws XMLStreamException {
    try {
      out.write(s);
    } catch (IOException e) {
      throw new XMLStreamException(e.getMessage(), e);
    }
  }

  /** flushes the underlying Writer too */
  public void flush() throws XMLStreamException {
    try {
      out.flush();
    } catch (IOException e) {
      throw new XMLStreamException(e.getMessage(), e);
    }
  }
}
