package weblogic.xml.schema.model;

import weblogic.xml.stream.XMLName;

/**
 * An attribute declaration or an attribute reference.
 */
public class XSDAttribute extends XSDNamedObject {
  public XSDAttribute() {
    super(3, "attribute");
  }

  public XSDAttribute getRefObject() throws XSDException {
    XMLName ref = getRef();
    return ref == null ? null : getContainingSchema().lookupAttribute(ref);
  }

  /**
   * The type of the referenced attribute, the named type, the simple type defined inside, or else
   * xsd:anySimpleType. Null only when a name does not resolve.
   */
  public XSDAnyType getTypeObject() throws XSDException {
    // A reference takes its type from the declaration it names; its own type attribute and
    // children are not consulted.
    if (getRef() != null) {
      XSDAttribute att = getRefObject();
      return att == null ? null : att.getTypeObject();
    }
    XMLName type = getXMLNameValue("type");
    if (type == null) {
      // An inline type is used only when there is no type attribute.
      XSDAnyType anon = (XSDAnyType) findChild(XSDAnyType.class);
      if (anon != null) {
        return anon;
      }
      type = SchemaTypes.XSD_ANY_SIMPLE_TYPE_ENAME;
    }
    return getContainingSchema().lookupType(type);
  }

  /**
   * The form attribute when given; a top-level attribute is qualified; otherwise the schema's
   * attributeFormDefault decides, unqualified when unset.
   */
  public boolean isFormQualifiedResolved() {
    XSDSchema s = getContainingSchema();
    // The schema default passed in is false when the attribute has no containing schema.
    return isFormQualified(s != null && s.isAttributeFormDefaultQualified());
  }


  public boolean hasDefault() {
    return getStringValue("default") != null;
  }

  public boolean isFixed() {
    return getStringValue("fixed") != null;
  }

  /** the default or the fixed value */
  public String getValueConstraintValue() {
    // When both default and fixed are present, default wins.
    return hasDefault() ? getStringValue("default") : getStringValue("fixed");
  }

  /** null when the use attribute is absent, which means optional */
  public AttributeUse getUse() {
    return AttributeUse.fromXMLString(getStringValue("use"));
  }
}
