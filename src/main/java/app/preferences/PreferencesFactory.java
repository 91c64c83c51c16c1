/*
 * Dagger factory that builds a new SortPreferencesImpl on every get(), passing it the Context and
 * the PreferenceStore fetched from its two providers at call time.
 */
package app.preferences;

import android.content.Context;

import app.config.PreferenceStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PreferencesFactory implements Factory {
    private final Provider<Context> contextProvider;
    private final Provider<PreferenceStore> settingsProvider;

    public PreferencesFactory(Provider<Context> provider, Provider<PreferenceStore> provider2) {
        this.contextProvider = provider;
        this.settingsProvider = provider2;
    }

    @Override
    public Object get() {
        // Both providers are queried per call; nothing is held between calls.
        return new SortPreferencesImpl(this.contextProvider.get(), this.settingsProvider.get());
    }
}
