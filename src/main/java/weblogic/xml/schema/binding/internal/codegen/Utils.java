package weblogic.xml.schema.binding.internal.codegen;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import weblogic.xml.schema.binding.BindingConfiguration;
import weblogic.xml.schema.binding.SchemaContextFactory;
import weblogic.xml.schema.binding.TypeMappingEntry;
import weblogic.xml.schema.binding.internal.NameUtil;
import weblogic.xml.schema.binding.internal.SoapTypes;
import weblogic.xml.schema.binding.internal.XSDTypeMappingBuilder;
import weblogic.xml.stream.XMLName;
import weblogic.xml.schema.model.SchemaTypes;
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

  /** a new list of the map's values */
  static List getListFromMapValues(Map m) {
    return new ArrayList(m.values());
  }

  /** the list without its repeated items, in the order they come first */
  static List removeDuplicates(List l) {
    // Duplicates are found by equals and hashCode; the first occurrence keeps its place.
    return new ArrayList(new LinkedHashSet(l));
  }

  /** the type code of the group (see XSDModelGroup), which BeanDescriptor.setCompositor takes */
  static int getCompositor(XSDModelGroup mg) {
    return mg.getTypeCode();
  }

  /** the local name for an array of the given rank, as in ("Foo", 2) to "FooArrayArray" */
  static String getArrayName(String base, int rank) {
    StringBuffer buf = new StringBuffer(base);
    // Rank 0 returns the base unchanged.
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
    // Either side null or empty yields the other unchanged; both empty yields the name as given.
    if (pkg == null || pkg.length() == 0) {
      return name;
    }
    if (name == null || name.length() == 0) {
      return pkg;
    }
    // ("a.b", "Foo") gives "a.b.Foo".
    return pkg + "." + name;
  }

  /**
   * The unqualified name of the class generated for a bean or an enumeration: the bean class, or
   * the implementation of its interface; an enumeration never has an interface.
   */
  static String getBeanImplClassName(BeanDescriptor bd, BindingConfiguration conf) {
    // An enumeration has no interface, so its Java name is used where other beans use the
    // implementation name.
    return NameUtil.getRootClassNameFromClass(bd.isEnum() ? bd.getJavaName() : bd.getImplName());
  }

  static String getGendFileNameBase(BeanDescriptor bd) {
    return bd.getGeneratedFilenameBase();
  }

  /** true when the bean or one of its super types has a choice as content */
  static boolean involvesChoice(BeanDescriptor bd) {
    // Walks up the super type chain until a descriptor has none.
    for (BeanDescriptor b = bd; b != null; b = b.getSuperType()) {
      if (b.isChoice()) {
        return true;
      }
    }
    return false;
  }

  /**
   * The package of the classes generated for a type: that of its XML namespace, under the
   * configured package base; the beans of a schema are in the same package.
   */
  static String getGendPackageName(BeanDescriptor bd, BindingConfiguration conf) {
    String ns = bd.getXmlName().getNamespaceUri();
    // A type without a namespace gets only the package base, or null when none is configured.
    return configurePackageName(ns == null ? null : NameUtil.getPackageName(ns), conf);
  }

  /** the type of the property in Java source */
  static String getNormalizedClassName(BeanDescriptor bd, BeanProperty bp) {
    BeanDescriptor type = bp.getType();
    return type.isArray() ? ArrayUtils.getArrayDeclString(type.getJavaName()) : type.getJavaName();
  }

  /** the unqualified name of the class of a type's generated serializer */
  static String getSerialzerClassName(BeanDescriptor bd, BindingConfiguration conf) {
    return NameUtil.getClassName(bd.getXmlName().getLocalName()) + "Serializer";
  }

  static String getDeserialzerClassName(BeanDescriptor bd, BindingConfiguration conf) {
    return NameUtil.getClassName(bd.getXmlName().getLocalName()) + "Deserializer";
  }

  /** the unqualified name of the class of a type's generated codec, serializer and deserializer */
  static String getCodecClassName(BeanDescriptor bd, BindingConfiguration conf) {
    return NameUtil.getClassName(bd.getXmlName().getLocalName()) + "Codec";
  }

  static String getCodecFullClassName(BeanDescriptor bd, BindingConfiguration conf) {
    return concatPackage(getGendPackageName(bd, conf), getCodecClassName(bd, conf));
  }

  /**
   * Simple, list and enumeration types have a serializer class and a deserializer class; the
   * others one codec class.
   */
  private static boolean hasSerializerClasses(BeanDescriptor bd) {
    // Complex types with simple content are excluded; they get one codec like the other complex
    // types.
    return bd.isSimpleContent() && !bd.isSimpleContentComplexType();
  }

  /** the codec of fallback types: no codec is generated for them */
  private static final String FALLBACK_CODEC =
    "weblogic.xml.schema.binding.internal.builtin.SOAPElementCodec";
  /** the codec of java.util collections: no codec is generated for them */
  private static final String COLLECTION_CODEC =
    "weblogic.xml.schema.binding.internal.builtin.CollectionCodec";

  static String getSerialzerFullClassName(BeanDescriptor bd, BindingConfiguration conf) {
    // Fallbacks and collections are checked first, since they use builtin codecs and no class is
    // generated for them.
    if (bd.isFallback()) {
      return FALLBACK_CODEC;
    }
    if (bd.isCollection()) {
      return COLLECTION_CODEC;
    }
    if (hasSerializerClasses(bd)) {
      return concatPackage(getGendPackageName(bd, conf), getSerialzerClassName(bd, conf));
    }
    return getCodecFullClassName(bd, conf);
  }

  static String getDeserialzerFullClassName(BeanDescriptor bd, BindingConfiguration conf) {
    if (bd.isFallback() || bd.isCollection()) {
      // The builtin fallback and collection codecs serve both directions.
      return getSerialzerFullClassName(bd, conf);
    }
    if (hasSerializerClasses(bd)) {
      return concatPackage(getGendPackageName(bd, conf), getDeserialzerClassName(bd, conf));
    }
    return getCodecFullClassName(bd, conf);
  }

  /** Java source that creates the name */
  static String getXmlNameCreate(XMLName name) {
    return "new weblogic.xml.schema.model.ExpName(" + quote(name.getNamespaceUri()) + ", "
      + quote(name.getLocalName()) + ", null)";
  }

  private static String quote(String s) {
    // A null string becomes the bare null literal in the generated source.
    return s == null ? "null" : "\"" + s + "\"";
  }

  /** the entry of a builtin base type in the builtin mapping */
  static TypeMappingEntry getEntryForBase(BeanDescriptor base) {
    return XSDTypeMappingBuilder.createTypeMapping().get(
      base.getXmlName(), SchemaContextFactory.newInstance().createSchemaContext(base.getJavaName()));
  }

  /** the prefix generated documents use for the namespace without declaring it, or null */
  static String getPrefixForPresetDocumentNamespace(String uri) {
    // The schema namespace maps to "xsd", the SOAP array namespace to "soapenc", any other
    // namespace to null.
    if (SchemaTypes.SCHEMA_ENAME.getNamespaceUri().equals(uri)) {
      return "xsd";
    }
    return SoapTypes.Array.getNamespaceUri().equals(uri) ? "soapenc" : null;
  }
}
