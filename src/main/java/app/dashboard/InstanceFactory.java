/*
 * Provides DeepLinkDispatcher instances through one shared factory; get() creates a new dispatcher
 * on every call.
 */
package app.dashboard;

import dagger.internal.Factory;

public final class InstanceFactory implements Factory {
    /**
     * Holder class: INSTANCE is created once, when getInstance() first loads it.
     */
    private static final class InstanceHolder {
        private static final InstanceFactory INSTANCE = new InstanceFactory();
    }

    public static InstanceFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public Object get() {
        return new DeepLinkDispatcher();
    }
}
