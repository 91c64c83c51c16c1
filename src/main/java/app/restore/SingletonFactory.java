/*
 * Shares one stateless factory instance, made lazily through a nested holder class, whose get()
 * returns a fresh RestoreManager on every call.
 */
package app.restore;

import dagger.internal.Factory;

public final class SingletonFactory implements Factory {

    public static SingletonFactory getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public Object get() {
        return new RestoreManager();
    }

    private static final class InstanceHolder {
        private static final SingletonFactory instance = new SingletonFactory();
    }
}
