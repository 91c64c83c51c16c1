package ly.img.android.lannovo.backend.model.constant;

/**
 * This error will be thrown, if a feature is used what is not covert by your licence.
 */
public class ERROR$LicenceDoNotCoverFeatureException extends RuntimeException {

    /**
     * Unchecked, so callers need not declare it; the message is passed through unchanged.
     */
    public ERROR$LicenceDoNotCoverFeatureException(String message) {
        super(message);
    }
}
