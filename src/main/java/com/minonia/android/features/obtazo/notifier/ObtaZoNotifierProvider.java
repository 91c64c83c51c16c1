/*
 * Implements Dagger's Factory for NotifierNetwork: each get call builds a new NotifierNetwork from
 * five providers held since construction.
 */
package com.minonia.android.features.obtazo.notifier;

import com.google.gson.Gson;
import com.bridato.syncdrive.android.network.interfaces.notifier.NotifierApi;
import com.minonia.android.util.Logger;

import app.config4.ConfigManager;
import app.network.headers2.RequestHeaderBuilder;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ObtaZoNotifierProvider implements Factory {
    private final Provider<NotifierApi> notifierApiProvider;
    private final Provider<Logger> loggerProvider;
    private final Provider<Gson> gsonProvider;
    private final Provider<ConfigManager> configManagerProvider;
    private final Provider<RequestHeaderBuilder> headerBuilderProvider;

    public ObtaZoNotifierProvider(Provider<NotifierApi> notifierApiProvider, Provider<Logger> loggerProvider, Provider<Gson> gsonProvider, Provider<ConfigManager> configManagerProvider, Provider<RequestHeaderBuilder> headerBuilderProvider) {
        this.notifierApiProvider = notifierApiProvider;
        this.loggerProvider = loggerProvider;
        this.gsonProvider = gsonProvider;
        this.configManagerProvider = configManagerProvider;
        this.headerBuilderProvider = headerBuilderProvider;
    }

    /**
     * The NotifierApi provider is passed unresolved, so NotifierNetwork decides when to obtain the
     * API. The logger, Gson, config manager and header builder are resolved at this call, in that
     * order.
     */
    @Override
    public Object get() {
        return new NotifierNetwork(notifierApiProvider, loggerProvider.get(), gsonProvider.get(), configManagerProvider.get(), headerBuilderProvider.get());
    }
}
