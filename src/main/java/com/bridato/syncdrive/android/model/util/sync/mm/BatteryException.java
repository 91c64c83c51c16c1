/*
 * MessageException subtype, built from a message, for battery-related conditions.
 */
package com.bridato.syncdrive.android.model.util.sync.mm;

public class BatteryException extends MessageException {
    public BatteryException(String string) {
        super(string);
    }
}
