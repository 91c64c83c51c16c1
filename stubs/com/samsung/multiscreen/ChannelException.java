// Stand-in for the Samsung Smart View (MultiScreen) SDK, which Maven Central does not serve: the error, with its code and message, that a failed call hands to its callback.
package com.samsung.multiscreen;

public class ChannelException {

    private final long code;
    private final String message;

    ChannelException(long code, String message) {
        this.code = code;
        this.message = message;
    }

    public long getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "Error(code=" + code + ", message=" + message + ")";
    }
}
