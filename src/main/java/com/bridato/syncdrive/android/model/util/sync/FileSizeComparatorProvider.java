/*
 * Dagger factory that returns a new FileSizeComparator on each get() call. The factory itself is a
 * single instance, created lazily through the nested holder class.
 */
package com.bridato.syncdrive.android.model.util.sync;

import dagger.internal.Factory;

public final class FileSizeComparatorProvider implements Factory {
    private static final class InstanceHolder {
        private static final FileSizeComparatorProvider INSTANCE = new FileSizeComparatorProvider();
    }

    public static FileSizeComparatorProvider getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public Object get() {
        return new FileSizeComparator();
    }
}
