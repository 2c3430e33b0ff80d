package bradaza.api;

/**
 * A file that an action sends back; the documentation shows a field of this type as one row.
 */
public class HttpDownloadFile {
}
