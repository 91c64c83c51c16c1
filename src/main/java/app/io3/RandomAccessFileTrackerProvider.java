/*
 * Hands out a fresh RandomAccessFileTracker on every get call, from a single shared provider
 * instance.
 */
package app.io3;

import dagger.internal.Factory;

/**
 * A factory for creating RandomAccessFileTracker objects.
 */
public final class RandomAccessFileTrackerProvider implements Factory {
    public static RandomAccessFileTrackerProvider getInstance() {
        return RandomAccessFileTrackerProvider.Holder.INSTANCE;
    }

    @Override
    public Object get() {
        return new RandomAccessFileTracker();
    }

    /**
     * INSTANCE is built lazily, when getInstance first touches this holder class.
     */
    private static final class Holder {
        private static final RandomAccessFileTrackerProvider INSTANCE = new RandomAccessFileTrackerProvider();

    }
}
