package com.elsadex.libs.spa;

import android.content.Context;

import com.minonia.syncdrive.btcloud.R;

/**
 * How a print shop session ended. The shop page reports errors by index into these values
 * (JavascriptBridge.handleError), and the value travels as STATUS_CODE in the shop screen's
 * result and closed broadcast.
 */
public enum FFSDKStatusCode {
    FATAL_ERROR,
    ORDER_COMPLETE,
    USER_CANCELED,
    NO_INTERNET,
    SERVER_UNAVAILABLE,
    INVALID_API_KEY,
    NO_VALID_IMAGES,
    USERID_INVALID_FORMAT,
    PROMOCODE_INVALID_FORMAT;

    public int getValue() {
        return ordinal();
    }

    /** The code with the given value; FATAL_ERROR for a value that names none. */
    public static FFSDKStatusCode getErrorFromInt(int value) {
        return value >= 0 && value < values().length ? values()[value] : FATAL_ERROR;
    }

    /**
     * The STATUS_MESSAGE for a code: the shop's own message when it gave one, else the app's text
     * for a network or server failure, else the code's name.
     */
    public static String GetMessage(FFSDKStatusCode code, Context context, String message) {
        if (message != null && !message.isEmpty()) {
            return message;
        }
        switch (code) {
            case NO_INTERNET:
                return context.getString(R.string.no_internet_upload_failure);
            case SERVER_UNAVAILABLE:
                return context.getString(R.string.server_failed);
            default:
                return code.name();
        }
    }
}
