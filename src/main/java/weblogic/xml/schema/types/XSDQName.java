package weblogic.xml.schema.types;

import javax.xml.namespace.QName;

/**
 * The lexical form of xsd:QName, "prefix:local" or "local".
 */
public final class XSDQName {
  private XSDQName() {}

  /** the prefix, or null for an unprefixed name */
  public static String getPrefixFromQName(String s) {
    String v = s.trim();
    // Splits at the first colon.
    int idx = v.indexOf(':');
    return idx < 0 ? null : v.substring(0, idx);
  }

  /** the name, with uri as the namespace its prefix is bound to (null for none) */
  public static QName convertXml(String s, String uri) {
    String v = s.trim();
    String prefix = getPrefixFromQName(v);
    // "p:local" gives local "local" with prefix "p". For "local", indexOf gives -1, so
    // substring(0) keeps the whole name and the prefix is "".
    return new QName(uri == null ? "" : uri, v.substring(v.indexOf(':') + 1),
                     prefix == null ? "" : prefix);
  }
}
