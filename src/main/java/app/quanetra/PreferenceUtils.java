/*
 * Static helpers that write or remove one key in SharedPreferences, each saving through apply(),
 * which updates memory at once and writes to disk in the background.
 */
package app.quanetra;

import android.content.SharedPreferences;

import com.bridato.syncdrive.android.model.util.PreferenceManager2;

public final class PreferenceUtils {
    /**
     * Writes to the general preferences obtained from PreferenceManager2 rather than to a
     * SharedPreferences passed in.
     */
    public static void putString(PreferenceManager2 preferenceManager2, String key, String value) {
        SharedPreferences.Editor editor = preferenceManager2.getGeneralPreferences().edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void remove(SharedPreferences preferences, String key) {
        preferences.edit().remove(key).apply();
    }

    /**
     * Delegates to remove, so it has the same effect.
     */
    public static void removeKey(SharedPreferences preferences, String key) {
        remove(preferences, key);
    }

    /** A flag read with the default false reads false once removed. */
    public static void clearFlag(SharedPreferences preferences, String key) {
        remove(preferences, key);
    }
}
