/*
 * Provides a Dagger factory whose one shared instance is created lazily by the holder class on the
 * first getInstance() call. Each get() call, however, returns a new SuppliedInstance rather than a
 * cached one.
 */
package com.bridato.syncdrive.android.model.util;

import dagger.internal.Factory;

public final class SingletonSupplier implements Factory {

    private static final class SingletonHolder {
        private static final SingletonSupplier INSTANCE = new SingletonSupplier();
    }

    public static SingletonSupplier getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public Object get() {
        return new SuppliedInstance();
    }
}
