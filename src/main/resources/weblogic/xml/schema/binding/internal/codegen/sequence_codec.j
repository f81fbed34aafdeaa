${generator_package_decl}

import weblogic.xml.schema.model.ExpName;
import weblogic.xml.stream.XMLName;

${initial_comment}
public class ${class_name} extends weblogic.xml.schema.binding.internal.builtin.SequenceCodec {
${property_statics}
  public ${class_name}() {
    super(${item_name}, ${item_type}, ${item_class}, ${wrapped});
  }
}
