package weblogic.xml.schema.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A documentation or appinfo element. Its content is kept as the raw XML events found between its
 * start and end tags, and is written back exactly as stored.
 */
public class XSDAnnotationInfo extends XSDObject {
  public static final String DOCUMENTATION = "documentation";
  public static final String APPINFO = "appinfo";

  private List streamElements = new ArrayList();

  /** kind is DOCUMENTATION or APPINFO */
  public XSDAnnotationInfo(String kind) {
    // Any kind other than DOCUMENTATION gets the appinfo code, but the kind string is still used
    // as the element name.
    super(DOCUMENTATION.equals(kind) ? 13 : 14, kind);
  }

  /** the live list of weblogic.xml.stream.XMLEvents of the content */
  public List getStreamElements() {
    return streamElements;
  }

  public Object clone() {
    XSDAnnotationInfo o = (XSDAnnotationInfo) super.clone();
    // The clone gets its own list, so adding events to one does not change the other; the events
    // themselves are shared.
    o.streamElements = new ArrayList(streamElements);
    return o;
  }
}
