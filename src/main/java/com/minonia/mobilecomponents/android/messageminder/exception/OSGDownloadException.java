/*
 * Checked MessageException subtype that can only wrap an underlying cause.
 */
package com.minonia.mobilecomponents.android.messageminder.exception;

public class OSGDownloadException extends MessageException {
    public OSGDownloadException(final Throwable cause) {
        super(cause);
    }
}
