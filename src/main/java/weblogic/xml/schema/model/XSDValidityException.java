package weblogic.xml.schema.model;

/**
 * A schema that breaks a rule of XML Schema, such as an import whose namespace does not match.
 */
public class XSDValidityException extends XSDException {
  /**
   * A subclass of XSDException, so code catching that also catches this.
   */
  public XSDValidityException(String msg) {
    super(msg);
  }
}
