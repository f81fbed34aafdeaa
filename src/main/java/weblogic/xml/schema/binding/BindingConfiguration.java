package weblogic.xml.schema.binding;

/**
 * The settings of the binding compiler and its code generators.
 */
public class BindingConfiguration {
  /**
   * Every flag defaults to false except keepGenerated; every String to null except
   * beanImplExtension and beanOutputDirectory. Setters store values as given, without checks.
   */
  private boolean codecAsFinal = false;
  private boolean compilerExit = false;
  private boolean generatePublicFields = false;
  private boolean includeHolders = false;
  private boolean jaxRPCWrappedArrayStyle = false;
  private boolean keepGenerated = true;
  private boolean separateBeanInterfaces = false;
  private boolean verbose = false;
  /**
   * With this default, the implementation class of bean Foo is FooImpl.
   */
  private String beanImplExtension = "Impl";
  private String beanOutputDirectory = ".";
  private String classTargetDirectory = null;
  private String compiler = null;
  private String compilerClasspath = null;
  private String packageBase = null;

  /** true: types already in the TypeMapping keep their codecs and are not filled in again from the schema */
  public boolean isCodecAsFinal() {
    return codecAsFinal;
  }

  public void setCodecAsFinal(boolean v) {
    codecAsFinal = v;
  }

  /** true: a failed compile of generated code ends the program */
  public boolean isCompilerExit() {
    return compilerExit;
  }

  public void setCompilerExit(boolean v) {
    compilerExit = v;
  }

  /** true: bean properties are public fields instead of getters and setters */
  public boolean isGeneratePublicFields() {
    return generatePublicFields;
  }

  public void setGeneratePublicFields(boolean v) {
    generatePublicFields = v;
  }

  /** true: holder classes are generated too */
  public boolean isIncludeHolders() {
    return includeHolders;
  }

  public void setIncludeHolders(boolean v) {
    includeHolders = v;
  }

  /** true: a type wrapping one repeated element stays a bean instead of a Java array */
  public boolean isJaxRPCWrappedArrayStyle() {
    return jaxRPCWrappedArrayStyle;
  }

  public void setJaxRPCWrappedArrayStyle(boolean v) {
    jaxRPCWrappedArrayStyle = v;
  }

  /** true: the generated sources are kept after they are compiled */
  public boolean isKeepGenerated() {
    return keepGenerated;
  }

  public void setKeepGenerated(boolean v) {
    keepGenerated = v;
  }

  /** true: each bean is an interface, implemented by a class named with the bean implementation extension */
  public boolean isSeparateBeanInterfaces() {
    return separateBeanInterfaces;
  }

  public void setSeparateBeanInterfaces(boolean v) {
    separateBeanInterfaces = v;
  }

  /** true: progress is printed */
  public boolean isVerbose() {
    return verbose;
  }

  public void setVerbose(boolean v) {
    verbose = v;
  }

  /** the suffix of bean implementation class names */
  public String getBeanImplExtension() {
    return beanImplExtension;
  }

  public void setBeanImplExtension(String v) {
    beanImplExtension = v;
  }

  /** the root directory of the generated sources */
  public String getBeanOutputDirectory() {
    return beanOutputDirectory;
  }

  public void setBeanOutputDirectory(String v) {
    beanOutputDirectory = v;
  }

  /** an existing directory for the compiled classes; null puts them beside their sources */
  public String getClassTargetDirectory() {
    return classTargetDirectory;
  }

  public void setClassTargetDirectory(String v) {
    classTargetDirectory = v;
  }

  /** null or "javac" for the JDK's compiler in this process, or a compiler command */
  public String getCompiler() {
    return compiler;
  }

  public void setCompiler(String v) {
    compiler = v;
  }

  /** the classpath for compiling generated code; null for this program's classpath */
  public String getCompilerClasspath() {
    return compilerClasspath;
  }

  public void setCompilerClasspath(String v) {
    compilerClasspath = v;
  }

  /** a package prefixed to the packages of generated classes; may be null */
  public String getPackageBase() {
    return packageBase;
  }

  public void setPackageBase(String v) {
    packageBase = v;
  }
}
