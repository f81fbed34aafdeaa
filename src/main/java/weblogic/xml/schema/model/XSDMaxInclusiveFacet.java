/*
 * A maxInclusive facet: slot 7 in XSDFacet.SLOT_NAMES, so type code 40 + 7 = 47.
 */
package weblogic.xml.schema.model;

public class XSDMaxInclusiveFacet extends XSDFacet {
  public XSDMaxInclusiveFacet() {
    super("maxInclusive");
  }
}
