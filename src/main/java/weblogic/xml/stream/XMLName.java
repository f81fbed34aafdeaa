package weblogic.xml.stream;

/**
 * An expanded XML name: namespace URI, local name and the prefix it was written with. Two names
 * are equal when their namespace URIs and local names are equal; the prefix plays no part.
 */
public interface XMLName {
  /**
   * Null for an unqualified name; XSDParser tests this.
   */
  String getNamespaceUri();

  String getLocalName();

  /** may be null */
  String getPrefix();

  /** "prefix:local", or just the local name when there is no prefix */
  String getQualifiedName();
}
