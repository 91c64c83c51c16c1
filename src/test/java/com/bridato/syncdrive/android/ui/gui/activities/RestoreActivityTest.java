/*
 * Drives the restore entry in Robolectric. It builds the Tools screen, clicks the first list row,
 * and builds the restore screen from the exact intent that click started, checking that the screen
 * stays open with the scanner fragment in its container. A second launch is addressed by class and
 * carries a cert_bytes extra unlike the signature put on the package; it must finish during setup.
 */
package com.bridato.syncdrive.android.ui.gui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.bridato.syncdrive.android.ui.gui.fragments.RestoreScannerFragment;
import com.minonia.android.ui.application.BtSyncDrive;
import com.minonia.syncdrive.btcloud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/** Restore: Tools' Restore content opens the restore screen, which starts scanning; a launch without the app's certificate closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BtSyncDrive.class)
public class RestoreActivityTest {

    @Test
    public void restoreContentOpensTheScanner() {
        ShadowEnvironment.addExternalDir("sdcard"); // the base screen asks for all-files access, which needs a storage volume
        Application app = RuntimeEnvironment.getApplication();
        // The host stands in for the installed package's signing certificate (Robolectric's package has none).
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature(new byte[] {1, 2, 3, 4})};
        // setup() takes the screen through create, start and resume, so its list is attached
        // before the looper runs.
        ToolsActivity tools = Robolectric.buildActivity(ToolsActivity.class).setup().get();
        // Runs the work posted to the main thread during setup, so the list has its rows before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = tools.findViewById(R.id.tools_listview);
        // The click below uses position 0, so the first row must be this one.
        assertEquals("Restore content", ((TextView) list.getChildAt(0).findViewById(R.id.list_text_id)).getText().toString());
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        shadowOf(Looper.getMainLooper()).idle();
        // Pops the intent that the click started, or null if it started none.
        Intent restore = shadowOf(tools).getNextStartedActivity();

        RestoreActivity activity = Robolectric.buildActivity(RestoreActivity.class, restore).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The screen built from the intent the app itself made must not close during setup.
        assertFalse(activity.isFinishing());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.restore_fragment_container) instanceof RestoreScannerFragment);

        Intent foreign = new Intent(app, RestoreActivity.class).putExtra("cert_bytes", new byte[] {9, 9});
        // This launch must end during setup, before the screen is ever shown.
        assertTrue(Robolectric.buildActivity(RestoreActivity.class, foreign).setup().get().isFinishing());
    }
}
