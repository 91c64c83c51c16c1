package com.bridato.syncdrive.android.model.nab;

/**
 * The sync-settings notifier of the white-label app.
 */
public class WlSyncManagerServiceUtils extends SyncManagerServiceUtils {
}
