package weblogic.xml.schema.binding;

/**
 * An error while mapping schemas to Java or Java to schemas.
 */
public class BindingException extends Exception {
  public BindingException(String msg) {
    super(msg);
  }

  /**
   * cause is kept so getCause gives the exception that led to this one.
   */
  public BindingException(String msg, Throwable cause) {
    super(msg, cause);
  }
}
