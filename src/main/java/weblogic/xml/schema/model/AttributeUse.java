package weblogic.xml.schema.model;

/**
 * The use of an attribute; toXMLString gives the XML value.
 */
public final class AttributeUse {
  public static final AttributeUse OPTIONAL = new AttributeUse("optional");
  public static final AttributeUse PROHIBITED = new AttributeUse("prohibited");
  public static final AttributeUse REQUIRED = new AttributeUse("required");

  /**
   * fromXMLString searches only this array; a new constant must be added here too, or it can never
   * be parsed.
   */
  private static final AttributeUse[] VALUES = {
    OPTIONAL, PROHIBITED, REQUIRED};

  private final String value;

  private AttributeUse(String value) {
    this.value = value;
  }

  /** the constant for the XML value, or null */
  public static AttributeUse fromXMLString(String s) {
    for (int i = 0; i < VALUES.length; i++) {
      if (VALUES[i].value.equals(s)) {
        return VALUES[i];
      }
    }
    return null;
  }

  public String toXMLString() {
    return value;
  }

  public String toString() {
    return value;
  }
}
