package weblogic.xml.schema.model.util;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import weblogic.xml.schema.model.XSDSchema;

/**
 * Schemas by target namespace (null for a schema without one).
 */
public class SchemaMap {
  /**
   * Linked so iteration follows insertion; replacing a namespace's schema keeps its first
   * position.
   */
  private final Map schemas = new LinkedHashMap();

  /** null when there is no schema for the namespace */
  public XSDSchema getSchema(String namespace) {
    return (XSDSchema) schemas.get(namespace);
  }

  /** replaces a schema of the same namespace */
  public void addSchema(XSDSchema schema) {
    // A schema without a target namespace goes under the null key.
    schemas.put(schema.getTargetNamespace(), schema);
  }

  /** namespace to XSDSchema */
  public Map getMap() {
    // The live map; changing it changes this SchemaMap.
    return schemas;
  }

  /** the schemas, in the order they were added */
  public Iterator iterator() {
    return schemas.values().iterator();
  }
}
