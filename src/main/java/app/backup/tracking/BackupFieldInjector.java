package app.backup.tracking;

import dagger.MembersInjector;

public final class BackupFieldInjector implements MembersInjector<AuthInfo> {
    /**
     * Sets the timestamps field of the injectee; the injectee's field must accept this type.
     */
    public static void injectStorage(AuthInfo injectee, DataChangeTimestamps storage) {
        injectee.timestamps = storage;
    }
}
