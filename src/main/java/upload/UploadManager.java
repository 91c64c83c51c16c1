package upload;

/**
 * The application's upload service, as the application module hands it on; no member of it is called yet.
 */
public interface UploadManager {
}
