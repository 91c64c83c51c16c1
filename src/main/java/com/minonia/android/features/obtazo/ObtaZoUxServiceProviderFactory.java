/*
 * Builds a new ObtaZoUxServiceProvider on each get() call. It resolves all ten injected providers
 * at that moment and passes the instances to the constructor by position. They cover
 * authentication state, share configuration, file queries, dialog navigation, selection, client
 * sync queries, logging and a ContextPool.
 */
package com.minonia.android.features.obtazo;

import app.auth6.AuthSession;
import app.offline.AuthStateController;
import com.minonia.android.util.Logger;
import dialog.api.DialogNavigator;
import dagger.internal.Factory;
import javax.inject.Provider;
import app.di.placeholder.Placeholder;
import browse.FileQueryService;
import concurrency.ContextPool;
import app.config5.SelectionController;
import sharing.FamilyShareConfiguration;
import app.clientsync.query.ClientSyncQueryService;

public final class ObtaZoUxServiceProviderFactory implements Factory {
    /**
     * Field names do not match their types. memberRepositoryProvider gives a Placeholder,
     * apiClientProvider an AuthStateController, preferenceProvider a FileQueryService,
     * activityLoggerProvider a DialogNavigator, featureFlagsProvider a SelectionController, and
     * shareStatusProvider a ClientSyncQueryService.
     */
    private final Provider<Placeholder> memberRepositoryProvider;
    private final Provider<AuthStateController> apiClientProvider;
    private final Provider<FamilyShareConfiguration> rootPathProvider;
    private final Provider<FileQueryService> preferenceProvider;
    private final Provider<DialogNavigator> activityLoggerProvider;
    private final Provider<ContextPool> schedulerProvider;
    private final Provider<SelectionController> featureFlagsProvider;
    private final Provider<AuthSession> remoteRepositoryProvider;
    private final Provider<ClientSyncQueryService> shareStatusProvider;
    private final Provider<Logger> loggerProvider;

    /**
     * Only stores the providers; none is resolved or null-checked until get().
     */
    public ObtaZoUxServiceProviderFactory(Provider<Placeholder> memberRepositoryProvider, Provider<AuthStateController> apiClientProvider, Provider<FamilyShareConfiguration> rootPathProvider, Provider<FileQueryService> preferenceProvider, Provider<DialogNavigator> activityLoggerProvider, Provider<ContextPool> schedulerProvider, Provider<SelectionController> featureFlagsProvider, Provider<AuthSession> remoteRepositoryProvider, Provider<ClientSyncQueryService> shareStatusProvider, Provider<Logger> loggerProvider) {
        this.memberRepositoryProvider = memberRepositoryProvider;
        this.apiClientProvider = apiClientProvider;
        this.rootPathProvider = rootPathProvider;
        this.preferenceProvider = preferenceProvider;
        this.activityLoggerProvider = activityLoggerProvider;
        this.schedulerProvider = schedulerProvider;
        this.featureFlagsProvider = featureFlagsProvider;
        this.remoteRepositoryProvider = remoteRepositoryProvider;
        this.shareStatusProvider = shareStatusProvider;
        this.loggerProvider = loggerProvider;
    }

    @Override
    public Object get() {
        // No dependency is forwarded as a provider, so every one is fixed when the
        // ObtaZoUxServiceProvider is constructed.
        Placeholder memberRepository = this.memberRepositoryProvider.get();
        AuthStateController authStateController = this.apiClientProvider.get();
        FamilyShareConfiguration obtaZoConfiguration = this.rootPathProvider.get();
        FileQueryService userProfileService = this.preferenceProvider.get();
        DialogNavigator dialogNavigator = this.activityLoggerProvider.get();
        ContextPool contextPool = this.schedulerProvider.get();
        SelectionController selectionController = this.featureFlagsProvider.get();
        AuthSession authSession = this.remoteRepositoryProvider.get();
        ClientSyncQueryService clientSyncQueryService = this.shareStatusProvider.get();
        Logger logger = this.loggerProvider.get();
        // Constructor order: Placeholder, AuthStateController, FamilyShareConfiguration,
        // FileQueryService, DialogNavigator, ContextPool, SelectionController, AuthSession,
        // ClientSyncQueryService, Logger. Keep get() in this order if the constructor changes.
        return new ObtaZoUxServiceProvider(memberRepository, authStateController, obtaZoConfiguration, userProfileService, dialogNavigator, contextPool, selectionController, authSession, clientSyncQueryService, logger);
    }
}
