package bradaza.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import bradaza.base.metadata.ModuleDefine;
import bradaza.base.metadata.ProductDefine;
import bradaza.base.metadata.SystemDefine;

/**
 * The one shared store of the API metadata that callers register and the documentation pages read.
 */
public class ApiMetadataCache {
  private static final ApiMetadataCache INSTANCE = new ApiMetadataCache();

  private final List<ProductDefine> productDefines = new ArrayList<ProductDefine>();

  public static ApiMetadataCache getInstance() {
    return INSTANCE;
  }

  /**
   * The registered products; a caller registers its API by adding to this list.
   */
  public List<ProductDefine> getProductDefines() {
    return productDefines;
  }

  /**
   * Returns null when no product has that name.
   */
  public ProductDefine getProduct(String product) {
    for (ProductDefine productDefine : productDefines) {
      if (productDefine.getName().equals(product)) {
        return productDefine;
      }
    }
    return null;
  }

  /**
   * Returns null when the product, the system or the module is unknown.
   */
  public ModuleDefine getModule(String product, String system, String module) {
    SystemDefine systemDefine = getSystem(product, system);
    return systemDefine == null ? null : systemDefine.getModule(module);
  }

  /**
   * The system's modules; an empty list when the product or the system is unknown.
   */
  public List<ModuleDefine> listModules(String product, String system) {
    SystemDefine systemDefine = getSystem(product, system);
    return systemDefine == null ? Collections.<ModuleDefine>emptyList() : systemDefine.getModuleDefines();
  }

  private SystemDefine getSystem(String product, String system) {
    ProductDefine productDefine = getProduct(product);
    return productDefine == null ? null : productDefine.getSystem(system);
  }
}
