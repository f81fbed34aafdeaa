package weblogic.xml.schema.types;

import java.math.BigDecimal;

/**
 * The lexical form of xsd:decimal: digits with an optional sign and decimal point, no exponent.
 */
public final class XSDDecimal {
  private XSDDecimal() {}

  /**
   * Leading and trailing whitespace is dropped.
   * @throws NumberFormatException for a value that is not an xsd:decimal
   */
  public static BigDecimal convertXml(String s) {
    String v = s.trim();
    // BigDecimal alone would accept exponents such as "1e5"; the pattern refuses them. "5." and
    // ".5" pass.
    if (!v.matches("[+-]?(\\d+(\\.\\d*)?|\\.\\d+)")) {
      throw new NumberFormatException("not an xsd:decimal: \"" + s + "\"");
    }
    return new BigDecimal(v);
  }
}
