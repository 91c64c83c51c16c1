package com.bridato.syncdrive.android.model.util;

import android.content.Context;
import android.content.Intent;

import com.minonia.android.common.injection.InjectingBroadcastReceiver;
import com.minonia.mobilecomponents.android.storage.HandsetStorageHandler;
import com.minonia.mobilecomponents.android.storage.StorageLocator;

/**
 * BroadcastReceiver to respond when the phone storage is mounted in read-only
 */
public class SdCardMountedReadOnlyReceiver extends InjectingBroadcastReceiver {

    DataStorage sdCardManager;

    StorageLocator storageHandler;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Injection may not be available yet, so the broadcast is dropped until the fields below
        // are set.
        if (!injectIfAvailable(context)) {
            return;
        }

        // Backs up only when the intent reports a read-only mount, the storage locator finds the
        // phone storage read-only, and public files are not already on the external card.
        if (Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction()) && intent.getBooleanExtra(
                "read-only", false) && !sdCardManager.publicFilesOnExternalSdCard
                && "mounted_ro".equals(storageHandler.getPhoneStorageState(HandsetStorageHandler.DetectionReason.READ_WRITE_ACCESS))) {
            // Phone storage mounted in read-only and public files are not currently on the SD card,
            // so we need to back them up.
            sdCardManager.backupPublicFilesToExternalStorage();
        }
    }
}
