package ly.img.android.lannovo.backend.model.constant;

/**
 * Where an export is written.
 */
public enum OutputType {
    /** A temporary file in the cache. */
    TEMP,
    /** A uri that the caller chose. */
    USER_URI,
    /** A new entry in the device gallery. */
    GALLERY_URI
}
