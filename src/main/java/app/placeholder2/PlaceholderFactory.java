/*
 * Dagger factory used as one shared instance; each get() still returns a new, empty
 * PlaceholderObject.
 */
package app.placeholder2;

import dagger.internal.Factory;

public final class PlaceholderFactory implements Factory {
    public static PlaceholderFactory getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public Object get() {
        return new PlaceholderObject();
    }

    /**
     * The holder class defers creating INSTANCE until getInstance() first runs.
     */
    private static final class SingletonHolder {
        private static final PlaceholderFactory INSTANCE = new PlaceholderFactory();
    }
}
