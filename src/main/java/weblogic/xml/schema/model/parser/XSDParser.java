/*
 * Turns a stream of XML events into an XSDSchema model. parseDocument scans the top-level events
 * and hands the schema element to parseSchemaElement, which maps its attributes to typed setters
 * and files each child by kind. Each nested element is built recursively by parseComponent, which
 * gets its object from create, a lookup by local name backed by the static CLASSES table. The
 * stream is read strictly forward, so each parse method must stop right after its own element's
 * END_ELEMENT for the caller's loop to stay in step.
 */
package weblogic.xml.schema.model.parser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import weblogic.xml.schema.model.BlockSet;
import weblogic.xml.schema.model.DerivationSet;
import weblogic.xml.schema.model.FormChoice;
import weblogic.xml.schema.model.SchemaDocument;
import weblogic.xml.schema.model.SchemaTypes;
import weblogic.xml.schema.model.XSDAnnotation;
import weblogic.xml.schema.model.XSDAnnotationInfo;
import weblogic.xml.schema.model.XSDAny;
import weblogic.xml.schema.model.XSDAnyAttribute;
import weblogic.xml.schema.model.XSDAnyType;
import weblogic.xml.schema.model.XSDAttribute;
import weblogic.xml.schema.model.XSDAttributeGroup;
import weblogic.xml.schema.model.XSDComplexContent;
import weblogic.xml.schema.model.XSDComplexContentRestriction;
import weblogic.xml.schema.model.XSDComplexType;
import weblogic.xml.schema.model.XSDElement;
import weblogic.xml.schema.model.XSDException;
import weblogic.xml.schema.model.XSDExtension;
import weblogic.xml.schema.model.XSDFacet;
import weblogic.xml.schema.model.XSDFractionDigitsFacet;
import weblogic.xml.schema.model.XSDImport;
import weblogic.xml.schema.model.XSDInclude;
import weblogic.xml.schema.model.XSDInclusion;
import weblogic.xml.schema.model.XSDLengthFacet;
import weblogic.xml.schema.model.XSDList;
import weblogic.xml.schema.model.XSDMaxExclusiveFacet;
import weblogic.xml.schema.model.XSDMaxInclusiveFacet;
import weblogic.xml.schema.model.XSDMaxLengthFacet;
import weblogic.xml.schema.model.XSDMinExclusiveFacet;
import weblogic.xml.schema.model.XSDMinInclusiveFacet;
import weblogic.xml.schema.model.XSDMinLengthFacet;
import weblogic.xml.schema.model.XSDModelGroup;
import weblogic.xml.schema.model.XSDModelGroupDefn;
import weblogic.xml.schema.model.XSDNotation;
import weblogic.xml.schema.model.XSDObject;
import weblogic.xml.schema.model.XSDRedefine;
import weblogic.xml.schema.model.XSDRestriction;
import weblogic.xml.schema.model.XSDSchema;
import weblogic.xml.schema.model.XSDSimpleContent;
import weblogic.xml.schema.model.XSDSimpleType;
import weblogic.xml.schema.model.XSDTotalDigitsFacet;
import weblogic.xml.schema.model.XSDUnion;
import weblogic.xml.schema.model.XSDWhitespaceFacet;
import weblogic.xml.stream.Attribute;
import weblogic.xml.stream.AttributeIterator;
import weblogic.xml.stream.StartElement;
import weblogic.xml.stream.XMLEvent;
import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLName;
import weblogic.xml.stream.XMLStreamException;

/**
 * Builds the schema model from a stream of XML events. Each component keeps its attributes,
 * foreign attributes, namespace declarations and children in document order; the content of
 * documentation and appinfo is kept as raw events. Elements of the XML Schema namespace that the
 * model has no class for (identity constraints) are skipped.
 */
public class XSDParser {
  /** the components made with a no-argument constructor, by element name */
  private static final Map CLASSES = new HashMap();

  static {
    // Each class listed needs a public no-argument constructor and reports its element name
    // through getXMLElementName. The map is keyed by that local name, so if two classes gave the
    // same name, only the later one would remain.
    Class[] classes = {
      XSDElement.class, XSDAttribute.class, XSDComplexType.class, XSDSimpleType.class,
      XSDRestriction.class, XSDExtension.class, XSDList.class, XSDUnion.class,
      XSDSimpleContent.class, XSDComplexContent.class, XSDModelGroupDefn.class,
      XSDAttributeGroup.class, XSDAny.class, XSDAnyAttribute.class, XSDAnnotation.class,
      XSDInclude.class, XSDImport.class, XSDRedefine.class, XSDNotation.class,
      XSDLengthFacet.class, XSDMinLengthFacet.class, XSDMaxLengthFacet.class,
      XSDWhitespaceFacet.class, XSDMaxInclusiveFacet.class, XSDMaxExclusiveFacet.class,
      XSDMinInclusiveFacet.class, XSDMinExclusiveFacet.class, XSDTotalDigitsFacet.class,
      XSDFractionDigitsFacet.class};
    for (int i = 0; i < classes.length; i++) {
      try {
        // The instance is built only to read its element name and is then dropped.
        XSDObject o = (XSDObject) classes[i].newInstance();
        CLASSES.put(o.getXMLElementName().getLocalName(), classes[i]);
      } catch (Exception e) {
        // Throwing from the static initializer makes XSDParser fail to initialize, so no parser
        // ever runs with a partly filled table.
        throw new weblogic.utils.AssertionError("internal error", e);
      }
    }
  }

  /**
   * Package-private, so code outside this package gets a parser through
   * XSDParserFactory.createXSDParser.
   */
  XSDParser() {
  }

  /**
   * Parses a whole document.
   * @return the schema with the start document, the first processing instruction before the
   * schema element (if any) and the end document
   */
  public SchemaDocument parseSchema(XMLInputStream in) throws XMLStreamException, XSDException {
    XSDSchema schema = new XSDSchema();
    // Slot 0 is the start document, slot 1 the first processing instruction before the schema
    // element, and slot 2 the end document; a slot stays null when the stream has no such event.
    XMLEvent[] doc_events = new XMLEvent[3];
    parseDocument(in, schema, doc_events);
    return new SchemaDocument(doc_events[0], doc_events[1], schema, doc_events[2]);
  }

  /** fills the given schema from the document */
  public void parseSchema(XMLInputStream in, XSDSchema schema)
    throws XMLStreamException, XSDException
  {
    // The document-level events gathered in the scratch array are discarded.
    parseDocument(in, schema, new XMLEvent[3]);
  }

  private void parseDocument(XMLInputStream in, XSDSchema schema, XMLEvent[] doc_events)
    throws XMLStreamException, XSDException
  {
    boolean seen_schema = false;
    while (in.hasNext()) {
      XMLEvent e = in.next();
      switch (e.getType()) {
        case XMLEvent.START_DOCUMENT:
          doc_events[0] = e;
          break;
        case XMLEvent.PROCESSING_INSTRUCTION:
          // Only the first processing instruction is kept, and only one that comes before the
          // schema element; any later one is dropped.
          if (doc_events[1] == null && !seen_schema) {
            doc_events[1] = e;
          }
          break;
        case XMLEvent.START_ELEMENT:
          // Any top-level start element other than the schema element ends the parse with an
          // exception.
          if (!SchemaTypes.SCHEMA_ENAME.equals(e.getName())) {
            throw new XSDException("not a schema: the document element is " + e.getName());
          }
          // parseSchemaElement consumes events through the schema's END_ELEMENT, so this loop
          // resumes with whatever follows the document element.
          parseSchemaElement((StartElement) e, in, schema);
          seen_schema = true;
          break;
        case XMLEvent.END_DOCUMENT:
          doc_events[2] = e;
          break;
        default:
          break;
      }
    }
    // An empty stream, or one with no start element, ends here.
    if (!seen_schema) {
      throw new XSDException("not a schema: the document has no schema element");
    }
  }

  private void parseSchemaElement(StartElement se, XMLInputStream in, XSDSchema schema)
    throws XMLStreamException, XSDException
  {
    // The declarations go onto the schema before any child is parsed, and each child gets the
    // schema as its parent.
    addNamespaces(se, schema);
    AttributeIterator itr = se.getAttributes();
    while (itr.hasNext()) {
      Attribute a = itr.next();
      String name = a.getName().getLocalName();
      String v = a.getValue();
      // Tested first because an xml:lang attribute that carries a namespace URI would otherwise
      // fall into the foreign-attribute branch below.
      if (SchemaTypes.XML_LANG.equals(a.getName())) {
        schema.setLanguage(v);
      } else if (a.getName().getNamespaceUri() != null) {
        schema.addAnnotationAttribute(a);
      } else if ("targetNamespace".equals(name)) {
        schema.setTargetNamespace(v);
      } else if ("version".equals(name)) {
        schema.setVersion(v);
      } else if ("elementFormDefault".equals(name)) {
        schema.setElementFormDefault(FormChoice.fromXMLString(v));
      } else if ("attributeFormDefault".equals(name)) {
        schema.setAttributeFormDefault(FormChoice.fromXMLString(v));
      } else if ("blockDefault".equals(name)) {
        schema.setBlockDefault(new BlockSet(v));
      } else if ("finalDefault".equals(name)) {
        schema.setFinalDefault(new DerivationSet(v));
      } else {
        schema.setAttributeValue(name, v);
      }
    }
    // Reads until the schema's own END_ELEMENT. Nested END_ELEMENTs never reach this loop, because
    // parseComponent consumes each child whole. Character data and comments between children are
    // ignored.
    while (true) {
      XMLEvent e = in.next();
      if (e.getType() == XMLEvent.END_ELEMENT) {
        return;
      }
      if (e.getType() != XMLEvent.START_ELEMENT) {
        continue;
      }
      XSDObject c = parseComponent((StartElement) e, in, schema);
      // The first type that matches decides where the component goes. A null result from
      // parseComponent, or a component matching none of these types, is dropped without an error.
      if (c instanceof XSDAnnotation) {
        schema.addAnnotation((XSDAnnotation) c);
      } else if (c instanceof XSDInclusion) {
        schema.addInclusion((XSDInclusion) c);
      } else if (c instanceof XSDElement) {
        schema.addElement((XSDElement) c);
      } else if (c instanceof XSDAnyType) {
        schema.addType((XSDAnyType) c);
      } else if (c instanceof XSDAttribute) {
        schema.addAttribute((XSDAttribute) c);
      } else if (c instanceof XSDAttributeGroup) {
        schema.addAttributeGroup((XSDAttributeGroup) c);
      } else if (c instanceof XSDModelGroupDefn) {
        schema.addModelGroupDefn((XSDModelGroupDefn) c);
      } else if (c instanceof XSDNotation) {
        schema.addNotation((XSDNotation) c);
      }
    }
  }

  /**
   * A default declaration has no prefix and is stored under ""; a prefixed one such as xmlns:tns
   * has prefix xmlns and is stored under its local name, tns.
   */
  private static void addNamespaces(StartElement se, XSDObject o) {
    AttributeIterator itr = se.getNamespaces();
    while (itr.hasNext()) {
      Attribute a = itr.next();
      XMLName n = a.getName();
      o.addNamespace(n.getPrefix() == null ? "" : n.getLocalName(), a.getValue());
    }
  }

  /**
   * Parses the element and its content, with the given parent in place so that QName values
   * resolve. Returns null for an element the model has no class for; its content is skipped.
   */
  private XSDObject parseComponent(StartElement se, XMLInputStream in, XSDObject parent)
    throws XMLStreamException, XSDException
  {
    // Null means either a name outside the XML Schema namespace or a schema element with no model
    // class.
    XSDObject o = create(se.getName(), parent);
    if (o == null) {
      // Reads through the element's matching END_ELEMENT and keeps nothing, which leaves the
      // stream just past the skipped element.
      skipContent(in, null);
      return null;
    }
    o.setParent(parent);
    addNamespaces(se, o);
    AttributeIterator itr = se.getAttributes();
    while (itr.hasNext()) {
      Attribute a = itr.next();
      // Unlike on the schema element, xml:lang gets no special handling here; every namespaced
      // attribute becomes an annotation attribute.
      if (a.getName().getNamespaceUri() == null) {
        o.setAttributeValue(a.getName().getLocalName(), a.getValue());
      } else {
        o.addAnnotationAttribute(a);
      }
    }
    // The raw events are appended in order, with nested tags and text included. The closing
    // END_ELEMENT of the documentation or appinfo element is not among them.
    if (o instanceof XSDAnnotationInfo) {
      skipContent(in, ((XSDAnnotationInfo) o).getStreamElements());
      return o;
    }
    // Text between child elements is dropped; only child elements are parsed.
    while (true) {
      XMLEvent e = in.next();
      if (e.getType() == XMLEvent.END_ELEMENT) {
        return o;
      }
      if (e.getType() == XMLEvent.START_ELEMENT) {
        XSDObject c = parseComponent((StartElement) e, in, o);
        if (c != null) {
          o.addChild(c);
        }
      }
    }
  }

  /** reads up to the end of the current element, keeping the events in between when asked */
  private static void skipContent(XMLInputStream in, List keep) throws XMLStreamException {
    // depth counts the nested elements still open. For the content <a><b/></a>: START a sets it to
    // 1, START b to 2, END b to 1, END a to 0, and the next END_ELEMENT finds 0 and returns. Every
    // event before that one is kept.
    int depth = 0;
    while (true) {
      XMLEvent e = in.next();
      // The post-decrement tests the old value, so only an END_ELEMENT seen at depth 0 ends the
      // skip, and that event is never added to keep.
      if (e.getType() == XMLEvent.END_ELEMENT && depth-- == 0) {
        return;
      }
      if (e.getType() == XMLEvent.START_ELEMENT) {
        depth++;
      }
      if (keep != null) {
        keep.add(e);
      }
    }
  }

  private static XSDObject create(XMLName name, XSDObject parent) throws XSDException {
    // Elements from any other namespace are not modelled, so the caller skips them.
    if (!SchemaTypes.SCHEMA_ENAME.getNamespaceUri().equals(name.getNamespaceUri())) {
      return null;
    }
    String local = name.getLocalName();
    // These names are built from the local name directly rather than through CLASSES; the instance
    // records which of its names it was created for.
    if (XSDModelGroup.SEQUENCE.equals(local) || XSDModelGroup.CHOICE.equals(local)
        || XSDModelGroup.ALL.equals(local)) {
      return new XSDModelGroup(local);
    }
    if (XSDAnnotationInfo.DOCUMENTATION.equals(local) || XSDAnnotationInfo.APPINFO.equals(local)) {
      return new XSDAnnotationInfo(local);
    }
    if ("pattern".equals(local) || "enumeration".equals(local)) {
      return new XSDFacet(local);
    }
    // "restriction" has two models. Under complexContent it becomes XSDComplexContentRestriction;
    // in any other place the CLASSES entry for the name applies, so the parent passed in decides
    // the choice.
    if ("restriction".equals(local) && parent instanceof XSDComplexContent) {
      return new XSDComplexContentRestriction();
    }
    // A name missing from the table, for example an identity constraint, gives null.
    Class c = (Class) CLASSES.get(local);
    try {
      return c == null ? null : (XSDObject) c.newInstance();
    } catch (Exception e) {
      throw new XSDException("cannot create " + local, e);
    }
  }
}
