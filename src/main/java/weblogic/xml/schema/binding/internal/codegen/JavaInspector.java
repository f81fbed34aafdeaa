package weblogic.xml.schema.binding.internal.codegen;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import weblogic.xml.schema.binding.BindingConfiguration;
import weblogic.xml.schema.binding.BindingException;
import weblogic.xml.schema.binding.SchemaContextFactory;
import weblogic.xml.schema.binding.TypeMapping;
import weblogic.xml.schema.binding.internal.NameUtil;
import weblogic.xml.schema.model.ExpName;
import weblogic.xml.stream.XMLName;

/**
 * Describes Java classes as bean descriptors, for the types XSDGenerator writes into schemas.
 * Classes of the TypeMapping keep their XML types; arrays (but byte[], which is in the mapping)
 * hold their component type; java.util collections hold xsd:anyType items; a JavaBean class,
 * public and with a public no-argument constructor, has its read-write properties in name
 * order and extends the descriptor of its superclass; any other class is a fallback, which
 * keeps its class and has the fallback codec (for a SOAPElement property). The XML
 * types of the others are named after the class, in the namespace of its package; an array of
 * a builtin or fallback type is in that of the bean whose property it is.
 */
class JavaInspector {
  private final TypeMapping mapping;
  private final BindingConfiguration conf;
  private final Map descriptors = new LinkedHashMap();   // Class -> BeanDescriptor
  /** the namespace of the bean whose properties are being described */
  private String context;

  /** the descriptors of earlier compiles are in the TypeMapping by then; the list is not used */
  JavaInspector(TypeMapping mapping, BindingConfiguration conf, List bean_descriptors) {
    this.mapping = mapping;
    this.conf = conf;
  }

  /** the descriptors of every class reached, in the order they were reached */
  List getDescriptors() {
    return new ArrayList(descriptors.values());
  }

  Collection getClassesInspected() {
    return new ArrayList(descriptors.keySet());
  }

  BeanDescriptor createDescriptorForClass(Class c) throws BindingException {
    // A class reached again returns its stored descriptor, even one still being filled, which ends
    // the recursion on cyclic types.
    BeanDescriptor bd = (BeanDescriptor) descriptors.get(c);
    if (bd != null) {
      return bd;
    }
    // Arrays other than byte[] skip the mapping and are always described from their component
    // type.
    XMLName mapped = c.isArray() && c != byte[].class ? null : mapping.getXMLNameFromClass(c);
    if (mapped != null) {
      bd = Utils.buildDescriptor(mapping.get(mapped, SchemaContextFactory.newInstance()
                                                       .createSchemaContext(c.getName())));
      descriptors.put(c, bd);
      return bd;
    }
    bd = new BeanDescriptor();
    // Stored before it is filled, so a property that leads back to this class gets this same
    // descriptor instead of recursing without end.
    descriptors.put(c, bd);
    String ns = NameUtil.getNamespaceFromPackage(c, conf);
    bd.setJavaName(c.getName());
    bd.setImplName(c.getName());
    if (c.isArray()) {
      BeanDescriptor component = createDescriptorForClass(c.getComponentType());
      // An array of a described type takes the component's namespace; one of a builtin or fallback
      // type takes the enclosing bean's, or its own package's outside any bean.
      if (!component.isInMap() && !component.isFallback()) {
        ns = component.getXmlName().getNamespaceUri();
      } else if (context != null) {
        ns = context;
      }
      // Each array level adds one "Array": Foo[][] is named from the Foo[] component, giving
      // "FooArrayArray".
      bd.setXmlName(new ExpName(ns, Utils.getArrayName(component.getXmlName().getLocalName(), 1)));
      bd.setArray(true);
      bd.addProperty(item(ns, component));
    } else if (Collection.class.isAssignableFrom(c)) {
      bd.setXmlName(new ExpName(ns, NameUtil.getRootClassNameFromClass(c.getName())));
      bd.setCollection(true);
      bd.addProperty(item(ns, createDescriptorForClass(Object.class)));
    } else if (!isBean(c)) {
      bd.setXmlName(new ExpName(ns, NameUtil.getRootClassNameFromClass(c.getName())));
      bd.setFallback(true);
    } else {
      bd.setXmlName(new ExpName(ns, NameUtil.getRootClassNameFromClass(c.getName())));
      bd.setComplexType(true);
      bd.setUserJavaType(true);
      Class sup = c.getSuperclass();
      // Object is never described as a super type; properties inherited from other superclasses
      // come through the super type.
      if (sup != Object.class) {
        bd.setSuperType(createDescriptorForClass(sup));
      }
      // The namespace is restored after the properties, so array properties of the outer bean,
      // described later, use the outer bean's namespace.
      String outer = context;
      context = ns;
      addProperties(bd, c, ns);
      context = outer;
    }
    return bd;
  }

  private static boolean isBean(Class c) {
    try {
      // java.* classes never count as beans, so they become fallbacks; getConstructor throws
      // NoSuchMethodException for a missing constructor rather than returning null.
      return Modifier.isPublic(c.getModifiers()) && !Modifier.isAbstract(c.getModifiers())
        && !c.getName().startsWith("java.") && c.getConstructor(new Class[0]) != null;
    } catch (NoSuchMethodException e) {
      return false;
    }
  }

  /** the element of an array or a collection, repeated */
  private static BeanProperty item(String ns, BeanDescriptor type) {
    BeanProperty bp = new BeanProperty();
    bp.setName("item");
    bp.setXmlName(new ExpName(ns, "item"));
    bp.setType(type);
    bp.setMinOccurs(0);
    // Long.MAX_VALUE stands for an unbounded maximum.
    bp.setMaxOccurs(Long.MAX_VALUE);
    return bp;
  }

  /** the properties declared by the class itself, with a getter and a setter each */
  private void addProperties(BeanDescriptor bd, Class c, String ns) throws BindingException {
    BeanInfo info;
    try {
      // Stopping at the superclass keeps only the properties the class declares itself; inherited
      // ones belong to the super type's descriptor.
      info = Introspector.getBeanInfo(c, c.getSuperclass());
    } catch (IntrospectionException e) {
      throw new BindingException("cannot inspect " + c.getName(), e);
    }
    PropertyDescriptor[] pds = info.getPropertyDescriptors();
    for (int i = 0; i < pds.length; i++) {
      // Read-only and write-only properties are skipped, since a property must be both read and
      // written.
      if (pds[i].getReadMethod() == null || pds[i].getWriteMethod() == null) {
        continue;
      }
      BeanProperty bp = new BeanProperty();
      bp.setName(pds[i].getName());
      bp.setXmlName(new ExpName(ns, pds[i].getName()));
      bp.setType(createDescriptorForClass(pds[i].getPropertyType()));
      bp.setGetter(pds[i].getReadMethod().getName());
      bp.setSetter(pds[i].getWriteMethod().getName());
      // Only non-primitive properties are made optional, since a Java primitive can't be null.
      if (!bp.isPrimitive()) {
        bp.setMinOccurs(0);
      }
      bd.addProperty(bp);
    }
  }
}
