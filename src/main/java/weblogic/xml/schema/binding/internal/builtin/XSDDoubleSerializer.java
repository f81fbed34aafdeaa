package weblogic.xml.schema.binding.internal.builtin;

/**
 * The lexical form of an xsd:double.
 */
public final class XSDDoubleSerializer {
  private XSDDoubleSerializer() {}

  /** INF, -INF and NaN for the special values */
  public static String toXmlString(double d) {
    // Double.toString already gives "NaN"; "Infinity" is not a valid xsd:double form, hence the
    // special case.
    return Double.isInfinite(d) ? (d > 0 ? "INF" : "-INF") : Double.toString(d);
  }
}
