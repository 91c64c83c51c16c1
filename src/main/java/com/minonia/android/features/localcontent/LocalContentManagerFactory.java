/*
 * Builds a LocalContentManager from twelve injected dependencies. Each get call constructs a new
 * manager, resolving eleven providers to instances at that moment and forwarding the
 * FeatureManager provider unresolved. The constructor takes its providers in a different order
 * from the field declarations. get must pass them in the order LocalContentManager's constructor
 * expects. Adding or moving a dependency therefore means updating the constructor, the field list
 * and the argument list together.
 */
package com.minonia.android.features.localcontent;

import app.config4.FeatureManager;
import app.sync4.SyncConfigurationPreferences;
import com.bridato.syncdrive.android.model.gui.description.local.LocalMediaManager;
import com.bridato.syncdrive.android.model.util.LocalItemResolver;
import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.minonia.android.features.localcontent.upload.UploadEligibilityChecker;
import com.minonia.android.features.localcontent.upload.UploadStatusStorage;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.assetscanner.manager.PhotoVideoAssetScanner;
import com.minonia.mobilecomponents.android.clientsync.managers.ClientSyncManagerFactory;
import com.minonia.mobilecomponents.android.nornelin.download.callback.FolderItemTransferObserverStore;

import dagger.internal.Factory;

import concurrency.ContextPool;
import javax.inject.Provider;

/**
 * Implements the raw Factory type, so get returns Object and callers get the manager without a
 * compile-time type.
 */
public final class LocalContentManagerFactory implements Factory {
    private final Provider<ContextPool> contextPoolProvider;
    private final Provider<ClientSyncManagerFactory> clientSyncManagerFactoryProvider;
    private final Provider<FeatureManager> featureManagerProvider;
    private final Provider<FolderItemTransferObserverStore> folderItemTransferObserverStoreProvider;
    private final Provider<LocalItemResolver> localItemResolverProvider;
    private final Provider<LocalMediaManager> localMediaManagerProvider;
    private final Provider<PhotoVideoAssetScanner> photoVideoAssetScannerProvider;
    private final Provider<PreferenceManager2> preferenceManagerProvider;
    private final Provider<SyncConfigurationPreferences> syncConfigurationPreferencesProvider;
    /**
     * Holds the Logger provider, the constructor's first argument, whatever the field name
     * suggests.
     */
    private final Provider<Logger> syncStatusProvider;
    private final Provider<UploadEligibilityChecker> uploadEligibilityCheckerProvider;
    private final Provider<UploadStatusStorage> uploadStatusStorageProvider;

    /**
     * Parameter position is the contract: provider is the Logger, provider6 the FeatureManager and
     * provider12 the ClientSyncManagerFactory. Each one lands in the field named for its type,
     * except the Logger.
     */
    public LocalContentManagerFactory(Provider<Logger> provider, Provider<PhotoVideoAssetScanner> provider2, Provider<UploadEligibilityChecker> provider3, Provider<UploadStatusStorage> provider4, Provider<ContextPool> provider5, Provider<FeatureManager> provider6, Provider<LocalMediaManager> provider7, Provider<LocalItemResolver> provider8, Provider<PreferenceManager2> provider9, Provider<SyncConfigurationPreferences> provider10, Provider<FolderItemTransferObserverStore> provider11, Provider<ClientSyncManagerFactory> provider12) {
        this.syncStatusProvider = provider;
        this.photoVideoAssetScannerProvider = provider2;
        this.uploadEligibilityCheckerProvider = provider3;
        this.uploadStatusStorageProvider = provider4;
        this.contextPoolProvider = provider5;
        this.featureManagerProvider = provider6;
        this.localMediaManagerProvider = provider7;
        this.localItemResolverProvider = provider8;
        this.preferenceManagerProvider = provider9;
        this.syncConfigurationPreferencesProvider = provider10;
        this.folderItemTransferObserverStoreProvider = provider11;
        this.clientSyncManagerFactoryProvider = provider12;
    }

    /**
     * Nothing is cached, so two calls give two managers, each with freshly requested dependencies
     * unless the bindings themselves are scoped.
     */
    @Override
    public Object get() {
        // The feature manager is handed over as its provider, not as an instance.
        return new LocalContentManager(this.syncStatusProvider.get(), this.photoVideoAssetScannerProvider.get(), this.uploadEligibilityCheckerProvider.get(), this.uploadStatusStorageProvider.get(), this.contextPoolProvider.get(), this.featureManagerProvider, this.localMediaManagerProvider.get(), this.localItemResolverProvider.get(), this.preferenceManagerProvider.get(), this.syncConfigurationPreferencesProvider.get(), this.folderItemTransferObserverStoreProvider.get(), this.clientSyncManagerFactoryProvider.get());
    }
}
