/*
 * Renders the top-level page for a product and system, listing that system's modules from the
 * metadata cache as links to the module pages. An empty module list replaces the whole page with a
 * message that no modules were found.
 */
package bradaza.api.doc.logic;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import bradaza.api.ApiMetadataCache;
import bradaza.api.doc.util.RenderUtils;
import bradaza.base.metadata.ModuleDefine;

import org.springframework.web.util.HtmlUtils;

/**
 * 输出系统接口列表
 */
public class RenderForSystem {

  public static void render(String product, String system, HttpServletRequest request, HttpServletResponse response) throws Exception {
    List<ModuleDefine> moduleDefines = ApiMetadataCache.getInstance().listModules(product, system);
    // Only an empty list takes this branch, and the message is written without the shared CSS or
    // the html and body skeleton.
    if (moduleDefines.isEmpty()) {
      RenderUtils.render(response, new StringBuilder("<b>未发现任何模块</b>"));
    } else {
      // The escaped product and system are used in the heading and links, while module names from
      // the metadata are appended as they are.
      product = HtmlUtils.htmlEscape(product);
      system = HtmlUtils.htmlEscape(system);

      StringBuilder builder = new StringBuilder();
      builder.append("<html>");
      builder.append("<head>");
      RenderUtils.renderCss(builder);
      builder.append("</head>");
      builder.append("<body>");
      {
        builder.append("<h1>");
        {
          builder.append("<a href=\"#\">");
          builder.append(String.format("%s-%s", product, system));
          builder.append("</a>");
        }
        builder.append("</h1>");

        builder.append("<ul>");
        for (ModuleDefine moduleDefine : moduleDefines) {
          builder.append("<li>");
          {
            // The link has three segments, matching the controller's module route, so following it
            // leads to that module's service list.
            builder.append(String.format("<a href=\"%s\">", String.format("/doc/api/%s/%s/%s", product, system, moduleDefine.getName())));
            builder.append(moduleDefine.getName());
            builder.append("</a>");

            builder.append("<div>");
            builder.append(moduleDefine.getName());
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
