package weblogic.utils.compiler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import weblogic.utils.Getopt2;

/**
 * Generates source files from templates. A template is a resource beside the generator's class.
 * Its text is copied to the output, with each "${name}" replaced by what the generator's public
 * no-argument method of that name returns. The lines from "#rule name" to "#end" are not copied:
 * they hold the production rule of that name, which the generator's methods fetch with
 * getProductionRule and expand with parse.
 */
public abstract class CodeGenerator {
  private String rootDirectoryName = ".";
  /**
   * Each template is read once per generator; later outputs of it reuse the cached text and rules.
   */
  private final Map templates = new HashMap();   // template file name -> String[] {text, rules}
  private Map currentRules;

  public CodeGenerator(Getopt2 opts) {
  }

  /** the directory below which the outputs are written, in the folders of their packages */
  public void setRootDirectoryName(String dir) {
    rootDirectoryName = dir == null ? "." : dir;
  }

  /** the outputs (CodeGenerator.Output) for the inputs */
  public abstract Enumeration outputs(List inputs) throws Exception;

  /** called before the template of the output is expanded */
  protected abstract void prepare(Output output);

  /**
   * Expands the template of every output and writes the file.
   * @return the paths of the files written
   */
  public Collection generate(List inputs) throws Exception {
    List files = new ArrayList();
    Enumeration e = outputs(inputs);
    while (e.hasMoreElements()) {
      Output out = (Output) e.nextElement();
      // Runs before loadTemplate sets currentRules, so getProductionRule here sees the previous
      // output's rules, or none for the first output.
      prepare(out);
      String text = loadTemplate(out.getTemplate());
      String pkg = out.getPackage();
      // A null or empty package writes the file straight into the root directory.
      File dir = pkg == null || pkg.length() == 0 ? new File(rootDirectoryName)
        : new File(rootDirectoryName, pkg.replace('.', File.separatorChar));
      dir.mkdirs();
      File f = new File(dir, out.getOutputFile());
      // Written as UTF-8 whatever the platform's default encoding.
      Writer w = new OutputStreamWriter(new FileOutputStream(f), "UTF-8");
      try {
        w.write(parse(text));
      } finally {
        w.close();
      }
      files.add(f.getPath());
    }
    return files;
  }

  /** reads the template, keeping its rules as the current ones; returns the rest of its text */
  private String loadTemplate(String name) throws IOException, CodeGenerationException {
    Object[] t = (Object[]) templates.get(name);
    if (t == null) {
      InputStream in = getClass().getResourceAsStream(name);
      if (in == null) {
        throw new CodeGenerationException("no template " + name + " beside " + getClass().getName());
      }
      String[] lines;
      try {
        // The -1 limit keeps a trailing empty string, so "a\nb\n" splits into "a", "b", "" and is
        // rebuilt below as "a\nb\n".
        lines = new String(in.readAllBytes(), "UTF-8").split("\n", -1);
      } finally {
        in.close();
      }
      StringBuffer text = new StringBuffer();
      Map rules = new HashMap();
      StringBuffer rule = null;
      String rule_name = null;
      for (int i = 0; i < lines.length; i++) {
        // Only "#rule " with its space starts a rule; lines inside a rule are not copied to the
        // text.
        if (lines[i].startsWith("#rule ")) {
          rule_name = lines[i].substring(6).trim();
          rule = new StringBuffer();
        } else if (lines[i].startsWith("#end")) {
          rules.put(rule_name, rule.toString());
          rule = null;
        } else if (rule != null) {
          rule.append(lines[i]).append('\n');
        } else {
          // No newline after the last piece, so the text ends exactly as the template does outside
          // its rules.
          text.append(lines[i]).append(i + 1 < lines.length ? "\n" : "");
        }
      }
      t = new Object[] {text.toString(), rules};
      templates.put(name, t);
    }
    // Set on every call, cached or not, so the rules always belong to the template being expanded.
    currentRules = (Map) t[1];
    return (String) t[0];
  }

  /** the text of the named rule of the template being expanded */
  protected String getProductionRule(String name) throws CodeGenerationException {
    String rule = currentRules == null ? null : (String) currentRules.get(name);
    if (rule == null) {
      throw new CodeGenerationException("no production rule " + name);
    }
    return rule;
  }

  /** the text with each "${name}" replaced by what this generator's method name() returns */
  protected String parse(String text) throws CodeGenerationException {
    StringBuffer buf = new StringBuffer(text.length() * 2);
    int from = 0;
    // Scanning resumes after the closing '}', and replacements are not scanned again; a method
    // returning template text must parse it itself.
    for (int i = text.indexOf("${"); i >= 0; i = text.indexOf("${", from)) {
      int end = text.indexOf('}', i);
      buf.append(text.substring(from, i));
      buf.append(invoke(text.substring(i + 2, end)));
      from = end + 1;
    }
    return buf.append(text.substring(from)).toString();
  }

  private String invoke(String name) throws CodeGenerationException {
    try {
      // Only public no-argument methods are found, inherited ones included; a null result is
      // appended as "null", and a result that is not a String fails the cast and is wrapped below.
      return (String) getClass().getMethod(name, new Class[0]).invoke(this, new Object[0]);
    } catch (InvocationTargetException e) {
      if (e.getCause() instanceof CodeGenerationException) {
        // Rethrown as is, so an error from a nested parse is not wrapped again at each level.
        throw (CodeGenerationException) e.getCause();
      }
      throw new CodeGenerationException(e.getCause());
    } catch (Exception e) {
      throw new CodeGenerationException(e);
    }
  }

  /**
   * One generated file: its package, its file name and its template.
   */
  public static class Output {
    private String pkg;
    private String outputFile;
    private String template;

    public String getPackage() {
      return pkg;
    }

    public void setPackage(String v) {
      pkg = v;
    }

    public String getOutputFile() {
      return outputFile;
    }

    public void setOutputFile(String v) {
      outputFile = v;
    }

    public String getTemplate() {
      return template;
    }

    public void setTemplate(String v) {
      template = v;
    }
  }
}
