package bradaza.base.util;

import javax.servlet.http.HttpServletRequest;

public class UrlUtil {

  /**
   * The absolute URL of path on the server that took the request: scheme, host, port, context
   * path, then path.
   */
  public static String getAbsoluteUrl(HttpServletRequest request, String path) {
    return String.format("%s://%s:%d%s%s", request.getScheme(), request.getServerName(), request.getServerPort(),
        request.getContextPath(), path);
  }
}
