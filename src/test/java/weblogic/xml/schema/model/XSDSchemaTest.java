/*
 * Checks the XSD object model built directly in code, with no parser involved. Small helpers
 * create schemas, complex types, typed elements and simple-type restrictions holding facet
 * children. The tests cover merging schemas, lookups across imported, included and parent schemas,
 * and cloning and sorting. They also cover facet resolution along a restriction chain, base-type
 * and ref resolution, and form and use defaults. Each test builds its own schema, so no state is
 * shared between tests.
 */
package weblogic.xml.schema.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

import weblogic.xml.stream.XMLName;

/**
 * XSDSchema and its components built in code.
 */
public class XSDSchemaTest {
  private static final String NS = "urn:a";
  private static final String NS_B = "urn:b";

  /**
   * setTargetNamespace is declared to throw XSDException, which is why this helper does too.
   */
  private static XSDSchema schema(String tns) throws XSDException {
    XSDSchema s = new XSDSchema();
    s.setTargetNamespace(tns);
    return s;
  }

  private static XSDComplexType complexType(String name) {
    XSDComplexType t = new XSDComplexType();
    t.setName(name);
    return t;
  }

  /**
   * The type attribute is stored as an XMLName object, not as a prefixed string.
   */
  private static XSDElement element(String name, XMLName type) {
    XSDElement e = new XSDElement();
    e.setName(name);
    e.setAttributeValue("type", type);
    return e;
  }

  /**
   * Nests the facets inside a restriction and the restriction inside the simple type, the same
   * shape as the xsd:simpleType and xsd:restriction markup.
   */
  private static XSDSimpleType restriction(String name, XMLName base, XSDFacet[] facets) {
    XSDSimpleType t = new XSDSimpleType();
    t.setName(name);
    XSDRestriction r = new XSDRestriction();
    r.setAttributeValue("base", base);
    for (int i = 0; i < facets.length; i++) {
      r.addChild(facets[i]);
    }
    t.addChild(r);
    return t;
  }

  /**
   * Returns the same facet so it can be set up inline in an array initializer.
   */
  private static XSDFacet facet(XSDFacet f, String value) {
    f.setValue(value);
    return f;
  }

  /**
   * a and b share the namespace and both define type A and element e, so each addAll call shows
   * which copy wins.
   */
  @Test
  public void addAllKeepsOrOverwritesExistingComponents() throws Exception {
    XSDSchema a = schema(NS);
    a.addType(complexType("A"));
    a.addElement(element("e", SchemaTypes.XSD_INT_ENAME));
    XSDSchema b = schema(NS);
    XSDComplexType abstract_a = complexType("A");
    abstract_a.setAttributeValue("abstract", "true");
    b.addType(abstract_a);
    b.addType(complexType("B"));
    b.addElement(element("e", SchemaTypes.XSD_STRING_ENAME));

    // Without the flag, components already in a are kept: A stays the version without an abstract
    // attribute and e keeps xsd:int, while B is added.
    a.addAll(b);
    XMLName a_name = new ExpName(NS, "A");
    assertFalse(((XSDComplexType) a.getType(a_name)).isAbstractDefaulted());
    assertNotNull(a.getType(new ExpName(NS, "B")));
    assertEquals(SchemaTypes.XSD_INT_ENAME, a.getElement(new ExpName(NS, "e")).getType());

    // With true, b's components replace a's, and the total is three: A, B and e.
    a.addAll(b, true);
    assertSame(abstract_a, a.getType(a_name));
    assertEquals(SchemaTypes.XSD_STRING_ENAME, a.getElement(new ExpName(NS, "e")).getType());
    assertEquals(3, a.getComponenets().size());

    // Merging a schema with a different target namespace throws IllegalArgumentException instead
    // of mixing namespaces.
    try {
      a.addAll(schema(NS_B));
      fail("namespaces differ");
    } catch (IllegalArgumentException expected) {
    }
  }

  @Test
  public void lookupReachesImportedIncludedAndParentSchemas() throws Exception {
    XSDSchema a = schema(NS);
    XSDComplexType own = complexType("Own");
    a.addType(own);
    XSDSchema b = schema(NS_B);
    XSDComplexType imported = complexType("Imported");
    b.addType(imported);
    // Registers b as the schema consulted for names in urn:b.
    a.setImportedSchema(b);

    XSDSchema inc = new XSDSchema();
    XSDComplexType included = complexType("Included");
    inc.addType(included);
    // The include's schemaLocation is looked up through a's resolver, which maps "inc.xsd" to inc;
    // inc has no target namespace of its own.
    a.getSchemaResolver().defineSchema("inc.xsd", inc);
    XSDInclude include = new XSDInclude();
    include.setAttributeValue("schemaLocation", "inc.xsd");
    a.addInclusion(include);

    assertSame(imported, a.lookupType(new ExpName(NS_B, "Imported")));
    assertSame(included, a.lookupType(new ExpName(NS, "Included")));
    // the included schema takes the namespace of its parent, and looks names up through it
    assertEquals(NS, inc.getTargetNamespace());
    assertSame(own, inc.lookupType(new ExpName(NS, "Own")));
    // A missing name in a's own namespace gives null, unlike a namespace with no import, which
    // throws in the test below.
    assertNull(a.lookupType(new ExpName(NS, "Missing")));

    Map all = a.getAllTypes();
    // getAllTypes covers a and its inclusion, giving two entries, one of them the type from inc.
    assertEquals(2, all.size());
    assertTrue(all.containsValue(included));
  }

  @Test
  public void cloneCopiesComponentsAndSortTypesOrdersThem() throws Exception {
    XSDSchema a = schema(NS);
    a.addType(complexType("b"));
    a.addType(complexType("a"));
    a.addElement(element("e", SchemaTypes.XSD_INT_ENAME));

    // The clone holds its own element objects, parented to the clone, so removing e from c leaves
    // it in a.
    XSDSchema c = (XSDSchema) a.clone();
    XMLName e_name = new ExpName(NS, "e");
    assertNotSame(a.getElement(e_name), c.getElement(e_name));
    assertSame(c, c.getElement(e_name).getParent());
    c.removeElement(c.getElement(e_name));
    assertNotNull(a.getElement(e_name));

    // After sorting, the types follow the element and are in name order, though they were added as
    // b then a.
    a.sortTypes();
    List names = new ArrayList();
    for (XSDObjectIterator itr = a.getChildren(); itr.hasNext(); ) {
      names.add(((XSDNamedObject) itr.next()).getName());
    }
    assertEquals(Arrays.asList(new String[] {"e", "a", "b"}), names);

    // an import removed from a copy stays in the original
    XSDSchema b = schema(NS_B);
    XSDComplexType imported = complexType("Imported");
    b.addType(imported);
    a.setImportedSchema(b);
    XSDImport imp = new XSDImport();
    imp.setAttributeValue("namespace", NS_B);
    a.addInclusion(imp);
    c = (XSDSchema) a.clone();
    // Removing the import from the clone leaves a's copy in place, so a still resolves urn:b
    // names.
    c.removeInclusion(c.findImport(NS_B));
    assertSame(imported, a.lookupType(new ExpName(NS_B, "Imported")));
  }

  /**
   * Smaller restricts Small, which restricts xsd:int; the resolved facets merge the whole chain
   * into fixed slots indexed by facet kind.
   */
  @Test
  public void facetsAreResolvedIntoSlotsAlongTheBaseChain() throws Exception {
    XSDSchema s = schema(NS);
    XSDSimpleType small = restriction("Small", SchemaTypes.XSD_INT_ENAME, new XSDFacet[] {
      facet(new XSDMinInclusiveFacet(), "1"), facet(new XSDMaxInclusiveFacet(), "10")});
    XSDSimpleType smaller = restriction("Smaller", new ExpName(NS, "Small"), new XSDFacet[] {
      facet(new XSDMaxInclusiveFacet(), "5"), facet(new XSDFacet("enumeration"), "3"),
      facet(new XSDFacet("enumeration"), "2")});
    s.addType(small);
    s.addType(smaller);

    List facets = smaller.getResolvedFacets();
    // Thirteen slots. Slot 10 holds the minInclusive 1 inherited from Small, slot 7 holds the
    // maxInclusive 5 that overrides Small's 10, and slot 5 holds the enumeration values in the
    // order declared.
    assertEquals(13, facets.size());
    assertEquals("1", ((XSDMinInclusiveFacet) facets.get(10)).getValue());
    assertEquals("5", ((XSDMaxInclusiveFacet) facets.get(7)).getValue());
    assertEquals(Arrays.asList(new String[] {"3", "2"}), new ArrayList((Set) facets.get(5)));
    // Collapse comes from the xsd:int base, because neither restriction declares whiteSpace.
    assertSame(WhitespaceFacetType.COLLAPSE,
               ((XSDWhitespaceFacet) facets.get(6)).getWhitespaceFacetType());
    // A facet kind with no value anywhere in the chain leaves its slot null, and Small has no
    // enumeration, so its slot 5 is empty.
    assertNull(facets.get(1));
    assertNull(small.getResolvedFacets().get(5));
    assertSame(SimpleTypeVariety.ATOMIC, smaller.getVariety());
    // The primitive is decimal because xsd:int is derived from decimal in XML Schema.
    assertEquals(SchemaTypes.XSD_DECIMAL_ENAME,
                 smaller.getBasePrimitiveTypeObject().getXMLName());
  }

  /**
   * Derived extends Base through complexContent, and a separate element refers to the global
   * element d.
   */
  @Test
  public void baseTypesAndElementRefsResolve() throws Exception {
    XSDSchema s = schema(NS);
    XSDComplexType base = complexType("Base");
    XSDAttribute id = new XSDAttribute();
    id.setName("id");
    base.addChild(id);
    XSDComplexType derived = complexType("Derived");
    XSDComplexContent cc = new XSDComplexContent();
    XSDExtension ext = new XSDExtension();
    ext.setAttributeValue("base", new ExpName(NS, "Base"));
    cc.addChild(ext);
    derived.addChild(cc);
    s.addType(base);
    s.addType(derived);
    XSDElement global = element("d", new ExpName(NS, "Derived"));
    s.addElement(global);
    XSDElement ref = new XSDElement();
    ref.setAttributeValue("ref", new ExpName(NS, "d"));
    // The ref element is only given a parent, not added as a child, which is enough for it to find
    // the schema and resolve d.
    ref.setParent(derived);

    assertSame(base, derived.getBaseTypeObject());
    assertTrue(derived.isExtension());
    // The expanded attributes include id, inherited from Base; neither type declares particles, so
    // the content type is EMPTY.
    assertEquals(Arrays.asList(new Object[] {id}), Arrays.asList(derived.getAttributesExpanded()));
    assertSame(ContentType.EMPTY, derived.getContentType());
    assertSame(global, ref.getRefObject());
    assertSame(derived, ref.getTypeObject());
    // A complex type declared with no derivation reports xsd:anyType as its base.
    assertEquals(SchemaTypes.XSD_ANY_TYPE_ENAME, base.getBaseType());
  }

  @Test
  public void aNameInANamespaceWithoutImportIsAnError() throws Exception {
    // Looking up a namespace that is neither the target nor imported throws, with a message naming
    // the missing import.
    try {
      schema(NS).lookupType(new ExpName("urn:none", "T"));
      fail("no import for urn:none");
    } catch (XSDException e) {
      assertTrue(e.getMessage(), e.getMessage().indexOf("lack of an import statement") >= 0);
    }
  }

  /**
   * Global elements are always qualified; local elements and attributes follow the schema defaults
   * until those or their own form attribute change.
   */
  @Test
  public void formAndUseDefaults() throws Exception {
    XSDSchema s = schema(NS);
    XSDComplexType t = complexType("T");
    XSDElement local = element("local", SchemaTypes.XSD_INT_ENAME);
    XSDAttribute att = new XSDAttribute();
    att.setName("att");
    t.addChild(local);
    t.addChild(att);
    s.addType(t);
    XSDElement global = element("global", SchemaTypes.XSD_INT_ENAME);
    s.addElement(global);

    assertTrue(global.isFormQualifiedResolved());
    assertFalse(local.isFormQualifiedResolved());
    // An unqualified local element still reports the target namespace in its XMLName.
    assertEquals(NS, local.getXMLName().getNamespaceUri());
    assertFalse(att.isFormQualifiedResolved());
    // With no use attribute, getUse returns null; with no type, the attribute's type is
    // xsd:anySimpleType.
    assertNull(att.getUse());
    assertEquals(SchemaTypes.XSD_ANY_SIMPLE_TYPE_ENAME, att.getTypeObject().getXMLName());

    // Changing the schema default after the element was added still changes the result, so the
    // form is resolved when it is asked for.
    s.setElementFormDefaultQualified(true);
    assertTrue(local.isFormQualifiedResolved());
    att.setAttributeValue("form", "qualified");
    att.setAttributeValue("use", "required");
    assertTrue(att.isFormQualifiedResolved());
    assertSame(AttributeUse.REQUIRED, att.getUse());
  }
}
