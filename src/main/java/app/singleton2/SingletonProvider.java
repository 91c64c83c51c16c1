/*
 * Dagger factory shared as one lazily created instance, whose get() still returns a fresh
 * ProviderInstance on every call.
 */
package app.singleton2;

import dagger.internal.Factory;

public final class SingletonProvider implements Factory {

    public static SingletonProvider getInstance() {
        return Holder.instance;
    }

    @Override
    public Object get() {
        return new ProviderInstance();
    }

    /**
     * The holder class is initialized on the first getInstance() call, so class loading creates
     * the single instance lazily and only once.
     */
    private static final class Holder {
        private static final SingletonProvider instance = new SingletonProvider();
    }
}
