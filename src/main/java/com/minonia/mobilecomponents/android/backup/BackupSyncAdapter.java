/*
 * Sync adapter that runs a local backup session on the sync thread, but only when the request's
 * extras mark it as started by the app. onPerformSync gives the thread a looper, stores it under a
 * lock and blocks in the session until that looper quits. onSyncCanceled, called from another
 * thread, quits the stored looper under the same lock to end the wait early, and the stored
 * reference is cleared once the session returns.
 */
package com.minonia.mobilecomponents.android.backup;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.Looper;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.minonia.android.util.Logger;

import app.lazy.ModelHolder;

import java.util.Objects;

@AutoFactory(allowSubclasses = true)
public class BackupSyncAdapter extends AbstractThreadedSyncAdapter
{
    private Looper looper;

    private final Object lock = new Object();

    private final Logger logger;

    private final ModelHolder config;

    private final LocalBackupSessionFactory sessionFactory;

    public BackupSyncAdapter(@Provided Context context, @Provided Logger logger, @Provided ModelHolder config,
                             @Provided LocalBackupSessionFactory sessionFactory) {
        // Auto-initialize is on and parallel syncs are off, so the framework runs one sync at a
        // time through this adapter.
        super(context, true, false);
        this.logger = logger;
        this.config = config;
        this.sessionFactory = sessionFactory;
    }

    // Makes sure the calling sync thread has a looper and remembers it.
    Looper prepareLooper() {
        synchronized (lock) {
            Objects.requireNonNull(config);
            Looper looper = Looper.myLooper();
            // Looper.prepare is only called when the thread has no looper yet, because preparing a
            // second time on a thread throws.
            if (looper == null) {
                Objects.requireNonNull(config);
                Looper.prepare();
                Objects.requireNonNull(config);
                looper = Looper.myLooper();
            }
            this.looper = looper;
            return looper;
        }
    }

    void releaseLooper(Looper looper) {
        synchronized (lock) {
            // Clears the field only if it still holds the given looper, so a looper stored by a
            // newer sync is kept.
            if (this.looper == looper) {
                this.looper = null;
            }
        }
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority,
                              ContentProviderClient provider, SyncResult syncResult) {
        // Bundle.getBoolean returns false when the extra is absent, so requests without it skip
        // the backup.
        boolean appInitiatedSync = extras.getBoolean("com.bridato.syncdrive.android.model.util.sync.extra.FLAG_SYNC_FROM_APP");
        logger.i("BackupAdapter", "onPerformSync, appInitiatedSync==%b", appInitiatedSync);

        if (appInitiatedSync) {
            try {
                logger.i("BackupAdapter", "backup session started: %d", System.currentTimeMillis());
                // Bit 0x40 is always added: a missing FLAGS extra reads as 0 and gives 64, and
                // FLAGS 3 gives 67.
                int flags = extras.getInt("com.bridato.syncdrive.android.model.util.sync.extra.FLAGS") | 0x40;

                Looper looper = prepareLooper();
                // start() blocks in Looper.loop until the session, its timeout or onSyncCanceled
                // quits this looper.
                sessionFactory.create(looper, flags).start();
            } finally {
                logger.i("BackupAdapter", "backup session finished: %d", System.currentTimeMillis());
                releaseLooper(looper);
            }
        } else {
            logger.i("BackupAdapter", "sync not requested, not doing background content sync");
        }
    }

    @Override
    public void onSyncCanceled() {
        logger.i("BackupAdapter", "onSyncCanceled called");

        synchronized (lock) {
            if (looper != null) {
                looper.quit();
            }
        }
    }
}
