/*
 * Singleton factory, created on the first getInstance through the holder class, whose get builds a
 * new NoOpAction each time.
 */
package com.bridato.syncdrive.android.model.util;

import dagger.internal.Factory;

public final class EiObjectProvider implements Factory {

    private static final class SingletonHolder {
        private static final EiObjectProvider INSTANCE = new EiObjectProvider();
    }

    public static EiObjectProvider getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public Object get() {

        return new NoOpAction();
    }

}
