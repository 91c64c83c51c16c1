/*
 * Builds a new PuzzleLauncher on every get() call, passing a ContentListener and a Logger fetched
 * from their providers at that moment, so neither is resolved before the first request.
 */
package app.puzzle2;

import com.minonia.android.util.Logger;

import dagger.internal.Factory;
import javax.inject.Provider;
import tallavio.model.ContentListener;

public final class SyncSettingsFactory implements Factory {
    private final Provider<ContentListener> dataProvider;
    private final Provider<Logger> loggerProvider;

    public SyncSettingsFactory(Provider<ContentListener> dataProvider, Provider<Logger> loggerProvider) {
        this.dataProvider = dataProvider;
        this.loggerProvider = loggerProvider;
    }

    @Override
    public Object get() {
        return new PuzzleLauncher(dataProvider.get(), loggerProvider.get());
    }
}
