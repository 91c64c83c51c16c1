/*
 * Exception that keeps its own message string and an optional integer code; constructors wrapping
 * another exception copy only that exception's message, and the code stays 0 when none is given.
 */
package com.minonia.android.network.exceptions;

public class NetworkException extends Exception {

    String message;

    int code;

    public int getCode() {
        return this.code;
    }

    @Override
    public String getMessage() {
        return this.message;
    }

    public NetworkException(String message) {
        this.message = message;
    }

    public NetworkException(String message, int code) {
        this.message = message;
        this.code = code;
    }

    public NetworkException(Exception e) {
        this.message = e.getMessage();
    }

    public NetworkException(Exception e, int code) {
        this.message = e.getMessage();
        this.code = code;
    }
}
