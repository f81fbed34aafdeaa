package weblogic.xml.stream;

/**
 * An attribute of a start element, or a namespace declaration written as one.
 */
public interface Attribute {
  /**
   * For a namespace declaration, the name is xmlns or xmlns:prefix.
   */
  XMLName getName();

  String getValue();
}
