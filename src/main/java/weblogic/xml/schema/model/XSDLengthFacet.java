/*
 * A length facet: slot 1 in XSDFacet.SLOT_NAMES, so type code 40 + 1 = 41.
 */
package weblogic.xml.schema.model;

public class XSDLengthFacet extends XSDFacet {
  public XSDLengthFacet() {
    super("length");
  }
}
