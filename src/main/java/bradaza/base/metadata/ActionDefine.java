package bradaza.base.metadata;

import java.lang.reflect.Method;

import org.springframework.web.bind.annotation.RequestMethod;

/**
 * One version of an action: how it is called and the Java method that serves it.
 */
public class ActionDefine {
  private final String name;
  private final int version;
  private final RequestMethod actionMethod;
  private final Method method;

  public ActionDefine(String name, int version, RequestMethod actionMethod, Method method) {
    this.name = name;
    this.version = version;
    this.actionMethod = actionMethod;
    this.method = method;
  }

  public String getName() {
    return name;
  }

  public int getVersion() {
    return version;
  }

  public RequestMethod getActionMethod() {
    return actionMethod;
  }

  public Method getMethod() {
    return method;
  }
}
