/*
 * Generates Java sources for part of the example binding schema, compiles them into a temporary
 * folder and checks the loaded classes by reflection. The generate helper runs SchemaInspector
 * over the whole schema and hands on only some descriptors. Address, BusinessAddress and Payment
 * go to the bean implementation generator, and also to BeanGenerator when separate interfaces are
 * on. Color and Level go to the enumeration generator and Address to the holder generator. All
 * returned files are compiled in one pass. Each test loads the results through the class loader
 * generate returns and drives them with the call helper, because the generated types cannot be
 * named in the test source.
 */
package weblogic.xml.schema.binding.internal.codegen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import weblogic.utils.Getopt2;
import weblogic.utils.compiler.CompilerInvoker;
import weblogic.xml.schema.binding.BindingConfiguration;
import weblogic.xml.schema.binding.internal.XSDTypeMappingBuilder;
import weblogic.xml.schema.model.ExpName;

/**
 * Bean, enumeration, interface and holder classes generated for the example binding schema,
 * compiled, loaded and used.
 */
public class BeanImplGeneratorTest {
  /**
   * The temporary folder is both the bean output directory and the root of the returned class
   * loader, so each test compiles and loads its own fresh classes.
   */
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * The output directory is set on conf before the inspector and generators receive conf, so the
   * files they produce and the classes the returned loader reads share one folder.
   */
  private ClassLoader generate(BindingConfiguration conf) throws Exception {
    conf.setBeanOutputDirectory(tmp.getRoot().getPath());
    Map beans = new SchemaInspector(XSDTypeMappingBuilder.createTypeMapping(), conf)
      .createDescriptors(SchemaInspectorTest.schemaMap(SchemaInspectorTest.bindingSchema()));
    List scalars = descriptors(beans, new String[] {"Address", "BusinessAddress", "Payment"});
    Getopt2 opts = new Getopt2();
    // One options object goes to every generator and to the compiler, so the flag set here applies
    // to all of them.
    opts.setFlag("keepgenerated", true);
    List files = new ArrayList();
    files.addAll(new BeanImplGenerator(opts, conf).generate(scalars));
    files.addAll(new EnumGenerator(opts, conf).generate(
      descriptors(beans, new String[] {"Color", "Level"})));
    // Interfaces are generated from the same three scalar descriptors as the implementations, and
    // only when the configuration asks for separate interfaces.
    if (conf.isSeparateBeanInterfaces()) {
      files.addAll(new BeanGenerator(opts, conf).generate(scalars));
    }
    files.addAll(new HolderGenerator(opts, conf).generate(
      descriptors(beans, new String[] {"Address"})));
    CompilerInvoker compiler = new CompilerInvoker(opts);
    compiler.setNoExit(true);
    // Compiling every file in one call lets classes that refer to each other resolve together, for
    // example BusinessAddress extending Address and AddressHolder naming Address.
    compiler.compile(files);
    // The test's own loader is the parent, so the generated classes can reach the runtime library
    // classes already on the test classpath.
    return new URLClassLoader(new URL[] {tmp.getRoot().toURI().toURL()}, getClass().getClassLoader());
  }

  /**
   * Keeps the order of names, so the result lines up with the array passed in. A name missing from
   * the map adds a null entry rather than failing here.
   */
  private static List descriptors(Map beans, String[] names) {
    List l = new ArrayList();
    for (int i = 0; i < names.length; i++) {
      l.add(beans.get(new ExpName("urn:example:binding", names[i])));
    }
    return l;
  }

  /**
   * A Class target means a static call with a null receiver, and a null type means a no-argument
   * method. The method's own exception is unwrapped from InvocationTargetException, so
   * assertRejected can catch IllegalArgumentException directly.
   */
  private static Object call(Object target, String name, Class type, Object arg) throws Exception {
    Class c = target instanceof Class ? (Class) target : target.getClass();
    Method m = type == null ? c.getMethod(name) : c.getMethod(name, new Class[] {type});
    try {
      return m.invoke(target instanceof Class ? null : target, type == null ? new Object[0] : new Object[] {arg});
    } catch (InvocationTargetException e) {
      throw (Exception) e.getCause();
    }
  }

  /**
   * Passes only when the static method throws IllegalArgumentException. A normal return fails with
   * a message such as "fromValue(blue)".
   */
  private static void assertRejected(Class c, String method, Class type, Object arg) throws Exception {
    try {
      call(c, method, type, arg);
      fail(method + "(" + arg + ")");
    } catch (IllegalArgumentException expected) {
    }
  }

  @Test
  public void beansEnumerationsAndHoldersWork() throws Exception {
    // With the default configuration, Address is a concrete class with a public no-argument
    // constructor.
    ClassLoader cl = generate(new BindingConfiguration());
    Class address = cl.loadClass("example.binding.Address");
    Object a = address.getConstructor().newInstance();
    // kind has the schema default "home", which the getter returns before anything is set.
    assertEquals("home", call(a, "getKind", null, null));
    // zip is optional, so its set flag starts false and turns true only after setZip.
    assertEquals(Boolean.FALSE, call(a, "isSetZip", null, null));
    call(a, "setZip", int.class, Integer.valueOf(5));
    assertEquals(Boolean.TRUE, call(a, "isSetZip", null, null));

    Class business = cl.loadClass("example.binding.BusinessAddress");
    assertSame(address, business.getSuperclass());
    // The typed constructor takes the inherited properties first in schema order (street, zip,
    // kind, country, id) and then the subtype's own company, so the types run String, int, String,
    // String, int, String.
    Constructor typed = business.getConstructor(new Class[] {
      String.class, int.class, String.class, String.class, int.class, String.class});
    Object b1 = typed.newInstance(new Object[] {"Main St", 1, "work", "NL", 7, "ACME"});
    Object b2 = typed.newInstance(new Object[] {"Main St", 1, "work", "NL", 7, "ACME"});
    Object b3 = typed.newInstance(new Object[] {"Other St", 1, "work", "NL", 7, "ACME"});
    assertEquals("Main St", call(b1, "getStreet", null, null));
    // b2 has the same values as b1 and b3 differs only in street, so equals and hashCode must
    // compare property values, not identity.
    assertEquals(b1, b2);
    assertEquals(b1.hashCode(), b2.hashCode());
    assertNotEquals(b1, b3);

    Object p = cl.loadClass("example.binding.Payment").getConstructor().newInstance();
    call(p, "setCard", String.class, "1234");
    call(p, "setAmount", int.class, Integer.valueOf(3));
    // Payment is a choice. Setting amount after card makes amount the choice content, so card
    // reads back as unset and null.
    assertEquals(Integer.valueOf(3), call(p, "getChoiceContent", null, null));
    assertEquals(Boolean.FALSE, call(p, "isSetCard", null, null));
    assertEquals(null, call(p, "getCard", null, null));

    Class color = cl.loadClass("example.binding.Color");
    // Enumeration constants are shared static fields, and fromValue and fromString both hand back
    // those same objects.
    assertSame(color.getField("red").get(null), call(color, "fromValue", String.class, "red"));
    assertSame(color.getField("green").get(null), call(color, "fromString", String.class, "green"));
    assertRejected(color, "fromValue", String.class, "blue");
    Class level = cl.loadClass("example.binding.Level");
    // Level is an int-based enumeration. fromString trims " 2 " to find constant value2, and
    // fromValue refuses 7, which has no constant.
    assertSame(level.getField("value2").get(null), call(level, "fromString", String.class, " 2 "));
    assertRejected(level, "fromValue", int.class, Integer.valueOf(7));

    Class holder = cl.loadClass("example.binding.AddressHolder");
    assertSame(address, holder.getField("value").getType());
    // The holder's constructor stores the very instance it is given in its public value field,
    // whose declared type is Address.
    assertSame(a, holder.getField("value").get(holder.getConstructor(new Class[] {address}).newInstance(new Object[] {a})));
  }

  @Test
  public void separateInterfacesAreImplemented() throws Exception {
    BindingConfiguration conf = new BindingConfiguration();
    // With separate interfaces, Address and BusinessAddress become interfaces implemented by the
    // Impl classes. AddressImpl therefore is not a BusinessAddress.
    conf.setSeparateBeanInterfaces(true);
    ClassLoader cl = generate(conf);
    Class address = cl.loadClass("example.binding.Address");
    Class business = cl.loadClass("example.binding.BusinessAddress");
    assertTrue(address.isInterface());
    assertTrue(address.isAssignableFrom(business));
    Object impl = cl.loadClass("example.binding.BusinessAddressImpl").getConstructor().newInstance();
    assertTrue(business.isInstance(impl));
    assertFalse(business.isInstance(cl.loadClass("example.binding.AddressImpl").getConstructor().newInstance()));
  }
}
