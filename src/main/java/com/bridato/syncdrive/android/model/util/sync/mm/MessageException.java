/*
 * Checked base exception for the sync message code; the specific exceptions in this package extend
 * it, so one catch handles them all.
 */
package com.bridato.syncdrive.android.model.util.sync.mm;

public class MessageException extends Exception {

	public MessageException(String message, Throwable cause) {
        super(message, cause);
    }

    public MessageException(Throwable cause) {
        super(cause);
    }

    public MessageException(String message) {
        super(message);
    }

    public MessageException(){}
}
