/*
 * Builds a StorageMeterFeatureImpl on each get(), handing it the FeatureManager provider
 * unresolved rather than a FeatureManager instance.
 */
package app.usage;

import app.config4.FeatureManager;

public final class RetrieverFactory implements dagger.internal.Factory {
    private final javax.inject.Provider<FeatureManager> repoProvider;

    public RetrieverFactory(javax.inject.Provider<FeatureManager> repoProvider) {
        super();

        this.repoProvider = repoProvider;
    }

    @Override
    public Object get() {
        javax.inject.Provider<FeatureManager> repo = repoProvider;
        return new StorageMeterFeatureImpl(repo);
    }
}
