package com.minonia.android.features.refinepaths;

import android.content.Context;

import app.config4.FeatureManager;
import app.account3.NotificationCenter;
import concurrency.ContextPool;
import app.config.PreferenceStore;
import app.sync4.SyncConfigurationPreferences;

import com.google.gson.Gson;
import com.minonia.android.util.Logger;

import dagger.internal.Factory;

/**
 * Builds a MediaNewFolderHandler, not a RefinePaths object, despite the class name; each get call
 * creates a new handler.
 */
public final class RefinePathsFactory implements d_2 {
    private final e10.a_2<Logger> utilProvider;
    private final e10.a_2<NotificationCenter> restoreProvider;
    private final e10.a_2<Gson> gsonProvider;
    private final e10.a_2<PreferenceStore> accountProvider;
    private final e10.a_2<Context> contextProvider;
    private final e10.a_2<SyncConfigurationPreferences> settingsProvider;
    private final e10.a_2<FeatureManager> repoProvider;
    private final e10.a_2<BackupPathHelper> helperProvider;
    private final e10.a_2<ContextPool> preferenceProvider;

    public RefinePathsFactory(e10.a_2<Logger> utilProvider, e10.a_2<NotificationCenter> restoreProvider, e10.a_2<Gson> gsonProvider, e10.a_2<PreferenceStore> accountProvider, e10.a_2<Context> contextProvider, e10.a_2<SyncConfigurationPreferences> settingsProvider, e10.a_2<FeatureManager> repoProvider, e10.a_2<BackupPathHelper> helperProvider, e10.a_2<ContextPool> preferenceProvider) {
        this.utilProvider = utilProvider;
        this.restoreProvider = restoreProvider;
        this.gsonProvider = gsonProvider;
        this.accountProvider = accountProvider;
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
        this.repoProvider = repoProvider;
        this.helperProvider = helperProvider;
        this.preferenceProvider = preferenceProvider;
    }

    @Override
    public Object get() {
        // FeatureManager goes in as a provider and is read later by the handler; the other
        // dependencies, including a BackupPathHelper, are resolved now.
        return new MediaNewFolderHandler(utilProvider.get(), restoreProvider.get(), gsonProvider.get(), accountProvider.get(), contextProvider.get(), settingsProvider.get(), repoProvider, helperProvider.get(), preferenceProvider.get());
    }
}
