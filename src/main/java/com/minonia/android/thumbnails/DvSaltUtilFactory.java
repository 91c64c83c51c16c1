/*
 * Dagger factory for DvSaltUtil that takes ten providers and, on each get(), resolves seven of
 * them while handing the FeatureManager, preview-folder and recipe providers through as Provider
 * objects, so DvSaltUtil can read those values when it needs them rather than at construction. A
 * new DvSaltUtil is built per call.
 */
package com.minonia.android.thumbnails;

import app.config4.ConfigManager;
import app.config4.DebugConfig;
import app.config4.FeatureManager;
import app.config4.MemoryConfig;
import app.config4.UserAgent;
import app.dv.repo.FeatureState;

import com.bridato.syncdrive.android.model.util.AuthenticationStorage;
import com.bridato.syncdrive.android.model.util.DataStorage;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class DvSaltUtilFactory implements Factory {
    private final Provider<ConfigManager> apiConfigManagerProvider;
    private final Provider<AuthenticationStorage> authenticationStorageProvider;
    private final Provider<MemoryConfig> deviceConfigProvider;
    private final Provider<DataStorage> dataStorageProvider;
    private final Provider<DebugConfig> debugConfigProvider;
    private final Provider<FeatureManager> featureManagerProvider;
    private final Provider<FeatureState> featureStateProvider;
    /**
     * The two String providers share a type, so only their position tells them apart: the preview
     * folder is the ninth constructor argument, the recipe the tenth.
     */
    private final Provider<String> previewFolderProvider;
    private final Provider<String> recipeProvider;
    private final Provider<UserAgent> userAgentProvider;

    /**
     * get() passes its arguments in this parameter order, not in the order the fields are
     * declared.
     */
    public DvSaltUtilFactory(Provider<ConfigManager> apiConfigManagerProvider2, Provider<FeatureManager> featureManagerProvider2, Provider<MemoryConfig> deviceConfigProvider2, Provider<DataStorage> dataStorageProvider2, Provider<DebugConfig> debugConfigProvider2, Provider<UserAgent> userAgentProvider2, Provider<FeatureState> featureStateProvider2, Provider<AuthenticationStorage> authenticationStorageProvider2, Provider<String> previewFolderProvider2, Provider<String> recipeProvider2) {
        this.apiConfigManagerProvider = apiConfigManagerProvider2;
        this.featureManagerProvider = featureManagerProvider2;
        this.deviceConfigProvider = deviceConfigProvider2;
        this.dataStorageProvider = dataStorageProvider2;
        this.debugConfigProvider = debugConfigProvider2;
        this.userAgentProvider = userAgentProvider2;
        this.featureStateProvider = featureStateProvider2;
        this.authenticationStorageProvider = authenticationStorageProvider2;
        this.previewFolderProvider = previewFolderProvider2;
        this.recipeProvider = recipeProvider2;
    }

    @Override
    public Object get() {
        // Keep previewFolderProvider before recipeProvider; swapping the two String providers
        // would still compile but would mix up the values DvSaltUtil receives.
        return new DvSaltUtil(this.apiConfigManagerProvider.get(), this.featureManagerProvider, this.deviceConfigProvider.get(), this.dataStorageProvider.get(), this.debugConfigProvider.get(), this.userAgentProvider.get(), this.featureStateProvider.get(), this.authenticationStorageProvider.get(), this.previewFolderProvider, this.recipeProvider);
    }
}
