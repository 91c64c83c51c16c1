/*
 * Callback that receives a ParcelableBackupSession when a backup produces a result.
 */
package app.backup.tracking;

import com.minonia.mobilecomponents.android.backup.ParcelableBackupSession;

public interface BackupResultListener {
    void onBackupResult(ParcelableBackupSession parcelableBackupSession);
}
