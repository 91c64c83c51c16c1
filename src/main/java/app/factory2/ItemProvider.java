package app.factory2;

import app.config4.FeatureManager;

import dagger.internal.Factory;

/**
 * Each get() returns a new StoryFragmentFactory that shares the same feature manager provider.
 */
public final class ItemProvider implements d_2 {
    private final e10.a_2<FeatureManager> featureManagerProvider;

    public ItemProvider(e10.a_2<FeatureManager> p) {
        this.featureManagerProvider = p;
    }

    @Override
    public Object get() {
        // The provider itself is passed, not featureManagerProvider.get().
        return new StoryFragmentFactory(featureManagerProvider);
    }
}
