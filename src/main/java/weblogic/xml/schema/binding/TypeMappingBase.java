/*
 * Holds entries in the order they are added and searches from the end, so a later registration for
 * the same XML type or class shadows earlier ones without removing them. Lookups in both
 * directions share this one list and no other state.
 */
package weblogic.xml.schema.binding;

import java.util.ArrayList;
import java.util.List;

import weblogic.xml.stream.XMLName;

/**
 * The TypeMapping: a list of entries, searched from the latest added.
 */
public class TypeMappingBase implements TypeMapping {
  private final List entries = new ArrayList();

  public void add(Class java_type, XMLName xml_type, Serializer ser, Deserializer deser) {
    add(new TypeMappingEntry(java_type, xml_type, ser, deser));
  }

  public void add(TypeMappingEntry e) {
    entries.add(e);
  }

  public void remove(TypeMappingEntry e) {
    entries.remove(e);
  }

  /**
   * For example, with int and then Integer added for xsd:int, a context naming int returns the int
   * entry, and a context naming neither returns Integer, the latest.
   */
  public TypeMappingEntry get(XMLName xml_type, SchemaContext context) {
    TypeMappingEntry found = null;
    for (int i = entries.size() - 1; i >= 0; i--) {
      TypeMappingEntry e = (TypeMappingEntry) entries.get(i);
      if (e.getXmlType().equals(xml_type)) {
        // A null class name in the context never matches, which is how getClassFromXMLName gets
        // the latest entry.
        if (e.getJavaType().getName().equals(context.getJavaClassName())) {
          return e;
        }
        if (found == null) {
          found = e;
        }
      }
    }
    return found;
  }

  public Class getClassFromXMLName(XMLName xml_type) {
    TypeMappingEntry e = get(xml_type, new SchemaContext(null));
    return e == null ? null : e.getJavaType();
  }

  public XMLName getXMLNameFromClass(Class java_type) {
    for (int i = entries.size() - 1; i >= 0; i--) {
      TypeMappingEntry e = (TypeMappingEntry) entries.get(i);
      if (e.getJavaType() == java_type) {
        return e.getXmlType();
      }
    }
    return null;
  }
}
