/*
 * Builds a MediaNewFolderHandler on demand from nine stored providers. Nothing is resolved until
 * get() runs, and each call creates a new handler. The BackupPathHelper it receives comes from
 * helperProvider, which can be backed by a factory like BackupPathHelperFactory.
 */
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
import javax.inject.Provider;

/**
 * Although the class is named after refine paths, get() returns a MediaNewFolderHandler, typed
 * only as Object by the raw Factory interface.
 */
public final class RefinePathsFactory implements Factory {
    private final Provider<Logger> utilProvider;
    private final Provider<NotificationCenter> restoreProvider;
    private final Provider<Gson> gsonProvider;
    private final Provider<PreferenceStore> accountProvider;
    private final Provider<Context> contextProvider;
    private final Provider<SyncConfigurationPreferences> settingsProvider;
    private final Provider<FeatureManager> repoProvider;
    private final Provider<BackupPathHelper> helperProvider;
    private final Provider<ContextPool> preferenceProvider;

    public RefinePathsFactory(Provider<Logger> utilProvider, Provider<NotificationCenter> restoreProvider, Provider<Gson> gsonProvider, Provider<PreferenceStore> accountProvider, Provider<Context> contextProvider, Provider<SyncConfigurationPreferences> settingsProvider, Provider<FeatureManager> repoProvider, Provider<BackupPathHelper> helperProvider, Provider<ContextPool> preferenceProvider) {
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
        // Every dependency except repoProvider is resolved at construction time. repoProvider is
        // passed unresolved, so the handler fetches the FeatureManager itself when it needs one.
        return new MediaNewFolderHandler(utilProvider.get(), restoreProvider.get(), gsonProvider.get(), accountProvider.get(), contextProvider.get(), settingsProvider.get(), repoProvider, helperProvider.get(), preferenceProvider.get());
    }
}
