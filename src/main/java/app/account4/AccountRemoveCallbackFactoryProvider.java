package app.account4;

import android.content.Context;

import app.config.PreferenceStore;

import com.minonia.android.util.Logger;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new factory on every get() call and hands over the providers themselves, not resolved
 * values.
 */
public final class AccountRemoveCallbackFactoryProvider implements d_2 {
    private final a_2<Logger> loggerProvider;
    private final a_2<Context> contextProvider;
    private final a_2<PreferenceStore> settingsProvider;

    public AccountRemoveCallbackFactoryProvider(a_2<Logger> loggerProvider, a_2<Context> contextProvider, a_2<PreferenceStore> appSettingsProvider) {
        this.loggerProvider = loggerProvider;
        this.contextProvider = contextProvider;
        this.settingsProvider = appSettingsProvider;
    }

    @Override
    public AccountRemoveCallbackFactory get() {
        // Passing providers delays resolution until create(), so each callback gets current
        // instances.
        return new AccountRemoveCallbackFactory(loggerProvider, contextProvider, settingsProvider);
    }
}
