package weblogic.xml.schema.binding.internal.codegen;

import weblogic.xml.schema.binding.BindingConfiguration;
import weblogic.xml.schema.binding.TypeMappingEntry;
import weblogic.xml.schema.model.XSDModelGroup;

/**
 * Naming and descriptor helpers shared by the inspectors, the generators and the Compiler.
 */
final class Utils {
  private Utils() {}

  /** the descriptor of a type that is in the TypeMapping already */
  static BeanDescriptor buildDescriptor(TypeMappingEntry e) {
    BeanDescriptor bd = new BeanDescriptor();
    Class c = e.getJavaType();
    bd.setXmlName(e.getXmlType());
    bd.setJavaName(c.getName());
    bd.setImplName(c.getName());
    bd.setPrimitive(c.isPrimitive());
    bd.setArray(c.isArray());
    bd.setUserJavaType(true);
    bd.setInMap(true);
    return bd;
  }

  /** the type code of the group (see XSDModelGroup), which BeanDescriptor.setCompositor takes */
  static int getCompositor(XSDModelGroup mg) {
    return mg.getTypeCode();
  }

  /** the local name for an array of the given rank, as in ("Foo", 2) to "FooArrayArray" */
  static String getArrayName(String base, int rank) {
    StringBuffer buf = new StringBuffer(base);
    for (int i = 0; i < rank; i++) {
      buf.append("Array");
    }
    return buf.toString();
  }

  /** the package with the configured package base in front of it */
  static String configurePackageName(String pkg, BindingConfiguration conf) {
    return concatPackage(conf.getPackageBase(), pkg);
  }

  /** joins a package (null or empty for none) and a name with a dot */
  static String concatPackage(String pkg, String name) {
    if (pkg == null || pkg.length() == 0) {
      return name;
    }
    if (name == null || name.length() == 0) {
      return pkg;
    }
    return pkg + "." + name;
  }
}
