/*
 * Robolectric tests of SpotifySearchMusicActivity. One reaches it from ChangeMusicActivity through
 * the Spotify provider's search bar and checks the search page is shown. The other builds it with
 * no intent, presses Up, and checks the result it returns when no track is chosen.
 */
package com.minonia.android.music.provider.spotify.search.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import app.spotify.search.SpotifySearchFragment;
import com.minonia.android.slideshows.ui.changemusic.ChangeMusicActivity;
import com.minonia.android.ui.application.BtSyncDrive;
import com.minonia.syncdrive.btcloud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

/**
 * Slideshow music: in "change music", a tap on the Spotify provider's search bar opens the Spotify track search with its
 * search page (the search itself asks Spotify's server: not followed).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BtSyncDrive.class)
public class SpotifySearchMusicActivityTest {

    @Test
    public void theSpotifySearchBarOpensTheTrackSearch() {
        ChangeMusicActivity changeMusic = Robolectric.buildActivity(ChangeMusicActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The Spotify provider's page is looked up by the tag "fragment_2". If no fragment has
        // that tag, spotify is null and the next line throws.
        Fragment spotify = changeMusic.getSupportFragmentManager().findFragmentByTag("fragment_2");
        // requireView throws if the fragment has no view yet, so the idle after setup must come
        // first.
        spotify.requireView().findViewById(R.id.searchSpotifyTracks).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Returns the intent the activity started without launching it; the test then builds the
        // search screen from that intent.
        Intent search = shadowOf(changeMusic).getNextStartedActivity();
        assertEquals(SpotifySearchMusicActivity.class.getName(), search.getComponent().getClassName());
        SpotifySearchMusicActivity activity = Robolectric.buildActivity(SpotifySearchMusicActivity.class, search).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment is looked up in its container after an idle, so its transaction has already
        // run.
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.spotify_search_music_fragment_layout);
        assertTrue(page instanceof SpotifySearchFragment);
        assertTrue(page.isVisible());
    }

    @Test
    public void upWithNoTrackChosenReturnsAnEmptyChoice() {
        // Built without an intent, so the screen starts with no track chosen.
        SpotifySearchMusicActivity activity = Robolectric.buildActivity(SpotifySearchMusicActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // android.R.id.home is the Up button's id; calling onOptionsItemSelected directly skips
        // the action bar.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result carries the chosen tracks under "repos_path". Here it has 0 entries; if the
        // extra were absent, getParcelableArrayListExtra would return null and size() would throw.
        assertEquals(0, shadowOf(activity).getResultIntent().getParcelableArrayListExtra("repos_path").size());
    }
}
