/*
 * Attribute wildcard node named anyAttribute; unlike XSDAny, not a particle.
 */
package weblogic.xml.schema.model;

/**
 * An attribute wildcard.
 */
public class XSDAnyAttribute extends XSDObject {
  public XSDAnyAttribute() {
    super(9, "anyAttribute");
  }
}
