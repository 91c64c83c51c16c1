/*
 * Dagger factory returning a new DefaultSlideshowKeys on each get(); the factory itself is one
 * lazily created shared instance.
 */
package provider.instance;

import dagger.internal.Factory;

public final class InstanceProvider implements Factory {
    public static InstanceProvider getInstance() {
        return InstanceProviderHolder.instance;
    }

    @Override
    public Object get() {
        return new DefaultSlideshowKeys();
    }

    private static final class InstanceProviderHolder {
        private static final InstanceProvider instance = new InstanceProvider();
    }
}
