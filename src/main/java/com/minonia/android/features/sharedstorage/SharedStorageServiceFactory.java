/*
 * Dagger factory that serves three shared-storage types from one class, choosing by factoryType at
 * each get(): 0 builds SharedStorageFeature, 1 SharedStorageAuthorizationImpl, any other value
 * SharedStorageService. The constructor takes raw providers and get() casts their values through
 * Object, so a caller must pass providers whose values fit the chosen type or get() throws
 * ClassCastException.
 */
package com.minonia.android.features.sharedstorage;

import com.minonia.android.features.sharedstorage.tasks.SharedStorageEligibilityCheck;
import com.minonia.android.features.sharedstorage.ui.SharedStorageModel;

import app.auth6.AuthSession;
import app.config4.FeatureManager;
import dagger.internal.Factory;
import app.network4.IntentFactory;
import app.network.headers2.RequestHeaderBuilder;
import javax.inject.Provider;

public final class SharedStorageServiceFactory implements Factory {
    private final Provider<IntentFactory> primaryProvider;
    private final Provider<FeatureManager> secondaryProvider;
    /**
     * Decides the product in get(); the constructor's switch stores both providers the same way in
     * every branch, so only get() depends on this value.
     */
    public final int factoryType;

    public SharedStorageServiceFactory(Provider primaryProvider, Provider secondaryProvider, int factoryType) {
        this.factoryType = factoryType;
        switch (factoryType) {
            case 1:
                this.primaryProvider = primaryProvider;
                this.secondaryProvider = secondaryProvider;
                break;
            case 2:
                this.primaryProvider = primaryProvider;
                this.secondaryProvider = secondaryProvider;
                break;
            default:
                this.primaryProvider = primaryProvider;
                this.secondaryProvider = secondaryProvider;
        }
    }

    @Override
    public Object get() {
        switch (factoryType) {
            case 0:
                // The secondary Provider itself is passed here instead of its value, so
                // SharedStorageFeature receives the FeatureManager provider and resolves it when
                // it needs it.
                return new SharedStorageFeature(this.primaryProvider.get(), this.secondaryProvider);
            case 1:
                return new SharedStorageAuthorizationImpl((AuthSession) (Object) this.primaryProvider.get(),
                        (RequestHeaderBuilder) (Object) this.secondaryProvider.get());
            default:
                return new SharedStorageService((SharedStorageModel) (Object) this.primaryProvider.get(),
                        (SharedStorageEligibilityCheck) (Object) this.secondaryProvider.get());
        }
    }
}
