/*
 * A factory with no dependencies whose get() builds a new DataSession on every call; the factory
 * itself is one lazily created instance held by InstanceHolder.
 */
package com.minonia.mobilecomponents.android.nornelin.upload.transport;

import dagger.internal.Factory;

public final class CarouselUtil implements Factory {
    private static final class InstanceHolder {
        private static final CarouselUtil INSTANCE = new CarouselUtil();
    }

    public static CarouselUtil getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public Object get() {
        return new DataSession();
    }
}
