package bradaza.base;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds one configuration instance per module class and configuration class.
 */
public class ConfManager {
  private static final Map<List<Class<?>>, Object> CONFIGS = new HashMap<List<Class<?>>, Object>();

  /**
   * Makes the configuration with its no-argument constructor on the first call, and returns that
   * same instance afterwards.
   */
  public static synchronized <T> T getConfig(Class<?> moduleClass, Class<T> confClass) throws Exception {
    List<Class<?>> key = Arrays.<Class<?>>asList(moduleClass, confClass);
    Object conf = CONFIGS.get(key);
    if (conf == null) {
      conf = confClass.getDeclaredConstructor().newInstance();
      CONFIGS.put(key, conf);
    }
    return confClass.cast(conf);
  }
}
