package weblogic.xml.schema.binding.internal.codegen;

import weblogic.utils.Getopt2;
import weblogic.xml.schema.binding.BindingConfiguration;

/**
 * Generates the deserializer of an enumeration: the class the serializer is, under the
 * deserializer's name.
 */
public class EnumDeserializerGenerator extends EnumSerializerGenerator {
  public EnumDeserializerGenerator(Getopt2 opts, BindingConfiguration binding_config) {
    super(opts, binding_config);
  }

  /**
   * Only the class name differs from the serializer, so the same template yields a class named
   * after the type with "Deserializer".
   */
  protected String get_class_name(BeanDescriptor bd) {
    return Utils.getDeserialzerClassName(bd, bindingConfig);
  }
}
