package com.bridato.syncdrive.android.model.nab.Exceptions;

import android.util.AndroidException;

/**
 * Represents errors retrieved from NAB.
 */
public class NabException extends AndroidException {

	private static final long serialVersionUID = 1L;

	/**
	 * Stays 0 unless a code-taking constructor is used; callers cannot tell "no code" from an
	 * explicit 0.
	 */
	private int errorCode;
	/**
	 * Null when built from a wrapped exception or a bare error code, even though the superclass
	 * may still have a message.
	 */
	private String errorMessage;
	/**
	 * Only set by the three-argument constructor and only surfaced through toString.
	 */
	private Object extraData;

	public NabException(String message) {
		super(message);
		errorMessage = message;
	}

	/**
	 * Gets the error code.
	 */
	public int getErrorCode() {
		return errorCode;
	}

	/**
	 * Gets the message.
	 */
	public String getErrorMessage() {
		return errorMessage;
	}

	@Override public String toString() {
		return "NabException{"
				+ "errorCode=" + errorCode
				+ ", errorMessage='" + errorMessage + '\''
				+ ", extraData=" + extraData
				+ '}';
	}

	/**
	 * Wraps an exception into this exception.
	 *
	 * @param exception
	 *            the error that caused this.
	 */
	public NabException(Exception exception) {
		// Leaves errorCode at 0 and errorMessage null; the cause's text is reachable only through
		// getMessage or getCause.
		super(exception);
	}

	/**
	 * Creates a NabException with the given error code.
	 *
	 * @param errorCode
	 *            int
	 */
	public NabException(int errorCode) {
		// No message is passed to the superclass, so getMessage and getErrorMessage both return
		// null.
		this.errorCode = errorCode;
	}

	/**
	 * Creates a NabException.
	 *
	 * @param errorMessage
	 *            string
	 * @param errorCode
	 *            integer
	 */
	public NabException(String errorMessage, int errorCode) {
		super(errorMessage);
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	public NabException(String errorMessage, int errorCode, Object extraData) {
		super(errorMessage);
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
		this.extraData = extraData;
	}
}
