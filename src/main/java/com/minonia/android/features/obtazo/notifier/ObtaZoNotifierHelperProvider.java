package com.minonia.android.features.obtazo.notifier;

import com.bridato.syncdrive.android.model.util.AuthenticationStorage;
import com.minonia.android.util.Logger;

import app.config4.ConfigManager;
import app.config4.UserAgent;
import app.messaging.MessagingCallbackDispatcher;
import concurrency.ContextPool;
import app.config.PreferenceStore;
import systeminfo.AndroidSystemInfo;

/**
 * Builds a NotifierRegister from nine providers, including the NotifierNetwork provider.
 */
public final class ObtaZoNotifierHelperProvider implements d10.d_2 {
    private final e10.a_2<AndroidSystemInfo> androidSystemInfoProvider;
    private final e10.a_2<ConfigManager> configManagerProvider;
    private final e10.a_2<AuthenticationStorage> authenticationStorageProvider;
    private final e10.a_2<UserAgent> userAgentProvider;
    private final e10.a_2<Logger> loggerProvider;
    private final e10.a_2<NotifierNetwork> notifierNetworkProvider;
    private final e10.a_2<PreferenceStore> preferenceStoreProvider;
    private final e10.a_2<MessagingCallbackDispatcher> messagingCallbackDispatcherProvider;
    private final e10.a_2<ContextPool> contextPoolProvider;

    public ObtaZoNotifierHelperProvider(e10.a_2<AndroidSystemInfo> androidSystemInfoProvider,
                                             e10.a_2<ConfigManager> configManagerProvider,
                                             e10.a_2<AuthenticationStorage> authenticationStorageProvider,
                                             e10.a_2<UserAgent> userAgentProvider,
                                             e10.a_2<Logger> loggerProvider,
                                             e10.a_2<NotifierNetwork> notifierNetworkProvider,
                                             e10.a_2<PreferenceStore> preferenceStoreProvider,
                                             e10.a_2<MessagingCallbackDispatcher> messagingCallbackDispatcherProvider,
                                             e10.a_2<ContextPool> contextPoolProvider) {
        // Providers are stored without null checks; a missing one fails only when get resolves it.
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
     * All nine providers are resolved on each call, in constructor-parameter order, and a new
     * NotifierRegister is returned every time.
     */
    @Override
    public Object get() {
        return new NotifierRegister(androidSystemInfoProvider.get(), configManagerProvider.get(), authenticationStorageProvider.get(), userAgentProvider.get(),
                loggerProvider.get(), notifierNetworkProvider.get(), preferenceStoreProvider.get(), messagingCallbackDispatcherProvider.get(), contextPoolProvider.get());
    }
}
