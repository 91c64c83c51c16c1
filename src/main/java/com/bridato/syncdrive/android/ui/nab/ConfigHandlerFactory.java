/*
 * Builds a ConfigHandler for a given privacy-policy screen, taking its logger, API configuration
 * manager and error manager from injected providers when create is called rather than at
 * construction.
 */
package com.bridato.syncdrive.android.ui.nab;

import com.bridato.syncdrive.android.model.configuration.ApiConfigManager;
import com.minonia.android.util.Logger;

import javax.inject.Provider;

public class ConfigHandlerFactory {

    private final Provider<Logger> logProvider;

    private final Provider<ApiConfigManager> apiConfigManagerProvider;

    private final Provider<NabErrorManager> nabErrorManagerProvider;

    public ConfigHandlerFactory(Provider<Logger> logProvider,
            Provider<ApiConfigManager> apiConfigManagerProvider,
            Provider<NabErrorManager> nabErrorManagerProvider) {
        this.logProvider = logProvider;
        this.apiConfigManagerProvider = apiConfigManagerProvider;
        this.nabErrorManagerProvider = nabErrorManagerProvider;
    }

    /**
     * Each call asks all three providers again and returns a new handler bound to the given
     * screen.
     */
    public ConfigHandler create(PrivacyPolicyActivity activity) {
        return new ConfigHandler(logProvider.get(), apiConfigManagerProvider.get(),
                nabErrorManagerProvider.get(), activity);
    }
}
