package app.migrate;

import android.content.SharedPreferences;

/**
 * This one is mainly a simple bundle which represent all the preferences information a version migration
 * could need
 */
public class PreferencesInfo {

    /**
     * The actioned flag indicates whether the data class was provisioned
     */
    private final boolean actioned;
    /**
     * MigrateSettings reads old values from this and clears all of it at the end of migration.
     */
    private final SharedPreferences preferences;

    public PreferencesInfo(SharedPreferences preferences, boolean actioned) {
        this.preferences = preferences;
        this.actioned = actioned;
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public boolean isActioned() {
        return actioned;
    }
}
