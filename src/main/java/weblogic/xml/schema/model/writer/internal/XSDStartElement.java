/*
 * Presents a schema model object as a start-element event for the writer. Its name, attributes,
 * namespaces and prefix lookups are delegated to the wrapped object at each call. The two flags
 * pass unchanged into the object's attribute iterators.
 */
package weblogic.xml.schema.model.writer.internal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import weblogic.xml.schema.model.XSDObject;
import weblogic.xml.stream.Attribute;
import weblogic.xml.stream.AttributeIterator;
import weblogic.xml.stream.Location;
import weblogic.xml.stream.StartElement;
import weblogic.xml.stream.XMLName;
import weblogic.xml.stream.events.ElementEvent;

/**
 * StartElement for an XSDObject<br>
 *
 *
 */
public class XSDStartElement
  extends ElementEvent
  implements StartElement
{
  private final XSDObject xsdObj;
  /**
   * Both flags stay true when the one-argument constructor is used.
   */
  private boolean trust_prefixs = true;  
  private boolean with_ann_attrs = true;

  XSDStartElement(XSDObject o) {
    xsdObj = o;
  }

  /**
   * trust_prefixes sets prefix trust; ann_attrs sets whether annotation attributes are written.
   */
  XSDStartElement(XSDObject obj, boolean trust_prefixes, boolean ann_attrs) { 
    xsdObj=obj;
    trust_prefixs=trust_prefixes;
    with_ann_attrs=ann_attrs;
  }

  public int getType() {
    return START_ELEMENT;
  }

  /*
   * return the string name of this type
   */
  public String getTypeAsString()   {
    return "START_ELEMENT"; 
  }

  public XMLName getName() {
    return xsdObj.getXMLElementName();
  }

  public boolean hasName() {
    return true;
  }

  /**
   * A model object has no source position, so callers must handle a null location.
   */
  public Location getLocation() {
    return null;
  }
		
  public AttributeIterator getAttributes() {
    return xsdObj.getAttributeIterator(trust_prefixs, 
                                       // namespace attributes are not included here
                                       false, 
                                       with_ann_attrs);
  }

  public AttributeIterator getNamespaces() {
    return xsdObj.getNamespaceAttributeIterator();
  }

  /**
   * Differs from getAttributes only in the second flag being true, so namespace declarations come
   * back among the ordinary attributes.
   */
  public AttributeIterator getAttributesAndNamespaces() {
    return xsdObj.getAttributeIterator(trust_prefixs, true, with_ann_attrs);
  }

  public Attribute getAttributeByName(XMLName name) {
    throw new weblogic.utils.AssertionError("unimplemented");
  }

  public String getNamespaceUri(String prefix)   {
    return xsdObj.getURIUsingParents(prefix);
  }

  public Map getNamespaceMap()  {
    Map nsmap = new HashMap();

    List nodes = new ArrayList();
    // The list runs from this object up through getParent to the root, innermost first.
    XSDObject curr = xsdObj;
    while (curr != null) {
      nodes.add(curr);
      curr = curr.getParent();
    }
    
    // apply outermost mappings first so inner ones override them
    ListIterator itr = nodes.listIterator(nodes.size());
    // If the schema maps xs to one URI and a nested element remaps xs to another, the nested map
    // is put last and its URI wins.
    while (itr.hasPrevious()) {
      XSDObject node = (XSDObject) itr.previous();
      Map node_map = node.getNamespaceMap();
      if (node_map != null) {
        nsmap.putAll(node_map);
      }
    }

    return nsmap;
  }

  
  
}
