/*
 * Dagger factory that builds a new ConnectionPolicyImpl on every get. It resolves the network
 * checker and the settings from their providers at that moment.
 */
package com.minonia.mobilecomponents.android.messageminder;

import dagger.internal.Factory;
import javax.inject.Provider;
import app.config5.SelectionController;
import settings.AppSettings;

public final class ConnectionPolicyProvider implements Factory {
    private final Provider<SelectionController> networkCheckerProvider;

    private final Provider<AppSettings> settingsProvider;

    public ConnectionPolicyProvider(Provider<SelectionController> networkCheckerProvider,
            Provider<AppSettings> settingsProvider) {
        this.networkCheckerProvider = networkCheckerProvider;
        this.settingsProvider = settingsProvider;
    }

    /**
     * Returns Object because the raw Factory type is implemented, so callers cast the result to
     * ConnectionPolicy.
     */
    @Override
    public Object get() {
        return new ConnectionPolicyImpl(networkCheckerProvider.get(), settingsProvider.get());
    }
}
