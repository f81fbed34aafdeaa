/*
 * Gives implementing classes the platform's line separator as EOL.
 */
package weblogic.utils;

public interface PlatformConstants {
  String EOL = System.getProperty("line.separator");
}
