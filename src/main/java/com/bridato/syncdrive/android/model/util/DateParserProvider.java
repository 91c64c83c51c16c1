/*
 * Singleton factory, created lazily through the holder class, whose get returns a fresh DateParser
 * on every call.
 */
package com.bridato.syncdrive.android.model.util;

import dagger.internal.Factory;

public final class DateParserProvider implements Factory {

    private static final class SingletonHolder {
        private static final DateParserProvider INSTANCE = new DateParserProvider();
    }

    public static DateParserProvider getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public Object get() {

        return new DateParser();
    }

}
