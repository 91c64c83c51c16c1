/*
 * Persists the user's latest terms-of-service header action as a string under one preference key;
 * each save overwrites the previous value and is written asynchronously through apply().
 */
package app.tos;

import android.content.SharedPreferences;

public class TosActionStore {
    private static final String KEY_TOS_ACTION = "tos_header_user_action";
    private final SharedPreferences preferences;

    public TosActionStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public void saveAction(TosUserAction userAction) {
        preferences.edit()
                .putString(KEY_TOS_ACTION, userAction.getAction())
                .apply();
    }
}
