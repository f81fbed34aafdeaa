/*
 * Serializes a schema model to an XML output stream. outputXSDObject recurses through the object
 * tree, emitting an XSDStartElement, then either an annotation's stored events or each child in
 * turn, then an XSDEndElement, so the events nest. The SchemaDocument overload and writeSchema
 * frame that tree with a start-document event, an optional leading processing instruction and an
 * end-document event. Both flags are read as each start element is built, so they must be set
 * before output begins. main reads a schema file, parses it and writes it back out.
 */
package weblogic.xml.schema.model.writer.internal;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.InputSource;

import weblogic.utils.Debug;
import weblogic.xml.babel.stream.XMLDataWriter;
import weblogic.xml.babel.stream.XMLInputStreamBase;
import weblogic.xml.babel.stream.XMLOutputStreamBase;
import weblogic.xml.babel.stream.XMLWriter;
import weblogic.xml.schema.model.SchemaDocument;
import weblogic.xml.schema.model.XSDAnnotationInfo;
import weblogic.xml.schema.model.XSDException;
import weblogic.xml.schema.model.XSDObject;
import weblogic.xml.schema.model.XSDObjectIterator;
import weblogic.xml.schema.model.XSDSchema;
import weblogic.xml.schema.model.parser.XSDParser;
import weblogic.xml.schema.model.parser.XSDParserFactory;
import weblogic.xml.schema.model.writer.XSDWriter;
import weblogic.xml.stream.XMLEvent;
import weblogic.xml.stream.XMLOutputStream;
import weblogic.xml.stream.XMLStreamException;

/**
 * Writes an XSD schema model out as a stream of XML events.<br>
 *
 *
 */
public final class XSDWriterBase  implements XSDWriter
{
  private boolean writeAnnotationAttributes = true;
  private boolean trustPrefixs = true;

  private static final boolean unbuffered = false;
  private static final boolean DEBUG = false;

  XSDWriterBase() {
  }

  /*
   * If this flag is false, then the attributes on an
   * XSDAnnotationInfo, if they exist, will be ignored and NOT written
   * out.
   */
  public boolean getWriteAnnotationAttributes()
  {
      return writeAnnotationAttributes;
  }
  public void setWriteAnnotationAttributes(boolean v)
  {
      writeAnnotationAttributes = v;
  }

  public boolean getTrustPrefixs()
  {
      return trustPrefixs;
  }
  /**
   * The value becomes each new XSDStartElement's prefix-trust flag, which it passes to the
   * object's attribute iterators.
   */
  public void setTrustPrefixs(boolean v)
  {
      trustPrefixs = v;
  }

  /*
   * API
   */
  public void outputSchema(XMLOutputStream ostream, XSDSchema schema)
    throws XMLStreamException
  {
    outputXSDObject(ostream, schema);
  }

  /*
   * API
   */
  public void outputSchema(XMLOutputStream ostream, SchemaDocument sdoc)
    throws XMLStreamException
  {
    // Events go out in document order: start document, the processing instruction only when one
    // was parsed, the schema tree, then end document.
    outputElement(sdoc.getStartDocument(), ostream);
    XMLEvent pi = sdoc.getInitialProcessingInstruction();
    if (pi != null) {
      outputElement(pi, ostream);
    }
    outputSchema(ostream, sdoc.getSchema());
    outputElement(sdoc.getEndDocument(), ostream);
  }
 

  public static void main(String[] args) throws Exception
  {
    FileReader in = new FileReader(args[0]);
    Writer out = null;

    // A second argument names an output file; without one, output goes to standard output through
    // an auto-flushing PrintWriter.
    if (args.length > 1) {
      out = new FileWriter(args[1]);
    } else {
      out = new PrintWriter(System.out, true);
    }


    // The whole file is read into memory one character at a time and closed, and parsing then
    // reads from a StringReader over that text.
    StringBuffer file_buf = new StringBuffer(4096);
    int c = 0;
    while ((c = in.read()) >= 0) {
      file_buf.append((char) c);
    }
    in.close();
    String file_as_string = file_buf.toString();
    StringReader rdr = new StringReader(file_as_string);

    XSDWriterBase prgm = new XSDWriterBase();
    try {
      prgm.parseAndWrite(rdr, out);
    } finally {
      out.close();
    }
    
  }

  private void parseAndWrite(Reader rdr, Writer writer)
    throws XMLStreamException,
          XSDException
  {
    XSDParser sr = XSDParserFactory.newInstance().createXSDParser();
    InputSource is = new InputSource(rdr);
    XMLInputStreamBase root = new XMLInputStreamBase();
    root.open(is);

    SchemaDocument sdoc = sr.parseSchema(root);

    writeSchema(sdoc, writer);
  }

  private void writeSpeedTest(SchemaDocument sdoc)
      throws XMLStreamException, IOException {
    final int trials = 10000;

    System.out.println("============== BEGIN speed test ==============");
    long before_millis = System.currentTimeMillis();
    for (int i=0;i<trials;i++) {
      // Each trial opens and closes a fresh writer to the null device, so the timing covers
      // serialization plus the open and close; 5000 milliseconds over 10000 trials prints 0.5.
      Writer null_writer = new FileWriter("/dev/null");
      writeSchema(sdoc, null_writer);
      null_writer.close();
    }
    long after_millis = System.currentTimeMillis();
    System.out.println("============== END   speed test ==============");

    long diff = after_millis - before_millis;
    System.out.println("milliseconds: " + diff + " trials: " + trials);
    System.out.println("milliseconds PER iteration: " + 
                       (double)diff/(double)trials);


    
  }

  private void writeSchema(SchemaDocument sdoc, Writer       writer)
    throws XMLStreamException
  {

    XMLWriter debugWriter = XMLDataWriter.getDebugWriter(writer);
    debugWriter.setNormalizeWhiteSpace(false);
    XMLOutputStream output = new XMLOutputStreamBase(debugWriter);

    // this is the START document JUNK
    XMLEvent start = sdoc.getStartDocument();
    if (start != null) {
      outputElement(start, output);
    }
    XMLEvent pi = sdoc.getInitialProcessingInstruction();
    if (pi != null) {
      outputElement(pi, output);
    }
    outputSchema(output, sdoc.getSchema());
    outputElement(sdoc.getEndDocument(), output);
    // The flush pushes buffered output through to the writer, which is left open for the caller to
    // close.
    output.flush();
  }

  private void outputElement(XMLEvent e, XMLOutputStream output)
    throws XMLStreamException
  {
    output.add(e);
  }

  private void outputXSDObject(XMLOutputStream ostream, XSDObject xobj)
    throws XMLStreamException
  {
    Debug.assertion(xobj != null);
    XSDStartElement se = new XSDStartElement(xobj,trustPrefixs,writeAnnotationAttributes);
    outputElement(se, ostream);

    // Annotation content is replayed from the events saved for it, not built from child objects,
    // and is not recursed into.
    if (xobj instanceof XSDAnnotationInfo) {
      List els = ((XSDAnnotationInfo) xobj).getStreamElements();
      Iterator itr = els.iterator();
      while (itr.hasNext()) {
        XMLEvent e = (XMLEvent) itr.next();
        outputElement(e, ostream);
      }
    } else {
      // Children are fetched with true, unlike the dumper's false, and each is written completely
      // before the next starts.
      XSDObjectIterator itr = xobj.getChildren(true);
      if (itr != null) {
        while (itr.hasNext()) {
          XSDObject c = itr.next();
          outputXSDObject(ostream, c);
        }
      }
    }
    // The end element always follows the content, so a schema holding one element emits start
    // schema, start element, end element, end schema.
    outputElement(new XSDEndElement(xobj), ostream);
  }
}
