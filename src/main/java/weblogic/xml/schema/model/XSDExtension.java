package weblogic.xml.schema.model;

/**
 * An extension in simple or complex content.
 */
public class XSDExtension extends XSDDerivation {
  /**
   * An extension's content type and attributes also draw on its base type.
   */
  public XSDExtension() {
    super(19, "extension");
  }
}
