package com.minonia.mobilecomponents.android.nornelin.upload.batch.utils;

import dagger.internal.Factory;

/**
 * Factory for {@link ErrorMapper ErrorMapper}<br/>
 */
public final class ErrorMapperFactory implements Factory {
    /**
     * Holder idiom: INSTANCE is built lazily on the first getInstance call, and class
     * initialisation makes that thread-safe without locking.
     */
    private static final class Holder {
        private static final ErrorMapperFactory INSTANCE = new ErrorMapperFactory();
    }

    public static ErrorMapperFactory getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Creates a new {@code ErrorMapper} on every call.
     */
    @Override public Object get() {
        return new ErrorMapper();
    }
}
