package weblogic.xml.schema.model;

import weblogic.xml.stream.XMLName;

/**
 * The list of a simple type: its items are of the itemType, or of the simple type defined inside.
 */
public class XSDList extends XSDObject {
  public XSDList() {
    super(20, "list");
  }

  /** null when the item type is defined inside */
  public XMLName getItemType() {
    return getXMLNameValue("itemType");
  }

  /**
   * The inline item type; null when itemType names the item type instead.
   */
  public XSDAnyType getSimpleType() {
    return (XSDAnyType) findChild(XSDAnyType.class);
  }
}
