/*
 * Fixed set of four content types for a complex type; the private constructor makes these
 * constants the only instances, so == comparison is enough.
 */
package weblogic.xml.schema.model;

/**
 * The content type of a complex type.
 */
public final class ContentType {
  public static final ContentType EMPTY = new ContentType("empty");
  public static final ContentType SIMPLE = new ContentType("simple");
  public static final ContentType MIXED = new ContentType("mixed");
  public static final ContentType ELEMENT_ONLY = new ContentType("elementOnly");

  private final String value;

  private ContentType(String value) {
    this.value = value;
  }

  public String toString() {
    return value;
  }
}
