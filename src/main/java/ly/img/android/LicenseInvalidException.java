package ly.img.android;

/**
 * Thrown by {@link LicenseValidator} when a licence does not fit this SDK or app.
 */
public class LicenseInvalidException extends Exception {
  public LicenseInvalidException(String message) {
    super(message);
  }
}
