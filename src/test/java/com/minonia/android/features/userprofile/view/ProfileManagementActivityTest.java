package com.minonia.android.features.userprofile.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import app.userprofile4.UserProfileFragment;
import com.minonia.android.ui.application.BtSyncDrive;
import com.minonia.syncdrive.btcloud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * User profile: ActivityLauncher.launchUserProfileView("create_profile") opens the profile form; with both names
 * typed, Continue is enabled.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BtSyncDrive.class)
public class ProfileManagementActivityTest {

    @Test
    public void createProfileShowsTheForm() {
        ShadowEnvironment.addExternalDir("sdcard"); // the base screen asks for all-files access, which needs a storage volume
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileManagementActivity.class)
                .putExtra("create_profile", true);
        ProfileManagementActivity activity = Robolectric.buildActivity(ProfileManagementActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(activity.isFinishing());
        Fragment form = activity.getSupportFragmentManager().findFragmentById(R.id.profileFragmentContainer);
        assertTrue(form instanceof UserProfileFragment);
        assertTrue(form.isVisible());
        UserProfileFragment f = (UserProfileFragment) form;
        f.firstName.setText("Ann");
        f.lastName.setText("Lee");
        shadowOf(Looper.getMainLooper()).idle();
        activity.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(activity).getOptionsMenu().findItem(R.id.id_menu_continue).isEnabled());
        // Continue's create call is not made: it needs the server's config (the profile server's address, README).
    }
}
