// Stand-in for the Samsung Smart View (MultiScreen) SDK, which Maven Central does not serve: q_2 is the SDK's Error, kept under the name the project's own a0_2 (Result) uses.
package com.samsung.multiscreen;

public class q_2 {

    private final long code;
    private final String message;

    q_2(long code, String message) {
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
