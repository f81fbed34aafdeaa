package weblogic.utils.compiler;

/**
 * A failure while expanding a template.
 */
public class CodeGenerationException extends Exception {
  public CodeGenerationException(String msg) {
    super(msg);
  }

  /**
   * Carries what a generator method threw while a template was parsed.
   */
  public CodeGenerationException(Throwable cause) {
    super(cause);
  }
}
