/*
 * Dagger factory that gives out a new DescriptionItemDeduper on every get() call; the factory
 * itself is a singleton created lazily through the holder class.
 */
package com.bridato.syncdrive.android.model.util;

import dagger.internal.Factory;

public final class DescriptionItemDeduperProvider implements Factory {

    private static final class Holder {

        private static final DescriptionItemDeduperProvider INSTANCE = new DescriptionItemDeduperProvider();
    }

    public static DescriptionItemDeduperProvider getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public Object get() {
        return new DescriptionItemDeduper();
    }
}
