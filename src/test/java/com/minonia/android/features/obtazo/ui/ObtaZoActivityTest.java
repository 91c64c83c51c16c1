/*
 * Robolectric tests of the family share screen. Each test starts the screen with an in-process
 * music service bound to it. The first test checks the toolbar title and the arguments of the list
 * fragment. The second feeds the presenter two profiles and counts the items in the profile list.
 * Both tests repeat the same setup because JUnit gives each test a fresh instance and no shared
 * setup method is declared.
 */
package com.minonia.android.features.obtazo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bridato.syncdrive.android.ui.gui.fragments.DataViewFragment;
import com.bridato.syncdrive.android.ui.musicplayer.MusicService;
import com.minonia.android.ui.application.BtSyncDrive;
import com.minonia.syncdrive.btcloud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Arrays;

import userprofile.UserProfileDataModel;

/** Family share: the drawer's screen opens with the shared folder's gallery list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BtSyncDrive.class)
public class ObtaZoActivityTest {

    @Test
    public void opensWithTheFamilyShareGallery() {
        ShadowEnvironment.addExternalDir("sdcard"); // the base screen asks for all-files access, which needs a storage volume
        // The screen's mini player binds the music service; the host hands out the service's own binder, as a device does.
        MusicService music = Robolectric.buildService(MusicService.class).create().get();
        // Robolectric hands this binder to any bindService call for that component, so the mini
        // player connects without a real service process.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MusicService.class), music.onBind(new Intent()));
        // setup drives the activity through create, start and resume, then makes it visible.
        ObtaZoActivity activity = Robolectric.buildActivity(ObtaZoActivity.class).setup().get();
        // Idling the main looper runs the tasks the screen posted, such as pending fragment
        // transactions, before any view or fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        // The expected title comes from the same string resource, so the check holds in any
        // locale.
        assertEquals(activity.getString(R.string.home_btn_family_share), ((TextView) activity.findViewById(R.id.appTitle)).getText().toString());
        Fragment list = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(list instanceof DataViewFragment);
        // The fragment must have been created with arguments, since requireArguments throws when
        // there are none.
        assertTrue(list.requireArguments().getBoolean("family_share"));
        assertEquals("GALLERY_FAMILY_SHARE", String.valueOf(list.requireArguments().get("adapter_type")));
        assertTrue(list.requireView().isShown());
    }

    @Test
    public void listsTheFamilyProfilesWhenOneHasNoLastName() {
        ShadowEnvironment.addExternalDir("sdcard");
        MusicService music = Robolectric.buildService(MusicService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MusicService.class), music.onBind(new Intent()));
        ObtaZoActivity activity = Robolectric.buildActivity(ObtaZoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The profile list as the family share's profile service answers it: one member gave no last name.
        ((ObtaZoPresenter) activity.obtaZoPresenter).updateProfiles(Arrays.asList(
                new UserProfileDataModel("lcid-bob", "Bob", "", false, "", ""),
                new UserProfileDataModel("lcid-ann", "Ann", "Lee", false, "", "")));

        // Two profiles went in, so a count of two shows that the one with an empty last name was
        // kept rather than dropped.
        RecyclerView profiles = activity.findViewById(R.id.profile_recyclerView);
        assertEquals(2, profiles.getAdapter().getItemCount());
    }
}
