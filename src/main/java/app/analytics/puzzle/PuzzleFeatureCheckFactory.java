/*
 * Dagger factory that builds a new PuzzleFeatureCheckImpl on each get() call, handing over the
 * FeatureManager Provider itself rather than calling get() on it.
 */
package app.analytics.puzzle;

import app.config4.FeatureManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PuzzleFeatureCheckFactory implements Factory {
    private final Provider<FeatureManager> featureManagerProvider;

    public PuzzleFeatureCheckFactory(Provider<FeatureManager> provider) {
        this.featureManagerProvider = provider;
    }

    @Override
    public Object get() {
        return new PuzzleFeatureCheckImpl(this.featureManagerProvider);
    }
}
