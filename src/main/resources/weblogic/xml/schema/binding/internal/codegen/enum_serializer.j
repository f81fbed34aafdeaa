${generator_package_decl}

/**
 * Generated codec of an enumeration: the builtin codec of its base type, for the enumeration's
 * values.
 */
public class ${class_name} extends ${base_class} {
  public ${class_name}() {
    super(${xml_type}, ${base_type}.class);
  }

  public java.lang.String toXmlString(Object obj, weblogic.xml.schema.binding.SerializationContext context) {
    ${base_type} __base = ((${full_class_name}) obj).getValue();
${to_xml_string}  }

  public Object fromXmlString(java.lang.String text, weblogic.xml.stream.StartElement start,
                              weblogic.xml.schema.binding.DeserializationContext context)
    throws weblogic.xml.schema.binding.BindingException
  {
    try {
      return ${full_class_name}.fromString(text);
    } catch (IllegalArgumentException e) {
      throw new weblogic.xml.schema.binding.BindingException(e.getMessage(), e);
    }
  }
}
