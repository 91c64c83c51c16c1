/*
 * Abstract I/O exception base that carries a caller-chosen type code, an optional status code and
 * optional error body text. Subclasses pick which constructor matches the failure.
 */
package com.minonia.nab.vox.sync.engine.engineclient;

import java.io.IOException;

public abstract class BCoreException extends IOException
{
	private int 	_exceptionType;
	private String 	_errorContent;
	private int 	_nStatusCode;
	
	/**
	 * The status code stays at the int default 0 here and error content starts as an empty string,
	 * so getErrorContent is non-null.
	 */
	public BCoreException(int exceptionType) {
		     _exceptionType = exceptionType;
		     _errorContent = new String();
	}
	public String getErrorContent()
	{
		return _errorContent;
	}
	public int getExceptionType()
	{
				return _exceptionType;
	}
	public int getStatusCode()
	{
		return _nStatusCode;
	}
	public BCoreException(int exceptionType,int nStatusCode) {
	     _exceptionType = exceptionType;
	     _nStatusCode = nStatusCode;
	     _errorContent = new String();
	}
	/**
	 * Unlike the type-only constructor, this sets the status code to -1 when none is known.
	 */
	public BCoreException(int exceptionType, String theDescription) {
	     super( theDescription );
	     _exceptionType = exceptionType;
	     _nStatusCode = -1;
	     _errorContent = new String();
	}
	public BCoreException(int exceptionType,int nStatusCode,String theDescription) {
	     super( theDescription );
	     _exceptionType = exceptionType;
	    _nStatusCode = nStatusCode;
	     _errorContent = new String();
	}
	/**
	 * Only this constructor stores caller-supplied error content, so a null argument makes
	 * getErrorContent return null.
	 */
	public BCoreException(int exceptionType,int nStatusCode,String theDescription,String errorContent) {
	    super( theDescription );
	    _exceptionType = exceptionType;
	    _nStatusCode = nStatusCode;
	    _errorContent = errorContent;
	}

}
