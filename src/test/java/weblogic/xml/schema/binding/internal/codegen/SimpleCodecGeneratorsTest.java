/*
 * Checks the code generators for XSD simple types by running them on real schema descriptors,
 * compiling their output and exercising the compiled classes. The class setup builds descriptors
 * from the shared binding schema and generates serializers, deserializers and enum classes into a
 * temporary folder. It compiles them all in one call and opens a class loader over that folder.
 * Each test then loads a generated codec by the name Utils derives from a descriptor and the
 * shared configuration, and round-trips values through XML text. generate must therefore run
 * before read or write.
 */
package weblogic.xml.schema.binding.internal.codegen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xml.sax.InputSource;

import weblogic.utils.Getopt2;
import weblogic.utils.compiler.CompilerInvoker;
import weblogic.xml.babel.stream.XMLDataWriter;
import weblogic.xml.babel.stream.XMLInputStreamBase;
import weblogic.xml.babel.stream.XMLOutputStreamBase;
import weblogic.xml.schema.binding.BindingConfiguration;
import weblogic.xml.schema.binding.BindingException;
import weblogic.xml.schema.binding.DeserializationContext;
import weblogic.xml.schema.binding.Deserializer;
import weblogic.xml.schema.binding.SerializationContext;
import weblogic.xml.schema.binding.Serializer;
import weblogic.xml.schema.binding.TypeMapping;
import weblogic.xml.schema.binding.internal.XSDTypeMappingBuilder;
import weblogic.xml.schema.model.ExpName;
import weblogic.xml.stream.XMLName;
import weblogic.xml.stream.XMLOutputStream;

/**
 * The codecs generated for restricted simple types, a list and enumerations: values written to
 * XML text and read back, and each facet check rejecting a value.
 */
public class SimpleCodecGeneratorsTest {
  /**
   * Class-level rule, so one folder serves as both the generated-source output directory and the
   * class loader root for every test.
   */
  @ClassRule
  public static TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Element name used on both sides; the serializer output shows it as a v element in the urn:t
   * default namespace.
   */
  private static final XMLName NAME = new ExpName("urn:t", "v");
  /**
   * Shared by generation and by the class-name lookups in write and read, so both derive the same
   * generated class names.
   */
  private static final BindingConfiguration conf = new BindingConfiguration();
  private static final TypeMapping tm = XSDTypeMappingBuilder.createTypeMapping();
  /**
   * Descriptors keyed by ExpName in urn:example:binding, filled once by generate and read by
   * descriptors and bd.
   */
  private static Map beans;
  private static ClassLoader cl;

  /**
   * Looks each name up in beans in array order; a name the schema lacks adds null to the list.
   */
  private static List descriptors(String[] names) {
    List l = new ArrayList();
    for (int i = 0; i < names.length; i++) {
      l.add(beans.get(new ExpName("urn:example:binding", names[i])));
    }
    return l;
  }

  @BeforeClass
  public static void generate() throws Exception {
    // Set before the inspector and generators run; the class loader at the end reads from this
    // same root.
    conf.setBeanOutputDirectory(tmp.getRoot().getPath());
    beans = new SchemaInspector(tm, conf).createDescriptors(
      SchemaInspectorTest.schemaMap(SchemaInspectorTest.bindingSchema()));
    // Descriptors are split by generator kind: restricted atomic types, the one list type, and the
    // two enumerations.
    List simple = descriptors(new String[] {"Code", "Pin", "Percent", "Score", "Price"});
    List list = descriptors(new String[] {"Quantities"});
    List enums = descriptors(new String[] {"Color", "Level"});
    Getopt2 opts = new Getopt2();
    List files = new ArrayList();
    // Each generator returns the files it produced; all of them are collected so one compile call
    // builds everything together.
    files.addAll(new SimpleTypeSerializerGenerator(opts, conf).generate(simple));
    files.addAll(new SimpleTypeDeserializerGenerator(opts, conf).generate(simple));
    files.addAll(new ListSimpleTypeSerializerGenerator(opts, conf).generate(list));
    files.addAll(new ListSimpleTypeDeserializerGenerator(opts, conf).generate(list));
    files.addAll(new EnumGenerator(opts, conf).generate(enums));
    files.addAll(new EnumSerializerGenerator(opts, conf).generate(enums));
    files.addAll(new EnumDeserializerGenerator(opts, conf).generate(enums));
    CompilerInvoker compiler = new CompilerInvoker(opts);
    compiler.setNoExit(true);
    compiler.compile(files);
    // The test's own loader is the parent, so the library types the generated classes use resolve
    // to the same classes the test casts to, such as Serializer.
    cl = new URLClassLoader(new URL[] {tmp.getRoot().toURI().toURL()},
                            SimpleCodecGeneratorsTest.class.getClassLoader());
  }

  private static BeanDescriptor bd(String name) {
    return (BeanDescriptor) beans.get(new ExpName("urn:example:binding", name));
  }

  /**
   * Instantiates the generated serializer through its no-argument constructor and writes value as
   * one NAME element, e.g. write("Code", "ab") returns <v xmlns="urn:t">ab</v>.
   */
  private static String write(String type, Object value) throws Exception {
    Serializer ser = (Serializer) cl.loadClass(Utils.getSerialzerFullClassName(bd(type), conf))
      .getConstructor().newInstance();
    StringWriter sw = new StringWriter();
    XMLOutputStream out = new XMLOutputStreamBase(XMLDataWriter.getDebugWriter(sw));
    ser.serialize(value, NAME, out, new SerializationContext(tm));
    // Flushes so buffered events reach the StringWriter before its text is taken.
    out.flush();
    return sw.toString();
  }

  /**
   * Wraps text in a v element without changing the whitespace inside it, so the deserializer's
   * whitespace handling is part of what is tested.
   */
  private static Object read(String type, String text) throws Exception {
    Deserializer deser = (Deserializer) cl.loadClass(Utils.getDeserialzerFullClassName(bd(type), conf))
      .getConstructor().newInstance();
    XMLInputStreamBase in = new XMLInputStreamBase();
    in.open(new InputSource(new StringReader("<v>" + text + "</v>")));
    return deser.deserialize(NAME, in, new DeserializationContext(tm));
  }

  /**
   * Passes only on a BindingException whose message contains the facet name after its first
   * character; the AssertionError from fail is not a BindingException and so escapes the catch.
   */
  private static void assertRejected(String type, String text, String facet) throws Exception {
    try {
      read(type, text);
      fail(type + " accepted " + text);
    } catch (BindingException e) {
      assertTrue(e.getMessage(), e.getMessage().indexOf(facet) > 0);
    }
  }

  @Test
  public void restrictedTypesCheckTheirFacets() throws Exception {
    // Collapse example: leading, trailing and inner runs of spaces and newlines shrink to single
    // spaces, giving "ab c".
    assertEquals("ab c", read("Code", "  ab \n c "));
    assertEquals("<v xmlns=\"urn:t\">ab</v>", write("Code", "ab"));
    assertEquals(Integer.valueOf(50), read("Percent", "50"));
    assertEquals(new BigDecimal("123.45"), read("Price", "123.45"));
    // Code accepts lengths 2 to 4, since "ab" and "ab c" pass above, so 1 and 5 characters fall
    // just outside.
    assertRejected("Code", "a", "minLength");
    assertRejected("Code", "abcde", "maxLength");
    assertRejected("Pin", "12345", "length");
    // Percent accepts 50 but not 101 or -1; Score rejects both 0 and 10 at its exclusive bounds.
    assertRejected("Percent", "101", "maxInclusive");
    assertRejected("Percent", "-1", "minInclusive");
    assertRejected("Score", "0", "minExclusive");
    assertRejected("Score", "10", "maxExclusive");
    // Price accepts 123.45, which has five digits and two after the point; 12345.6 has six digits
    // and 1.234 has three fraction digits.
    assertRejected("Price", "12345.6", "totalDigits");
    assertRejected("Price", "1.234", "fractionDigits");
    // The serializer checks facets too: 200 exceeds Percent's maximum and fails on write, not only
    // on read.
    try {
      write("Percent", Integer.valueOf(200));
      fail("written out of range");
    } catch (BindingException expected) {
    }
  }

  @Test
  public void listsAndEnumerationsRoundTrip() throws Exception {
    // An int[] list is written space-separated, and reading splits on any whitespace, including
    // the newline in " 4\n 5 ".
    assertEquals("<v xmlns=\"urn:t\">1 2 3</v>", write("Quantities", new int[] {1, 2, 3}));
    assertArrayEquals(new int[] {4, 5}, (int[]) read("Quantities", " 4\n 5 "));

    // The enum classes exist only in the generated output, so they are loaded through cl, and
    // their constants are static fields read with a null target.
    Class color = cl.loadClass("example.binding.Color");
    Object red = color.getField("red").get(null);
    assertEquals("<v xmlns=\"urn:t\">red</v>", write("Color", red));
    assertEquals(red, read("Color", "red"));
    // The Level value "2" is held in the constant named value2, and surrounding spaces are dropped
    // on read.
    Object two = cl.loadClass("example.binding.Level").getField("value2").get(null);
    assertEquals("<v xmlns=\"urn:t\">2</v>", write("Level", two));
    assertEquals(two, read("Level", " 2 "));
    // A value outside the enumeration is refused with a BindingException.
    try {
      read("Color", "blue");
      fail("not a color");
    } catch (BindingException expected) {
    }
  }
}
