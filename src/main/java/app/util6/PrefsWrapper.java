/*
 * Wraps one SharedPreferences file, opened by name in private mode. Reads go straight to the file,
 * while all writes collect in a single editor that editor() creates lazily and commit() discards.
 * Writes made before a commit are not seen by the getters, and a commit with nothing pending
 * returns true without touching the file.
 */
package app.util6;

import android.content.Context;
import android.content.SharedPreferences;

import com.minonia.android.util.Logger;

/**
 * A private preferences file read directly and written through one editor: puts, removes and
 * clear take effect on {@link #commit()}.
 */
public class PrefsWrapper {

    private final Logger logger;
    private final String name;
    private final SharedPreferences preferences;
    /**
     * Null while no write is pending; every put, remove and clear call shares it until the next
     * commit.
     */
    private SharedPreferences.Editor editor;

    public PrefsWrapper(Context context, Logger logger, String name) {
        this.logger = logger;
        this.name = name;
        this.preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private SharedPreferences.Editor editor() {
        if (editor == null) {
            editor = preferences.edit();
        }
        return editor;
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void putString(String key, String value) {
        editor().putString(key, value);
    }

    public void putBoolean(String key, boolean value) {
        editor().putBoolean(key, value);
    }

    public void putInt(String key, int value) {
        editor().putInt(key, value);
    }

    public void remove(String key) {
        editor().remove(key);
    }

    public void clear() {
        editor().clear();
    }

    /** Writes the pending changes; false when the file could not be written. */
    public boolean commit() {
        if (editor == null) {
            return true;
        }
        // The write is synchronous and reports success. The editor is dropped even on failure, so
        // the next commit does not retry a failed batch.
        boolean written = editor.commit();
        editor = null;
        if (!written) {
            logger.w("PrefsWrapper", "could not write %s", name);
        }
        return written;
    }
}
