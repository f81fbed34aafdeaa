/*
 * A maxLength facet: slot 3 in XSDFacet.SLOT_NAMES, so type code 40 + 3 = 43.
 */
package weblogic.xml.schema.model;

public class XSDMaxLengthFacet extends XSDFacet {
  public XSDMaxLengthFacet() {
    super("maxLength");
  }
}
