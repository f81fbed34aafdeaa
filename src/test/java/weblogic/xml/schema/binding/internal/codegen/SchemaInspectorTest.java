/*
 * Checks the descriptors SchemaInspector builds for binding.xsd in three modes: every type and
 * element of the schema, only requested type descriptors and what they bring in, and one named
 * type. The static helpers bindingSchema and schemaMap are also used by the other codegen tests in
 * this package.
 */
package weblogic.xml.schema.binding.internal.codegen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import weblogic.xml.schema.binding.BindingConfiguration;
import weblogic.xml.schema.binding.BindingException;
import weblogic.xml.schema.binding.TypeDescriptor;
import weblogic.xml.schema.binding.internal.XSDTypeMappingBuilder;
import weblogic.xml.schema.model.ExpName;
import weblogic.xml.schema.model.SimpleSchemaResolver;
import weblogic.xml.schema.model.XSDFacet;
import weblogic.xml.schema.model.XSDSchema;
import weblogic.xml.schema.model.util.SchemaMap;

public class SchemaInspectorTest {
  private static final String NS = "urn:example:binding";

  /**
   * The path is relative to the working directory, so the tests must run from the project root.
   */
  static XSDSchema bindingSchema() throws Exception {
    return new SimpleSchemaResolver().resolveSchemaLocation(
      null, new File("src/test/resources/schemas/binding.xsd").toURI().toString());
  }

  static SchemaMap schemaMap(XSDSchema s) {
    SchemaMap m = new SchemaMap();
    m.addSchema(s);
    return m;
  }

  private static SchemaInspector inspector() {
    return new SchemaInspector(XSDTypeMappingBuilder.createTypeMapping(),
                               new BindingConfiguration());
  }

  /**
   * Descriptor maps are keyed by ExpName in the binding namespace. An absent type gives null,
   * which some tests check.
   */
  private static BeanDescriptor bd(Map beans, String local) {
    return (BeanDescriptor) beans.get(new ExpName(NS, local));
  }

  /**
   * Keeps iteration order, so tests can compare property order.
   */
  private static List names(Iterator props) {
    List l = new ArrayList();
    while (props.hasNext()) {
      l.add(((BeanProperty) props.next()).getName());
    }
    return l;
  }

  private static BeanProperty prop(BeanDescriptor bd, String name) {
    for (Iterator itr = bd.getProperties(); itr.hasNext(); ) {
      BeanProperty bp = (BeanProperty) itr.next();
      if (bp.getName().equals(name)) {
        return bp;
      }
    }
    throw new AssertionError("no property " + name + " in " + bd);
  }

  @Test
  public void everyTypeAndElementOfASchemaIsDescribed() throws Exception {
    Map beans = inspector().createDescriptors(schemaMap(bindingSchema()));

    BeanDescriptor address = bd(beans, "Address");
    assertEquals("example.binding.Address", address.getJavaName());
    // Properties follow schema order. zip is optional; kind is optional with default "home";
    // country is fixed; id is required.
    assertEquals(Arrays.asList(new String[] {"street", "zip", "kind", "country", "id"}),
                 names(address.getProperties()));
    assertEquals(0, prop(address, "zip").getMinOccurs());
    assertTrue(prop(address, "kind").hasDefault());
    assertEquals("home", prop(address, "kind").getValueConstraintValue());
    assertEquals(0, prop(address, "kind").getMinOccurs());
    assertTrue(prop(address, "country").isFixed());
    assertEquals(1, prop(address, "id").getMinOccurs());
    assertEquals(2, address.getElementCount());

    BeanDescriptor business = bd(beans, "BusinessAddress");
    assertSame(address, business.getSuperType());
    // The inherited properties come first, followed by company, the subtype's own property.
    assertEquals(Arrays.asList(new String[] {"street", "zip", "kind", "country", "id", "company"}),
                 names(business.getPropertiesIncludingInherited()));

    assertTrue(bd(beans, "Payment").isChoice());
    assertFalse(address.isChoice());
    assertEquals(Arrays.asList(new String[] {"red", "green"}),
                 Arrays.asList(bd(beans, "Color").getEnumValues()));
    BeanDescriptor level = bd(beans, "Level");
    assertTrue(level.isEnum());
    // Level is an enumeration whose element property has Java type int.
    assertEquals("int", ((BeanProperty) level.getElementProperties().next()).getType().getJavaName());

    BeanDescriptor percent = bd(beans, "Percent");
    // The restricted type Percent maps to plain int.
    assertEquals("int", percent.getJavaName());
    assertFalse(percent.isInMap());
    assertEquals("0", ((XSDFacet) percent.getFacets().get(10)).getValue());
    BeanDescriptor quantities = bd(beans, "Quantities");
    // A list of ints maps to int[] and is marked as both array and simple content.
    assertEquals("[I", quantities.getJavaName());
    assertTrue(quantities.isArray() && quantities.isSimpleContent());

    BeanDescriptor order = bd(beans, "Order");
    BeanDescriptor line = prop(order, "line").getType();
    // The repeated line element inside Order becomes a String[] typed property.
    assertEquals("[Ljava.lang.String;", line.getJavaName());
    assertEquals(1, line.getElementCount());
    // An anonymous type is given a Java name ending in AnonType.
    assertEquals("example.binding.NoteAnonType", prop(order, "note").getType().getJavaName());
    assertEquals("[I", bd(beans, "ArrayOfInt").getJavaName());
    BeanDescriptor tags = bd(beans, "StringArray");
    assertEquals("[Ljava.lang.String;", tags.getJavaName());
    // StringArray is a one-dimensional SOAP array of String.
    assertEquals(1, tags.getSoapArrayDimension());

    // a type with a wildcard falls back, and so does the type that uses it
    assertTrue(bd(beans, "Open").isFallback());
    // UsesOpen is a fallback too and maps to SOAPElement, while Order stays a bean.
    assertTrue(bd(beans, "UsesOpen").isFallback());
    assertEquals("javax.xml.soap.SOAPElement", bd(beans, "UsesOpen").getJavaName());
    assertFalse(order.isFallback());

    // The global element order has its own descriptor, whose element type is the same Order type
    // descriptor.
    BeanDescriptor element = bd(beans, "order");
    assertTrue(element.isXmlElement());
    assertSame(order, element.getElementType());
  }

  @Test
  public void requestedTypesBringTheirSubtypesAndExceptionsAreMarked() throws Exception {
    TypeDescriptor[] types = {
      new TypeDescriptor(new ExpName(NS, "Fault"), false, true),
      new TypeDescriptor(new ExpName(NS, "order"), true, false)};
    // Only the requested types and what they bring are described. Fault is marked as an exception
    // with DetailedFault as its subtype, and Open is absent.
    Map beans = inspector().createDescriptors(schemaMap(bindingSchema()), types);
    assertTrue(bd(beans, "Fault").isException());
    assertSame(bd(beans, "Fault"), bd(beans, "DetailedFault").getSuperType());
    assertTrue(bd(beans, "order").isXmlElement());
    assertTrue(bd(beans, "Address").getJavaName().endsWith("Address"));
    assertNull(bd(beans, "Open"));
  }

  @Test
  public void oneTypeBringsWhatItReferences() throws Exception {
    SchemaInspector si = inspector();
    XSDSchema s = bindingSchema();
    // Builds the descriptor for one named type. The inspector's map then holds Address as its
    // supertype, but not the unrelated Order.
    BeanDescriptor business = si.getDescriptors(new ExpName(NS, "BusinessAddress"), s);
    assertSame(bd(si.getDescriptorMap(), "Address"), business.getSuperType());
    assertNull(bd(si.getDescriptorMap(), "Order"));
    try {
      // A name the schema does not define gives BindingException.
      si.getDescriptors(new ExpName(NS, "Missing"), s);
      fail("no such type");
    } catch (BindingException expected) {
    }
  }
}
