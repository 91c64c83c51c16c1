/*
 * Dagger factory that builds a new PuzzleImageResizeListener on each get() call, wrapping the
 * PuzzleImageResizeTask that the injected provider returns at that moment.
 */
package app.analytics.puzzle;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PuzzleImageResizeListenerFactory implements Factory {
    private final Provider<PuzzleImageResizeTask> puzzleImageResizeTaskProvider;

    public PuzzleImageResizeListenerFactory(Provider<PuzzleImageResizeTask> provider) {
        this.puzzleImageResizeTaskProvider = provider;
    }

    @Override
    public Object get() {
        return new PuzzleImageResizeListener(this.puzzleImageResizeTaskProvider.get());
    }
}
