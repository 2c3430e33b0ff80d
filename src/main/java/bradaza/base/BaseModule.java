package bradaza.base;

/**
 * The base module; its class is the key of the configuration it owns.
 */
public class BaseModule {
}
