package weblogic.xml.schema.types;

/**
 * The lexical form of xsd:double: a decimal with an optional exponent, or INF, -INF or NaN.
 */
public final class XSDDouble {
  private XSDDouble() {}

  /**
   * Leading and trailing whitespace is dropped.
   * @throws NumberFormatException for a value that is not an xsd:double
   */
  public static double convertXml(String s) {
    return Double.parseDouble(toJava(s));
  }

  /** the value in the form Java parses, for xsd:double and xsd:float alike */
  static String toJava(String s) {
    // Shared with XSDFloat; INF and -INF become the spellings Java parses.
    String v = s.trim();
    if ("INF".equals(v)) {
      return "Infinity";
    }
    if ("-INF".equals(v)) {
      return "-Infinity";
    }
    // Double.parseDouble alone would accept "Infinity", "1.5f" and hex forms, which are not xsd
    // lexical forms. "+INF" matches nothing here and is refused.
    if (!"NaN".equals(v) && !v.matches("[+-]?(\\d+(\\.\\d*)?|\\.\\d+)([eE][+-]?\\d+)?")) {
      throw new NumberFormatException("not an xsd:double or xsd:float: \"" + s + "\"");
    }
    return v;
  }
}
