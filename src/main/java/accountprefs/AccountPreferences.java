package accountprefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named store of account properties (such as "Account_props") kept in the app's private shared
 * preferences; each put is written at once.
 */
public class AccountPreferences {

    private final SharedPreferences preferences;

    private AccountPreferences(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static AccountPreferences open(Context context, String name) {
        return new AccountPreferences(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public static AccountPreferences get(Context context, String name) {
        return open(context, name);
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
