package weblogic.xml.schema.model;

import weblogic.xml.stream.XMLName;

/**
 * An element declaration or an element reference.
 */
public class XSDElement extends XSDNamedObject implements XSDParticle {
  public XSDElement() {
    super(2, "element");
  }

  /**
   * Null when this is a declaration rather than a reference.
   */
  public XSDElement getRefObject() throws XSDException {
    XMLName ref = getRef();
    return ref == null ? null : getContainingSchema().lookupElement(ref);
  }

  /** the type attribute */
  public XMLName getType() {
    return getXMLNameValue("type");
  }

  /** the type defined inside this element, or null */
  public XSDAnyType getAnonymousType() {
    return (XSDAnyType) findChild(XSDAnyType.class);
  }

  /**
   * The type of the referenced element, the named type, the anonymous type, or else xsd:anyType.
   * Null only when a name does not resolve.
   */
  public XSDAnyType getTypeObject() throws XSDException {
    // A reference takes everything from the referenced element, so a type or anonymous type given
    // here is ignored.
    if (getRef() != null) {
      XSDElement el = getRefObject();
      return el == null ? null : el.getTypeObject();
    }
    XMLName type = getType();
    if (type == null) {
      XSDAnyType anon = getAnonymousType();
      if (anon != null) {
        return anon;
      }
      // No type and no anonymous type means xsd:anyType, looked up like any named type.
      type = SchemaTypes.XSD_ANY_TYPE_ENAME;
    }
    return getContainingSchema().lookupType(type);
  }

  public boolean isNillableDefaulted() {
    return getBooleanValue("nillable");
  }

  /**
   * The form attribute when given; a top-level element is qualified; otherwise the schema's
   * elementFormDefault decides, unqualified when unset.
   */
  public boolean isFormQualifiedResolved() {
    // An element outside any schema uses unqualified as its default.
    XSDSchema s = getContainingSchema();
    return isFormQualified(s != null && s.isElementFormDefaultQualified());
  }
}
