package weblogic.xml.schema.model;

/**
 * A blockDefault value: "#all", or a list of extension, restriction and substitution.
 */
public class BlockSet {
  private final String value;

  public BlockSet(String value) {
    // Surrounding whitespace is dropped; a null value throws NullPointerException.
    this.value = value.trim();
  }

  public String toXMLString() {
    return value;
  }
}
