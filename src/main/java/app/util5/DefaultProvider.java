/*
 * A Dagger factory that hands out a new EmptyBean on every get(). The factory itself is shared as
 * one lazily built instance.
 */
package app.util5;

import dagger.internal.Factory;

public final class DefaultProvider implements Factory {
    public static DefaultProvider getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public Object get() {
        return new EmptyBean();
    }

    private static final class InstanceHolder {
        private static final DefaultProvider instance = new DefaultProvider();
    }
}
