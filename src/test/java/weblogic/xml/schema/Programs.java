package weblogic.xml.schema;

import java.io.File;
import java.io.InputStream;

/**
 * Runs a program's main class in a JVM of its own, as the README starts it.
 */
public final class Programs {
  private Programs() {}

  /**
   * Runs the class in the directory with the test classpath; standard output and error go to out.
   * @return the exit status
   */
  public static int run(File dir, StringBuffer out, Class main, String[] args) throws Exception {
    // Four fixed entries (java, -cp, classpath, class name), then the arguments.
    String[] cmd = new String[4 + args.length];
    // The JVM running the tests, with the same classpath.
    cmd[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
    cmd[1] = "-cp";
    cmd[2] = System.getProperty("java.class.path");
    cmd[3] = main.getName();
    System.arraycopy(args, 0, cmd, 4, args.length);
    // Error is merged into output and read to end of stream before waitFor, so a full pipe cannot
    // stall the child.
    Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
    InputStream in = p.getInputStream();
    for (int c = in.read(); c >= 0; c = in.read()) {
      // Each byte becomes one char, with no charset decoding.
      out.append((char) c);
    }
    return p.waitFor();
  }
}
