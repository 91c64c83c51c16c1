/*
 * Builds a new LocalizationManager on every get() from three providers resolved at call time: the
 * configuration facade, the logger and the Gson instance, in that argument order.
 */
package com.minonia.android.snc;

import com.google.gson.Gson;

import com.minonia.android.util.Logger;

import com.minonia.mobilecomponents.android.snc.manager.ConfigurationFacade;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ManagerGsonFactory implements Factory {
    private final Provider<ConfigurationFacade> configurationFacadeProvider;
    private final Provider<Logger> loggerProvider;
    private final Provider<Gson> gsonProvider;

    public ManagerGsonFactory(Provider<ConfigurationFacade> provider, Provider<Logger> provider2, Provider<Gson> provider3) {
        this.configurationFacadeProvider = provider;
        this.loggerProvider = provider2;
        this.gsonProvider = provider3;
    }

    @Override
    public Object get() {
        // Each call constructs a fresh manager; this factory holds no instance.
        return new LocalizationManager(this.configurationFacadeProvider.get(), this.loggerProvider.get(), this.gsonProvider.get());
    }
}
