/*
 * Implements Dagger's Factory contract for ConfigHandlerFactory. It keeps three providers and
 * passes the providers themselves, not their values, to every ConfigHandlerFactory it builds, so
 * nothing is resolved until that factory's create method runs. Static helpers build the same
 * objects without needing an instance of this class.
 */
package com.bridato.syncdrive.android.ui.nab;

import com.bridato.syncdrive.android.model.configuration.ApiConfigManager;
import com.minonia.android.util.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConfigHandlerFactory_Factory implements Factory<ConfigHandlerFactory> {
    private final Provider<Logger> logProvider;

    private final Provider<ApiConfigManager> apiConfigManagerProvider;

    private final Provider<NabErrorManager> nabErrorManagerProvider;

    public ConfigHandlerFactory_Factory(Provider<Logger> logProvider,
            Provider<ApiConfigManager> apiConfigManagerProvider,
            Provider<NabErrorManager> nabErrorManagerProvider) {
        this.logProvider = logProvider;
        this.apiConfigManagerProvider = apiConfigManagerProvider;
        this.nabErrorManagerProvider = nabErrorManagerProvider;
    }

    @Override
    public ConfigHandlerFactory get() {
        // Returns a new ConfigHandlerFactory on each call; no instance is cached here.
        return provideInstance(logProvider, apiConfigManagerProvider, nabErrorManagerProvider);
    }

    public static ConfigHandlerFactory provideInstance(Provider<Logger> logProvider,
            Provider<ApiConfigManager> apiConfigManagerProvider,
            Provider<NabErrorManager> nabErrorManagerProvider) {
        return new ConfigHandlerFactory(logProvider, apiConfigManagerProvider, nabErrorManagerProvider);
    }

    /**
     * Wraps the providers in a new factory object without building any ConfigHandlerFactory yet.
     */
    public static ConfigHandlerFactory_Factory create(Provider<Logger> logProvider,
            Provider<ApiConfigManager> apiConfigManagerProvider,
            Provider<NabErrorManager> nabErrorManagerProvider) {
        return new ConfigHandlerFactory_Factory(logProvider, apiConfigManagerProvider,
                nabErrorManagerProvider);
    }

    /**
     * Gives the same result as provideInstance under a second name.
     */
    public static ConfigHandlerFactory newConfigHandlerFactory(Provider<Logger> logProvider,
            Provider<ApiConfigManager> apiConfigManagerProvider,
            Provider<NabErrorManager> nabErrorManagerProvider) {
        return new ConfigHandlerFactory(logProvider, apiConfigManagerProvider,
                nabErrorManagerProvider);
    }
}
