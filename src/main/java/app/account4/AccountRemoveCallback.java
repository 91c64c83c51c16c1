/*
 * Marks the app for reset once the account manager finishes removing an account. It sets the
 * caller-chosen flag and "RESET_APP" in the "ch_prefs" preferences, clears "not_first_run" in the
 * preference store and saves 0 under "app.state". The flag key is fixed when the instance is
 * built; the generated factory injects the other three dependencies.
 */
package app.account4;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.content.Context;
import android.content.SharedPreferences;

import app.config.PreferenceStore;
import app.storage4.SettingsStore;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.minonia.android.util.Logger;

@AutoFactory(allowSubclasses = true)
public class AccountRemoveCallback implements AccountManagerCallback<Boolean> {

    private final Logger logger;
    private final Context context;
    private final PreferenceStore appSettings;
    private final String preferenceKey;

    public AccountRemoveCallback(@Provided Logger logger, @Provided Context context,
                                 @Provided PreferenceStore appSettings, String preferenceKey) {
        this.logger = logger;
        this.context = context;
        this.appSettings = appSettings;
        this.preferenceKey = preferenceKey;
    }

    @Override
    public void run(AccountManagerFuture<Boolean> future) {
        logger.d("AccountRemoveCallBack", "removeAccount Call back");
        SharedPreferences preferences = context.getSharedPreferences("ch_prefs", Context.MODE_PRIVATE);
        // Each write uses its own editor and apply(), which updates memory at once and persists to
        // disk in the background.
        preferences.edit().putBoolean(preferenceKey, true).apply();
        preferences.edit().putBoolean("RESET_APP", true).apply();
        appSettings.putBoolean("not_first_run", false);
        SettingsStore.saveSetting("app.state", 0, context);
    }
}
