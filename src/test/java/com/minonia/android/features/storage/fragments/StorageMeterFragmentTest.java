/*
 * Robolectric test that stores a near-full usage in the cloud preferences, opens the tools screen
 * and finds its storage meter fragment. It checks the usage text, then taps the Upgrade link and
 * checks the intent that link starts.
 */
package com.minonia.android.features.storage.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bridato.syncdrive.android.ui.gui.activities.ToolsActivity;
import com.minonia.android.features.storage.view.StorageManagementActivity;
import com.minonia.android.ui.application.BtSyncDrive;
import com.minonia.syncdrive.btcloud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/** Storage meter: a nearly full account shows the meter on a screen, and its Upgrade link opens manage storage. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BtSyncDrive.class)
public class StorageMeterFragmentTest {

    @Test
    public void nearlyFullStorageShowsTheMeterAndItsUpgradeOpensManageStorage() {
        ShadowEnvironment.addExternalDir("sdcard"); // the base screen asks for all-files access, which needs a storage volume
        Context app = RuntimeEnvironment.getApplication();
        // 92L << 30 and 100L << 30 are 92 and 100 times 2^30 bytes, which the meter shows as 92 GB
        // of 100 GB, or 92 percent. commit writes them before the screen starts.
        app.getSharedPreferences(app.getString(R.string.cloud_preference_name), 0).edit() // the last usage the server reported
                .putLong("onlineStorageUsed", 92L << 30).putLong("onlineStorageAll", 100L << 30).commit();
        ToolsActivity activity = Robolectric.buildActivity(ToolsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment meter = null;
        // The loop keeps the last StorageMeterFragment it finds. If there is none, meter stays
        // null and the next assertion throws.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof StorageMeterFragment) {
                meter = fragment;
            }
        }
        assertTrue(meter.requireView().isShown());
        View alert = meter.requireView().findViewById(R.id.storage_used_text_lower); // the base screen's meter is the dismissable alert
        assertEquals("92 GB of 100 GB used (92%)", ((TextView) alert.findViewById(R.id.storage_used)).getText().toString());

        TextView upgrade = alert.findViewById(R.id.storage_upgrade_text);
        assertEquals("Upgrade", upgrade.getText().toString());
        Spanned link = (Spanned) upgrade.getText();
        ClickableSpan[] spans = link.getSpans(0, link.length(), ClickableSpan.class);
        // Exactly one clickable span must cover the link text.
        assertEquals(1, spans.length);
        // Calling the span's onClick with the text view runs the same handler a tap on the link
        // would.
        spans[0].onClick(upgrade); // a tap on the link
        // Robolectric records started activities instead of launching them, so the intent is read
        // back from the activity's shadow.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StorageManagementActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("upgradefromnotification", false));
    }
}
