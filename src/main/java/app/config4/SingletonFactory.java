/*
 * Shares one factory through the holder idiom. Class initialisation runs once, yet get() returns a
 * new AppInfoProvider every call.
 */
package app.config4;

import dagger.internal.Factory;

public final class SingletonFactory implements Factory {
    private static final class SingletonHolder {
        private static final SingletonFactory INSTANCE = new SingletonFactory();
    }

    public static SingletonFactory getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public Object get() {
        return new AppInfoProvider();
    }
}
