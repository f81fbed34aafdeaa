/*
 * Prints a parsed XSD schema model as an indented text tree for debugging. main parses each schema
 * file named on the command line into a fresh XSDSchema with auto-resolve turned on. dumpSchema
 * then hands the root to walkType, which recurses depth first through each object's annotation and
 * then its other children, printing one line per object. Separate helpers print the raw event
 * stream, or time repeated parses of one input.
 */
package weblogic.xml.schema.model.util;

import java.io.FileReader;
import java.io.PrintStream;
import java.io.Reader;

import org.xml.sax.InputSource;

import weblogic.utils.Debug;
import weblogic.xml.babel.stream.XMLInputStreamBase;
import weblogic.xml.schema.model.ContentType;
import weblogic.xml.schema.model.XSDAnnotation;
import weblogic.xml.schema.model.XSDAnyType;
import weblogic.xml.schema.model.XSDBaseSimpleType;
import weblogic.xml.schema.model.XSDComplexType;
import weblogic.xml.schema.model.XSDElement;
import weblogic.xml.schema.model.XSDException;
import weblogic.xml.schema.model.XSDModelGroupDefn;
import weblogic.xml.schema.model.XSDNamedObject;
import weblogic.xml.schema.model.XSDObject;
import weblogic.xml.schema.model.XSDObjectIterator;
import weblogic.xml.schema.model.XSDSchema;
import weblogic.xml.schema.model.parser.XSDParser;
import weblogic.xml.schema.model.parser.XSDParserFactory;
import weblogic.xml.stream.Attribute;
import weblogic.xml.stream.AttributeIterator;
import weblogic.xml.stream.XMLEvent;
import weblogic.xml.stream.XMLName;

/**
 * basic stub for a utility class to dump XSDObject s. Usually used to
 * help debugging.<br>
 * 
 *
 */
public final class XSDGenericDumper
{

  /**
   * dumps the given schema to the given stream
   */
  public static void dumpSchema(XSDSchema schema, PrintStream out)
    throws XSDException
  {
    out.println("============== BEGIN schema ==============");
    walkType(schema, 0, out);
    out.println("============== END   schema ==============");
  }



  /**
   * Prints every raw event of the input, one line each with its event class name. Nothing is
   * built into a schema.
   */
  private static void dumpEvents(Reader rdr)
    throws Exception
  {
    InputSource is = new InputSource(rdr);
    XMLInputStreamBase root = new XMLInputStreamBase();
    root.open(is);

    while (root.hasNext()) {
      XMLEvent e = root.next();
      System.out.println("%% NEXT("  + e.getClass().getName() + "):" + e);
    }
  }

  private static void parseIt(Reader rdr)
    throws Exception
  {
    XSDParser sr = XSDParserFactory.newInstance().createXSDParser();
    InputSource is = new InputSource(rdr);
    XMLInputStreamBase root = new XMLInputStreamBase();
    root.open(is);

    XSDSchema s = new XSDSchema();

    sr.parseSchema(root, s);

    // Auto-resolve is switched on only after parsing and before the dump, which asks for resolved
    // objects such as base types and references.
    s.setAutoResolve(true);

    dumpSchema(s, System.out);

  }


  private static void parseSpeedTest(Reader rdr)
    throws Exception
  {
    // The parser is created once outside the loop, so only schema creation, stream setup and
    // parsing are timed; the last trial's schema is dumped after the clock stops.
    final int trials = 5000;
    XSDParser sr = XSDParserFactory.newInstance().createXSDParser();
    XSDSchema s = null;

    System.out.println("============== BEGIN speed test ==============");
    long before_millis = System.currentTimeMillis();
    for (int i=0;i<trials;i++) {
      s = new XSDSchema();

      // Every trial rewinds the same reader, so the reader must support reset as a StringReader
      // does; under the Reader contract a FileReader throws IOException here.
      rdr.reset();
      InputSource is = new InputSource(rdr);
      XMLInputStreamBase root = new XMLInputStreamBase();
      root.open(is);
      sr.parseSchema(root, s);
    }
    long after_millis = System.currentTimeMillis();
    System.out.println("============== END   speed test ==============");

    long diff = after_millis - before_millis;
    System.out.println("milliseconds: " + diff + " trials: " + trials);
    // Casting to double keeps the fraction: 2500 milliseconds over 5000 trials prints 0.5, not 0.
    System.out.println("milliseconds PER iteration: " + (double)diff/(double)trials);

    dumpSchema(s, System.out);

  }


  private static String attributeToString(Attribute att)
  {
    XMLName name = att.getName();
    String val = att.getValue();
    return " " + name.getQualifiedName() + "=\"" + val + "\"";
  }



  /**
   * Prints one line for o, then recurses into its annotation and children at one more level; depth
   * is a local copy, so the increment only reaches this call and its descendants. Called with 0,
   * the root prints one dash, its children two, theirs three. The assertion rejects a null object
   * before anything is printed.
   */
  public static void walkType(XSDObject o, int depth, PrintStream out)
    throws XSDException
  {
    Debug.assertion(o != null);
    depth++;

    // do depth
    for (int i = 0; i < depth; i++) {
      out.print("-");
    }

    // note the attributes
    StringBuffer buf = new StringBuffer();
    buf.append("ATTRIBUTES:");
    // Going by the writer's use of this call, the flags mean no prefix trust, no namespace
    // attributes, and annotation attributes included; each attribute gets a separator space plus
    // attributeToString's own leading space, so two spaces precede every name.
    AttributeIterator  aitr = o.getAttributeIterator(false, false, true);
    while (aitr.hasNext()) {
      buf.append(" ");
      Attribute att = aitr.next();
      buf.append(attributeToString(att));
    }



    String name = null;
    if (o instanceof XSDNamedObject) {
      XSDNamedObject no = (XSDNamedObject) o;
      name = no.getXMLName().toString();
    }
    ContentType content = null;
    String base_name = null;
    XSDAnyType base_type = null;
    XMLName prim_name = null;
    XSDBaseSimpleType prim_type = null;
    Boolean is_extension = null;
    if (o instanceof XSDAnyType) {
      XSDAnyType at = (XSDAnyType) o;
      base_type = at.getBaseTypeObject();

      if (base_type != null) {
        XMLName n = base_type.getXMLName();
        base_name = n.toString();
      } else {
        Debug.say("NULL BASE TYPE for " + o + " " + at.getXMLName());
      }

      // Simple types add their primitive ancestor, and complex types add their content type and
      // whether they derive by extension; for other objects these stay null and their fields are
      // omitted.
      if (at instanceof XSDBaseSimpleType) {
        prim_type = ((XSDBaseSimpleType)at) .getBasePrimitiveTypeObject();
        prim_name = prim_type.getXMLName();
      }
      if (at instanceof XSDComplexType) {
        XSDComplexType ct = (XSDComplexType) at;
        content = ct.getContentType();
        is_extension = ct.isExtension() ? Boolean.TRUE : Boolean.FALSE;
      }

    }

    String ref_name = null;
    String type_name = null;
    XSDElement ref_type = null;
    XSDAnyType type_type = null;
    if (o instanceof XSDElement) {
      XSDElement el = (XSDElement) o;
      // The referenced element is looked up only when a ref is present, while the type object is
      // read either way; each name is printed only when its object is non-null.
      if (el.getRef() != null) {
        ref_type = el.getRefObject();
      }
      type_type = el.getTypeObject();
      if (ref_type != null) {
        XMLName n = ref_type.getXMLName();
        ref_name = n.toString();
      }
      if (type_type != null) {
        XMLName n = type_type.getXMLName();
        type_name = n.toString();
      }
    }

    XSDModelGroupDefn mg_ref = null;
    String mg_ref_name = null;
    if (o instanceof XSDModelGroupDefn) {
      XSDModelGroupDefn mg = (XSDModelGroupDefn) o;
      if (mg.getRef() != null) {
        mg_ref = mg.getRefObject();
        XMLName mgn = mg_ref.getXMLName();
        mg_ref_name = mgn.toString();
      }
    }

    // Each optional field appears only when found above, so a plain object prints just XSDOBJ, the
    // object, a tab and the attribute list.
    out.println("XSDOBJ: "   + o +
                ((name != null) ? (" NAME=" + name) : "" ) +
                ((base_type != null) ? (" BASE_TYPE=" + base_name) : "" ) +
                ((prim_type != null) ? (" PRIM_TYPE=" + prim_name) : "" ) +
                ((ref_type != null) ? (" REF_TYPE=" + ref_name) : "" ) +
                ((mg_ref_name != null) ? (" REF_GROUP=" + mg_ref_name) : "" ) +
                ((type_type != null) ? (" TYPE_TYPE=" + type_name) : "" ) +
                ((content != null) ? (" CONTENT_TYPE=" + content) : "" ) +
                ((is_extension != null) ? (" IS_EXTENSION=" + is_extension) : "" ) +
                "\t" + buf
                );

    
    if (o instanceof XSDBaseSimpleType) {
      XSDBaseSimpleType bst = (XSDBaseSimpleType)o;
      // This check runs after the line is printed, so a simple type without a variety still
      // appears in the output just before the assertion fails.
      Debug.assertion(bst.getVariety() != null);
    }
    
    // annotation nodes
    XSDAnnotation ann = o.getAnnotation();
    if (ann != null) {
      walkType(ann, depth, out);
    }

    // non-annotation nodes
    XSDObjectIterator itr = o.getChildren(false);
    if (itr != null) {
      while (itr.hasNext()) {
        XSDObject c = itr.next();
        walkType(c, depth, out);
      }
    }
    depth--;
  }

  public static void main(String[] args) throws Exception
  {
    boolean just_dump_events = false;
    for (int i = 0; i < args.length; i++) {

      String schema_file = args[i];
      // Each file gets its own try-with-resources block, so it is closed after its dump; a failure
      // prints its stack trace and the loop moves on to the next file.
      try (FileReader in = new FileReader(schema_file)) {

        System.out.println("FILE: " + schema_file);
        parseIt(in);

      } catch (Exception e) {
        System.out.println("FAILURE for FILE: " + schema_file + " "   + e);
        e.printStackTrace();
      }
    }
  }
}
