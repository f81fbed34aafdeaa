package weblogic.xml.schema.model;

import java.util.List;

import weblogic.xml.stream.XMLName;

/**
 * A simple type defined in a schema: a restriction, a list or a union.
 */
public class XSDSimpleType extends XSDBaseSimpleType {
  public XSDSimpleType() {
  }

  private XSDRestriction getRestriction() {
    return (XSDRestriction) findChild(XSDRestriction.class);
  }

  /** the restriction's base; xsd:anySimpleType for a list or a union */
  public XMLName getBaseType() {
    XSDRestriction r = getRestriction();
    // A restriction with an inline base gives null here; getBaseTypeObject finds that base.
    return r == null ? SchemaTypes.XSD_ANY_SIMPLE_TYPE_ENAME : r.getBase();
  }

  /** the named base, or the simple type defined inside the restriction */
  public XSDAnyType getBaseTypeObject() throws XSDException {
    XSDRestriction r = getRestriction();
    // An inline base is the restriction's own simpleType child and is not looked up.
    if (r != null && r.getBase() == null) {
      return (XSDAnyType) r.findChild(XSDAnyType.class);
    }
    return super.getBaseTypeObject();
  }

  /** list or union from the child; a restriction has the variety of its base */
  public SimpleTypeVariety getVariety() throws XSDException {
    // List is checked before union, so a type with both reports list.
    if (findChild(XSDList.class) != null) {
      return SimpleTypeVariety.LIST;
    }
    if (findChild(XSDUnion.class) != null) {
      return SimpleTypeVariety.UNION;
    }
    // A restriction follows its base chain; a base that is not a simple type, or no base at all,
    // counts as atomic.
    XSDAnyType base = getBaseTypeObject();
    return base instanceof XSDBaseSimpleType ? ((XSDBaseSimpleType) base).getVariety()
      : SimpleTypeVariety.ATOMIC;
  }

  /** the list of this type, or of the list type it restricts; null when there is none */
  public XSDList getListResolved() throws XSDException {
    XSDList list = (XSDList) findChild(XSDList.class);
    // A restriction of a list type reports its base's list, following the chain as far as it goes.
    if (list == null && getBaseTypeObject() instanceof XSDSimpleType) {
      return ((XSDSimpleType) getBaseTypeObject()).getListResolved();
    }
    return list;
  }

  protected List getFacets() {
    XSDRestriction r = getRestriction();
    // Only a restriction's facets count here; a list or a union uses the inherited lookup.
    return r == null ? super.getFacets() : r.findChildren(XSDFacet.class);
  }
}
