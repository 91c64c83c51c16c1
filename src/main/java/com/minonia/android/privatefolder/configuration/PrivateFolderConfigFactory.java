package com.minonia.android.privatefolder.configuration;

import android.content.Context;

import app.config4.ConfigManager;

import com.bridato.syncdrive.android.model.util.AuthenticationStorage;

/**
 * Builds a new PrivateFolderConfigImpl on every get(), resolving the context, settings and
 * authentication storage providers at that moment rather than when this factory is constructed.
 */
public final class PrivateFolderConfigFactory implements d10.d_2 {
    private final e10.a_2<AuthenticationStorage> clientProvider;
    private final e10.a_2<Context> contextProvider;
    private final e10.a_2<ConfigManager> settingsProvider;

    public PrivateFolderConfigFactory(e10.a_2<Context> contextProvider, e10.a_2<ConfigManager> settingsProvider,
            e10.a_2<AuthenticationStorage> clientProvider) {
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
        this.clientProvider = clientProvider;
    }

    @Override
    public Object get() {
        // Argument order follows the constructor of PrivateFolderConfigImpl, not the field order
        // here.
        return new PrivateFolderConfigImpl(this.contextProvider.get(), this.settingsProvider.get(),
                this.clientProvider.get());
    }
}
