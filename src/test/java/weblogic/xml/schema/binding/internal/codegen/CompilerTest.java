/*
 * Drives Compiler end to end and round-trips values through the codecs it registers. Each test
 * gets a Compiler from compiler() and compiles one of: a whole schema, chosen type descriptors, a
 * single named type, or Java classes. It then loads the generated beans through the context class
 * loader and writes and reads them with the serializers and deserializers registered in the shared
 * TypeMapping. tm and conf are fresh for each test instance and are handed to the Compiler. cl is
 * set only inside compiler(), so bean and constant work only after it has run. The context loader
 * found at construction is put back after every test.
 */
package weblogic.xml.schema.binding.internal.codegen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPFactory;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xml.sax.InputSource;

import example.beans.Address;
import example.beans.Employee;
import weblogic.utils.Getopt2;
import weblogic.xml.babel.stream.XMLDataWriter;
import weblogic.xml.babel.stream.XMLInputStreamBase;
import weblogic.xml.babel.stream.XMLOutputStreamBase;
import weblogic.xml.schema.binding.BindingConfiguration;
import weblogic.xml.schema.binding.BindingException;
import weblogic.xml.schema.binding.DeserializationContext;
import weblogic.xml.schema.binding.SchemaContextFactory;
import weblogic.xml.schema.binding.SerializationContext;
import weblogic.xml.schema.binding.TypeDescriptor;
import weblogic.xml.schema.binding.TypeMapping;
import weblogic.xml.schema.binding.TypeMappingEntry;
import weblogic.xml.schema.binding.internal.XSDTypeMappingBuilder;
import weblogic.xml.schema.model.ExpName;
import weblogic.xml.schema.model.SimpleSchemaResolver;
import weblogic.xml.schema.model.XSDSchema;
import weblogic.xml.schema.model.util.SchemaMap;
import weblogic.xml.stream.XMLName;
import weblogic.xml.stream.XMLOutputStream;

/**
 * The Compiler's compile calls as a caller makes them: the generated classes go to a folder on
 * the thread's context class loader, and the registered codecs are used.
 */
public class CompilerTest {
  /**
   * Target namespace of the types in binding.xsd.
   */
  private static final String NS = "urn:example:binding";

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Captured when the test instance is built, before compiler() replaces the context loader, so
   * restoreClassLoader can put the earlier loader back.
   */
  private final ClassLoader saved = Thread.currentThread().getContextClassLoader();
  private final TypeMapping tm = XSDTypeMappingBuilder.createTypeMapping();
  private final BindingConfiguration conf = new BindingConfiguration();
  private ClassLoader cl;

  /**
   * The order matters: output directory first, then a loader over the temporary folder with saved
   * as its parent, installed as the context loader, and only then the Compiler. The tests load
   * generated classes from cl after compiling.
   */
  private Compiler compiler() throws Exception {
    conf.setBeanOutputDirectory(tmp.getRoot().getPath());
    cl = new URLClassLoader(new URL[] {tmp.getRoot().toURI().toURL()}, saved);
    Thread.currentThread().setContextClassLoader(cl);
    return new Compiler(new Getopt2(), tm, conf);
  }

  /**
   * Without this, the thread would keep a loader over this test's temporary folder after the
   * folder is removed.
   */
  @After
  public void restoreClassLoader() {
    Thread.currentThread().setContextClassLoader(saved);
  }

  /**
   * An entry is found by XML name together with a schema context made from the Java class name.
   */
  private TypeMappingEntry entry(String ns, String type, Class c) {
    return tm.get(new ExpName(ns, type),
                  SchemaContextFactory.newInstance().createSchemaContext(c.getName()));
  }

  /** the value written with the registered serializer, then read with the deserializer */
  private Object roundTrip(TypeMappingEntry e, Object value, StringWriter sw) throws Exception {
    // The debug writer fills sw, so callers can check the produced XML text as well as the value
    // read back.
    XMLOutputStream out = new XMLOutputStreamBase(XMLDataWriter.getDebugWriter(sw));
    // The same wrapper element name is used to write and to read the value.
    XMLName name = new ExpName("urn:test", "value");
    e.getSerializer().serialize(value, name, out, new SerializationContext(tm));
    out.flush();
    XMLInputStreamBase in = new XMLInputStreamBase();
    // The input is parsed from what was written, which is complete only after the flush above.
    in.open(new InputSource(new StringReader(sw.toString())));
    return e.getDeserializer().deserialize(name, in, new DeserializationContext(tm));
  }

  private Object bean(String name) throws Exception {
    return cl.loadClass("example.binding." + name).getConstructor().newInstance();
  }

  private static void set(Object bean, String property, Class type, Object value) throws Exception {
    // The setter is found by exact parameter type, so int properties need int.class and bean
    // properties need the generated class.
    bean.getClass().getMethod("set" + property, new Class[] {type}).invoke(bean, new Object[] {value});
  }

  private Object constant(String enum_class, String name) throws Exception {
    // Enumeration constants are static fields, read with a null receiver.
    return cl.loadClass("example.binding." + enum_class).getField(name).get(null);
  }

  @Test
  public void aSchemaCompilesToBeansWhoseCodecsRoundTrip() throws Exception {
    compiler().compile(SchemaInspectorTest.schemaMap(SchemaInspectorTest.bindingSchema()), true);
    Object address = bean("Address");
    set(address, "Street", String.class, "Main St");
    set(address, "Id", int.class, Integer.valueOf(7));
    Object note = bean("NoteAnonType");
    set(note, "Text", String.class, "leave at the door");
    Object payment = bean("Payment");
    set(payment, "Amount", int.class, Integer.valueOf(12));
    // Order is filled with one value of each property shape: nested bean, repeated element (line),
    // anonymous type (note), two enumerations, restricted int (percent), list (quantities), choice
    // (payment), wrapped array (codes) and SOAP array (tags).
    Object order = bean("Order");
    set(order, "Address", address.getClass(), address);
    set(order, "Line", String[].class, new String[] {"apples", "pears"});
    set(order, "Note", note.getClass(), note);
    set(order, "Color", cl.loadClass("example.binding.Color"), constant("Color", "green"));
    set(order, "Level", cl.loadClass("example.binding.Level"), constant("Level", "value1"));
    set(order, "Percent", int.class, Integer.valueOf(40));
    set(order, "Quantities", int[].class, new int[] {3, 4});
    set(order, "Payment", payment.getClass(), payment);
    set(order, "Codes", int[].class, new int[] {5, 6});
    set(order, "Tags", String[].class, new String[] {"new", "gift"});

    StringWriter sw = new StringWriter();
    Object back = roundTrip(entry(NS, "Order", order.getClass()), order, sw);
    // Equality after the round trip depends on the generated equals comparing every property.
    assertEquals(order, back);
    String xml = sw.toString();
    // Each check is a substring search. Repeated line elements appear as siblings, codes wraps
    // each value in item, the two-element SOAP array tags carries wsdl:arrayType xsd:string[2],
    // and the quantities list is written as "3 4".
    assertTrue(xml, xml.indexOf("<line xmlns=\"\">apples</line><line xmlns=\"\">pears</line>") > 0);
    assertTrue(xml, xml.indexOf("<codes xmlns=\"\"><item>5</item><item>6</item></codes>") > 0);
    assertTrue(xml, xml.indexOf("wsdl:arrayType=\"xsd:string[2]\"") > 0);
    assertTrue(xml, xml.indexOf("<quantities xmlns=\"\">3 4</quantities>") > 0);

    // the fallback type has the SOAPElement codec
    SOAPElement open = SOAPFactory.newInstance().createElement("open");
    open.addChildElement("a").addTextNode("text");
    StringWriter fallback = new StringWriter();
    // UsesOpen maps to SOAPElement, so its entry is looked up with SOAPElement as the class and
    // the value is a built SOAP element.
    SOAPElement open_back = (SOAPElement) roundTrip(entry(NS, "UsesOpen", SOAPElement.class), open, fallback);
    assertEquals("text", open_back.getFirstChild().getTextContent());
    // The child comes back inside the value wrapper with an empty default namespace.
    assertTrue(fallback.toString(), fallback.toString().endsWith("<a xmlns=\"\">text</a></value>"));
  }

  /**
   * The timeout makes a compile or round trip that never finishes fail instead of hanging the
   * build.
   */
  @Test(timeout = 60000)
  public void soapArraysOfEveryShapeAndRecursiveTypes() throws Exception {
    compiler().compile(SchemaInspectorTest.schemaMap(new SimpleSchemaResolver().resolveSchemaLocation(
      null, new File("src/test/resources/schemas/arrays.xsd").toURI().toString())), true);
    String ns = "urn:example:arrays";
    // values and types pair by index. The empty new int[0][][] checks a zero-length Cube, and
    // Jagged holds rows of lengths 2 and 1.
    Object[] values = {
      new boolean[] {true, false}, new int[][][] {{{1}}, {{2}}}, new int[0][][],
      new int[][] {{1, 2}, {3}}, new double[][][] {{{1.0, 2.0}}, {{3.0, 4.0}}}};
    String[] types = {"Flags", "Cube", "Cube", "Jagged", "Grid"};
    for (int i = 0; i < values.length; i++) {
      Object back = roundTrip(entry(ns, types[i], values[i].getClass()), values[i], new StringWriter());
      // Wrapping each array in a one-element Object[] lets deepEquals compare primitive arrays of
      // any dimension.
      assertTrue(types[i], Arrays.deepEquals(new Object[] {values[i]}, new Object[] {back}));
    }
    // Point is known only through the type mapping filled by the compile, so the one-element
    // Points array is built by reflection.
    Object point = tm.getClassFromXMLName(new ExpName(ns, "Point")).getConstructor().newInstance();
    Object points = java.lang.reflect.Array.newInstance(point.getClass(), 1);
    java.lang.reflect.Array.set(points, 0, point);
    Object back = roundTrip(entry(ns, "Points", points.getClass()), points, new StringWriter());
    assertTrue(Arrays.deepEquals(new Object[] {points}, new Object[] {back}));
    // a type wrapping itself stays a bean
    assertEquals("example.arrays.Node", tm.getClassFromXMLName(new ExpName(ns, "Node")).getName());
  }

  @Test
  public void chosenTypesBringSubtypesAndExceptions() throws Exception {
    // Fault is requested with the third flag set and comes out as an exception class; the element
    // order is requested with the second flag set.
    TypeDescriptor[] types = {
      new TypeDescriptor(new ExpName(NS, "Fault"), false, true),
      new TypeDescriptor(new ExpName(NS, "order"), true, false)};
    compiler().compile(SchemaInspectorTest.schemaMap(SchemaInspectorTest.bindingSchema()), types, true);
    Class fault = cl.loadClass("example.binding.Fault");
    assertSame(Exception.class, fault.getSuperclass());
    // DetailedFault is generated though not requested, as a subtype of the requested Fault.
    assertSame(fault, cl.loadClass("example.binding.DetailedFault").getSuperclass());
    Class order = cl.loadClass("example.binding.Order");
    assertSame(order, tm.getClassFromXMLName(new ExpName(NS, "order")));
    assertNotNull(entry(NS, "order", order).getSerializer());
    // UsesOpen is not among the chosen types or what they reach, so it gets no mapping.
    assertNull(tm.getClassFromXMLName(new ExpName(NS, "UsesOpen")));
  }

  @Test
  public void oneTypeCompilesWithWhatItReferences() throws Exception {
    XSDSchema schema = SchemaInspectorTest.bindingSchema();
    Compiler c = compiler();
    // Only BusinessAddress is named, yet the inherited setStreet works, so its supertype Address
    // is compiled too.
    c.compile(new ExpName(NS, "BusinessAddress"), schema, true);
    Object business = bean("BusinessAddress");
    set(business, "Company", String.class, "ACME");
    set(business, "Street", String.class, "Main St");
    assertEquals(business, roundTrip(entry(NS, "BusinessAddress", business.getClass()), business,
                                     new StringWriter()));
    try {
      // The same Compiler is reused after a successful compile; an unknown type name gives
      // BindingException.
      c.compile(new ExpName(NS, "Missing"), schema, true);
      fail("no such type");
    } catch (BindingException expected) {
    }
  }

  @Test
  public void javaClassesCompileToSchemaTypesAndCodecs() throws Exception {
    Compiler c = compiler();
    SchemaMap schemas = new SchemaMap();
    XMLName[] elements = {new ExpName("urn:e", "employee"), new ExpName("urn:e", "address")};
    List descriptors = new ArrayList();
    // Classes and element names pair by index: employee to Employee, address to Address. compile
    // adds one descriptor per inspected class to the list, and places the Java types in a
    // namespace built from their package.
    c.compile(schemas, new Class[] {Employee.class, Address.class}, elements, true, descriptors);
    assertNotNull(schemas.getSchema("java:example.beans").getType(new ExpName("java:example.beans", "Employee")));
    assertNotNull(schemas.getSchema("urn:e").getElement(new ExpName("urn:e", "employee")));
    assertTrue(c.getClassesInspected().containsAll(Arrays.asList(new Class[] {Employee.class, Address.class})));
    assertEquals(c.getClassesInspected().size(), descriptors.size());

    Employee e = new Employee();
    e.setName("Ann");
    e.setAge(41);
    e.setSalary(1000L);
    e.setNicknames(new String[] {"A", "Annie"});
    e.setAddress(new Address());
    e.getAddress().setCity("Delft");
    e.setTags(Arrays.asList(new String[] {"x", "y"}));
    // This entry is looked up by the global element name, not the type name.
    Employee back = (Employee) roundTrip(
      tm.get(elements[0], SchemaContextFactory.newInstance().createSchemaContext(Employee.class.getName())),
      e, new StringWriter());
    assertEquals(41, back.getAge());
    assertEquals(1000L, back.getSalary());
    assertEquals("Delft", back.getAddress().getCity());
    assertEquals(Arrays.asList(e.getNicknames()), Arrays.asList(back.getNicknames()));
    assertEquals(e.getTags(), back.getTags());

    try {
      // Two element names with one class cannot be paired, so the call throws
      // IllegalArgumentException.
      c.compile(schemas, new Class[] {Employee.class}, elements, true, descriptors);
      fail("two element names for one class");
    } catch (IllegalArgumentException expected) {
    }
  }

  @Test
  public void holdersInterfacesAndUnserializedTypes() throws Exception {
    conf.setIncludeHolders(true);
    conf.setSeparateBeanInterfaces(true);
    // Compiled with false and with holders and separate interfaces on. Address becomes an
    // interface, AddressHolder's value has that interface type, and the entry has no serializer.
    compiler().compile(new ExpName(NS, "Address"), SchemaInspectorTest.bindingSchema(), false);
    Class address = cl.loadClass("example.binding.Address");
    assertTrue(address.isInterface());
    assertSame(address, cl.loadClass("example.binding.AddressHolder").getField("value").getType());
    assertTrue(address.isAssignableFrom(cl.loadClass("example.binding.AddressImpl")));
    assertNull(entry(NS, "Address", address).getSerializer());
    // The implementation class lands on disk under the package path, while no AddressCodec source
    // is left there.
    assertTrue(new File(tmp.getRoot(), "example/binding/AddressImpl.class").exists());
    assertTrue(!new File(tmp.getRoot(), "example/binding/AddressCodec.java").exists());
  }

  @Test
  public void publicFieldsWithOptionalProperties() throws Exception {
    // With public fields the properties are set directly. That includes optional zip, and the
    // round trip still reproduces an equal bean.
    conf.setGeneratePublicFields(true);
    compiler().compile(new ExpName(NS, "Address"), SchemaInspectorTest.bindingSchema(), true);
    Object address = bean("Address");
    address.getClass().getField("street").set(address, "Main St");
    address.getClass().getField("zip").setInt(address, 2611);
    address.getClass().getField("id").setInt(address, 7);
    assertEquals(address, roundTrip(entry(NS, "Address", address.getClass()), address,
                                    new StringWriter()));
  }

  @Test
  public void aClassTargetDirectoryMustExist() throws Exception {
    conf.setClassTargetDirectory(new File(tmp.getRoot(), "missing").getPath());
    try {
      compiler().compile(new ExpName(NS, "Address"), SchemaInspectorTest.bindingSchema(), true);
      fail("no such directory");
    } catch (BindingException e) {
      // The cause's message must contain "does not exist" past its first character.
      assertTrue(e.getCause().getMessage(), e.getCause().getMessage().indexOf("does not exist") > 0);
    }
  }
}
