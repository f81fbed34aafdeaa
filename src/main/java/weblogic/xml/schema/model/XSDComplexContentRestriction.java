package weblogic.xml.schema.model;

/**
 * A restriction in complex content.
 */
public class XSDComplexContentRestriction extends XSDRestriction {
}
