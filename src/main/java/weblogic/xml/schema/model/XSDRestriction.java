package weblogic.xml.schema.model;

/**
 * A restriction in a simple type or in simple content.
 */
public class XSDRestriction extends XSDDerivation {
  /**
   * Also the base of XSDComplexContentRestriction, so isRestriction holds for both.
   */
  public XSDRestriction() {
    super(18, "restriction");
  }
}
