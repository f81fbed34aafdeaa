package weblogic.utils;

/**
 * Debug assertions and debug output.
 */
public final class Debug {
  private Debug() {}

  /** throws an AssertionError when the condition is false */
  public static void assertion(boolean condition) {
    if (!condition) {
      // This package's AssertionError, thrown whether or not JVM assertions are enabled.
      throw new AssertionError("assertion failed");
    }
  }

  /** prints a debug line to standard error */
  public static void say(String msg) {
    System.err.println("<Debug> " + msg);
  }
}
