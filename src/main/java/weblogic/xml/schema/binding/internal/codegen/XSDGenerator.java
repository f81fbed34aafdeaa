package weblogic.xml.schema.binding.internal.codegen;

import java.util.Iterator;
import java.util.List;

import weblogic.xml.schema.binding.BindingConfiguration;
import weblogic.xml.schema.binding.BindingException;
import weblogic.xml.schema.binding.internal.SchemaUtil;
import weblogic.xml.schema.model.SchemaTypes;
import weblogic.xml.schema.model.XSDComplexContent;
import weblogic.xml.schema.model.XSDComplexType;
import weblogic.xml.schema.model.XSDElement;
import weblogic.xml.schema.model.XSDException;
import weblogic.xml.schema.model.XSDExtension;
import weblogic.xml.schema.model.XSDImport;
import weblogic.xml.schema.model.XSDModelGroup;
import weblogic.xml.schema.model.XSDSchema;
import weblogic.xml.schema.model.util.SchemaMap;
import weblogic.xml.stream.XMLName;

/**
 * Writes schema types for the descriptors JavaInspector makes, each into the schema of its
 * namespace (made when the map has none): a bean becomes a complex type with a sequence of its
 * properties, extending its super type's; an array or a collection, a sequence of repeated
 * items. A fallback type is referred to as xsd:anyType.
 */
class XSDGenerator {
  private final BindingConfiguration conf;

  XSDGenerator(BindingConfiguration conf) {
    this.conf = conf;
  }

  /**
   * Adds one complex type per descriptor, in list order, creating target schemas as needed.
   */
  void createTypes(SchemaMap schemas, List descriptors) throws BindingException {
    Iterator itr = descriptors.iterator();
    while (itr.hasNext()) {
      BeanDescriptor bd = (BeanDescriptor) itr.next();
      // These descriptors get no type of their own; a fallback is referred to as xsd:anyType
      // wherever it is used.
      if (bd.isInMap() || bd.isFallback()) {
        continue;
      }
      XSDSchema s = getSchema(schemas, bd.getXmlName().getNamespaceUri());
      XSDComplexType t = new XSDComplexType();
      t.setName(bd.getXmlName().getLocalName());
      XSDModelGroup seq = new XSDModelGroup(XSDModelGroup.SEQUENCE);
      // Without a super type the sequence sits directly in the type; otherwise it goes inside
      // complexContent/extension, with the super type as base.
      if (bd.getSuperType() == null) {
        t.addChild(seq);
      } else {
        XSDComplexContent cc = new XSDComplexContent();
        XSDExtension ext = new XSDExtension();
        ext.setAttributeValue("base", refer(schemas, s, bd.getSuperType()));
        ext.addChild(seq);
        cc.addChild(ext);
        t.addChild(cc);
      }
      for (Iterator pitr = bd.getProperties(); pitr.hasNext(); ) {
        BeanProperty bp = (BeanProperty) pitr.next();
        XSDElement e = new XSDElement();
        e.setName(bp.getXmlName().getLocalName());
        e.setAttributeValue("type", refer(schemas, s, bp.getType()));
        // Both bounds default to 1 in XML Schema, so they are written only when they differ; a
        // maxOccurs of Long.MAX_VALUE is written as "unbounded", 5 as "5".
        if (bp.getMinOccurs() != 1) {
          e.setAttributeValue("minOccurs", Long.toString(bp.getMinOccurs()));
        }
        if (bp.getMaxOccurs() != 1) {
          e.setAttributeValue("maxOccurs", bp.getMaxOccurs() == Long.MAX_VALUE ? "unbounded"
                              : Long.toString(bp.getMaxOccurs()));
        }
        seq.addChild(e);
      }
      s.addType(t);
    }
  }

  /** adds a global element of the descriptor's type */
  void addGlobalElement(SchemaMap schemas, XMLName name, BeanDescriptor bd)
    throws BindingException
  {
    XSDSchema s = getSchema(schemas, name.getNamespaceUri());
    XSDElement e = new XSDElement();
    e.setName(name.getLocalName());
    e.setAttributeValue("type", refer(schemas, s, bd));
    s.addElement(e);
  }

  private XSDSchema getSchema(SchemaMap schemas, String namespace) throws BindingException {
    XSDSchema s = schemas.getSchema(namespace);
    if (s == null) {
      s = SchemaUtil.createNewSchema(conf, namespace);
      schemas.addSchema(s);
    }
    return s;
  }

  /**
   * The name of the descriptor's type as s refers to it. A type of another namespace gets a
   * prefix and an import in s, and its schema is set as imported.
   */
  private XMLName refer(SchemaMap schemas, XSDSchema s, BeanDescriptor bd)
    throws BindingException
  {
    XMLName name = bd.isFallback() ? SchemaTypes.XSD_ANY_TYPE_ENAME : bd.getXmlName();
    String ns = name.getNamespaceUri();
    // No import is needed for a name without a namespace, one in s's own namespace, one in the XML
    // Schema namespace, or one already imported.
    if (ns == null || ns.equals(s.getTargetNamespace())
        || ns.equals(SchemaTypes.XSD_ANY_TYPE_ENAME.getNamespaceUri()) || s.findImport(ns) != null) {
      return name;
    }
    XSDImport imp = new XSDImport();
    imp.setAttributeValue("namespace", ns);
    // The prefix is numbered by the current size of the namespace map: with two mappings already
    // present, the new one is "ns2".
    s.addNamespace("ns" + s.getNamespaceMap().size(), ns);
    try {
      s.addInclusion(imp);
    } catch (XSDException e) {
      throw new BindingException("schema error", e);
    }
    // getSchema creates the other namespace's schema when the map has none, so the import always
    // has a target schema.
    s.setImportedSchema(getSchema(schemas, ns));
    return name;
  }
}
