/*
 * Builds the Java source of a bean implementation class from a bean descriptor. Each snake_case
 * method returns one fragment of that source, either built directly or by expanding a named
 * production rule through parse and getProductionRule. The methods share state through current,
 * which holds the bean descriptor and the property being processed. Loops point current at each
 * property with setCurrProp before parsing a rule, so the rule and helpers such as prop_name read
 * that property. Choice beans also get an index field and code that keeps only one element member
 * set at a time.
 */
package weblogic.xml.schema.binding.internal.codegen;

import java.util.Iterator;

import weblogic.utils.Debug;
import weblogic.utils.Getopt2;
import weblogic.utils.PlatformConstants;
import weblogic.utils.compiler.CodeGenerationException;
import weblogic.xml.schema.binding.BindingConfiguration;
import weblogic.xml.schema.model.SchemaTypes;
import weblogic.xml.schema.types.XSDBoolean;
import weblogic.xml.schema.types.XSDByte;
import weblogic.xml.schema.types.XSDDouble;
import weblogic.xml.schema.types.XSDFloat;
import weblogic.xml.schema.types.XSDInt;
import weblogic.xml.schema.types.XSDLong;
import weblogic.xml.schema.types.XSDShort;

public class BeanImplGenerator 
  extends BeanGeneratorBase
  implements PlatformConstants
{
  /*
   * Constants
   */

  /**  template file name */
  private static final String TEMPLATE_FILE_NAME = "beanImpl.j";


  /** name of local var used to store current choice-index */
  private static final String CURR_CHOICE_IDX = "__currChoice";


  /*
   * Methods
   */

  /**
   * Constructor.
   */
  public BeanImplGenerator(Getopt2 opts, 
                           BindingConfiguration binding_config)
  {
    super(opts, binding_config);
  }


  /**
   * Returns the name of the template file we want to use
   */
  protected String getTemplateFileName()
  {
    return TEMPLATE_FILE_NAME;
  }

  
  /**
   * Returns the name of the generated file (without the path). Note: This does 
   * *not* need to have any bearing to the Class-Name (like Foo.java for class 
   * Foo) for the bean in questuion.
   * @return the file name of the generated bean implementation.
   */
  protected String getOutputFileName(BeanDescriptor bd)
  {
    // The name comes from the same Utils.getBeanImplClassName call as generator_impl, so the file
    // name and the generated class name stay in step.
    return Utils.getBeanImplClassName(bd, bindingConfig) + ".java"; 
  }

  /**
   * @return (possibly corrected) field id
   */
  public String prop_getter_parend()
  {
    BeanProperty bp = current.getCurrProp();

    String getter = prop_getter();
    // Field properties are read directly, while others go through their getter method. For
    // example, a getter "getFoo" on a non-field property becomes "getFoo()".
    if( ! bp.isField() )
    {
      getter += "()";
    }

    return getter;
  }


  public String class_modifiers()
  {
    BeanDescriptor bd = current.getBeanDescriptor();

    // Only abstract descriptors get a modifier; all other beans get an empty string, so the
    // template emits nothing.
    if( bd.isAbstract() ) return "abstract";

    return "";
  }


  public String generator_impl()
  {
    BeanDescriptor bd = current.getBeanDescriptor();
    return Utils.getBeanImplClassName(bd, bindingConfig);
  }



  public String implements_line()
  {
    String line = "implements java.io.Serializable";
    // Serializable is always implemented; the generated interface is added only when the binding
    // configuration asks for separate bean interfaces.
    if(bindingConfig.isSeparateBeanInterfaces())
    {
      line += ", " + generator_interface();
    }

    return line;
  }


  public String extends_line()
  {
    BeanDescriptor bd = current.getBeanDescriptor();
    BeanDescriptor base = bd.getSuperType();

    // A bean without a supertype extends java.lang.Exception if it is an exception bean, and
    // nothing otherwise. A bean with a supertype extends the base's implementation class, fully
    // qualified with the base's package.
    if(base== null)
    {
      if( bd.isException() )
      {
        return "extends java.lang.Exception";
      }
      return "";
    }

    return "extends "+base.getPackageName()+"."+Utils.getBeanImplClassName(base,bindingConfig);
  }


  public String super_equals()
    throws CodeGenerationException
  {
    BeanDescriptor bd = current.getBeanDescriptor();
    BeanDescriptor base = bd.getSuperType();

    // Without a supertype there is no super.equals to call, so the rule is not expanded.
    if(base==null) return "";

    return parse(getProductionRule("super_equals_line"));
  }




  public String super_hash_part()
    throws CodeGenerationException
  {
    BeanDescriptor bd = current.getBeanDescriptor();
    BeanDescriptor base = bd.getSuperType();

    // As in super_equals, the super hash line is expanded only when a supertype exists.
    if(base==null) return "";

    return parse(getProductionRule("super_hash_line"));
  }


  // typed c-tor only if its parameters fit in 255 slots (double/long take two)
  public String do_typed_ctor()
    throws CodeGenerationException
  {
    BeanDescriptor bd = current.getBeanDescriptor();

    // Slot count over own and inherited properties. For example, properties of type double, int
    // and String give 2 + 1 + 1 = 4 slots.
    int size = 0;

    // count the parameter slots of all properties
    for(Iterator pitr =bd.getPropertiesIncludingInherited(); pitr.hasNext(); )
    {
      BeanProperty bp = (BeanProperty) pitr.next();

      String type = bp.getType().getFullClassName();
      if(  double.class.getName().equals(type) 
           || long.class.getName().equals(type))
      {
        size +=2;
      }
      else
      {
        ++size;
      }
    }

    // The JVM allows 255 parameter slots per method including this, so 254 is the largest count
    // accepted. The constructor is also left out when there are no properties or when a choice is
    // involved.
    if( size==0 
        || Utils.involvesChoice(bd)
        || (size >= 255) ) return "";

    return parse(getProductionRule("typed_ctor"));
  }
    
  // args for typed c-tor
  public String ctor_args()
    throws CodeGenerationException
  {
    StringBuffer sbuf = new StringBuffer(512);

    BeanDescriptor bd = current.getBeanDescriptor();
    for(Iterator pitr=bd.getPropertiesIncludingInherited(); pitr.hasNext(); )
    {
      BeanProperty bp = (BeanProperty) pitr.next();
      // The prop_ctor_arg rule reads the current property, so it must be set before parse.
      current.setCurrProp(bp);

      sbuf.append(parse(getProductionRule("prop_ctor_arg")));
      sbuf.append(",");
    }
    // Removes the trailing comma. With no properties the buffer stays empty and the result is "".
    if(sbuf.length()>0)
    {
      sbuf.deleteCharAt(sbuf.length()-1);
    }

    return sbuf.toString().trim();
  }


  public String ctor_impl()
    throws CodeGenerationException
  {
    StringBuffer sbuf = new StringBuffer(512);

    BeanDescriptor bd = current.getBeanDescriptor();

    // handle super type first
    BeanDescriptor base = bd.getSuperType();
    // Inherited values go to the base's typed constructor. They are iterated with the same
    // getPropertiesIncludingInherited order that ctor_args uses when generating the base's
    // constructor, and named "p_" plus the property name.
    if(base!=null && base.hasProperties())
    {
      sbuf.append("    super(");
      for(Iterator pitr=base.getPropertiesIncludingInherited(); pitr.hasNext(); )
      {
        BeanProperty bp = (BeanProperty) pitr.next();
        current.setCurrProp(bp);

        sbuf.append("p_"+prop_name());
        sbuf.append(",");
      }
      sbuf.deleteCharAt(sbuf.length()-1);
      sbuf.append(");"+EOL);
    }

    // Only the bean's own properties are assigned here; inherited ones are handled by the super
    // call above.
    for(Iterator pitr=bd.getProperties(); pitr.hasNext(); )
    {
      BeanProperty bp = (BeanProperty) pitr.next();
      current.setCurrProp(bp);

      sbuf.append(parse(getProductionRule("prop_ctor_body")));
    }

    return sbuf.toString();
  }



  /**
   * Returns the code for default (initial) values.
   */
  public String static_default_value()
    throws CodeGenerationException
  {
    BeanProperty bp = current.getCurrProp();

    // Only properties with a fixed or default value constraint get a constant. initial_value
    // checks the same condition, so a field initializer never references a constant that was not
    // generated.
    if( !bp.isFixed() && !bp.hasDefault() ) return "";

    String val = bp.getValueConstraintValue();

    String lhs = "private static final "+prop_type()+" "+static_default_var();

    String rhs;

    // Primitives get a plain literal from genLiteral. For example, an int default "5" on property
    // count yields a constant __wlgen_count_default assigned the value 5.
    if(bp.isPrimitive())
    {
      rhs= genLiteral(bp.getType(), val);
    }
    else
    {
      BeanDescriptor bd = bp.getType();
      // Non-enum objects are built from the lexical string; enums go through fromValue.
      if( ! bd.isEnum() )
      {
        rhs = "new "+prop_type()+"(" + quote(val) + ")";
      }
      else
      {
        rhs = prop_type()+".fromValue(" + quote(val) + ")";
      }
    }

    return lhs + " = " + rhs+";";
  }

  public String static_default_var()
  {
    return "__wlgen_"+prop_name()+"_default";
  }


  public String initial_value()
  {
    BeanProperty bp = current.getCurrProp();

    if( !bp.isFixed() && !bp.hasDefault() ) return "";

    return " = " + static_default_var();
  }


  public String to_string_parts()
    throws CodeGenerationException
  {
    BeanDescriptor bd = current.getBeanDescriptor();

    StringBuffer sbuf= new StringBuffer(512);

    for(Iterator pitr = bd.getProperties(); pitr.hasNext();)
    {
      BeanProperty bp = (BeanProperty) pitr.next();
      current.setCurrProp(bp);

      String rule;
      // Attributes sit outside the choice, so they use the ordinary rules even in choice beans.
      // Element members of a choice use the choice-specific rules.
      if( ! bd.isChoice() || bp.isXmlAttribute() )
      {
        rule= bp.isArray() ?  "property_array_tostring" : "property_tostring";
      }
      else 
      {
        rule =  bp.isArray() ? "choice_property_array_tostring" :
          "choice_property_tostring";
      }

      Debug.assertion(rule!=null);

      sbuf.append(parse(getProductionRule(rule)));
    }
    return sbuf.toString();
  }



  public String hash_parts()
    throws CodeGenerationException
  {
    StringBuffer sbuf = new StringBuffer(512);

    BeanDescriptor bd = current.getBeanDescriptor();
    // For choice beans only attribute properties are hashed here; element members are left out of
    // this loop, and do_choice_hash_part expands a separate rule for choice beans.
    for(Iterator pitr = bd.isChoice() ? bd.getAttributeProperties(): bd.getProperties(); 
        pitr.hasNext(); )
    {
      BeanProperty bp = (BeanProperty) pitr.next();
      current.setCurrProp(bp);

      sbuf.append(parse(getProductionRule("property_hash")));
    }

    return sbuf.toString();
  }






  public String prop_hash_mutation()
    throws CodeGenerationException
  {
    BeanProperty bp = current.getCurrProp();

    String prop_name = prop_name();

    // The expression turns the field into an int contribution. int is used as is, and float goes
    // through floatToIntBits. boolean maps true to 0 and false to 1. The other primitives are
    // cast, so a double 2.7 contributes 2.
    if(bp.isPrimitive())
    {
      String jname = bp.getType().getFullClassName();

      if(int.class.getName().equals(jname))
      {
        return prop_name;
      }
      else if(short.class.getName().equals(jname))
      {
        return "(int)" + prop_name;
      }
      else if(long.class.getName().equals(jname))
      {
        return "(int)" + prop_name;
      }
      else if(float.class.getName().equals(jname))
      {
        return "Float.floatToIntBits("+prop_name+")";
      }
      else if(double.class.getName().equals(jname))
      {
        return "(int)" + prop_name;
      }
      else if(byte.class.getName().equals(jname))
      {
        return "(int)" + prop_name;
      }
      else if(boolean.class.getName().equals(jname))
      {
        return "(" + prop_name + " ? 0 : 1)";
      }
      else if(char.class.getName().equals(jname))
      {
        return "(int)" + prop_name;
      }
      else
      {
        return "(int)" + prop_name;
      }
    }
    else if(bp.isArray())
    {
      // Null arrays and objects contribute 0. Otherwise arrays go through
      // RuntimeUtils.arrayHashCode and objects use their own hashCode.
      return "("+prop_name+"==null ? 0 : weblogic.xml.schema.binding.RuntimeUtils.arrayHashCode("+prop_name+"))";
    }
    else
    {
      return "("+prop_name+"==null ? 0 : "+prop_name+".hashCode())";
    }
  }




  public String equals_parts()
    throws CodeGenerationException
  {
    StringBuffer pr_sbuf = new StringBuffer(512);
    StringBuffer obj_sbuf = new StringBuffer(256);

    // sort the explicit primitives ahead of the rest

    BeanDescriptor bd = current.getBeanDescriptor();
    for(Iterator pitr = bd.isChoice() ? bd.getAttributeProperties() : bd.getProperties(); 
        pitr.hasNext(); )
    {
      BeanProperty bp = (BeanProperty) pitr.next();
      current.setCurrProp(bp);

      // Primitive comparisons collect in one buffer and array or object comparisons in another.
      // Appending the second buffer after the first puts all primitive checks first in the
      // generated equals.
      if(bp.isPrimitive())
      {
        pr_sbuf.append(parse(getProductionRule("property_primitive_equals")));
      }
      else
      {
        if( bp.isArray() )
        {
          obj_sbuf.append(parse(getProductionRule("property_array_equals")));
        }
        else
        {
          obj_sbuf.append(parse(getProductionRule("property_object_equals")));
        }
      }
    }
    pr_sbuf.append(obj_sbuf);

    return pr_sbuf.toString();
  }





  public String do_isset()
    throws CodeGenerationException
  {
    // if property belongs to choice
    BeanDescriptor bd = current.getBeanDescriptor();
    BeanProperty bp = current.getCurrProp(); 

    // In a choice bean, element members use the choice isset rule. Attributes get their own isset
    // only when optional; a required attribute gets none.
    if( bd.isChoice() )
    {
      if( ! bp.isXmlAttribute() )
      {
        return parse(getProductionRule("choice_isset"));
      }
      // non-occuring attributes do get individual state-fields
      else if( bp.getMinOccurs() == 0 ) 
      {
        return parse(getProductionRule("basic_prop_isset"));
      }
    }
    else if ( bp.getMinOccurs() == 0 )  // other props only get methods for optional 
    {                                   // elements
      return parse(getProductionRule("basic_prop_isset"));
    }
    return "";
  }


  public String do_set_isset_flag()
    throws CodeGenerationException
  {
    BeanDescriptor bd = current.getBeanDescriptor();

    // Choice beans keep no per-property flags; their state is held in the choice index that
    // do_unset_vals sets.
    if( bd.isChoice() ) return "";

    BeanProperty bp = current.getCurrProp(); 
    
    if(bp.getMinOccurs() == 0) // only opt-parts need indv. isSet
    {
      return parse(getProductionRule("set_isset_flag"));
    }

    return "";
  }


  public String do_choice_block()
    throws CodeGenerationException
  {
    BeanDescriptor bd = current.getBeanDescriptor();

    if(bd.isChoice())
    {
      return parse(getProductionRule("choice_stuff"));
    }

    return "";
  }



  public String get_choice_content_impl()
    throws CodeGenerationException
  {
    final String ind = "    ";

    StringBuffer sbuf = new StringBuffer(512);

    BeanDescriptor bd = current.getBeanDescriptor();
    // attributes are outside the choice
    for(Iterator pitr = bd.getElementProperties(); pitr.hasNext();)
    {
      BeanProperty bp = (BeanProperty) pitr.next();
      current.setCurrProp(bp);
      // curr_choice_idx reads the element index that current holds for the property just set. The
      // generated code returns that member when __currChoice equals it.
      String cond = ind+"if ("+CURR_CHOICE_IDX+" == "+curr_choice_idx()+") ";

      if(bp.isPrimitive())
      {
        // got to wrap first
        String wrap = BeanCodecGenerator.getWrapperClass(bp.getClassName());
        sbuf.append(cond+"return new "+wrap+"("+prop_name()+");"+EOL);
      }
      else
      {
        sbuf.append(cond+"return "+prop_name()+";"+EOL);
      }
    }

    // Reached when __currChoice matches no element index, for example when no member has been set.
    sbuf.append(ind+"throw new IllegalStateException(\"no value has been set\");");

    return sbuf.toString();
  }




  public String isset_choice_content_impl()
    throws CodeGenerationException
  {
    final String ind = "    ";

    StringBuffer sbuf = new StringBuffer(512);

    BeanDescriptor bd = current.getBeanDescriptor();
    for(Iterator pitr = bd.getProperties(); pitr.hasNext();)
    {
      BeanProperty bp = (BeanProperty) pitr.next();
      current.setCurrProp(bp);
    }

    sbuf.append(ind+"return false;"+EOL);

    return sbuf.toString();
  }




  public String unset_choice_content_impl()
    throws CodeGenerationException
  {
    final String ind = "    ";

    StringBuffer sbuf = new StringBuffer(512);

    BeanDescriptor bd = current.getBeanDescriptor();
    for(Iterator pitr = bd.getProperties(); pitr.hasNext();)
    {
      BeanProperty bp = (BeanProperty) pitr.next();
      current.setCurrProp(bp);
      // Only non-primitive element members are reset to null; primitives and attributes keep their
      // values. With no such members the method returns an empty string.
      if(!bp.isPrimitive() && !bp.isXmlAttribute())
      {
        sbuf.append(ind+prop_name()+" = null;"+EOL);
      }
    }

    return sbuf.toString();
  }

  public String curr_choice_idx()
  {
    return Integer.toString(current.getCurrElemPropIdx());
  }

  public String do_unset_vals()
  {
    BeanDescriptor bd = current.getBeanDescriptor();

    // Setter code is added only for choice element members. Attributes are not part of the choice
    // and get nothing.
    if(!bd.isChoice()) return "";

    // attributes are not part of the choice
    if(current.getCurrProp().isXmlAttribute()) return "";

    final String ind = "    ";

    StringBuffer sbuf= new StringBuffer(512);

    // Setting one choice member first clears the other members' references, then records this
    // member's index as the current choice. The first line has no indent because its position
    // comes from the caller.
    sbuf.append("unsetChoiceContent();"+EOL);
    sbuf.append(ind+CURR_CHOICE_IDX + " = " + curr_choice_idx()+";"+EOL);

    return sbuf.toString();
  }

  public String get_choice_content_cases()
  {
    final String ind = "      ";

    BeanDescriptor bd = current.getBeanDescriptor();

    StringBuffer sbuf = new StringBuffer(512);

    // Indices are counted locally from 0 over the element properties. For example, elements a and
    // b give "case 0" returning a and "case 1" returning b.
    int idx=0;
    for(Iterator pitr = bd.getElementProperties(); pitr.hasNext();)
    {
      BeanProperty bp = (BeanProperty) pitr.next();
      current.setCurrProp(bp);

      sbuf.append(ind+"case "+idx+":"+EOL);
      if(bp.isPrimitive())
      {
        // got to wrap first
        String wrap = BeanCodecGenerator.getWrapperClass(bp.getClassName());
        sbuf.append(ind+" return new "+wrap+"("+prop_name()+");"+EOL);
      }
      else
      {
        sbuf.append(ind+" return "+prop_name()+";"+EOL);
      }
      ++idx;
    }

    return sbuf.toString();
  }


  public String do_choice_equals_part()
    throws CodeGenerationException
  {
    BeanDescriptor bd = current.getBeanDescriptor();

    if(!bd.isChoice()) return "";

    return parse(getProductionRule("choice_equals_part"));
  }


  public String do_choice_hash_part()
    throws CodeGenerationException
  {
    BeanDescriptor bd = current.getBeanDescriptor();

    if(!bd.isChoice()) return "";

    return parse(getProductionRule("choice_hash_part"));
  }




  protected static String genLiteral(BeanDescriptor base_bd, String value)
    throws CodeGenerationException
  {
    // The descriptor's Java name selects the literal form. Primitive values are parsed from XML
    // lexical form by the matching XSD converter and printed back as Java source.
    String clazz = base_bd.getJavaName();

    if(base_bd.isPrimitive())
    {
      if(int.class.getName().equals(clazz))
      {
        return Integer.toString(XSDInt.convertXml(value));
      }
      else if(short.class.getName().equals(clazz))
      {
        return Short.toString(XSDShort.convertXml(value));
      }
      else if(long.class.getName().equals(clazz))
      {
        // Long literals need the L suffix, so a value "10" becomes 10L.
        return Long.toString(XSDLong.convertXml(value)) + "L";
      }
      else if(float.class.getName().equals(clazz))
      {
        float f = XSDFloat.convertXml(value);
        // NaN and infinities have no plain literal form, so they map to the Float constants. Other
        // values print with an f suffix, so "1.5" becomes 1.5f.
        if( Float.isNaN(f) ) return "Float.NaN";
        if( Float.isInfinite(f)) 
        {
          if(f == Float.POSITIVE_INFINITY )return "Float.POSITIVE_INFINITY";
          if(f == Float.NEGATIVE_INFINITY )return "Float.NEGATIVE_INFINITY";
        }
        return f + "f";
      }
      else if(double.class.getName().equals(clazz))
      {
        // Double.toString gives a usable literal with no suffix. NaN and infinities are mapped to
        // the Double constants instead.
        double d = XSDDouble.convertXml(value);
        if( Double.isNaN(d) ) return "Double.NaN";
        if( Double.isInfinite(d) )
        {
          if(d == Double.POSITIVE_INFINITY ) return "Double.POSITIVE_INFINITY";
          if(d == Double.NEGATIVE_INFINITY ) return "Double.NEGATIVE_INFINITY";
        }
        return Double.toString(d);
      }
      else if(byte.class.getName().equals(clazz))
      {
        return Byte.toString(XSDByte.convertXml(value));
      }
      else if(boolean.class.getName().equals(clazz))
      {
        return Boolean.toString(XSDBoolean.convertXml(value));
      }
      else
      {
        // char and any other primitive not listed above are rejected with an error.
        throw new weblogic.utils.AssertionError("primitive type: "+clazz+" not supported as base enum type !");
      }
    }
    else if("java.lang.String".equals(clazz))
    {
      return quote(value);
    }
    else
    {

      // Schema QName values are built with valueOf; every other non-String class is built with a
      // constructor taking the quoted string.
      if( SchemaTypes.XSD_QNAME_ENAME.equals(base_bd.getXmlName()) )
      {
        return clazz+".valueOf("+quote(value)+")";
      }

      return "new "+clazz+"("+quote(value)+")";
    }
  }

  protected static String quote(String s)
  {
    // A null value becomes the literal null; other strings are wrapped with quotes and
    // backslashes escaped.
    if(s==null) return "null";
    return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
  }
}
