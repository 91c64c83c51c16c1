/*
 * Dagger factory whose single instance is created lazily through a holder class, while each get()
 * returns a new MediaHelper.
 */
package app.gallery;

import dagger.internal.Factory;

public final class SingletonFactory implements Factory {
    private static final class Holder {
        private static final SingletonFactory INSTANCE = new SingletonFactory();
    }

    public static SingletonFactory instance() {
        return Holder.INSTANCE;
    }

    @Override
    public Object get() {
        return new MediaHelper();
    }
}
