/*
 * Supplies a BackupHeaderController, building a new one on each get call from the BackupController
 * and SyncConfigurationPreferences instances its providers return.
 */
package com.minonia.android.features.localcontent.upload;

import app.config4.FeatureManager;
import app.sync4.SyncConfigurationPreferences;
import com.bridato.syncdrive.android.model.util.sync.BackupController;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class UploadTaskFactory implements Factory {
    private final Provider<BackupController> backupControllerProvider;
    private final Provider<FeatureManager> featureManagerProvider;
    private final Provider<SyncConfigurationPreferences> syncConfigurationPreferencesProvider;

    public UploadTaskFactory(Provider<FeatureManager> provider, Provider<BackupController> provider2, Provider<SyncConfigurationPreferences> provider3) {
        this.featureManagerProvider = provider;
        this.backupControllerProvider = provider2;
        this.syncConfigurationPreferencesProvider = provider3;
    }

    @Override
    public Object get() {
        // The FeatureManager goes in as its provider, so the controller decides when, and how
        // often, a FeatureManager is actually obtained.
        return new BackupHeaderController(this.featureManagerProvider, this.backupControllerProvider.get(), this.syncConfigurationPreferencesProvider.get());
    }
}
