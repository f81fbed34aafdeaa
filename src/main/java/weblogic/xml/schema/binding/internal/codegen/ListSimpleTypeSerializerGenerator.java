package weblogic.xml.schema.binding.internal.codegen;

import weblogic.utils.Getopt2;
import weblogic.xml.schema.binding.BindingConfiguration;

/**
 * Generates the serializer of a list type from "list_codec.j": items written space-separated
 * through the codec of the item type.
 */
public class ListSimpleTypeSerializerGenerator extends HelperGeneratorBase {
  private static final String TEMPLATE_FILE_NAME = "list_codec.j";

  public ListSimpleTypeSerializerGenerator(Getopt2 opts, BindingConfiguration binding_config) {
    super(opts, binding_config);
  }

  protected String getTemplateFileName() {
    return TEMPLATE_FILE_NAME;
  }

  protected String getOutputClassName(BeanDescriptor bd) {
    return Utils.getSerialzerClassName(bd, bindingConfig);
  }

  public String item_xml_type() {
    // The item type is the base descriptor's; its XML name is emitted as an ExpName constructor
    // expression.
    return Utils.getXmlNameCreate(getBaseDescriptor().getXmlName());
  }

  public String item_class() {
    // The Java class each item is decoded to.
    return getBaseDescriptor().getJavaName();
  }
}
