/*
 * A Robolectric test that opens SearchActivity with an explicit intent, submits a term through the
 * page's SearchFragment and checks the page that replaces it. The activity is found by its
 * fragment tags: "main.fragment" for the search page and "search.fragment" for the results page.
 * The term reaches the results page only through the fragment's arguments, which the test reads
 * back.
 */
package com.minonia.android.search.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.minonia.android.search.api.provider.SearchQuery;
import com.minonia.android.search.ui.fragments.SearchFragment;
import com.minonia.android.search.ui.fragments.SearchResultFragment;
import com.minonia.android.ui.application.BtSyncDrive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Search: the search icon's intent (SearchIntentFactory's action) opens the search page; a submitted term shows its results page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BtSyncDrive.class)
public class SearchActivityTest {

    @Test
    public void theSearchPageShowsTheResultsOfASubmittedTerm() {
        // The action is built from the running application's package name, so it matches whatever
        // id the app is built with.
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // setClass makes the intent explicit, so Robolectric starts SearchActivity directly. The
        // action and the "Source" extra are what the screen receives.
        Intent intent = new Intent(pkg + ".intent.action.TAGGING_SEARCH").setClass(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("Source", "Gallery");
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(activity.isFinishing());
        Fragment main = activity.getSupportFragmentManager().findFragmentByTag("main.fragment");
        assertTrue(main instanceof SearchFragment);
        ((SearchFragment) main).onQueryTextSubmit("beach");
        shadowOf(Looper.getMainLooper()).idle();
        Fragment results = activity.getSupportFragmentManager().findFragmentByTag("search.fragment");
        assertTrue(results instanceof SearchResultFragment);
        // isVisible() needs the fragment to be added, not hidden, and holding an attached view. A
        // results page that was added but never shown fails here.
        assertTrue(results.isVisible());
        // The results are asked of the search service for this query (the service is the server's: not followed).
        assertEquals("beach", ((SearchQuery) results.getArguments().getParcelable("search.query")).getQuery());
    }
}
