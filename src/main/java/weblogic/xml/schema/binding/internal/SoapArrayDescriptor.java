package weblogic.xml.schema.binding.internal;

import weblogic.xml.schema.model.ExpName;
import weblogic.xml.stream.XMLName;

/**
 * An arrayType value of SOAP 1.1 encoding, such as "xsd:string[][,]": the type of the items
 * (xsd:string), the ranks of the array types between ([] gives one rank of 1) and the size group
 * of the outer array ([,]: two dimensions).
 * <p>
 * The sizes hold one entry per dimension, -1 for an unknown size, except that a size group
 * without any size is held as one -1 per comma: "[]" gives no entries, "[,]" one.
 */
public class SoapArrayDescriptor {
  private XMLName arrayTypeName;
  private final int[] arrayTypeRanks;
  private int[] arraySizes;

  public SoapArrayDescriptor(XMLName array_type_name, int[] ranks, int[] sizes) {
    this.arrayTypeName = array_type_name;
    this.arrayTypeRanks = ranks;
    this.arraySizes = sizes;
  }

  public SoapArrayDescriptor(SoapArrayDescriptor d) {
    // Both arrays are copied, so changing the copy's ranks or sizes leaves d as it was; the name
    // is shared.
    this(d.arrayTypeName, (int[]) d.arrayTypeRanks.clone(), (int[]) d.arraySizes.clone());
  }

  /**
   * Parses an arrayType value; the name of the item type keeps its prefix and has no namespace.
   * @throws IllegalArgumentException for a value without a size group
   */
  public static SoapArrayDescriptor createFromXML(String value) {
    String v = value.trim();
    int idx = v.indexOf('[');
    // idx <= 0 rejects a value that begins with '[' as well as one with none.
    if (idx <= 0 || !v.endsWith("]")) {
      throw new IllegalArgumentException("not an arrayType value: \"" + value + "\"");
    }
    String qname = v.substring(0, idx);
    int colon = qname.indexOf(':');
    // Without a colon, substring(0) keeps the whole name and the prefix is null.
    XMLName name = new ExpName(null, qname.substring(colon + 1),
                               colon < 0 ? null : qname.substring(0, colon));
    // For "xsd:string[][,][3]" the text between is "][,][3", which splits into "", "," and "3":
    // ranks {1, 2}, sizes {3}.
    String[] groups = v.substring(idx + 1, v.length() - 1).split("\\]\\[", -1);
    int[] ranks = new int[groups.length - 1];
    for (int i = 0; i < ranks.length; i++) {
      // The rank is one more than the commas: "" gives 1, "," gives 2.
      ranks[i] = groups[i].length() + 1;
    }
    String[] sizes = groups[groups.length - 1].split(",", -1);
    // A group of only commas and blanks keeps one -1 per comma. A group with some sizes needs all
    // of them: "[2,]" throws NumberFormatException.
    boolean unknown = groups[groups.length - 1].trim().replace(",", "").length() == 0;
    int[] array_sizes = new int[unknown ? sizes.length - 1 : sizes.length];
    for (int i = 0; i < array_sizes.length; i++) {
      array_sizes[i] = unknown ? -1 : Integer.parseInt(sizes[i].trim());
    }
    return new SoapArrayDescriptor(name, ranks, array_sizes);
  }

  /** the value as written in an arrayType attribute */
  public String toXML() {
    StringBuffer buf = new StringBuffer(arrayTypeName.getQualifiedName());
    for (int i = 0; i < arrayTypeRanks.length; i++) {
      buf.append('[');
      for (int j = 1; j < arrayTypeRanks[i]; j++) {
        buf.append(',');
      }
      buf.append(']');
    }
    // An empty sizes array counts as unknown and is written "[]".
    boolean unknown = true;
    for (int i = 0; i < arraySizes.length; i++) {
      unknown &= arraySizes[i] < 0;
    }
    buf.append('[');
    for (int i = 0; i < arraySizes.length; i++) {
      // One comma per entry, so {-1} is written "[,]", which createFromXML reads back as {-1}.
      if (unknown) {
        buf.append(',');
      } else {
        // A -1 among known sizes is written as an empty slot, as in "[2,]".
        buf.append(i > 0 ? "," : "").append(arraySizes[i] < 0 ? "" : "" + arraySizes[i]);
      }
    }
    return buf.append(']').toString();
  }

  public XMLName getArrayTypeName() {
    return arrayTypeName;
  }

  public void setArrayTypeName(XMLName v) {
    arrayTypeName = v;
  }

  public int[] getArrayTypeRanks() {
    return arrayTypeRanks;
  }

  public int[] getArraySizes() {
    return arraySizes;
  }

  public void setArraySizes(int[] v) {
    arraySizes = v;
  }
}
