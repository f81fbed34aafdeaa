package weblogic.xml.schema.types;

/**
 * The lexical form of xsd:boolean: true, false, 1 or 0.
 */
public final class XSDBoolean {
  private XSDBoolean() {}

  /**
   * Leading and trailing whitespace is dropped.
   * @throws IllegalArgumentException for any other value
   */
  public static boolean convertXml(String s) {
    String v = s.trim();
    // Only these four lowercase forms count: "TRUE" or "yes" throw. The message quotes the
    // untrimmed input.
    if ("true".equals(v) || "1".equals(v)) {
      return true;
    }
    if ("false".equals(v) || "0".equals(v)) {
      return false;
    }
    throw new IllegalArgumentException("not an xsd:boolean: \"" + s + "\"");
  }
}
