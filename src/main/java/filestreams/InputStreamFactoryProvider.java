/*
 * One provider instance is shared, created lazily on the first getInstance() through the holder
 * class; each get() still returns a new DefaultInputStreamFactory.
 */
package filestreams;

import dagger.internal.Factory;

public final class InputStreamFactoryProvider implements Factory {

    private static final class SingletonHolder {
        private static final InputStreamFactoryProvider INSTANCE = new InputStreamFactoryProvider();
    }

    public static InputStreamFactoryProvider getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public Object get() {
        return new DefaultInputStreamFactory();
    }
}
