package bradaza.api;

/**
 * A file that an action takes in; the documentation shows a field of this type as one row.
 */
public class HttpUploadFile {
}
