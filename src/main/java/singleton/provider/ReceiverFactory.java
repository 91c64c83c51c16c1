/*
 * Shared factory whose get() builds a new AndroidClassesProvider on every call. The holder class
 * creates the single factory instance on the first getInstance().
 */
package singleton.provider;

import dagger.internal.Factory;

public final class ReceiverFactory implements Factory {

    // lazily created shared instance
    private static final class InstanceHolder {
        private static final ReceiverFactory instance = new ReceiverFactory();
    }

    public static ReceiverFactory getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public Object get() {
        return new AndroidClassesProvider();
    }
}
