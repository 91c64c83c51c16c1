package com.minonia.syncdrive.android.image.exception;

/**
 * Thrown when an exception occurred in Image Library.
 */

public class ImageException extends RuntimeException {
    /**
     * Constructor creating image exception with given message.
     *
     * @param message
     *            exception message
     */
    public ImageException(final String message) {
        // Unchecked, so callers are not forced to catch it.
        super(message);
    }

    /**
     * Constructor creating image exception with given throwable.
     *
     * @param cause
     *            the cause
     */
    public ImageException(final Throwable cause) {
        super(cause);
    }
}
