package weblogic.xml.schema.model;

import weblogic.xml.stream.XMLName;

/**
 * A named model group (xsd:group), either a definition or a reference.
 */
public class XSDModelGroupDefn extends XSDNamedObject implements XSDParticle {
  public XSDModelGroupDefn() {
    super(6, "group");
  }

  public XSDModelGroupDefn getRefObject() throws XSDException {
    XMLName ref = getRef();
    return ref == null ? null : getContainingSchema().lookupModelGroupDefn(ref);
  }

  /** the model group of a definition */
  public XSDParticle getContentModel() {
    // Null on a reference, which holds no model group of its own.
    return (XSDParticle) findChild(XSDModelGroup.class);
  }

  /** the model group of the definition, following a reference */
  public XSDParticle getContentModelResolved() throws XSDException {
    // A reference that resolves to nothing gives null.
    XSDModelGroupDefn def = getRef() == null ? this : getRefObject();
    return def == null ? null : def.getContentModel();
  }
}
