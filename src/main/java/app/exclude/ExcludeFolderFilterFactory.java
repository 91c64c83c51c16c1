/*
 * Dagger factory that builds a new ExcludeFolderFilter on every get() call.
 */
package app.exclude;

import com.bridato.syncdrive.android.model.configuration.ExcludePathsHelper;

import app.config4.ConfigManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExcludeFolderFilterFactory implements Factory {
    private final Provider<ExcludePathsHelper> excludePathsHelperProvider;
    private final Provider<ConfigManager> settingsProvider;

    public ExcludeFolderFilterFactory(Provider<ExcludePathsHelper> provider, Provider<ConfigManager> provider2) {
        this.excludePathsHelperProvider = provider;
        this.settingsProvider = provider2;
    }

    @Override
    public Object get() {
        // Both dependencies are resolved at call time and passed in constructor order: the exclude
        // paths helper first, then the config manager.
        return new ExcludeFolderFilter(this.excludePathsHelperProvider.get(), this.settingsProvider.get());
    }
}
