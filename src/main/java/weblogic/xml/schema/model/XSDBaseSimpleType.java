package weblogic.xml.schema.model;

import java.util.List;

import weblogic.xml.stream.XMLName;

/**
 * The common base of simple types. Instances of this class itself are the built-in simple types
 * of SchemaForSchema; user simple types are XSDSimpleTypes.
 */
public class XSDBaseSimpleType extends XSDAnyType {
  private XMLName baseType;
  private SimpleTypeVariety variety;

  protected XSDBaseSimpleType() {
    super(7, "simpleType");
  }

  /** a built-in type; whitespace is the value of its whiteSpace facet, or null */
  XSDBaseSimpleType(String name, XMLName base, SimpleTypeVariety variety, String whitespace) {
    this();
    setName(name);
    this.baseType = base;
    this.variety = variety;
    // Only a given value becomes a facet; with null, getResolvedFacets takes the whiteSpace slot
    // from the base.
    if (whitespace != null) {
      XSDFacet f = new XSDWhitespaceFacet();
      f.setValue(whitespace);
      addChild(f);
    }
  }

  public XMLName getBaseType() throws XSDException {
    return baseType;
  }

  public SimpleTypeVariety getVariety() throws XSDException {
    return variety;
  }

  protected List getFacets() {
    return findChildren(XSDFacet.class);
  }

  /**
   * The built-in primitive this atomic type derives from (the type below xsd:anySimpleType); for
   * list and union types, and for xsd:anySimpleType itself, xsd:anySimpleType.
   */
  public XSDBaseSimpleType getBasePrimitiveTypeObject() throws XSDException {
    XSDBaseSimpleType t = this;
    while (true) {
      XSDAnyType base = t.getBaseTypeObject();
      // The walk stops when the base is missing or not a simple type, as for xsd:anySimpleType,
      // whose base is xsd:anyType.
      if (!(base instanceof XSDBaseSimpleType)) {
        return t;
      }
      if (SchemaTypes.XSD_ANY_SIMPLE_TYPE_ENAME.equals(base.getXMLName())) {
        // For example, xsd:int walks through long and integer to decimal, whose base is
        // anySimpleType, so decimal is returned. A list type directly under anySimpleType returns
        // anySimpleType.
        return t.getVariety() == SimpleTypeVariety.ATOMIC ? t : (XSDBaseSimpleType) base;
      }
      t = (XSDBaseSimpleType) base;
    }
  }
}
