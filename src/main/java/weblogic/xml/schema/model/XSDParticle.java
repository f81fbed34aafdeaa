package weblogic.xml.schema.model;

import java.math.BigInteger;

/**
 * A content-model item with occurrence bounds. A null bound means the attribute is absent, and so
 * has its default of 1.
 */
public interface XSDParticle {
  BigInteger getMinOccurs();

  BigInteger getMaxOccurs();

  /**
   * Check this before getMaxOccurs, where an unbounded maximum also reads as null.
   */
  boolean isMaxUnbounded();
}
