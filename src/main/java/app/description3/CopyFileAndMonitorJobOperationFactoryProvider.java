/*
 * Dagger factory kept as one lazily created instance by the holder-class idiom, yet each get call
 * builds a new CopyFileAndMonitorJobOperationFactory.
 */
package app.description3;

import dagger.internal.Factory;

public final class CopyFileAndMonitorJobOperationFactoryProvider implements Factory {

    private static final class SingletonHolder {
        private static final CopyFileAndMonitorJobOperationFactoryProvider INSTANCE = new CopyFileAndMonitorJobOperationFactoryProvider();
    }

    public static CopyFileAndMonitorJobOperationFactoryProvider getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public Object get() {
        return new CopyFileAndMonitorJobOperationFactory();
    }
}
