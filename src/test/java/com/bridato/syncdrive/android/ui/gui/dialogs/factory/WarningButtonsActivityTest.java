package com.bridato.syncdrive.android.ui.gui.dialogs.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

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

/** Storage full (an upload found no room): on a plan below the largest, Upgrade opens manage storage and the dialog closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BtSyncDrive.class)
public class WarningButtonsActivityTest {

    @Test
    public void upgradeOpensManageStorage() {
        ShadowEnvironment.addExternalDir("sdcard"); // the base screen asks for all-files access, which needs a storage volume
        // The account's plans as the sign-up stored them: on 5 GB, 100 GB on offer.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("sign_up_object_13_5",
                "{\"featureCode\":\"5GB\",\"features\":[{\"featureCode\":\"5GB\",\"quota\":5,\"isDefault\":true},"
                        + "{\"featureCode\":\"100GB\",\"quota\":100,\"isDefault\":false}]}").commit();
        // As FactoryUploadFileAction.onInsufficientSpaceCheck opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WarningButtonsActivity.class)
                .putExtra("TITLE", R.string.warning_no_storage_qst_title)
                .putExtra("BODY", R.string.warning_no_storage_qst_selected_fail_body)
                .putExtra("BUTTON", R.string.no_thanks_button);
        WarningButtonsActivity activity = Robolectric.buildActivity(WarningButtonsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("No thanks", ((TextView) activity.findViewById(R.id.dialog_button_positive)).getText().toString());
        TextView upgrade = activity.findViewById(R.id.dialog_button_negative);
        assertEquals("Upgrade", upgrade.getText().toString());
        upgrade.performClick();
        assertEquals(StorageManagementActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
