${generator_package_decl}

${initial_comment}
public class ${class_name} extends weblogic.xml.schema.binding.internal.builtin.XSDSimpleTypeCodec {
  public ${class_name}() {
    super(${xml_type}, ${java_class}.class, ${whitespace});
  }

  protected void validate(Object obj) {
    ${typed_obj_type} __typed_obj = (${typed_obj_type}) obj;
${facet_checks}
  }

${facet_statics}}
