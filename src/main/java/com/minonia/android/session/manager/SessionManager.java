package com.minonia.android.session.manager;

/**
 * Values of the account session kept across app starts, such as the GED account name, the
 * device flags and the connection URLs the developer options choose.
 */
public interface SessionManager {

    void putString(String key, String value);

    String getString(String key, String defaultValue);

    boolean getBoolean(String key, boolean defaultValue);

    /** Stores a request header sent with the session's calls, under its header name. */
    void addHeader(String name, String value);
}
