/*
 * The holder class creates one shared factory on the first getInstance() call, but each get()
 * still returns a new NoOpShareHandler.
 */
package app.di.singleton;

import dagger.internal.Factory;

public final class DefaultSingletonFactory implements Factory {
    private static final class InstanceHolder {
        private static final DefaultSingletonFactory INSTANCE = new DefaultSingletonFactory();
    }

    public static DefaultSingletonFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public Object get() {
        return new NoOpShareHandler();
    }
}
