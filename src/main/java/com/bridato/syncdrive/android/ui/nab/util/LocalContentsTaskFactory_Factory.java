/*
 * Builds LocalContentsTaskFactory objects for Dagger by holding five providers and passing the
 * providers themselves, not their current values, to the LocalContentsTaskFactory constructor.
 * Each call to get builds a new LocalContentsTaskFactory, so no instance is shared between calls.
 * create only wraps the providers, and newInstance does the construction without needing a factory
 * object.
 */
package com.bridato.syncdrive.android.ui.nab.util;

import com.bridato.syncdrive.android.model.nab.utils.JsonStore;

import app.contents.DataHelper;

import app.lazy.ModelHolder;

import app.config4.ConfigManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocalContentsTaskFactory_Factory implements Factory<LocalContentsTaskFactory> {
    /**
     * The five providers are stored as given and never called here; the constructed
     * LocalContentsTaskFactory receives them and decides when to resolve them.
     */
    private final Provider<com.minonia.android.util.Logger> logProvider;
    private final Provider<ModelHolder> looperUtilsProvider;
    private final Provider<DataHelper> localDescriptionCheckerProvider;
    private final Provider<JsonStore> jsonStoreProvider;
    private final Provider<ConfigManager> apiConfigManagerProvider;

    public LocalContentsTaskFactory_Factory(Provider<com.minonia.android.util.Logger> log, Provider<ModelHolder> looperUtils, Provider<DataHelper> localDescriptionChecker, Provider<JsonStore> jsonStore, Provider<ConfigManager> apiConfigManager) {  this.logProvider = log; this.looperUtilsProvider = looperUtils; this.localDescriptionCheckerProvider = localDescriptionChecker; this.jsonStoreProvider = jsonStore; this.apiConfigManagerProvider = apiConfigManager;}

    /**
     * Delegates to newInstance with the stored providers, so get and a direct newInstance call
     * with the same providers produce equivalent objects.
     */
    @Override
    public LocalContentsTaskFactory get() {    return newInstance(logProvider, looperUtilsProvider, localDescriptionCheckerProvider, jsonStoreProvider, apiConfigManagerProvider);  }

    public static LocalContentsTaskFactory_Factory create(Provider<com.minonia.android.util.Logger> log, Provider<ModelHolder> looperUtils, Provider<DataHelper> localDescriptionChecker, Provider<JsonStore> jsonStore, Provider<ConfigManager> apiConfigManager) {    return new LocalContentsTaskFactory_Factory(log, looperUtils, localDescriptionChecker, jsonStore, apiConfigManager);  }

    public static LocalContentsTaskFactory newInstance(Provider<com.minonia.android.util.Logger> log, Provider<ModelHolder> looperUtils, Provider<DataHelper> localDescriptionChecker, Provider<JsonStore> jsonStore, Provider<ConfigManager> apiConfigManager) {    return new LocalContentsTaskFactory(log, looperUtils, localDescriptionChecker, jsonStore, apiConfigManager);  }}
