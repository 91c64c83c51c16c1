package com.bridato.syncdrive.android.ui.gui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import com.minonia.android.ui.application.BtSyncDrive;
import com.minonia.syncdrive.btcloud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/** Backup (the drawer's Photos and videos before the first backup): a tap on "back up photos automatically" is kept. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BtSyncDrive.class)
public class BackupActionActivityTest {

    private static CheckBox photosAutomatically() {
        // HamburgerMenuFragment.createBackupIntent's screen for the gallery.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BackupActionActivity.class)
                .putExtra("adapter_type", "GALLERY").putExtra("is_stand_alone_version", false);
        BackupActionActivity activity = Robolectric.buildActivity(BackupActionActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.backup_action_auto_check);
    }

    @Test
    public void theAutomaticPhotoBackupChoiceIsKept() {
        ShadowEnvironment.addExternalDir("sdcard"); // the base screen asks for all-files access, which needs a storage volume
        CheckBox photos = photosAutomatically();
        boolean before = photos.isChecked();
        photos.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(!before, photosAutomatically().isChecked());
    }
}
