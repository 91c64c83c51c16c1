/*
 * Signals that authentication is not ready yet, as a MessageException that callers can catch on
 * its own.
 */
package com.bridato.syncdrive.android.model.util.sync.mm;

public class AuthNotReadyException extends MessageException {
	private static final long serialVersionUID = -5995182044103149415L;


	public AuthNotReadyException(Throwable e) {
        super(e);
    }

    public AuthNotReadyException(String detailMessage) {
        super(detailMessage);
    }
}
