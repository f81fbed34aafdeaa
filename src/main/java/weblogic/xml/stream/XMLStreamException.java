/*
 * A checked exception for failures while reading or writing XML event streams, with an optional
 * cause.
 */
package weblogic.xml.stream;

public class XMLStreamException extends Exception {
  public XMLStreamException(String msg) {
    super(msg);
  }

  public XMLStreamException(String msg, Throwable cause) {
    super(msg, cause);
  }
}
