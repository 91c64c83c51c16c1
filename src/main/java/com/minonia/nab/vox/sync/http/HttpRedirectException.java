/*
 * Subclass of BHttpException whose two constructors forward unchanged, so catch blocks can single
 * out redirects by class.
 */
package com.minonia.nab.vox.sync.http;

public class HttpRedirectException extends BHttpException {
	private static final long serialVersionUID = 2L;
	
	public HttpRedirectException(int exceptionType) {
		super(exceptionType);
	}

	public HttpRedirectException(int exceptionType, String exceptionData) {
		super(exceptionType, exceptionData);
	}

}
