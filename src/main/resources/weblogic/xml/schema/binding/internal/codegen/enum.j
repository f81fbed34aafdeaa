${generator_package_decl}

/**
 * Generated enumeration class.
 */
public class ${generator_impl} implements java.io.Serializable {
  private final ${base_type} __value;
${map_decl}
${do_parts}${map_build}
  protected ${generator_impl}(${base_type} value) {
    __value = value;
  }

  public ${base_type} getValue() {
    return __value;
  }

  /**
   * @throws IllegalArgumentException for a value that is not one of the enumeration
   */
  public static ${full_class_name} fromValue(${base_type} value) {
${from_base_value_body}  }

  /**
   * @throws IllegalArgumentException for a value that is not one of the enumeration
   */
  public static ${full_class_name} fromString(java.lang.String value) {
${from_string_value_body}  }

  private static java.lang.String invalidValueMsg(java.lang.String value) {
    return "not a value of ${generator_impl}: " + value;
  }

${do_equals}
  public int hashCode() {
    int result = 17;
${hash_parts}    return result;
  }

  public java.lang.String toString() {
    return java.lang.String.valueOf(__value);
  }
}
#rule do_map_decl
  private static final java.util.Map __valmap = new java.util.HashMap();
#end
#rule do_map_build
  static {
${map_entries}  }

  /** the values read by fromValue: the map the constants were put in */
  private static final java.util.Map _valueMap = __valmap;
#end
#rule prim_equals
  public boolean equals(Object obj) {
    return obj instanceof ${generator_impl} && ((${generator_impl}) obj).__value == __value;
  }
#end
#rule obj_equals
  public boolean equals(Object obj) {
    return obj instanceof ${generator_impl} && ((${generator_impl}) obj).__value.equals(__value);
  }
#end
#rule property_hash
    result = 37 * result + ${prop_hash_mutation};
#end
