/*
 * A minInclusive facet: slot 10 in XSDFacet.SLOT_NAMES, so type code 40 + 10 = 50.
 */
package weblogic.xml.schema.model;

public class XSDMinInclusiveFacet extends XSDFacet {
  public XSDMinInclusiveFacet() {
    super("minInclusive");
  }
}
