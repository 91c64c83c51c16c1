package app.net.request;

import app.network.converter.Logger;

import okhttp3.RequestBody;

/**
 * Builds an HTTP request step by step; header names and values are checked first, so that a bad one
 * is left out (and logged) instead of failing the whole request.
 */
public abstract class BaseRequestBuilder {
    private static final String TAG = "BaseRequestBuilder";

    protected final Logger logger;

    protected BaseRequestBuilder(Logger logger) {
        this.logger = logger;
    }

    public abstract BaseRequestBuilder header(String key, String value);

    public abstract BaseRequestBuilder url(String url);

    public abstract BaseRequestBuilder parameter(String key, Object value);

    public abstract BaseRequestBuilder body(RequestBody body);

    /** A name of printable ASCII characters other than space, as HTTP allows. */
    protected boolean isValidHeaderName(String name) {
        if (name == null || name.isEmpty()) {
            logger.e(TAG, "empty header name");
            return false;
        }
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c <= ' ' || c >= 127) {
                logger.e(TAG, "invalid character in header name %s", name);
                return false;
            }
        }
        return true;
    }

    /** A valid name and a value without control characters (tabs allowed). */
    protected boolean isValidHeader(String name, String value) {
        if (!isValidHeaderName(name)) {
            return false;
        }
        if (value == null) {
            logger.e(TAG, "no value for header %s", name);
            return false;
        }
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c < ' ' && c != '\t') || c >= 127) {
                logger.e(TAG, "invalid character in the value of header %s", name);
                return false;
            }
        }
        return true;
    }
}
