/*
 * Dagger factory, reached through a shared instance that is created lazily, that returns a new
 * empty UriHashFilter on every get() call.
 */
package app.localscan;

import dagger.internal.Factory;

public final class UriHashFilterProvider implements Factory {

    private static final class SingletonHolder {
        private static final UriHashFilterProvider INSTANCE = new UriHashFilterProvider();
    }

    public static UriHashFilterProvider getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public Object get() {
        return new UriHashFilter();
    }
}
