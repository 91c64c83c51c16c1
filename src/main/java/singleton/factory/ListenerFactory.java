/*
 * Shared factory whose get() returns a new Listener on every call. The holder class creates the
 * single factory instance on the first getInstance().
 */
package singleton.factory;

import dagger.internal.Factory;

public final class ListenerFactory implements Factory {

    // lazily created shared instance
    private static final class InstanceHolder {
        private static final ListenerFactory instance = new ListenerFactory();
    }

    public static ListenerFactory getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public Object get() {
        return new Listener();
    }
}
