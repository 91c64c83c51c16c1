/*
 * Reacts to the app's own package being replaced by an update. Once injection succeeds, it records
 * that an update was installed and clears the mandatory-upgrade flag; any other action is ignored.
 */
package com.bridato.syncdrive.android.ui.receiver;

import android.content.Context;
import android.content.Intent;

import app.config.PreferenceStore;

import com.bridato.syncdrive.android.ui.util.AppUpdateHandler;
import com.minonia.android.common.injection.InjectingBroadcastReceiver;
import com.minonia.android.util.Logger;

public class UpdateInstalledReceiver extends InjectingBroadcastReceiver {

    Logger logger;

    PreferenceStore preferenceStore;

    AppUpdateHandler appUpgradeHandler;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!injectIfAvailable(context)) {
            return;
        }
        // The constant comes first in equals, so a null action simply fails the check.
        if (Intent.ACTION_MY_PACKAGE_REPLACED.equals(intent.getAction())) {
            preferenceStore.putBoolean("key_app_update_installed", true);
            logger.debug("UpdateInstalledReceiver", "handlePostUpgrade after AppUpgrade");

            appUpgradeHandler.clearMandatoryUpgradeFlag();
        }
    }
}
