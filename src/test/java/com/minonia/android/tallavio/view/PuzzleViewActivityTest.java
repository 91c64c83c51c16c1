/*
 * Builds the puzzle activity under Robolectric with an image path and an origin extra, and checks
 * that it stays open and that its WebView was given the game's index page.
 */
package com.minonia.android.tallavio.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.minonia.android.ui.application.BtSyncDrive;
import com.minonia.syncdrive.btcloud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Puzzle: the puzzle screen opens through the component with the game page for the resized photo. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BtSyncDrive.class)
public class PuzzleViewActivityTest {

    @Test
    public void opensTheGameForThePhoto() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PuzzleViewActivity.class)
                .putExtra("puzzle_image_path", "puzzle/bitmap.png").putExtra("Origin", "Gallery");
        PuzzleViewActivity activity = Robolectric.buildActivity(PuzzleViewActivity.class, intent).setup().get();
        // Lets work posted during setup, such as the page load, run before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(activity.isFinishing());
        WebView game = activity.findViewById(R.id.photo_puzzle_web_view);
        // The host appassets.androidplatform.net is the default domain of AndroidX
        // WebViewAssetLoader, which maps /assets/ paths to the app's asset files; ShadowWebView
        // only records the URL.
        assertEquals("https://appassets.androidplatform.net/assets/game/index.html?appBundlePath=/assets/game/js&language=en",
                shadowOf(game).getLastLoadedUrl());
    }
}
