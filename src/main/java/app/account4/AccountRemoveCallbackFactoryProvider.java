/*
 * Dagger factory that builds a new AccountRemoveCallbackFactory on every get(). It passes the
 * three providers themselves rather than their values, so the logger, context and preference store
 * are resolved later, once for each callback created.
 */
package app.account4;

import android.content.Context;

import app.config.PreferenceStore;

import com.minonia.android.util.Logger;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AccountRemoveCallbackFactoryProvider implements Factory {
    private final Provider<Logger> loggerProvider;
    private final Provider<Context> contextProvider;
    private final Provider<PreferenceStore> settingsProvider;

    public AccountRemoveCallbackFactoryProvider(Provider<Logger> loggerProvider, Provider<Context> contextProvider, Provider<PreferenceStore> appSettingsProvider) {
        this.loggerProvider = loggerProvider;
        this.contextProvider = contextProvider;
        this.settingsProvider = appSettingsProvider;
    }

    @Override
    public AccountRemoveCallbackFactory get() {
        return new AccountRemoveCallbackFactory(loggerProvider, contextProvider, settingsProvider);
    }
}
