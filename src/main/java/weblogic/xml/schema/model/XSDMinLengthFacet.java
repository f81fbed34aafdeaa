/*
 * A minLength facet: slot 2 in XSDFacet.SLOT_NAMES, so type code 40 + 2 = 42.
 */
package weblogic.xml.schema.model;

public class XSDMinLengthFacet extends XSDFacet {
  public XSDMinLengthFacet() {
    super("minLength");
  }
}
