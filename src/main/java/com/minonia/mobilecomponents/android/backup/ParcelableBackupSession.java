/*
 * Parcelable carrier for a backup's flags, with a hook for each finished data class. Only the
 * flags int crosses a parcel; the controller, logger and dispatcher fields are filled by member
 * injection. A copy read back through CREATOR therefore has them null until injected. Both
 * finished hooks run the same check, which emits a manual-sync-completed app event.
 */
package com.minonia.mobilecomponents.android.backup;

import android.os.Parcel;
import android.os.Parcelable;

import com.bridato.syncdrive.android.model.util.sync.BackupController;
import com.minonia.android.util.Logger;

import app.parcel2.ParcelableItem;
import app.lazy.ViewHolder;

public class ParcelableBackupSession extends ParcelableItem
{
    public static final Parcelable.Creator<ParcelableBackupSession> CREATOR =
            new TypedCreator<ParcelableBackupSession>(ParcelableBackupSession.class) {
                @Override
                protected Object readFromParcel(Parcel source) {
                    return new ParcelableBackupSession(source);
                }
            };

    BackupController syncController;

    Logger logger;

    ViewHolder dispatcher;

    private final int flags;

    public ParcelableBackupSession(int flags) {
        this.flags = flags;
    }

    @Override
    public void writeFieldsToParcel(Parcel dest, int flags) {
        // Writes the field, not the same-named parameter that holds the Parcelable write flags;
        // the Parcel constructor reads this int back first.
        dest.writeInt(this.flags);
    }

    public void emitManualSyncCompleted(BackupController syncController, Logger logger) {
        if (syncController != null) {
            int localFlags = flags;
            // Flags must equal 1, 3 or 128 exactly, not merely contain them as bits: 3 qualifies,
            // while 2 and 131 do not. The event also needs the controller to report that no backup
            // is needed, and every call that passes the check emits it again.
            if ((localFlags == 1 || localFlags == 3 || localFlags == 128) &&
                    !syncController.isBackupNeeded()) {
                syncController.getAppFeedback().emitAppEvent("MANUAL_SYNC_COMPLETED");
                logger.i("ParcelableBackupSession", "allDataClassManualBackupCompleted : emitAppEvent (APP_EVENT_MANUAL_SYNC_COMPLETED)");
            }
        }
    }

    public void contactsBackupFinished2() {
        emitManualSyncCompleted(syncController, logger);
    }

    public int getFlags() {
        return flags;
    }

    public void mediaBackupFinished2() {
        emitManualSyncCompleted(syncController, logger);
    }

    public ParcelableBackupSession(Parcel source) {
        this.flags = source.readInt();
    }
}
