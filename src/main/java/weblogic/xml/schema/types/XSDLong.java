package weblogic.xml.schema.types;

/**
 * The lexical form of xsd:long.
 */
public final class XSDLong {
  private XSDLong() {}

  /**
   * Leading and trailing whitespace is dropped; an optional sign is allowed.
   * @throws NumberFormatException for a value that is not a xsd:long
   */
  public static long convertXml(String s) {
    // Values beyond long range throw NumberFormatException.
    return Long.parseLong(s.trim());
  }
}
