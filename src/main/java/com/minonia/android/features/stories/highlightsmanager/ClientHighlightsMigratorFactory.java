package com.minonia.android.features.stories.highlightsmanager;

import app.clientsync.query.ClientSyncQueryService;
import app.clientsync.query.VaultSyncManager;

import app.analytics.AnalyticsTracker;

import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.clientsync.managers.ClientSyncManagerFactory;
import com.minonia.mobilecomponents.android.collectionmanager.network.CollectionManagerService;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.config4.FeatureManager;

import app.auth6.AuthSession;

import app.sync.api.SyncEngine;

import sdk.config.ConfigAccessor;

import concurrency.ContextPool;

import app.storydescription.DescriptionItemResolver;

/**
 * Factory for ClientHighlightsMigrator. Field names do not describe their types; rely on the type
 * parameter.
 */
public final class ClientHighlightsMigratorFactory implements d_2 {
    private final a_2<Logger> appUtilProvider;
    private final a_2<DescriptionItemResolver> clientSyncProvider;
    private final a_2<FeatureManager> configProvider;
    private final a_2<SyncEngine> contactsProvider;
    private final a_2<AuthSession> fileProvider;
    private final a_2<ClientSyncQueryService> syncStateProvider;
    private final a_2<ClientSyncManagerFactory> syncManagerProvider;
    private final a_2<CollectionManagerService> collectionManagerServiceProvider;
    private final a_2<ConfigAccessor> metadataProvider;
    private final a_2<PreferenceManager2> networkUtilProvider;
    private final a_2<AnalyticsTracker> clockProvider;
    private final a_2<VaultSyncManager> migrationStatusProvider;
    private final a_2<ContextPool> preferencesProvider;

    /**
     * Parameter order here is the order used when building the migrator in get().
     */
    public ClientHighlightsMigratorFactory(
            a_2<Logger> appUtilProvider,
            a_2<DescriptionItemResolver> clientSyncProvider,
            a_2<FeatureManager> configProvider,
            a_2<SyncEngine> contactsProvider,
            a_2<AuthSession> fileProvider,
            a_2<ClientSyncQueryService> syncStateProvider,
            a_2<ClientSyncManagerFactory> syncManagerProvider,
            a_2<CollectionManagerService> collectionManagerServiceProvider,
            a_2<ConfigAccessor> metadataProvider,
            a_2<PreferenceManager2> networkUtilProvider,
            a_2<AnalyticsTracker> clockProvider,
            a_2<VaultSyncManager> migrationStatusProvider,
            a_2<ContextPool> preferencesProvider
            ) {
        this.appUtilProvider = appUtilProvider;
        this.clientSyncProvider = clientSyncProvider;
        this.configProvider = configProvider;
        this.contactsProvider = contactsProvider;
        this.fileProvider = fileProvider;
        this.syncStateProvider = syncStateProvider;
        this.syncManagerProvider = syncManagerProvider;
        this.collectionManagerServiceProvider = collectionManagerServiceProvider;
        this.metadataProvider = metadataProvider;
        this.networkUtilProvider = networkUtilProvider;
        this.clockProvider = clockProvider;
        this.migrationStatusProvider = migrationStatusProvider;
        this.preferencesProvider = preferencesProvider;
    }

    /**
     * FeatureManager, SyncEngine and CollectionManagerService are passed as providers so the
     * migrator resolves them itself; every other dependency is resolved once per call. Each call
     * creates a new migrator, and swapping an argument between the resolved and provider forms
     * changes the constructor signature it needs.
     */
    @Override
    public Object get() {
        return new ClientHighlightsMigrator(
                appUtilProvider.get(),
                clientSyncProvider.get(),
                configProvider,
                contactsProvider,
                fileProvider.get(),
                syncStateProvider.get(),
                syncManagerProvider.get(),
                collectionManagerServiceProvider,
                metadataProvider.get(),
                networkUtilProvider.get(),
                clockProvider.get(),
                migrationStatusProvider.get(),
                preferencesProvider.get()
                );
    }
}
