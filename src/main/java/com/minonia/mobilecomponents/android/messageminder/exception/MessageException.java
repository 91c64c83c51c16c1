/*
 * Root checked exception for the messageminder exceptions; its four constructors pass message and
 * cause, either one alone, or neither straight to Exception.
 */
package com.minonia.mobilecomponents.android.messageminder.exception;

public class MessageException extends Exception {
    public MessageException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public MessageException(final Throwable cause) {
        super(cause);
    }

    public MessageException(final String message) {
        super(message);
    }

    public MessageException() {
        super();
    }

}
