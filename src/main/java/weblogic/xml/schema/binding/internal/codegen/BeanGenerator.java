package weblogic.xml.schema.binding.internal.codegen;

import weblogic.utils.Getopt2;
import weblogic.xml.schema.binding.BindingConfiguration;
import weblogic.xml.schema.binding.internal.NameUtil;

/**
 * Generates the interface of a bean, which its implementation class implements, from "bean.j".
 */
public class BeanGenerator extends BeanGeneratorBase {
  private static final String TEMPLATE_FILE_NAME = "bean.j";

  public BeanGenerator(Getopt2 opts, BindingConfiguration binding_config) {
    super(opts, binding_config);
  }

  protected String getTemplateFileName() {
    return TEMPLATE_FILE_NAME;
  }

  /**
   * The file is named after the unqualified root class name of the bean's Java name, so the public
   * interface in it matches its file.
   */
  protected String getOutputFileName(BeanDescriptor bd) {
    return NameUtil.getRootClassNameFromClass(bd.getJavaName()) + ".java";
  }

  public String interface_name() {
    return NameUtil.getRootClassNameFromClass(current.getBeanDescriptor().getJavaName());
  }

  /** the interface of the super type, which this one extends */
  public String extends_interface() {
    BeanDescriptor base = current.getBeanDescriptor().getSuperType();
    // A bean without a super type gets empty text, so the template's interface line has no extends
    // clause.
    return base == null ? "" : "extends " + base.getJavaName();
  }
}
