/*
 * Generates the facet-checking statements for a validate method body, one call to a FacetUtils
 * check method on __typed_obj for each facet a bean descriptor carries. bd.getFacets() is read as
 * a list with fixed slots: 1 to 3 hold length facets, 6 whitespace, 7 to 10 bounds, 11 total
 * digits and 12 fraction digits. Each handler skips an empty slot. Bounds for BigInteger and
 * BigDecimal types become static fields appended to the caller's statics_buf, while primitive
 * bounds are inlined as literals.
 */
package weblogic.xml.schema.binding.internal.codegen;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Locale;

import weblogic.utils.Debug;
import weblogic.utils.PlatformConstants;
import weblogic.utils.compiler.CodeGenerationException;
import weblogic.xml.schema.binding.FacetUtils;
import weblogic.xml.schema.binding.internal.NameUtil;
import weblogic.xml.schema.model.WhitespaceFacetType;
import weblogic.xml.schema.model.XSDFacet;
import weblogic.xml.schema.model.XSDFractionDigitsFacet;
import weblogic.xml.schema.model.XSDLengthFacet;
import weblogic.xml.schema.model.XSDMaxExclusiveFacet;
import weblogic.xml.schema.model.XSDMaxInclusiveFacet;
import weblogic.xml.schema.model.XSDMaxLengthFacet;
import weblogic.xml.schema.model.XSDMinExclusiveFacet;
import weblogic.xml.schema.model.XSDMinInclusiveFacet;
import weblogic.xml.schema.model.XSDMinLengthFacet;
import weblogic.xml.schema.model.XSDTotalDigitsFacet;
import weblogic.xml.schema.model.XSDWhitespaceFacet;

/**
 * This is a collection of utility methods associated with code creation
 * for Facet validations.
 *
 */
public final class FacetGeneratorUtils implements PlatformConstants {
  //======================================================================
  // VARIABLES
  //======================================================================
  private static final String FACET_UTILS_CLASS = FacetUtils.class.getName();


  //======================================================================
  // METHODS
  //======================================================================
  static public String validate_body(StringBuffer statics_buf, BeanDescriptor bd) 
      throws CodeGenerationException {
     // statics_buf must be given even when no BigInteger or BigDecimal bound will be written,
     // because the static field declarations are collected there.
     Debug.assertion(statics_buf!=null);
     if (!bd.hasFacets()) {
       return "//no facets for this type";
     }
     String java_class  = bd.getJavaName();
     Debug.assertion(java_class!=null);
     StringBuffer buf = new StringBuffer(256);

     ArrayList facets = bd.getFacets();
     Debug.assertion(facets!=null);

     // facets are looked up by their fixed index in the list
     if (String.class.getName().equals(java_class)) {
       // Only String types get length checks; each cast expects its slot to hold that facet class,
       // or be null, and fails with ClassCastException otherwise.
       handleLengthFacet     (buf, (XSDLengthFacet)     facets.get(1));
       handleMinLengthFacet  (buf, (XSDMinLengthFacet)  facets.get(2));
       handleMaxLengthFacet  (buf, (XSDMaxLengthFacet)  facets.get(3));
     }
     // A String is neither primitive nor BigInteger or BigDecimal, so the length and numeric
     // branches never both run.
     if (isNumeric(bd)) {
       // The bound checks are emitted in this order: max-exclusive, max-inclusive, min-exclusive,
       // min-inclusive.
       handleNumericComparisonFacet(buf,statics_buf,java_class, (XSDMaxExclusiveFacet) facets.get(8));
       handleNumericComparisonFacet(buf,statics_buf,java_class, (XSDMaxInclusiveFacet) facets.get(7));
       handleNumericComparisonFacet(buf,statics_buf,java_class, (XSDMinExclusiveFacet) facets.get(9));
       handleNumericComparisonFacet(buf,statics_buf,java_class, (XSDMinInclusiveFacet) facets.get(10));
       // Total digits is not checked for float and double; fraction digits is checked only for
       // BigDecimal.
       if ((!float.class.getName().equals(java_class)) &&
           (!double.class.getName().equals(java_class))){
         handleTotalDigitsFacet   (buf,(XSDTotalDigitsFacet)  facets.get(11));
       }
       if ("java.math.BigDecimal".equals(java_class)) {
         handleFractionDigitsFacet(buf,(XSDFractionDigitsFacet)facets.get(12));
       }
     }
     return buf.toString();
  }

  private static boolean isNumeric(BeanDescriptor bd) {
     // Every primitive counts as numeric; object types qualify only as BigInteger or BigDecimal.
     if (bd.isPrimitive()) {
        return true;
     }
     String java_class  = bd.getJavaName();
     Debug.assertion(java_class!=null);
     if (java.math.BigInteger.class.getName().equals(java_class)) {
        return true;
     }
     try {
        if (java.math.BigDecimal.class.getName().equals(java_class)) {
           return true;
        }
     } catch (Exception never_gonna_happen) {}
     return false;
  }

  protected static void handleNumericComparisonFacet(
        StringBuffer buf,StringBuffer statics_buf,String java_class,XSDFacet facet) {
    if (facet == null) {
       return;
    }
    final String IND = "    ";
    String facet_str = facet.getFacetTypeString();
    String in  = null;
    String bound = null;

    if (java.math.BigInteger.class.getName().equals(java_class)) {
      // Each field is named "__" plus the facet type string, so the four bounds get distinct
      // fields; parsing with BigInteger rejects a non-integer bound with NumberFormatException and
      // normalizes it, e.g. "007" becomes "7".
      String static_var = "__" + facet_str;
      in = "(__typed_obj)";
      String static_decl = 
         "  private static final " + java_class + " " + static_var + " = " + EOL +
         IND + "new java.math.BigInteger(" + 
         HelperGeneratorBase.quote(new java.math.BigInteger(facet.getValue()).toString()) +
         ");";
      bound = static_var;
      statics_buf.append(static_decl+EOL);
    } else
    if (java.math.BigDecimal.class.getName().equals(java_class)) {
      String static_var = "__" + facet_str;
      in = "(__typed_obj)";
      String static_decl = 
         "  private static final " + java_class + " " + static_var + " = " + EOL +
         IND + "new java.math.BigDecimal(" + 
         HelperGeneratorBase.quote(new java.math.BigDecimal(facet.getValue()).toString()) +
         ");";
      bound = static_var;
      statics_buf.append(static_decl+EOL);
    } else {
      if (float.class.getName().equals(java_class)) {
        in = "__typed_obj.floatValue()";
        // The bound goes through Float, so "2.5" is emitted as the literal 2.5f.
        bound = (new Float(facet.getValue()).toString()) + "f";
      } else
      if (double.class.getName().equals(java_class)) {
        in = "__typed_obj.doubleValue()";
        bound = new Double(facet.getValue()).toString();
      } else {
        String wrapper = BeanCodecGenerator.getWrapperClass(java_class);
        Debug.assertion(wrapper!=null);
        in = "__typed_obj." + java_class + "Value()";
        // The bound is parsed as a long, so a fractional value such as "1.5" throws
        // NumberFormatException; "10" becomes 10L for long and 10 for int, short or byte.
        bound = new Long(facet.getValue()).toString();
        if ("long".equals(java_class))
          bound = bound+"L";
      }
    }
     // E.g. a maxInclusive facet of 10 on int, if its type string is maxInclusive, gives
     // FacetUtils.checkMaxInclusiveFacet(__typed_obj.intValue(),10); with the class name fully
     // qualified.
     String check_method = "check" + NameUtil.upcaseFirstLetter(facet_str) + "Facet";
     buf.append(IND + FACET_UTILS_CLASS + '.' + check_method + 
                "(" + in + "," + bound + ");" + EOL);
  }

  private static void handleFractionDigitsFacet(StringBuffer buf, XSDFractionDigitsFacet facet) {
    if (facet == null) {
      return;
    }
    // The digit count is emitted as a long literal, e.g. 2 gives
    // checkFractionDigitsFacet(__typed_obj,2L);.
    long digits = facet.getNumericValue().longValue();
    final String IND = "    ";
    buf.append(IND + FACET_UTILS_CLASS + '.' + "checkFractionDigitsFacet" +
               "(__typed_obj," + digits + "L" + ");" + EOL);
  }

  private static void handleTotalDigitsFacet(StringBuffer buf, XSDTotalDigitsFacet facet) {
    if (facet == null) {
      return;
    }
    long digits = facet.getNumericValue().longValue();
    final String IND = "    ";
    buf.append(IND + FACET_UTILS_CLASS + '.' + "checkTotalDigitsFacet" +
               "(__typed_obj," + digits + "L" + ");" + EOL);
  }
  private static void handleLengthFacet(StringBuffer buf, XSDLengthFacet length_facet) {
    if (length_facet == null) {
      return;
    }
    // E.g. a length of 5 gives checkLengthFacet(__typed_obj,5L);, and the min and max length
    // handlers below follow the same pattern.
    long len = length_facet.getNumericValue().longValue();
    final String IND = "    ";
    buf.append(IND + FACET_UTILS_CLASS + '.' + "checkLengthFacet" +
               "(__typed_obj," + len + "L" + ");" + EOL);
  }

  private static void handleMinLengthFacet(StringBuffer buf, XSDMinLengthFacet facet) {
    if (facet == null) {
      return;
    }
    long len = facet.getNumericValue().longValue();
    final String IND = "    ";
    buf.append(IND + FACET_UTILS_CLASS + '.' + "checkMinLengthFacet" +
               "(__typed_obj," + len + "L" + ");" + EOL);
  }

  private static void handleMaxLengthFacet(StringBuffer buf, XSDMaxLengthFacet facet) {
    if (facet == null) {
      return;
    }
    long len = facet.getNumericValue().longValue();
    final String IND = "    ";
    buf.append(IND + FACET_UTILS_CLASS + '.' + "checkMaxLengthFacet" +
               "(__typed_obj," + len + "L" + ");" + EOL);
  }
  //======================================================================
  // HELPER METHODS
  //======================================================================
  public static String whitespace_facet_string(
     BeanDescriptor bd) throws CodeGenerationException {
    ArrayList facets = bd.getFacets();
    // Slot 6 must hold a whitespace facet here, because no null check is made before reading its
    // type.
    XSDWhitespaceFacet wsf = (XSDWhitespaceFacet) facets.get(6);
    WhitespaceFacetType ws = wsf.getWhitespaceFacetType();
   
    // Uppercasing with Locale.ENGLISH keeps the constant name the same under any default locale,
    // e.g. collapse gives WhitespaceFacetType.COLLAPSE.
    return WhitespaceFacetType.class.getName() + "." + 
     ws.toString().toUpperCase(Locale.ENGLISH);

  }
}
