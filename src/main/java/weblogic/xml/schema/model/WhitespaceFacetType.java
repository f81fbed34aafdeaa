package weblogic.xml.schema.model;

/**
 * The value of a whiteSpace facet; toString gives the XML value.
 */
public final class WhitespaceFacetType {
  public static final WhitespaceFacetType PRESERVE = new WhitespaceFacetType("preserve");
  public static final WhitespaceFacetType REPLACE = new WhitespaceFacetType("replace");
  public static final WhitespaceFacetType COLLAPSE = new WhitespaceFacetType("collapse");

  /**
   * fromXMLString searches only this array; a new constant must be added here as well.
   */
  private static final WhitespaceFacetType[] VALUES = {
    PRESERVE, REPLACE, COLLAPSE};

  private final String value;

  private WhitespaceFacetType(String value) {
    this.value = value;
  }

  /** the constant for the XML value, or null */
  public static WhitespaceFacetType fromXMLString(String s) {
    for (int i = 0; i < VALUES.length; i++) {
      if (VALUES[i].value.equals(s)) {
        return VALUES[i];
      }
    }
    return null;
  }

  public String toString() {
    return value;
  }
}
