/*
 * Dagger factory whose get() returns a new BaseHolder on every call. The factory itself is a
 * single instance, created lazily by the nested holder class.
 */
package app.navigation;

import dagger.internal.Factory;

public final class SharedInstanceFactory implements Factory {
    @Override public BaseHolder get() {
        return new BaseHolder();
    }

    public static SharedInstanceFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        private static final SharedInstanceFactory INSTANCE = new SharedInstanceFactory();
    }
}
