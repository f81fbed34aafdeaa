package weblogic.xml.schema.model;

/**
 * The common base of simpleContent and complexContent.
 */
public abstract class XSDContent extends XSDObject {
  protected XSDContent(int type_code, String element_name) {
    super(type_code, element_name);
  }

  /** the restriction or extension; null when there is none */
  public XSDDerivation getDerivation() {
    // Only the first derivation child counts; any later one is ignored.
    return (XSDDerivation) findChild(XSDDerivation.class);
  }

  /**
   * False when there is no derivation, as is isExtension.
   */
  public boolean isRestriction() {
    return getDerivation() instanceof XSDRestriction;
  }

  public boolean isExtension() {
    return getDerivation() instanceof XSDExtension;
  }
}
