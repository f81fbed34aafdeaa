/*
 * A totalDigits facet: slot 11 in XSDFacet.SLOT_NAMES, so type code 40 + 11 = 51.
 */
package weblogic.xml.schema.model;

public class XSDTotalDigitsFacet extends XSDFacet {
  public XSDTotalDigitsFacet() {
    super("totalDigits");
  }
}
