/*
 * Dagger factory whose get() builds a new AccountManager2 on every call, while getInstance()
 * returns one shared factory that the nested holder class creates on first use.
 */
package singleton;

import dagger.internal.Factory;

public final class SingletonSupplier implements Factory {
    public SingletonSupplier() {
    }

    public static SingletonSupplier getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public Object get() {
        return new AccountManager2();
    }

    private static final class InstanceHolder {
        private static final SingletonSupplier INSTANCE = new SingletonSupplier();

        private InstanceHolder() {
        }
    }
}
