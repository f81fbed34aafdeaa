package weblogic.xml.schema.binding.internal;

import weblogic.xml.schema.binding.BindingConfiguration;
import weblogic.xml.schema.binding.BindingException;
import weblogic.xml.schema.model.SchemaTypes;
import weblogic.xml.schema.model.XSDException;
import weblogic.xml.schema.model.XSDSchema;

public final class SchemaUtil {
  private SchemaUtil() {}

  /**
   * An empty schema for the namespace, with the prefixes "xsd" for the XML Schema namespace and
   * "tns" for its own.
   */
  public static XSDSchema createNewSchema(BindingConfiguration conf, String namespace)
    throws BindingException
  {
    try {
      XSDSchema s = new XSDSchema();
      s.setTargetNamespace(namespace);
      // The prefixes are declared up front, so types written into the schema can be named as xsd:
      // and tns:.
      s.addNamespace("xsd", SchemaTypes.SCHEMA_ENAME.getNamespaceUri());
      // A schema without a target namespace gets no tns prefix.
      if (namespace != null) {
        s.addNamespace("tns", namespace);
      }
      return s;
    } catch (XSDException e) {
      throw new BindingException("schema error", e);
    }
  }
}
