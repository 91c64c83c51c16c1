package com.minonia.android.features.localcontent.upload;

import app.config4.FeatureManager;
import app.sync4.SyncConfigurationPreferences;
import com.bridato.syncdrive.android.model.util.sync.BackupController;

/**
 * Factory that builds a BackupHeaderController, not an upload task, despite the class name.
 */
public final class UploadTaskFactory implements d10.d_2 {
    private final e10.a_2<BackupController> backupControllerProvider;
    private final e10.a_2<FeatureManager> featureManagerProvider;
    private final e10.a_2<SyncConfigurationPreferences> syncConfigurationPreferencesProvider;

    /**
     * The FeatureManager provider is kept unresolved and handed on as-is.
     */
    public UploadTaskFactory(e10.a_2<FeatureManager> provider, e10.a_2<BackupController> provider2, e10.a_2<SyncConfigurationPreferences> provider3) {
        this.featureManagerProvider = provider;
        this.backupControllerProvider = provider2;
        this.syncConfigurationPreferencesProvider = provider3;
    }

    @Override
    public Object get() {
        // FeatureManager stays lazy; the other two are resolved now, once per get call.
        return new BackupHeaderController(this.featureManagerProvider, this.backupControllerProvider.get(), this.syncConfigurationPreferencesProvider.get());
    }
}
