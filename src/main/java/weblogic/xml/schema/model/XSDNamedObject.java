package weblogic.xml.schema.model;

import weblogic.xml.stream.XMLName;

/**
 * A component with a name. A top-level component takes its namespace from the schema it is added
 * to (setUri); any other takes the target namespace of its schema, whatever its form: whether a
 * local element or attribute is written qualified is isFormQualifiedResolved's answer.
 */
public abstract class XSDNamedObject extends XSDObject {
  private String uri;
  private boolean uriSet = false;

  protected XSDNamedObject(int type_code, String element_name) {
    super(type_code, element_name);
  }

  public String getName() {
    return getStringValue("name");
  }

  public void setName(String v) {
    setAttributeValue("name", v);
  }

  /** the ref attribute of a reference (elements, attributes and groups); null otherwise */
  public XMLName getRef() {
    return getXMLNameValue("ref");
  }

  /**
   * Once set, even to null, this overrides the schema's target namespace; uriSet tells a null that
   * was set from an unset value.
   */
  public void setUri(String v) {
    uri = v;
    uriSet = true;
  }

  public String getTargetNamespace() {
    if (uriSet) {
      return uri;
    }
    XSDSchema s = getContainingSchema();
    return s == null ? null : s.getTargetNamespace();
  }

  /**
   * For local elements and attributes: the form attribute when given; a top-level declaration is
   * qualified; otherwise the schema's form default.
   */
  protected boolean isFormQualified(boolean schema_default) {
    String form = getStringValue("form");
    if (form != null) {
      // Any form other than "qualified" counts as unqualified.
      return FormChoice.QUALIFIED.toString().equals(form);
    }
    // The parent is checked, not the schema, so a declaration nested in a model group is local.
    return getParent() instanceof XSDSchema || schema_default;
  }

  /** never null; an anonymous component has a null local name */
  public XMLName getXMLName() {
    // A new name on each call, so it reflects later changes to the name or the namespace.
    return new ExpName(getTargetNamespace(), getName());
  }
}
