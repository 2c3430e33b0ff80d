/*
 * Serves the API documentation pages by mapping GET requests under /doc/api to one static render
 * method for each depth of the product/system/module path. Each handler only passes on its path
 * variables. The deepest route's last segment holds either a plain service name or a
 * service-action-version triple, and it is split here to choose between the service page and the
 * action page.
 */
package bradaza.api.doc;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import bradaza.api.doc.logic.RenderForAction;
import bradaza.api.doc.logic.RenderForModule;
import bradaza.api.doc.logic.RenderForService;
import bradaza.api.doc.logic.RenderForSystem;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Controller
@RequestMapping("/")
public class ApiDocController {

  @RequestMapping(value = "/doc/api/{product}/{system}", method = RequestMethod.GET)
  public void docForSystem(@PathVariable("product") String product, @PathVariable("system") String system,
                           HttpServletRequest request, HttpServletResponse response)
      throws Exception {
    RenderForSystem.render(product, system, request, response);
  }

  @RequestMapping(value = "/doc/api/{product}/{system}/{module}", method = RequestMethod.GET)
  public void docForModule(@PathVariable("product") String product, @PathVariable("system") String system,
                            @PathVariable("module") String module, HttpServletRequest request, HttpServletResponse response)
      throws Exception {
    RenderForModule.render(product, system, module, request, response);
  }

  /**
   * The regex keeps the last segment free of dots, so a value containing a dot does not match this
   * mapping.
   */
  @RequestMapping(value = "/doc/api/{product}/{system}/{module}/{service:[^\\.]+}", method = RequestMethod.GET)
  public void docForServiceOrAction(@PathVariable("product") String product, @PathVariable("system") String system,
                                    @PathVariable("module") String module, @PathVariable("service") String service,
                                    HttpServletRequest request, HttpServletResponse response)
      throws Exception {
    // Splitting on hyphens turns "user" into one part, "user-getInfo" into two and
    // "user-getInfo-v2" into three. A service or action name containing a hyphen would therefore
    // be split as well.
    String[] serviceArr = service.split("-");
    if (serviceArr.length == 1) {
      // 显示service接口
      RenderForService.render(product, system, module, serviceArr[0], request, response);
    } else if (serviceArr.length == 2) {
      // 显示action接口
      service = serviceArr[0];
      String action = serviceArr[1];
      // When no version part is given, the action is looked up as version 1.
      int version = 1;
      RenderForAction.render(product, system, module, service, action, version, request, response);
    } else {
      // 显示action接口
      service = serviceArr[0];
      String action = serviceArr[1];
      // For three or more parts, the first character of the third part is dropped, so "v2" gives
      // 2. Any parts after the third are ignored. A remainder that is not numeric throws
      // NumberFormatException out of the handler.
      int version = Integer.parseInt(serviceArr[2].substring(1));
      RenderForAction.render(product, system, module, service, action, version, request, response);
    }
  }
}
