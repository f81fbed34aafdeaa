${generator_package_decl}

/**
 * Generated bean interface.
 */
public interface ${interface_name} ${extends_interface} {
${each_property}}
#rule property
  ${prop_type} ${prop_getter}();

  void ${prop_setter}(${prop_type} v);

#end
