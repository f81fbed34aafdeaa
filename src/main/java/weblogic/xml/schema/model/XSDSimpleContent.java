/*
 * A simpleContent element, type code 10; its presence makes XSDComplexType report simple content
 * and take facets from its derivation.
 */
package weblogic.xml.schema.model;

public class XSDSimpleContent extends XSDContent {
  public XSDSimpleContent() {
    super(10, "simpleContent");
  }
}
