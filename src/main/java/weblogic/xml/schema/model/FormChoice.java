package weblogic.xml.schema.model;

/**
 * The form of a local element or attribute; toString gives the XML value.
 */
public final class FormChoice {
  public static final FormChoice QUALIFIED = new FormChoice("qualified");
  public static final FormChoice UNQUALIFIED = new FormChoice("unqualified");

  /**
   * fromXMLString searches only this array; a new constant must be added here as well.
   */
  private static final FormChoice[] VALUES = {
    QUALIFIED, UNQUALIFIED};

  private final String value;

  private FormChoice(String value) {
    this.value = value;
  }

  /** the constant for the XML value, or null */
  public static FormChoice fromXMLString(String s) {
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
