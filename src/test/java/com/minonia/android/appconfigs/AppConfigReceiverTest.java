package com.minonia.android.appconfigs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.minonia.android.ui.application.BtSyncDrive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The config-change broadcast: its listener (the config manager) has every configuration listener read the
 * configuration again; the flashbacks listener stores the flashbacks switch it now reads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BtSyncDrive.class)
public class AppConfigReceiverTest {

    @Test
    public void aConfigChangeReachesTheConfigurationListeners() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences chPreferences = app.getSharedPreferences("ch_prefs", 0);
        chPreferences.edit().putBoolean("flashbacksFeatureFlag", false).commit(); // flashbacks were off before the change

        app.sendBroadcast(new Intent(app, AppConfigReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(chPreferences.getBoolean("flashbacksFeatureFlag", false));
    }
}
