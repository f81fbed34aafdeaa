/*
 * Turns XML Schema type and element definitions into a map of BeanDescriptor objects keyed by XML
 * name, which later code-generation steps read. Each lookup goes through getDescriptors, which
 * reuses a cached descriptor, builds one from a TypeMapping entry, or creates a fresh one and
 * fills it from the complex or simple type. Filling recurses into base types, element and
 * attribute types, list items and array components. After the walk, passes over the whole map add
 * subtypes, mark base types as parents, and turn every type that depends on a fallback type into a
 * fallback too. The instance holds mutable state (descriptor maps, current target namespace, trace
 * depth), and model-group flattening reports through a static flag.
 */
package weblogic.xml.schema.binding.internal.codegen;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.namespace.QName;
import javax.xml.soap.SOAPElement;

import weblogic.utils.Debug;
import weblogic.utils.collections.Stack;
import weblogic.xml.schema.binding.BindingConfiguration;
import weblogic.xml.schema.binding.BindingException;
import weblogic.xml.schema.binding.SchemaContext;
import weblogic.xml.schema.binding.SchemaContextFactory;
import weblogic.xml.schema.binding.TypeDescriptor;
import weblogic.xml.schema.binding.TypeMapping;
import weblogic.xml.schema.binding.TypeMappingEntry;
import weblogic.xml.schema.binding.internal.NameUtil;
import weblogic.xml.schema.binding.internal.SoapArrayDescriptor;
import weblogic.xml.schema.binding.internal.SoapTypes;
import weblogic.xml.schema.model.ContentType;
import weblogic.xml.schema.model.ExpName;
import weblogic.xml.schema.model.SchemaForSchema;
import weblogic.xml.schema.model.SchemaTypes;
import weblogic.xml.schema.model.SimpleSchemaResolver;
import weblogic.xml.schema.model.SimpleTypeVariety;
import weblogic.xml.schema.model.XSDAnyType;
import weblogic.xml.schema.model.XSDAttribute;
import weblogic.xml.schema.model.XSDComplexContent;
import weblogic.xml.schema.model.XSDComplexContentRestriction;
import weblogic.xml.schema.model.XSDComplexType;
import weblogic.xml.schema.model.XSDElement;
import weblogic.xml.schema.model.XSDException;
import weblogic.xml.schema.model.XSDList;
import weblogic.xml.schema.model.XSDModelGroup;
import weblogic.xml.schema.model.XSDModelGroupDefn;
import weblogic.xml.schema.model.XSDObject;
import weblogic.xml.schema.model.XSDParticle;
import weblogic.xml.schema.model.XSDSchema;
import weblogic.xml.schema.model.XSDSimpleType;
import weblogic.xml.schema.model.util.SchemaMap;
import weblogic.xml.schema.types.Duration;
import weblogic.xml.schema.types.XSDQName;
import weblogic.xml.stream.Attribute;
import weblogic.xml.stream.AttributeIterator;
import weblogic.xml.stream.ElementFactory;
import weblogic.xml.stream.XMLName;

/**
 * Reads an underlying schema and produces a tree of bean descriptors.
 */
public class SchemaInspector {

  private static final boolean DEBUG = false;

  /**
   * Appended to a parent name to form names for anonymous and synthetic array types. For example,
   * parent Order gives OrderAnonType, and a later clash gets a numbered form such as
   * OrderAnonType2.
   */
  static final String ANON_SUFFIX = "AnonType";
  
  /**
   * Default Java classes for built-in schema and SOAP encoding type names. Consulted by
   * getExpectedClassNameFromXMLName before the TypeMapping, and exposed through
   * lookupBuiltinClass.
   */
  private static final Map builtinDefaultsMap = createBuiltinDefaultsMap();
  /**
   * Primitive class name to wrapper class, used when a nillable element needs a type that can hold
   * null.
   */
  private static final Map primitiveWrapperMap = createPrimitiveWrapperMap();
  /**
   * Holds every primitive name and every wrapper class name, 16 in all. It is declared after
   * primitiveWrapperMap because static fields initialize in order and createPrimitiveSet reads
   * that map.
   */
  private static final Set primitiveSet = createPrimitiveSet();

  /**
   * Every descriptor created so far, indexed by XML name and by Java name. The XML-name index is
   * what createDescriptors returns.
   */
  private final DescriptorMap beans = new DescriptorMap();

  /**
   * Records the names handed out for anonymous and synthetic array types, so each generated name
   * is unique within its namespace.
   */
  private final AnonTypeNameSet anonTypeNames = new AnonTypeNameSet();

  /**
   * Anonymous type object to its generated name. Because keys compare by identity, the same object
   * reached twice reuses one name, while a distinct object with equal content gets its own.
   */
  private final Map anonTypeMap = new IdentityHashMap();

  /**
   * Consulted in getDescriptors before a new bean is generated. A hit means the XML type already
   * has a Java binding.
   */
  private final TypeMapping mapping;

  private final BindingConfiguration conf;

  /**
   * Last non-null target namespace met in getDescriptors. fillUri gives it to names that have no
   * namespace, so results depend on the order in which types are looked up.
   */
  private String currentTargetNamespace = null;

  /**
   * Copied from conf.isVerbose() once, at construction time.
   */
  private final boolean trace; 

  /**
   * Nesting depth for trace output. It rises in trace_pre and falls in trace_post, so each pair
   * brackets one recursive lookup.
   */
  private int currentDepth = 0;

  private static final String soapenc_11_schema_uri = "http://schemas.xmlsoap.org/soap/encoding/";
  /**
   * Loaded lazily by getSoapencSchema and then kept for the life of this inspector.
   */
  private XSDSchema soapenc_11_schema;

  /**
   * Java type given to every schema construct this class cannot map; fillFallbackBeanDescriptor
   * applies it.
   */
  private static final Class FALLBACK_JAVA_TYPE;
  static {
    FALLBACK_JAVA_TYPE = SOAPElement.class;
  }

  public SchemaInspector(TypeMapping mapping, BindingConfiguration conf) {
    this.mapping = mapping;
    this.conf = conf;
    // Trace output is printed only when the configuration is verbose.
    this.trace = conf.isVerbose();
  }

  /**
   * The returned map is a read-only view, so descriptors added later still appear in it.
   */
  public Map getDescriptorMap() {
    return beans.getMap();
  }

  /**
   * Returns null for any name that is not in the built-in table.
   */
  public static Class lookupBuiltinClass(XMLName n) {
    return (Class)builtinDefaultsMap.get(n);
  }


  /**
   * map the passed in schemas.
   */
  /*package*/Map createDescriptors(SchemaMap schemas, TypeDescriptor[] types) 
      throws BindingException {
    try {
      // Each requested type or element is mapped first and exception flags are set right away.
      // That way doInheritedTypes can copy a subtype's exception flag to its base.
      for(int i=0; i<types.length; i++) {
        final TypeDescriptor type = types[i];
        final boolean is_exception = type.isException();
        if(type.isElement()) {
          // Elements and types are resolved through different lookups and different schema
          // searches, chosen by isElement().
          createDescriptorForElement(type.getSchemaName(), schemas, is_exception);
        } else { 
          createDescriptorForType(type.getSchemaName(), schemas, is_exception);
        }
        if(is_exception) {
          fixExceptionType(type);
        }
      }
      // Subtypes of everything mapped are added first, then base types are marked as parents.
      // cleanFallbackDeps runs last so descriptors added by the inheritance pass are covered by
      // fallback propagation too.
      doInheritedTypes(schemas);
      updateInheritanceProperties();
      cleanFallbackDeps();
    } catch (XSDException xsde) {
      // Schema model errors are wrapped so that callers deal with BindingException only.
      throw new BindingException("schema error", xsde);
    }
    return getDescriptorMap();
  }

  private void fixExceptionType(TypeDescriptor type) throws BindingException {
    // Looks up the raw schema name with no namespace filling. An AssertionError follows if the
    // earlier creation step did not register a descriptor under exactly that name.
    final BeanDescriptor bd = beans.get(type.getSchemaName());
    if(bd == null) {
      throw new AssertionError("NOTHING FOR "+type);
    }
    bd.setException(true);
  }

  private void createDescriptorForElement(XMLName element_name,
                                          SchemaMap schemas, boolean exception)
      throws BindingException, XSDException {
    // Passing true makes the search for a schema by name look for a global element rather than a
    // type.
    final XSDSchema schema = getSchemaForType(element_name, schemas, true);
    final XSDElement el = schema.lookupElement(element_name);
    if(el == null) {
      throw new BindingException("unable to locate definition of element: "+
                                 element_name);
    }
             
    final BeanDescriptor bd = createDescriptorsFromElement(el, schema,
                                                           exception);
    // bd is null when the element has the same name as its type; the flag is then set by
    // fixExceptionType on the shared descriptor.
    if(exception && bd != null) {
      bd.setException(true);
    }
  }

  private void createDescriptorForType(XMLName type_name, 
                                       SchemaMap schemas,
                                       boolean exception) 
      throws BindingException, XSDException {
    final XSDSchema schema = getSchemaForType(type_name, schemas, false);
    // Unlike the element path, a type is always registered under its own name, so bd is not null
    // here.
    final BeanDescriptor bd = getDescriptors(type_name, schema);
    if(exception) {
      bd.setException(true);
    }
  }

  /**
   * map all of the passed in schemas.
   */
  /*package*/Map createDescriptors(SchemaMap schemas) throws BindingException {

    // Covers the given schemas plus every schema reachable through includes, each schema object
    // once.
    final Iterator schemas_itr = getAllIncludedSchemas(schemas).iterator();

    try {
      while(schemas_itr.hasNext()) {
        final XSDSchema schema = (XSDSchema) schemas_itr.next();
        // Every type and global element of each schema is mapped, so no separate subtype pass is
        // needed here.
        createDescriptors(schema);
      }
    }  catch (XSDException xsde) {
      throw new BindingException("schema error", xsde);
    }
    // Here fallback propagation runs before parent marking, and there is no doInheritedTypes step.
    cleanFallbackDeps();
    updateInheritanceProperties();
    return getDescriptorMap();
  }

  private XSDSchema getSchemaForType(XMLName type, SchemaMap schemas,
                                     boolean is_element)
      throws BindingException, XSDException {
    // A schema is chosen in this order: the schema-for-schemas namespace, the SOAP 1.1 encoding
    // namespace, a schema registered under the name's namespace, then any schema that defines the
    // name. It fails with BindingException if none match.
    final String uri = type.getNamespaceUri();

    final XSDSchema s_for_s = SchemaForSchema.getSchemaForSchemas();
    if(s_for_s.getTargetNamespace().equals(uri)) {
      return s_for_s;
    }

    if(soapenc_11_schema_uri.equals(uri)) {
      return getSoapencSchema();
    }

    final XSDSchema s = schemas.getSchema(uri);
    if(s != null) {
      return s;
    }

    // Fallback scan, used when no schema is registered under the namespace. The first schema whose
    // lookup finds the element or type wins, in the SchemaMap's iteration order.
    final Iterator schemas_itr = schemas.getMap().values().iterator();
    while(schemas_itr.hasNext()) {
      XSDSchema schema = (XSDSchema) schemas_itr.next();
      if(is_element) {
        if(schema.lookupElement(type) != null) {
          return schema;
        }
      } else {
        if(schema.lookupType(type) != null) {
          return schema;
        }
      }
    }

    throw new BindingException("unable to find a definition for "+
                               ((is_element)?"element ":"type ")+type);
  }

  private XSDSchema getSoapencSchema() throws XSDException {
    // The encoding schema is resolved once per inspector through SimpleSchemaResolver and then
    // reused.
    if(soapenc_11_schema == null) {
      XSDSchema s = new XSDSchema();
      SimpleSchemaResolver sr = new SimpleSchemaResolver();
      soapenc_11_schema = sr.resolveSchemaLocation(s, soapenc_11_schema_uri);
    }
    return soapenc_11_schema;
  }



  private void createDescriptors(XSDSchema schema) 
      throws BindingException, XSDException {
    // Named types are handled first, then global elements. Elements whose type is already mapped
    // then find it in the cache.
    createDescriptorsFromTypes(schema);
    createDescriptorsFromElements(schema);
  }

  private void createDescriptorsFromTypes(XSDSchema schema) 
      throws BindingException, XSDException {

    final Iterator types = schema.getTypes().values().iterator();

    while(types.hasNext()) {
      final XSDAnyType type = (XSDAnyType) types.next();

      final XMLName type_name = type.getXMLName();
      // The descriptor is only registered in beans; the return value is not needed here.
      getDescriptors(type_name, schema);
    }
  }

  private void createDescriptorsFromElements(XSDSchema schema) 
      throws BindingException, XSDException {
    
    final Iterator elements = schema.getElements().values().iterator();
    while(elements.hasNext()) {
      final XSDElement el = (XSDElement)elements.next();
      // Passing false means descriptors created for top-level elements are never flagged as
      // exceptions.
      createDescriptorsFromElement(el, schema, false);
    }
    
  }

  private BeanDescriptor createDescriptorsFromElement(XSDElement el,
                                                      XSDSchema schema,
                                                      boolean is_exception)
      throws BindingException, XSDException {

    if(el == null) {
      throw new AssertionError("null element not allowed");
    }
        
    // Three outcomes: an anonymous type with no same-named type is mapped under the element name;
    // an anonymous type whose name is taken by a type falls back to the fallback type. A named
    // type gives a renamed clone, or null when element and type share a name.
    final XMLName el_name = el.getXMLName();
    Debug.assertion(el_name != null);

    BeanDescriptor retval;
    if(el.getAnonymousType() != null) {
      if(schema.getType(el_name) == null) {
        // The anonymous type is reached through the element name, because getType falls back to
        // the element's type when no type has that name.
        final BeanDescriptor bd = getDescriptors(el.getXMLName(), schema);
        bd.setAnonymousType(true);
        retval = bd;
      } else {
        // The type and the element have the same name.  Get rid of
        // the anonymous type for which we have no name (will use fallback
        // type for that).
        retval = setFallbackDescriptor(el_name, schema);
      }
    } else {
      final XSDAnyType etype = el.getTypeObject();
          
      final XMLName type_name = etype.getXMLName();
      // The type may live in another schema than the element, so its own schema is looked up
      // before mapping it.
      final XSDSchema type_schema = schema.getSchemaForName(type_name);
          
          
      final BeanDescriptor type_bd = getDescriptors(type_name, type_schema);
          
      if(!el_name.equals(type_name)) {
        if(type_bd == null) {
          throw new AssertionError("type not found: "+
                                   etype.getXMLName());
        }
        if(is_exception) {
          type_bd.setException(true);
        }
        // The clone gives the element its own entry keyed by the element name. It keeps the type's
        // Java binding, and setElementType links it back to the type descriptor.
        final BeanDescriptor el_bd = (BeanDescriptor) type_bd.clone();
        el_bd.setXmlName(el.getXMLName());
        el_bd.setElementType(type_bd);
        el_bd.setInMap(false);
        if(is_exception) {
          el_bd.setException(true);
        }
        beans.put(el_bd);
        retval = el_bd;
      } else {
        // Element and type share a name, so the type's descriptor already covers the element and
        // nothing extra is registered.
        retval = null;
      }
    }
    return retval;
  }

  /*package*/BeanDescriptor getDescriptors(XMLName name, XSDSchema schema)
      throws BindingException, XSDException {
    // Non-nillable form: primitive types keep their primitive Java class.
    return getDescriptors(name, schema, false);
  }

  /*package*/BeanDescriptor getDescriptors(XMLName name, XSDSchema schema,
                                           boolean is_element_nillable)
      throws BindingException, XSDException {
    if(name == null) {
      throw new NullPointerException("name cannot be null");
    }
    if(schema == null) {
      throw new NullPointerException("schema cannot be null");
    }
    // getType resolves the name as a type first, then as a global element's type. So an element
    // name also works as a key here.
    final XSDAnyType type = getType(name, schema);
    Debug.assertion(type != null);
    // This update outlives the call, and later fillUri calls depend on it.
    final String tmp_ns = type.getTargetNamespace();
    if(tmp_ns != null) {
      currentTargetNamespace = tmp_ns;
    }

    final XMLName xname = fillUri(name);
    // A nillable element prefers wrappers. For example, for xsd:int this gives java.lang.Integer
    // when nillable and int otherwise.
    final String clazz_name = getExpectedClassNameFromXMLName(xname, is_element_nillable);
    final SchemaContext sctx = SchemaContextFactory.newInstance().createSchemaContext(clazz_name);
    BeanDescriptor bd = null;
    // Primitive and wrapper classes skip the cache, so each call builds and puts a fresh
    // descriptor. The nillable and plain uses of xsd:int thus get separate objects, and the map
    // keeps the last one.
    if(!primitiveSet.contains(clazz_name)) {
      bd = beans.get(xname);
    }

    if(bd == null) {
      if(trace) {
        trace_pre(name.toString());
      }

      // The schema context carries the expected class name, so a mapping entry can be chosen per
      // Java class.
      final TypeMappingEntry e = mapping.get(xname, sctx);
      if(e != null) {
        bd = buildDescriptorFromEntry(e, type);
        // A mapped entry is further filled from the schema only when codecs are not final and the
        // class is not a primitive or wrapper. Then properties and array shapes are generated next
        // to the mapped Java name.
        if(!conf.isCodecAsFinal() && !primitiveSet.contains(clazz_name)) {
          if(type instanceof XSDComplexType) {
            final XSDComplexType ctype = (XSDComplexType) type;
            fillBeanDescriptor(bd, xname, ctype, schema);
          } else if(type instanceof XSDSimpleType) {
            final XSDSimpleType stype = (XSDSimpleType) type;
            fillBeanDescriptor(bd, xname, stype, schema);
          }
        }
        beans.put(bd);
      } else {
        // No mapping entry, so a new bean class is generated for this type.
        bd = createAddAndFillBeanDescriptor(xname, type, schema);
      }

      if(trace) {
        trace_post(bd);
      }
    }
    return bd;
  }

  private void trace_pre(String name) {
    // Prints one dash per nesting level before the name, so nested lookups appear indented.
    currentDepth++;
    final int len = currentDepth;
    for(int i=0; i<len; i++) {
      System.out.print("-");
    }
    System.out.println("inspecting: " + name);
  }

  private void trace_post(BeanDescriptor bd) {
    // Uses the same depth as the matching trace_pre, then pops one level.
    final int len = currentDepth;
    for(int i=0; i<len; i++) {
      System.out.print("-");
    }
    System.out.println("mapped:     " + bd.getXmlName() + " => " +
                       pretty_class(bd.getJavaName()));
    currentDepth--;
  }

  private static String pretty_class(String clazz) {
    // A leading '[' marks a JVM array class name, which ArrayUtils turns into declaration form for
    // readability.
    if(clazz.charAt(0) == '[') {
      return ArrayUtils.getArrayDeclString(clazz);
    }
    return clazz;
  }

  private BeanDescriptor buildDescriptorFromEntry(TypeMappingEntry e,
                                                  XSDAnyType type)
      throws BindingException, XSDException {
    final BeanDescriptor bd = Utils.buildDescriptor(e);
    // Code 7 means simple content outright. Code 4 is cast to XSDComplexType and has simple
    // content only when its content type is SIMPLE. Any other code raises AssertionError.
    if(type.getTypeCode() == 7) {
      bd.setSimpleContent(true);
    } else {
      if(type.getTypeCode() != 4) {
        throw new AssertionError("unknown type: " + type);
      }
      final XSDComplexType ctype = (XSDComplexType) type;
      bd.setSimpleContent(ctype.getContentType() == ContentType.SIMPLE);
    }
    return bd;
  }

  private BeanDescriptor createAddAndFillBeanDescriptor(XMLName xname,
                                                        XSDAnyType type,
                                                        XSDSchema schema)
      throws BindingException, XSDException {
    final BeanDescriptor bd = initBeanDescriptor(xname);
    // The descriptor is registered before it is filled. A type that refers to itself, directly or
    // through others, then finds it in the cache instead of recursing without end.
    beans.put(bd);
    if(type instanceof XSDComplexType) {
      final XSDComplexType ctype = (XSDComplexType) type;
      fillBeanDescriptor(bd, xname, ctype, schema);
    } else if(type instanceof XSDSimpleType) {
      final XSDSimpleType stype = (XSDSimpleType) type;
      fillBeanDescriptor(bd, xname, stype, schema);
    } else {
      // Neither complex nor simple, so the type is bound to the fallback Java type.
      fillFallbackBeanDescriptor(bd, xname);
    }
    return bd;
  }

  private BeanDescriptor setFallbackDescriptor(XMLName name, XSDSchema schema)
      throws BindingException {
    final XMLName xname = fillUri(name);
    // Reuses an existing descriptor under the filled name and converts it; otherwise a new one is
    // created and registered.
    BeanDescriptor bd = beans.get(xname);
    if(bd == null) {
      bd = new BeanDescriptor();
      bd.setXmlName(xname);
      beans.put(bd);
    }
    fillFallbackBeanDescriptor(bd, xname);
    return bd;
  }

  private void fillFallbackBeanDescriptor(BeanDescriptor bd, XMLName xname)
      throws BindingException {
    // Only the XML name, the Java name and the fallback flag change. Properties, impl name and
    // other fields stay as they were. A warning is printed on every call, including repeats from
    // cleanFallbackDeps.
    bd.setXmlName(xname);
    bd.setJavaName(FALLBACK_JAVA_TYPE.getName());
    bd.setFallback(true);
    System.out.println("WARNING: Unable to fully map " + bd.getXmlName() +
                       " using " + bd.getJavaName());
  }

  private void updateInheritanceProperties() throws BindingException {
    // Marks every descriptor that serves as some descriptor's super type; ones that are nobody's
    // super type are left untouched.
    final Iterator itr = beans.getValuesIterator();
    while(itr.hasNext()) {
      final BeanDescriptor bd = (BeanDescriptor) itr.next();
      final BeanDescriptor base = bd.getSuperType();
      if(base != null) {
        base.setParentType(true);
      }
    }
  }

  private void doInheritedTypes(SchemaMap schemas)
      throws XSDException, BindingException {
    final XMLNameAdjacencyList adjlist = buildInheritanceAdjacencyList(schemas);
    // addAll copies the current keys into the stack now. Descriptors created inside the loop are
    // reached only through the adjacency list, as pushed subtypes.
    final Set initialVals = beans.getMap().keySet();
    final Stack s = new Stack(initialVals.size());
    s.addAll(initialVals);

    while(!s.isEmpty()) {
      final XMLName xn = (XMLName) s.pop();
      // Depth-first walk over base-to-subtype edges. Each subtype not yet mapped is built, and it
      // is pushed so its own subtypes follow.
      final Collection sub_types = adjlist.getVertices(xn);
      if(sub_types.isEmpty()) {
        continue;
      }
      final Iterator itr = sub_types.iterator();
      while(itr.hasNext()) {
        final XMLName type_name = (XMLName) itr.next();
        final XSDSchema schema = getSchemaForType(type_name, schemas, false);
        BeanDescriptor bd = beans.get(type_name);
        if(bd == null) {
          bd = getDescriptors(type_name, schema);
        }
        // The exception flag moves from each subtype to its direct base, xn, whose descriptor is
        // known to exist because xn came from the map or was just built.
        if(bd.isException()) {
          beans.get(xn).setException(true);
        }
        s.push(type_name);
      }
    }
  }

  private XMLNameAdjacencyList buildInheritanceAdjacencyList(SchemaMap schemas)
      throws XSDException {
    // Edges run from a base type name to each type derived from it, over all types of the mapped
    // schemas. Types without a base add no edge.
    final XMLNameAdjacencyList adjlist = new XMLNameAdjacencyList();
    final Iterator schemas_itr = schemas.getMap().values().iterator();
    while(schemas_itr.hasNext()) {
      final XSDSchema schema = (XSDSchema) schemas_itr.next();
      final Iterator types_itr = schema.getAllTypes().values().iterator();
      while(types_itr.hasNext()) {
        final XSDAnyType at = (XSDAnyType) types_itr.next();
        final XMLName type_name = at.getXMLName();
        Debug.assertion(type_name != null);
        final XMLName base_name = at.getBaseType();
        if(base_name != null) {
          adjlist.put(base_name, type_name);
        }
      }
    }
    return adjlist;
  }

  /**
   * Any type that depends on a fallback type becomes a fallback type too.
   */
  private void cleanFallbackDeps() throws BindingException {
    // Edges run from a dependency to its dependents, so walking from a fallback type reaches
    // everything that uses or extends it. For example, if B is fallback and A has a B property,
    // then A becomes fallback, and so does anything using A.
    final XMLNameAdjacencyList adjlist = buildDependencyAdjList();
    final Set visited = new HashSet();
    final Set initialVals = beans.getMap().keySet();
    final Stack s = new Stack(initialVals.size());
    s.addAll(initialVals);

    while(!s.isEmpty()) {
      final XMLName xn = (XMLName) s.pop();
      // visited stops a name from being expanded twice, which also ends the walk on cyclic
      // dependencies.
      if(visited.contains(xn)) {
        continue;
      }
      final BeanDescriptor bd = beans.get(xn);
      // Only fallback types spread their status; a non-fallback name is skipped without being
      // marked visited.
      if(!bd.isFallback()) {
        continue;
      }
      final Collection parents = adjlist.getVertices(xn);
      if(parents.isEmpty()) {
        continue;
      }
      final Iterator itr = parents.iterator();
      while(itr.hasNext()) {
        final XMLName parent_name = (XMLName) itr.next();
        final BeanDescriptor parent_bd = beans.get(parent_name);
        fillFallbackBeanDescriptor(parent_bd, parent_name);
        // The dependent is pushed so that its own dependents are converted in turn.
        s.push(parent_name);
      }
      visited.add(xn);
    }
  }

  private XMLNameAdjacencyList buildDependencyAdjList() {
    final XMLNameAdjacencyList adjlist = new XMLNameAdjacencyList();
    final Iterator itr = beans.getValuesIterator();
    while(itr.hasNext()) {
      final BeanDescriptor parent_bd = (BeanDescriptor) itr.next();
      // Each property type that the descriptor depends on adds an edge to this descriptor.
      final List prop_deps = parent_bd.getDependentDescriptors();
      final Iterator pitr = prop_deps.iterator();
      while(pitr.hasNext()) {
        final BeanDescriptor pdesc = (BeanDescriptor) pitr.next();
        adjlist.put(pdesc.getXmlName(), parent_bd.getXmlName());
      }
      // A super type also counts as a dependency, so a fallback base makes its subtypes fallback
      // too.
      final BeanDescriptor superType = parent_bd.getSuperType();
      if(superType != null) {
        adjlist.put(superType.getXmlName(), parent_bd.getXmlName());
      }
    }
    return adjlist;
  }

  private void fillBeanDescriptor(BeanDescriptor bd, XMLName xname,
                                  XSDSimpleType stype, XSDSchema schema)
      throws BindingException, XSDException {
    // Simple types never have element children. Atomic types become enumerations or take their
    // built-in base's binding, lists become one-dimensional arrays, and unions fall back.
    bd.setComplexType(false);
    bd.setSimpleContent(true);
    if(stype.getVariety() == SimpleTypeVariety.ATOMIC) {
      // Enumerations are tried before facets, so an enumerated type keeps its own bean rather than
      // taking the built-in base's Java name.
      if(fillEnumerationDescriptor(bd, xname, stype, schema)) {
        return;
      }
      // handleFacets always returns true, so any atomic type returns here and the fallback at the
      // end is reached only by unions.
      final boolean dealt_with_facets = handleFacets(bd, stype, schema);
      if(dealt_with_facets) {
        return;
      }
    } else {
      if(stype.getVariety() == SimpleTypeVariety.LIST) {
        final XSDList list = stype.getListResolved();
        if(list == null) {
          throw new AssertionError("null list for " + bd);
        }
        final XMLName item_type_name = list.getItemType();
        BeanDescriptor item_bd;
        // An inline item type has no name, so one is generated from this list type's name, e.g.
        // SizesAnonType for list type Sizes.
        if(item_type_name == null) {
          final XSDAnyType item_type = list.getSimpleType();
          Debug.assertion(item_type != null);
          item_bd = createAnonymousType(item_type, xname, schema);
        } else {
          item_bd = getDescriptors(item_type_name, schema);
        }
        final String java_base = item_bd.getJavaName();
        // The list maps to a one-dimensional array of the item's Java type and uses the same name
        // for interface and implementation.
        final String bd_java_array_name = ArrayUtils.getArrayClassName(java_base, 1);
        bd.setJavaName(bd_java_array_name);
        bd.setImplName(bd_java_array_name);
        bd.setArray(true);
        bd.setSoapArrayDimension(1);
        Debug.assertion(bd.isSimpleContent());
        // Placeholder element property that records the item type with unbounded occurrence. Its
        // name is not meant for accessors.
        final BeanProperty bp = new BeanProperty();
        bp.setMaxOccurs(Long.MAX_VALUE);
        bp.setType(item_bd);
        bp.setName("list_type_unused");
        bp.setXmlName(ElementFactory.createXMLName("list_type_unused"));
        addPropertyToType(bd, bp);
        return;
      }
      // Anything that is neither atomic nor list must be a union; other varieties raise
      // AssertionError.
      if(stype.getVariety() != SimpleTypeVariety.UNION) {
        throw new AssertionError("unknown simpleType at " + xname);
      }
    }
    // Only unions get here; they are bound to the fallback Java type.
    fillFallbackBeanDescriptor(bd, xname);
  }

  private boolean handleFacets(BeanDescriptor bd, XSDAnyType atype,
                               XSDSchema schema)
      throws XSDException, BindingException {
    // Copies the Java binding of the nearest built-in ancestor onto this descriptor. A restriction
    // of xsd:int thus maps to int and stays primitive, with no bean generated for it
    // (setInMap(false)).
    setFacetsOnDesc(bd, atype);
    final BeanDescriptor base_bd = getBuiltinBaseDescriptor(atype, schema);
    final BeanProperty bp = new BeanProperty();
    bp.setType(base_bd);
    // Placeholder property that records the built-in base type. Its fixed name UNUSED marks it as
    // not a real schema child.
    bp.setXmlName(UNUSED);
    addPropertyToType(bd, bp);
    if(base_bd.isArray()) {
      bd.setArray(true);
    }
    bd.setJavaName(base_bd.getJavaName());
    bd.setPrimitive(base_bd.isPrimitive());
    bd.setUserJavaType(base_bd.isUserJavaType());
    bd.setImplName(base_bd.getImplName());
    bd.setInMap(false);
    return true;
  }

  private void setFacetsOnDesc(BeanDescriptor bd, XSDAnyType atype)
      throws XSDException {
    final ArrayList facets = atype.getResolvedFacets();
    // Facets are stored only when containsFacets finds any. Otherwise null is stored so later
    // steps see no facets at all, rather than an empty list.
    final boolean has_facets = XSDAnyType.containsFacets(facets);
    if(has_facets) {
      bd.setFacets(facets);
    } else {
      bd.setFacets(null);
    }
  }

  private static final XMLName UNUSED = ElementFactory.createXMLName("unused");
  private static final String ARRAY_EXTENSION = "Array";
  private static final String SIMPLE_CONTENT_PROP = "simpleContent";

  private boolean fillEnumerationDescriptor(BeanDescriptor bd, XMLName xname,
                                            XSDSimpleType stype,
                                            XSDSchema schema)
      throws XSDException, BindingException {
    final ArrayList facets = stype.getResolvedFacets();
    // The resolved facet list holds the enumeration values at index 5 as a Set of strings. A null
    // or empty set means no enumeration and returns false.
    final Set enum_vals = (Set) facets.get(5);
    if(enum_vals != null && !enum_vals.isEmpty()) {
      final String[] vals = new String[enum_vals.size()];
      final BeanDescriptor base_bd = getBuiltinBaseDescriptor(stype, schema);
      if(SchemaTypes.XSD_QNAME_ENAME.equals(base_bd.getXmlName())) {
        int idx = 0;
        final Iterator itr = enum_vals.iterator();
        while(itr.hasNext()) {
          final String v = (String) itr.next();
          // For QName enumerations each prefix is resolved against the namespaces in scope for the
          // type. The value is then stored as QName.toString(), i.e. {uri}local, or just local
          // when the URI is empty.
          final String prefix = XSDQName.getPrefixFromQName(v);
          final String uri = stype.getURIUsingParents(prefix);
          final QName qn = XSDQName.convertXml(v, uri);
          vals[idx++] = qn.toString();
        }
      } else {
        // The array follows the set's iteration order, not the order in the schema.
        enum_vals.toArray(vals);
      }
      bd.setEnumValues(vals);
      final BeanProperty bp = new BeanProperty();
      bp.setType(base_bd);
      bp.setXmlName(UNUSED);
      // The property records the built-in base type the enumeration values belong to.
      addPropertyToType(bd, bp);
      return true;
    }
    return false;
  }

  private BeanDescriptor getBuiltinBaseDescriptor(XSDAnyType type,
                                                  XSDSchema schema)
      throws XSDException, BindingException {
    XSDAnyType base_type = type;
    // Walks up the derivation chain until a built-in type is found. For example, ZipCode
    // restricting ShortString restricting xsd:string yields xsd:string's descriptor.
    while(!base_type.isBuiltin()) {
      base_type = base_type.getBaseTypeObject();
    }
    return getDescriptors(base_type.getXMLName(), schema);
  }

  private void fillBeanDescriptor(BeanDescriptor bd, XMLName xname,
                                  XSDComplexType ctype, XSDSchema schema)
      throws BindingException, XSDException {
    final XSDElement element = schema.getElement(xname);
    // Marks the type as anonymous when a same-named global element carries an inline type and has
    // neither a ref nor a type attribute.
    if(element != null && element.getAnonymousType() != null &&
       element.getRef() == null && element.getType() == null) {
      bd.setAnonymousType(true);
    }
    bd.setComplexType(true);
    final ContentType content = ctype.getContentType();
    bd.setSimpleContent(content == ContentType.SIMPLE);
    bd.setAbstract(ctype.isAbstractDefaulted());
    // Mixed content cannot become plain bean properties, so it falls back.
    if(content == ContentType.MIXED) {
      fillFallbackBeanDescriptor(bd, xname);
      return;
    }
    // Types derived from the SOAP encoding Array type are turned into Java arrays, and the usual
    // property mapping is skipped.
    if(SoapTypes.Array.equals(ctype.getBaseType())) {
      fixSoapArrayType(bd, ctype, schema);
      return;
    }
    // Attributes are read now but added after element properties, so element properties keep their
    // names and clashing attributes get '_' prefixes.
    final XSDAttribute[] atts = ctype.getAttributesExpanded();
    if(content == ContentType.SIMPLE) {
      final XSDAnyType base_obj = ctype.getBaseTypeObject();
      // When the direct base has type code 7, the value is carried by a simpleContent property
      // typed with the built-in base.
      if(base_obj.getTypeCode() == 7) {
        addSimpleContentProp(bd, ctype, schema);
      }
      setFacetsOnDesc(bd, ctype);
    }
    if(ctype.isRestriction()) {
      final XMLName base_type = realBaseType(ctype);
      // A simple-content restriction links to its real base as super type. A complex-content
      // restriction of a real base cannot be expressed as a subclass and falls back; realBaseType
      // gives null for anyType, so restricting anyType is allowed.
      if(content == ContentType.SIMPLE) {
        if(base_type != null) {
          final BeanDescriptor base_bd = getDescriptors(base_type, schema);
          bd.setSuperType(base_bd);
        }
      } else if(base_type != null) {
        fillFallbackBeanDescriptor(bd, xname);
        return;
      }
    }
    // An extension of a real base becomes a subclass of the base's descriptor. Extensions of
    // atomic simple types return null and rely on the simpleContent property.
    if(ctype.isExtension()) {
      final XMLName base_type = realBaseType(ctype);
      if(base_type != null) {
        final BeanDescriptor base_bd = getDescriptors(base_type, schema);
        bd.setSuperType(base_bd);
      }
    }
    final XSDParticle cm = ctype.getResolvedContentModel();
    // A content model that cannot be flattened into one list of elements makes the whole type fall
    // back.
    if(!contentModelToProperties(bd, cm, schema)) {
      fillFallbackBeanDescriptor(bd, xname);
      return;
    }
    for(int i=0; i<atts.length; i++) {
      final XSDAttribute att = atts[i];
      final BeanProperty bp = attributeToProperty(att, xname, schema);
      addPropertyToType(bd, bp);
    }
    // Runs after every property exists, because the array rewrite depends on the final property
    // and attribute counts.
    fixArrayTypes(bd);
  }

  private void addSimpleContentProp(BeanDescriptor bd, XSDComplexType ctype,
                                    XSDSchema schema)
      throws XSDException, BindingException {
    Debug.assertion(ctype.getContentType() == ContentType.SIMPLE);
    // The simpleContent property always uses the built-in ancestor, even when the direct base is a
    // derived simple type.
    final BeanDescriptor base_bd = getBuiltinBaseDescriptor(ctype, schema);
    final BeanProperty bp = getSimpleContentPropertyTemplate();
    bp.setType(base_bd);
    addPropertyToType(bd, bp);
  }

  private XMLName realBaseType(XSDAnyType type) throws XSDException {
    // Returns null, meaning no super type, for a missing base, anyType, anySimpleType, or any
    // atomic simple type. Code-4 types and list or union simple types give their name, and other
    // kinds give null.
    final XMLName base_type = type.getBaseType();
    if(base_type == null) {
      return null;
    }
    if(SchemaTypes.XSD_ANY_TYPE_ENAME.equals(base_type)) {
      return null;
    }
    if(SchemaTypes.XSD_ANY_SIMPLE_TYPE_ENAME.equals(base_type)) {
      return null;
    }
    final XSDAnyType base_obj = type.getBaseTypeObject();
    if(base_obj.getTypeCode() != 4) {
      if(base_obj instanceof XSDSimpleType) {
        if(((XSDSimpleType) base_obj).getVariety() == SimpleTypeVariety.ATOMIC) {
          return null;
        }
        return base_type;
      }
      return null;
    }
    return base_type;
  }

  private boolean contentModelToProperties(BeanDescriptor bd,
                                           XSDParticle model,
                                           XSDSchema schema)
      throws BindingException, XSDException {
    // A null model is empty content, which succeeds with no element properties.
    if(model == null) {
      return true;
    }
    // A group definition is replaced by its resolved content before the group test.
    if(model instanceof XSDModelGroupDefn) {
      final XSDModelGroupDefn mgd = (XSDModelGroupDefn) model;
      model = mgd.getContentModelResolved();
    }
    if(model instanceof XSDModelGroup) {
      final XSDModelGroup mg = (XSDModelGroup) model;
      // Each flattened element becomes one property; repeated elements are turned into arrays
      // later in fixArrayTypes.
      final List elems = getFlattenedContentModel(bd, mg);
      if(elems == null) {
        return false;
      }
      final Iterator itr = elems.iterator();
      while(itr.hasNext()) {
        final XSDElement el = (XSDElement) itr.next();
        final BeanProperty bp = elementToProperty(el, bd.getXmlName(), schema);
        addPropertyToType(bd, bp);
      }
      return true;
    }
    // Any other particle kind cannot be mapped, and the caller falls back.
    return false;
  }

  private static List getFlattenedContentModel(BeanDescriptor bd,
                                               XSDModelGroup mg)
      throws XSDException {
    // The static flag is reset before flattening because the recursion reports an unmappable
    // particle only by setting it. The flag is shared by every instance of this class.
    ModelGroupStatus.setCantHandle(false);
    final List elems = flattenContentModel(mg);
    // The compositor is recorded even when flattening fails.
    bd.setCompositor(Utils.getCompositor(mg));
    if(ModelGroupStatus.getCantHandle()) {
      return null;
    }
    return elems;
  }

  /**
   * Returns the elements of the model group with nested groups inlined,
   * or null if a nested group can occur more than once.
   */
  private static List flattenContentModel(XSDModelGroup mg)
      throws XSDException {
    final List contents = mg.getContentModel();
    // A group whose only child is a non-repeating group is unwrapped. For example,
    // sequence(sequence(a, b)) flattens as sequence(a, b).
    if(contents.size() == 1) {
      final XSDParticle p = (XSDParticle) contents.get(0);
      if(p instanceof XSDModelGroup && !isParticleMultiOccur(p)) {
        return flattenContentModel((XSDModelGroup) p);
      }
    }
    final List elems = new ArrayList();
    final Iterator pitr = contents.iterator();
    while(pitr.hasNext()) {
      final XSDObject x = (XSDObject) pitr.next();
      switch(x.getTypeCode()) {
        // Code 2 is cast to XSDElement and kept as is, even when it repeats; repetition is handled
        // as arrays later.
        case 2: {
          final XSDElement el = (XSDElement) x;
          elems.add(el);
          break;
        }
        // Codes 5 and 15 are cast to XSDModelGroup and inlined, so sequence(a, choice(b, c), d)
        // gives [a, b, c, d]. A repeating nested group cannot be inlined and returns null.
        case 5:
        case 15: {
          final XSDModelGroup sub_mg = (XSDModelGroup) x;
          if(isParticleMultiOccur(sub_mg)) {
            return null;
          }
          final List subs = flattenContentModel(sub_mg);
          if(subs == null) {
            return null;
          }
          elems.addAll(subs);
          break;
        }
        // Code 6 is a group definition. Its reference is followed, and the group is inlined only
        // when neither the reference nor its content repeats and the content is a model group.
        case 6: {
          XSDModelGroupDefn sub_mg = (XSDModelGroupDefn) x;
          if(isParticleMultiOccur(sub_mg)) {
            return null;
          }
          if(sub_mg.getRef() != null) {
            sub_mg = sub_mg.getRefObject();
          }
          final XSDParticle mg_cm = sub_mg.getContentModel();
          if(isParticleMultiOccur(mg_cm)) {
            return null;
          }
          if(!(mg_cm instanceof XSDModelGroup)) {
            return null;
          }
          final XSDModelGroup local_mg = (XSDModelGroup) mg_cm;
          final List subs = flattenContentModel(local_mg);
          if(subs == null) {
            return null;
          }
          elems.addAll(subs);
          break;
        }
        default:
          // Any other particle sets the static flag and returns the partial list, which
          // getFlattenedContentModel then discards.
          ModelGroupStatus.setCantHandle(true);
          return elems;
      }
    }
    return elems;
  }

  private void fixSoapArrayType(BeanDescriptor bd, XSDComplexType ctype,
                                XSDSchema schema)
      throws BindingException, XSDException {
    // The sequence form, a restriction holding one repeating element, is tried first. The
    // array-type annotation is consulted only when that form does not match.
    final boolean is_seq_based = fixSequenceBasedSoapArray(bd, ctype, schema);
    if(is_seq_based) {
      return;
    }
    final SoapArrayDescriptor desc = getSoapArrayType(ctype);
    if(desc == null) {
      fillFallbackBeanDescriptor(bd, bd.getXmlName());
      return;
    }
    final BeanDescriptor base = getDescriptors(desc.getArrayTypeName(), schema);
    final String java_base = base.getJavaName();
    // Each size listed in the array-type annotation adds one dimension on top of the base's one.
    // Example: ranks {1} and no sizes give base_dimension 1, one intermediate bean one dimension
    // deep, and this bean two dimensions deep.
    final int base_dimension = 1 + desc.getArraySizes().length;
    bd.setArray(true);
    bd.setSoapArrayDimension(base_dimension);
    final int[] ranks = desc.getArrayTypeRanks();
    // bean_list holds, in order: the base bean, one intermediate array bean per rank, and this
    // bean last. Each intermediate bean holds the previous one as its component type; its Java
    // dimension is the sum of the ranks up to its own, and this bean adds base_dimension to all.
    final BeanDescriptor[] bean_list = new BeanDescriptor[2 + ranks.length];
    bean_list[0] = base;
    bean_list[bean_list.length - 1] = bd;
    int cumulative_rank = 0;
    for(int i=0; i<ranks.length; i++) {
      cumulative_rank += ranks[i];
      final int bean_idx = i + 1;
      final BeanDescriptor curr_bean = new BeanDescriptor();
      bean_list[bean_idx] = curr_bean;
      final String java_array_class_name = ArrayUtils.getArrayClassName(java_base, cumulative_rank);
      final ExpName array_name_xml = new ExpName(bd.getXmlName());
      array_name_xml.setLocalName(Utils.getArrayName(base.getXmlName().getLocalName(),
                                                     cumulative_rank));
      curr_bean.setXmlName(array_name_xml);
      curr_bean.setJavaName(java_array_class_name);
      curr_bean.setImplName(java_array_class_name);
      curr_bean.setArray(true);
      curr_bean.setSoapArrayDimension(ranks[i]);
      final BeanProperty bp = new BeanProperty();
      bp.setName("array_base_not_used");
      bp.setXmlName(bean_list[bean_idx - 1].getXmlName());
      bp.setMaxOccurs(Long.MAX_VALUE);
      bp.setType(bean_list[bean_idx - 1]);
      curr_bean.addProperty(bp);
      // An intermediate bean already registered under the same XML name is reused when its Java
      // name matches. Otherwise two array shapes would share one XML name, which raises
      // BindingException.
      final BeanDescriptor prev_bean = beans.get(curr_bean.getXmlName());
      if(prev_bean != null &&
         !prev_bean.getJavaName().equals(curr_bean.getJavaName())) {
        throw new BindingException("Array type name collision resolving " +
                                   "multi-dimensional arrays for type " +
                                   bd.getXmlName());
      }
      if(prev_bean == null) {
        beans.put(curr_bean);
      }
    }
    final String bd_java_array_name = ArrayUtils.getArrayClassName(java_base,
                                                                   cumulative_rank + base_dimension);
    bd.setJavaName(bd_java_array_name);
    bd.setImplName(bd_java_array_name);
    // The array holds element items, so it is not simple content even if the restriction said so.
    bd.setSimpleContent(false);
    final BeanProperty bp = new BeanProperty();
    bp.setMaxOccurs(Long.MAX_VALUE);
    // Points at the last intermediate bean, or at the base itself when there are no ranks, because
    // the list then has only two entries.
    bp.setType(bean_list[bean_list.length - 2]);
    bp.setXmlName(bp.getType().getXmlName());
    bp.setName("array_base");
    addPropertyToType(bd, bp);
  }

  private String getArrayExtension(String base, int rank) {
    // Appends "Array" rank times, e.g. ("Foo", 2) gives "FooArrayArray"; rank 0 returns base
    // unchanged.
    final StringBuffer buf = new StringBuffer(base.length() +
                                              rank * ARRAY_EXTENSION.length());
    buf.append(base);
    for(int i=0; i<rank; i++) {
      buf.append(ARRAY_EXTENSION);
    }
    return buf.toString();
  }

  private boolean fixSequenceBasedSoapArray(BeanDescriptor bd,
                                            XSDComplexType ctype,
                                            XSDSchema schema)
      throws BindingException, XSDException {
    // Only a complex-content restriction whose content is a model group holding exactly one
    // repeating element qualifies; anything else returns false.
    final XSDComplexContent content = ctype.getComplexContent();
    if(content == null) {
      return false;
    }
    if(!content.isRestriction()) {
      return false;
    }
    final XSDComplexContentRestriction restr =
      (XSDComplexContentRestriction) content.getDerivation();
    final XSDParticle restr_content = restr.getContentModel();
    if(!(restr_content instanceof XSDModelGroup)) {
      return false;
    }
    final XSDModelGroup mg = (XSDModelGroup) restr_content;
    // The compositor is set before the shape checks, so it stays on the descriptor even when this
    // returns false.
    bd.setCompositor(Utils.getCompositor(mg));
    final List cn = mg.getContentModel();
    if(cn.size() != 1) {
      return false;
    }
    final XSDParticle seq_part = (XSDParticle) cn.get(0);
    if(!(seq_part instanceof XSDElement)) {
      return false;
    }
    final XSDElement el = (XSDElement) seq_part;
    if(!isParticleMultiOccur(el)) {
      return false;
    }
    final BeanDescriptor base = getDescriptors(el.getType(), schema);
    final String java_base = base.getJavaName();
    final String bd_java_array_name = ArrayUtils.getArrayClassName(java_base, 1);
    bd.setJavaName(bd_java_array_name);
    bd.setImplName(bd_java_array_name);
    bd.setArray(true);
    bd.setSoapArrayDimension(1);
    final BeanProperty bp = new BeanProperty();
    // Unlike the annotation form, this keeps the element's own occurrence bounds and form on the
    // component property.
    setMinMaxOccurs(bp, el);
    bp.setFormQualified(el.isFormQualifiedResolved());
    bp.setType(base);
    bp.setName("component_type_unused");
    final XMLName bp_name = ElementFactory.createXMLName(el.getTargetNamespace(),
                                                         el.getName());
    bp.setXmlName(bp_name);
    addPropertyToType(bd, bp);
    return true;
  }

  private static SoapArrayDescriptor getSoapArrayType(XSDComplexType ctype)
      throws BindingException, XSDException {
    final XSDComplexContent content = ctype.getComplexContent();
    if(content == null) {
      return null;
    }
    if(!content.isRestriction()) {
      return null;
    }
    final XSDComplexContentRestriction restr =
      (XSDComplexContentRestriction) content.getDerivation();
    if(restr == null) {
      return null;
    }
    // The first attribute annotation named as the WSDL array type wins. Its type name prefix is
    // resolved against the namespaces in scope for that attribute.
    final XSDAttribute[] atts = restr.getAttributesExpanded();
    final int len = atts.length;
    for(int i=0; i<len; i++) {
      final XSDAttribute att = atts[i];
      final AttributeIterator aitr = att.getAnnotationAttributes();
      Debug.assertion(aitr != null);
      while(aitr.hasNext()) {
        final Attribute ann_att = aitr.next();
        if(SoapTypes.WsdlArrayType.equals(ann_att.getName())) {
          final SoapArrayDescriptor desc =
            SoapArrayDescriptor.createFromXML(ann_att.getValue());
          final XMLName filled_base = att.fillURIUsingParents(desc.getArrayTypeName());
          desc.setArrayTypeName(filled_base);
          return desc;
        }
      }
    }
    return null;
  }

  private void fixArrayTypes(BeanDescriptor bd) throws BindingException {
    // The wrapper-chain rewrite takes precedence; a separate array type per repeating property is
    // generated only when no chain applies.
    final boolean fixed = fixSequenceArrayTypes(bd);
    if(!fixed) {
      fixMultiOccurArrayTypes(bd);
    }
  }

  private void fixMultiOccurArrayTypes(BeanDescriptor bd)
      throws BindingException {
    // Each repeating element property gets a synthetic array descriptor. For example, in Order,
    // property item of Java type Item gets a descriptor named Order__item__ArrayAnonType with Java
    // name Item plus one dimension.
    final Iterator elems = bd.getElementProperties();
    while(elems.hasNext()) {
      final BeanProperty bp = (BeanProperty) elems.next();
      if(!bp.isMultiOccur()) {
        continue;
      }
      final StringBuffer compname = new StringBuffer();
      // The property type's Java name is split into component name and dimension count, so an
      // existing array type gains one more dimension.
      final int dim = ArrayUtils.getArrayComponentName(compname,
                                                       bp.getType().getJavaName());
      final String new_jname = ArrayUtils.getArrayClassName(compname.toString(), dim + 1);
      final String new_name = bd.getXmlName().getLocalName() + "__" +
        bp.getName() + "__Array";
      final String uri = bd.getXmlName().getNamespaceUri();
      XMLName new_xname = ElementFactory.createXMLName(uri, new_name);
      new_xname = anonTypeNames.getAnonTypeName(new_xname);
      final BeanDescriptor array_desc = initBeanDescriptor(new_xname);
      // Bounds come from the element's type descriptor, which elementToProperty set from the
      // repeating element. Unbounded is -1 there.
      array_desc.setMinOccurs(bp.getType().getMinOccurs());
      array_desc.setMaxOccurs(bp.getType().getMaxOccurs());
      array_desc.setCompleteType(false);
      array_desc.setSoapArrayDimension(0);
      array_desc.setArray(true);
      array_desc.setJavaName(new_jname);
      array_desc.setImplName(new_jname);
      array_desc.setPrimitive(false);
      // The clone, with exactly one occurrence, is the array's single item property; the original
      // property now points at the array descriptor.
      final BeanProperty sub_prop = (BeanProperty) bp.clone();
      sub_prop.setMinOccurs(1L);
      sub_prop.setMaxOccurs(1L);
      addPropertyToType(array_desc, sub_prop);
      bp.setType(array_desc);
      beans.put(array_desc);
      // The array descriptor starts empty and has no super type, so it must hold exactly the one
      // property just added.
      if(array_desc.getElementCount() != 1) {
        throw new AssertionError("desc=" + array_desc + " count=" +
                                 array_desc.getElementCount());
      }
    }
  }

  private boolean fixSequenceArrayTypes(BeanDescriptor bd) {
    final List bds = new ArrayList();
    BeanDescriptor curr = bd;
    // Follows the chain of wrapper beans, each holding one multi-occurring element, down to the
    // first non-wrapper. Each wrapper's dimension is its distance from that base. For example A
    // wraps B, B wraps int: A becomes int[][] and B becomes int[]. A chain that comes back to a
    // wrapper already seen, such as a type wrapping itself, has no base and stays a bean.
    for(BeanDescriptor base = getArrayType(curr); base != null;
        base = getArrayType(curr)) {
      if(bds.contains(curr)) {
        return false;
      }
      bds.add(curr);
      curr = base;
    }
    // base equal to bd means bd itself is not a wrapper, and an empty chain means nothing to
    // rewrite; either way the caller generates array descriptors instead.
    final BeanDescriptor base = curr;
    if(base == bd) {
      return false;
    }
    if(base == null) {
      return false;
    }
    if(bds.isEmpty()) {
      return false;
    }
    final String java_base = base.getJavaName();
    final int size = bds.size();
    for(int i=0; i<size; i++) {
      // The first wrapper, bd itself, is furthest from the base and gets the most dimensions.
      final int dims = size - i;
      final BeanDescriptor ib = (BeanDescriptor) bds.get(i);
      final String array_name = ArrayUtils.getArrayClassName(java_base, dims);
      ib.setJavaName(array_name);
      ib.setImplName(array_name);
      ib.setArray(true);
    }
    bd.setSimpleContent(false);
    return true;
  }

  /**
   * Returns the component type if the descriptor is a wrapper around a
   * single multi-occurring element, otherwise null.
   */
  private BeanDescriptor getArrayType(BeanDescriptor bd) {
    // Turned off when the configuration asks for wrapped array style, and for simple-content
    // types.
    if(conf.isJaxRPCWrappedArrayStyle()) {
      return null;
    }
    if(bd.isSimpleContent()) {
      return null;
    }
    BeanDescriptor ret_bd = null;
    // Only a type with no attributes, no super type and exactly one element property, and that
    // property repeating, counts as a wrapper.
    if(bd.getAttributeCount() == 0 && bd.getElementCount() == 1 &&
       bd.getSuperType() == null) {
      final BeanProperty bp = (BeanProperty) bd.getElementProperties().next();
      if(bp.isMultiOccur()) {
        // A warning is printed for every wrapper found, including repeated checks of the same
        // type.
        System.out.println("WARNING: Map " + bd.getXmlName() +
                           " incompliantly with JAX-RPC" +
                           ", mapping to a Java array of " +
                           bp.getType().getPackageName() + "." +
                           bp.getType().getClassName());
        ret_bd = bp.getType();
      }
    }
    return ret_bd;
  }

  private static void setMinMaxOccurs(BeanDescriptor bd, XSDElement e) {
    // Missing bounds leave the descriptor's values unchanged; unbounded is stored as -1 on
    // descriptors.
    final BigInteger min = e.getMinOccurs();
    if(min != null) {
      bd.setMinOccurs(min.longValue());
    }
    if(e.isMaxUnbounded()) {
      bd.setMaxOccurs(-1L);
    } else {
      final BigInteger max = e.getMaxOccurs();
      if(max != null) {
        bd.setMaxOccurs(max.longValue());
      }
    }
  }

  private static void setMinMaxOccurs(BeanProperty bp, XSDElement e) {
    // Properties store unbounded as Long.MAX_VALUE, unlike descriptors, which use -1.
    final BigInteger min = e.getMinOccurs();
    if(min != null) {
      bp.setMinOccurs(min.longValue());
    }
    if(e.isMaxUnbounded()) {
      bp.setMaxOccurs(Long.MAX_VALUE);
    } else {
      final BigInteger max = e.getMaxOccurs();
      if(max != null) {
        bp.setMaxOccurs(max.longValue());
      }
    }
  }

  private static boolean isParticleMultiOccur(XSDParticle p) {
    // True when unbounded or when either bound exceeds one. Example: min 0, max 1 is false; min 2
    // is true.
    if(p.isMaxUnbounded()) {
      return true;
    }
    final BigInteger min = p.getMinOccurs();
    if(min != null && min.compareTo(BigInteger.ONE) > 0) {
      return true;
    }
    final BigInteger max = p.getMaxOccurs();
    if(max != null && max.compareTo(BigInteger.ONE) > 0) {
      return true;
    }
    return false;
  }

  private BeanDescriptor initBeanDescriptor(XMLName xname) {
    final BeanDescriptor bd = new BeanDescriptor();
    bd.setXmlName(xname);
    // The Java name comes from the XML name, with the package rewritten by the configuration. A
    // clash with a registered Java name prefixes '_' until free, e.g. p.Foo, then p._Foo, then
    // p.__Foo.
    String full_java_name = NameUtil.getClassNameFromXMLName(xname);
    String pkg = NameUtil.getPackageNameFromClass(full_java_name);
    String clazz = NameUtil.getRootClassNameFromClass(full_java_name);
    pkg = Utils.configurePackageName(pkg, conf);
    full_java_name = Utils.concatPackage(pkg, clazz);
    // Clashes are checked only against registered descriptors; this method does not register bd,
    // so the caller must put it.
    for(BeanDescriptor prev = beans.getFromJavaType(full_java_name);
        prev != null;
        prev = beans.getFromJavaType(full_java_name)) {
      clazz = '_' + clazz;
      if(!NameUtil.isValidJavaIdentifer(clazz)) {
        throw new AssertionError("BAD CLASS: " + clazz);
      }
      full_java_name = Utils.concatPackage(pkg, clazz);
    }
    bd.setJavaName(full_java_name);
    bd.setGeneratedFilenameBase(clazz);
    String impl_name = bd.getJavaName();
    if(conf.isSeparateBeanInterfaces()) {
      // With separate bean interfaces, the implementation class name gets the configured suffix.
      impl_name = impl_name + conf.getBeanImplExtension();
    }
    bd.setImplName(impl_name);
    return bd;
  }

  private String getExpectedClassNameFromXMLName(XMLName xname,
                                                 boolean prefer_wrappers) {
    // Built-in defaults win over the TypeMapping. For unknown names, a class name is built from
    // the namespace and local name, without the configured package rewrite that initBeanDescriptor
    // applies.
    Class clazz = (Class) builtinDefaultsMap.get(xname);
    if(clazz == null) {
      clazz = mapping.getClassFromXMLName(xname);
    }
    if(clazz != null) {
      if(prefer_wrappers && clazz.isPrimitive()) {
        // Every primitive in the built-in table has a wrapper here; an unknown primitive raises
        // AssertionError.
        final Class new_class = (Class) primitiveWrapperMap.get(clazz.getName());
        if(new_class == null) {
          throw new AssertionError("unknown primitive: " + clazz);
        }
        clazz = new_class;
      }
      return clazz.getName();
    }
    final String uri = xname.getNamespaceUri();
    final String java_package = uri == null ? null : NameUtil.getPackageName(uri);
    final String java_name = NameUtil.getClassName(xname.getLocalName());
    return Utils.concatPackage(java_package, java_name);
  }

  private BeanProperty attributeToProperty(XSDAttribute attrib, XMLName parent_type_name,
                                           XSDSchema schema)
      throws BindingException, XSDException {
    // A reference is resolved to the global attribute, whose name, type and constraints are used.
    final XSDAttribute att = attrib.getRef() != null ? attrib.getRefObject() : attrib;
    final XMLName att_name = att.getXMLName();
    final XSDAnyType att_type_obj = att.getTypeObject();
    final XMLName att_type = att_type_obj.getXMLName();
    final XSDSchema att_type_schema = att_type_obj.getContainingSchema();
    BeanDescriptor bd = null;
    // An inline attribute type has no local name, so a name is generated from the attribute's
    // name.
    if(att_type.getLocalName() == null) {
      bd = createAnonymousType(att_type_obj, att_name, att_type_schema);
    } else {
      bd = getDescriptors(att_type, att_type_schema);
    }
    final BeanProperty bp = getProp(att_name, bd);
    bp.setFormQualified(att.isFormQualifiedResolved());
    bp.setXmlAttribute(true);
    // A default takes precedence: fixed is checked only when there is no default.
    if(att.hasDefault()) {
      bp.setDefault(true);
      bp.setValueConstraintValue(att.getValueConstraintValue());
    } else if(att.isFixed()) {
      bp.setFixed(true);
      bp.setValueConstraintValue(att.getValueConstraintValue());
    }
    // A missing use means optional, 0..1. Prohibited gives 0..0, required 1..1, and any other
    // value leaves the property's own bounds.
    if(att.getUse() == null) {
      bp.setMinOccurs(0L);
      bp.setMaxOccurs(1L);
    } else {
      final String use = att.getUse().toXMLString();
      if(use.equals("optional")) {
        bp.setMinOccurs(0L);
        bp.setMaxOccurs(1L);
      } else if(use.equals("prohibited")) {
        bp.setMinOccurs(0L);
        bp.setMaxOccurs(0L);
      } else if(use.equals("required")) {
        bp.setMinOccurs(1L);
        bp.setMaxOccurs(1L);
      }
    }
    return bp;
  }

  private BeanDescriptor createAnonymousType(XSDAnyType anon_type,
                                             XMLName parent_type_name,
                                             XSDSchema schema)
      throws BindingException, XSDException {
    Debug.assertion(anon_type != null);
    // The name is fixed on first sight of this type object, and the descriptor under it is reused
    // on every later visit.
    XMLName type_name = (XMLName) anonTypeMap.get(anon_type);
    if(type_name == null) {
      type_name = anonTypeNames.getAnonTypeName(parent_type_name);
      anonTypeMap.put(anon_type, type_name);
    }
    BeanDescriptor bd = beans.get(type_name);
    if(bd != null) {
      return bd;
    }
    bd = createAddAndFillBeanDescriptor(type_name, anon_type, schema);
    // Set after filling, so also on descriptors completed by a recursive call.
    bd.setAnonymousType(true);
    return bd;
  }

  private BeanProperty elementToProperty(XSDElement elem, XMLName parent_type_name,
                                         XSDSchema schema)
      throws BindingException, XSDException {
    // Name and type come from the referenced global element, while occurrence and nillability are
    // read from the local particle elem.
    final XSDElement el = elem.getRef() != null ? elem.getRefObject() : elem;
    final XMLName el_name = el.getXMLName();
    Debug.assertion(el_name != null);
    Debug.assertion(el_name.getLocalName() != null);
    final XSDAnyType el_type_obj = el.getTypeObject();
    if(el_type_obj == null) {
      throw new AssertionError("null type obj for " + elem + " named " + parent_type_name);
    }
    final XSDSchema el_type_schema = el_type_obj.getContainingSchema();
    final XMLName el_type = el_type_obj.getXMLName();
    BeanDescriptor bd;
    // A named type is mapped directly. A global element of the same name is mapped through the
    // element name. Otherwise the inline type is named after the element.
    if(el_type != null && el_type.getLocalName() != null) {
      bd = getDescriptors(el_type, el_type_schema, elem.isNillableDefaulted());
    } else if(schema.lookupElement(el_name) != null) {
      bd = getDescriptors(el_name, el_type_schema, elem.isNillableDefaulted());
    } else {
      final XSDAnyType anon_type = el.getAnonymousType();
      bd = createAnonymousType(anon_type, el_name, el_type_schema);
    }
    final BeanProperty bp = getProp(el_name, bd);
    final boolean multi = isParticleMultiOccur(elem);
    // Occurrence bounds are copied onto the type descriptor too, for fixMultiOccurArrayTypes to
    // read. With a shared descriptor, the last repeating use decides.
    if(multi) {
      setMinMaxOccurs(bd, elem);
    }
    setMinMaxOccurs(bp, elem);
    bp.setFormQualified(el.isFormQualifiedResolved());
    bp.setXmlAttribute(false);
    return bp;
  }

  private static XSDAnyType getType(XMLName name, XSDSchema schema)
      throws BindingException, XSDException {
    Debug.assertion(name != null);
    // The name is tried as a type first, then as an element whose type is used; BindingException
    // if neither yields a type.
    XSDAnyType type = schema.lookupType(name);
    if(type == null) {
      final XSDElement el = schema.lookupElement(name);
      if(el == null) {
        throw new BindingException("unable to find definition for " + name);
      }
      type = el.getTypeObject();
    }
    if(type == null) {
      throw new BindingException("unable to find definition for " + name);
    }
    return type;
  }

  private BeanProperty getProp(XMLName name, BeanDescriptor type_bd) {
    Debug.assertion(type_bd != null);
    final BeanProperty bp = new BeanProperty();
    bp.setType(type_bd);
    // The property name is derived from the local name, and accessors follow it; addPropertyToType
    // may still rename the property on a clash.
    bp.setName(NameUtil.getPropertyName(name.getLocalName()));
    bp.setXmlName(name);
    fillSetterAndGetter(bp);
    if(conf.isGeneratePublicFields()) {
      bp.setField(true);
    }
    return bp;
  }

  private static void fillSetterAndGetter(BeanProperty bp) {
    // Accessor names are the property name after upcaseFirstLetter, prefixed with set and get.
    final String mbase = NameUtil.upcaseFirstLetter(bp.getName());
    bp.setSetter("set" + mbase);
    bp.setGetter("get" + mbase);
  }

  private XMLName fillUri(XMLName name) {
    // A name without a namespace takes currentTargetNamespace, which may itself be null if no
    // namespaced type has been seen.
    if(name.getNamespaceUri() != null) {
      return name;
    }
    return new ExpName(currentTargetNamespace, name.getLocalName());
  }

  private boolean hasDerivedTypes(BeanDescriptor bd) {
    // Linear scan comparing super types by identity.
    final Iterator itr = beans.getValuesIterator();
    while(itr.hasNext()) {
      final BeanDescriptor curr_bd = (BeanDescriptor) itr.next();
      if(bd == curr_bd.getSuperType()) {
        return true;
      }
    }
    return false;
  }

  /**
   * Adds the property, prefixing its name with '_' until it no longer
   * clashes; a property already defined by the super type is skipped.
   */
  private static void addPropertyToType(BeanDescriptor type, BeanProperty prop)
      throws BindingException {
    boolean changed_prop = false;
    // Keeps prefixing '_' until no clash remains, e.g. id, then _id, then __id; accessors are
    // rebuilt only if the name changed.
    for(BeanProperty prev = type.checkJavaNameConflicts(prop); prev != null;
        prev = type.checkJavaNameConflicts(prop)) {
      prop.setName('_' + prop.getName());
      changed_prop = true;
    }
    if(changed_prop) {
      fillSetterAndGetter(prop);
    }
    final BeanDescriptor super_type = type.getSuperType();
    if(super_type != null) {
      // Checked after renaming: a property whose final name the super type already has is not
      // added again.
      final BeanProperty super_prop = super_type.checkJavaNameConflicts(prop);
      if(super_prop != null) {
        Debug.assertion(super_prop.getName().equals(prop.getName()));
        return;
      }
    }
    type.addProperty(prop);
  }

  private BeanProperty getSimpleContentPropertyTemplate() {
    // Fixed name simpleContent marks the property holding the element's text value.
    final BeanProperty bp = new BeanProperty();
    bp.setSimpleContent(true);
    bp.setName(SIMPLE_CONTENT_PROP);
    bp.setXmlAttribute(false);
    bp.setXmlName(ElementFactory.createXMLName(SIMPLE_CONTENT_PROP));
    fillSetterAndGetter(bp);
    return bp;
  }

  private static Map createBuiltinDefaultsMap() {
    final Map m = new HashMap();
    m.put(SchemaTypes.XSD_ANY_TYPE_ENAME, Object.class);
    m.put(SchemaTypes.XSD_ANY_SIMPLE_TYPE_ENAME, String.class);
    // Schema built-ins map numeric and boolean types to primitives, while SOAP encoding names map
    // to wrappers that can hold null. Unsigned types widen to the next larger type so every value
    // fits.
    m.put(SchemaTypes.XSD_BOOLEAN_ENAME, Boolean.TYPE);
    m.put(SchemaTypes.XSD_BYTE_ENAME, Byte.TYPE);
    m.put(SchemaTypes.XSD_SHORT_ENAME, Short.TYPE);
    m.put(SchemaTypes.XSD_INT_ENAME, Integer.TYPE);
    m.put(SchemaTypes.XSD_LONG_ENAME, Long.TYPE);
    m.put(SchemaTypes.XSD_FLOAT_ENAME, Float.TYPE);
    m.put(SchemaTypes.XSD_DOUBLE_ENAME, Double.TYPE);
    m.put(SchemaTypes.XSD_INTEGER_ENAME, BigInteger.class);

    try {
      m.put(SchemaTypes.XSD_DECIMAL_ENAME, BigDecimal.class);
    } catch (Throwable t) {
      m.put(SchemaTypes.XSD_DECIMAL_ENAME, Double.TYPE);
    }

    m.put(SchemaTypes.XSD_STRING_ENAME, String.class);
    m.put(SchemaTypes.XSD_DATETIME_ENAME, Calendar.class);
    m.put(SchemaTypes.XSD_DATE_ENAME, Calendar.class);
    m.put(SchemaTypes.XSD_GDAY_ENAME, Calendar.class);
    m.put(SchemaTypes.XSD_GMONTHDAY_ENAME, Calendar.class);
    m.put(SchemaTypes.XSD_GMONTH_ENAME, Calendar.class);
    m.put(SchemaTypes.XSD_GYEARMONTH_ENAME, Calendar.class);
    m.put(SchemaTypes.XSD_GYEAR_ENAME, Calendar.class);
    m.put(SchemaTypes.XSD_TIME_ENAME, Calendar.class);
    m.put(SchemaTypes.XSD_BASE64BINARY_ENAME, byte[].class);
    m.put(SchemaTypes.XSD_HEXBINARY_ENAME, byte[].class);
    m.put(SchemaTypes.XSD_QNAME_ENAME, QName.class);
    m.put(SchemaTypes.XSD_DURATION_ENAME, Duration.class);
    m.put(SchemaTypes.XSD_NOTATION_ENAME, String.class);
    m.put(SchemaTypes.XSD_ANYURI_ENAME, String.class);
    m.put(SchemaTypes.XSD_NORMALIZED_STRING_ENAME, String.class);
    m.put(SchemaTypes.XSD_TOKEN_ENAME, String.class);
    m.put(SchemaTypes.XSD_LANGUAGE_ENAME, String.class);
    m.put(SchemaTypes.XSD_NAME_ENAME, String.class);
    m.put(SchemaTypes.XSD_NCNAME_ENAME, String.class);
    m.put(SchemaTypes.XSD_NMTOKEN_ENAME, String.class);
    m.put(SchemaTypes.XSD_ID_ENAME, String.class);
    m.put(SchemaTypes.XSD_IDREF_ENAME, String.class);
    m.put(SchemaTypes.XSD_ENTITY_ENAME, String.class);
    m.put(SchemaTypes.XSD_NMTOKENS_ENAME, String[].class);
    m.put(SchemaTypes.XSD_IDREFS_ENAME, String[].class);
    m.put(SchemaTypes.XSD_ENTITIES_ENAME, String[].class);
    m.put(SchemaTypes.XSD_UNSIGNEDBYTE_ENAME, Short.TYPE);
    m.put(SchemaTypes.XSD_UNSIGNEDSHORT_ENAME, Integer.TYPE);
    m.put(SchemaTypes.XSD_UNSIGNEDINT_ENAME, Long.TYPE);
    m.put(SchemaTypes.XSD_UNSIGNEDLONG_ENAME, BigInteger.class);
    m.put(SchemaTypes.XSD_NONNEGATIVEINTEGER_ENAME, BigInteger.class);
    m.put(SchemaTypes.XSD_NONPOSITIVEINTEGER_ENAME, BigInteger.class);
    m.put(SchemaTypes.XSD_NEGATIVEINTEGER_ENAME, BigInteger.class);
    m.put(SchemaTypes.XSD_POSITIVEINTEGER_ENAME, BigInteger.class);
    m.put(SoapTypes.Array, Object.class);
    m.put(SoapTypes.SOAP_BOOLEAN_ENAME, Boolean.class);
    m.put(SoapTypes.SOAP_BASE64_ENAME, byte[].class);
    m.put(SoapTypes.SOAP_BYTE_ENAME, Byte.class);
    m.put(SoapTypes.SOAP_SHORT_ENAME, Short.class);
    m.put(SoapTypes.SOAP_INT_ENAME, Integer.class);
    m.put(SoapTypes.SOAP_LONG_ENAME, Long.class);
    m.put(SoapTypes.SOAP_FLOAT_ENAME, Float.class);
    m.put(SoapTypes.SOAP_DOUBLE_ENAME, Double.class);
    m.put(SoapTypes.SOAP_INTEGER_ENAME, BigInteger.class);
    m.put(SoapTypes.SOAP_DATETIME_ENAME, Calendar.class);
    m.put(SoapTypes.SOAP_TIME_ENAME, Calendar.class);
    m.put(SoapTypes.SOAP_DATE_ENAME, Calendar.class);
    m.put(SoapTypes.SOAP_GYEARMONTH_ENAME, Calendar.class);
    m.put(SoapTypes.SOAP_GMONTHDAY_ENAME, Calendar.class);
    m.put(SoapTypes.SOAP_GMONTH_ENAME, Calendar.class);
    m.put(SoapTypes.SOAP_GDAY_ENAME, Calendar.class);
    m.put(SoapTypes.SOAP_DURATION_ENAME, Duration.class);
    m.put(SoapTypes.SOAP_NOTATION_ENAME, String.class);
    m.put(SoapTypes.SOAP_ANYURI_ENAME, String.class);
    m.put(SoapTypes.SOAP_UNSIGNEDBYTE_ENAME, Short.class);
    m.put(SoapTypes.SOAP_UNSIGNEDSHORT_ENAME, Integer.class);
    m.put(SoapTypes.SOAP_UNSIGNEDINT_ENAME, Long.class);
    m.put(SoapTypes.SOAP_UNSIGNEDLONG_ENAME, BigInteger.class);
    m.put(SoapTypes.SOAP_NONNEGATIVEINTEGER_ENAME, BigInteger.class);
    m.put(SoapTypes.SOAP_NONPOSITIVEINTEGER_ENAME, BigInteger.class);
    m.put(SoapTypes.SOAP_NEGATIVEINTEGER_ENAME, BigInteger.class);
    m.put(SoapTypes.SOAP_POSITIVEINTEGER_ENAME, BigInteger.class);
    m.put(SoapTypes.SOAP_NORMALIZED_STRING_ENAME, String.class);
    m.put(SoapTypes.SOAP_TOKEN_ENAME, String.class);
    m.put(SoapTypes.SOAP_LANGUAGE_ENAME, String.class);
    m.put(SoapTypes.SOAP_NAME_ENAME, String.class);
    m.put(SoapTypes.SOAP_NCNAME_ENAME, String.class);
    m.put(SoapTypes.SOAP_NMTOKEN_ENAME, String.class);
    m.put(SoapTypes.SOAP_ID_ENAME, String.class);
    m.put(SoapTypes.SOAP_IDREF_ENAME, String.class);
    m.put(SoapTypes.SOAP_ENTITY_ENAME, String.class);
    m.put(SoapTypes.SOAP_NMTOKENS_ENAME, String[].class);
    m.put(SoapTypes.SOAP_IDREFS_ENAME, String[].class);
    m.put(SoapTypes.SOAP_ENTITIES_ENAME, String[].class);

    try {
      m.put(SoapTypes.SOAP_DECIMAL_ENAME, BigDecimal.class);
    } catch (Throwable t) {
      m.put(SoapTypes.SOAP_DECIMAL_ENAME, Double.class);
    }

    m.put(SoapTypes.SOAP_STRING_ENAME, String.class);
    m.put(SoapTypes.SOAP_QNAME_ENAME, QName.class);
    // Read-only, so the shared static table cannot be altered at run time.
    return Collections.unmodifiableMap(m);
  }

  private static Map createPrimitiveWrapperMap() {
    final Map m = new HashMap();
    m.put(Boolean.TYPE.getName(), Boolean.class);
    m.put(Byte.TYPE.getName(), Byte.class);
    m.put(Short.TYPE.getName(), Short.class);
    m.put(Integer.TYPE.getName(), Integer.class);
    m.put(Long.TYPE.getName(), Long.class);
    m.put(Float.TYPE.getName(), Float.class);
    m.put(Double.TYPE.getName(), Double.class);
    m.put(Character.TYPE.getName(), Character.class);
    return Collections.unmodifiableMap(m);
  }

  private static Set createPrimitiveSet() {
    // Each primitive name and each wrapper class name must be distinct, so the set must hold
    // exactly twice as many entries as the map.
    final Set s = new HashSet();
    s.addAll(primitiveWrapperMap.keySet());
    final Iterator itr = primitiveWrapperMap.values().iterator();
    while(itr.hasNext()) {
      final Class wrap = (Class) itr.next();
      s.add(wrap.getName());
    }
    final int size = s.size();
    if(size == 0) {
      throw new AssertionError("createPrimitiveSet has empty set");
    }
    if(size != 2 * primitiveWrapperMap.size()) {
      throw new AssertionError("createPrimitiveSet has wrong size: " + size);
    }
    return s;
  }

  private static Collection getAllIncludedSchemas(SchemaMap sm) {
    // Keyed by identity, so each schema object appears once. The returned values follow the
    // IdentityHashMap's order.
    final IdentityHashMap all = new IdentityHashMap();
    final Iterator schemas_itr = sm.iterator();
    while(schemas_itr.hasNext()) {
      final XSDSchema s = (XSDSchema) schemas_itr.next();
      all.put(s, s);
      addAllIncludedSchemas(s, all);
    }
    return all.values();
  }

  private static void addAllIncludedSchemas(XSDSchema s, IdentityHashMap all) {
    final Iterator itr = getIncludedSchemas(s).iterator();
    while(itr.hasNext()) {
      final XSDSchema inc = (XSDSchema) itr.next();
      // Skipping schemas already seen stops the recursion on include cycles.
      if(all.containsKey(inc)) {
        continue;
      }
      all.put(inc, inc);
      addAllIncludedSchemas(inc, all);
    }
  }

  private static Collection getIncludedSchemas(XSDSchema s) {
    return s.getIncludedSchemasMap().values();
  }

  /**
   * Two indexes over the same descriptors. A later put with the same key replaces the older entry.
   * The Java-name index keeps the name current at put time, even if the descriptor's Java name
   * changes afterwards.
   */
  private static class DescriptorMap {
    private final Map descMap = new HashMap();
    private final Map javaKeyedMap = new HashMap();

    BeanDescriptor get(XMLName name) {
      return (BeanDescriptor) descMap.get(name);
    }

    BeanDescriptor getFromJavaType(String java_name) {
      return (BeanDescriptor) javaKeyedMap.get(java_name);
    }

    void put(BeanDescriptor bd) {
      descMap.put(bd.getXmlName(), bd);
      javaKeyedMap.put(bd.getJavaName(), bd);
    }

    Map getMap() {
      return Collections.unmodifiableMap(descMap);
    }

    private Iterator getValuesIterator() {
      return descMap.values().iterator();
    }
  }

  /**
   * Generated names are remembered as namespace URI joined to local name. The conflict counter is
   * shared by all parents and never reset, so numbers are not per parent: a clash for Foo may give
   * FooAnonType2, then one for Bar BarAnonType3.
   */
  private static class AnonTypeNameSet {
    private final Set nameSet = new HashSet();
    private int conflict_idx = 2;

    boolean contains(String name) {
      return nameSet.contains(name);
    }

    String getAnonTypeName(String parent_uri, String parent_type) {
      // Tries the unnumbered name first, then numbered ones, until the namespace has no such name,
      // and records the winner.
      String candidate;
      for(candidate = possibleName(parent_type);
          contains(parent_uri + candidate);
          candidate = possibleName(parent_type, conflict_idx++)) {
      }
      Debug.assertion(!contains(parent_uri + candidate));
      nameSet.add(parent_uri + candidate);
      return candidate;
    }

    XMLName getAnonTypeName(XMLName parent_name) {
      final String lname = getAnonTypeName(parent_name.getNamespaceUri(),
                                           parent_name.getLocalName());
      return ElementFactory.createXMLName(parent_name.getNamespaceUri(), lname);
    }

    private static String possibleName(String parent_type) {
      return parent_type + ANON_SUFFIX;
    }

    private static String possibleName(String parent_type, int idx) {
      return possibleName(parent_type) + idx;
    }
  }

  private static class ModelGroupStatus {
    /**
     * One flag for every instance of this class in the JVM; getFlattenedContentModel resets it
     * before each flattening and reads it right after.
     */
    private static boolean cantHandle = false;

    public static void setCantHandle(boolean b) {
      cantHandle = b;
    }

    public static boolean getCantHandle() {
      return cantHandle;
    }
  }
}
