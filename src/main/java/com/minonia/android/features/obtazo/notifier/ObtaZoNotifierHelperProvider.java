/*
 * Implements Dagger's Factory for NotifierRegister. It keeps nine providers, and on each get call
 * it resolves every one of them and passes the instances to the NotifierRegister constructor in
 * its parameter order. Unlike the task factories, it hands over resolved objects rather than
 * providers, so each register's dependencies are fixed when it is created. The notifier network it
 * needs comes through its own provider like the other eight.
 */
package com.minonia.android.features.obtazo.notifier;

import com.bridato.syncdrive.android.model.util.AuthenticationStorage;
import com.minonia.android.util.Logger;

import app.config4.ConfigManager;
import app.config4.UserAgent;
import app.messaging.MessagingCallbackDispatcher;
import concurrency.ContextPool;
import app.config.PreferenceStore;
import system.AndroidSystemInfo;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ObtaZoNotifierHelperProvider implements Factory {
    private final Provider<AndroidSystemInfo> androidSystemInfoProvider;
    private final Provider<ConfigManager> configManagerProvider;
    private final Provider<AuthenticationStorage> authenticationStorageProvider;
    private final Provider<UserAgent> userAgentProvider;
    private final Provider<Logger> loggerProvider;
    private final Provider<NotifierNetwork> notifierNetworkProvider;
    private final Provider<PreferenceStore> preferenceStoreProvider;
    private final Provider<MessagingCallbackDispatcher> messagingCallbackDispatcherProvider;
    private final Provider<ContextPool> contextPoolProvider;

    /**
     * Stores the providers in the order received, without null checks or resolving any of them.
     */
    public ObtaZoNotifierHelperProvider(Provider<AndroidSystemInfo> androidSystemInfoProvider,
                                             Provider<ConfigManager> configManagerProvider,
                                             Provider<AuthenticationStorage> authenticationStorageProvider,
                                             Provider<UserAgent> userAgentProvider,
                                             Provider<Logger> loggerProvider,
                                             Provider<NotifierNetwork> notifierNetworkProvider,
                                             Provider<PreferenceStore> preferenceStoreProvider,
                                             Provider<MessagingCallbackDispatcher> messagingCallbackDispatcherProvider,
                                             Provider<ContextPool> contextPoolProvider) {
        this.androidSystemInfoProvider = androidSystemInfoProvider;
        this.configManagerProvider = configManagerProvider;
        this.authenticationStorageProvider = authenticationStorageProvider;
        this.userAgentProvider = userAgentProvider;
        this.loggerProvider = loggerProvider;
        this.notifierNetworkProvider = notifierNetworkProvider;
        this.preferenceStoreProvider = preferenceStoreProvider;
        this.messagingCallbackDispatcherProvider = messagingCallbackDispatcherProvider;
        this.contextPoolProvider = contextPoolProvider;
    }

    /**
     * Java evaluates the arguments left to right, so the providers are resolved from system info
     * through to context pool, a new register per call. A provider that throws aborts
     * construction, and null values reach NotifierRegister unchecked.
     */
    @Override
    public Object get() {
        return new NotifierRegister(androidSystemInfoProvider.get(), configManagerProvider.get(), authenticationStorageProvider.get(), userAgentProvider.get(),
                loggerProvider.get(), notifierNetworkProvider.get(), preferenceStoreProvider.get(), messagingCallbackDispatcherProvider.get(), contextPoolProvider.get());
    }
}
