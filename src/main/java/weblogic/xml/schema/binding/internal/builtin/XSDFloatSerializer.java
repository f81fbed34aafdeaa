package weblogic.xml.schema.binding.internal.builtin;

/**
 * The lexical form of an xsd:float.
 */
public final class XSDFloatSerializer {
  private XSDFloatSerializer() {}

  /** INF, -INF and NaN for the special values */
  public static String toXmlString(float f) {
    // Float.toString already gives "NaN"; "Infinity" is not a valid xsd:float form, hence the
    // special case.
    return Float.isInfinite(f) ? (f > 0 ? "INF" : "-INF") : Float.toString(f);
  }
}
