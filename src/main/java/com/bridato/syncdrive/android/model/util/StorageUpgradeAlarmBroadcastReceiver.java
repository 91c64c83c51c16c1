package com.bridato.syncdrive.android.model.util;

import android.content.Context;
import android.content.Intent;

import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.minonia.android.common.injection.InjectingBroadcastReceiver;
import com.minonia.android.util.Logger;

public class StorageUpgradeAlarmBroadcastReceiver extends InjectingBroadcastReceiver {

    NabUtil nabUtil;

    Logger log;

    StorageUpgradeNotificationUtil upgradeAlarmHandler;

    /*
     * When the storage-full flag is set, check the online storage if usage is at 100%;
     * otherwise fetch the storage usage of the user
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // The fields are null until injection succeeds, so the broadcast is ignored before then.
        if (!injectIfAvailable(context)) {
            return;
        }
        if (intent != null && intent.getBooleanExtra("extra_storage_is_full_flag", false)) {
            // Equivalent to comparing the stored percentage with 100; a missing value reads as 0
            // and skips the check.
            if (Long.valueOf("100").longValue() == nabUtil.getNabPreferences().getLong(
                    "storage_full_percentage", 0)) {
                upgradeAlarmHandler.checkOnlineStorage(true);
            }
        } else {
            upgradeAlarmHandler.fetchUsage(true);
        }
    }
}
