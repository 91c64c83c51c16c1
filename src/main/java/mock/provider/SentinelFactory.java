/*
 * Dagger factory whose get() returns a new Sentinel on each call, while getInstance always returns
 * one lazily created factory.
 */
package mock.provider;

/**
 * Utility class to inject a new Sentinel instance
 *
 */
public final class SentinelFactory implements dagger.internal.Factory {

    private static final class Holder {
        private static final SentinelFactory INSTANCE = new SentinelFactory();
    }

    public static SentinelFactory getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public Object get() {
        return new Sentinel();
    }
}
