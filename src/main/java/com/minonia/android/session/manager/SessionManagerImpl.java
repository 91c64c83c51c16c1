/*
 * The session store is one process-wide instance that keeps every value in a private
 * SharedPreferences file named "session_manager". Reads go straight to the preferences, and writes
 * are applied in the background. Headers are stored under their own name in the same file as every
 * other key.
 */
package com.minonia.android.session.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The session store of the process, on its own preferences file.
 */
public class SessionManagerImpl implements SessionManager {

    private static SessionManagerImpl instance;

    private final SharedPreferences preferences;

    SessionManagerImpl(Context context) {
        preferences = context.getSharedPreferences("session_manager", Context.MODE_PRIVATE);
    }

    public static synchronized SessionManagerImpl getInstance(Context context) {
        if (instance == null) {
            // Building from the application context, when there is one, keeps the long-lived
            // instance from holding an activity; the context of every later call is ignored.
            instance = new SessionManagerImpl(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    @Override
    public void putString(String key, String value) {
        // apply updates the in-memory preferences at once and writes the file in the background,
        // so a getString in this process sees the value right away.
        preferences.edit().putString(key, value).apply();
    }

    /** Same as putString; the developer options write the connection URLs through it. */
    public void putValue(String key, String value) {
        putString(key, value);
    }

    @Override
    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    @Override
    public void addHeader(String name, String value) {
        // Because the header's name is used as the key, a header named like a session key
        // overwrites that value.
        putString(name, value);
    }
}
