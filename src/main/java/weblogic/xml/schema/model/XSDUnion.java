package weblogic.xml.schema.model;

/**
 * The union of a simple type.
 */
public class XSDUnion extends XSDObject {
  /**
   * Its presence makes the simple type's variety UNION, unless the type also has a list.
   */
  public XSDUnion() {
    super(21, "union");
  }
}
