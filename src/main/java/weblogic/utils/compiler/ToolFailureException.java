package weblogic.utils.compiler;

/**
 * A tool run that failed.
 */
public class ToolFailureException extends Exception {
  /**
   * Checked, so every caller of a failing tool must handle or declare it.
   */
  public ToolFailureException(String msg) {
    super(msg);
  }
}
