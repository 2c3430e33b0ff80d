/*
 * Renders the page of one service by resolving it step by step through the product, system and
 * module definitions. It then lists the service's actions as links to their action pages, each
 * with its description beside it. Each link ends in the service-action-vN form that the controller
 * splits back into service, action and version.
 */
package bradaza.api.doc.logic;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import bradaza.api.ApiMetadataCache;
import bradaza.api.doc.util.RenderUtils;
import bradaza.base.BaseModule;
import bradaza.base.ConfManager;
import bradaza.base.conf.BaseUrlConf;
import bradaza.base.metadata.ActionDefine;
import bradaza.base.metadata.ModuleDefine;
import bradaza.base.metadata.ProductDefine;
import bradaza.base.metadata.ServiceDefine;
import bradaza.base.metadata.SystemDefine;

import org.springframework.web.util.HtmlUtils;

public class RenderForService {

  public static void render(String product, String system, String module, String service,
                            HttpServletRequest request, HttpServletResponse response) throws Exception {
    ProductDefine productDefine = ApiMetadataCache.getInstance().getProduct(product);
    SystemDefine systemDefine = productDefine == null ? null : productDefine.getSystem(system);
    ModuleDefine moduleDefine = systemDefine == null ? null : systemDefine.getModule(module);
    // The service name comes from the first part of the URL's last segment.
    ServiceDefine serviceDefine = moduleDefine == null ? null : moduleDefine.getService(service);

    // A missing product, system, module or service all end in a null service.
    if (serviceDefine == null) {
      // A missing service reports the same text as a missing module.
      RenderUtils.render(response, "<b>module not found</b>");
    } else {
      List<ActionDefine> actionDefineList = serviceDefine.getActionDefines();

      // The lookups above used the raw names; from here on only the escaped forms are placed in
      // the markup.
      product = HtmlUtils.htmlEscape(product);
      system = HtmlUtils.htmlEscape(system);
      module = HtmlUtils.htmlEscape(module);
      // 基本配置信息
      BaseUrlConf globalConf = ConfManager.getConfig(BaseModule.class, BaseUrlConf.class);

      StringBuilder builder = new StringBuilder();
      builder.append("<html>");
      builder.append("<head>");
      RenderUtils.renderCss(builder);
      builder.append("</head>");
      builder.append("<body>");
      {
        builder.append("<h1>");
        {
          builder.append(String.format("<a href=\"%s\">", String.format("/doc/api/%s/%s", product, system)));
          builder.append(String.format("%s-%s", product, system));
          builder.append("</a>");
          builder.append("/");
          builder.append(String.format("<a href=\"%s\">", String.format("/doc/api/%s/%s/%s", product, system, module)));
          builder.append(module);
          builder.append("</a>");
          builder.append("/");
          builder.append("<a href=\"#\">");
          builder.append(serviceDefine.getName());
          builder.append("</a>");
        }
        builder.append("</h1>");

        builder.append("<ul>");
        // Each listed ActionDefine gets its own link carrying its version. The controller can
        // therefore route straight to that exact version rather than falling back to version 1.
        for (ActionDefine actionDefine : actionDefineList) {
          builder.append("<li>");
          {
            builder.append(String.format("<a href=\"%s\">", String.format("/doc/api/%s/%s/%s/%s-%s-v%d",
                product, system, module, serviceDefine.getName(), actionDefine.getName(), actionDefine.getVersion())));
            builder.append(actionDefine.getName());
            builder.append("</a>");

            builder.append("<div>");
            // The description is taken from the action's Java method through RenderUtils, the same
            // source the action page uses for its description section.
            builder.append(RenderUtils.getDescription(actionDefine.getMethod()));
            builder.append("</div>");
          }
          builder.append("</li>");
        }
        builder.append("</ul>");
      }
      builder.append("</body>");
      builder.append("</html>");
      RenderUtils.render(response, builder);
    }

  }
}
