package com.minonia.mobilecomponents.android.backup;

import com.bridato.syncdrive.android.model.util.sync.BackupController;
import com.minonia.android.util.Logger;

import app.lazy.ViewHolder;

import dagger.MembersInjector;

/**
 * Restores the injected fields that parceling drops; each setter must run before a finish callback
 * uses that field.
 */
public final class ParcelableBackupSession_MembersInjector implements MembersInjector<ParcelableBackupSession> {
    public static void injectLogger(ParcelableBackupSession instance, Logger logger) {
        instance.logger = logger;
    }

    public static void injectDispatcher(ParcelableBackupSession instance,
                                        ViewHolder dispatcher)
    {
        instance.dispatcher = dispatcher;
    }

    public static void injectSyncController(ParcelableBackupSession instance,
                                            BackupController syncController)
    {
        instance.syncController = syncController;
    }
}
