/*
 * Checked exception for parser failures, tagged with one of the integer type codes declared below
 * and, for buffer overflows built from a CodeRange, an extra integer.
 */
package com.minonia.nab.vox.sync.engine.parser;

import sync.wbxml.CodeRange;

public class SyncParserException extends Exception {

	/**
	 * Type codes run 1 to 12; constructors store whatever int is passed without checking it
	 * against this list.
	 */
	public static final int QUOTA_EXCEEDED = 1;
	public static final int ITEM_NOT_SUPPORTED = 2;
	public static final int ID_NOT_FOUND = 3;
	public static final int DATA_BASE_NOT_FOUND = 4;
	public static final int AUTHENTICATION_FAILED = 5;
	public static final int SYSTEM = 6;
	public static final int BUFFER_OVERFLOW = 7; 
	public static final int BUFFER_NOT_INITIALIZED = 8;
    public static final int SOURCE_LOC_URI_MISSING = 9;
    public static final int SOURCE_PARENT_LOC_URI_MISSING = 10;
    public static final int ENCODING_MISSING = 11;
    public static final int INVALID_FORMAT = 12;
	
	private static final long serialVersionUID = 1L;
	
	private int _exceptionType;
    /**
     * Stays 0 unless the CodeRange constructor set it.
     */
    private int _intParameter;
	
	public SyncParserException(int exceptionType) {
		_exceptionType = exceptionType;
	}
	public int getExceptionType() {
		return _exceptionType;
	}
	
	public int getIntParameter() {
		return _intParameter;
	}
	
	public SyncParserException(int exceptionType, String detailMessage) {
		super(detailMessage);
		_exceptionType = exceptionType;
	}
    /**
     * Buffer overflow; the int parameter holds the range's start minus its end.
     */
    public SyncParserException(CodeRange cr){
        super("Buffer overflow");
        _exceptionType = BUFFER_OVERFLOW;
    	// For a range with start 10 and end 4 this stores 6; a start below the end gives a
    	// negative value.
    	_intParameter = cr.start - cr.end;
    }
	
}
