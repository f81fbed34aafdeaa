package weblogic.xml.schema.model;

/**
 * The common base of import, include and redefine.
 */
public abstract class XSDInclusion extends XSDObject {
  protected XSDInclusion(int type_code, String element_name) {
    super(type_code, element_name);
  }

  /** may be null */
  public String getSchemaLocation() {
    // Returned as written, not resolved against any base location.
    return getStringValue("schemaLocation");
  }
}
