package com.bridato.syncdrive.android.ui.gui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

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

    /**
     * J05: from the drawer, Music's Songs tab lists the vault's two songs; a tap hands the song to MusicService (the system
     * delivers the start to the bound service), which queues it and opens the play-now screen showing its title. The stream
     * itself needs the server's transcoding address (its config's salt.url).
     */
    @Test
    public void theSongsTabListsTheVaultsSongsAndATapQueuesOneToPlay() throws Exception {
        MusicService music = VaultContent.fill();
        MusicViewPager activity = Robolectric.buildActivity(MusicViewPager.class, VaultContent.fromDrawer(R.string.home_btn_music)).setup().get();
        DataViewFragment songs = (DataViewFragment) VaultContent.tab(activity, "SONG");
        VaultContent.until(() -> songs.getItemCount2() > 0);
        assertEquals(2, songs.getItemCount2());

        VaultContent.list(songs).getChildAt(0).performClick();
        Intent play = null;
        for (Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(); started != null;
                started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) {
            play = MusicService.ACTION_ADD_TO_PLAY_NOW_QUEUE.equals(started.getAction()) ? started : play;
        }
        assertEquals("Closing Song", play.getStringExtra("song_title"));
        music.onStartCommand(play, 0, 1);
        Intent[] playNow = new Intent[1];
        VaultContent.until(() -> {
            for (Intent started = shadowOf(activity).getNextStartedActivity(); started != null; started = shadowOf(activity).getNextStartedActivity()) {
                playNow[0] = (RuntimeEnvironment.getApplication().getPackageName() + ".ACTION_PLAY_NOW").equals(started.getAction()) ? started : playNow[0];
            }
            return playNow[0] != null;
        });
        PlayNowActivity player = Robolectric.buildActivity(PlayNowActivity.class, playNow[0].setClass(RuntimeEnvironment.getApplication(), PlayNowActivity.class)).setup().get();
        VaultContent.until(() -> text(player.getWindow().getDecorView(), "Closing Song") != null);
        assertNotNull(text(player.getWindow().getDecorView(), "Closing Song"));
    }

    private static View text(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = text(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
