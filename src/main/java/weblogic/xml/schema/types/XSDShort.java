package weblogic.xml.schema.types;

/**
 * The lexical form of xsd:short.
 */
public final class XSDShort {
  private XSDShort() {}

  /**
   * Leading and trailing whitespace is dropped; an optional sign is allowed.
   * @throws NumberFormatException for a value that is not a xsd:short
   */
  public static short convertXml(String s) {
    // Values outside -32768..32767 throw.
    return Short.parseShort(s.trim());
  }
}
