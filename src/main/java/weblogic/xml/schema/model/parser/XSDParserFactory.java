/*
 * Hands out a new XSDParser on each call, since the parser's constructor is package-private.
 */
package weblogic.xml.schema.model.parser;

public class XSDParserFactory {
  public static XSDParserFactory newInstance() {
    return new XSDParserFactory();
  }

  public XSDParser createXSDParser() {
    return new XSDParser();
  }
}
