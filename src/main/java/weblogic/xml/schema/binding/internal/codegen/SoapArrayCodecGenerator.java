/*
 * Generates the source of a codec class for a SOAP-encoded array bean from the soap_array_codec.j
 * template. It reuses the base generator's output handling but overrides package and class naming
 * with codec names. Nearly every method reads the single element property of the current
 * descriptor, asserting there is exactly one, and turns its XML name, XML type or Java type into a
 * snippet. generate_loops emits nested loops that serialize each leaf of the multi-dimensional
 * my_obj array. add_soap_array_type emits the namespace declarations and the array-type attribute,
 * whose sizes are read from my_obj at run time.
 */
package weblogic.xml.schema.binding.internal.codegen;

import java.util.Arrays;

import weblogic.utils.Debug;
import weblogic.utils.Getopt2;
import weblogic.utils.PlatformConstants;
import weblogic.utils.compiler.CodeGenerationException;
import weblogic.xml.schema.binding.BindingConfiguration;
import weblogic.xml.schema.binding.internal.NameUtil;
import weblogic.xml.schema.binding.internal.SoapArrayDescriptor;
import weblogic.xml.schema.binding.internal.SoapTypes;
import weblogic.xml.schema.model.ExpName;
import weblogic.xml.stream.XMLName;

public class SoapArrayCodecGenerator extends HelperGeneratorBase implements PlatformConstants {
  private static final boolean DEBUG = false;
  private static final boolean VERBOSE = false;

  private static final String TEMPLATE_FILE_NAME = "soap_array_codec.j";

  /**
   * Prefix given to an element type's namespace when the type has no prefix and no preset one
   * applies.
   */
  private static final String DEFAULT_PREFIX = "lns";
  private static final String SOAPENC_PREFIX = "wsdl";
  public SoapArrayCodecGenerator(Getopt2 opts, 
                                 BindingConfiguration binding_config) {
    super(opts,binding_config);
  }

  protected String getTemplateFileName() {
    return TEMPLATE_FILE_NAME;
  }

  protected String getOutputClassName(BeanDescriptor bd) {
    return Utils.getCodecClassName(bd, bindingConfig);
  }

  /**
   * The package is taken from the full codec class name, so the package always matches the class
   * name that Utils produces for the same descriptor.
   */
  protected String getPackageName(BeanDescriptor bd) {
    String clazz = Utils.getCodecFullClassName(bd, bindingConfig);
    return NameUtil.getPackageNameFromClass(clazz);
  }

  public String array_dimensions() {
    BeanDescriptor bd = current.getBeanDescriptor();
    // The dimension count as a decimal string, for example "2" for a two-dimensional array.
    return "" + bd.getSoapArrayDimension();
  }

  public String xml_type_args() 
    throws CodeGenerationException
  {
    BeanDescriptor bd = current.getBeanDescriptor();
    XMLName bd_name = bd.getXmlName();
    String uri = bd_name.getNamespaceUri();
    String lname = bd_name.getLocalName();
    // Produces two quoted arguments separated by " , ", for example "urn:x" , "ArrayOfInt"; a null
    // namespace comes out as a bare null.
    return
      quote(uri)
      + " , "
      + quote(lname);
  }
  /**
   * Overrides the base version to use the element's XML local name instead of the current
   * property's Java name, and ignores currProp. The inherited static_prop_name therefore becomes
   * "_wl_" plus that local name.
   */
  public String prop_name()
  {
    BeanDescriptor bd = current.getBeanDescriptor();
    Debug.assertion(bd.getElementCount() == 1);
    BeanProperty bp  = (BeanProperty) bd.getElementProperties().next();
    XMLName bp_name = bp.getXmlName();
    return bp_name.getLocalName();
  }
  public String entry_name_args() 
  {
    BeanDescriptor bd = current.getBeanDescriptor();
    Debug.assertion(bd.getElementCount() == 1);
    BeanProperty bp  = (BeanProperty) bd.getElementProperties().next();
    XMLName bp_name = bp.getXmlName();
    String uri = bp_name.getNamespaceUri();
    String lname = bp_name.getLocalName();
    return
      quote(uri)
      + " , "
      + quote(lname);
  }

  public String entry_type_args() 
  {
    BeanDescriptor bd = current.getBeanDescriptor();
    Debug.assertion(bd.getElementCount() == 1);
    BeanProperty bp  = (BeanProperty) bd.getElementProperties().next();
    XMLName bp_type = bp.getXmlType();
    String uri = bp_type.getNamespaceUri();
    String lname = bp_type.getLocalName();
    return
      quote(uri)
      + " , "
      + quote(lname);
  }

  /**
   * only for elements that are arrays.
   */
  public String entry_class() {
    BeanDescriptor bd = current.getBeanDescriptor();
    Debug.assertion(bd.getElementCount() == 1);
    BeanProperty bp  = (BeanProperty) bd.getElementProperties().next();
    // prop_java_type reads the property cursor, so the element property must be made current
    // before it is called.
    current.setCurrProp(bp);
    return prop_java_type() + ".class";
  }

  public String is_form_qualified() {
    BeanDescriptor bd = current.getBeanDescriptor();
    Debug.assertion(bd.getElementCount() == 1);
    BeanProperty bp  = (BeanProperty) bd.getElementProperties().next();
    return "" + bp.isFormQualified();
  }

  /**
   * Boxes a primitive element so the snippet yields an Object: for int it gives "new
   * Integer(my_obj[idx])", while object types give "my_obj[idx]" as is.
   */
  public String idx_obj() 
    throws CodeGenerationException
  {

    BeanDescriptor bd = current.getBeanDescriptor();
    Debug.assertion(bd.getElementCount() == 1);
    BeanProperty bp  = (BeanProperty) bd.getElementProperties().next();
    String base = "my_obj[idx]";
    if (bp.isPrimitive()) {
      String wrap = getWrapperClass(bp.getType().getJavaName());
      return "new "+wrap
        + "(" + base + ")";
    } else {
      return base;
    }
  }

  public String generate_loops() 
    throws CodeGenerationException
  {
    BeanDescriptor bd = current.getBeanDescriptor();
    Debug.assertion(bd.getElementCount() == 1);
    BeanProperty bp  = (BeanProperty) bd.getElementProperties().next();
    int dims = bd.getSoapArrayDimension();
    // At least one dimension is required, since the loops and the index chain below are built once
    // per dimension.
    Debug.assertion(dims > 0);

    StringBuffer buf = new StringBuffer(256);


    // Each level loops over the length of the sub-array selected by the outer indices. For two
    // dimensions: for (int i0 = 0,len0=my_obj.length ; i0 < len0 ; i0++) { then for (int i1 =
    // 0,len1=my_obj[i0].length ; i1 < len1 ; i1++) {.
    for (int dim = 0; dim < dims; dim++) {
      String var = "i" +dim;
      String len = "len"+dim;
      buf.append("for (int "+var+" = 0,"+len+"="+getArrayLen("my_obj",dim)+" ; "
                 +""+var+" < "+len+""
                 +" ; "+var+"++) {"
                 + EOL);
    }
    String asgn = "";
    StringBuffer asgn_buf = new StringBuffer(96);
    asgn_buf.append("my_obj");
    for (int dim = 0; dim<dims; dim++) {
      asgn_buf.append("["+"i" +dim+"]");
    }
    // The leaf element is indexed by every loop variable, for example my_obj[i0][i1]. A primitive
    // leaf is wrapped in its boxing class, such as new Integer(my_obj[i0][i1]), before it is
    // serialized.
    if (bp.isPrimitive()) {
      String wrap = getWrapperClass(bp.getType().getJavaName());
      asgn = "new "+wrap
        + "("+asgn_buf+")";
    } else {
      asgn = asgn_buf.toString();
    }
    buf.append("Object out_obj=");
    buf.append(
               asgn
               + ";" +EOL);

    // The emitted call serializes each leaf under the name constant from static_prop_name. It
    // relies on ser, writer and context being in scope in the generated class.
    buf.append("ser.serialize( out_obj , " + static_prop_name() + "," + EOL);
    buf.append("writer , context);" + EOL);
    // One closing brace per opened loop, so the braces balance for any dimension count.
    for (int dim = 0; dim < dims; dim++) {

      buf.append("}" + EOL);
    }
    return buf.toString();
  }


  /**
   * Builds the length expression for one loop level from the indices of the outer levels, so rank
   * 2 gives "my_obj[i0][i1].length" and rank 0 gives "my_obj.length".
   */
  private static String getArrayLen(String base, int rank) {
    return getArrayLen(base, rank,"i");
  }
  private static String getArrayLen(String base, int rank, String idx_prefix) {
    StringBuffer buf = new StringBuffer(96);
    buf.append(base);
    for (int dim = 0; dim<rank; dim++) {
      buf.append("["+ idx_prefix  + dim+"]");
    }
    buf.append(".length");
    return buf.toString();
  }

  // -- SOAP ARRAYS ----- 
  // TODO: deal with multidim
public String static_array_desc()  
  throws CodeGenerationException
{
  BeanDescriptor bd = current.getBeanDescriptor();
  Debug.assertion(bd.getElementCount() == 1);
  BeanProperty bp  = (BeanProperty) bd.getElementProperties().next();
  int soap_dimension = bd.getSoapArrayDimension();

  // Builds a descriptor from the element XML type, an empty ranks array and soap_dimension - 1
  // entries of -1, then returns its XML. A three-dimensional array gives dims {-1, -1}.
  int[] ranks  = new int[0];
  int[] dims = new int[soap_dimension -1];
  Arrays.fill(dims, -1);
  XMLName xtype = bp.getXmlType();
  SoapArrayDescriptor desc = new SoapArrayDescriptor(xtype, ranks, dims);
  return desc.toXML();
}

  public String add_soap_array_type()  
    throws CodeGenerationException
  {
    BeanDescriptor bd = current.getBeanDescriptor();
    Debug.assertion(bd.getElementCount() == 1);
    BeanProperty bp  = (BeanProperty) bd.getElementProperties().next();
    int soap_dimension = bd.getSoapArrayDimension();
    // A dimension below one produces no snippet at all.
    if (soap_dimension < 1) {
      return "";
    }
    int[] dims = new int[soap_dimension-1];
    Arrays.fill(dims, -1);
    XMLName xtype = bp.getXmlType();
    StringBuffer buf = new StringBuffer(128);

    String predefined_prefix = 
      Utils.getPrefixForPresetDocumentNamespace(xtype.getNamespaceUri());

    // Chooses how the element type's namespace is declared. A preset prefix for the namespace is
    // reused and nothing is written. A type without a prefix gets "lns" and an xmlns:lns
    // declaration. Any other prefix is declared with its own name.
    if (predefined_prefix == null) {

      if (xtype.getPrefix() == null) {
        ExpName new_xtype = new ExpName(xtype);
        new_xtype.setPrefix(DEFAULT_PREFIX);
        xtype = new_xtype;
        // => output so that schema type has unique name for user type
        buf.append( "writer.add(ElementFactory.createAttribute("+ quote("xmlns:"+DEFAULT_PREFIX) +", "
                    + quote(xtype.getNamespaceUri()) + "));" +EOL);
      } else {
        buf.append("/*  add namespace decl for "+xtype+"  */" + EOL);
        buf.append( "writer.add(ElementFactory.createAttribute("+ quote("xmlns:"+xtype.getPrefix()) +", "
                    + quote(xtype.getNamespaceUri()) + "));" +EOL);
      }
    } else { // consider making a subclass for preset namespaces.
      ExpName new_name = new ExpName(xtype);
      new_name.setPrefix(predefined_prefix);
      xtype = new_name;
    }


    // The SOAP array type is always emitted under the "wsdl" prefix, together with its xmlns:wsdl
    // declaration.
    ExpName soapenc_name = new ExpName(SoapTypes.SoapArrayType);
    soapenc_name.setPrefix(SOAPENC_PREFIX);
    buf.append("writer.add(ElementFactory.createAttribute(" +  quote("xmlns:"+ SOAPENC_PREFIX)+", "+ 
               quote(soapenc_name.getNamespaceUri())
               +"));" +EOL);
    
    
    // Each size is read along the first element of each level, as in my_obj[0][0].length; the
    // levels below an empty one have size 0.
    buf.append("int[] sizes = new int[soap_array_dimensions];" +EOL);
    String base = "my_obj";
    // Emits size lines for all but the last dimension. For three dimensions this gives
    // sizes[0]=my_obj.length; and sizes[1]=sizes[0] == 0 ? 0 : my_obj[0].length;.
    for (int dim = 0; dim < soap_dimension-1; dim++) {

      // copy in first dim
      String array_len = (dim == 0 ? "" : "sizes["+(dim-1)+"] == 0 ? 0 : ")
        + base + "[0]".repeat(dim) + ".length";
      buf.append("sizes["+dim+"]="+array_len+";" +EOL);
    }
    // Runs exactly once, for the last dimension. For three dimensions it emits sizes[2]=sizes[1]
    // == 0 ? 0 : my_obj[0][0].length;, and for one dimension only sizes[0]=my_obj.length;.
    for (int dim = (soap_dimension -1); dim < soap_dimension; dim++) {
      // copy in subctr
      String array_len = (dim == 0 ? "" : "sizes["+(dim-1)+"] == 0 ? 0 : ")
        + base + "[0]".repeat(dim) + ".length";
      buf.append("sizes["+dim+"]="+array_len+";" +EOL);
    }
    buf.append("//this new desc is to keep this class thread safe and stateless" +EOL);
    // The emitted code copies array_desc_template before setting sizes, so the shared template in
    // the generated class is never changed per call.
    buf.append("SoapArrayDescriptor array_desc = " + EOL);
    buf.append("  new SoapArrayDescriptor(array_desc_template);" +EOL);
    buf.append("array_desc.setArraySizes(sizes);" + EOL);
    buf.append("writer.add(ElementFactory.createAttribute("
               + quote(SOAPENC_PREFIX + ":"+ soapenc_name.getLocalName()) + ", "
               + "array_desc.toXML()" +"));" +EOL);
    
    
    return buf.toString();
      
      
  }

  /**
   * @param clazz is a primitive type
   */
  protected String getWrapperClass(String clazz) {
    // Compares against the primitive class names such as "int" and returns the simple wrapper
    // name. Any other name, including a class name such as java.lang.String, raises an
    // AssertionError.
    if (int.class.getName().equals(clazz)) {
      return
        "Integer";
    } else if (short.class.getName().equals(clazz)) {
      return
        "Short";
    } else if (long.class.getName().equals(clazz)) {
      return
        "Long";
    } else if (float.class.getName().equals(clazz)) {
      return
        "Float";
    } else if (double.class.getName().equals(clazz)) {
      return
        "Double";
    } else if (byte.class.getName().equals(clazz)) {
      return
        "Byte";
    } else if (char.class.getName().equals(clazz)) {
      return
        "Character";
    } else if (boolean.class.getName().equals(clazz)) {
      return
        "Boolean";
    } else {
      throw new weblogic.utils.AssertionError("primitive type: "+ clazz +" UNIMP!");
    }
        
    
  }

}
