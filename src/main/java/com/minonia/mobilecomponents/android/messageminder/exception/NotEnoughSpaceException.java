/*
 * Checked MessageException subtype built with a message or, through the no-argument form, with a
 * null message.
 */
package com.minonia.mobilecomponents.android.messageminder.exception;

public class NotEnoughSpaceException extends MessageException {

    public NotEnoughSpaceException(final String message) {
        super(message);
    }

    public NotEnoughSpaceException() {
        super();
    }

}
