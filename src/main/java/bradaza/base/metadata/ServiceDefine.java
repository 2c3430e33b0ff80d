package bradaza.base.metadata;

import java.util.ArrayList;
import java.util.List;

/**
 * A service of a module and its actions, every version of each. The verb is the front of the
 * callable path that its action names begin with.
 */
public class ServiceDefine {
  private final String name;
  private final String verb;
  private final List<ActionDefine> actionDefines = new ArrayList<ActionDefine>();

  public ServiceDefine(String name, String verb) {
    this.name = name;
    this.verb = verb;
  }

  public String getName() {
    return name;
  }

  public String getVerb() {
    return verb;
  }

  public List<ActionDefine> getActionDefines() {
    return actionDefines;
  }

  /**
   * Returns null when no action has that name and version.
   */
  public ActionDefine getAction(String name, int version) {
    for (ActionDefine actionDefine : actionDefines) {
      if (actionDefine.getName().equals(name) && actionDefine.getVersion() == version) {
        return actionDefine;
      }
    }
    return null;
  }
}
