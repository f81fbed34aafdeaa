/*
 * Walks schema components one at a time; XSDObject.getChildren returns one over a component's
 * children in document order.
 */
package weblogic.xml.schema.model;

public interface XSDObjectIterator {
  boolean hasNext();

  XSDObject next();
}
