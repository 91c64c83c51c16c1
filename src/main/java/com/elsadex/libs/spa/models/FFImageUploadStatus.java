package com.elsadex.libs.spa.models;

/**
 * Where the upload of one image to the print service stands.
 */
public enum FFImageUploadStatus {
    NOT_STARTED,

    IN_PROGRESS,

    FINISHED,

    FAILED,

    /** The image is not uploaded (for example it was already in the cart). */
    SKIPPED
}
