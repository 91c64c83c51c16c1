/*
 * Subtype of NetworkException whose four constructors pass a message or a wrapped exception, with
 * an optional code, straight to the matching parent constructor.
 */
package com.minonia.android.network.exceptions;

public class OperationException extends NetworkException {

    public OperationException(String message) {
        super(message);
    }

    public OperationException(String message, int code) {
        super(message, code);
    }

    public OperationException(Exception e) {
        super(e);
    }

    public OperationException(Exception e, int code) {
        super(e, code);
    }

}
