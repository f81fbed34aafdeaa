package weblogic.xml.schema.model;

import weblogic.xml.stream.XMLName;

/**
 * An expanded name: namespace URI, local name and prefix. Equality and hashCode use the namespace
 * URI and the local name only, so an ExpName equals any XMLName with the same two parts.
 */
public class ExpName implements XMLName {
  private String namespaceUri;
  private String localName;
  private String prefix;

  public ExpName(String namespaceUri, String localName) {
    this(namespaceUri, localName, null);
  }

  public ExpName(String namespaceUri, String localName, String prefix) {
    this.namespaceUri = namespaceUri;
    this.localName = localName;
    this.prefix = prefix;
  }

  public ExpName(XMLName name) {
    this(name.getNamespaceUri(), name.getLocalName(), name.getPrefix());
  }

  public String getNamespaceUri() {
    return namespaceUri;
  }

  public String getLocalName() {
    return localName;
  }

  /**
   * The local name is part of hashCode; a name must not be renamed while it is a key in a map or
   * set.
   */
  public void setLocalName(String v) {
    localName = v;
  }

  public String getPrefix() {
    return prefix;
  }

  public void setPrefix(String v) {
    prefix = v;
  }

  public String getQualifiedName() {
    // An empty prefix counts as none: ("", "item") gives "item", while ("ns0", "item") gives
    // "ns0:item".
    if (prefix == null || prefix.length() == 0) {
      return localName;
    }
    return prefix + ":" + localName;
  }

  /** null-safe string equality: two nulls are equal */
  public static boolean compareStrings(String s1, String s2) {
    return s1 == null ? s2 == null : s1.equals(s2);
  }

  public boolean equals(Object o) {
    if (!(o instanceof XMLName)) {
      return false;
    }
    XMLName n = (XMLName) o;
    return compareStrings(namespaceUri, n.getNamespaceUri())
      && compareStrings(localName, n.getLocalName());
  }

  /**
   * Built from the same two parts as equals, so equal names hash alike whatever their prefixes.
   */
  public int hashCode() {
    return (namespaceUri == null ? 0 : namespaceUri.hashCode()) * 31
      + (localName == null ? 0 : localName.hashCode());
  }

  /** "{uri}local", or the local name alone when there is no namespace */
  public String toString() {
    // For example "{urn:a}item"; a null namespace gives just "item".
    return namespaceUri == null ? localName : "{" + namespaceUri + "}" + localName;
  }
}
