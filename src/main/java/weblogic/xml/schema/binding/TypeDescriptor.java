package weblogic.xml.schema.binding;

import weblogic.xml.stream.XMLName;

/**
 * A schema type or global element to compile, and whether it maps to an exception.
 */
public class TypeDescriptor {
  private final XMLName schemaName;
  private final boolean element;
  private final boolean exception;

  /** is_element: the name is that of a global element, else of a type */
  public TypeDescriptor(XMLName schema_name, boolean is_element, boolean is_exception) {
    this.schemaName = schema_name;
    this.element = is_element;
    this.exception = is_exception;
  }

  public XMLName getSchemaName() {
    return schemaName;
  }

  public boolean isElement() {
    return element;
  }

  /**
   * As passed to the constructor; nothing here checks it against the schema.
   */
  public boolean isException() {
    return exception;
  }

  /**
   * The kind and the name, as in "type " followed by the name's toString.
   */
  public String toString() {
    return (element ? "element " : "type ") + schemaName;
  }
}
