/*
 * Dagger factory that returns a new ThreadUtils from every get() call. The nested holder class
 * creates the single factory instance the first time getInstance runs.
 */
package mock.provider;

import com.minonia.mockable.java.lang.ThreadUtils;

/**
 * Utility class to inject a new ThreadUtils instance
 *
 */
public final class ThreadUtilsFactory implements dagger.internal.Factory {

    private static final class Holder {
        private static final ThreadUtilsFactory INSTANCE = new ThreadUtilsFactory();
    }

    public static ThreadUtilsFactory getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public Object get() {
        return new ThreadUtils();
    }
}
