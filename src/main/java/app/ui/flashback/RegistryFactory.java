/*
 * Singleton Dagger factory whose get() returns a new, empty FlashbackDescriptionRegistry each
 * time, so callers never share a registry through this factory.
 */
package app.ui.flashback;

import dagger.internal.Factory;

public final class RegistryFactory implements Factory<FlashbackDescriptionRegistry> {

    /**
     * The holder class is initialized on the first getInstance call, which creates the single
     * factory lazily.
     */
    private static final class InstanceHolder {
        private static final RegistryFactory INSTANCE = new RegistryFactory();

        private InstanceHolder() {
        }
    }

    public static RegistryFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public FlashbackDescriptionRegistry get() {
        return new FlashbackDescriptionRegistry();
    }
}
