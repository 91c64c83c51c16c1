/*
 * Builds a SourcePreferencesRepository for Dagger. The constructor keeps five providers, and each
 * get() resolves them in order (logger, preference store, path helper, Gson, cloud item mapper)
 * and passes the values to a new repository.
 */
package app.backup.di3;

import com.google.gson.Gson;
import com.minonia.android.features.refinepaths.BackupPathHelper;

import app.config.PreferenceStore;

import com.minonia.android.util.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

import scanpaths.CloudItemMapper;

public final class PathSettingsFactory implements Factory {

    private final Provider<Logger> utilProvider;

    private final Provider<PreferenceStore> configStoreProvider;

    private final Provider<BackupPathHelper> backupPathHelperProvider;

    private final Provider<Gson> gsonProvider;

    private final Provider<CloudItemMapper> cloudItemMapperProvider;

    /**
     * Only stores the providers. None is invoked until get(), so a dependency that is costly or
     * not yet available at graph setup is not touched here.
     */
    public PathSettingsFactory(final Provider<Logger> util, final Provider<PreferenceStore> configStore, final Provider<BackupPathHelper> backupPathHelper, final Provider<Gson> gson, final Provider<CloudItemMapper> cloudItemMapper) {
        this.utilProvider = util;
        this.configStoreProvider = configStore;
        this.backupPathHelperProvider = backupPathHelper;
        this.gsonProvider = gson;
        this.cloudItemMapperProvider = cloudItemMapper;
    }

    @Override
    public Object get() {
        Logger util = this.utilProvider.get();
        PreferenceStore configStore = this.configStoreProvider.get();
        BackupPathHelper backupPathHelper = this.backupPathHelperProvider.get();
        Gson gson = this.gsonProvider.get();
        CloudItemMapper cloudItemMapper = this.cloudItemMapperProvider.get();
        // A new repository is built on every call; whether calls share dependencies depends on
        // what the providers return.
        return new SourcePreferencesRepository(util, configStore, backupPathHelper, gson, cloudItemMapper);
    }

}
