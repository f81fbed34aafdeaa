package weblogic.xml.schema.binding.internal.codegen;

import weblogic.utils.Getopt2;
import weblogic.xml.schema.binding.BindingConfiguration;

/**
 * Generates the deserializer of a restricted atomic type: the class the serializer is, under
 * the deserializer's name.
 */
public class SimpleTypeDeserializerGenerator extends SimpleTypeSerializerGenerator {
  public SimpleTypeDeserializerGenerator(Getopt2 opts, BindingConfiguration binding_config) {
    super(opts, binding_config);
  }

  /**
   * Only the class name differs from the serializer, so the same template yields the
   * "Deserializer" class.
   */
  protected String getOutputClassName(BeanDescriptor bd) {
    return Utils.getDeserialzerClassName(bd, bindingConfig);
  }
}
