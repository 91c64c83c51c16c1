/*
 * Exposes one shared factory through a holder class loaded on the first getInstance call, while
 * each get() still returns a new LogPlaceholder.
 */
package app.factories;

import dagger.internal.Factory;

/**
 * Factory for {@link LogPlaceholder}
 */
public final class SingletonFactory implements Factory {

    private final static class SingletonHolder {
        private static final SingletonFactory INSTANCE = new SingletonFactory();
    }

    public static SingletonFactory getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public Object get() {
        return new LogPlaceholder();
    }
}
