package weblogic.xml.schema.types;

/**
 * The lexical form of xsd:byte.
 */
public final class XSDByte {
  private XSDByte() {}

  /**
   * Leading and trailing whitespace is dropped; an optional sign is allowed.
   * @throws NumberFormatException for a value that is not a xsd:byte
   */
  public static byte convertXml(String s) {
    // Values outside -128..127, such as "200", throw.
    return Byte.parseByte(s.trim());
  }
}
