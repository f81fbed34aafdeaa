/*
 * Resolves the schema file named by the first argument, compiles it with a new TypeMapping and a
 * configuration pointing at the folder named by the second argument, then looks up each top-level
 * type and element name in that same TypeMapping and prints the Java type and serializer class
 * found there. The mapping is the shared state: Compiler is given it, and the loop afterwards only
 * reads it, so the lookups come after compile. The context class loader is replaced before
 * compiling.
 */
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import weblogic.utils.Getopt2;
import weblogic.xml.schema.binding.BindingConfiguration;
import weblogic.xml.schema.binding.SchemaContextFactory;
import weblogic.xml.schema.binding.TypeMapping;
import weblogic.xml.schema.binding.TypeMappingEntry;
import weblogic.xml.schema.binding.internal.XSDTypeMappingBuilder;
import weblogic.xml.schema.binding.internal.codegen.Compiler;
import weblogic.xml.schema.model.SimpleSchemaResolver;
import weblogic.xml.schema.model.XSDSchema;
import weblogic.xml.schema.model.util.SchemaMap;
import weblogic.xml.stream.XMLName;

/**
 * Compiles a schema into Java beans and codecs under a folder, and prints the mapping entry of
 * each type and element of the schema.
 */
public class CompileSchema {
  public static void main(String[] args) throws Exception {
    XSDSchema schema = new SimpleSchemaResolver().resolveSchemaLocation(
      null, new File(args[0]).toURI().toString());
    // Compiler takes a SchemaMap, so the one resolved schema is wrapped in one.
    SchemaMap schemas = new SchemaMap();
    schemas.addSchema(schema);

    File out = new File(args[1]);
    out.mkdirs();
    BindingConfiguration conf = new BindingConfiguration();
    conf.setBeanOutputDirectory(out.getPath());
    // the classes are compiled beside their sources, and Compiler loads them from there
    Thread.currentThread().setContextClassLoader(
      new URLClassLoader(new URL[] {out.toURI().toURL()}, CompileSchema.class.getClassLoader()));

    TypeMapping mapping = XSDTypeMappingBuilder.createTypeMapping();
    new Compiler(new Getopt2(), mapping, conf).compile(schemas, true);

    // Type names come first, then element names; a name used by both a type and an element is
    // looked up and printed twice.
    List names = new ArrayList(schema.getTypes().keySet());
    names.addAll(schema.getElements().keySet());
    for (Iterator itr = names.iterator(); itr.hasNext(); ) {
      XMLName name = (XMLName) itr.next();
      TypeMappingEntry e = mapping.get(name, SchemaContextFactory.newInstance().createSchemaContext(null));
      System.out.println(name + " -> " + e.getJavaType().getName() + ", "
                         + e.getSerializer().getClass().getName());
    }
  }
}
