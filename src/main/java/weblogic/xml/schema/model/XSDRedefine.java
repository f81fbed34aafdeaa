package weblogic.xml.schema.model;

/**
 * A redefine; it is kept, but its redefinitions are not applied.
 */
public class XSDRedefine extends XSDInclusion {
  /**
   * Only its location is read; its redefinitions change no type.
   */
  public XSDRedefine() {
    super(34, "redefine");
  }
}
