package app.util.singleton;

import dagger.internal.Factory;

/**
 * Factory for {@link DisabledBooleanToggle} instances; the factory itself is a singleton.
 */
public final class SingletonFactory implements Factory {

    /**
     * The holder class is loaded only on first getInstance(), giving lazy, thread-safe creation
     * through the JVM's class-initialisation rules.
     */
    private static final class SingletonHolder {
        private static final SingletonFactory INSTANCE = new SingletonFactory();
    }

    /* Get single instance of factory. */
    public static SingletonFactory getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public Object get() {
        // The factory is shared, but every call returns a new instance.
        return new DisabledBooleanToggle();
    }
}
