/*
 * A maxExclusive facet: slot 8 in XSDFacet.SLOT_NAMES, so type code 40 + 8 = 48.
 */
package weblogic.xml.schema.model;

public class XSDMaxExclusiveFacet extends XSDFacet {
  public XSDMaxExclusiveFacet() {
    super("maxExclusive");
  }
}
