package weblogic.xml.schema.binding.internal.codegen;

import weblogic.utils.Debug;
import weblogic.xml.stream.ElementFactory;
import weblogic.xml.stream.XMLName;

/**
 * BeanProperty is the meta-information for a JavaBean-property definied
 * in a BeanDescriptor. A property is artificial notion of an (XML/Java)
 * element/attribute.
 * <p>
 * In case of element properties that are <i>not</i> arrays, the property
 * is identified by the local element name, it is on type as well.
 * <p>
 * In the case of array-elements, a special "holder-item" is artificially
 * created to represent <i>one</i> instance of this type. Here, the property
 * is identified by the xml name of the <i>enclosing</i> element which holds
 * the ArrayItem, the type of the property is the type of the array itself
 * (<i>not</i> of the item inside the array - this fact is captured by
 * multiOccur and array-specific methods in the BeanDescriptor, which is
 * an array itself).
 */
public class BeanProperty implements Cloneable
{
  private static final boolean DEBUG = false;
  private static final boolean ASSERT= true;


  private String name;
  private XMLName xmlName;
  private BeanDescriptor type;
  private String setter;
  private String getter;
  private boolean xmlAttribute=false;
  private boolean formQualified=false;
  // default value / fixed
  private String  valueConstraintValue=null;
  private boolean deflt=false;
  private boolean fixed=false;
  /**
   * Occurrence bounds default to exactly one, which makes the property neither optional nor
   * multi-occurring.
   */
  private long minOccurs=1;
  private long maxOccurs=1;
  private boolean field = false;
  private boolean simpleContent = false;

  // arrays to hold the names of the exceptions that can be throw by the 
  // getter and setter respectively
  private String[] checkedExceptionsForGetter = null;
  private String[] checkedExceptionsForSetter = null;

  public BeanProperty()
  {
  }

  public String[] getCheckedExceptionsForGetter()
  {
    return checkedExceptionsForGetter;
  }

  public void setCheckedExceptionsForGetter(Class[] c)
  {
    // A null or empty input clears the list so callers only need to check for null.
    if (c == null || c.length == 0)
    {
      this.checkedExceptionsForGetter = null;
      return;
    }

    checkedExceptionsForGetter = new String[c.length];

    for (int i = 0; i < c.length; i++)
    {
      checkedExceptionsForGetter[i] = c[i].getName();
    }
  }

  public String[] getCheckedExceptionsForSetter()
  {
    return checkedExceptionsForSetter;
  }

  public void setCheckedExceptionsForSetter(Class[] c)
  {
    if (c == null || c.length == 0)
    {
      this.checkedExceptionsForSetter = null;
      return;
    }

    checkedExceptionsForSetter = new String[c.length];

    for (int i = 0; i < c.length; i++)
    {
      checkedExceptionsForSetter[i] = c[i].getName();
    }
  }

  public boolean isSimpleContent()
  {
    return simpleContent;
  }
  public void setSimpleContent(boolean v)
  {
    simpleContent=v;
  }

  public boolean isField()
  {
    return field;
  }
  public void setField(boolean v)
  {
    field=v;
  }

  public boolean isSimpleContentProperty()
  {
    // A simple-content property must have a simple-content type and cannot be an attribute.
    if(simpleContent)
    {
      Debug.assertion(type.isSimpleContent());
      Debug.assertion(!xmlAttribute);
    }
    return simpleContent;
  }

  public long getMinOccurs()
  {
    return minOccurs;
  }
  public void setMinOccurs(long minOccurs)
  {
    this.minOccurs=minOccurs;
  }


  public long getMaxOccurs()
  {
    return maxOccurs;
  }
  public void setMaxOccurs(long maxOccurs)
  {
    this.maxOccurs=maxOccurs;
  }


  /**
   * True when more than one occurrence is allowed or required, such as maxOccurs 5; the 1..1
   * defaults give false.
   */
  public boolean isMultiOccur()
  {
    return minOccurs>1 || maxOccurs > 1;
  }


  public BeanDescriptor getType()
  { 
    return type; 
  }

  public void setType(BeanDescriptor v) 
  { 
    this.type = v; 
  }

  public boolean isFixed()
  { 
    return fixed; 
  }
  public void setFixed(boolean v)
  {
    fixed=v;
  }

  public boolean hasDefault()
  {
    return deflt; 
  }
  public void setDefault(boolean v)
  {
    deflt=v;
  }

  public String getValueConstraintValue()
  { 
    return valueConstraintValue; 
  }
  public void setValueConstraintValue(String v)
  {
    valueConstraintValue=v;
  }

  








  public String getName()
  { 
    return name; 
  }

  public void setName(String theName) 
  {
    name = theName;
  }

  public boolean isFormQualified()
  {
    return formQualified;
  }
  public void setFormQualified(boolean v)
  {
    formQualified = v;
  }

  public boolean isXmlAttribute()
  {
    return this.xmlAttribute;
  }

  public void setXmlAttribute(boolean v)
  {
    this.xmlAttribute = v;
  }


  public String getGetter() 
  { 
    return getter; 
  }
  public void setGetter(String v)
  {
    getter = v;
  }

  public String getSetter() 
  { 
    return setter; 
  }

  public void setSetter(String v)
  {
    setter = v;
  }



  /**
   * These delegate to the type, so they require it to be set.
   */
  public boolean isPrimitive()
  {
    return type.isPrimitive();
  }

  public boolean isArray()
  {
    return type.isArray();
  }


  public XMLName getXmlName()
  {
    return xmlName;
  }
  public XMLName getXmlType()
  {
    return type.getXmlName();
  }
  public void setXmlName(XMLName v) 
  {
    xmlName = v; 
  }


  public String getClassName()
  {
    return type.getClassName();
  }

  public String getPackageName()
  { 
    return type.getPackageName();
  }


  public String toString()
  {
    String java_type = "null";
    if(type!=null)
      java_type = type.getJavaName();

    String xml_type = "null";
    // The type may be null here, which is reported as "null".
    if(type!=null)
    {
      XMLName xtype = type.getXmlName();
      xml_type = xtype.toString();
    }

    return "BeanProperty{"
      + "name=" + name
      + " xmlName=" + xmlName
      + " java_type=" + java_type
      + " xml_type=" + xml_type
      + " getter=" + getter
      + " setter=" + setter
      + (isXmlAttribute() ? " attribute" : "")
      + (type!=null && isPrimitive() ? " primitive" : "")
      + (isField() ? " field" : "")
      + (type!=null && isArray() ? " array" : "")
      + (isMultiOccur() ? " multi" : "")
      + (isFormQualified() ? " formQualified" : "")
      + "}";
  }

  /**
   * The XML name is rebuilt as a new object, while the type descriptor and exception arrays stay
   * shared with the original.
   */
  public Object clone()
  {
    try
    {
      BeanProperty bp = (BeanProperty) super.clone();

      bp.name = this.name;
      // Requires a non-null xmlName.
      bp.xmlName = ElementFactory.createXMLName(this.xmlName.getNamespaceUri(),
                                                this.xmlName.getLocalName(),
                                                this.xmlName.getPrefix());
      bp.type = this.type;
      bp.setter = this.setter;
      bp.getter = this.getter;
      bp.xmlAttribute = this.xmlAttribute;
      bp.formQualified = this.formQualified;
      bp.valueConstraintValue = this.valueConstraintValue;
      bp.deflt = this.deflt;
      bp.fixed = this.fixed;
      bp.minOccurs = this.minOccurs;
      bp.maxOccurs = this.maxOccurs;
      bp.checkedExceptionsForGetter = this.checkedExceptionsForGetter;
      bp.checkedExceptionsForSetter = this.checkedExceptionsForSetter;

      return bp;
    } 
    catch (CloneNotSupportedException e)
    {
      // Cannot happen because this class implements Cloneable.
      throw new weblogic.utils.AssertionError("internal error");
    }
  }
}
