/*
 * Builds AccountRemoveCallback instances by taking a fresh logger, context and preference store
 * from its providers on each create() call and pairing them with the caller's key. Every provider
 * and every value they yield is checked for null. A null fails with a NullPointerException naming
 * the argument's 1-based position, so a misconfigured graph fails in the factory rather than later
 * inside the callback.
 */
package app.account4;

import android.content.Context;


import app.config.PreferenceStore;

import com.minonia.android.util.Logger;

import javax.inject.Provider;

public class AccountRemoveCallbackFactory {

    private final Provider<Logger> loggerProvider;
    private final Provider<Context> contextProvider;
    private final Provider<PreferenceStore> settingsProvider;

    public AccountRemoveCallbackFactory(
                    Provider<Logger> loggerProvider,
                    Provider<Context> contextProvider,
                    Provider<PreferenceStore> appSettingsProvider) {
        checkArgumentNotNull(loggerProvider, 1);
        this.loggerProvider = loggerProvider;
        checkArgumentNotNull(contextProvider, 2);
        this.contextProvider = contextProvider;
        checkArgumentNotNull(appSettingsProvider, 3);
        this.settingsProvider = appSettingsProvider;
    }

    /**
     * Returns its argument unchanged so the check can be used inline; index only appears in the
     * exception message.
     */
    private static <T> T checkArgumentNotNull(T argument, int index) {
        if (argument == null) {
            throw new NullPointerException(
                            "@AutoFactory method argument is null but is not marked @Nullable. Argument index: " +
                                    index);
        }
        return argument;
    }

    /**
     * Index 4 is the key: a null key fails with "Argument index: 4" before any callback is built.
     */
    public AccountRemoveCallback create(String str) {
        Logger logger = loggerProvider.get();
        checkArgumentNotNull(logger, 1);
        Context context = contextProvider.get();
        checkArgumentNotNull(context, 2);
        PreferenceStore appSettings = settingsProvider.get();
        checkArgumentNotNull(appSettings, 3);
        checkArgumentNotNull(str, 4);
        return new AccountRemoveCallback(logger, context, appSettings, str);
    }
}
