package com.elsadex.libs.spa.models;

/**
 * Enum that represents the possible upload phases
 */
public enum FFUploadPhase {
    /**
     * The user has not yet started an upload while in the current invocation of the SDK
     */
    NOT_STARTED,

    /**
     * An upload is in progress
     */
    IN_PROGRESS,

    /**
     * An upload was in progress but has been paused.
     */
    PAUSED,

    /**
     * Any previously-started upload is complete, and the user is ready to either upload another
     * batch, or exit the activity.
     */
    READY_FOR_NEXT_BATCH,

    /**
     * All images have been uploaded
     */
    COMPLETE
}
