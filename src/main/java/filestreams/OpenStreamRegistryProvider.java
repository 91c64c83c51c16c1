/*
 * One provider instance is shared through a lazily loaded holder, but each get() returns a new,
 * empty registry, so streams share a registry only when given the same instance.
 */
package filestreams;

import dagger.internal.Factory;

public final class OpenStreamRegistryProvider implements Factory {

    private static final class SingletonHolder {
        private static final OpenStreamRegistryProvider INSTANCE = new OpenStreamRegistryProvider();
    }

    public static OpenStreamRegistryProvider getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public Object get() {
        return new OpenStreamRegistry();
    }
}
