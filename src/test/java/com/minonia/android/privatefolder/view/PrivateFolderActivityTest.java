/*
 * Robolectric tests of PrivateFolderActivity, each building its own activity through setup()
 * (create to resume) and then idling the main looper so that work posted during start-up has run
 * before anything is checked. The first test opens the screen and then its settings, the second
 * reports a metadata sync failure straight to the presenter, and the third picks the camera when
 * no app can take the capture intent. No state is shared between tests. Each one registers an
 * external storage directory before building the activity.
 */
package com.minonia.android.privatefolder.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.bridato.syncdrive.android.ui.gui.fragments.DataViewFragment;
import com.minonia.android.ui.application.BtSyncDrive;
import com.minonia.syncdrive.btcloud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowEnvironment;

import presentation.PrivateFolderPresentable;
import settings.SettingsFragment2;

/** Private folder: the screen opens with its drawer and file list, and its settings tab shows the lock settings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BtSyncDrive.class)
public class PrivateFolderActivityTest {

    @Test
    public void opensWithItsFilesAndItsSettingsTab() {
        ShadowEnvironment.addExternalDir("sdcard"); // the base screen asks for all-files access, which needs a storage volume
        PrivateFolderActivity activity = Robolectric.buildActivity(PrivateFolderActivity.class).setup().get();
        // Fragment transactions and messages posted while the activity starts only run once the
        // paused main looper is idled. Without this the fragment list may not yet hold the file
        // list.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        // Matches any attached fragment of that type, whatever container or tag it was added with.
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DataViewFragment));

        // Goes through the activity's own options-menu handling. The idle that follows commits the
        // fragment transaction that the click starts.
        shadowOf(activity).clickMenuItem(R.id.settings);
        shadowOf(Looper.getMainLooper()).idle();

        // A null from the lookup passes the cast and is caught by the assertion below. A fragment
        // of another type under this tag would throw ClassCastException instead.
        SettingsFragment2 settings = (SettingsFragment2) activity.getSupportFragmentManager()
                .findFragmentByTag("privateFolderSettingsFragment");
        assertNotNull(settings);
        // getView() is non-null only after onCreateView has run, so this also proves the settings
        // fragment built its view.
        assertNotNull(settings.getView().findViewById(R.id.recycler_view_settings));
    }

    @Test
    public void aFailedSyncOfTheFolderEndsItsProgressWithTheErrorDialog() {
        ShadowEnvironment.addExternalDir("sdcard");
        PrivateFolderActivity activity = Robolectric.buildActivity(PrivateFolderActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The bar is shown first so that the later assertFalse proves the failure path hides it,
        // not merely that it was never shown.
        activity.getProgressBar().show();

        ((PrivateFolderPresentable) activity.getPrivateFolderPresenter()).onMetaDataSyncFailure();
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull("a failed sync shows the error dialog", activity.getAlertDialog());
        assertTrue(activity.getAlertDialog().isShowing());
        assertFalse(activity.getProgressBar().isShowing());
    }

    @Test
    public void theCameraOnADeviceWithNoCameraAppLeavesTheFolderAsItWas() {
        ShadowEnvironment.addExternalDir("sdcard");
        // With the camera permission already granted, a permission request is not what stops the
        // launch; the intent lookup is.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // as on a device: no app takes the capture intent
        PrivateFolderActivity activity = Robolectric.buildActivity(PrivateFolderActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        activity.onMenuItemSelected(new RoboMenuItem(R.id.bottom_camera));
        shadowOf(Looper.getMainLooper()).idle();

        // Neither the helper's flag nor a started activity may show a launch. The activity must
        // also stay open rather than close on the failed lookup.
        assertFalse(activity.getCameraHelper().getCameraLaunched());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
