/*
 * Robolectric test of StorageManagementActivity under the BtSyncDrive application. It seeds the
 * last reported usage into the cloud preferences and launches the activity. It checks that the
 * StorageUsageFragment in the content container shows the usage, then that the manage button swaps
 * in UpdateStorageWebFragment. The main looper is idled after launch and after the click, so
 * posted fragment transactions run before the checks.
 */
package app.storage.usage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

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

/** Manage storage: the screen opens with the usage, and its button opens the storage page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BtSyncDrive.class)
public class StorageUsageFragmentTest {

    @Test
    public void showsUsageAndOpensTheManageStoragePage() {
        ShadowEnvironment.addExternalDir("sdcard"); // the base screen asks for all-files access, which needs a storage volume
        Context app = RuntimeEnvironment.getApplication();
        // 30L << 30 is 32212254720 bytes and 100L << 30 is 100 times 2^30. The screen shows them
        // as 30 GB and 100 GB, and 30 of 100 gives 30%.
        app.getSharedPreferences(app.getString(R.string.cloud_preference_name), 0).edit() // the last usage the server reported
                .putLong("onlineStorageUsed", 30L << 30).putLong("onlineStorageAll", 100L << 30).commit();
        // setup drives the activity through create, start and resume.
        StorageManagementActivity activity = Robolectric.buildActivity(StorageManagementActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment usage = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(usage instanceof StorageUsageFragment);
        assertEquals("30 GB used (30%)", ((TextView) usage.requireView().findViewById(R.id.current_usage)).getText().toString());
        assertEquals("100 GB", ((TextView) usage.requireView().findViewById(R.id.current_plan)).getText().toString());
        // The progress bar takes the same percentage as the text, 30.
        assertEquals(30, ((ProgressBar) usage.requireView().findViewById(R.id.storage_progress)).getProgress());

        // The click is handled synchronously, and the next idle applies the fragment replacement.
        usage.requireView().findViewById(R.id.manage_storage_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof UpdateStorageWebFragment);
    }
}
