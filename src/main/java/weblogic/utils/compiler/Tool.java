package weblogic.utils.compiler;

import weblogic.utils.Getopt2;

/**
 * A command-line tool: run parses the arguments, then calls prepare and runBody.
 */
public abstract class Tool {
  protected final Getopt2 opts = new Getopt2();
  private final String[] args;

  protected Tool(String[] args) {
    this.args = args;
  }

  public abstract void prepare() throws Exception;

  public abstract void runBody() throws Exception;

  /**
   * A bad option prints the usage message and ends the program with exit status 1.
   */
  public void run() throws Exception {
    try {
      // Only names registered in opts before run are accepted, so subclasses register them first,
      // for example in their constructor.
      opts.grab(args);
    } catch (IllegalArgumentException e) {
      System.err.println(e.getMessage());
      System.err.println("Usage: java " + getClass().getName() + " [options]");
      System.exit(1);
    }
    // Reached only once every argument was read; prepare always comes before runBody.
    prepare();
    runBody();
  }
}
