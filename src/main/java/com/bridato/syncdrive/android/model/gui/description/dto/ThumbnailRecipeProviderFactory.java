/*
 * Dagger factory that builds a new ThumbnailRecipeProvider on each get call, using the logger and
 * config manager its providers return at that moment. Each instance registers itself as a config
 * listener when it is constructed.
 */
package com.bridato.syncdrive.android.model.gui.description.dto;

import app.config4.ConfigManager;
import com.minonia.android.util.Logger;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ThumbnailRecipeProviderFactory implements Factory<ThumbnailRecipeProvider> {

    private final Provider<Logger> loggerProvider;
    private final Provider<ConfigManager> configManagerProvider;

    public ThumbnailRecipeProviderFactory(Provider<Logger> loggerProvider,
                                                       Provider<ConfigManager> configManagerProvider) {
        this.loggerProvider = loggerProvider;
        this.configManagerProvider = configManagerProvider;
    }

    @Override
    public ThumbnailRecipeProvider get() {
        // Providers are resolved per call, not when the factory is constructed.
        Logger logger = loggerProvider.get();
        ConfigManager configManager = configManagerProvider.get();
        return new ThumbnailRecipeProvider(logger, configManager);
    }
}
