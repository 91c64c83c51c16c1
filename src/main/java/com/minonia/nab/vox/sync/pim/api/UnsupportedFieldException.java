package com.minonia.nab.vox.sync.pim.api;

/**
 * Thrown when a field that the contacts store does not support is read or written.
 */
public class UnsupportedFieldException extends RuntimeException {

    public UnsupportedFieldException(String message) {
        super(message);
    }
}
