/*
 * A checked exception that carries an integer code, which getMessage puts ahead of the normal
 * message text.
 */
package com.minonia.android.migrate;

public class MigrationException extends Exception {
    private int code;

    public MigrationException(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }

    @Override
    public String getMessage() {
        // This joins the code with the superclass message. With the int-only constructor there is
        // no message, so the text ends in "null".
        return new StringBuilder("Abnormal situation Code ").append(this.code).append("/ ").append(super.getMessage()).toString();
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * When wrapping another MigrationException, its code is copied; any other cause gives code 0.
     */
    public MigrationException(Exception exc) {
        super(exc);
        if (exc instanceof MigrationException) {
            this.code = ((MigrationException) exc).code;
        } else {
            this.code = 0;
        }
    }

    public MigrationException(int code, String message) {
        super(message);
        this.code = code;
    }
}
