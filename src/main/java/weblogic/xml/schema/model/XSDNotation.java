/*
 * A notation declaration, type code 31, taking its name and namespace from XSDNamedObject.
 */
package weblogic.xml.schema.model;

public class XSDNotation extends XSDNamedObject {
  public XSDNotation() {
    super(31, "notation");
  }
}
