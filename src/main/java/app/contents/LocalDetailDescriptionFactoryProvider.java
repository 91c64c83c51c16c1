/*
 * A Dagger factory that builds a new LocalDetailDescriptionFactory on each get call, taking the
 * cursor closer, logger and storage locator from their providers at that moment.
 */
package app.contents;

import media.description.Analytics2;
import dagger.internal.Factory;
import javax.inject.Provider;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.storage.StorageLocator;

public final class LocalDetailDescriptionFactoryProvider implements Factory {
    private final Provider<Analytics2> cursorCloserProvider;
    private final Provider<Logger> loggerProvider;
    private final Provider<StorageLocator> storageHandlerProvider;

    public LocalDetailDescriptionFactoryProvider(Provider<Analytics2> cursorCloserProvider, Provider<Logger> loggerProvider,
            Provider<StorageLocator> storageHandlerProvider) {
        this.cursorCloserProvider = cursorCloserProvider;
        this.loggerProvider = loggerProvider;
        this.storageHandlerProvider = storageHandlerProvider;
    }

    /**
     * Returns Object because the raw Factory type is implemented, so callers must cast; no
     * instance is cached between calls.
     */
    @Override
    public Object get() {
        return new LocalDetailDescriptionFactory(cursorCloserProvider.get(), loggerProvider.get(),
                storageHandlerProvider.get());
    }
}
