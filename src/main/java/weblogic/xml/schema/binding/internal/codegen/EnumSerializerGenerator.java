package weblogic.xml.schema.binding.internal.codegen;

import weblogic.utils.Getopt2;
import weblogic.utils.PlatformConstants;
import weblogic.utils.compiler.CodeGenerationException;
import weblogic.xml.schema.binding.BindingConfiguration;
import weblogic.xml.schema.binding.Serializer;
import weblogic.xml.schema.binding.TypeMappingEntry;
import weblogic.xml.schema.model.SchemaTypes;

/**
 * A builder for enumeration serializers.
 *
 */
public class EnumSerializerGenerator
  extends      EnumGenerator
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
  private final static String TEMPLATE_FILE_NAME = "enum_serializer.j";

  //======================================================================
  // CONSTRUCTORS
  //======================================================================
  public EnumSerializerGenerator(Getopt2 opts, BindingConfiguration binding_config) {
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
    return get_class_name(bd) + ".java";
  }

  //======================================================================
  // PRODUCTION RULE METHODS
  //======================================================================


  public String class_name() {
    BeanDescriptor bd = current.getBeanDescriptor();
    return get_class_name(bd);
  }

  /**
   * Class name comes from the binding configuration; it is also used for the output file name, so
   * the two always match.
   */
  protected String get_class_name(BeanDescriptor bd) {
    return Utils.getSerialzerClassName(bd, bindingConfig);
  }

  public String xml_type() {
    BeanDescriptor bd = current.getBeanDescriptor();
    return Utils.getXmlNameCreate(bd.getXmlName());
  }

   /**
    * Generates the return statement that converts the base value
    * of the enum to its XML string.
    */
  public String to_xml_string() throws CodeGenerationException {
    final String var_name = "__base";
    final String IND = "    ";
    StringBuffer buf = new StringBuffer(256);
    BeanDescriptor base_bd  = getBaseDescriptor();
    String base_class = base_bd.getJavaName();
    buf.append(IND + IND + "return ");
    // If the XML name is float or double but the Java type matches neither branch, only "return
    // ;" is emitted.
    if ((base_bd.isPrimitive()) &&
        ((base_bd.getXmlName().equals(SchemaTypes.XSD_FLOAT_ENAME)) ||
         (base_bd.getXmlName().equals(SchemaTypes.XSD_DOUBLE_ENAME)))) {
      if (float.class.getName().equals(base_class)) {
        buf.append("weblogic.xml.schema.binding.internal.builtin.XSDFloatSerializer.toXmlString(__base)");
      } else
      if (double.class.getName().equals(base_class)) {
        buf.append("weblogic.xml.schema.binding.internal.builtin.XSDDoubleSerializer.toXmlString(__base)");
      }
    } else {
      if (base_bd.isPrimitive()) {
        String wrapper = BeanCodecGenerator.getWrapperClass(base_class);
        buf.append(wrapper + '.' + "toString" + '(' + var_name + ')');
      } else {
        buf.append(var_name + ".toString()");
      }
    }
    buf.append(" ;");
    buf.append(EOL);
    return buf.toString();
  }

  /**
   * Returns the class name of the stream serializer for the base type.
   */
  public String base_class() throws CodeGenerationException {
	    BeanDescriptor base_bd  = getBaseDescriptor();

        TypeMappingEntry entry =
           Utils.getEntryForBase(base_bd);
        Serializer ser = 
           (Serializer) 
           entry.getSerializer().getSerializerAs("stream");
        return ser.getClass().getName();
  }

}
