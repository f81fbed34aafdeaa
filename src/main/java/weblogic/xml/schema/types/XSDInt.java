package weblogic.xml.schema.types;

/**
 * The lexical form of xsd:int.
 */
public final class XSDInt {
  private XSDInt() {}

  /**
   * Leading and trailing whitespace is dropped; an optional sign is allowed.
   * @throws NumberFormatException for a value that is not a xsd:int
   */
  public static int convertXml(String s) {
    // " +42\n" gives 42; values beyond int range throw.
    return Integer.parseInt(s.trim());
  }
}
