package bradaza.base.metadata;

import java.util.ArrayList;
import java.util.List;

/**
 * A module of a system and its services.
 */
public class ModuleDefine {
  private final String name;
  private final List<ServiceDefine> serviceDefines = new ArrayList<ServiceDefine>();

  public ModuleDefine(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public List<ServiceDefine> getServiceDefines() {
    return serviceDefines;
  }

  /**
   * Finds the service by its name, the key that the module page links with; null when none has it.
   */
  public ServiceDefine getService(String name) {
    for (ServiceDefine serviceDefine : serviceDefines) {
      if (serviceDefine.getName().equals(name)) {
        return serviceDefine;
      }
    }
    return null;
  }
}
