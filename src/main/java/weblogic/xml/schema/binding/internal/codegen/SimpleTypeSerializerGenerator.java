package weblogic.xml.schema.binding.internal.codegen;

import weblogic.utils.Getopt2;
import weblogic.utils.compiler.CodeGenerationException;
import weblogic.xml.schema.binding.BindingConfiguration;

/**
 * Generates the serializer of a restricted atomic type from "simple_type_codec.j": a builtin
 * codec of the base Java type that keeps the type's whiteSpace rule and checks its facets.
 */
public class SimpleTypeSerializerGenerator extends HelperGeneratorBase {
  private static final String TEMPLATE_FILE_NAME = "simple_type_codec.j";

  /** the static fields the facet checks use, made by facet_checks */
  private StringBuffer facetStatics;

  public SimpleTypeSerializerGenerator(Getopt2 opts, BindingConfiguration binding_config) {
    super(opts, binding_config);
  }

  protected String getTemplateFileName() {
    return TEMPLATE_FILE_NAME;
  }

  protected String getOutputClassName(BeanDescriptor bd) {
    return Utils.getSerialzerClassName(bd, bindingConfig);
  }

  public String xml_type() {
    return Utils.getXmlNameCreate(current.getBeanDescriptor().getXmlName());
  }

  public String java_class() {
    return current.getBeanDescriptor().getJavaName();
  }

  /** the class of the values the facets check: the wrapper of a primitive */
  public String typed_obj_type() {
    String c = java_class();
    // Facet values are objects, so a primitive such as int is checked as its wrapper; a null
    // wrapper leaves the class unchanged.
    String wrapper = BeanCodecGenerator.getWrapperClass(c);
    return wrapper == null ? c : wrapper;
  }

  public String whitespace() throws CodeGenerationException {
    BeanDescriptor bd = current.getBeanDescriptor();
    // A type without facets, or with none at index 6, gets PRESERVE.
    if (!bd.hasFacets() || bd.getFacets().get(6) == null) {
      return "weblogic.xml.schema.model.WhitespaceFacetType.PRESERVE";
    }
    return FacetGeneratorUtils.whitespace_facet_string(bd);
  }

  public String facet_checks() throws CodeGenerationException {
    // A fresh buffer for each output keeps one type's statics out of the next; facet_checks must
    // be expanded before facet_statics, or facet_statics throws NullPointerException.
    facetStatics = new StringBuffer();
    return FacetGeneratorUtils.validate_body(facetStatics, current.getBeanDescriptor());
  }

  public String facet_statics() {
    return facetStatics.toString();
  }
}
