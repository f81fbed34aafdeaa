package weblogic.xml.schema.model;

import java.util.ArrayList;
import java.util.List;

import weblogic.xml.stream.XMLName;

/**
 * The common base of restriction and extension.
 */
public abstract class XSDDerivation extends XSDObject {
  protected XSDDerivation(int type_code, String element_name) {
    super(type_code, element_name);
  }

  /** the base attribute; null when the base type is defined inline */
  public XMLName getBase() {
    return getXMLNameValue("base");
  }

  /**
   * The first particle child; null when this derivation adds no model group.
   */
  public XSDParticle getContentModel() {
    return (XSDParticle) findChild(XSDParticle.class);
  }

  /** the attributes given here, with attribute groups replaced by their attributes */
  public XSDAttribute[] getAttributesExpanded() throws XSDException {
    // Only this derivation's own attributes; unlike XSDComplexType.getAttributesExpanded, nothing
    // from the base type is added.
    List l = new ArrayList();
    XSDAttributeGroup.expandAttributes(this, l);
    return (XSDAttribute[]) l.toArray(new XSDAttribute[l.size()]);
  }
}
