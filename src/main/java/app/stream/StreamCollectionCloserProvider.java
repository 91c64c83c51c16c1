package app.stream;

import app.tracking.StreamTracker;

import com.bridato.syncdrive.android.model.util.WeakStreamRegistry;
import com.minonia.android.util.Logger;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Creates a new StreamCollectionCloser on every get call.
 */
public final class StreamCollectionCloserProvider implements d_2 {
    private final a_2<Logger> loggerProvider;
    private final a_2<StreamTracker> inputCollectionProvider;
    private final a_2<WeakStreamRegistry> outputCollectionProvider;

    public StreamCollectionCloserProvider(a_2<Logger> loggerProvider, a_2<StreamTracker>
            inputCollectionProvider, a_2<WeakStreamRegistry> outputCollectionProvider) {
        this.loggerProvider = loggerProvider;
        this.inputCollectionProvider = inputCollectionProvider;
        this.outputCollectionProvider = outputCollectionProvider;
    }

    @Override
    public Object get() {
        // Each dependency is fetched fresh from its provider for every instance created.
        Logger logger = loggerProvider.get();
        StreamTracker inputCollection = inputCollectionProvider.get();
        WeakStreamRegistry outputCollection = outputCollectionProvider.get();
        StreamCollectionCloser streamCollectionCloser = new StreamCollectionCloser(logger, inputCollection, outputCollection);
        return streamCollectionCloser;
    }
}
