/*
 * Stores one boolean under the given key in NabUtil's preferences through edit, putBoolean and
 * apply.
 */
package com.bridato.syncdrive.android.model.nab.utils;

public final class NabUtilPreferences {
    public static void putBooleanPreference(NabUtil nabUtil, String key, boolean value) {
        nabUtil.getNabPreferences().edit().putBoolean(key, value).apply();
    }
}
