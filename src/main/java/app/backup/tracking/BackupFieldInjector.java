/*
 * Dagger members injector that sets the timestamps field of an AuthInfo to a DataChangeTimestamps
 * taken from the provider on each injectMembers call; injectStorage does the same assignment for
 * an instance and value passed in.
 */
package app.backup.tracking;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class BackupFieldInjector implements MembersInjector<AuthInfo> {
    private final Provider<DataChangeTimestamps> storageProvider;

    public BackupFieldInjector(Provider<DataChangeTimestamps> storageProvider) {
        this.storageProvider = storageProvider;
    }

    @Override
    public void injectMembers(AuthInfo instance) {
        injectStorage(instance, storageProvider.get());
    }
    public static void injectStorage(AuthInfo injectee, DataChangeTimestamps storage) {
        injectee.timestamps = storage;
    }
}
