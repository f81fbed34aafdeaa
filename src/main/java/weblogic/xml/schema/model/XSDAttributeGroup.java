package weblogic.xml.schema.model;

import java.util.Iterator;
import java.util.List;

import weblogic.xml.stream.XMLName;

/**
 * An attribute group definition or an attribute group reference.
 */
public class XSDAttributeGroup extends XSDNamedObject {
  public XSDAttributeGroup() {
    super(17, "attributeGroup");
  }

  public XSDAttributeGroup getRefObject() throws XSDException {
    XMLName ref = getRef();
    return ref == null ? null : getContainingSchema().lookupAttributeGroup(ref);
  }

  /**
   * Adds to l the attributes that are children of holder, in document order, with each attribute
   * group replaced by the attributes it holds.
   */
  static void expandAttributes(XSDObject holder, List l) throws XSDException {
    // Only named children are walked, so annotations and anyAttribute are skipped.
    Iterator itr = holder.findChildren(XSDNamedObject.class).iterator();
    while (itr.hasNext()) {
      Object o = itr.next();
      if (o instanceof XSDAttribute) {
        l.add(o);
      } else if (o instanceof XSDAttributeGroup) {
        XSDAttributeGroup g = (XSDAttributeGroup) o;
        // A reference is replaced by the group it names, and a definition is expanded in place. A
        // group that reaches itself again through references recurses without end.
        XSDAttributeGroup def = g.getRef() == null ? g : g.getRefObject();
        if (def == null) {
          // An unresolved reference stops the expansion rather than being skipped.
          throw new XSDException("unable to resolve attribute group " + g.getRef());
        }
        expandAttributes(def, l);
      }
    }
  }
}
