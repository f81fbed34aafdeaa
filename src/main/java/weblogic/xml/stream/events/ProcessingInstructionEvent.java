/*
 * A processing instruction event with no name, holding its target and data; toString prints "null"
 * when the data is missing.
 */
package weblogic.xml.stream.events;

public class ProcessingInstructionEvent extends ElementEvent {
  private final String target;
  private final String data;

  public ProcessingInstructionEvent(String target, String data) {
    super(PROCESSING_INSTRUCTION, null);
    this.target = target;
    this.data = data;
  }

  public String getTarget() {
    return target;
  }

  /** may be null */
  public String getData() {
    return data;
  }

  public String toString() {
    return getTypeAsString() + " " + target + " " + data;
  }
}
