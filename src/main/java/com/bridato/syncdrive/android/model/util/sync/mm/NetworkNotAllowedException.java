/*
 * MessageException subtype, built from a log text, for when network use is not allowed.
 */
package com.bridato.syncdrive.android.model.util.sync.mm;

public class NetworkNotAllowedException extends MessageException {
	private static final long serialVersionUID = 1L;

	public NetworkNotAllowedException(String logStr) {
        super(logStr);
    }
}
