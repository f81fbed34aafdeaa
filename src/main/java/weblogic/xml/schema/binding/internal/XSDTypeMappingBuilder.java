package weblogic.xml.schema.binding.internal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import weblogic.xml.schema.binding.TypeMapping;
import weblogic.xml.schema.binding.TypeMappingBase;
import weblogic.xml.schema.binding.internal.builtin.XSDSimpleTypeCodec;
import weblogic.xml.schema.binding.internal.codegen.SchemaInspector;
import weblogic.xml.schema.model.SchemaTypes;
import weblogic.xml.stream.XMLName;

/**
 * Builds the TypeMapping of the built-in XML Schema and SOAP encoding types: every name of
 * SchemaInspector's builtin table with its Java class, and with the wrapper class too where that
 * is a primitive, each with its builtin codec.
 */
public final class XSDTypeMappingBuilder {
  /**
   * The builtin type names, each to the Java expression that gives it in generated code (the
   * SchemaTypes or SoapTypes constant).
   */
  public static final Map builtinTypes;

  static {
    Map m = new HashMap();
    Class[] holders = {SchemaTypes.class, SoapTypes.class};
    for (int i = 0; i < holders.length; i++) {
      Field[] fields = holders[i].getFields();
      for (int j = 0; j < fields.length; j++) {
        try {
          Object name = fields[j].get(null);
          if (Modifier.isStatic(fields[j].getModifiers()) && name instanceof XMLName
              && SchemaInspector.lookupBuiltinClass((XMLName) name) != null) {
            m.put(name, holders[i].getName() + "." + fields[j].getName());
          }
        } catch (IllegalAccessException e) {
          throw new weblogic.utils.AssertionError("internal error", e);
        }
      }
    }
    builtinTypes = Collections.unmodifiableMap(m);
  }

  private static final Class[][] WRAPPERS = {
    {Boolean.TYPE, Boolean.class}, {Byte.TYPE, Byte.class}, {Short.TYPE, Short.class},
    {Integer.TYPE, Integer.class}, {Long.TYPE, Long.class}, {Float.TYPE, Float.class},
    {Double.TYPE, Double.class}};

  private XSDTypeMappingBuilder() {}

  /** a new TypeMapping holding the builtin types */
  public static TypeMapping createTypeMapping() {
    TypeMapping tm = new TypeMappingBase();
    java.util.Iterator itr = builtinTypes.keySet().iterator();
    while (itr.hasNext()) {
      XMLName name = (XMLName) itr.next();
      Class c = SchemaInspector.lookupBuiltinClass(name);
      for (int i = 0; i < WRAPPERS.length; i++) {
        if (WRAPPERS[i][0] == c) {
          XSDSimpleTypeCodec wrapper_codec = new XSDSimpleTypeCodec(name, WRAPPERS[i][1]);
          tm.add(WRAPPERS[i][1], name, wrapper_codec, wrapper_codec);
        }
      }
      XSDSimpleTypeCodec codec = new XSDSimpleTypeCodec(name, c);
      tm.add(c, name, codec, codec);
    }
    return tm;
  }
}
