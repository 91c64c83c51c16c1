package com.bridato.syncdrive.android.model.datalayer.store.preferences;

import app.config.PreferenceStore;

/**
 * The app's settings store: the key-value operations of {@link PreferenceStore} plus the typed
 * reads with the defaults the screens use.
 */
public interface PreferencesEndPoint extends PreferenceStore, PreferencesAccessor {

    long getLong(String key, long defaultValue);

    int getInt(String key, int defaultValue);

    /** The int stored under the key, 0 when none is. */
    int getIntValue(String key);

    /** The boolean stored under the key, false when none is. */
    boolean getBoolean(String key);

    /** The string stored under the key, null when none is. */
    String getString(String key);

    void setBoolean(String key, boolean value);
}
