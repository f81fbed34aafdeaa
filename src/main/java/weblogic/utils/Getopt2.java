package weblogic.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Command-line flags and options. A flag is "-name"; an option is "-name value". Only names that
 * were set before grab are known to it; any other "-name" is a bad option.
 */
public class Getopt2 {
  private final Map flags = new HashMap();
  private final Map options = new HashMap();

  public void setFlag(String name, boolean value) {
    flags.put(name, Boolean.valueOf(value));
  }

  public boolean getBooleanOption(String name) {
    // A flag never registered or never given reads as false.
    return Boolean.TRUE.equals(flags.get(name));
  }

  public void setOption(String name, String value) {
    options.put(name, value);
  }

  /** null when the option was not given */
  public String getOption(String name) {
    return (String) options.get(name);
  }

  /**
   * Reads the arguments; arguments that do not start with '-' are left alone.
   * @throws IllegalArgumentException for an unknown option or an option without its value
   */
  public void grab(String[] args) {
    for (int i = 0; i < args.length; i++) {
      // Plain arguments such as file names are skipped; with option d registered, "-d out x.xsd"
      // sets d to "out".
      if (!args[i].startsWith("-")) {
        continue;
      }
      String name = args[i].substring(1);
      // A name registered as both a flag and an option is treated as a flag.
      if (flags.containsKey(name)) {
        setFlag(name, true);
      } else if (options.containsKey(name) && i + 1 < args.length) {
        // The next argument is taken as the value even when it starts with '-'.
        setOption(name, args[++i]);
      } else {
        throw new IllegalArgumentException("bad option: " + args[i]);
      }
    }
  }
}
