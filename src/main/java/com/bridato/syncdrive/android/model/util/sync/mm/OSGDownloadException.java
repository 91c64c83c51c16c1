/*
 * MessageException subtype that wraps the cause of a failed download.
 */
package com.bridato.syncdrive.android.model.util.sync.mm;

public class OSGDownloadException extends MessageException {
    public OSGDownloadException(Throwable e) {
        super(e);
    }
}
