package weblogic.xml.schema.model;

import weblogic.xml.stream.XMLEvent;

/**
 * A parsed schema document: its schema and the document-level events around it.
 */
public class SchemaDocument {
  private final XMLEvent startDocument;
  private final XMLEvent initialProcessingInstruction;
  private final XSDSchema schema;
  private final XMLEvent endDocument;

  /**
   * Every event is stored as given; none is checked here, and any may be null.
   */
  public SchemaDocument(XMLEvent start_document, XMLEvent initial_pi, XSDSchema schema,
                        XMLEvent end_document) {
    this.startDocument = start_document;
    this.initialProcessingInstruction = initial_pi;
    this.schema = schema;
    this.endDocument = end_document;
  }

  public XMLEvent getStartDocument() {
    return startDocument;
  }

  /** the first processing instruction before the schema element; may be null */
  public XMLEvent getInitialProcessingInstruction() {
    return initialProcessingInstruction;
  }

  public XSDSchema getSchema() {
    return schema;
  }

  public XMLEvent getEndDocument() {
    return endDocument;
  }
}
