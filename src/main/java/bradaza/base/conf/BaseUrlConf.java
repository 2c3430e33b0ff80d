package bradaza.base.conf;

/**
 * The base module's URL configuration.
 */
public class BaseUrlConf {
}
