/*
 * MessageException subtype for lack of space, with or without a message.
 */
package com.bridato.syncdrive.android.model.util.sync.mm;

public class NotEnoughSpaceException extends MessageException {
    public NotEnoughSpaceException(String string) {
        super(string);
    }

	public NotEnoughSpaceException() {
	}
}
