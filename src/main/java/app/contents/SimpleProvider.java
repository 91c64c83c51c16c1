/*
 * A Dagger factory returning a new EmptyContentsListener on each get, itself shared as one
 * instance created when getInstance first loads the holder class.
 */
package app.contents;

import dagger.internal.Factory;

public final class SimpleProvider implements Factory {
    @Override
    public Object get() {
        return new EmptyContentsListener();
    }

    public static SimpleProvider getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        private static final SimpleProvider INSTANCE = new SimpleProvider();
    }
}
