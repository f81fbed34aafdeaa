package weblogic.xml.schema.binding.internal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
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
      // getFields gives the public fields only, inherited ones included.
      Field[] fields = holders[i].getFields();
      for (int j = 0; j < fields.length; j++) {
        try {
          Object name = fields[j].get(null);
          if (Modifier.isStatic(fields[j].getModifiers()) && name instanceof XMLName
              && SchemaInspector.lookupBuiltinClass((XMLName) name) != null) {
            // The value is source text, as
            // "weblogic.xml.schema.binding.internal.SoapTypes.SOAP_INT_ENAME", written into
            // generated code.
            m.put(name, holders[i].getName() + "." + fields[j].getName());
          }
        } catch (IllegalAccessException e) {
          throw new weblogic.utils.AssertionError("internal error", e);
        }
      }
    }
    // Read-only, as generated code and every builder share it.
    builtinTypes = Collections.unmodifiableMap(m);
  }

  private static final Class[][] WRAPPERS = {
    {Boolean.TYPE, Boolean.class}, {Byte.TYPE, Byte.class}, {Short.TYPE, Short.class},
    {Integer.TYPE, Integer.class}, {Long.TYPE, Long.class}, {Float.TYPE, Float.class},
    {Double.TYPE, Double.class}};

  /** the types a Java class maps to when it maps to several; they are added last */
  private static final List PRIMARY = Arrays.asList(new XMLName[] {
    SchemaTypes.XSD_STRING_ENAME, SchemaTypes.XSD_BOOLEAN_ENAME, SchemaTypes.XSD_BYTE_ENAME,
    SchemaTypes.XSD_SHORT_ENAME, SchemaTypes.XSD_INT_ENAME, SchemaTypes.XSD_LONG_ENAME,
    SchemaTypes.XSD_FLOAT_ENAME, SchemaTypes.XSD_DOUBLE_ENAME, SchemaTypes.XSD_INTEGER_ENAME,
    SchemaTypes.XSD_DECIMAL_ENAME, SchemaTypes.XSD_DATETIME_ENAME,
    SchemaTypes.XSD_BASE64BINARY_ENAME, SchemaTypes.XSD_QNAME_ENAME,
    SchemaTypes.XSD_DURATION_ENAME, SchemaTypes.XSD_ANY_TYPE_ENAME});

  private XSDTypeMappingBuilder() {}

  /**
   * A new TypeMapping holding the builtin types. A Java class maps back (getXMLNameFromClass)
   * to its usual XML Schema type, as java.lang.String to xsd:string.
   */
  public static TypeMapping createTypeMapping() {
    TypeMapping tm = new TypeMappingBase();
    List names = new ArrayList(builtinTypes.keySet());
    // HashMap order is arbitrary. Moving the PRIMARY names to the end makes their entries the
    // latest, so getXMLNameFromClass gives them over other types of the same class. Among PRIMARY,
    // a later name wins for a shared class.
    names.removeAll(PRIMARY);
    names.addAll(PRIMARY);
    Iterator itr = names.iterator();
    while (itr.hasNext()) {
      XMLName name = (XMLName) itr.next();
      Class c = SchemaInspector.lookupBuiltinClass(name);
      for (int i = 0; i < WRAPPERS.length; i++) {
        // The wrapper entry is added first, so the primitive entry is the latest for the name and
        // getClassFromXMLName of xsd:int gives int.
        if (WRAPPERS[i][0] == c) {
          // A codec of its own, since each codec carries its Java class.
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
