package weblogic.xml.schema.model;

/**
 * An import of another namespace; without a schemaLocation the namespace is used as the location.
 */
public class XSDImport extends XSDInclusion {
  public XSDImport() {
    super(33, "import");
  }

  /**
   * Null when absent, which in XML Schema means an import of no namespace.
   */
  public String getNamespace() {
    return getStringValue("namespace");
  }
}
