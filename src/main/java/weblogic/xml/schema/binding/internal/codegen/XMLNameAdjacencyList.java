package weblogic.xml.schema.binding.internal.codegen;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import weblogic.xml.stream.XMLName;

/**
 * A directed graph of XMLNames.
 */
class XMLNameAdjacencyList {
  /**
   * Each vertex maps to its own list of targets, created on the first edge that leaves it.
   */
  private final Map edges = new HashMap();   // XMLName -> List of XMLName

  /** adds an edge from one name to another */
  void put(XMLName from, XMLName to) {
    List l = (List) edges.get(from);
    if (l == null) {
      l = new ArrayList();
      edges.put(from, l);
    }
    // Duplicates are kept: an edge put twice is listed twice.
    l.add(to);
  }

  /** the names the edges from x lead to; empty, never null, when there are none */
  Collection getVertices(XMLName x) {
    List l = (List) edges.get(x);
    // The live list is returned, so changing it changes the graph; only the empty case is
    // immutable.
    return l == null ? Collections.EMPTY_LIST : l;
  }
}
