/*
 * Logging contract with short per-level methods (v, d, i, w, e) plus json, each returning an int,
 * and switches for writing to LogCat and including the log source. The longer-named default
 * methods only forward to the short ones with the same arguments, so an implementation needs to
 * supply only the short forms. The verbose, debug, info, warn and error overloads exist only as
 * these forwards.
 */
package com.minonia.android.util;

public interface Logger
{
    int json(String tag, String message);

    int v(String tag, String message, Object... params);

    int d(String tag, String message, Object... params);

    int i(String tag, String message, Object... params);

    int w(String tag, String message, Object... params);

    int e(String tag, String message, Object... params);

    int e(String tag, String message, Throwable throwable,
            Object... params);

    int w(String tag, Throwable throwable);

    int w(String tag, String message, Throwable throwable,
            Object... params);

    boolean getLogToLogCat();

    void setLogToLogCat(boolean logToLogCat);

    void setIncludeLogSource(boolean includeLogSource);

    /**
     * Passes the params array through unchanged, so the short method receives exactly the values
     * the caller gave.
     */
    default int verbose(String tag, String message, Object... params) {
        return v(tag, message, params);
    }

    default int debug(String tag, String message, Object... params) {
        return d(tag, message, params);
    }

    default int info(String tag, String message, Object... params) {
        return i(tag, message, params);
    }

    default int warn(String tag, String message, Object... params) {
        return w(tag, message, params);
    }

    default int warn(String tag, String message, Throwable throwable, Object... params) {
        return w(tag, message, throwable, params);
    }

    default int error(String tag, String message, Object... params) {
        return e(tag, message, params);
    }

    default int error(String tag, String message, Throwable throwable, Object... params) {
        return e(tag, message, throwable, params);
    }
}
