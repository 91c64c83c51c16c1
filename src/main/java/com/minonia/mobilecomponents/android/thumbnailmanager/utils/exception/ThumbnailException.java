package com.minonia.mobilecomponents.android.thumbnailmanager.utils.exception;

/**
 * A thumbnail could not be requested or loaded; the code tells why (for example "err_url" for an
 * address that is no URL).
 */
public class ThumbnailException extends Exception {

    private final String code;

    public ThumbnailException(String code) {
        super(code);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
