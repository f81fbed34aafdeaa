package weblogic.xml.schema.binding.internal.codegen;

import weblogic.utils.Getopt2;
import weblogic.xml.schema.binding.BindingConfiguration;

/**
 * Generates a holder class for a type from "holder.j": a public value field and two
 * constructors.
 */
public class HolderGenerator extends HelperGeneratorBase {
  private static final String TEMPLATE_FILE_NAME = "holder.j";

  public HolderGenerator(Getopt2 opts, BindingConfiguration binding_config) {
    super(opts, binding_config);
  }

  protected String getTemplateFileName() {
    return TEMPLATE_FILE_NAME;
  }

  /** the type's class name with "Holder" after it */
  protected String getOutputClassName(BeanDescriptor bd) {
    // The name comes from the Java class name, not the XML name: a class named "Point" gives
    // "PointHolder".
    return bd.getClassName() + "Holder";
  }
}
