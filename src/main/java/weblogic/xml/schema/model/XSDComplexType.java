package weblogic.xml.schema.model;

import java.util.ArrayList;
import java.util.List;

import weblogic.xml.stream.XMLName;

/**
 * A complex type definition.
 */
public class XSDComplexType extends XSDAnyType {
  public XSDComplexType() {
    super(4, "complexType");
  }

  /** null when the type has no complexContent */
  public XSDComplexContent getComplexContent() {
    return (XSDComplexContent) findChild(XSDComplexContent.class);
  }

  private XSDSimpleContent getSimpleContent() {
    return (XSDSimpleContent) findChild(XSDSimpleContent.class);
  }

  /** the restriction or extension of the simple or complex content, or null */
  private XSDDerivation getDerivation() {
    // Complex content is checked first, so a type holding both kinds takes the complexContent
    // derivation.
    XSDComplexContent cc = getComplexContent();
    if (cc != null) {
      return cc.getDerivation();
    }
    XSDSimpleContent sc = getSimpleContent();
    return sc == null ? null : sc.getDerivation();
  }

  /** the base named by the derivation; without one, xsd:anyType (none for xsd:anyType itself) */
  public XMLName getBaseType() {
    XSDDerivation d = getDerivation();
    if (d != null) {
      return d.getBase();
    }
    // A builtin type with no derivation gets null, so a walk up the base chain ends there.
    return isBuiltin() ? null : SchemaTypes.XSD_ANY_TYPE_ENAME;
  }

  public boolean isExtension() {
    return getDerivation() instanceof XSDExtension;
  }

  public boolean isRestriction() {
    return getDerivation() instanceof XSDRestriction;
  }

  public boolean isAbstractDefaulted() {
    return getBooleanValue("abstract");
  }

  /**
   * Order matters: simpleContent wins over mixed, mixed over an element model, and an element
   * model over the base. Example: an extension that adds only attributes to an element-only base
   * is element-only.
   */
  public ContentType getContentType() throws XSDException {
    if (getSimpleContent() != null) {
      return ContentType.SIMPLE;
    }
    XSDComplexContent cc = getComplexContent();
    if (getBooleanValue("mixed") || (cc != null && cc.getBooleanValue("mixed"))) {
      return ContentType.MIXED;
    }
    if (getResolvedContentModel() != null) {
      return ContentType.ELEMENT_ONLY;
    }
    // Only an extension with no model of its own takes its base's content type; a restriction
    // without a model is empty.
    if (isExtension() && getBaseTypeObject() instanceof XSDComplexType) {
      return ((XSDComplexType) getBaseTypeObject()).getContentType();
    }
    return ContentType.EMPTY;
  }

  /**
   * The model group or group reference given on this type or on its complexContent derivation;
   * null when there is none. An extension's model holds only the particles it adds.
   */
  public XSDParticle getResolvedContentModel() {
    XSDDerivation d = getDerivation();
    // Without a derivation the model group sits directly on the type.
    XSDObject holder = d == null ? this : d;
    return (XSDParticle) holder.findChild(XSDParticle.class);
  }

  /**
   * The attributes of this type, with attribute groups replaced by their attributes, after those
   * of the base type when this type is an extension.
   */
  public XSDAttribute[] getAttributesExpanded() throws XSDException {
    // Base attributes come first, recursively, so a chain of extensions lists the root's
    // attributes first; a restriction gets nothing from its base here.
    List l = new ArrayList();
    if (isExtension() && getBaseTypeObject() instanceof XSDComplexType) {
      XSDAttribute[] base = ((XSDComplexType) getBaseTypeObject()).getAttributesExpanded();
      for (int i = 0; i < base.length; i++) {
        l.add(base[i]);
      }
    }
    XSDDerivation d = getDerivation();
    XSDAttributeGroup.expandAttributes(d == null ? this : d, l);
    return (XSDAttribute[]) l.toArray(new XSDAttribute[l.size()]);
  }

  /**
   * Only a simpleContent derivation carries facets; otherwise the inherited lookup is used.
   */
  protected List getFacets() {
    XSDSimpleContent sc = getSimpleContent();
    if (sc == null || sc.getDerivation() == null) {
      return super.getFacets();
    }
    return sc.getDerivation().findChildren(XSDFacet.class);
  }
}
