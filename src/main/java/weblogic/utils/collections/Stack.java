package weblogic.utils.collections;

import java.util.ArrayList;

/**
 * A last-in first-out stack.
 */
public class Stack extends ArrayList {
  public Stack(int capacity) {
    super(capacity);
  }

  public Object push(Object o) {
    add(o);
    return o;
  }

  /** removes and returns the element pushed last */
  public Object pop() {
    // On an empty stack this is remove(-1), which throws IndexOutOfBoundsException.
    return remove(size() - 1);
  }
}
