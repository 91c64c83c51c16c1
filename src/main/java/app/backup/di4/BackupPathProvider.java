/*
 * Builds a new ScanPathSourceResolver on each get() call from three injected providers. The logger
 * and path helper are resolved right away, once per call, while the feature settings stay wrapped.
 */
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

    public BackupPathProvider(Provider<Logger> logProvider, Provider<FeatureManager> settingsProvider, Provider<BackupPathHelper> pathHelperProvider) {
        this.logProvider = logProvider;
        this.settingsProvider = settingsProvider;
        this.pathHelperProvider = pathHelperProvider;
    }

    /**
     * The FeatureManager provider is not invoked here, so no settings instance is obtained while
     * the resolver is being built.
     */
    @Override
    public Object get() {
        // The settings are handed over as a provider, not as an instance
        return new ScanPathSourceResolver(logProvider.get(), settingsProvider, pathHelperProvider.get());
    }
}
