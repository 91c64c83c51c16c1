/*
 * Checked MessageException subtype built only from a message, with a fixed serialVersionUID.
 */
package com.minonia.mobilecomponents.android.messageminder.exception;

public class NetworkNotAllowedException extends MessageException {

    private static final long serialVersionUID = 1L;

    public NetworkNotAllowedException(final String message) {
        super(message);
    }


}
