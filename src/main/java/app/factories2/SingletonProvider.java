/*
 * A Dagger factory that builds a new BackUpServiceRegistry on every get(). The factory itself is
 * one shared instance, created lazily by the holder class.
 */
package app.factories2;

import dagger.internal.Factory;

public final class SingletonProvider implements Factory {
    public static SingletonProvider getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public Object get() {
        return new BackUpServiceRegistry();
    }

    private static final class InstanceHolder {
        private static final SingletonProvider instance = new SingletonProvider();
    }
}
