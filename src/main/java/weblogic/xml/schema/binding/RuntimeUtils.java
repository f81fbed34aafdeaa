package weblogic.xml.schema.binding;

import java.util.Arrays;

/**
 * Helpers for generated classes.
 */
public final class RuntimeUtils {
  private RuntimeUtils() {}

  /** a hash code of the array's contents; the array may have primitive items or be nested */
  public static int arrayHashCode(Object array) {
    // Wrapping the array in an Object[] lets deepHashCode take primitive arrays and null, which
    // gives 31.
    return Arrays.deepHashCode(new Object[] {array});
  }
}
