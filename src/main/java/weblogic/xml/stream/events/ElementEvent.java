/*
 * A base event that holds only a type code and an optional name. getTypeAsString maps the XMLEvent
 * codes to their constant names, and toString appends the qualified name when one is set.
 */
package weblogic.xml.stream.events;

import weblogic.xml.stream.Location;
import weblogic.xml.stream.XMLEvent;
import weblogic.xml.stream.XMLName;

/**
 * An event with a type and an optional name; subclasses add what their kind of event carries.
 */
public class ElementEvent implements XMLEvent {
  private int type;
  private XMLName name;

  /**
   * Leaves type 0 and name null; getTypeAsString reports type 0 as UNKNOWN.
   */
  public ElementEvent() {
  }

  public ElementEvent(int type, XMLName name) {
    this.type = type;
    this.name = name;
  }

  public int getType() {
    return type;
  }

  public String getTypeAsString() {
    switch (getType()) {
      case START_ELEMENT: return "START_ELEMENT";
      case END_ELEMENT: return "END_ELEMENT";
      case PROCESSING_INSTRUCTION: return "PROCESSING_INSTRUCTION";
      case CHARACTER_DATA: return "CHARACTER_DATA";
      case COMMENT: return "COMMENT";
      case START_DOCUMENT: return "START_DOCUMENT";
      case END_DOCUMENT: return "END_DOCUMENT";
      default: return "UNKNOWN";
    }
  }

  public XMLName getName() {
    return name;
  }

  public boolean hasName() {
    return getName() != null;
  }

  /**
   * No position is tracked, so this returns null for every event of this class.
   */
  public Location getLocation() {
    return null;
  }

  public String toString() {
    return getTypeAsString() + (hasName() ? " " + getName().getQualifiedName() : "");
  }
}
