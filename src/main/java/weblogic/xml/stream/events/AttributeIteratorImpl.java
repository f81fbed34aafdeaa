/*
 * Adapts a List of Attribute objects to AttributeIterator. The list's iterator is taken once in
 * the constructor, and next casts each element, so the list must hold only Attributes.
 */
package weblogic.xml.stream.events;

import java.util.Iterator;
import java.util.List;

import weblogic.xml.stream.Attribute;
import weblogic.xml.stream.AttributeIterator;

/**
 * Iterates over a list of Attributes.
 */
public class AttributeIteratorImpl implements AttributeIterator {
  private final Iterator itr;

  public AttributeIteratorImpl(List attributes) {
    itr = attributes.iterator();
  }

  public boolean hasNext() {
    return itr.hasNext();
  }

  public Attribute next() {
    return (Attribute) itr.next();
  }
}
