/*
 * A minExclusive facet: slot 9 in XSDFacet.SLOT_NAMES, so type code 40 + 9 = 49.
 */
package weblogic.xml.schema.model;

public class XSDMinExclusiveFacet extends XSDFacet {
  public XSDMinExclusiveFacet() {
    super("minExclusive");
  }
}
