/*
 * Builds an ObtaZoNotifierHandler from twelve injected providers. Each get() call resolves eleven
 * of them and forwards the FeatureManager provider unresolved, then passes everything to the
 * handler constructor by position. The result is a new handler per call, wired with logging,
 * notification, messaging, preference and authentication collaborators and a ContextPool.
 */
package com.minonia.android.features.obtazo;

import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.util.AuthenticationStorage;
import com.minonia.android.features.obtazo.notifier.NotifierRegister;
import com.minonia.android.util.Logger;
import com.bridato.syncdrive.android.model.configuration.ApiConfigManager;
import app.config4.FeatureManager;
import dagger.internal.Factory;
import javax.inject.Provider;
import app.obtazo.notify.ActionCallback;
import app.messaging.MessagingCallbackDispatcher;
import app.account3.NotificationCenter;
import com.bridato.syncdrive.android.model.datalayer.store.preferences.PreferencesEndPoint;
import browse.FileQueryService;
import concurrency.ContextPool;

public final class ObtaZoServiceProvider implements Factory {
    private final Provider<Logger> loggerProvider;
    /**
     * Several field names differ from their types, so go by the type. userProfileServiceProvider
     * supplies a FileQueryService, notificationManagerProvider a NotificationCenter,
     * notifierListenerProvider an ActionCallback, and firebaseMessagingUtilsProvider a
     * MessagingCallbackDispatcher.
     */
    private final Provider<NotifierRegister> notifierRegisterProvider;
    private final Provider<NotificationCenter> notificationManagerProvider;
    private final Provider<FileQueryService> userProfileServiceProvider;
    private final Provider<FeatureManager> featureManagerProvider;
    private final Provider<ApiConfigManager> apiConfigManagerProvider;
    private final Provider<PreferencesEndPoint> preferencesEndPointProvider;
    private final Provider<NabUtil> nabUtilProvider;
    private final Provider<AuthenticationStorage> authenticationStorageProvider;
    private final Provider<ActionCallback> notifierListenerProvider;
    private final Provider<MessagingCallbackDispatcher> firebaseMessagingUtilsProvider;
    private final Provider<ContextPool> contextPoolProvider;

    /**
     * Only stores the providers; nothing is resolved until get().
     */
    public ObtaZoServiceProvider(Provider<Logger> loggerProvider, Provider<NotifierRegister> notifierRegisterProvider, Provider<NotificationCenter> notificationManagerProvider, Provider<FileQueryService> userProfileServiceProvider, Provider<FeatureManager> featureManagerProvider, Provider<ApiConfigManager> apiConfigManagerProvider, Provider<PreferencesEndPoint> preferencesEndPointProvider, Provider<NabUtil> nabUtilProvider, Provider<AuthenticationStorage> authenticationStorageProvider, Provider<ActionCallback> notifierListenerProvider, Provider<MessagingCallbackDispatcher> firebaseMessagingUtilsProvider, Provider<ContextPool> contextPoolProvider) {
        this.loggerProvider = loggerProvider;
        this.notifierRegisterProvider = notifierRegisterProvider;
        this.notificationManagerProvider = notificationManagerProvider;
        this.userProfileServiceProvider = userProfileServiceProvider;
        this.featureManagerProvider = featureManagerProvider;
        this.apiConfigManagerProvider = apiConfigManagerProvider;
        this.preferencesEndPointProvider = preferencesEndPointProvider;
        this.nabUtilProvider = nabUtilProvider;
        this.authenticationStorageProvider = authenticationStorageProvider;
        this.notifierListenerProvider = notifierListenerProvider;
        this.firebaseMessagingUtilsProvider = firebaseMessagingUtilsProvider;
        this.contextPoolProvider = contextPoolProvider;
    }

    @Override
    public Object get() {
        // Because these are resolved here, each handler receives the instances the bindings give
        // at construction time, and a failing provider makes get() itself fail.
        Logger logger = this.loggerProvider.get();
        NotifierRegister notifierRegister = this.notifierRegisterProvider.get();
        NotificationCenter notificationManager2 = this.notificationManagerProvider.get();
        FileQueryService userProfileService = this.userProfileServiceProvider.get();
        // Kept as a provider, so this factory never resolves a FeatureManager; the handler
        // receives the provider itself.
        Provider<FeatureManager> featureManagerProvider = this.featureManagerProvider;
        ApiConfigManager apiConfigManager = this.apiConfigManagerProvider.get();
        PreferencesEndPoint preferencesEndPoint = this.preferencesEndPointProvider.get();
        NabUtil nabUtil = this.nabUtilProvider.get();
        AuthenticationStorage authenticationStorage = this.authenticationStorageProvider.get();
        ActionCallback obtaZoNotifierListener = this.notifierListenerProvider.get();
        MessagingCallbackDispatcher firebaseMessagingUtils = this.firebaseMessagingUtilsProvider.get();
        ContextPool contextPool = this.contextPoolProvider.get();
        // Constructor order: logger, NotifierRegister, NotificationCenter, FileQueryService,
        // FeatureManager provider, ApiConfigManager, PreferencesEndPoint, NabUtil,
        // AuthenticationStorage, ActionCallback, MessagingCallbackDispatcher, ContextPool.
        return new ObtaZoNotifierHandler(logger, notifierRegister, notificationManager2, userProfileService, featureManagerProvider, apiConfigManager, preferencesEndPoint, nabUtil, authenticationStorage, obtaZoNotifierListener, firebaseMessagingUtils, contextPool);
    }
}
