package weblogic.xml.schema.binding.internal.codegen;

/**
 * Conversions between JVM array class names ("[Lfoo.Bar;", "[I"), their component class names and
 * their declarations in Java source ("foo.Bar[]").
 */
final class ArrayUtils {
  /**
   * Entries are "name:code", each ending in a space, the last too, which both lookups rely on.
   */
  private static final String PRIMITIVES = "boolean:Z byte:B char:C short:S int:I long:J float:F double:D ";

  private ArrayUtils() {}

  /**
   * Appends the component class name of an array class name to out, or the name itself when it
   * is not an array.
   * @return the number of dimensions, 0 for a name that is not an array
   */
  static int getArrayComponentName(StringBuffer out, String name) {
    int dims = 0;
    while (dims < name.length() && name.charAt(dims) == '[') {
      dims++;
    }
    if (dims == 0) {
      out.append(name);
    } else if (name.charAt(dims) == 'L') {
      // Drops the 'L' and the ';', so "[[Lfoo.Bar;" gives "foo.Bar" and 2 dimensions.
      out.append(name.substring(dims + 1, name.length() - 1));
    } else {
      // "[I" finds ":I "; the name runs from the space before it to the colon, giving "int". For
      // the first entry lastIndexOf is -1, so the name starts at 0.
      int idx = PRIMITIVES.indexOf(":" + name.charAt(dims) + " ");
      out.append(PRIMITIVES.substring(PRIMITIVES.lastIndexOf(' ', idx) + 1, idx));
    }
    return dims;
  }

  /** the class name of an array of the given dimensions; the component may be an array itself */
  static String getArrayClassName(String component, int dims) {
    StringBuffer buf = new StringBuffer();
    for (int i = 0; i < dims; i++) {
      buf.append('[');
    }
    int idx = PRIMITIVES.indexOf(component + ":");
    // An array component is appended whole: ("[I", 1) gives "[[I".
    if (component.startsWith("[")) {
      buf.append(component);
    } else if (idx == 0 || (idx > 0 && PRIMITIVES.charAt(idx - 1) == ' ')) {
      // The code is the character after the colon.
      buf.append(PRIMITIVES.charAt(idx + component.length() + 1));
    } else {
      buf.append('L').append(component).append(';');
    }
    return buf.toString();
  }

  /** the declaration of an array class in Java source, as in "foo.Bar[][]" */
  static String getArrayDeclString(String name) {
    StringBuffer buf = new StringBuffer();
    int dims = getArrayComponentName(buf, name);
    for (int i = 0; i < dims; i++) {
      buf.append("[]");
    }
    return buf.toString();
  }
}
