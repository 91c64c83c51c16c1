/*
 * Unchecked NoSuchElementException that also carries an id string beside its message, readable
 * through getId; the id may be null.
 */
package com.minonia.nab.vox.sync.pim;

import java.util.NoSuchElementException;

public class InvalidNextElementException extends NoSuchElementException {
		
	private static final long serialVersionUID = -3341210870202945412L;
	private String _id;
	
	public InvalidNextElementException(String detailsMessage, String id) {
		super(detailsMessage);
		_id = id;
	}
	
	public String getId() {
		return _id;
	}

}
