package weblogic.xml.schema.model;

import weblogic.xml.stream.Attribute;
import weblogic.xml.stream.XMLName;

/**
 * An attribute as written on a schema element. A name given as a string may carry a prefix, as
 * in "xml:lang".
 */
public class XSDObjectAttribute implements Attribute {
  private final XMLName name;
  private final String value;

  public XSDObjectAttribute(String name, String value) {
    // Only the xml prefix is given a URI; any other prefix, such as xmlns, gets a null namespace.
    // Example: "xml:lang" gets the XML namespace and local name "lang". A name with no colon has
    // no prefix and no namespace.
    int idx = name.indexOf(':');
    if (idx < 0) {
      this.name = new ExpName(null, name);
    } else {
      String prefix = name.substring(0, idx);
      String uri = "xml".equals(prefix) ? XSDObject.XML_NAMESPACE_URI : null;
      this.name = new ExpName(uri, name.substring(idx + 1), prefix);
    }
    this.value = value;
  }

  public XSDObjectAttribute(XMLName name, String value) {
    this.name = name;
    this.value = value;
  }

  public XMLName getName() {
    return name;
  }

  public String getValue() {
    return value;
  }

  public String toString() {
    return name.getQualifiedName() + "=\"" + value + "\"";
  }
}
