/*
 * Checks values against XML Schema facets for generated codecs. Each public method computes one
 * condition and passes it to check, which returns quietly when the condition holds and otherwise
 * throws an IllegalArgumentException whose message gives the value, the facet name and the bound.
 * The methods keep no state, so they can be called in any order. The long and double overloads box
 * their arguments only to build that message.
 */
package weblogic.xml.schema.binding;

import java.math.BigDecimal;

/**
 * The facet checks of generated codecs. Each throws an IllegalArgumentException that names the
 * facet a value breaks.
 */
public final class FacetUtils {
  private FacetUtils() {}

  /**
   * The message is built only on failure, so a passing check costs a single boolean test.
   */
  private static void check(boolean ok, String facet, Object value, Object bound) {
    if (!ok) {
      throw new IllegalArgumentException("value " + value + " breaks the " + facet
                                         + " facet " + bound);
    }
  }

  /**
   * Lengths are String.length, counted in UTF-16 chars, so a character outside the Basic
   * Multilingual Plane counts as two.
   */
  public static void checkLengthFacet(String value, long length) {
    check(value.length() == length, "length", value, Long.valueOf(length));
  }

  public static void checkMinLengthFacet(String value, long length) {
    check(value.length() >= length, "minLength", value, Long.valueOf(length));
  }

  public static void checkMaxLengthFacet(String value, long length) {
    check(value.length() <= length, "maxLength", value, Long.valueOf(length));
  }

  /** value is a number: the digits counted are those without leading or trailing zeros */
  public static void checkTotalDigitsFacet(Object value, long digits) {
    // The value is parsed from its toString, so it must be decimal text that BigDecimal accepts.
    // For example, 0.01230 strips to 0.0123 with precision 3, and 1200 strips to 1.2E+3 with scale
    // -3.
    BigDecimal d = new BigDecimal(value.toString()).stripTrailingZeros();
    // A negative scale is reset to 0 so that an integer's zeros count again: 1.2E+3 becomes 1200
    // with precision 4, not 2.
    check((d.scale() < 0 ? d.setScale(0) : d).precision() <= digits, "totalDigits", value,
          Long.valueOf(digits));
  }

  public static void checkFractionDigitsFacet(BigDecimal value, long digits) {
    // Trailing zeros do not count: 1.250 strips to 1.25 with scale 2. An integer such as 100
    // strips to scale -2, which passes any bound of zero or more.
    check(value.stripTrailingZeros().scale() <= digits, "fractionDigits", value,
          Long.valueOf(digits));
  }

  public static void checkMaxInclusiveFacet(long value, long bound) {
    check(value <= bound, "maxInclusive", Long.valueOf(value), Long.valueOf(bound));
  }

  /**
   * Any comparison with NaN is false, so a NaN value or bound breaks every double check.
   */
  public static void checkMaxInclusiveFacet(double value, double bound) {
    check(value <= bound, "maxInclusive", Double.valueOf(value), Double.valueOf(bound));
  }

  /** for BigInteger and BigDecimal */
  public static void checkMaxInclusiveFacet(Comparable value, Comparable bound) {
    // BigDecimal.compareTo compares by value, so 1.0 and 1.00 are equal here. Both arguments must
    // be of the same class, since BigDecimal and BigInteger do not compare with each other.
    check(value.compareTo(bound) <= 0, "maxInclusive", value, bound);
  }

  public static void checkMaxExclusiveFacet(long value, long bound) {
    check(value < bound, "maxExclusive", Long.valueOf(value), Long.valueOf(bound));
  }

  public static void checkMaxExclusiveFacet(double value, double bound) {
    check(value < bound, "maxExclusive", Double.valueOf(value), Double.valueOf(bound));
  }

  public static void checkMaxExclusiveFacet(Comparable value, Comparable bound) {
    check(value.compareTo(bound) < 0, "maxExclusive", value, bound);
  }

  public static void checkMinInclusiveFacet(long value, long bound) {
    check(value >= bound, "minInclusive", Long.valueOf(value), Long.valueOf(bound));
  }

  public static void checkMinInclusiveFacet(double value, double bound) {
    check(value >= bound, "minInclusive", Double.valueOf(value), Double.valueOf(bound));
  }

  public static void checkMinInclusiveFacet(Comparable value, Comparable bound) {
    check(value.compareTo(bound) >= 0, "minInclusive", value, bound);
  }

  public static void checkMinExclusiveFacet(long value, long bound) {
    check(value > bound, "minExclusive", Long.valueOf(value), Long.valueOf(bound));
  }

  public static void checkMinExclusiveFacet(double value, double bound) {
    check(value > bound, "minExclusive", Double.valueOf(value), Double.valueOf(bound));
  }

  public static void checkMinExclusiveFacet(Comparable value, Comparable bound) {
    check(value.compareTo(bound) > 0, "minExclusive", value, bound);
  }
}
