package com.bridato.syncdrive.android.ui.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.Signature;
import android.os.Looper;

import com.bridato.syncdrive.android.model.util.AsyncTask;
import com.minonia.android.features.logout.WipeService;
import com.minonia.android.ui.application.BtSyncDrive;
import com.minonia.syncdrive.btcloud.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Logout: the app's ".LOGOUT" broadcast (as the home screen sends it, with the app's signing certificate) reaches the
 * receiver the application registers at start; its logout task asks WipeService to wipe the account's data and stops the music.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BtSyncDrive.class)
public class LogoutReceiverTest {

    @After
    public void poolBack() {
        AsyncTask.setDefaultExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Test
    public void aSignedLogoutAsksForTheWipeAndAForeignOneDoesNothing() {
        Application app = RuntimeEnvironment.getApplication();
        // The host stands in for the installed package's signing certificate (Robolectric's package has none).
        Signature certificate = new Signature(new byte[] {1, 2, 3, 4});
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] {certificate};
        AsyncTask.setDefaultExecutor(Runnable::run); // the logout task's background step runs at once

        app.sendBroadcast(new Intent(app.getPackageName() + ".LOGOUT").putExtra("cert_bytes", new byte[] {9, 9}));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("another app's logout broadcast is obeyed", shadowOf(app).getNextStartedService());

        app.sendBroadcast(new Intent(app.getPackageName() + ".LOGOUT").putExtra("cert_bytes", certificate.toByteArray()));
        shadowOf(Looper.getMainLooper()).idle();
        Intent wipe = shadowOf(app).getNextStartedService();
        assertEquals(WipeService.class.getName(), wipe.getComponent().getClassName());
        assertTrue(wipe.getBooleanExtra("clear_hash_table", false));
        assertTrue(wipe.getBooleanExtra("no_nab_reset_app", false));
        Intent music = shadowOf(app).getNextStartedService();
        assertEquals("com.bridato.syncdrive.android.ui.musicplayer.action.STOP", music.getAction());
    }

    @Test
    public void theRenewalLogoutLeavesTheResetToTheSplashWithoutAWipe() {
        // The home screen's path once the account must be provisioned again: sign out and keep the data; the splash resets.
        Application app = RuntimeEnvironment.getApplication();
        Signature certificate = new Signature(new byte[] {1, 2, 3, 4});
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] {certificate};
        SharedPreferences chPrefs = app.getSharedPreferences("ch_prefs", 0);
        chPrefs.edit().putInt("dvAccountStatusCode", 4548).putBoolean("home_screen_ever_shown", true).commit();

        app.sendBroadcast(new Intent(app.getPackageName() + ".LOGOUT").putExtra("cert_bytes", certificate.toByteArray())
                .putExtra("app_logout_and_relogin", true));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(4548, chPrefs.getInt("resetPendingWithStatusCode", 0)); // what the splash's reset reads
        assertFalse(chPrefs.contains("dvAccountStatusCode"));
        assertFalse(chPrefs.contains("home_screen_ever_shown"));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void theRenewalLogoutTellsTheUserThatBackupIsNoLongerAvailable() {
        // The blocked account (4548) is signed out to be provisioned again: its notice is the account's, not the upload's.
        Application app = RuntimeEnvironment.getApplication();
        Signature certificate = new Signature(new byte[] {1, 2, 3, 4});
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] {certificate};
        app.getSharedPreferences("ch_prefs", 0).edit().putInt("dvAccountStatusCode", 4548).commit();

        app.sendBroadcast(new Intent(app.getPackageName() + ".LOGOUT").putExtra("cert_bytes", certificate.toByteArray())
                .putExtra("app_logout_and_relogin", true));
        shadowOf(Looper.getMainLooper()).idle();

        List<String> titles = new ArrayList<>();
        for (Notification notification : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            titles.add(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)));
        }
        assertTrue(titles.toString(), titles.contains(app.getString(R.string.media_backup_not_available_notification_header)));
        assertFalse(titles.toString(), titles.contains(app.getString(R.string.media_backup_available_notification_header)));
    }

    @Test
    public void theApplicationRegistersTheReceiverForItsOwnBroadcastsOnly() {
        // Only the app sends ".LOGOUT" (LogoutUtil, the home screen): another installed app's broadcast must not reach it.
        Application app = RuntimeEnvironment.getApplication();
        boolean registered = false;
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.broadcastReceiver instanceof LogoutReceiver) {
                registered = true;
                assertEquals(Context.RECEIVER_NOT_EXPORTED, wrapper.flags & Context.RECEIVER_NOT_EXPORTED);
            }
        }
        assertTrue(registered);
    }
}
