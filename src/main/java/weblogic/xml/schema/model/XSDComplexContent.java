/*
 * A complexContent element, type code 11, whose restriction or extension XSDComplexType reads for
 * its base and content model.
 */
package weblogic.xml.schema.model;

public class XSDComplexContent extends XSDContent {
  public XSDComplexContent() {
    super(11, "complexContent");
  }
}
