/*
 * Forward-only iteration over attributes or namespace declarations, typed as Attribute.
 */
package weblogic.xml.stream;

public interface AttributeIterator {
  boolean hasNext();

  Attribute next();
}
