/*
 * Builds a PrivateFolderConfigImpl from a Context, a ConfigManager and an AuthenticationStorage.
 * The constructor only stores the three providers. Nothing is resolved until get(), which resolves
 * each provider once per call and returns a new instance every time.
 */
package com.minonia.android.privatefolder.configuration;

import android.content.Context;

import app.config4.ConfigManager;

import com.bridato.syncdrive.android.model.util.AuthenticationStorage;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class PrivateFolderConfigFactory implements Factory {
    private final Provider<AuthenticationStorage> clientProvider;
    private final Provider<Context> contextProvider;
    private final Provider<ConfigManager> settingsProvider;

    public PrivateFolderConfigFactory(Provider<Context> contextProvider, Provider<ConfigManager> settingsProvider,
            Provider<AuthenticationStorage> clientProvider) {
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
        this.clientProvider = clientProvider;
    }

    @Override
    public Object get() {
        // Values go to the implementation in the order context, settings, then authentication
        // storage, and this differs from the field order.
        return new PrivateFolderConfigImpl(this.contextProvider.get(), this.settingsProvider.get(),
                this.clientProvider.get());
    }
}
