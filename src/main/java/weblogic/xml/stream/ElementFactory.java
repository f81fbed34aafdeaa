package weblogic.xml.stream;

import weblogic.xml.schema.model.ExpName;

/**
 * Creates names for XML streams.
 */
public final class ElementFactory {
  private ElementFactory() {}

  public static XMLName createXMLName(String localName) {
    return new ExpName(null, localName);
  }

  public static XMLName createXMLName(String namespaceUri, String localName) {
    return new ExpName(namespaceUri, localName);
  }

  public static XMLName createXMLName(String namespaceUri, String localName,
                                      String prefix) {
    return new ExpName(namespaceUri, localName, prefix);
  }
}
