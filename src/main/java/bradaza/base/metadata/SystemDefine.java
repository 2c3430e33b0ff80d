package bradaza.base.metadata;

import java.util.ArrayList;
import java.util.List;

/**
 * A system of a product and its modules.
 */
public class SystemDefine {
  private final String name;
  private final List<ModuleDefine> moduleDefines = new ArrayList<ModuleDefine>();

  public SystemDefine(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public List<ModuleDefine> getModuleDefines() {
    return moduleDefines;
  }

  /**
   * Returns null when no module has that name.
   */
  public ModuleDefine getModule(String name) {
    for (ModuleDefine moduleDefine : moduleDefines) {
      if (moduleDefine.getName().equals(name)) {
        return moduleDefine;
      }
    }
    return null;
  }
}
