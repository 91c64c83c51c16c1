package com.minonia.android.features.refinepaths;

import android.content.Context;

import app.config4.ConfigManager;
import app.config4.FeatureManager;
import app.permission.PermissionManager;
import app.lazy.BuildVersionChecker;
import concurrency.ContextPool;
import app.config.PreferenceStore;

import com.google.gson.Gson;
import com.bridato.syncdrive.android.model.util.DataStorage;
import com.minonia.android.util.Logger;

import dagger.internal.Factory;

/**
 * Builds a BackupPathHelper from its providers on each get call, so every call yields a new
 * instance.
 */
public final class BackupPathHelperFactory implements d_2 {
    private final e10.a_2<ConfigManager> settingsProvider;
    private final e10.a_2<FeatureManager> repositoryProvider;
    private final e10.a_2<Logger> utilProvider;
    private final e10.a_2<PreferenceStore> dataProvider;
    private final e10.a_2<Gson> gsonProvider;
    private final e10.a_2<Context> contextProvider;
    private final e10.a_2<DataStorage> coreProvider;
    private final e10.a_2<ContextPool> appProvider;
    private final e10.a_2<PermissionManager> syncProvider;
    private final e10.a_2<BuildVersionChecker> scheduleProvider;

    public BackupPathHelperFactory(e10.a_2<ConfigManager> settingsProvider, e10.a_2<FeatureManager> repositoryProvider, e10.a_2<Logger> utilProvider, e10.a_2<PreferenceStore> dataProvider, e10.a_2<Gson> gsonProvider, e10.a_2<Context> contextProvider, e10.a_2<DataStorage> coreProvider, e10.a_2<ContextPool> appProvider, e10.a_2<PermissionManager> syncProvider, e10.a_2<BuildVersionChecker> scheduleProvider) {
        this.settingsProvider = settingsProvider;
        this.repositoryProvider = repositoryProvider;
        this.utilProvider = utilProvider;
        this.dataProvider = dataProvider;
        this.gsonProvider = gsonProvider;
        this.contextProvider = contextProvider;
        this.coreProvider = coreProvider;
        this.appProvider = appProvider;
        this.syncProvider = syncProvider;
        this.scheduleProvider = scheduleProvider;
    }

    @Override
    public Object get() {
        // FeatureManager and PermissionManager are passed as providers, not resolved, so
        // BackupPathHelper reads them when it needs them; the other eight dependencies are fetched
        // here at build time.
        return new BackupPathHelper(settingsProvider.get(), repositoryProvider, utilProvider.get(), dataProvider.get(), gsonProvider.get(), contextProvider.get(), coreProvider.get(), appProvider.get(), syncProvider, scheduleProvider.get());
    }
}
