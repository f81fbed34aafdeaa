package weblogic.xml.schema.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import weblogic.xml.stream.XMLName;

/**
 * The base of all type definitions, xsd:anyType among them.
 */
public abstract class XSDAnyType extends XSDNamedObject {
  protected XSDAnyType(int type_code, String element_name) {
    super(type_code, element_name);
  }

  /** the name of the base type; null when there is none or it is defined inline */
  public abstract XMLName getBaseType() throws XSDException;

  /** null when the type has no base, or the base name does not resolve */
  public XSDAnyType getBaseTypeObject() throws XSDException {
    XMLName base = getBaseType();
    // The base is looked up in the containing schema; an unresolved name gives null rather than an
    // error.
    return base == null ? null : getContainingSchema().lookupType(base);
  }

  /** true for the types of the XML Schema namespace */
  public boolean isBuiltin() {
    return SchemaTypes.XSD_NAMESPACE_URI.equals(getTargetNamespace());
  }

  /** the facets given on this type itself, in document order */
  protected List getFacets() {
    // Types that carry facets override this method.
    return Collections.EMPTY_LIST;
  }

  /**
   * The facets in effect, one slot each (see XSDFacet): those of the base type, with the ones
   * given here in their place. Slot 5 holds the Set of enumeration values; an empty slot is null.
   */
  public ArrayList getResolvedFacets() throws XSDException {
    XSDAnyType base = getBaseTypeObject();
    // The list is created new at the root of the base chain and handed up, so setting slots here
    // never changes what the base returns later. The chain must end, or this recursion never does.
    ArrayList facets = base == null
      ? new ArrayList(Collections.nCopies(XSDFacet.SLOT_NAMES.length, null))
      : base.getResolvedFacets();
    Set enums = null;
    Iterator itr = getFacets().iterator();
    while (itr.hasNext()) {
      XSDFacet f = (XSDFacet) itr.next();
      int slot = f.getSlot();
      if (slot != XSDFacet.ENUMERATION_SLOT) {
        facets.set(slot, f);
      } else {
        // the enumerations given here replace the inherited ones
        if (enums == null) {
          enums = new LinkedHashSet();
          facets.set(slot, enums);
        }
        // For example, if the base enumerates a, b and c and this type gives x and y, the slot
        // becomes {x, y}. The LinkedHashSet keeps document order and drops duplicates.
        enums.add(f.getValue());
      }
    }
    return facets;
  }

  /** true when any slot holds a facet, or a non-empty set of enumeration values */
  public static boolean containsFacets(ArrayList facets) {
    Iterator itr = facets.iterator();
    while (itr.hasNext()) {
      Object o = itr.next();
      // A list holding only nulls and an empty Set gives false.
      if (o != null && !(o instanceof Set && ((Set) o).isEmpty())) {
        return true;
      }
    }
    return false;
  }
}
