package com.minonia.android.features.hibernation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bridato.syncdrive.android.ui.deeplinking.DeepLinkingActivity;
import com.bridato.syncdrive.android.ui.gui.activities.MainMenuActivity;
import com.bridato.syncdrive.android.ui.musicplayer.MusicService;
import com.minonia.android.ui.application.BtSyncDrive;
import com.minonia.syncdrive.btcloud.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Hibernation: the notification the app posts while the system may remove its permissions, and the deep link /hibernation,
 * open the main screen, which opens the hibernation screens (ActivityLauncher.launchHibernationDialog's intent).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BtSyncDrive.class)
public class HibernationDialogActivityTest {

    @Before
    public void storage() {
        ShadowEnvironment.addExternalDir("sdcard"); // the base screen asks for all-files access, which needs a storage volume
    }

    private static Intent launch(boolean isTransparent) {
        return new Intent(RuntimeEnvironment.getApplication(), HibernationDialogActivity.class).putExtra("isTransparent", isTransparent);
    }

    @Test
    public void thePreambleExplainsAndContinueClosesIt() {
        HibernationDialogActivity activity = Robolectric.buildActivity(HibernationDialogActivity.class, launch(false)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.hibernation_disclaimer_message1),
                ((TextView) activity.findViewById(R.id.hibernation_message_details)).getText().toString());
        activity.findViewById(R.id.continueButton).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theDialogLeadsToTheAppsInfoPage() {
        HibernationDialogActivity activity = Robolectric.buildActivity(HibernationDialogActivity.class, launch(true)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Open App info and turn off \"Remove permissions if app is unused\" so SyncDrive can keep backing up.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened.getAction());
        assertEquals("package:" + activity.getPackageName(), opened.getDataString());
        assertTrue(activity.isFinishing());
    }

    /** The main screen opened with the intent: the screen it opens next. */
    private static Intent openedByTheMainScreen(Intent intent) {
        assertEquals(MainMenuActivity.class.getName(), intent.getComponent().getClassName());
        Application app = RuntimeEnvironment.getApplication();
        // The main screen's player binds the music service (on a device the system creates it and hands back its binder).
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                Robolectric.buildService(MusicService.class).create().get().onBind(intent));
        MainMenuActivity main = Robolectric.buildActivity(MainMenuActivity.class, intent).setup().get();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void theNotificationAndTheDeepLinkOpenTheHibernationScreen() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle(); // the start's check of the app's restrictions posts the first notification
        Intent tapped = null;
        for (Notification notification : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            Intent content = shadowOf(notification.contentIntent).getSavedIntent();
            tapped = content.getBooleanExtra("DeeplinkToHibernation", false) ? content : tapped;
        }
        Intent opened = openedByTheMainScreen(tapped);
        assertEquals(HibernationDialogActivity.class.getName(), opened.getComponent().getClassName());
        assertFalse(opened.getBooleanExtra("isTransparent", true)); // the preamble, first

        // The deep link opens a screen for a signed-up account only (the sign-up's result, stood in): else the app's start.
        app.getSharedPreferences("ch_prefs", 0).edit().putString("lcid", "user-1").putBoolean("needProvision", false).commit();
        DeepLinkingActivity link = Robolectric.buildActivity(DeepLinkingActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("internal://hibernation"))).setup().get();
        Intent routed = shadowOf(link).getNextStartedActivity();
        assertEquals(HibernationDialogActivity.class.getName(), openedByTheMainScreen(routed).getComponent().getClassName());
    }
}
