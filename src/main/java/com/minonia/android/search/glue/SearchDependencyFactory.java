package com.minonia.android.search.glue;

import app.config4.ConfigManager;
import puzzle.PuzzleActivityStarter;
import app.analytics.puzzle.PuzzleFeatureCheck;

/**
 * Builds a PuzzleLauncher from three providers, each resolved once per get() call.
 */
public final class SearchDependencyFactory implements d10.d_2 {
    private final e10.a_2<ConfigManager> contextProvider;
    private final e10.a_2<PuzzleActivityStarter> configProvider;
    private final e10.a_2<PuzzleFeatureCheck> searchConfigProvider;

    public SearchDependencyFactory(e10.a_2<ConfigManager> configManagerProvider, e10.a_2<PuzzleActivityStarter> puzzleStarterProvider, e10.a_2<PuzzleFeatureCheck> featureCheckProvider) {
        this.contextProvider = configManagerProvider;
        this.configProvider = puzzleStarterProvider;
        this.searchConfigProvider = featureCheckProvider;
    }

    @Override
    public Object get() {
        // Arguments go in the order config, starter, feature check; the field names do not match
        // the types they hold.
        return new com.minonia.android.search.glue.PuzzleLauncher(this.contextProvider.get(), this.configProvider.get(), this.searchConfigProvider.get());
    }
}
