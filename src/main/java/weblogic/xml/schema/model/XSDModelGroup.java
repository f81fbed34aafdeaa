package weblogic.xml.schema.model;

import java.util.List;

/**
 * A sequence, choice or all compositor. Type codes: 5 sequence, 15 choice, 16 all.
 */
public class XSDModelGroup extends XSDObject implements XSDParticle {
  public static final String SEQUENCE = "sequence";
  public static final String CHOICE = "choice";
  public static final String ALL = "all";

  /** compositor is SEQUENCE, CHOICE or ALL */
  public XSDModelGroup(String compositor) {
    // Any compositor other than sequence or choice, null included, gets code 16, the code of all.
    super(SEQUENCE.equals(compositor) ? 5 : CHOICE.equals(compositor) ? 15 : 16, compositor);
  }

  /** the particles: elements, groups, group references and wildcards, in document order */
  public List getContentModel() {
    // Only particle children are listed, so an annotation is left out.
    return findChildren(XSDParticle.class);
  }
}
