${generator_package_decl}

/**
 * Generated bean class.
 */
public ${class_modifiers} class ${generator_impl} ${extends_line} ${implements_line} {
${each_property}${do_choice_block}
  public ${generator_impl}() {
  }
${do_typed_ctor}
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof ${generator_impl})) {
      return false;
    }
${super_equals}    ${generator_impl} other = (${generator_impl}) obj;
${equals_parts}${do_choice_equals_part}    return true;
  }

  public int hashCode() {
    int result = 17;
${super_hash_part}${hash_parts}${do_choice_hash_part}    return result;
  }

  public String toString() {
    StringBuffer buf = new StringBuffer("${generator_impl}[");
${to_string_parts}    return buf.append(" ]").toString();
  }
}
#rule property
  ${static_default_value}
  private ${prop_type} ${prop_name}${initial_value};
${do_isset}
  public ${prop_type} ${prop_getter}() {
    return ${prop_name};
  }

  public void ${prop_setter}(${prop_type} v) {
    ${do_unset_vals}${prop_name} = v;
${do_set_isset_flag}  }
#end
#rule field_property
  ${static_default_value}
  public ${prop_type} ${prop_name}${initial_value};
${do_isset}
#end
#rule basic_prop_isset
  private boolean __isSet_${prop_name} = false;

  public boolean isSet${prop_cap_name}() {
    return __isSet_${prop_name};
  }
#end
#rule set_isset_flag
    __isSet_${prop_name} = true;
#end
#rule choice_isset
  public boolean isSet${prop_cap_name}() {
    return __currChoice == ${curr_choice_idx};
  }
#end
#rule choice_stuff

  private int __currChoice = -1;

  private void unsetChoiceContent() {
${unset_choice_content_impl}  }

  /** the value of the member of the choice that is set */
  public Object getChoiceContent() {
    switch (__currChoice) {
${get_choice_content_cases}    }
    throw new IllegalStateException("no value has been set");
  }
#end
#rule typed_ctor

  public ${generator_impl}(${ctor_args}) {
${ctor_impl}  }
#end
#rule prop_ctor_arg
${prop_type} p_${prop_name}
#end
#rule prop_ctor_body
    ${prop_name} = p_${prop_name};
${do_set_isset_flag}
#end
#rule super_equals_line
    if (!super.equals(obj)) {
      return false;
    }
#end
#rule super_hash_line
    result = 37 * result + super.hashCode();
#end
#rule property_primitive_equals
    if (${prop_name} != other.${prop_name}) {
      return false;
    }
#end
#rule property_array_equals
    if (!java.util.Objects.deepEquals(${prop_name}, other.${prop_name})) {
      return false;
    }
#end
#rule property_object_equals
    if (!java.util.Objects.equals(${prop_name}, other.${prop_name})) {
      return false;
    }
#end
#rule choice_equals_part
    if (__currChoice != other.__currChoice
        || (__currChoice >= 0 && !java.util.Objects.deepEquals(getChoiceContent(), other.getChoiceContent()))) {
      return false;
    }
#end
#rule property_hash
    result = 37 * result + ${prop_hash_mutation};
#end
#rule choice_hash_part
    result = 37 * result + (__currChoice < 0 ? 0 : java.util.Arrays.deepHashCode(new Object[] {getChoiceContent()}));
#end
#rule property_tostring
    buf.append(" ${prop_name}=").append(${prop_getter_parend});
#end
#rule property_array_tostring
    buf.append(" ${prop_name}=").append(java.util.Arrays.deepToString(new Object[] {${prop_getter_parend}}));
#end
#rule choice_property_tostring
    if (__currChoice == ${curr_choice_idx}) {
      buf.append(" ${prop_name}=").append(${prop_getter_parend});
    }
#end
#rule choice_property_array_tostring
    if (__currChoice == ${curr_choice_idx}) {
      buf.append(" ${prop_name}=").append(java.util.Arrays.deepToString(new Object[] {${prop_getter_parend}}));
    }
#end
