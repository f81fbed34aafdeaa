/*
 * Turns bean descriptors into Java helper source files by filling a template. outputs builds one
 * HelperOutput per accepted descriptor, carrying its package, template name and target file name.
 * Before text is produced for an output, prepare stores it in current, and each public String
 * method then reads that output's descriptor to build a source fragment, such as XMLName constants
 * or property comments. The output's currProp is shared state: property_statics and
 * getBaseDescriptor move it, and the prop_ and curr_ methods read whichever property it last
 * pointed to. Subclasses supply the template name and the output class name.
 */
package weblogic.xml.schema.binding.internal.codegen;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import weblogic.utils.Debug;
import weblogic.utils.Getopt2;
import weblogic.utils.PlatformConstants;
import weblogic.utils.compiler.CodeGenerationException;
import weblogic.utils.compiler.CodeGenerator;
import weblogic.xml.schema.binding.BindingConfiguration;
import weblogic.xml.schema.binding.internal.XSDTypeMappingBuilder;
import weblogic.xml.stream.XMLName;

public abstract class HelperGeneratorBase extends CodeGenerator implements PlatformConstants {

  /**
   * Compile-time constant set to true, so the logging in getPackageName runs on every call.
   */
  private static final boolean debug = true;
  private static final boolean verbose = false;

  /**
   * The output being generated, set by prepare; methods that dereference it fail if prepare has
   * not run first.
   */
  protected HelperOutput current;

  protected BindingConfiguration bindingConfig;


  private static final String OUTPUT_EXT = ".java";
  private static final String STATIC_PREFIX = "_wl_";

  /**
   * binding_config is dereferenced at once, so it must not be null; its bean output directory
   * becomes the root for all generated files.
   */
  public HelperGeneratorBase(Getopt2 opts, BindingConfiguration binding_config) {
    super(opts);
    bindingConfig =  binding_config;
    setRootDirectoryName(bindingConfig.getBeanOutputDirectory());
  }

  protected abstract String getTemplateFileName();

  // "package.classname"
  protected abstract String getOutputClassName(BeanDescriptor bd);

  /**
   * Appends ".java" to the subclass's output class name, so a class name "FooCodec" gives
   * "FooCodec.java".
   */
  protected final String getOutputFileName(BeanDescriptor bd) {
    return getOutputClassName(bd) + OUTPUT_EXT;
  }

  /**
   * Each element of inputs is cast to BeanDescriptor, so any other element type raises
   * ClassCastException. Results keep input order, and an empty list gives an empty enumeration.
   */
  public Enumeration outputs(List inputs)  throws Exception {

    Iterator itr = inputs.iterator();
    Vector v = new Vector(inputs.size());
    while (itr.hasNext()) {
      BeanDescriptor type = (BeanDescriptor)itr.next();
      if (acceptInput(type)) {
	CodeGenerator.Output out = new HelperOutput(getPackageName(type),
						    type,
						    getTemplateFileName(),
						    getOutputFileName(type));
	v.add(out);
      }

    }
    return v.elements();
  }

  /**
   * Default accepts every descriptor; a subclass can override this to skip some inputs in outputs.
   */
  protected boolean acceptInput(BeanDescriptor input) {
    return true;
  }

  protected void prepare(CodeGenerator.Output output) {
    current = (HelperOutput) output;
  }

  /**
   * Logs the package chosen for each descriptor. It also warns when the package starts with the
   * base package written twice: base "com.acme" is checked against "com.acme.com.acme".
   */
  protected String getPackageName(BeanDescriptor bd) {
    String pkg = Utils.getGendPackageName(bd, bindingConfig );
    if (debug) {
      Debug.say("getPackageName="+pkg +" for "+ bd);
      String base = bindingConfig.getPackageBase();
      base = base+"."+base;
      if  (pkg.startsWith(base)) {
	Debug.say("WARNING: package error? pkg="+pkg +" for "+ bd);
      }
    }
    
    return pkg;
  }

  // --- / protected
  


  public static class HelperOutput 
    extends CodeGenerator.Output 
    implements PlatformConstants {

    /**
     * Descriptor this output is generated for; it is fixed at construction.
     */
    private BeanDescriptor bean;
    /**
     * Property cursor that other methods set before calling the prop_ and curr_ accessors; it is
     * null until first set.
     */
    private BeanProperty currProp;
    private String pkg;
    private StringBuffer buf;

    public HelperOutput(String package_name, BeanDescriptor bd, 
			String template_file, String output_file) {

      bean = bd;
      pkg = package_name;

      setPackage(pkg);    
      setOutputFile(output_file);
      setTemplate(template_file);
    }

    /** 
     *  get the "BeanDescriptor" associated wth this Output object
     */
    BeanDescriptor getBeanDescriptor() {
      return bean;
    }

    /**
     * get the actual java name likw "com.foo.bar.Myobj"
     */
    String getJavaType() {
      return bean.getClassName();
    }

    BeanProperty getCurrProp() {
      return currProp;
    }
    
    void setCurrProp(BeanProperty v) {
      currProp = v;
    }


/** kludge/hack:generate a buffer for other $-statics available to use. */
    public StringBuffer getBuf() {
      return buf;
    }
    public void setBuf(StringBuffer v) {
      buf = v;
    }


  }


  // -------static prop decls for bean
  public String bean_statics() {
    
      // Emits a marker comment plus one XMLName constant named by static_bean_name. For class
      // "Foo" with name {urn:x, foo, no prefix}, the constant reads: private static final XMLName
      // _wl_Foo = new ExpName("urn:x","foo",null);
      StringBuffer sbuf = new StringBuffer(512);
      BeanDescriptor bd = current.getBeanDescriptor();
      XMLName xname =  bd.getXmlName();
      {
	sbuf.append("//bean_desc "+ bd + EOL);
	
	
	sbuf.append("private static final XMLName "+ static_bean_name() + " = new ExpName("
		+quote(xname.getNamespaceUri())+","
		+quote(xname.getLocalName())+","
		+quote(xname.getPrefix())
		+ ");");
	sbuf.append(EOL);
      }
    
    return sbuf.toString();
  }

  public String property_statics()
      throws CodeGenerationException
  {
    try {
      StringBuffer sbuf = new StringBuffer(512);
      BeanDescriptor bd = current.getBeanDescriptor();
      // Each property is made current before static_prop_name and static_prop_type run, because
      // both derive their names from prop_name. After the loop the cursor is left on the last
      // property.
      for (Iterator pitr = bd.getProperties(); pitr.hasNext(); ) {
        BeanProperty bp = (BeanProperty)pitr.next();
        current.setCurrProp(bp);
        XMLName xname =  bp.getXmlName();
        if (xname == null) {
          throw new AssertionError("null name for bp: "+ bp);
        }

        {
          XMLName xtype =  bp.getXmlType();
          if (xtype == null) {
            throw new AssertionError("null type for bp: "+ bp);
          }
          // A type found in the builtin map is written as that map's expression; any other type
          // gets a new ExpName built from its namespace, local name and prefix.
          String builtin_xtype = (String) XSDTypeMappingBuilder.builtinTypes.get(xtype);
        
          sbuf.append("//property "+ bp + EOL);
          sbuf.append("private static final XMLName "+ static_prop_name() + " = new ExpName("
                      +quote(xname.getNamespaceUri())+","
                      +quote(xname.getLocalName())+","
                      +quote(xname.getPrefix()) + ");");
          sbuf.append(EOL);
          if (builtin_xtype == null) {
            sbuf.append("private static final XMLName "+ static_prop_type() + " = new ExpName("
                        +quote(xtype.getNamespaceUri())+","
                        +quote(xtype.getLocalName())+","
                        +quote(xtype.getPrefix())
                        + ");");
          } else {
            sbuf.append("private static final XMLName "+ static_prop_type() + " = "
                        +builtin_xtype + ";");
          }
          sbuf.append(EOL);
        }
      }
      return sbuf.toString();
    } catch (Throwable e) {
      e.printStackTrace();
      throw new CodeGenerationException(e);
    }
  
  
  }
  
  public String static_bean_name() {
    return STATIC_PREFIX + current.getBeanDescriptor().getClassName();
  }

  /**
   * Derived from prop_name, which a subclass may override. With the base prop_name and a property
   * "count", this gives "_wl_count" and static_prop_type gives "_wl_count_TYPE".
   */
  public String static_prop_name() {
    return STATIC_PREFIX + prop_name();
  }

  public String static_prop_type() {
    return STATIC_PREFIX + prop_name() + "_TYPE";
  }
  /**
   * A null becomes the bare literal null, not a quoted string. Other values are wrapped in double
   * quotes without escaping, so "a" becomes "\"a\"".
   */
  protected static String quote(String s) {
    if (s == null) {
      return "null";
    } else {
      return 
	    "\"" 
	+ s
	+ "\"";
    }
  }
  /**
   * Array descriptors are rendered through ArrayUtils.getArrayDeclString; other descriptors use
   * their full class name unchanged.
   */
  public String object_type() {
    BeanDescriptor bd = current.getBeanDescriptor();
    if (bd.isArray()) {
      return
	ArrayUtils.getArrayDeclString(bd.getFullClassName());
    } else {
      return bd.getFullClassName();
    }
  }

  public String initial_comment() {
    BeanDescriptor bd = current.getBeanDescriptor();
    return "// original type: "+ bd.getXmlName();
  }
  // ---- BEGIN common accessors
  // package names should be unqualified
  public String generator_package_decl() {
    // A null or empty package yields an empty string, so no package line is written for the
    // default package.
    String pkg = current.getPackage();
    if (pkg != null && pkg.length() > 0) {
      return "package " + current.getPackage()+ ";";
    } else {
      return "";
    }
  }

  // type is fully qualified.
  // we probably want to truncate the pkg prefix
  public String generator_class() {
    return current.getJavaType();
  }


  // parent class is also fully qualified.
  // that could cause bugs, but basically we want
  // to cast the base one, not the generated.
  public String extends_super_class() {
    return ""; // no super class for now.
  }
  
  // --- BEGIN "curr" accessors


  public String curr_attribute_comment() {
    // Builds a block of line comments from the current property; it needs currProp to have been
    // set, or it fails on null.
    BeanProperty bp = current.getCurrProp();
    return
      ("  //package name = "+ bp.getPackageName() + EOL) +
      ("  //class   name = "+ bp.getClassName() + EOL) +
      ("  //java    type = "+ bp.getType().getJavaName() +  EOL) +
      ("  //schema  name = "+ bp.getXmlName()+  EOL) +
      ("  //schema  type = "+ bp.getXmlType() +  EOL) +
      ("  //array: "+bp.isArray() +" primitive: "+bp.isPrimitive() + "  attribute: "+bp.isXmlAttribute()+  "  formQualified: "+bp.isFormQualified()+EOL);
  }

  public String curr_element_comment() {
    return curr_attribute_comment();
  }

  // for fields & methods
  public String curr_attribute_name() {
    BeanProperty bp = current.getCurrProp();
    return bp.getName();
  }

  /**
   * Always returns an empty string.
   */
  public String curr_att_xmltype() {
    return "";
  }

  // for fields & methods
  public String curr_element_name() {
    BeanProperty bp = current.getCurrProp();
    return bp.getName();
  }

  public String prop_name() {
    return current.getCurrProp().getName();
  }

  /**
   * Resolves the Java type from both the bean and the current property through
   * Utils.getNormalizedClassName, so currProp must point at the intended property.
   */
  public String prop_java_type() {
    BeanDescriptor bd = current.getBeanDescriptor();
    BeanProperty bp = current.getCurrProp();
    return Utils.getNormalizedClassName(bd,bp);

  }
  public String prop_setter() {
    return current.getCurrProp().getSetter();
  }

  public String prop_getter() {
    return current.getCurrProp().getGetter();
  }

  public String generator_interface() {
    return current.getJavaType();
  }

  public String class_name() {
    return getOutputClassName(current.getBeanDescriptor());
  }
  
  /**
   * for elements that are arrays, have this called.
   * otherwise, call buildCommonBeanDescriptor directly.
   */
  protected BeanDescriptor getBaseDescriptor() {
    // Requires exactly one element property. It makes that property current as a side effect, so
    // later prop_ and curr_ calls refer to it, and then returns the property's own type
    // descriptor.
    BeanDescriptor bd = current.getBeanDescriptor();
    Debug.assertion(bd.getElementCount() == 1);
    BeanProperty bp = (BeanProperty) bd.getElementProperties().next();

    current.setCurrProp(bp);
    return bp.getType();

  }


}
