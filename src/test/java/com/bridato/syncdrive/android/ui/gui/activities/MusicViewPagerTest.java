package com.bridato.syncdrive.android.ui.gui.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.bridato.syncdrive.android.ui.gui.fragments.DataViewFragment;
import com.bridato.syncdrive.android.ui.musicplayer.MusicService;
import com.minonia.android.ui.application.BtSyncDrive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/** Music: the drawer's entry (HamburgerMenuFragment's intent) opens the music tabs with their lists. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BtSyncDrive.class)
public class MusicViewPagerTest {

    @Test
    public void theDrawersMusicOpensWithItsLists() {
        ShadowEnvironment.addExternalDir("sdcard"); // the base screen asks for all-files access, which needs a storage volume
        // The screen's mini player binds the music service; the host hands out the service's own binder, as a device does.
        MusicService music = Robolectric.buildService(MusicService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MusicService.class), music.onBind(new Intent()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicViewPager.class);
        MusicViewPager activity = Robolectric.buildActivity(MusicViewPager.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(activity.isFinishing());
        Fragment songs = null;
        for (Fragment tab : activity.getSupportFragmentManager().getFragments()) {
            if (tab.getArguments() != null && "SONG".equals(String.valueOf(tab.getArguments().get("adapter_type")))) {
                songs = tab;
            }
        }
        assertTrue(songs instanceof DataViewFragment);
        assertTrue(songs.isVisible());
    }
}
