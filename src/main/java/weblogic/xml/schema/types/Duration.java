package weblogic.xml.schema.types;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;

/**
 * An xsd:duration value, such as "P1Y2M3DT4H5M6S".
 */
public class Duration implements java.io.Serializable {
  private final String lexical;

  /**
   * @throws IllegalArgumentException for a value that is not an xsd:duration
   */
  public Duration(String lexical) {
    try {
      // Trimmed, then stored in the factory's own lexical form, which equals and hashCode compare.
      // An invalid value throws the factory's IllegalArgumentException.
      this.lexical = DatatypeFactory.newInstance().newDuration(lexical.trim()).toString();
    } catch (DatatypeConfigurationException e) {
      // Reached only when no DatatypeFactory implementation can be found.
      throw new IllegalStateException(e.getMessage());
    }
  }

  public boolean equals(Object o) {
    return o instanceof Duration && lexical.equals(((Duration) o).lexical);
  }

  public int hashCode() {
    return lexical.hashCode();
  }

  /** the lexical form */
  public String toString() {
    return lexical;
  }
}
