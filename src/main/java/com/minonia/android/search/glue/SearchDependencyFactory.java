/*
 * Creates a new search-glue PuzzleLauncher on each get() call, resolving the ConfigManager, the
 * app.analytics.puzzle PuzzleLauncher and the PuzzleFeatureCheck providers at that moment and
 * passing them in that order.
 */
package com.minonia.android.search.glue;

import app.config4.ConfigManager;
import app.analytics.puzzle.PuzzleLauncher;
import app.analytics.puzzle.PuzzleFeatureCheck;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SearchDependencyFactory implements Factory {
    private final Provider<ConfigManager> contextProvider;
    private final Provider<PuzzleLauncher> configProvider;
    private final Provider<PuzzleFeatureCheck> searchConfigProvider;

    public SearchDependencyFactory(Provider<ConfigManager> configManagerProvider, Provider<PuzzleLauncher> puzzleStarterProvider, Provider<PuzzleFeatureCheck> featureCheckProvider) {
        this.contextProvider = configManagerProvider;
        this.configProvider = puzzleStarterProvider;
        this.searchConfigProvider = featureCheckProvider;
    }

    @Override
    public Object get() {
        // The full name is required because the single-type import of
        // app.analytics.puzzle.PuzzleLauncher shadows this package's class of the same name.
        return new com.minonia.android.search.glue.PuzzleLauncher(this.contextProvider.get(), this.configProvider.get(), this.searchConfigProvider.get());
    }
}
