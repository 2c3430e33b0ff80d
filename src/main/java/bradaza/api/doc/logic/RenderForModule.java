/*
 * Renders the index page of one module. The module is fetched from the metadata cache in a single
 * lookup, and its services are listed as links to their service pages. A header links back to the
 * system page.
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
import bradaza.base.metadata.ModuleDefine;
import bradaza.base.metadata.ServiceDefine;

import org.springframework.web.util.HtmlUtils;

public class RenderForModule {

  public static void render(String product, String system, String module,
                            HttpServletRequest request, HttpServletResponse response)
      throws Exception {
    ModuleDefine moduleDefine = ApiMetadataCache.getInstance().getModule(product, system, module);
    // When the lookup returns null, only the not-found message is written and no page skeleton is
    // built.
    if (moduleDefine == null) {
      RenderUtils.render(response, new StringBuilder("<b>module not found</b>"));
    } else {
      // 基本配置信息
      BaseUrlConf globalConf = ConfManager.getConfig(BaseModule.class, BaseUrlConf.class);
      List<ServiceDefine> serviceDefines = moduleDefine.getServiceDefines();

      // Escaping follows the lookup, so the cache is queried with the raw names and only the
      // escaped values go into links and text.
      product = HtmlUtils.htmlEscape(product);
      system = HtmlUtils.htmlEscape(system);
      module = HtmlUtils.htmlEscape(module);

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
          builder.append("<a href=\"#\">");
          builder.append(module);
          builder.append("</a>");
        }
        builder.append("</h1>");

        builder.append("<ul>");
        // Each service becomes a link to /doc/api/product/system/module/service, followed by a div
        // that repeats the service name. An empty service list yields an empty ul.
        for (ServiceDefine serviceDefine : serviceDefines) {
          builder.append("<li>");
          {
            builder.append(String.format("<a href=\"%s\">",
                String.format("/doc/api/%s/%s/%s/%s", product, system, module, serviceDefine.getName())));
            builder.append(serviceDefine.getName());
            builder.append("</a>");

            builder.append("<div>");
            builder.append(serviceDefine.getName());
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
