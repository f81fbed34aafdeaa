package weblogic.xml.schema.model;

/**
 * An include of a schema of the same namespace, or of none.
 */
public class XSDInclude extends XSDInclusion {
  /**
   * Has no namespace attribute of its own, only the schemaLocation.
   */
  public XSDInclude() {
    super(32, "include");
  }
}
