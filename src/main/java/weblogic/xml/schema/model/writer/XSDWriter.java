package weblogic.xml.schema.model.writer;

import weblogic.xml.schema.model.SchemaDocument;
import weblogic.xml.schema.model.XSDSchema;
import weblogic.xml.stream.XMLOutputStream;
import weblogic.xml.stream.XMLStreamException;

/**
 * Writes a schema model out as a stream of XML events.
 */
public interface XSDWriter {
  void outputSchema(XMLOutputStream ostream, XSDSchema schema) throws XMLStreamException;

  /**
   * sdoc holds the document-level events around the schema, as XSDParser.parseSchema builds it.
   */
  void outputSchema(XMLOutputStream ostream, SchemaDocument sdoc) throws XMLStreamException;
}
