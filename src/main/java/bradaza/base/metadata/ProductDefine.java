/*
 * Holds one product's name and its systems, which callers add directly through the list that
 * getSystemDefines returns.
 */
package bradaza.base.metadata;

import java.util.ArrayList;
import java.util.List;

/**
 * A product and its systems.
 */
public class ProductDefine {
  private final String name;
  private final List<SystemDefine> systemDefines = new ArrayList<SystemDefine>();

  public ProductDefine(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public List<SystemDefine> getSystemDefines() {
    return systemDefines;
  }

  /**
   * Returns null when no system has that name.
   */
  public SystemDefine getSystem(String name) {
    // Scans in the order systems were added, so if two share a name the first one added wins; a
    // null name never matches, because equals is called on the stored name.
    for (SystemDefine systemDefine : systemDefines) {
      if (systemDefine.getName().equals(name)) {
        return systemDefine;
      }
    }
    return null;
  }
}
