package ly.img.android.lannovo.backend.model.constant;

/**
 * How a revertible settings value is copied into a history snapshot and written back.
 */
public enum RevertStrategy {
    /** Not saved. */
    NONE,
    /** Saved and restored as the same reference (immutable values). */
    PRIMITIVE,
    /** Saved as a parcel copy and restored from a fresh copy. */
    CLONE_REVERT,
    /** A list of layer settings, each saved with its own snapshot. */
    SETTINGS_LIST_REVERT,
    /** A value that snapshots itself through its save-state interface. */
    REVERTIBLE_INTERFACE
}
