${generator_package_decl}

/**
 * Generated holder class.
 */
public final class ${class_name} {
  public ${object_type} value;

  public ${class_name}() {
  }

  public ${class_name}(${object_type} value) {
    this.value = value;
  }
}
