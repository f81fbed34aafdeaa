package weblogic.xml.schema.binding;

/**
 * Carries the TypeMapping in which a codec finds the codecs of the types it holds.
 */
public class SerializationContext {
  private final TypeMapping typeMapping;

  /**
   * type_mapping is held as given, so later changes to it show through.
   */
  public SerializationContext(TypeMapping type_mapping) {
    this.typeMapping = type_mapping;
  }

  public TypeMapping getTypeMapping() {
    return typeMapping;
  }
}
