package com.bridato.syncdrive.android.ui.receiver;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.minonia.android.ui.application.BtSyncDrive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** App update: once the new version is installed (MY_PACKAGE_REPLACED), the mandatory upgrade the server asked for is cleared. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BtSyncDrive.class)
public class UpdateInstalledReceiverTest {

    @Test
    public void theInstalledUpdateClearsTheMandatoryUpgrade() {
        Context app = RuntimeEnvironment.getApplication();
        // What AppUpdateHandler.handleForceAppUpgrade stores when the server asks for a mandatory upgrade.
        SharedPreferences channel = app.getSharedPreferences("ch_prefs", Context.MODE_PRIVATE);
        channel.edit().putBoolean("MANDATORY_UPGRADE_FLAG", true).putString("MANDATORY_UPGRADE_URL", "market://details").commit();

        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(channel.contains("MANDATORY_UPGRADE_FLAG"));
        assertFalse(channel.contains("MANDATORY_UPGRADE_URL"));
    }
}
