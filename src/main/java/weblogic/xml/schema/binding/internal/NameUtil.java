package weblogic.xml.schema.binding.internal;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import weblogic.xml.schema.binding.BindingConfiguration;
import weblogic.xml.stream.XMLName;

/**
 * Conversions between XML names and Java names.
 */
public final class NameUtil {
  /**
   * Includes the literals true, false and null, which cannot be identifiers either.
   */
  private static final Set KEYWORDS = new HashSet(Arrays.asList(new String[] {
    "abstract", "assert", "boolean", "break", "byte", "case", "catch", "char", "class", "const",
    "continue", "default", "do", "double", "else", "enum", "extends", "final", "finally",
    "float", "for", "goto", "if", "implements", "import", "instanceof", "int", "interface",
    "long", "native", "new", "package", "private", "protected", "public", "return", "short",
    "static", "strictfp", "super", "switch", "synchronized", "this", "throw", "throws",
    "transient", "try", "void", "volatile", "while", "true", "false", "null"}));

  private NameUtil() {}

  /** true for a legal Java identifier that is not a keyword or literal */
  public static boolean isValidJavaIdentifer(String s) {
    if (s == null || s.length() == 0 || KEYWORDS.contains(s)
        || !Character.isJavaIdentifierStart(s.charAt(0))) {
      return false;
    }
    for (int i = 1; i < s.length(); i++) {
      if (!Character.isJavaIdentifierPart(s.charAt(i))) {
        return false;
      }
    }
    return true;
  }

  /**
   * The words of an XML name joined, each after the first upper-cased: characters that cannot be
   * in an identifier separate words, as in "purchase-order.v2" to "purchaseOrderV2".
   */
  private static String joinWords(String xml_name) {
    StringBuffer buf = new StringBuffer(xml_name.length());
    boolean upcase = false;
    for (int i = 0; i < xml_name.length(); i++) {
      char c = xml_name.charAt(i);
      if (!Character.isJavaIdentifierPart(c)) {
        // Separators before the first word add nothing; after a word they upper-case the next
        // character, so "-a--b" gives "aB".
        upcase = buf.length() > 0;
      } else {
        buf.append(upcase ? Character.toUpperCase(c) : c);
        upcase = false;
      }
    }
    // An empty name gives "_" and one starting with a digit, as "2nd", gives "_2nd".
    if (buf.length() == 0 || !Character.isJavaIdentifierStart(buf.charAt(0))) {
      buf.insert(0, '_');
    }
    return buf.toString();
  }

  /** the Java class name for an XML local name, e.g. "purchase-order" to "PurchaseOrder" */
  public static String getClassName(String xml_name) {
    return upcaseFirstLetter(joinWords(xml_name));
  }

  /** the Java property name for an XML local name, e.g. "Order-Id" to "orderId" */
  public static String getPropertyName(String xml_name) {
    String s = joinWords(xml_name);
    // joinWords never returns an empty string, so charAt(0) always exists.
    s = Character.toLowerCase(s.charAt(0)) + s.substring(1);
    // Only the property needs this: "class" becomes "_class", while "Class" is no keyword.
    return KEYWORDS.contains(s) ? "_" + s : s;
  }

  /**
   * The Java package for a namespace URI: the host name reversed, without "www", then the path,
   * as in "http://www.example.com/a/b" to "com.example.a.b" and "urn:example:order" to
   * "example.order". Each part is made a lower-case identifier. A namespace of
   * getNamespaceFromPackage gives its package back.
   */
  public static String getPackageName(String uri) {
    if (uri.startsWith("java:")) {
      // A "java:" namespace is one that getNamespaceFromPackage made: "java:com.foo" gives
      // "com.foo", "java:default" the default package.
      return "java:default".equals(uri) ? "" : uri.substring(5);
    }
    String s = uri;
    int idx = s.indexOf("://");
    String[] host = new String[0];
    // idx > 0: a scheme must come before "://". Without one and without "urn:", the whole string
    // is split as a path.
    if (idx > 0) {
      s = s.substring(idx + 3);
      int slash = s.indexOf('/');
      String h = slash < 0 ? s : s.substring(0, slash);
      s = slash < 0 ? "" : s.substring(slash + 1);
      host = h.replaceFirst(":\\d+$", "").replaceFirst("^www\\.", "").split("\\.");
    } else if (s.startsWith("urn:")) {
      s = s.substring(4);
    }
    StringBuffer buf = new StringBuffer();
    for (int i = host.length - 1; i >= 0; i--) {
      appendPart(buf, host[i]);
    }
    // Doubled or trailing separators give empty parts, which appendPart skips.
    String[] parts = s.split("[/:]");
    for (int i = 0; i < parts.length; i++) {
      appendPart(buf, parts[i]);
    }
    return buf.toString();
  }

  private static void appendPart(StringBuffer buf, String part) {
    if (part.length() == 0) {
      return;
    }
    // Lower-cased after joining words, so "Order-Id" becomes "orderid".
    String p = joinWords(part).toLowerCase();
    // A keyword part such as "int" becomes "_int".
    if (KEYWORDS.contains(p)) {
      p = "_" + p;
    }
    buf.append(buf.length() == 0 ? "" : ".").append(p);
  }

  /** the fully qualified Java class name for an XML type name */
  public static String getClassNameFromXMLName(XMLName name) {
    String uri = name.getNamespaceUri();
    String cls = getClassName(name.getLocalName());
    // A name without namespace gives a class in the default package.
    String pkg = uri == null ? "" : getPackageName(uri);
    return pkg.length() == 0 ? cls : pkg + "." + cls;
  }

  /**
   * The target namespace of a class: "java:" and its package (that of the component class for
   * an array); "java:default" for primitives and the default package.
   */
  public static String getNamespaceFromPackage(Class c, BindingConfiguration conf) {
    Class component = c;
    // The array's component decides: int[][] gives "java:default", String[] gives
    // "java:java.lang".
    while (component.isArray()) {
      component = component.getComponentType();
    }
    String pkg = component.isPrimitive() ? null : getPackageNameFromClass(component.getName());
    return "java:" + (pkg == null ? "default" : pkg);
  }

  /** the package part of a class name; null for the default package */
  public static String getPackageNameFromClass(String class_name) {
    int idx = class_name.lastIndexOf('.');
    return idx < 0 ? null : class_name.substring(0, idx);
  }

  /** the class name without its package */
  public static String getRootClassNameFromClass(String class_name) {
    // lastIndexOf gives -1 for the default package, so the whole name comes back; "a.B$C" gives
    // "B$C".
    return class_name.substring(class_name.lastIndexOf('.') + 1);
  }

  public static String upcaseFirstLetter(String s) {
    return s.length() == 0 ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1);
  }
}
