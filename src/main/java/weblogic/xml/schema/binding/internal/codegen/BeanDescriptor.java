package weblogic.xml.schema.binding.internal.codegen;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import weblogic.xml.schema.binding.internal.NameUtil;
import weblogic.xml.stream.XMLName;

/**
 * The description of one XML type mapped to one Java type: a bean, an enumeration, a simple type,
 * an array, a SOAP array, a global element (a copy of its type's descriptor), or a fallback,
 * with its properties in the order they were added.
 */
public class BeanDescriptor implements Cloneable {
  /** the type code of a choice model group, which BeanDescriptor.setCompositor receives */
  private static final int CHOICE = 15;

  private XMLName xmlName;
  private String javaName;
  private String implName;
  private String generatedFilenameBase;
  private List properties = new ArrayList();
  private BeanDescriptor superType;
  private BeanDescriptor elementType;
  private int compositor;
  private ArrayList facets;
  private String[] enumValues;
  /**
   * 1 and 1: a single required occurrence unless set.
   */
  private long minOccurs = 1;
  private long maxOccurs = 1;
  private int soapArrayDimension;
  /**
   * Only completeType starts true.
   */
  private boolean isAbstract, anonymousType, array, collection, completeType = true,
    complexType, exception, fallback, inMap, parentType, primitive, simpleContent, userJavaType;

  public XMLName getXmlName() {
    return xmlName;
  }

  public void setXmlName(XMLName v) {
    xmlName = v;
  }

  /** the loadable class name: a JVM array name for arrays, a primitive's name for primitives */
  public String getJavaName() {
    return javaName;
  }

  public void setJavaName(String v) {
    javaName = v;
  }

  /** the class name in generated source; for arrays, the JVM name, as getJavaName */
  public String getFullClassName() {
    // The same JVM name as getJavaName, arrays included.
    return javaName;
  }

  /** the class name without package; for arrays the component's with "Array" per dimension */
  public String getClassName() {
    StringBuffer component = new StringBuffer();
    // Two dimensions append "ArrayArray" to the component's name.
    int dims = ArrayUtils.getArrayComponentName(component, javaName);
    StringBuffer buf = new StringBuffer(NameUtil.getRootClassNameFromClass(component.toString()));
    for (int i = 0; i < dims; i++) {
      buf.append("Array");
    }
    return buf.toString();
  }

  /** the package of the class (of the component class for arrays); null for none */
  public String getPackageName() {
    StringBuffer component = new StringBuffer();
    // The dimension count is ignored; only the component's package counts.
    ArrayUtils.getArrayComponentName(component, javaName);
    return NameUtil.getPackageNameFromClass(component.toString());
  }

  /** the class implementing the bean: the bean class, or the implementation of its interface */
  public String getImplName() {
    return implName;
  }

  public void setImplName(String v) {
    implName = v;
  }

  /** the unqualified base name of the files generated for a bean */
  public String getGeneratedFilenameBase() {
    return generatedFilenameBase;
  }

  public void setGeneratedFilenameBase(String v) {
    generatedFilenameBase = v;
  }

  // ---- properties

  public void addProperty(BeanProperty bp) {
    properties.add(bp);
  }

  /** the properties declared on this type, in the order they were added */
  public Iterator getProperties() {
    return properties.iterator();
  }

  /** those of the super types, the furthest first, then these */
  public Iterator getPropertiesIncludingInherited() {
    List l = new ArrayList();
    for (BeanDescriptor bd = this; bd != null; bd = bd.superType) {
      // Each super type's list goes in front, so for C extends B extends A the order is A's, B's,
      // then C's.
      l.addAll(0, bd.properties);
    }
    return l.iterator();
  }

  public boolean hasProperties() {
    // True when a super type has properties even if this type has none.
    return getPropertiesIncludingInherited().hasNext();
  }

  /** the properties declared here that are elements, in order */
  public Iterator getElementProperties() {
    // A new list each call, so properties added later are not seen by an iterator already made.
    return getProperties(false).iterator();
  }

  public Iterator getAttributeProperties() {
    return getProperties(true).iterator();
  }

  private List getProperties(boolean attributes) {
    List l = new ArrayList();
    Iterator itr = properties.iterator();
    while (itr.hasNext()) {
      BeanProperty bp = (BeanProperty) itr.next();
      if (bp.isXmlAttribute() == attributes) {
        l.add(bp);
      }
    }
    return l;
  }

  public int getElementCount() {
    return getProperties(false).size();
  }

  public int getAttributeCount() {
    return getProperties(true).size();
  }

  /** the property declared here with the Java name of bp, or null */
  public BeanProperty checkJavaNameConflicts(BeanProperty bp) {
    Iterator itr = properties.iterator();
    while (itr.hasNext()) {
      BeanProperty p = (BeanProperty) itr.next();
      // The identity test skips bp itself, so bp may already be in the list.
      if (p != bp && p.getName().equals(bp.getName())) {
        return p;
      }
    }
    return null;
  }

  /** the descriptors of the types of the properties declared here */
  public List getDependentDescriptors() {
    List l = new ArrayList();
    Iterator itr = properties.iterator();
    while (itr.hasNext()) {
      // One entry per property, in order, repeated when properties share a type.
      l.add(((BeanProperty) itr.next()).getType());
    }
    return l;
  }

  // ---- type relations

  public BeanDescriptor getSuperType() {
    return superType;
  }

  public void setSuperType(BeanDescriptor v) {
    superType = v;
  }

  /** for a global element's descriptor, the descriptor of its type */
  public BeanDescriptor getElementType() {
    return elementType;
  }

  public void setElementType(BeanDescriptor v) {
    elementType = v;
  }

  /** true for a global element's descriptor */
  public boolean isXmlElement() {
    return elementType != null;
  }

  /** the type code of the model group of the content (see XSDModelGroup) */
  public void setCompositor(int v) {
    compositor = v;
  }

  public boolean isChoice() {
    // Only compositor code 15 counts as a choice.
    return compositor == CHOICE;
  }

  // ---- simple types

  /** the resolved facets (see XSDAnyType.getResolvedFacets), or null */
  public ArrayList getFacets() {
    return facets;
  }

  public void setFacets(ArrayList v) {
    facets = v;
  }

  public boolean hasFacets() {
    // An empty list still counts as having facets.
    return facets != null;
  }

  public String[] getEnumValues() {
    return enumValues;
  }

  public void setEnumValues(String[] v) {
    enumValues = v;
  }

  public boolean isEnum() {
    // A null array and an empty one both mean not an enumeration.
    return enumValues != null && enumValues.length > 0;
  }

  // ---- arrays

  /** -1 for unbounded */
  public long getMinOccurs() {
    return minOccurs;
  }

  public void setMinOccurs(long v) {
    minOccurs = v;
  }

  /** -1 for unbounded */
  public long getMaxOccurs() {
    return maxOccurs;
  }

  public void setMaxOccurs(long v) {
    maxOccurs = v;
  }

  /** the dimensions of a SOAP-encoded array; 0 for a plain array */
  public int getSoapArrayDimension() {
    return soapArrayDimension;
  }

  public void setSoapArrayDimension(int v) {
    soapArrayDimension = v;
  }

  // ---- flags

  public boolean isAbstract() {
    return isAbstract;
  }

  public void setAbstract(boolean v) {
    isAbstract = v;
  }

  public void setAnonymousType(boolean v) {
    anonymousType = v;
  }

  public boolean isArray() {
    return array;
  }

  public void setArray(boolean v) {
    array = v;
  }

  /** true for a java.util collection class */
  public boolean isCollection() {
    return collection;
  }

  public void setCollection(boolean v) {
    collection = v;
  }

  /** false for the array type of a repeated element, which has no element of its own */
  public boolean isCompleteType() {
    return completeType;
  }

  public void setCompleteType(boolean v) {
    completeType = v;
  }

  public void setComplexType(boolean v) {
    complexType = v;
  }

  public boolean isSimpleContentComplexType() {
    // Both flags must be set.
    return complexType && simpleContent;
  }

  public boolean isException() {
    return exception;
  }

  public void setException(boolean v) {
    exception = v;
  }

  /** true for a type that maps to the fallback class */
  public boolean isFallback() {
    return fallback;
  }

  public void setFallback(boolean v) {
    fallback = v;
  }

  /** true for a type that is in the TypeMapping already */
  public boolean isInMap() {
    return inMap;
  }

  public void setInMap(boolean v) {
    inMap = v;
  }

  /** true for a type that another type extends */
  public void setParentType(boolean v) {
    parentType = v;
  }

  public boolean isPrimitive() {
    return primitive;
  }

  public void setPrimitive(boolean v) {
    primitive = v;
  }

  public boolean isSimpleContent() {
    return simpleContent;
  }

  public void setSimpleContent(boolean v) {
    simpleContent = v;
  }

  /** true for a Java type that exists apart from generated code */
  public boolean isUserJavaType() {
    return userJavaType;
  }

  public void setUserJavaType(boolean v) {
    userJavaType = v;
  }

  /** the copy has a list of its own of the same properties */
  public Object clone() {
    try {
      BeanDescriptor bd = (BeanDescriptor) super.clone();
      // super.clone is shallow, so the other references are shared: super type, element type,
      // facets, enum values and the properties themselves. Adding a property to the copy leaves
      // the original unchanged.
      bd.properties = new ArrayList(properties);
      return bd;
    } catch (CloneNotSupportedException e) {
      // Not reached, since this class implements Cloneable.
      throw new weblogic.utils.AssertionError("internal error");
    }
  }

  /** on one line */
  public String toString() {
    // Lists only the flags that are set, and a count of the properties rather than the properties.
    return "BeanDescriptor{xmlName=" + xmlName + " javaName=" + javaName
      + " properties=" + properties.size()
      + (superType != null ? " super=" + superType.getXmlName() : "")
      + (elementType != null ? " element" : "") + (isEnum() ? " enum" : "")
      + (array ? " array" : "") + (soapArrayDimension > 0 ? " soap=" + soapArrayDimension : "")
      + (primitive ? " primitive" : "") + (simpleContent ? " simpleContent" : "")
      + (complexType ? " complexType" : "") + (anonymousType ? " anonymous" : "")
      + (isChoice() ? " choice" : "") + (collection ? " collection" : "")
      + (fallback ? " fallback" : "") + (inMap ? " inMap" : "") + (exception ? " exception" : "")
      + (parentType ? " parent" : "") + (completeType ? "" : " incomplete") + "}";
  }
}
