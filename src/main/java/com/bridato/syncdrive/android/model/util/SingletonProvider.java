/*
 * Holds one shared factory, created lazily when SingletonHolder is first loaded. Each get()
 * returns a new ModelUtilConstants.
 */
package com.bridato.syncdrive.android.model.util;

import dagger.internal.Factory;

public final class SingletonProvider implements Factory {

    private static final class SingletonHolder {
        private static final SingletonProvider instance = new SingletonProvider();
    }

    public static SingletonProvider getInstance() {
        return SingletonHolder.instance;
    }


    @Override
    public Object get() {
        return new ModelUtilConstants();
    }
}
