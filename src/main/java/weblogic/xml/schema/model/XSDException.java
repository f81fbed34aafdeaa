package weblogic.xml.schema.model;

/**
 * A schema error: an unknown name, a missing import or a document that is not a schema.
 */
public class XSDException extends Exception {
  public XSDException(String msg) {
    super(msg);
  }

  /**
   * Wraps a lower-level failure so callers deal with one checked type.
   */
  public XSDException(String msg, Throwable cause) {
    super(msg, cause);
  }
}
