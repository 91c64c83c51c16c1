package ly.img.android.lannovo.backend.model.constant;

/**
 * When the editor renders an export on accept.
 */
public enum OutputMode {
    /** Always render the result. */
    EXPORT_ALWAYS,
    /** Render only when something was changed; otherwise the source is the result. */
    EXPORT_IF_NECESSARY,
    /** Never render; only the settings list is handed back. */
    EXPORT_ONLY_SETTINGS_LIST
}
