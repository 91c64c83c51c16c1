package app.quanetra;

import android.content.SharedPreferences;

import com.bridato.syncdrive.android.model.util.PreferenceManager2;

/**
 * Writes go through apply(), so they are asynchronous and not yet on disk when the call returns.
 */
public final class PreferenceUtils {
    public static void putString(PreferenceManager2 preferenceManager2, String key, String value) {
        SharedPreferences.Editor editor = preferenceManager2.getGeneralPreferences().edit();
        editor.putString(key, value);
        editor.apply();
    }
}
