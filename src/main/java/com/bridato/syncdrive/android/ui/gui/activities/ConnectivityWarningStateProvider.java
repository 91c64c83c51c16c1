/*
 * Dagger factory that builds a new ConnectivityWarningState from the provided Logger on every
 * get() call; it keeps no instance of its own.
 */
package com.bridato.syncdrive.android.ui.gui.activities;

import com.minonia.android.util.Logger;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ConnectivityWarningStateProvider implements Factory {
    private final Provider<Logger> loggerProvider;

    public ConnectivityWarningStateProvider(Provider<Logger> provider) {
        this.loggerProvider = provider;
    }

    @Override
    public Object get() {
        return new ConnectivityWarningState(this.loggerProvider.get());
    }
}
