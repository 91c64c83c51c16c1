/*
 * Backs the settings-store interface with the shared preferences that SharedPreferenceStore opens
 * for the given context. Each typed read goes straight to that file with a fixed or caller-given
 * fallback, and boolean writes go through the parent's putBoolean.
 */
package com.bridato.syncdrive.android.model.configuration.settings.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import app.config.SharedPreferenceStore;
import com.bridato.syncdrive.android.model.datalayer.store.preferences.PreferencesEndPoint;

/**
 * The settings store on the app's shared preferences file.
 */
public class PreferencesEndPointImpl extends SharedPreferenceStore implements PreferencesEndPoint {

    public PreferencesEndPointImpl(Context context) {
        super(context);
    }

    @Override
    public SharedPreferences getPreferences() {
        return getSharedPreferences();
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return getSharedPreferences().getLong(key, defaultValue);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return getSharedPreferences().getInt(key, defaultValue);
    }

    @Override
    public int getIntValue(String key) {
        // A missing key reads as 0, so a stored 0 and an absent key look the same to callers.
        return getSharedPreferences().getInt(key, 0);
    }

    @Override
    public boolean getBoolean(String key) {
        return getSharedPreferences().getBoolean(key, false);
    }

    @Override
    public String getString(String key) {
        // An absent key yields null, whereas getInt and getLong let the caller choose the
        // fallback.
        return getSharedPreferences().getString(key, null);
    }

    @Override
    public void setBoolean(String key, boolean value) {
        putBoolean(key, value);
    }
}
