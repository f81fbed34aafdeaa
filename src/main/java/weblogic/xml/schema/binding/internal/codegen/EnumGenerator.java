/*
 * Produces the Java source fragments that fill the enum.j template for an XML enumeration type,
 * and names the output file after the bean implementation class. The enumeration bean has exactly
 * one element property whose type is the base type; getBaseDescriptor finds it, makes it the
 * current property and returns its descriptor, and most rule methods start there. Each enumeration
 * value becomes a label, a base-typed constant _label and an instance named label. When the base
 * is int, short, char or byte, generated code looks values up with a switch; otherwise it uses a
 * map keyed by the constants, wrapped when primitive.
 */
package weblogic.xml.schema.binding.internal.codegen;

import weblogic.utils.Debug;
import weblogic.utils.Getopt2;
import weblogic.utils.PlatformConstants;
import weblogic.utils.compiler.CodeGenerationException;
import weblogic.xml.schema.binding.BindingConfiguration;
import weblogic.xml.schema.binding.internal.NameUtil;
import weblogic.xml.schema.model.SchemaTypes;

/**
 * Generate the BeanImpl for an XML Enumeration.
 *
 */
public class EnumGenerator
  extends      BeanImplGenerator
  implements   PlatformConstants
{
  //======================================================================
  // VARIABLES
  //======================================================================
  private final static boolean debug   = true;
  private final static boolean verbose = true;


  //======================================================================
  // CONSTANTS
  //======================================================================
  private final static String TEMPLATE_FILE_NAME = "enum.j";

  //======================================================================
  // CONSTRUCTORS
  //======================================================================
  public EnumGenerator(Getopt2 opts, BindingConfiguration binding_config) {
    super(opts,binding_config);
  }

  /**
   * Gets the template file used by this builder for writing builder files.
   * @return The file name for the java template.
   */
  protected String getTemplateFileName() {
    return TEMPLATE_FILE_NAME;
  }

  /**
   * Gets the output file name.
   * @param  bd  The descriptor for the current object.
   * @return The output file name for the generated java.
   */
  protected String getOutputFileName(BeanDescriptor bd) {
    // The class name comes from Utils.getBeanImplClassName with the binding configuration, so the
    // file name matches the generated class.
    return Utils.getBeanImplClassName(bd, bindingConfig) + ".java";
  }

  //======================================================================
  // PRODUCTION RULE METHODS
  //======================================================================


  public String full_class_name() {
    BeanDescriptor bd  = current.getBeanDescriptor();
    return bd.getFullClassName();
  }


  /**
   * Declares the value map, unless the base type can be switched on.
   */
  public String map_decl() throws CodeGenerationException {
    BeanDescriptor base_bd  = getBaseDescriptor();
    String j_name   = base_bd.getJavaName();
    // Switchable bases are resolved by the switch that from_base_value_body emits, so no map is
    // declared for them; long, float, double and object bases need the map.
    if (isSwitchable(j_name)) {
      return "";
    } else {
      return parse(getProductionRule("do_map_decl"));
    }
  }

  public String map_build() throws CodeGenerationException {
    BeanDescriptor base_bd  = getBaseDescriptor();
    String j_name   = base_bd.getJavaName();
    // Same rule as map_decl, applied to the code that fills the map, so declaration and filling
    // are emitted together or not at all.
    if (isSwitchable(j_name)) {
      return "";
    } else {
      return parse(getProductionRule("do_map_build"));
    }
  }

  protected static boolean isSwitchable(String clazz) {
      // A Java switch accepts these primitive types but not long, float or double, so only these
      // four base names get the switch form.
      return (int.class.getName().equals(clazz) ||
              short.class.getName().equals(clazz)  ||
              char.class.getName().equals(clazz)   ||
              byte.class.getName().equals(clazz));
  }


  public String map_entries() throws CodeGenerationException {
    BeanDescriptor base_bd  = getBaseDescriptor();
    String base_class   = base_bd.getJavaName();
    if (isSwitchable(base_class)) {
      return "";
    }
    String wrapper = null;
    // Map keys must be objects, so for a primitive base each _label constant is wrapped in its
    // wrapper class before being put.
    if (base_bd.isPrimitive()) {
      wrapper = BeanCodecGenerator.getWrapperClass(base_class);
    }
    StringBuffer buf = new StringBuffer(256);
    BeanDescriptor bd  = current.getBeanDescriptor();
    String enum_vals[] = bd.getEnumValues();
    int bad_lbl_cnt = 0;
    // Labels are recomputed here, in from_base_value_body and in do_parts with the same counter,
    // so all three agree; e.g. values {"1","2"} become labels value1 and value2, giving
    // __valmap.put( _value1, value1); or, with a wrapper W, __valmap.put( new W(_value1),
    // value1);.
    boolean ok_labels = checkEnumLabels(enum_vals);
    for (int i=0; i<enum_vals.length; i++) {
       String val = enum_vals[i];
       String label = ok_labels ? val : "value" + (++bad_lbl_cnt);
       String key = "_" + label; // will be the corresponding primitive val
       if (wrapper != null) {
          key = "new " + wrapper + "(" + key + ")";
       }
       buf.append("    __valmap.put( " + key + ", " + label + ");" + EOL);
    }
    return buf.toString();
  }

  public String from_string_value_body() throws CodeGenerationException {
    final String IND = "    ";
    StringBuffer buf = new StringBuffer(256);
    BeanDescriptor base_bd  = getBaseDescriptor();
    String base_class   = base_bd.getJavaName();
    // The generated body parses the XML string into the base type and passes it to fromValue; e.g.
    // an int base yields int __tmp = weblogic.xml.schema.types.XSDInt.convertXml(value); then
    // return fromValue(__tmp);.
    buf.append(IND + base_type() + " __tmp = ");

    // The XML-name tests send xsd:integer and xsd:decimal bases down the converter branch as well;
    // inside it, Java primitive names are checked before these XML names.
    if ((base_bd.isPrimitive()) ||
        (base_bd.getXmlName().equals(SchemaTypes.XSD_DECIMAL_ENAME)) ||
        (base_bd.getXmlName().equals(SchemaTypes.XSD_INTEGER_ENAME))
       ) {
      if (int.class.getName().equals(base_class)) {
        buf.append("weblogic.xml.schema.types.XSDInt.convertXml(value);");
      } else
      if (short.class.getName().equals(base_class)) {
        buf.append("weblogic.xml.schema.types.XSDShort.convertXml(value);");
      } else
      if (long.class.getName().equals(base_class)) {
        buf.append("weblogic.xml.schema.types.XSDLong.convertXml(value);");
      } else
      if (float.class.getName().equals(base_class)) {
        buf.append("weblogic.xml.schema.types.XSDFloat.convertXml(value);");
      } else
      if (double.class.getName().equals(base_class)) {
        buf.append("weblogic.xml.schema.types.XSDDouble.convertXml(value);");
      } else 
      if (byte.class.getName().equals(base_class)) {
        buf.append("weblogic.xml.schema.types.XSDByte.convertXml(value);");
      } else
      if (base_bd.getXmlName().equals(SchemaTypes.XSD_INTEGER_ENAME)) {
        buf.append("weblogic.xml.schema.types.XSDInteger.convertXml(value);");
      } else
      if (base_bd.getXmlName().equals(SchemaTypes.XSD_DECIMAL_ENAME)) {
        buf.append("weblogic.xml.schema.types.XSDDecimal.convertXml(value);");
      } else {
        // Any other primitive, such as boolean or char, reaches this branch and stops generation.
        throw new weblogic.utils.AssertionError(
          "primitive type: " + base_class + " not supported as base enum type !");
      }
    } else {
      buf.append(EOL + IND + " __tmp = ");
      // A String base uses the text as is; any other object base is built through a constructor
      // taking the string, so that class needs one.
      if ("java.lang.String".equals(base_class)) {
        buf.append("value;");
      } else {
        buf.append("new " + base_class + "(value);");
      }
    }
    buf.append(EOL + IND + "return fromValue(__tmp);"+EOL);
    return buf.toString();
  }

  public String from_base_value_body() throws CodeGenerationException {
    final String IND = "    ";
    StringBuffer buf = new StringBuffer(256);
    BeanDescriptor bd  = current.getBeanDescriptor();
    BeanDescriptor base_bd  = getBaseDescriptor();
    String base_class = base_bd.getJavaName();
    if (isSwitchable(base_class)) {
      // For labels red and green this emits case _red: return red; and case _green: return green;,
      // with a default that throws IllegalArgumentException naming the bad value.
      buf.append(IND + "switch(value) {" + EOL);
      String enum_vals[] = bd.getEnumValues();
      int bad_lbl_cnt = 0;
      boolean ok_labels = checkEnumLabels(enum_vals);
      for (int i=0; i<enum_vals.length; i++) {
         String val = enum_vals[i];
         String label = ok_labels ? val : "value" + (++bad_lbl_cnt);
         buf.append(IND + "case _" + label + ":" + EOL);
         buf.append(IND + "  return  " + label + ";" + EOL);
      }
      buf.append(IND + "default:" + EOL);
      buf.append(IND + "  throw new java.lang.IllegalArgumentException(invalidValueMsg(\"\"+value));" + EOL);
      buf.append(IND + "}" + EOL);
    } else {
      // The generated lookup wraps a primitive argument so it matches the wrapped map keys; a miss
      // throws IllegalArgumentException whose message also lists the map contents.
      String key = "value"; // will correspond to primitive val
      if (base_bd.isPrimitive()) {
         String wrapper = BeanCodecGenerator.getWrapperClass(base_class);
         key = "new " + wrapper + "(" + key + ")";
      }
      buf.append(IND + "Object obj = _valueMap.get(" + key + ");" + EOL);
      buf.append(IND + "if (obj==null) {" + EOL);
      buf.append(IND + "  java.lang.String msg = invalidValueMsg(\"\"+value);" + EOL);
      buf.append(IND + "msg=msg+(\" valmap=\"+_valueMap);" + EOL);
      buf.append(IND + "  throw new java.lang.IllegalArgumentException(msg);" + EOL);
      buf.append(IND + "}" + EOL);
      buf.append(IND + "return (" + full_class_name() + ")obj;" + EOL);
    }
    return buf.toString();
  }

  public String base_type() {
     BeanDescriptor base_bd  = getBaseDescriptor();
     return base_bd.getJavaName();
  }

  public String do_parts() throws CodeGenerationException {
     StringBuffer buf = new StringBuffer(256);
     BeanDescriptor bd  = current.getBeanDescriptor();
     BeanDescriptor base_bd  = getBaseDescriptor();
    
     String enum_vals[] = bd.getEnumValues();
     int bad_lbl_cnt = 0;
     boolean ok_labels = checkEnumLabels(enum_vals);
     for (int i=0; i<enum_vals.length; i++) {
        // Each label yields a base-type constant and an enum instance
        // wrapping that constant.
        String val = enum_vals[i];
        String label = ok_labels ? val : "value" + (++bad_lbl_cnt);
        // The _label constant is initialized from genLiteral with the raw schema value, even when
        // the label is a substituted valueN, so the constant still holds the schema value.
        buf.append("  public static final " + base_type() + " _" + label + 
               " = " + genLiteral(base_bd,val) + ";" + EOL);
        // The instance wraps its _label constant, which is the value that the switch cases and map
        // keys refer to.
        buf.append("  public static final " + full_class_name() + " " + label +
               " = new " + full_class_name() + "(_" + label + ");" + EOL + EOL);
     }
     return buf.toString();
  }

  //======================================================================
  // INTERNAL CLASS METHODS
  //======================================================================

  /**
   * Checks whether every enumeration value is a valid java identifier.
   */
  protected boolean checkEnumLabels(String[] enum_vals) {
    for (int i=0; i<enum_vals.length; i++) {
      String val = enum_vals[i];
      // One invalid value makes the whole enumeration fall back to value1..valueN, so labels stay
      // numbered by position across all the generated parts.
      if (!NameUtil.isValidJavaIdentifer(val)) {
        return false; // fall back to 'valueN'
      }
    }
    return true;
  }


  /**
   * Generate an 'equals' method.
   */
  public String do_equals() throws CodeGenerationException {
    BeanDescriptor base_bd  = getBaseDescriptor();
    // The equality template is chosen by the base kind: prim_equals for a primitive base,
    // obj_equals otherwise.
    if (base_bd.isPrimitive()) {
      return parse(getProductionRule("prim_equals"));
    } else {
      return parse(getProductionRule("obj_equals"));
    }
  }

  /**
   * Generate a 'hashCode' method.
   */
  public String hash_parts() throws CodeGenerationException {
    BeanDescriptor bd  = current.getBeanDescriptor();
    // Enums wrap a single bean.
    Debug.assertion(bd.getElementCount()==1);
    BeanProperty bp = (BeanProperty) bd.getElementProperties().next();
    // Renaming the single element property to __value and making it current lets the inherited
    // hash_parts emit code against the enum's stored field.
    bp.setName("__value");
    current.setCurrProp(bp);
    return super.hash_parts();
  }


  //======================================================================
  // HELPER METHODS
  //======================================================================
  protected BeanDescriptor getBaseDescriptor() {
    BeanDescriptor bd  = current.getBeanDescriptor();
    // Enums wrap a single bean.
    Debug.assertion(bd.getElementCount()==1);
    BeanProperty bp = (BeanProperty) bd.getElementProperties().next();
    // Every caller therefore also changes the current property on the shared state, which
    // hash_parts relies on before delegating to the superclass.
    current.setCurrProp(bp);
    return bp.getType();
  }

}
