package weblogic.utils;

/**
 * An internal error: a case that cannot happen, or one that is not supported.
 */
public class AssertionError extends Error {
  /**
   * Extends Error, so callers need neither declare nor catch it.
   */
  public AssertionError(String msg) {
    super(msg);
  }

  public AssertionError(String msg, Throwable cause) {
    super(msg, cause);
  }
}
