/*
 * Dagger factory, reached through one shared instance, whose get returns a fresh
 * AnalyticsReceiverRegistrar on every call.
 */
package app.analytics7;

import dagger.internal.Factory;

public final class AnalyticsReceiverFactory implements Factory {

    private static final class SingletonHolder {
        /**
         * Created when getInstance first touches the holder class.
         */
        private static final AnalyticsReceiverFactory INSTANCE = new AnalyticsReceiverFactory();
    }

    public static AnalyticsReceiverFactory getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public Object get() {
        return new AnalyticsReceiverRegistrar();
    }
}
