package weblogic.xml.schema.types;

/**
 * The lexical form of xsd:float, which is that of xsd:double.
 */
public final class XSDFloat {
  private XSDFloat() {}

  /**
   * @throws NumberFormatException for a value that is not an xsd:float
   */
  public static float convertXml(String s) {
    // "INF" becomes Float.POSITIVE_INFINITY; "1.5f" is refused.
    return Float.parseFloat(XSDDouble.toJava(s));
  }
}
