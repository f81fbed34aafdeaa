package weblogic.xml.schema.binding;

public class SchemaContextFactory {
  /**
   * Each call gives a new factory; it holds no state.
   */
  public static SchemaContextFactory newInstance() {
    return new SchemaContextFactory();
  }

  /** java_class_name as Class.getName gives it, for example "int" or "[Lfoo.Bar;" */
  public SchemaContext createSchemaContext(String java_class_name) {
    return new SchemaContext(java_class_name);
  }
}
