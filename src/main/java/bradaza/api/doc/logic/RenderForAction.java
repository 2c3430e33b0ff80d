/*
 * Builds the documentation page for one versioned action. It resolves the product, system, module,
 * service and action through the metadata cache. It then appends a breadcrumb header, call method,
 * version, absolute call URL, description, request-field table and result-field table into one
 * StringBuilder, which is written to the response at the end. The field tables come from
 * reflection on the action's Java method, with ClassFieldRender walking the parameter and return
 * types.
 */
package bradaza.api.doc.logic;

import java.lang.reflect.Type;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import bradaza.api.ApiMetadataCache;
import bradaza.api.doc.util.ClassFieldRender;
import bradaza.api.doc.util.RenderUtils;
import bradaza.base.BaseModule;
import bradaza.base.ConfManager;
import bradaza.base.conf.BaseUrlConf;
import bradaza.base.metadata.ActionDefine;
import bradaza.base.metadata.ModuleDefine;
import bradaza.base.metadata.ProductDefine;
import bradaza.base.metadata.ServiceDefine;
import bradaza.base.metadata.SystemDefine;
import bradaza.base.util.UrlUtil;

import org.springframework.web.util.HtmlUtils;

public class RenderForAction {

  public static void render(String product, String system, String module, String service, String action, int version,
                            HttpServletRequest request, HttpServletResponse response)
      throws Exception {
    // Each level is looked up only when its parent was found, so a miss at any level leaves
    // actionDefine null. That case shows the not-found message instead of dereferencing null.
    ProductDefine productDefine = ApiMetadataCache.getInstance().getProduct(product);
    SystemDefine systemDefine = productDefine == null ? null : productDefine.getSystem(system);
    ModuleDefine moduleDefine = systemDefine == null ? null : systemDefine.getModule(module);
    ServiceDefine serviceDefine = moduleDefine == null ? null : moduleDefine.getService(service);
    ActionDefine actionDefine = serviceDefine == null ? null : serviceDefine.getAction(action, version);
    if (actionDefine == null) {
      RenderUtils.render(response, "<b>action not found</b>");
      return;
    }

    // Escaping happens after the lookups, so the metadata is matched on the raw path values and
    // only the escaped forms reach the markup.
    product = HtmlUtils.htmlEscape(product);
    system = HtmlUtils.htmlEscape(system);
    module = HtmlUtils.htmlEscape(module);

    // 基本配置信息
    BaseUrlConf globalConf = ConfManager.getConfig(BaseModule.class, BaseUrlConf.class);

    StringBuilder builder = new StringBuilder();
    builder.append("<html>");
    builder.append("<head>");
    RenderUtils.renderCss(builder);
    builder.append(String.format("<title>%s-%s-%s-%s-%s-v%d</title>", productDefine.getName(), systemDefine.getName(), moduleDefine.getName(),
        serviceDefine.getName(), actionDefine.getName(), actionDefine.getVersion()));
    builder.append("</head>");
    builder.append("<body>");
    {
      builder.append("<h1>");
      {
        // The breadcrumb links point to the same /doc/api paths the controller maps for the
        // system, module and service pages, while the action itself links to #.
        builder.append(String.format("<a href=\"%s\">", String.format("/doc/api/%s/%s", product, system)));
        builder.append(String.format("%s-%s", product, system));
        builder.append("</a>");
        builder.append("/");
        builder.append(String.format("<a href=\"%s\">", String.format("/doc/api/%s/%s/%s", product, system, module)));
        builder.append(module);
        builder.append("</a>");
        builder.append("/");
        builder.append(String.format("<a href=\"%s\">", String.format("/doc/api/%s/%s/%s/%s", product, system, module, serviceDefine.getName())));
        builder.append(serviceDefine.getName());
        builder.append("</a>");
        builder.append("/");
        builder.append("<a href=\"#\">");
        builder.append(actionDefine.getName());
        builder.append("</a>");
      }
      builder.append("</h1>");

      builder.append("<h3>调用方式</h3>");
      builder.append(actionDefine.getActionMethod().toString());
      builder.append("<h3>版本号</h3>");
      builder.append(String.format("V%d", actionDefine.getVersion()));
      builder.append("<h3>调用地址</h3>");
      // The call path drops as many leading characters from the action name as the service verb
      // has. For example, a three-letter verb with the action "getInfo" gives the segment "Info".
      // An action name shorter than the verb throws StringIndexOutOfBoundsException.
      builder.append(UrlUtil.getAbsoluteUrl(request, String.format("/api/%s/%s/%s/%s/%s/v%d",
          product, system, module, serviceDefine.getVerb(), actionDefine.getName().substring(serviceDefine.getVerb().length()),
          actionDefine.getVersion())));

      builder.append("<h3>描述</h3>");
      builder.append("<p>");
      builder.append(RenderUtils.getDescription(actionDefine.getMethod()));
      builder.append("</p>");

      Class<?>[] parameterClassList = actionDefine.getMethod().getParameterTypes();
      builder.append("<h3>参数</h3>");
      // The request table depends on the method's parameter count. One parameter shows none, two
      // document only the fields of the second parameter, and more than two show an error text.
      if (parameterClassList.length == 1) {
        builder.append("<p>none</p>");
      } else {
        if (parameterClassList.length > 2) {
          builder.append("<p>参数错误</p>");
        } else {
          builder.append("<table cellspacing=\"0\">");
          builder.append("<tr>");
          {
            builder.append("<th style=\"width:30%\">");
            builder.append("name");
            builder.append("</th>");
            builder.append("<th style=\"width:15%\">");
            builder.append("type");
            builder.append("</th>");
            builder.append("<th style=\"width:15%\">");
            builder.append("required");
            builder.append("</th>");
            builder.append("<th style=\"width:40%\">");
            builder.append("description");
            builder.append("</th>");
          }
          builder.append("</tr>");

          Type[] parameterTypeList = actionDefine.getMethod().getGenericParameterTypes();
          // Both the generic Type and the raw Class of the second parameter are handed over, and
          // the rows are appended inside the four-column table opened above.
          new ClassFieldRender()
              .renderRequestFields(0, builder, parameterTypeList[1], parameterClassList[1]);
          builder.append("</table>");
        }
      }

      builder.append("<h3>返回结果</h3>");
      builder.append("<table cellspacing=\"0\">");
      builder.append("<tr>");
      {
        builder.append("<th style=\"width:30%\">");
        builder.append("name");
        builder.append("</th>");
        builder.append("<th style=\"width:30%\">");
        builder.append("type");
        builder.append("</th>");
        builder.append("<th style=\"width:40%\">");
        builder.append("description");
        builder.append("</th>");
      }
      builder.append("</tr>");
      // The result table has no required column and is filled from the method's generic and raw
      // return types.
      new ClassFieldRender().renderResultFields(0, builder, actionDefine.getMethod().getGenericReturnType(),
          actionDefine.getMethod().getReturnType());
      builder.append("</table>");

    }
    builder.append("</body>");
    builder.append("</html>");
    // Nothing is written to the response until the page is complete, so an exception while
    // building leaves this method's output unsent.
    RenderUtils.render(response, builder);
  }
}
