/*
 * Three fixed varieties of a simple type; the private constructor makes these the only instances,
 * so getBasePrimitiveTypeObject compares them with ==.
 */
package weblogic.xml.schema.model;

/**
 * The variety of a simple type.
 */
public final class SimpleTypeVariety {
  public static final SimpleTypeVariety ATOMIC = new SimpleTypeVariety("atomic");
  public static final SimpleTypeVariety LIST = new SimpleTypeVariety("list");
  public static final SimpleTypeVariety UNION = new SimpleTypeVariety("union");

  private final String value;

  private SimpleTypeVariety(String value) {
    this.value = value;
  }

  public String toString() {
    return value;
  }
}
