/*
 * Builds the example metadata tree from the actions up, then adds the finished product to the
 * shared ApiMetadataCache so the pages can find it. The user service gets three actions: userGet
 * version 1 (GET), userGet version 2 (POST, served by userGetV2) and userList version 1. The role
 * service and the order module are registered empty. The main method registers first and then
 * starts the documentation server.
 */
package bradaza.example;

import javax.servlet.http.HttpServletRequest;

import bradaza.api.ApiDocApplication;
import bradaza.api.ApiMetadataCache;
import bradaza.base.metadata.ActionDefine;
import bradaza.base.metadata.ModuleDefine;
import bradaza.base.metadata.ProductDefine;
import bradaza.base.metadata.ServiceDefine;
import bradaza.base.metadata.SystemDefine;

import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Registers the example API, product "demo", system "shop", module "account", service "user",
 * and serves its documentation, from /doc/api/demo/shop on.
 */
public class ExampleApplication {

  public static void register() throws Exception {
    ServiceDefine service = new ServiceDefine("user", "user");
    // getMethod looks each method up by its exact parameter types and throws if the signature in
    // UserService changes, which is why register declares Exception.
    service.getActionDefines().add(new ActionDefine("userGet", 1, RequestMethod.GET,
        UserService.class.getMethod("userGet", HttpServletRequest.class, UserService.UserQuery.class)));
    service.getActionDefines().add(new ActionDefine("userGet", 2, RequestMethod.POST,
        UserService.class.getMethod("userGetV2", HttpServletRequest.class, UserService.UserQuery.class)));
    service.getActionDefines().add(new ActionDefine("userList", 1, RequestMethod.GET,
        UserService.class.getMethod("userList", HttpServletRequest.class)));

    ModuleDefine module = new ModuleDefine("account");
    module.getServiceDefines().add(service);
    module.getServiceDefines().add(new ServiceDefine("role", "role"));
    SystemDefine system = new SystemDefine("shop");
    system.getModuleDefines().add(module);
    system.getModuleDefines().add(new ModuleDefine("order"));
    ProductDefine product = new ProductDefine("demo");
    product.getSystemDefines().add(system);
    // The product is added only after its whole tree is built; each call adds another "demo"
    // product, and the cache's name lookups return the first.
    ApiMetadataCache.getInstance().getProductDefines().add(product);
  }

  public static void main(String[] args) throws Exception {
    // Registers before the server starts, so the data is in place before the first page request.
    register();
    ApiDocApplication.main(args);
  }
}
