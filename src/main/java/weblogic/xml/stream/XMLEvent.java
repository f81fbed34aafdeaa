package weblogic.xml.stream;

/**
 * One event of an XML stream. The type codes below are the values of getType.
 */
public interface XMLEvent {
  /**
   * Each code is a distinct power of two.
   */
  int START_ELEMENT = 2;
  int END_ELEMENT = 4;
  int PROCESSING_INSTRUCTION = 8;
  int CHARACTER_DATA = 16;
  int COMMENT = 32;
  int START_DOCUMENT = 256;
  int END_DOCUMENT = 512;

  int getType();

  String getTypeAsString();

  XMLName getName();

  boolean hasName();

  Location getLocation();
}
