package weblogic.xml.schema.model;

import java.math.BigInteger;
import java.util.Arrays;

/**
 * A facet of a restriction. Each kind has a fixed slot in XSDAnyType.getResolvedFacets; pattern
 * and enumeration facets are plain XSDFacets, the others are instances of their subclass.
 */
public class XSDFacet extends XSDObject {
  /** the facet names by slot; slot 0 is not used */
  static final String[] SLOT_NAMES = {
    null, "length", "minLength", "maxLength", "pattern", "enumeration", "whiteSpace",
    "maxInclusive", "maxExclusive", "minExclusive", "minInclusive", "totalDigits",
    "fractionDigits"};

  static final int ENUMERATION_SLOT = 5;

  private final int slot;

  /** facet_type is the facet's element name, for example "pattern" */
  public XSDFacet(String facet_type) {
    // Type code is 40 plus the slot, for example 45 for enumeration; an unknown name throws before
    // the object is built.
    super(40 + slotOf(facet_type), facet_type);
    slot = slotOf(facet_type);
  }

  private static int slotOf(String facet_type) {
    int slot = Arrays.asList(SLOT_NAMES).indexOf(facet_type);
    // indexOf gives -1 for an unknown name and 0 for null, since slot 0 holds null; both are
    // rejected.
    if (slot < 1) {
      throw new IllegalArgumentException("unknown facet: " + facet_type);
    }
    return slot;
  }

  int getSlot() {
    return slot;
  }

  /** the facet's element name, for example "maxInclusive" */
  public String getFacetTypeString() {
    return SLOT_NAMES[slot];
  }

  public String getValue() {
    return getStringValue("value");
  }

  public void setValue(String v) {
    setAttributeValue("value", v);
  }

  /** the value of a length or digits facet */
  public BigInteger getNumericValue() {
    // Null when value is absent; a value that is not an integer throws NumberFormatException.
    return getBigIntegerValue("value");
  }
}
