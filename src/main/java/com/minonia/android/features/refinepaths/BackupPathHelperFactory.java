/*
 * Creates a new BackupPathHelper each time get() is called, for Dagger-style injection. The
 * constructor only stores the ten providers, and nothing is fetched from them until get() runs.
 */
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
import javax.inject.Provider;

/**
 * The raw Factory type makes get() return Object, so callers cast the result to BackupPathHelper.
 */
public final class BackupPathHelperFactory implements Factory {
    private final Provider<ConfigManager> settingsProvider;
    private final Provider<FeatureManager> repositoryProvider;
    private final Provider<Logger> utilProvider;
    private final Provider<PreferenceStore> dataProvider;
    private final Provider<Gson> gsonProvider;
    private final Provider<Context> contextProvider;
    private final Provider<DataStorage> coreProvider;
    private final Provider<ContextPool> appProvider;
    private final Provider<PermissionManager> syncProvider;
    private final Provider<BuildVersionChecker> scheduleProvider;

    public BackupPathHelperFactory(Provider<ConfigManager> settingsProvider, Provider<FeatureManager> repositoryProvider, Provider<Logger> utilProvider, Provider<PreferenceStore> dataProvider, Provider<Gson> gsonProvider, Provider<Context> contextProvider, Provider<DataStorage> coreProvider, Provider<ContextPool> appProvider, Provider<PermissionManager> syncProvider, Provider<BuildVersionChecker> scheduleProvider) {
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
        // Eight providers are resolved here, but repositoryProvider and syncProvider are passed
        // through as Provider objects. The helper therefore decides when, or whether, a
        // FeatureManager or PermissionManager is fetched.
        return new BackupPathHelper(settingsProvider.get(), repositoryProvider, utilProvider.get(), dataProvider.get(), gsonProvider.get(), contextProvider.get(), coreProvider.get(), appProvider.get(), syncProvider, scheduleProvider.get());
    }
}
