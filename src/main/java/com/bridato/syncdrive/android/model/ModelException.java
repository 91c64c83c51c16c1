package com.bridato.syncdrive.android.model;

/**
 * Error of the data layer, carrying a code: one of the app's "err_*" codes, or an HTTP status as
 * text ("404"). Screens and handlers choose their message and retry from the code.
 */
public class ModelException extends Exception {

    private static final long serialVersionUID = 1L;

    private String code;

    public ModelException(String code) {
        this.code = code;
    }

    public ModelException(String code, String message) {
        super(message);
        this.code = code;
    }

    public ModelException(String code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public ModelException(int statusCode) {
        this(String.valueOf(statusCode));
    }

    public ModelException(int statusCode, String message) {
        this(String.valueOf(statusCode), message);
    }

    /**
     * Wraps another failure; a wrapped ModelException passes its code on, anything else is
     * "err_generic".
     */
    public ModelException(Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
        this.code = cause instanceof ModelException ? ((ModelException) cause).getCode() : "err_generic";
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
