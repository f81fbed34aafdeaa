package weblogic.xml.schema.model;

/**
 * An annotation; its children are documentation and appinfo.
 */
public class XSDAnnotation extends XSDObject {
  /**
   * Has no state of its own; its content lives entirely in its children.
   */
  public XSDAnnotation() {
    super(12, "annotation");
  }
}
