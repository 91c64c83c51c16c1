/*
 * Checked MessageException subtype that can be built around an underlying cause or from a message
 * alone.
 */
package com.minonia.mobilecomponents.android.messageminder.exception;

public class AuthNotReadyException extends MessageException {


    private static final long serialVersionUID = -5995182044103149415L;

    public AuthNotReadyException(final Throwable e) {
        super(e);
    }

    public AuthNotReadyException(final String message) {
        super(message);
    }
}
