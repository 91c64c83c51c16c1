package com.minonia.nab.vox.sync.pim.api;

/**
 * Thrown when a value is added to a field that already holds as many values as it can.
 */
public class FieldFullException extends RuntimeException {

    public FieldFullException(String message) {
        super(message);
    }
}
