package weblogic.xml.schema.model;

/**
 * A finalDefault value: "#all", or a list of extension, restriction, list and union.
 */
public class DerivationSet {
  private final String value;

  public DerivationSet(String value) {
    // Surrounding whitespace is dropped; a null value throws NullPointerException.
    this.value = value.trim();
  }

  public String toXMLString() {
    return value;
  }
}
