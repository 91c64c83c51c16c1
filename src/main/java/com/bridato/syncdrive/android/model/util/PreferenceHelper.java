package com.bridato.syncdrive.android.model.util;

/**
 * Writes a string setting into the general preferences ("GeneralPref") of a PreferenceManager2.
 */
public final class PreferenceHelper {

    private PreferenceHelper() {
    }

    public static void saveInPrefs(PreferenceManager2 preferenceManager, String key, String value) {
        preferenceManager.getGeneralPreferences().edit().putString(key, value).apply();
    }
}
