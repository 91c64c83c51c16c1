package app.backup.di4;

import com.minonia.android.features.refinepaths.BackupPathHelper;
import com.minonia.android.util.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.config4.FeatureManager;

public final class BackupPathProvider implements Factory {
    private final Provider<Logger> logProvider;
    private final Provider<FeatureManager> settingsProvider;
    private final Provider<BackupPathHelper> pathHelperProvider;

    public BackupPathProvider(Provider<Logger> backupPathProvider, Provider<FeatureManager> backupPathProvider2, Provider<BackupPathHelper> backupPathProvider3) {
        this.logProvider = backupPathProvider;
        this.settingsProvider = backupPathProvider2;
        this.pathHelperProvider = backupPathProvider3;
    }

    @Override
    public Object get() {
        // The settings are handed over as a provider, not as an instance
        return new ScanPathSourceResolver(logProvider.get(), settingsProvider, pathHelperProvider.get());
    }
}
