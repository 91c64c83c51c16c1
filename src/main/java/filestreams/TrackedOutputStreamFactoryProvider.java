/*
 * Creates a DefaultTrackedOutputStreamFactory on each get(), bound to whichever OpenStreamRegistry
 * the provider supplies then; streams share one registry only if that provider keeps returning the
 * same instance.
 */
package filestreams;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class TrackedOutputStreamFactoryProvider implements Factory {

    private final Provider<OpenStreamRegistry> registryProvider;

    public TrackedOutputStreamFactoryProvider(Provider<OpenStreamRegistry> registryProvider) {
        this.registryProvider = registryProvider;
    }

    @Override
    public Object get() {
        OpenStreamRegistry registry = registryProvider.get();
        return new DefaultTrackedOutputStreamFactory(registry);
    }
}
