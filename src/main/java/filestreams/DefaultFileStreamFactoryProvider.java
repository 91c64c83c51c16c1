/*
 * Builds a new DefaultFileStreamFactory on each get() from what the two providers supply at that
 * moment, returned as Object for the caller to cast.
 */
package filestreams;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class DefaultFileStreamFactoryProvider implements Factory {

    private final Provider<TrackedOutputStreamFactory> outputFactoryProvider;
    private final Provider<InputStreamFactory> inputFactoryProvider;

    public DefaultFileStreamFactoryProvider(
            Provider<TrackedOutputStreamFactory> outputFactoryProvider,
            Provider<InputStreamFactory> inputFactoryProvider) {
        this.outputFactoryProvider = outputFactoryProvider;
        this.inputFactoryProvider = inputFactoryProvider;
    }

    @Override
    public Object get() {
        // Both providers are queried on every call, so whether parts are shared depends on how
        // they are bound.
        TrackedOutputStreamFactory outputFactory = outputFactoryProvider.get();
        InputStreamFactory inputFactory = inputFactoryProvider.get();
        return new DefaultFileStreamFactory(outputFactory, inputFactory);
    }
}
