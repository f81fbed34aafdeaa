package weblogic.xml.schema.model;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import weblogic.xml.stream.Attribute;
import weblogic.xml.stream.AttributeIterator;
import weblogic.xml.stream.XMLName;
import weblogic.xml.stream.events.AttributeIteratorImpl;

/**
 * The base of every schema component. It keeps the parent link, the namespace declarations made
 * on the component, its schema attributes, its foreign (annotation) attributes and its children,
 * each in document order. An annotation, when there is one, is the first child.
 */
public abstract class XSDObject implements Cloneable {
  /**
   * The xml prefix is bound to this URI without any declaration, so lookups answer it directly.
   */
  static final String XML_NAMESPACE_URI = "http://www.w3.org/XML/1998/namespace";

  /**
   * Attributes whose values are QNames. Their values are kept as XMLNames, resolved against the
   * namespaces in scope when they are set.
   */
  private static final Set QNAME_ATTRIBUTES = new HashSet(Arrays.asList(new String[] {
    "type", "ref", "base", "itemType", "substitutionGroup"}));

  private final int typeCode;
  private final XMLName xsdTypeName;
  private XSDObject parent;
  private Map namespaceMap = new LinkedHashMap();   // prefix ("" for the default) -> uri
  private Map attributeMap = new LinkedHashMap();   // name -> String or XMLName
  private List annotationAttributes = new ArrayList();
  private List children = new ArrayList();

  /** for XSDSchema, which gives its own type code and element name */
  protected XSDObject() {
    // getXSDTypeName returns null here, so a subclass using this constructor must supply its own
    // name before getXMLElementName is called.
    this(0, null);
  }

  /** element_name is the local name of the element in the XML Schema namespace */
  protected XSDObject(int type_code, String element_name) {
    typeCode = type_code;
    xsdTypeName = element_name == null ? null : SchemaTypes.xsdName(element_name);
  }

  public int getTypeCode() {
    return typeCode;
  }

  /**
   * The element name this object is written out under.
   */
  protected XMLName getXSDTypeName() {
    return xsdTypeName;
  }

  public XSDObjectIterator getChildren() {
    return new XSDSchema.ChildItrFromList(children);
  }

  /**
   * Every child in document order; without the annotation of this object (see getAnnotation)
   * unless with_annotation is true.
   */
  public XSDObjectIterator getChildren(boolean with_annotation) {
    // Works on a copy, so this object's own children are not changed.
    XSDAnnotation ann = getAnnotation();
    if (with_annotation || ann == null) {
      return getChildren();
    }
    List l = new ArrayList(children);
    l.remove(ann);
    return new XSDSchema.ChildItrFromList(l);
  }

  /** appends a child in document order and makes this object its parent */
  public void addChild(XSDObject child) {
    // A child that is already elsewhere also stays in its old parent's list; only the parent link
    // moves.
    children.add(child);
    child.setParent(this);
  }

  public XSDObject getParent() {
    return parent;
  }

  public void setParent(XSDObject p) {
    parent = p;
  }

  /** the nearest schema above this object */
  public XSDSchema getContainingSchema() {
    return XSDSchema.getSchema(this);
  }

  public XSDAnnotation getAnnotation() {
    return (XSDAnnotation) findChild(XSDAnnotation.class);
  }

  /** the first child that is an instance of c, or null */
  protected XSDObject findChild(Class c) {
    Iterator itr = children.iterator();
    while (itr.hasNext()) {
      Object o = itr.next();
      if (c.isInstance(o)) {
        return (XSDObject) o;
      }
    }
    return null;
  }

  /** every child that is an instance of c, in document order */
  protected List findChildren(Class c) {
    List l = new ArrayList();
    Iterator itr = children.iterator();
    while (itr.hasNext()) {
      Object o = itr.next();
      if (c.isInstance(o)) {
        l.add(o);
      }
    }
    return l;
  }

  // ---- namespaces

  /** the declarations made on this object, prefix ("" for the default namespace) to URI */
  public Map getNamespaceMap() {
    return namespaceMap;
  }

  public void addNamespace(String prefix, String uri) {
    // A null prefix is stored as "" so the default namespace has a single key. Binding the same
    // prefix again replaces the URI but keeps its place in the order.
    namespaceMap.put(prefix == null ? "" : prefix, uri);
  }

  /** the URI bound to the prefix here or on an ancestor; a null prefix asks for the default */
  public String getURIUsingParents(String prefix) {
    String p = prefix == null ? "" : prefix;
    // xml needs no declaration and cannot be rebound, so it is answered before the walk.
    if ("xml".equals(p)) {
      return XML_NAMESPACE_URI;
    }
    // The nearest declaration wins; containsKey, not a null from get, is used so that a binding to
    // null still hides an outer one.
    for (XSDObject o = this; o != null; o = o.getParent()) {
      if (o.namespaceMap.containsKey(p)) {
        return (String) o.namespaceMap.get(p);
      }
    }
    // Null when the prefix is unbound, including an undeclared default namespace.
    return null;
  }

  /** a prefix bound to the URI in scope here ("" for the default namespace), or null */
  protected String getPrefixUsingParents(String uri) {
    if (uri == null) {
      return null;
    }
    if (XML_NAMESPACE_URI.equals(uri)) {
      return "xml";
    }
    // Walks outward, and within one object in declaration order, so the first matching prefix on
    // the nearest declaring object is chosen.
    for (XSDObject o = this; o != null; o = o.getParent()) {
      Iterator itr = o.namespaceMap.entrySet().iterator();
      while (itr.hasNext()) {
        Map.Entry e = (Map.Entry) itr.next();
        String p = (String) e.getKey();
        // a prefix rebound nearer to this object does not count
        if (uri.equals(e.getValue()) && uri.equals(getURIUsingParents(p))) {
          return p;
        }
      }
    }
    return null;
  }

  /** a name without a namespace gets the URI bound to its prefix here */
  public XMLName fillURIUsingParents(XMLName name) {
    // A name that already has a namespace is returned unchanged, prefix included.
    if (name.getNamespaceUri() != null) {
      return name;
    }
    return new ExpName(getURIUsingParents(name.getPrefix()), name.getLocalName(),
                       name.getPrefix());
  }

  /** resolves a "prefix:local" value against the namespaces in scope */
  protected XMLName resolveQName(String qname) {
    // With no colon idx is -1, so the whole string is the local name and the default namespace
    // applies. Example: "xsd:string" gives prefix "xsd" and local name "string". An unbound prefix
    // gives a null URI, not an error.
    int idx = qname.indexOf(':');
    String prefix = idx < 0 ? null : qname.substring(0, idx);
    return new ExpName(getURIUsingParents(prefix), qname.substring(idx + 1), prefix);
  }

  /**
   * Writes the name as XML. A trusted prefix is kept; otherwise the prefix bound to the name's
   * namespace in scope here is used, when there is one.
   */
  protected String getXMLNameAsXML(XMLName name, boolean trust_prefixs) {
    String prefix = name.getPrefix();
    // A prefix that is untrusted or missing is replaced only when a binding is found; otherwise
    // the stored prefix is written as it is.
    if (!trust_prefixs || prefix == null) {
      String p = getPrefixUsingParents(name.getNamespaceUri());
      if (p != null) {
        prefix = p;
      }
    }
    // An empty prefix means the default namespace, so only the local name is written.
    if (prefix == null || prefix.length() == 0) {
      return name.getLocalName();
    }
    return prefix + ":" + name.getLocalName();
  }

  /** the name of this object's element, with the prefix bound to its namespace here */
  public XMLName getXMLElementName() {
    XMLName n = getXSDTypeName();
    // The prefix is null when the namespace of this element is not declared in scope.
    return new ExpName(n.getNamespaceUri(), n.getLocalName(),
                       getPrefixUsingParents(n.getNamespaceUri()));
  }

  // ---- attributes

  /**
   * Sets a schema attribute, or removes it when the value is null. A QName attribute given as a
   * string is resolved now, so the namespaces and the parent must be in place first.
   */
  public void setAttributeValue(String name, Object value) {
    // A null value removes the attribute, so null is never stored and a null from a getter always
    // means absent.
    if (value == null) {
      attributeMap.remove(name);
      return;
    }
    // Resolved once, against the namespaces in scope now; declarations added later do not change
    // it. An XMLName value is stored as given.
    if (value instanceof String && QNAME_ATTRIBUTES.contains(name)) {
      value = resolveQName((String) value);
    }
    attributeMap.put(name, value);
  }

  protected String getStringValue(String name) {
    Object v = attributeMap.get(name);
    if (v instanceof XMLName) {
      // A QName attribute is written back with its own prefix, taken as trusted.
      return getXMLNameAsXML((XMLName) v, true);
    }
    // Stored values must be Strings or XMLNames; any other type fails this cast.
    return (String) v;
  }

  protected XMLName getXMLNameValue(String name) {
    // Only QName attributes hold XMLNames; a plain string stored under another name fails this
    // cast.
    return (XMLName) attributeMap.get(name);
  }

  /** true for "true" or "1"; false when absent */
  protected boolean getBooleanValue(String name) {
    String v = getStringValue(name);
    // The value is trimmed; any other value, such as "yes", is false.
    return v != null && ("true".equals(v.trim()) || "1".equals(v.trim()));
  }

  protected BigInteger getBigIntegerValue(String name) {
    String v = getStringValue(name);
    // The value is trimmed; a value that is not an integer throws NumberFormatException.
    return v == null ? null : new BigInteger(v.trim());
  }

  // ---- occurrence bounds, for the particles

  /** null when minOccurs is absent, which means 1 */
  public BigInteger getMinOccurs() {
    return getBigIntegerValue("minOccurs");
  }

  /** null when maxOccurs is absent (1) or unbounded */
  public BigInteger getMaxOccurs() {
    // Checked first, since "unbounded" would not parse as a BigInteger.
    return isMaxUnbounded() ? null : getBigIntegerValue("maxOccurs");
  }

  public boolean isMaxUnbounded() {
    // Compared without trimming, unlike the numeric getters.
    return "unbounded".equals(getStringValue("maxOccurs"));
  }

  /** the foreign attributes, such as wsdl:arrayType */
  public AttributeIterator getAnnotationAttributes() {
    return new AttributeIteratorImpl(annotationAttributes);
  }

  public void addAnnotationAttribute(Attribute att) {
    // Kept apart from the schema attributes and written after them.
    annotationAttributes.add(att);
  }

  /**
   * Adds this object's schema attributes to l. Subclasses with attributes of their own add them
   * after these.
   */
  protected void getSubAttributes(List l, boolean trust_prefixs) {
    // Follows the map's insertion order, so attributes are written in the order first set; setting
    // one again keeps its place.
    Iterator itr = attributeMap.entrySet().iterator();
    while (itr.hasNext()) {
      Map.Entry e = (Map.Entry) itr.next();
      Object v = e.getValue();
      String s = v instanceof XMLName ? getXMLNameAsXML((XMLName) v, trust_prefixs) : (String) v;
      l.add(new XSDObjectAttribute((String) e.getKey(), s));
    }
  }

  public AttributeIterator getAttributeIterator(boolean trust_prefixs,
                                                boolean with_namespaces,
                                                boolean with_annotation_attrs) {
    List l = new ArrayList();
    // Written in this order: xmlns declarations, then schema attributes, then foreign attributes.
    if (with_namespaces) {
      getNamespaceAttributes(l);
    }
    getSubAttributes(l, trust_prefixs);
    if (with_annotation_attrs) {
      l.addAll(annotationAttributes);
    }
    return new AttributeIteratorImpl(l);
  }

  /** the namespace declarations as xmlns attributes */
  public AttributeIterator getNamespaceAttributeIterator() {
    List l = new ArrayList();
    getNamespaceAttributes(l);
    return new AttributeIteratorImpl(l);
  }

  private void getNamespaceAttributes(List l) {
    Iterator itr = namespaceMap.entrySet().iterator();
    while (itr.hasNext()) {
      Map.Entry e = (Map.Entry) itr.next();
      String p = (String) e.getKey();
      // The default namespace, stored under "", becomes a plain xmlns attribute.
      l.add(new XSDObjectAttribute(p.length() == 0 ? "xmlns" : "xmlns:" + p,
                                   (String) e.getValue()));
    }
  }

  /**
   * Copies the attributes and namespaces, and clones every child. The parent stays as it is until
   * the copy is added somewhere.
   */
  public Object clone() {
    try {
      XSDObject o = (XSDObject) super.clone();
      // The maps and lists are copied, so changes to the clone do not reach this object; the
      // attribute values and the foreign Attribute objects are shared.
      o.namespaceMap = new LinkedHashMap(namespaceMap);
      o.attributeMap = new LinkedHashMap(attributeMap);
      o.annotationAttributes = new ArrayList(annotationAttributes);
      // addChild makes the copy the parent of each cloned child, so the copied subtree points only
      // within itself.
      o.children = new ArrayList(children.size());
      Iterator itr = children.iterator();
      while (itr.hasNext()) {
        o.addChild((XSDObject) ((XSDObject) itr.next()).clone());
      }
      return o;
    } catch (CloneNotSupportedException e) {
      // Cannot happen, since this class implements Cloneable.
      throw new weblogic.utils.AssertionError("internal error", e);
    }
  }

  /** the unqualified class name */
  public String toString() {
    String n = getClass().getName();
    // Example: weblogic.xml.schema.model.XSDElement gives "XSDElement".
    return n.substring(n.lastIndexOf('.') + 1);
  }
}
