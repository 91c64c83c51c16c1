/*
 * One shared factory instance, created lazily through the holder class, whose get() builds a new
 * ServiceProvider on every call.
 */
package app.input;

import dagger.internal.Factory;

public final class SingletonProvider implements Factory {

    public static SingletonProvider getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public Object get() {
        return new ServiceProvider();
    }

    private static final class InstanceHolder {
        private static final SingletonProvider INSTANCE = new SingletonProvider();
    }
}
