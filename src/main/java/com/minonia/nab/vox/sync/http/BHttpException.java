/*
 * Checked exception family for the HTTP layer: every constructor forwards its arguments unchanged
 * to BCoreException, and the class adds the HTTP-specific type codes declared at its end.
 */
package com.minonia.nab.vox.sync.http;

import com.minonia.nab.vox.sync.engine.engineclient.BCoreException;

/**
 * HTTP package exceptions
 */
public class BHttpException extends BCoreException {
	private static final long serialVersionUID = 6394148359460784405L;

	/**
	 * Callers pick the type from the constants below; the extra type and data strings are handled
	 * by BCoreException.
	 */
	public BHttpException(int exceptionType) {
		super(exceptionType);
	}
	
	public BHttpException(int exceptionType, int extraType) {
		super(exceptionType, extraType);
	}

	public BHttpException(int exceptionType, String exceptionData) {
		super(exceptionType, exceptionData);
	}
	
	public BHttpException(int exceptionType, int extraType, String exceptionData) {
		super(exceptionType, extraType, exceptionData);
	}
	public BHttpException(int exceptionType, int extraType, String exceptionData, String exceptionData2) {
		super(exceptionType, extraType, exceptionData, exceptionData2);
	}
	
    /**
     * Codes are 16 and 22 through 30; nothing here checks that a passed exceptionType is one of
     * them.
     */
    public final static int CONNECTION_ERROR = 16;
    public final static int CONNECTION_TIME_OUT = 22;
    public final static int CONNECTION_NO_RETRY = 23;
    public final static int HTTP_REDIRECT = 24;
    public final static int UNAUTHORIZED = 25;
    public final static int FORBIDDEN = 26;
    public final static int HTTP_CONNECTION_ERROR = 27;
    public final static int SSL_PEER_UNVERIFIED_ERROR = 28;
    public final static int PRECONDITION_FAILED = 29;
    public final static int CONNECTION_SOCKET_TIMEOUT_ERROR = 30;
	
}
