/*
 * Refuses every transfer it is asked about: canStart and canCancel both return false. Each first
 * calls mediaBackupFinished2 on the held backup session when there is one. Progress and error
 * callbacks do nothing.
 */
package com.bridato.syncdrive.android.model.util.sync;

import com.minonia.mobilecomponents.android.backup.ParcelableBackupSession;

import transfer2.TransferCallback;
import transfer2.TransferItem;

class BackupCancelListener implements TransferCallback {
    /**
     * May be null; both query callbacks then skip the session call but still answer false.
     */
    final ParcelableBackupSession backup;

    BackupCancelListener(ParcelableBackupSession backup) {
        this.backup = backup;
    }

    @Override
    public boolean canStart(TransferItem wrappedOperation) {
        if (backup != null) {
            backup.mediaBackupFinished2();
        }
        return false;
    }

    @Override
    public boolean canCancel(TransferItem wrappedOperation) {
        if (backup != null) {
            backup.mediaBackupFinished2();
        }
        return false;
    }

    @Override
    public void onProgress(TransferItem wrappedOperation, int transferred) {
    }

    @Override
    public void onError4(int errorCode) {
    }
}
