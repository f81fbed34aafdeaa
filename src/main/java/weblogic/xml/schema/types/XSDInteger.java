package weblogic.xml.schema.types;

import java.math.BigInteger;

/**
 * The lexical form of xsd:integer.
 */
public final class XSDInteger {
  private XSDInteger() {}

  /**
   * Leading and trailing whitespace is dropped; an optional sign is allowed.
   * @throws NumberFormatException for a value that is not an xsd:integer
   */
  public static BigInteger convertXml(String s) {
    String v = s.trim();
    // One leading plus is dropped, so "+17" gives 17; "1.0" throws.
    return new BigInteger(v.startsWith("+") ? v.substring(1) : v);
  }
}
