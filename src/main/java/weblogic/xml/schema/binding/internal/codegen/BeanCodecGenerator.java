package weblogic.xml.schema.binding.internal.codegen;

import java.util.Iterator;

import weblogic.utils.Getopt2;
import weblogic.utils.compiler.CodeGenerationException;
import weblogic.xml.schema.binding.BindingConfiguration;
import weblogic.xml.schema.binding.internal.NameUtil;

/**
 * Generates the codec of a bean from "bean_codec.j": the bean is an element with its attributes
 * and child elements (or text, for simple content), each written and read through the codec of
 * its type. A subtype's codec extends its super type's, which handles the inherited properties.
 */
public class BeanCodecGenerator extends HelperGeneratorBase {
  private static final String TEMPLATE_FILE_NAME = "bean_codec.j";

  /**
   * Pairs of primitive and wrapper; the lookup steps by two.
   */
  private static final String[] WRAPPERS = {
    "boolean", "java.lang.Boolean", "byte", "java.lang.Byte", "char", "java.lang.Character",
    "short", "java.lang.Short", "int", "java.lang.Integer", "long", "java.lang.Long",
    "float", "java.lang.Float", "double", "java.lang.Double"};

  public BeanCodecGenerator(Getopt2 opts, BindingConfiguration binding_config) {
    super(opts, binding_config);
  }

  /** the wrapper class of a primitive, as "java.lang.Integer" for "int"; null for others */
  public static String getWrapperClass(String primitive) {
    for (int i = 0; i < WRAPPERS.length; i += 2) {
      if (WRAPPERS[i].equals(primitive)) {
        return WRAPPERS[i + 1];
      }
    }
    return null;
  }

  protected String getTemplateFileName() {
    return TEMPLATE_FILE_NAME;
  }

  protected String getOutputClassName(BeanDescriptor bd) {
    return Utils.getCodecClassName(bd, bindingConfig);
  }

  /** the class of the bean objects: the implementation class when beans have interfaces */
  public String bean_class() {
    return current.getBeanDescriptor().getImplName();
  }

  /** the codec of the super type, or CodecBase */
  public String extends_codec() {
    BeanDescriptor base = current.getBeanDescriptor().getSuperType();
    // A super type already in the TypeMapping gets no generated codec, so CodecBase is extended
    // instead.
    return base == null || base.isInMap() ? "weblogic.xml.schema.binding.internal.builtin.CodecBase"
      : Utils.getCodecFullClassName(base, bindingConfig);
  }

  public String new_bean() {
    BeanDescriptor bd = current.getBeanDescriptor();
    // An abstract type's codec throws a BindingException naming the type instead of creating a
    // bean.
    return bd.isAbstract() ? "throw new BindingException(\"" + bd.getXmlName() + " is abstract\");"
      : "return new " + bd.getImplName() + "();";
  }

  /** simple content is read with the bean's text, up to its end element */
  public String read_end() {
    return current.getBeanDescriptor().isSimpleContent() ? "" : "    readText(reader);" + EOL;
  }

  public String attribute_writers() throws CodeGenerationException {
    return eachProperty(true, "attribute_writer", "attribute_writer");
  }

  public String element_writers() throws CodeGenerationException {
    return eachProperty(false, "element_writer", "simple_content_writer");
  }

  public String attribute_readers() throws CodeGenerationException {
    return eachProperty(true, "attribute_reader", "attribute_reader");
  }

  public String element_readers() throws CodeGenerationException {
    return eachProperty(false, "element_reader", "simple_content_reader");
  }

  /** expands a rule for each attribute, or each element, declared on the bean */
  private String eachProperty(boolean attributes, String rule, String simple_content_rule)
    throws CodeGenerationException
  {
    StringBuffer buf = new StringBuffer();
    // Only properties declared here; the super type's codec handles the inherited ones.
    Iterator itr = attributes ? current.getBeanDescriptor().getAttributeProperties()
      : current.getBeanDescriptor().getElementProperties();
    while (itr.hasNext()) {
      BeanProperty bp = (BeanProperty) itr.next();
      // Set before parsing so the prop_ methods the rule calls see this property. The last
      // property stays current afterwards.
      current.setCurrProp(bp);
      // Attributes use the same rule whether or not the property has simple content.
      buf.append(parse(getProductionRule(bp.isSimpleContent() ? simple_content_rule : rule)));
    }
    return buf.toString();
  }

  /** the name the property is written under: without namespace when unqualified */
  public String prop_xml_name() {
    BeanProperty bp = current.getCurrProp();
    return bp.isFormQualified() ? static_prop_name()
      : "new ExpName(null, " + quote(bp.getXmlName().getLocalName()) + ")";
  }

  public String prop_class() {
    return prop_java_type() + ".class";
  }

  /** the type a value read is cast to: the wrapper of a primitive */
  public String prop_cast_type() {
    // Values come back as objects, so a primitive is cast to its wrapper and unboxed on
    // assignment.
    String wrapper = getWrapperClass(prop_java_type());
    return wrapper == null ? prop_java_type() : wrapper;
  }

  public String prop_value() {
    BeanProperty bp = current.getCurrProp();
    return "bean." + (bp.isField() ? bp.getName() : bp.getGetter() + "()");
  }

  /** the start of the statement that sets the property to the value that follows */
  public String prop_set_open() {
    BeanProperty bp = current.getCurrProp();
    // "bean.x = (" for a field, "bean.setX(" for a setter; the template closes the statement.
    return "bean." + (bp.isField() ? bp.getName() + " = (" : bp.getSetter() + "(");
  }

  /** true when the property has a value to write: it is set, or not null */
  public String prop_is_present() {
    BeanProperty bp = current.getCurrProp();
    // Optional primitives can never be null, and choice elements must record which one was set, so
    // accessor beans keep an isSet flag. Fields never do.
    if (!bp.isField() && ((current.getBeanDescriptor().isChoice() && !bp.isXmlAttribute())
                          || (bp.isPrimitive() && bp.getMinOccurs() == 0))) {
      return "bean.isSet" + NameUtil.upcaseFirstLetter(bp.getName()) + "()";
    }
    // A primitive is always present; an object only when not null.
    return bp.isPrimitive() ? "true" : prop_value() + " != null";
  }
}
