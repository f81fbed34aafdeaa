/*
 * Turns Java classes or XML schemas into binding artifacts. It builds bean descriptors, from
 * classes through JavaInspector or from schemas through SchemaInspector, and sorts them by kind in
 * splitTypes. Code generators then write holder, bean, enum and serializer/deserializer sources,
 * which are compiled. Each type's class and serializers are then registered in the shared
 * TypeMapping. Registration must follow compilation, because addToMapping loads the generated
 * classes by name and instantiates them. The class-based path also writes XSD types, and optional
 * global elements, into the SchemaMap.
 */
package weblogic.xml.schema.binding.internal.codegen;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import weblogic.utils.Debug;
import weblogic.utils.Getopt2;
import weblogic.utils.compiler.CodeGenerator;
import weblogic.utils.compiler.CompilerInvoker;
import weblogic.xml.schema.binding.BindingConfiguration;
import weblogic.xml.schema.binding.BindingException;
import weblogic.xml.schema.binding.Deserializer;
import weblogic.xml.schema.binding.SchemaContext;
import weblogic.xml.schema.binding.SchemaContextFactory;
import weblogic.xml.schema.binding.Serializer;
import weblogic.xml.schema.binding.TypeDescriptor;
import weblogic.xml.schema.binding.TypeMapping;
import weblogic.xml.schema.binding.TypeMappingEntry;
import weblogic.xml.schema.binding.internal.NameUtil;
import weblogic.xml.schema.binding.internal.SchemaUtil;
import weblogic.xml.schema.model.XSDException;
import weblogic.xml.schema.model.XSDSchema;
import weblogic.xml.schema.model.util.SchemaMap;
import weblogic.xml.stream.XMLName;

public class Compiler
{
  private static final boolean DEBUG = false;
  private static final boolean VERBOSE = false;

  /**
   * Always true, so array and SOAP array holders are generated whenever conf asks for holders at
   * all.
   */
  private static final boolean DO_ARRAY_HOLDERS = true;

  private final Getopt2 opts;
  private final TypeMapping mapping;
  private final BindingConfiguration conf;
  /**
   * Filled only by the class-based compile and never cleared, so it grows across every call on the
   * same Compiler instance.
   */
  private final Set classesInspected = new HashSet();

  public Compiler(Getopt2 opts, TypeMapping mapping,
                  BindingConfiguration conf)
  {
    this.opts = opts;
    this.mapping = mapping;
    this.conf = conf;
  }

  /**
   * Get the set of classes inspected during compilation.
   */
  public Set getClassesInspected(){
    // The returned set is a read-only view, so it also shows classes added by later compile calls.
    return Collections.unmodifiableSet(classesInspected);
  }

  public void compile(SchemaMap schema_map,
                      Class[] classes, boolean generate_serials)
    throws BindingException
  {
    // Passes no element names, so no global elements are created, and a fresh descriptor list that
    // the caller never sees.
    compile(schema_map, classes, null, generate_serials, new ArrayList());
  }


  /**
   * Compile the set of classes or interfaces into corresponding
   * XML schema constructs, collecting descriptors in beanDescriptors
   * for further compilation.
   */
  public void compile(SchemaMap schema_map, Class[] classes,
                      XMLName[] element_names, boolean generate_serials,
                      List beanDescriptors)
    throws BindingException
  {
    // element_names is matched to classes by index, so element_names[i] becomes the global element
    // for classes[i] at the end of compile.
    if ( element_names != null && element_names.length != classes.length ) {
      String msg = "classes and element arrays must be the same length";
      throw new IllegalArgumentException(msg);
    }

    JavaInspector inspector = new JavaInspector(mapping, conf, beanDescriptors);
    BeanDescriptor[] top_bds = new BeanDescriptor[classes.length];
    int len = classes.length;
    for (int i=0; i<len; i++) {
      Class clazz = classes[i];

      // void has no type to bind, so it stops compilation with an AssertionError before any
      // descriptor is built for it.
      if (void.class.equals(clazz)) {
        throw new AssertionError(" void: "+top_bds[i]);
      }

      // A schema must exist for the class's namespace before XSDGenerator.createTypes writes into
      // it. It is created once, and later classes in the same namespace reuse it.
      String targetNamespace = NameUtil.getNamespaceFromPackage(clazz, conf);
      XSDSchema schema = schema_map.getSchema(targetNamespace);
      if (schema == null) {
        schema = SchemaUtil.createNewSchema(conf,targetNamespace);
        schema_map.addSchema(schema);
      }

      // Only the top-level descriptor is kept here. Descriptors for referenced types are gathered
      // by the inspector and read back below through getDescriptors.
      top_bds[i] = inspector.createDescriptorForClass(clazz);
    }
    classesInspected.addAll(inspector.getClassesInspected());
    beanDescriptors.addAll(inspector.getDescriptors());

    // all_types includes both the top-level descriptors and every type reached from them, so all
    // of them get code, schema types and mapping entries.
    List all_types = inspector.getDescriptors();

    List fallback_types = new ArrayList(all_types.size());
    List scalar_types = new ArrayList(all_types.size());
    List array_types = new ArrayList(all_types.size());
    List soap_array_types = new ArrayList(all_types.size());
    List collection_types = new ArrayList();
    List element_types = new ArrayList();
    List enum_types = new ArrayList();
    List simple_types = new ArrayList();
    List list_simple_types = new ArrayList();
    splitTypes(fallback_types, scalar_types, array_types, soap_array_types,
               collection_types, element_types, enum_types, simple_types,
               list_simple_types, all_types);

    List gend_files = new ArrayList(all_types.size());

    // Holders are produced only when the configuration includes them, for scalar, enum, array and
    // SOAP array types. Simple and collection types never get holders here.
    boolean do_holders = conf.isIncludeHolders();
    if ( do_holders ) {
      generate(gend_files, new HolderGenerator(opts, conf), scalar_types);
      generate(gend_files, new HolderGenerator(opts, conf), enum_types);
      if ( DO_ARRAY_HOLDERS ) {
        generate(gend_files, new HolderGenerator(opts, conf), array_types);
        generate(gend_files, new HolderGenerator(opts, conf), soap_array_types);
      }
    }

    // Unlike compile_descriptors, no bean or enum classes are generated on this path, because the
    // Java classes already exist. Only codecs are produced.
    if (generate_serials) {
      generate(gend_files, new SimpleTypeSerializerGenerator(opts, conf),
               simple_types);

      generate(gend_files, new ListSimpleTypeSerializerGenerator(opts, conf),
               list_simple_types);

      generate(gend_files, new SimpleTypeDeserializerGenerator(opts, conf),
               simple_types);

      generate(gend_files, new ListSimpleTypeDeserializerGenerator(opts, conf),
               list_simple_types);

      generate(gend_files, new EnumSerializerGenerator(opts, conf), enum_types);

      generate(gend_files, new EnumDeserializerGenerator(opts, conf),
               enum_types);

      generate(gend_files, new BeanCodecGenerator(opts, conf), scalar_types);

      generate(gend_files, new SequenceCodecGenerator(opts, conf), array_types);

      generate(gend_files, new SoapArrayCodecGenerator(opts, conf),
               soap_array_types);
    }

    if (gend_files.size() > 0) {
      invoke_compiler(opts, gend_files);
    }

    // Schema types are created for all descriptors, whatever list they were sorted into, after
    // compilation has succeeded.
    XSDGenerator xsd_gen = new XSDGenerator(conf);
    xsd_gen.createTypes(schema_map, all_types);

    // Each call loads classes by name, so the generated sources must already be compiled. A load
    // failure stops registration partway, leaving earlier entries in the mapping.
    addToMapping(scalar_types, generate_serials);
    addToMapping(simple_types, generate_serials);
    addToMapping(list_simple_types, generate_serials);
    addToMapping(enum_types, generate_serials);
    addToMapping(array_types, generate_serials);
    addToMapping(soap_array_types, generate_serials);
    addToMapping(collection_types, generate_serials);
    // Fallback types load serializers even when generate_serials is false. No generator runs for
    // them here, so their serializer classes must already be loadable.
    addToMapping(fallback_types, true);
    addElementsToMapping(element_types);

    // Each top-level descriptor becomes a global element and also gets an element mapping entry,
    // added after its type is registered.
    if ( element_names != null ) {
      for (int i=0; i<top_bds.length; i++) {
        xsd_gen.addGlobalElement(schema_map, element_names[i], top_bds[i]);
        addElementToMapping(element_names[i], top_bds[i]);
      }
    }
  }

  /**
   * Puts each descriptor into at most one list by testing, in order: fallback, XML element,
   * collection, in-map (dropped), simple content, then everything else. An array with simple
   * content therefore lands in list_simple_types, not array_types, because the simple-content test
   * comes first.
   */
  private void splitTypes(List fallback_types,
                          List scalar_types,
                          List array_types,
                          List soap_array_types,
                          List collection_types,
                          List element_types,
                          List enum_types,
                          List simple_types,
                          List list_simple_types,
                          List all_types)
  {
    for (int i=0; i<all_types.size(); i++) {
      BeanDescriptor bd = (BeanDescriptor) all_types.get(i);
      if ( bd.isFallback() ) {
        fallback_types.add(bd);
      } else if ( bd.isXmlElement() ) {
        element_types.add(bd);
      } else if ( bd.isCollection() ) {
        collection_types.add(bd);
      } else if ( bd.isInMap() ) {
        // NOOP
      } else if ( bd.isSimpleContent() ) {

        // A complex type with simple content is treated like a bean, so it gets a holder and a
        // bean codec rather than a simple-type serializer.
        if ( bd.isSimpleContentComplexType() ) {
          // need special handling for complex types w/ simpleContent
          scalar_types.add(bd);
        } else if ( bd.isEnum() ) {
          enum_types.add(bd);
        } else if ( bd.isArray() ) {
          list_simple_types.add(bd);
        } else {
          simple_types.add(bd);
        }

      } else {

        // Primitive descriptors are dropped: they get no generated code and no mapping entry.
        if ( bd.isPrimitive() ) {
          continue;
        } else if ( bd.isArray() ) {
          // A positive SOAP array dimension selects the SOAP array codec. Otherwise the array is
          // handled by the sequence codec generator.
          if ( bd.getSoapArrayDimension() > 0 ) {
            soap_array_types.add(bd);
          } else {
            array_types.add(bd);
          }
        } else {
          scalar_types.add(bd);
        }
      }
    }
  }


  /**
   * Builds descriptors for every type found in the given schemas, then runs the shared
   * schema-based pipeline.
   */
  public void compile(SchemaMap schemas, boolean generate_serials)
    throws BindingException
  {
    SchemaInspector si = new SchemaInspector(mapping, conf);
    Map beans = si.createDescriptors(schemas);
    compile_descriptors(beans, generate_serials);
  }

  public void compile(SchemaMap schemas, TypeDescriptor[] types,
                      boolean generate_serials)
    throws BindingException
  {
    SchemaInspector si = new SchemaInspector(mapping, conf);
    // Limits descriptor creation to the given type descriptors and the types they need, as decided
    // by SchemaInspector.
    Map beans = si.createDescriptors(schemas, types);
    compile_descriptors(beans, generate_serials);
  }

  public void compile(XMLName name, XSDSchema schema,
                      boolean generate_serials)
    throws BindingException
  {
    SchemaInspector si = new SchemaInspector(mapping, conf);
    try {
      // The call's return value is not used; the descriptors are read afterwards from the
      // inspector's map.
      si.getDescriptors(name, schema);
    } catch (XSDException xe) {
      // Schema model errors are wrapped so callers only need to handle BindingException.
      throw new BindingException("schema error",xe);
    }

    Map beans = si.getDescriptorMap();
    compile_descriptors(beans, generate_serials);
  }

  /**
   * Schema-based pipeline. It also generates the Java enum and bean classes, and bean interfaces
   * when configured, but writes no XSD. The compiler is always invoked here, relying on
   * invoke_compiler to return early when nothing was generated.
   */
  private void compile_descriptors(Map beans, boolean generate_serials)
    throws BindingException
  {
    // The map's values are the descriptors; their keys are not used past this point.
    List all_types = Utils.getListFromMapValues(beans);
    List fallback_types = new ArrayList(all_types.size());
    List scalar_types = new ArrayList(all_types.size());
    List array_types = new ArrayList(all_types.size());
    List element_types = new ArrayList();
    List soap_array_types = new ArrayList(all_types.size());
    List collection_types = new ArrayList();
    List enum_types = new ArrayList();
    List simple_types = new ArrayList();
    List list_simple_types = new ArrayList();
    splitTypes(fallback_types, scalar_types, array_types, soap_array_types,
               collection_types, element_types, enum_types, simple_types,
               list_simple_types, all_types);

    // The capacity is only a sizing hint for the several files each type may produce.
    List gend_files = new ArrayList(4*all_types.size());

    boolean do_holders = conf.isIncludeHolders();
    if ( do_holders ) {
      generate(gend_files, new HolderGenerator(opts, conf), scalar_types);
      generate(gend_files, new HolderGenerator(opts, conf), enum_types);
      if ( DO_ARRAY_HOLDERS ) {
        generate(gend_files, new HolderGenerator(opts, conf), array_types);
        generate(gend_files, new HolderGenerator(opts, conf), soap_array_types);
      }
    }

    // Enum classes and bean implementations are generated whether or not serializers are, since
    // the schema types have no Java classes yet.
    generate(gend_files, new EnumGenerator(opts, conf), enum_types);

    generate(gend_files, new BeanImplGenerator(opts, conf), scalar_types);

    if (conf.isSeparateBeanInterfaces()) {
      generate(gend_files, new BeanGenerator(opts, conf), scalar_types);
    }

    if ( generate_serials ) {

      generate(gend_files, new SimpleTypeSerializerGenerator(opts, conf), simple_types);
      generate(gend_files, new SimpleTypeDeserializerGenerator(opts, conf), simple_types);

      generate(gend_files,
               new ListSimpleTypeSerializerGenerator(opts, conf),
               list_simple_types);
      generate(gend_files,
               new ListSimpleTypeDeserializerGenerator(opts, conf),
               list_simple_types);

      generate(gend_files,
               new EnumSerializerGenerator(opts, conf), enum_types);
      generate(gend_files,
               new EnumDeserializerGenerator(opts, conf), enum_types);

      generate(gend_files, new BeanCodecGenerator(opts, conf), scalar_types);

      generate(gend_files, new SequenceCodecGenerator(opts, conf), array_types);

      generate(gend_files, new SoapArrayCodecGenerator(opts, conf),
               soap_array_types);

    }

    // invoke_compiler removes duplicate file entries and does nothing when none remain.
    invoke_compiler(this.opts, gend_files);

    addToMapping(scalar_types, generate_serials);
    addToMapping(simple_types, generate_serials);
    addToMapping(list_simple_types, generate_serials);
    addToMapping(enum_types, generate_serials);
    addToMapping(array_types, generate_serials);
    addToMapping(soap_array_types, generate_serials);
    addToMapping(collection_types, generate_serials);
    addToMapping(fallback_types, true);
    addElementsToMapping(element_types);
  }

  /**
   * Each element descriptor is mapped to the type it refers to. The assertions require that type
   * to exist and to have a different XML name, so an element is never mapped onto itself.
   */
  private void addElementsToMapping(List types) {
    Iterator itr = types.iterator();
    while (itr.hasNext()) {
      BeanDescriptor bd = (BeanDescriptor)itr.next();
      Debug.assertion( bd.isXmlElement());
      BeanDescriptor type_bd = bd.getElementType();
      Debug.assertion( type_bd != null );
      Debug.assertion( !bd.getXmlName().equals(type_bd.getXmlName()) );
      addElementToMapping(bd.getXmlName(), type_bd);
    }
  }

  /**
   * Copies the Java type and serializers of the type's existing entry onto the element name. The
   * type must already be registered, which is why both compile paths call this last.
   */
  private void addElementToMapping(XMLName element_name, BeanDescriptor type_bd) {
    TypeMappingEntry e;

    Debug.assertion(type_bd != null);

    // The first mapping for an element name wins; later requests for the same name leave it
    // unchanged.
    if ( mapping.getClassFromXMLName(element_name) != null ) {
      // this element name is already mapped
      return;
    }

    // The lookup pairs the type's XML name with a context built from its Java name.
    SchemaContext ctx =
      SchemaContextFactory.newInstance().createSchemaContext(type_bd.getJavaName());

    e = mapping.get(type_bd.getXmlName(),ctx);

    if ( e == null ) {
      // A missing entry means the type was never registered by addToMapping, which this method
      // depends on.
      throw new AssertionError("mapping lookup failure for "+type_bd);
    }

    mapping.add(e.getJavaType(), element_name,
                e.getSerializer(), e.getDeserializer());
    mapping.remove(e);
    mapping.add(e);
  }

  /**
   * For each descriptor, loads the Java class and, when include_serials is set, the generated
   * serializer and deserializer. A single class whose name serves both roles and that implements
   * Deserializer is instantiated once and used for both.
   */
  private void addToMapping(List types, boolean include_serials)
    throws BindingException
  {
    try {
      Iterator itr = types.iterator();
      while (itr.hasNext()) {
        BeanDescriptor bd = (BeanDescriptor) itr.next();

        Class java_class = loadClass(bd.getJavaName());
        Serializer ser = null;
        Deserializer deser = null;
        if ( include_serials ) {
          String ser_name = Utils.getSerialzerFullClassName(bd, conf);
          // The deserializer class is loaded even when it ends up unused, so a missing class still
          // fails here.
          Class serializer_class = loadClass(ser_name);
          String deser_name = Utils.getDeserialzerFullClassName(bd, conf);
          Class deserializer_class = loadClass(deser_name);

          // newInstance needs an accessible no-argument constructor; otherwise the error is
          // wrapped below as a BindingException.
          ser = (Serializer)serializer_class.newInstance();
          if ( ser_name.equals(deser_name) &&
               ser instanceof Deserializer ) {
            deser = (Deserializer)ser;
          } else {
            deser = (Deserializer)deserializer_class.newInstance();
          }
        }

        addToMapping(java_class, bd.getXmlName(), ser, deser);
      }
    } catch (ClassNotFoundException e) {
      throw new BindingException("failed to load generated class", e);
    } catch (IllegalAccessException e) {
      throw new BindingException("failed to instantiate generated class",e);
    } catch (InstantiationException e) {
      throw new BindingException("failed to instantiate generated class",e);
    }
  }

  private void addToMapping (Class clazz, XMLName xml_type, Serializer serializer, Deserializer deserializer)
    throws BindingException
  {
    mapping.add(clazz, xml_type, serializer, deserializer);
  }

  /**
   * The option changes below are written into the passed Getopt2, so they stay in effect for later
   * compiles that share it.
   */
  private void invoke_compiler(Getopt2 opts, List files)
    throws BindingException
  {
    // Duplicates are removed first so each file is compiled once; an empty list after that means
    // no compiler run at all.
    files = Utils.removeDuplicates(files);
    if (files.isEmpty()) {
      return;
    }

    CompilerInvoker compiler = new CompilerInvoker(opts);
    try
    {
      // setNoExit takes the inverse of the configured compiler-exit flag.
      compiler.setNoExit(!conf.isCompilerExit());
      opts.setFlag("keepgenerated", conf.isKeepGenerated());

      String java_compiler = conf.getCompiler();
      if ( java_compiler != null ) {
        // The value "javac" selects the compiler by class name. Any other value is passed on as
        // the compiler option.
        if ( java_compiler.equals("javac") ) {
          opts.setOption("compilerclass", "com.sun.tools.javac.Main");
        } else {
          opts.setOption("compiler", java_compiler);
        }
      }

      String compilerClasspath = conf.getCompilerClasspath();
      if ( compilerClasspath != null ) {
        opts.setOption("classpath", compilerClasspath);
      }

      String target_dir = conf.getClassTargetDirectory();
      if ( target_dir != null ) {
        // The directory is checked before it overrides the target. A failure there is caught below
        // and rewrapped as a compilation error.
        ensureDirectory(target_dir);
        compiler.overrideTargetDirectory(target_dir);
      }

      if ( conf.isVerbose() ) {
        System.out.print("compiling types and friends("+files.size()+" files)...");
      }

      compiler.compile(files);

      if ( conf.isVerbose() ) {
        System.out.println("finished");
      }
    }
    catch (Exception e)
    {
      // Every failure, including those from ensureDirectory, reaches the caller as a
      // BindingException with this message.
      throw new BindingException("ERROR: during code compilation",e);
    }
  }

  /**
   * Fails with a BindingException if the path is missing, is not a directory, or is not writable.
   */
  private static void ensureDirectory(String dir)
    throws BindingException
  {
    File d = new File(dir);
    if ( !d.isDirectory() ) {
      String msg;
      if ( d.exists() ) {
        msg = "specified ClassTargetDirectory "+dir+
          " exists but is not a directory.";
      } else {
        msg = "specified ClassTargetDirectory "+dir+
          " does not exist.";
      }
      throw new BindingException(msg);
    }

    if ( !d.canWrite() ) {
      String msg = "specified ClassTargetDirectory "+dir+
        " is not writable.";
      throw new BindingException(msg);
    }
  }

  /**
   * Adds the generator's returned files to generated. Any exception from the generator is wrapped,
   * which ends the whole compile before anything is compiled.
   */
  private void generate(List generated, CodeGenerator codeGen, List types)
    throws BindingException
  {
    try {
      generated.addAll(codeGen.generate(types));
    }
    catch (Exception e) {
      throw new BindingException("ERROR: during code generation",e);
    }
  }


  /**
   * Maps primitive names such as "int" to their classes, because Class.forName cannot load
   * primitive types by name.
   */
  private static final Map primMap;

  static {
    primMap = new HashMap();

    primMap.put(boolean.class.getName(), boolean.class);
    primMap.put(char.class.getName(),    char.class);
    primMap.put(byte.class.getName(),    byte.class);
    primMap.put(short.class.getName(),   short.class);
    primMap.put(int.class.getName(),     int.class);
    primMap.put(long.class.getName(),    long.class);
    primMap.put(float.class.getName(),   float.class);
    primMap.put(double.class.getName(),  double.class);
  }

  /**
   * Load a class with a specified name.
   * This handles primitive types and array types too
   * Note: if component type fails to load Class.forName would throw
   * ClassNotFoundException
   */
  private Class loadClass(String className)
    throws ClassNotFoundException
  {
    // A name ending in ";" is a JVM array name such as "[Lpkg.Type;". Its component is loaded
    // first only so that a missing component raises ClassNotFoundException; the array class itself
    // is then loaded by its full name below.
    if (className.endsWith(";")) {
      StringBuffer base = new StringBuffer();
      ArrayUtils.getArrayComponentName(base,className);
      loadClass(base.toString());
    }

    // Primitive names are answered from the static map before any class loader is consulted.
    Class primitive = (Class)primMap.get(className);
    if (primitive != null) {
      return primitive;
    }

    // The thread's context loader is preferred, falling back to this class's own loader.
    // Class.forName with false loads the class without initializing it.
    ClassLoader cl = Thread.currentThread().getContextClassLoader();
    if (cl == null) {
      cl = getClass().getClassLoader();
    }

    if (cl != null) {
      return Class.forName( className, false, cl);
    }
    else {
      return Class.forName(className);
    }
  }
}
