${generator_package_decl}

${initial_comment}
public class ${class_name} extends weblogic.xml.schema.binding.internal.builtin.XSDListCodec {
  public ${class_name}() {
    super(${item_xml_type}, ${item_class}.class);
  }
}
