/*
 * Dagger factory, shared as one lazily created holder instance, whose get() builds a new
 * BitmapRotator on every call.
 */
package com.minonia.mobilecomponents.android.thumbnailmanager;

public final class BitmapRotatorFactory implements dagger.internal.Factory {

    private static final class InstanceHolder {
        private static final BitmapRotatorFactory instance = new BitmapRotatorFactory();
    }

    public static BitmapRotatorFactory getInstance() {
        return InstanceHolder.instance;
    }

    @Override // inject.Provider
    public Object get() {
        return new BitmapRotator();
    }



}
