/*
 * Holds a whiteSpace facet and turns its string value into a WhitespaceFacetType each time it is
 * asked.
 */
package weblogic.xml.schema.model;

public class XSDWhitespaceFacet extends XSDFacet {
  public XSDWhitespaceFacet() {
    super("whiteSpace");
  }

  public WhitespaceFacetType getWhitespaceFacetType() {
    return WhitespaceFacetType.fromXMLString(getValue());
  }
}
