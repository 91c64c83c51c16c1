package com.bridato.syncdrive.android.ui.gui.fragments;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.bridato.syncdrive.android.ui.gui.activities.ConnectionsViewPager;
import com.bridato.syncdrive.android.ui.musicplayer.MusicService;
import com.minonia.android.ui.application.BtSyncDrive;
import com.minonia.syncdrive.btcloud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/** Connections' Calls tab after a call-log backup: its button opens the phone's call log. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BtSyncDrive.class)
public class ItemBackupScreenFragmentTest {

    @Test
    public void viewCallLogsOnAPhoneWithoutACallLogApp() {
        ShadowEnvironment.addExternalDir("sdcard");
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(app.getString(R.string.cloud_preference_name), 0).edit()
                .putLong("call_logs_sync_count", 3L).commit();
        // The screen's mini player binds the music service; the host hands out the service's own binder, as a device does.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                Robolectric.buildService(MusicService.class).create().get().onBind(new Intent()));
        shadowOf(app).checkActivities(true); // no app on this phone shows the call log
        Intent intent = new Intent(app, ConnectionsViewPager.class).putExtra("navigation_from", "CALL_LOGS");
        ConnectionsViewPager activity = Robolectric.buildActivity(ConnectionsViewPager.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.lastbackup_message_btn).performClick();

        assertFalse(activity.isFinishing());
    }
}
