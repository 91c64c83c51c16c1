/*
 * Dagger members injector that fills AppConfigReceiver's package-private logger, listener and
 * config manager fields from providers. injectMembers takes one instance from each provider per
 * call and hands it to the static setters, which can also be called alone to set a single field.
 */
package com.minonia.android.appconfigs;

import com.minonia.android.util.Logger;
import app.config4.ConfigManager;
import listener.AppConfigListener;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class AppConfigReceiverMembersInjector implements MembersInjector<AppConfigReceiver> {
    private final Provider<Logger> loggerProvider;
    private final Provider<AppConfigListener> listenerProvider;
    private final Provider<ConfigManager> configManagerProvider;

    public AppConfigReceiverMembersInjector(Provider<Logger> loggerProvider, Provider<AppConfigListener> listenerProvider,
            Provider<ConfigManager> configManagerProvider) {
        this.loggerProvider = loggerProvider;
        this.listenerProvider = listenerProvider;
        this.configManagerProvider = configManagerProvider;
    }

    /**
     * Calls each provider once per receiver, so whether an instance is fresh or shared depends on
     * the provider's binding; the order is logger, listener, config manager.
     */
    @Override
    public void injectMembers(AppConfigReceiver instance) {
        injectLogger(instance, loggerProvider.get());
        injectListener(instance, listenerProvider.get());
        injectConfigManager(instance, configManagerProvider.get());
    }

    public static void injectLogger(AppConfigReceiver receiver, Logger logger) {
        receiver.logger = logger;
    }

    public static void injectListener(AppConfigReceiver receiver, AppConfigListener listener) {
        receiver.listener = listener;
    }

    public static void injectConfigManager(AppConfigReceiver receiver, ConfigManager configManager) {
        receiver.configManager = configManager;
    }
}
