/*
 * Checked exception holding a code and a message; getMessage joins both because nothing is passed
 * to the Exception constructor.
 */
package com.bridato.syncdrive.android.model.datalayer.store.exceptions;

public class LocalFileException extends Exception {
    private final String mCode;
    private final String mMessage;

    public LocalFileException(String code, String message) {
        mCode = code;
        mMessage = message;
    }

    @Override
    public String getMessage() {
        return "Abnormal situation Code " + mCode + "/ " + mMessage;
    }
}
