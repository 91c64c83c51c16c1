/*
 * Dagger factory whose get returns a new LoggingErrorListener on each call. The factory itself is
 * a single instance, created lazily the first time the holder class is used.
 */
package app.backup.tracking;

import dagger.internal.Factory;

public final class DataChangeTrackerFactory implements Factory {

    @Override
    public Object get() {
        return new LoggingErrorListener();
    }

    public static DataChangeTrackerFactory getInstance() {
        return Holder.INSTANCE;
    }

    private static final class Holder {
        private static final DataChangeTrackerFactory INSTANCE = new DataChangeTrackerFactory();
    }
}
