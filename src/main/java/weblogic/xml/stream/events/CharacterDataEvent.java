package weblogic.xml.stream.events;

/**
 * Character data, or a comment.
 */
public class CharacterDataEvent extends ElementEvent {
  private final String content;

  /** type is CHARACTER_DATA or COMMENT */
  public CharacterDataEvent(int type, String content) {
    // No name; toString shows the type and the content.
    super(type, null);
    this.content = content;
  }

  public String getContent() {
    return content;
  }

  public String toString() {
    return getTypeAsString() + " " + content;
  }
}
