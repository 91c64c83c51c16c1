package app.backup.tracking;

import b10.a_2;

public final class BackupFieldInjector implements a_2<AuthInfo> {
    /**
     * Sets the timestamps field of the injectee; the injectee's field must accept this type.
     */
    public static void injectStorage(AuthInfo injectee, DataChangeTimestamps storage) {
        injectee.timestamps = storage;
    }
}
