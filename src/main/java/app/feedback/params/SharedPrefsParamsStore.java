package app.feedback.params;

import android.content.Context;
import android.content.SharedPreferences;

import com.minonia.android.features.appfeedback.param.Params;
import com.minonia.android.util.Logger;

import java.util.Map;

public class SharedPrefsParamsStore implements ParamsStore {
    
    private final Context context;
    private final Logger logger;

    /**
     * Implementation of params store using shared preferences
     * @param context used to get application preferences
     */
    public SharedPrefsParamsStore(Context context, Logger logger) {
        // The application context is kept so the store does not hold an activity alive.
        this.context = context.getApplicationContext();
        this.logger = logger;
    }

    /**
     * Preferences are looked up on every call rather than held, always from the same private file.
     */
    private SharedPreferences getPreferences() {
        return context.getSharedPreferences("prefParamsStore", Context.MODE_PRIVATE);
    }

    public boolean removeParam(String paramName) {
        SharedPreferences preferences = getPreferences();

        // Removing an absent key counts as success and skips the write.
        if (preferences.contains(paramName)) {
            SharedPreferences.Editor edit = preferences.edit();
            edit.remove(paramName);
            // commit writes synchronously and reports whether the write succeeded.
            return edit.commit();
        }
        return true;
    }

    /**
     * Returns all params from shared prefs map; values that are not strings are logged and skipped.
     * @return a Params object containing all the saved params
     */
    public Params getAllParams() {
        // Values stored under this file as non-strings cannot be read here and are logged, then
        // left out of the result.
        Map<String, ?> all = getPreferences().getAll();
        Params p = new Params();
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            try {
                p.put(entry.getKey(), (String) entry.getValue());
            } catch (ClassCastException ex) {
                logger.e("d", "Failed to load params", ex);
            }
        }
        return p;
    }

    /**
     * Stores all params in a map
     * @param all a map containing the parameters to persist
     */
    public void saveParams(Map<String, String> all){
        SharedPreferences.Editor prefs = getPreferences().edit();
        for (Map.Entry<String,String> entry : all.entrySet()) {
            try {
                prefs.putString(entry.getKey(), entry.getValue());
            } catch (ClassCastException ex) {
                logger.e("d", "Failed to store string", ex);
            }
        }
        // apply writes asynchronously and ignores failure; keys absent from the map are left as
        // they were, not removed.
        prefs.apply();
    }
}
