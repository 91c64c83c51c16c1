/*
 * Dagger factory that builds a new StreamCollectionCloser on every get call. It pulls a Logger, a
 * StreamTracker and a WeakStreamRegistry from their providers each time. Whether two closers share
 * the same collections therefore depends on how those providers are scoped, not on this class.
 */
package app.stream;

import app.tracking.StreamTracker;

import com.bridato.syncdrive.android.model.util.WeakStreamRegistry;
import com.minonia.android.util.Logger;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class StreamCollectionCloserProvider implements Factory {
    private final Provider<Logger> loggerProvider;
    private final Provider<StreamTracker> inputCollectionProvider;
    private final Provider<WeakStreamRegistry> outputCollectionProvider;

    public StreamCollectionCloserProvider(Provider<Logger> loggerProvider, Provider<StreamTracker>
            inputCollectionProvider, Provider<WeakStreamRegistry> outputCollectionProvider) {
        this.loggerProvider = loggerProvider;
        this.inputCollectionProvider = inputCollectionProvider;
        this.outputCollectionProvider = outputCollectionProvider;
    }

    @Override
    public Object get() {
        // The three lookups happen in argument order before construction, so a provider that
        // throws stops the closer from being built.
        Logger logger = loggerProvider.get();
        StreamTracker inputCollection = inputCollectionProvider.get();
        WeakStreamRegistry outputCollection = outputCollectionProvider.get();
        return new StreamCollectionCloser(logger, inputCollection, outputCollection);
    }
}
