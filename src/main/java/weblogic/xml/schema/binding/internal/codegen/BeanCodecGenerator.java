package weblogic.xml.schema.binding.internal.codegen;

public class BeanCodecGenerator {
  private static final String[] WRAPPERS = {
    "boolean", "java.lang.Boolean", "byte", "java.lang.Byte", "char", "java.lang.Character",
    "short", "java.lang.Short", "int", "java.lang.Integer", "long", "java.lang.Long",
    "float", "java.lang.Float", "double", "java.lang.Double"};

  /** the wrapper class of a primitive, as "java.lang.Integer" for "int"; null for others */
  public static String getWrapperClass(String primitive) {
    for (int i = 0; i < WRAPPERS.length; i += 2) {
      if (WRAPPERS[i].equals(primitive)) {
        return WRAPPERS[i + 1];
      }
    }
    return null;
  }
}
