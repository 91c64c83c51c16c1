/*
 * Opens the change-music screen and checks its music-provider fragments, which it adds under the
 * tags "fragment_1", "fragment_2" and so on. The first test checks that the cloud provider is
 * first and has its presenter. The second recreates the activity and counts the provider fragments
 * to catch duplicates from restored state.
 */
package com.minonia.android.slideshows.ui.changemusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.minonia.android.ui.application.BtSyncDrive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.slideshow.music.MusicPickerFragment;

/** A slideshow's "change music" screen: it shows the music providers, the cloud's own music first, each with its presenter. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BtSyncDrive.class)
public class ChangeMusicActivityTest {

    @Test
    public void showsTheMusicProviders() {
        ChangeMusicActivity activity = Robolectric.buildActivity(ChangeMusicActivity.class).setup().get();
        // Idling the main looper runs the posted fragment transactions, so the providers are
        // attached before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();

        MusicPickerFragment cloud = (MusicPickerFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_1");
        assertNotNull(cloud);
        // The cloud provider's presenter is set by the time the screen is idle.
        assertNotNull(cloud.myMusicPresenter);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("fragment_2").isAdded());
    }

    @Test
    public void aRecreatedScreenShowsEachMusicProviderOnce() {
        ActivityController<ChangeMusicActivity> controller = Robolectric.buildActivity(ChangeMusicActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // Recreation restores the fragments from saved state. If the activity added its providers
        // again on top, the tag count below would exceed 2.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        int providers = 0;
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            // Only fragments whose tag starts with "fragment_" count as providers; untagged
            // fragments are skipped.
            if (fragment.getTag() != null && fragment.getTag().startsWith("fragment_")) {
                providers++;
            }
        }
        assertEquals(2, providers);
    }
}
