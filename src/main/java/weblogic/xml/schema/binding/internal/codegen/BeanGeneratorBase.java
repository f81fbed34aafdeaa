package weblogic.xml.schema.binding.internal.codegen;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import weblogic.utils.Getopt2;
import weblogic.utils.compiler.CodeGenerationException;
import weblogic.utils.compiler.CodeGenerator;
import weblogic.xml.schema.binding.BindingConfiguration;
import weblogic.xml.schema.binding.internal.NameUtil;

/**
 * Base for the generators of bean classes, enumerations and bean interfaces: one Java source
 * per BeanDescriptor, in the package of the bean's class. The public lowercase methods return
 * text for the template, for the bean and the property set in current.
 */
public abstract class BeanGeneratorBase extends CodeGenerator {
  /** set by prepare() before each output is filled */
  protected BeanOutput current;

  protected BindingConfiguration bindingConfig;

  public BeanGeneratorBase(Getopt2 opts, BindingConfiguration binding_config) {
    super(opts);
    bindingConfig = binding_config;
    // Every generated source goes under the configured bean output directory, in the subdirectory
    // of its package.
    setRootDirectoryName(bindingConfig.getBeanOutputDirectory());
  }

  protected abstract String getTemplateFileName();

  /** the name of the file, without its directory */
  protected abstract String getOutputFileName(BeanDescriptor bd);

  public Enumeration outputs(List inputs) throws Exception {
    // One output per descriptor, in list order; every item must be a BeanDescriptor, or the cast
    // throws ClassCastException.
    Vector v = new Vector(inputs.size());
    Iterator itr = inputs.iterator();
    while (itr.hasNext()) {
      BeanDescriptor bd = (BeanDescriptor) itr.next();
      v.add(new BeanOutput(bd.getPackageName(), bd, getTemplateFileName(), getOutputFileName(bd)));
    }
    return v.elements();
  }

  protected void prepare(CodeGenerator.Output output) {
    // The cast holds because outputs() makes only BeanOutputs; the template methods read current,
    // so this runs before any of them.
    current = (BeanOutput) output;
  }

  public String generator_package_decl() {
    String pkg = current.getPackage();
    // A null package gives no declaration, so the source lands in the default package.
    return pkg == null ? "" : "package " + pkg + ";";
  }

  /** the bean interface the implementation class implements */
  public String generator_interface() {
    return current.getBeanDescriptor().getJavaName();
  }

  /**
   * Expands the rule "property" for each property declared on the bean, or the rule
   * "field_property" for a property that is a public field.
   */
  public String each_property() throws CodeGenerationException {
    StringBuffer buf = new StringBuffer();
    Iterator itr = current.getBeanDescriptor().getProperties();
    while (itr.hasNext()) {
      BeanProperty bp = (BeanProperty) itr.next();
      // Set before parse, because the prop_ methods the rule calls read the current property;
      // after the loop it stays on the last one.
      current.setCurrProp(bp);
      buf.append(parse(getProductionRule(bp.isField() ? "field_property" : "property")));
    }
    return buf.toString();
  }

  public String prop_name() {
    return current.getCurrProp().getName();
  }

  /** the property's name with its first letter upper-cased */
  public String prop_cap_name() {
    return NameUtil.upcaseFirstLetter(prop_name());
  }

  public String prop_type() {
    return Utils.getNormalizedClassName(current.getBeanDescriptor(), current.getCurrProp());
  }

  /** the getter's name, or the field's for a public field */
  public String prop_getter() {
    BeanProperty bp = current.getCurrProp();
    // A public field is read by its own name, so the template reads it where a getter call would
    // go.
    return bp.isField() ? bp.getName() : bp.getGetter();
  }

  public String prop_setter() {
    return current.getCurrProp().getSetter();
  }

  static class BeanOutput extends HelperGeneratorBase.HelperOutput {
    BeanOutput(String package_name, BeanDescriptor bd, String template_file, String output_file) {
      super(package_name, bd, template_file, output_file);
    }

    /** the position of the current property among the bean's element properties, from 0 */
    int getCurrElemPropIdx() {
      int idx = 0;
      // The current property must be one of the element properties, compared by identity;
      // otherwise next() runs past the end and throws NoSuchElementException.
      for (Iterator itr = getBeanDescriptor().getElementProperties(); itr.next() != getCurrProp(); ) {
        idx++;
      }
      return idx;
    }
  }
}
