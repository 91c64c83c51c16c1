/*
 * Supplies a ClientHighlightsMigrator to the dependency-injection graph from thirteen stored
 * providers. The constructor only records them, and each get() call builds a new migrator. Ten
 * providers are resolved at that moment. The other three (the feature manager, the sync engine and
 * the collection manager service) are forwarded as providers, so the migrator resolves them when
 * it needs them. The result is returned as Object because Factory is used raw.
 */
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

public final class ClientHighlightsMigratorFactory implements Factory {
    /**
     * The thirteen fields are written once in the constructor and read only in get(), and they are
     * declared in the same order as the constructor parameters.
     */
    private final Provider<Logger> appUtilProvider;
    private final Provider<DescriptionItemResolver> clientSyncProvider;
    private final Provider<FeatureManager> configProvider;
    private final Provider<SyncEngine> contactsProvider;
    private final Provider<AuthSession> fileProvider;
    private final Provider<ClientSyncQueryService> syncStateProvider;
    private final Provider<ClientSyncManagerFactory> syncManagerProvider;
    private final Provider<CollectionManagerService> collectionManagerServiceProvider;
    private final Provider<ConfigAccessor> metadataProvider;
    private final Provider<PreferenceManager2> networkUtilProvider;
    private final Provider<AnalyticsTracker> clockProvider;
    private final Provider<VaultSyncManager> migrationStatusProvider;
    private final Provider<ContextPool> preferencesProvider;

    /**
     * Accepts providers only, so constructing the factory creates none of the thirteen
     * dependencies. A null provider surfaces only when get() calls it, or, for the three forwarded
     * ones, when the migrator does.
     */
    public ClientHighlightsMigratorFactory(
            Provider<Logger> appUtilProvider,
            Provider<DescriptionItemResolver> clientSyncProvider,
            Provider<FeatureManager> configProvider,
            Provider<SyncEngine> contactsProvider,
            Provider<AuthSession> fileProvider,
            Provider<ClientSyncQueryService> syncStateProvider,
            Provider<ClientSyncManagerFactory> syncManagerProvider,
            Provider<CollectionManagerService> collectionManagerServiceProvider,
            Provider<ConfigAccessor> metadataProvider,
            Provider<PreferenceManager2> networkUtilProvider,
            Provider<AnalyticsTracker> clockProvider,
            Provider<VaultSyncManager> migrationStatusProvider,
            Provider<ContextPool> preferencesProvider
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
     * Arguments are matched to the ClientHighlightsMigrator constructor by position. The ten get()
     * calls run in the listed order before the constructor. A failure in any of them, for example
     * the auth session, stops the migrator from being created at all. Problems in the three
     * forwarded providers surface later, inside the migrator.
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
