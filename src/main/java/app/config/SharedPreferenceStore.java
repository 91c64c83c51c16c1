/*
 * Implements PreferenceStore on Android SharedPreferences. Every call opens the preference file
 * whose name comes from a string resource, in private mode, so all methods share one file. Each
 * write creates its own editor, makes one change and calls apply, so the new value is visible in
 * memory at once and saved to disk in the background. Reads supply fixed defaults where the
 * interface takes none.
 */
package app.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.minonia.syncdrive.btcloud.R;

public class SharedPreferenceStore implements PreferenceStore {
    private final Context context;

    public SharedPreferenceStore(Context context) {
        this.context = context;
    }

    @Override
    public void clear() {
        // Removes every key in the shared file, not just those this class wrote.
        android.content.SharedPreferences.Editor edit = getSharedPreferences().edit();
        edit.clear();
        edit.apply();
    }

    @Override
    @SuppressLint({"CommitPrefEdits"})
    public void putLong(String key, long value) {
        android.content.SharedPreferences.Editor edit = getSharedPreferences().edit();
        edit.putLong(key, value);
        // apply does not report failure, so callers cannot tell whether the disk write succeeded.
        edit.apply();
    }

    @Override
    public int getInt2(String key, int defValue) {
        return getSharedPreferences().getInt(key, defValue);
    }

    @Override
    public String getString2(String key) {
        // A missing key returns an empty string rather than null, unlike getStringOrDefault, which
        // returns the caller's default.
        return getSharedPreferences().getString(key, "");
    }

    @Override
    public void putString(String key, String value) {
        android.content.SharedPreferences.Editor edit = getSharedPreferences().edit();
        edit.putString(key, value);
        edit.apply();
    }

    @Override
    public SharedPreferences getSharedPreferences() {
        Context context = this.context;
        // The file is looked up on every call instead of once, so its name follows the resource.
        // MODE_PRIVATE limits access to this app.
        return context.getSharedPreferences(context.getString(R.string.cloud_preference_name), Context.MODE_PRIVATE);
    }

    @Override
    public int getIntOrZero(String key) {
        // A missing key reads as 0, and in getBoolean2 as false, so a stored zero or false cannot
        // be told apart from an absent key.
        return getSharedPreferences().getInt(key, 0);
    }

    @Override
    public String getStringOrDefault(String key, String defaultValue) {
        return getSharedPreferences().getString(key, defaultValue);
    }

    @Override
    public boolean getBoolean2(String key) {
        return getSharedPreferences().getBoolean(key, false);
    }

    @Override
    @SuppressLint({"CommitPrefEdits"})
    public void remove(String key) {
        android.content.SharedPreferences.Editor edit = getSharedPreferences().edit();
        edit.remove(key);
        edit.apply();
    }

    @Override
    @SuppressLint({"CommitPrefEdits"})
    public void putStringAndApply(String key, String value) {
        android.content.SharedPreferences.Editor edit = getSharedPreferences().edit();
        edit.putString(key, value);
        edit.apply();
    }

    @Override
    @SuppressLint({"CommitPrefEdits"})
    public void putBoolean(String key, boolean value) {
        android.content.SharedPreferences.Editor edit = getSharedPreferences().edit();
        edit.putBoolean(key, value);
        edit.apply();
    }

    @Override
    public long getLong2(String key, long defValue) {
        return getSharedPreferences().getLong(key, defValue);
    }

    @Override
    @SuppressLint({"CommitPrefEdits"})
    public void putInt(String key, int value) {
        android.content.SharedPreferences.Editor edit = getSharedPreferences().edit();
        edit.putInt(key, value);
        edit.apply();
    }
}
