/*
 * Key-value preference contract with typed put and get methods plus remove. Only the int and long
 * getters take a caller-supplied default value.
 */
package app.sync.api;

public interface PreferenceStore {
    void putString(String key, String value);

    void putBoolean(String key, boolean value);

    void remove(String key);

    void putLong(String key, long value);

    void putInt(String key, int value);

    boolean getBoolean(String key);

    int getInt(String key, int defaultValue);

    String getValue(String key);

    long getLong(String key, long defaultValue);
}
