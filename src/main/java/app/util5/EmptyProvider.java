/*
 * A Dagger factory that returns a new EmptyMarker on every get(). The factory itself is one shared
 * instance, built lazily by its holder.
 */
package app.util5;

import dagger.internal.Factory;

public final class EmptyProvider implements Factory {
    public static EmptyProvider getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public Object get() {
        return new EmptyMarker();
    }

    private static final class InstanceHolder {
        private static final EmptyProvider instance = new EmptyProvider();
    }
}
