/*
 * Element wildcard node named any, one of the XSDParticle kinds.
 */
package weblogic.xml.schema.model;

/**
 * An element wildcard.
 */
public class XSDAny extends XSDObject implements XSDParticle {
  public XSDAny() {
    super(8, "any");
  }
}
