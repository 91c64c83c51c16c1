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

/**
 * Provider-backed factory for LocalContentManager. Every get call builds a new manager, pulling a
 * fresh value from each provider at that moment.
 */
public final class LocalContentManagerFactory implements d_2 {
    private final e10.a_2<ContextPool> contextPoolProvider;
    private final e10.a_2<ClientSyncManagerFactory> clientSyncManagerFactoryProvider;
    private final e10.a_2<FeatureManager> featureManagerProvider;
    private final e10.a_2<FolderItemTransferObserverStore> folderItemTransferObserverStoreProvider;
    private final e10.a_2<LocalItemResolver> localItemResolverProvider;
    private final e10.a_2<LocalMediaManager> localMediaManagerProvider;
    private final e10.a_2<PhotoVideoAssetScanner> photoVideoAssetScannerProvider;
    private final e10.a_2<PreferenceManager2> preferenceManagerProvider;
    private final e10.a_2<SyncConfigurationPreferences> syncConfigurationPreferencesProvider;
    /**
     * Holds the Logger provider despite its name; it is passed as the first manager argument.
     */
    private final e10.a_2<Logger> syncStatusProvider;
    private final e10.a_2<UploadEligibilityChecker> uploadEligibilityCheckerProvider;
    private final e10.a_2<UploadStatusStorage> uploadStatusStorageProvider;

    /**
     * Parameter order here must match the order the generated wiring passes providers, and differs
     * from field declaration order. Swapping two providers of the same type would compile and
     * silently misroute dependencies.
     */
    public LocalContentManagerFactory(e10.a_2<Logger> provider, e10.a_2<PhotoVideoAssetScanner> provider2, e10.a_2<UploadEligibilityChecker> provider3, e10.a_2<UploadStatusStorage> provider4, e10.a_2<ContextPool> provider5, e10.a_2<FeatureManager> provider6, e10.a_2<LocalMediaManager> provider7, e10.a_2<LocalItemResolver> provider8, e10.a_2<PreferenceManager2> provider9, e10.a_2<SyncConfigurationPreferences> provider10, e10.a_2<FolderItemTransferObserverStore> provider11, e10.a_2<ClientSyncManagerFactory> provider12) {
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
     * The feature manager is the only dependency passed as its provider, so the manager resolves
     * it when it needs it rather than at construction. Changing it to get here would change when
     * FeatureManager is created.
     */
    @Override
    public Object get() {
        // The feature manager is handed over as its provider, not as an instance.
        return new LocalContentManager(this.syncStatusProvider.get(), this.photoVideoAssetScannerProvider.get(), this.uploadEligibilityCheckerProvider.get(), this.uploadStatusStorageProvider.get(), this.contextPoolProvider.get(), this.featureManagerProvider, this.localMediaManagerProvider.get(), this.localItemResolverProvider.get(), this.preferenceManagerProvider.get(), this.syncConfigurationPreferencesProvider.get(), this.folderItemTransferObserverStoreProvider.get(), this.clientSyncManagerFactoryProvider.get());
    }
}
