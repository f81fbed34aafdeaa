package weblogic.xml.schema.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Resolves schema locations to schemas.
 */
public class SimpleSchemaResolver {
  private final Map schemas = new HashMap();   // url -> XSDSchema

  /** registers a schema under a URL, so that references to that URL resolve to it */
  public void defineSchema(String url, XSDSchema schema) {
    schemas.put(url, schema);
  }

  public XSDSchema resolveSchemaLocation(XSDSchema parent, String url) throws XSDException {
    XSDSchema s = (XSDSchema) schemas.get(url);
    if (s == null) {
      throw new XSDException("no schema is defined for " + url);
    }
    return s;
  }
}
