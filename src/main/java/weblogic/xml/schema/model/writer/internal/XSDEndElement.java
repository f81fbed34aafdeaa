package weblogic.xml.schema.model.writer.internal;

import weblogic.xml.schema.model.XSDObject;
import weblogic.xml.stream.events.ElementEvent;

/**
 * EndElement for an XSDObject; its name is the one XSDStartElement gives the object.
 */
class XSDEndElement extends ElementEvent {
  XSDEndElement(XSDObject o) {
    // Named from the object as the start element is, so the pair match.
    super(END_ELEMENT, o.getXMLElementName());
  }
}
