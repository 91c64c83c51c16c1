/*
 * A dagger Factory whose get yields a new, unconfigured MigrationManager on each call; one shared
 * provider is created lazily through the holder class.
 */
package migration;

import dagger.internal.Factory;

public final class MigrationManagerProvider implements Factory {

    public static MigrationManagerProvider getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public Object get() {
        return new MigrationManager();
    }

    private static final class InstanceHolder {
        private static final MigrationManagerProvider INSTANCE = new MigrationManagerProvider();
    }
}
