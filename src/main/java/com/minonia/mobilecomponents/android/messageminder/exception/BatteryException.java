/*
 * Checked MessageException subtype that can only be created with a message.
 */
package com.minonia.mobilecomponents.android.messageminder.exception;

public class BatteryException extends MessageException {

    public BatteryException(final String message) {
        super(message);
    }
}
