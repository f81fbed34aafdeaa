package weblogic.xml.schema.binding;

/**
 * The context of a TypeMapping lookup: the Java class the caller expects.
 */
public class SchemaContext {
  private final String javaClassName;

  /**
   * Package-private: other packages get one through SchemaContextFactory.
   */
  SchemaContext(String java_class_name) {
    this.javaClassName = java_class_name;
  }

  /** a class name as Class.getName gives it; may be null */
  public String getJavaClassName() {
    return javaClassName;
  }
}
