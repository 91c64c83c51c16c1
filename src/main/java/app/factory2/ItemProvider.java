/*
 * Returns a new StoryFragmentFactory on each get() call, handing over the FeatureManager provider
 * itself so no FeatureManager is fetched here.
 */
package app.factory2;

import app.config4.FeatureManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ItemProvider implements Factory {
    private final Provider<FeatureManager> featureManagerProvider;

    public ItemProvider(Provider<FeatureManager> p) {
        this.featureManagerProvider = p;
    }

    @Override
    public Object get() {
        return new StoryFragmentFactory(featureManagerProvider);
    }
}
