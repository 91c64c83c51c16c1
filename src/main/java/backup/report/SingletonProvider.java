/*
 * Dagger factory that returns a new BackupSummaryMapper on each get(); the factory itself is one
 * shared instance.
 */
package backup.report;

import dagger.internal.Factory;

public final class SingletonProvider implements Factory {
    public static SingletonProvider getInstance() {
        return SingletonProviderHolder.instance;
    }

    @Override
    public Object get() {
        return new BackupSummaryMapper();
    }

    /**
     * The shared instance is created only when getInstance() is first called.
     */
    private static final class SingletonProviderHolder {
        private static final SingletonProvider instance = new SingletonProvider();
    }
}
