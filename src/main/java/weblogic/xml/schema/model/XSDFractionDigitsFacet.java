/*
 * A fractionDigits facet: slot 12 in XSDFacet.SLOT_NAMES, so type code 40 + 12 = 52.
 */
package weblogic.xml.schema.model;

public class XSDFractionDigitsFacet extends XSDFacet {
  public XSDFractionDigitsFacet() {
    super("fractionDigits");
  }
}
