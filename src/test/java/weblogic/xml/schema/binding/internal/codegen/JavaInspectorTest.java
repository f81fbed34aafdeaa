/*
 * Builds descriptors for the example Java beans with JavaInspector, then feeds them to
 * XSDGenerator and checks the dumped schema text. The descriptor checks cover XML names in the
 * java:example.beans namespace, the supertype, property order and types, arrays, collections and
 * the Map fallback. The schema checks look for the expected type and element lines as substrings
 * of the dump.
 */
package weblogic.xml.schema.binding.internal.codegen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import example.beans.Address;
import example.beans.Employee;
import example.beans.Person;
import weblogic.xml.schema.binding.BindingConfiguration;
import weblogic.xml.schema.binding.internal.XSDTypeMappingBuilder;
import weblogic.xml.schema.model.ExpName;
import weblogic.xml.schema.model.SchemaTypes;
import weblogic.xml.schema.model.util.SchemaMap;
import weblogic.xml.schema.model.util.XSDGenericDumper;

public class JavaInspectorTest {
  private static final String NS = "java:example.beans";

  /**
   * Linear search over the properties. A missing name throws AssertionError, so the test fails
   * naming the property.
   */
  private static BeanProperty prop(BeanDescriptor bd, String name) {
    for (Iterator itr = bd.getProperties(); itr.hasNext(); ) {
      BeanProperty bp = (BeanProperty) itr.next();
      if (bp.getName().equals(name)) {
        return bp;
      }
    }
    throw new AssertionError("no property " + name);
  }

  @Test
  public void beansBecomeDescriptorsAndSchemaTypes() throws Exception {
    BindingConfiguration conf = new BindingConfiguration();
    JavaInspector ji = new JavaInspector(XSDTypeMappingBuilder.createTypeMapping(), conf,
                                         new ArrayList());
    // Inspecting Employee also builds descriptors for what it reaches: its supertype and its
    // property types.
    BeanDescriptor employee = ji.createDescriptorForClass(Employee.class);
    assertEquals(new ExpName(NS, "Employee"), employee.getXmlName());
    BeanDescriptor person = employee.getSuperType();
    assertEquals(Person.class.getName(), person.getJavaName());
    assertEquals(SchemaTypes.XSD_LONG_ENAME, prop(employee, "salary").getXmlType());
    // long properties map to xsd:long.
    assertTrue(prop(employee, "salary").getType().isInMap());

    List names = new ArrayList();
    for (Iterator itr = person.getProperties(); itr.hasNext(); ) {
      names.add(((BeanProperty) itr.next()).getName());
    }
    // The properties come back in name order, not in any order taken from the class source.
    assertEquals(Arrays.asList(new String[] {"address", "age", "name", "nicknames", "tags"}), names);
    // A String[] property becomes an array descriptor whose single item property has type
    // xsd:string.
    BeanDescriptor nicknames = prop(person, "nicknames").getType();
    assertTrue(nicknames.isArray());
    assertEquals("[Ljava.lang.String;", nicknames.getJavaName());
    assertEquals(SchemaTypes.XSD_STRING_ENAME, prop(nicknames, "item").getXmlType());
    assertTrue(prop(person, "tags").getType().isCollection());
    assertEquals(Address.class.getName(), prop(person, "address").getType().getJavaName());
    // Map gets a fallback descriptor rather than a bean descriptor.
    assertTrue(ji.createDescriptorForClass(Map.class).isFallback());
    assertTrue(ji.getClassesInspected().containsAll(
      Arrays.asList(new Class[] {Employee.class, Person.class, Address.class, String[].class, List.class})));
    // A second request for the same class returns the cached descriptor.
    assertSame(employee, ji.createDescriptorForClass(Employee.class));

    SchemaMap schemas = new SchemaMap();
    XSDGenerator gen = new XSDGenerator(conf);
    gen.createTypes(schemas, ji.getDescriptors());
    // Adds a global employee element in namespace urn:e whose type is the generated Employee type.
    gen.addGlobalElement(schemas, new ExpName("urn:e", "employee"), employee);
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    XSDGenericDumper.dumpSchema(schemas.getSchema(NS), new PrintStream(bytes, true));
    XSDGenericDumper.dumpSchema(schemas.getSchema("urn:e"), new PrintStream(bytes, true));
    String dump = bytes.toString();
    // Each expected line is matched exactly, including the dash indentation that shows nesting
    // depth and the tab or newline at its end. nicknames is optional and refers to the generated
    // stringArray type, and tags refers to List in namespace java:java.util.
    String[] lines = {
      "--XSDOBJ: XSDComplexType NAME={java:example.beans}Employee"
      + " BASE_TYPE={java:example.beans}Person CONTENT_TYPE=elementOnly IS_EXTENSION=true\t",
      "------XSDOBJ: XSDElement NAME={java:example.beans}salary"
      + " TYPE_TYPE={http://www.w3.org/2001/XMLSchema}long\tATTRIBUTES:  name=\"salary\"  type=\"xsd:long\"\n",
      "----XSDOBJ: XSDElement NAME={java:example.beans}nicknames"
      + " TYPE_TYPE={java:example.beans}stringArray\tATTRIBUTES:  name=\"nicknames\"  type=\"tns:stringArray\"  minOccurs=\"0\"\n",
      "----XSDOBJ: XSDElement NAME={java:example.beans}tags TYPE_TYPE={java:java.util}List\t",
      "--XSDOBJ: XSDElement NAME={urn:e}employee TYPE_TYPE={java:example.beans}Employee\t"};
    for (int i = 0; i < lines.length; i++) {
      assertTrue(dump, dump.indexOf(lines[i]) >= 0);
    }
  }
}
