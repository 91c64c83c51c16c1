package com.minonia.android.features.hibernation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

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

/** Hibernation: the screens the hibernation notifications open (ActivityLauncher.launchHibernationDialog's intent). */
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
}
