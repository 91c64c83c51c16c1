/*
 * Key-value settings store with typed getters and setters. The plain getInt, getLong, getBoolean
 * and getString defaults forward to their "2"-suffixed abstract twins.
 */
package app.config;

import android.content.SharedPreferences;

public interface PreferenceStore {
    void clear();

    void putLong(String key, long value);

    int getInt2(String key, int defValue);

    String getString2(String key);

    void putString(String key, String value);

    SharedPreferences getSharedPreferences();

    int getIntOrZero(String key);

    String getStringOrDefault(String key, String defaultValue);

    boolean getBoolean2(String key);

    void remove(String key);

    void putStringAndApply(String key, String value);

    void putBoolean(String key, boolean value);

    long getLong2(String key, long defValue);

    void putInt(String key, int value);

    /**
     * These defaults add no logic, so an implementation changes read behaviour by overriding only
     * the suffixed methods.
     */
    default int getInt(String key, int defValue) {
        return getInt2(key, defValue);
    }

    default long getLong(String key, long defValue) {
        return getLong2(key, defValue);
    }

    default boolean getBoolean(String key) {
        return getBoolean2(key);
    }

    default String getString(String key) {
        return getString2(key);
    }
}
