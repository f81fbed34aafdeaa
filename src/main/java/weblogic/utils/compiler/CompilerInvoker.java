package weblogic.utils.compiler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.tools.ToolProvider;

import weblogic.utils.Getopt2;

/**
 * Compiles Java sources: with the JDK's compiler in this process, or with the command of the
 * "compiler" option. The options are read when compile runs: "classpath" (this program's
 * classpath when absent) and the "keepgenerated" flag (without it the sources are deleted once
 * compiled). The classes go to the target directory when one is set, else beside their sources.
 */
public class CompilerInvoker {
  private final Getopt2 opts;
  private String targetDirectory;
  private boolean noExit = false;

  public CompilerInvoker(Getopt2 opts) {
    this.opts = opts;
  }

  /** true: a failed compile throws; false: it ends the program */
  public void setNoExit(boolean v) {
    noExit = v;
  }

  public void overrideTargetDirectory(String dir) {
    targetDirectory = dir;
  }

  /** compiles the source files (their paths) */
  public void compile(List files) throws Exception {
    List args = new ArrayList();
    String classpath = opts.getOption("classpath");
    args.add("-classpath");
    // Both compilers get the same arguments, so a compiler command must accept javac's -classpath
    // and -d.
    args.add(classpath == null ? System.getProperty("java.class.path") : classpath);
    if (targetDirectory != null) {
      args.add("-d");
      args.add(targetDirectory);
    }
    args.addAll(files);
    String command = opts.getOption("compiler");
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    int status;
    if (command != null) {
      // The command goes first, making every other entry its argument.
      args.add(0, command);
      Process p = new ProcessBuilder(args).redirectErrorStream(true).start();
      // The output is drained before waitFor, so a process that fills its pipe cannot block on it.
      p.getInputStream().transferTo(out);
      status = p.waitFor();
    } else {
      status = ToolProvider.getSystemJavaCompiler().run(
        null, out, out, (String[]) args.toArray(new String[args.size()]));
    }
    if (status != 0) {
      System.err.print(out.toString());
      if (!noExit) {
        // Ends the program here; the throw below is reached only with noExit set.
        System.exit(status);
      }
      throw new CodeGenerationException("compilation failed: " + out);
    }
    // Sources are deleted only after a successful compile; a failed one keeps them.
    if (!opts.getBooleanOption("keepgenerated")) {
      for (Iterator itr = files.iterator(); itr.hasNext(); ) {
        new File((String) itr.next()).delete();
      }
    }
  }
}
