package weblogic.xml.schema.binding.internal.codegen;

import weblogic.utils.Getopt2;
import weblogic.xml.schema.binding.BindingConfiguration;

/**
 * Generates the codec of an array that is a sequence of elements, from "sequence_codec.j": a
 * SequenceCodec over the array's one element property. The array type of a repeated element
 * (not a complete type) has no element of its own: the items are the repeated elements.
 */
public class SequenceCodecGenerator extends HelperGeneratorBase {
  private static final String TEMPLATE_FILE_NAME = "sequence_codec.j";

  public SequenceCodecGenerator(Getopt2 opts, BindingConfiguration binding_config) {
    super(opts, binding_config);
  }

  protected String getTemplateFileName() {
    return TEMPLATE_FILE_NAME;
  }

  protected String getOutputClassName(BeanDescriptor bd) {
    return Utils.getCodecClassName(bd, bindingConfig);
  }

  /** the name of the items: without namespace when unqualified */
  public String item_name() {
    getBaseDescriptor();
    BeanProperty bp = current.getCurrProp();
    // An unqualified item name is written with a null namespace, so only its local name is
    // matched.
    return bp.isFormQualified() ? static_prop_name()
      : "new ExpName(null, " + quote(bp.getXmlName().getLocalName()) + ")";
  }

  public String item_type() {
    getBaseDescriptor();
    return static_prop_type();
  }

  public String item_class() {
    // The codec produces an array of the base type's Java class.
    return ArrayUtils.getArrayDeclString(getBaseDescriptor().getJavaName()) + ".class";
  }

  public String wrapped() {
    // "true" for a complete type, whose items sit inside its own element; "false" for a repeated
    // element, whose items stand alone.
    return String.valueOf(current.getBeanDescriptor().isCompleteType());
  }
}
