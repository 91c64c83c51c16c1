/*
 * Tests that run search by name against a local CloudServer shared by both tests. The server is
 * started once before the class and stopped after it. Each test first brings the app to its main
 * screen through SignedInStart, then opens SearchActivity with the ENHANCED_SEARCH action and
 * submits terms on the SearchFragment. Because the answers arrive asynchronously, every check
 * waits with start.waitFor on a condition before asserting. Results are read from the results
 * fragment's grid adapter as the sorted first repository path of each item.
 */
package com.minonia.android.search.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.minonia.android.search.api.provider.SearchFile;
import com.minonia.android.search.enhanced.api.model.LanlaLinItem;
import com.minonia.android.search.ui.fragments.SearchFragment;
import com.minonia.android.search.ui.fragments.SearchResultFragment;
import com.minonia.android.ui.application.BtSyncDrive;
import com.minonia.android.ui.application.ShadowProviderInstaller;
import com.minonia.android.ui.application.ShadowRetrofitPlatform;
import com.minonia.syncdrive.btcloud.R;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.CloudServer;
import server.SignedInStart;
import server.Vault;

/**
 * Search by name: a term submitted on the search page (the search icon's intent) is asked of the search service, and the
 * user's files whose names hold it fill the results grid; a second term submitted on the results page is asked of the
 * service in turn, and its files replace the first term's. A term that finds one file draws it (the loading ends).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BtSyncDrive.class, shadows = {ShadowProviderInstaller.class, ShadowRetrofitPlatform.class},
        instrumentedPackages = "retrofit2")
public class SearchByNameTest {

    // The field is static because the @BeforeClass and @AfterClass methods that set and clear it
    // must be static. Both tests read the same files, and neither changes them.
    private static CloudServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = SignedInStart.startServer();
        SignedInStart.putFiles(server);
        // The files go into the mobile repository, which is why every expected path begins with
        // "Mobile".
        Vault.Repository mobile = server.vault.repositories(SignedInStart.LCID).get(Vault.MOBILE);
        ByteArrayOutputStream photo = new ByteArrayOutputStream();
        // A blank 32x24 RGB image is encoded as JPEG once, and the same bytes are stored under all
        // three names, so the three files differ only in their paths.
        ImageIO.write(new BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB), "jpeg", photo);
        server.vault.put(mobile, "/Trips/beach-party.jpg", photo.toByteArray(), null, Collections.emptyMap());
        server.vault.put(mobile, "/Trips/harbor.jpg", photo.toByteArray(), null, Collections.emptyMap());
        server.vault.put(mobile, "/Trips/meadow.jpg", photo.toByteArray(), null, Collections.emptyMap());
    }

    @AfterClass
    public static void stopServer() {
        SignedInStart.stopServer(server);
    }

    @Test
    public void aFileNameFindsTheServersFiles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedInStart start = new SignedInStart(app);
        // The connecting-screen step runs first and its result is handed to the main-screen step.
        // Search is opened only after both have finished.
        start.toTheMainScreen(start.toTheConnectingScreen());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, new Intent(app.getPackageName()
                + ".intent.action.ENHANCED_SEARCH").setClass(app, SearchActivity.class).putExtra("Source", "Gallery")).setup().get();

        ((SearchFragment) search.getSupportFragmentManager().findFragmentByTag("main.fragment")).onQueryTextSubmit("beach");
        // Polls the condition with a limit of 5. The results page replaces the search page through
        // a fragment transaction, so it is not there at once.
        start.waitFor(() -> search.getSupportFragmentManager().findFragmentByTag("search.fragment") instanceof SearchResultFragment, 5);
        SearchResultFragment results = (SearchResultFragment) search.getSupportFragmentManager().findFragmentByTag("search.fragment");
        // The results page can appear before the service has answered, so the test waits for a
        // non-empty adapter rather than for the page alone.
        start.waitFor(() -> results.gridAdapter.getItemCount() > 0, 10);

        List<String> found = new ArrayList<>();
        for (SearchFile file : results.gridAdapter.getItems()) {
            // getRepoPaths() is reached through a cast to LanlaLinItem, which throws
            // ClassCastException for any other item type. Only the first path of each item is
            // compared.
            found.add(((LanlaLinItem) file).getRepoPaths()[0]);
        }
        // The service's order is not part of the check, so the list is sorted.
        // "Mobile/Trips/beach-party.jpg" sorts before "Mobile/beach.jpg" because 'T' (0x54)
        // precedes 'b' (0x62).
        Collections.sort(found);
        // The second path comes from the files that putFiles stores. The term matches it as well
        // as the file put under Trips.
        assertEquals(List.of("Mobile/Trips/beach-party.jpg", "Mobile/beach.jpg"), found);
        assertTrue(results.isVisible());
    }

    @Test
    public void aSecondTermOnTheResultsPageShowsItsResults() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedInStart start = new SignedInStart(app);
        start.toTheMainScreen(start.toTheConnectingScreen());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, new Intent(app.getPackageName()
                + ".intent.action.ENHANCED_SEARCH").setClass(app, SearchActivity.class).putExtra("Source", "Gallery")).setup().get();
        // The same SearchFragment reference is kept for both submissions. The second term is
        // submitted through it after the results page is already showing.
        SearchFragment bar = (SearchFragment) search.getSupportFragmentManager().findFragmentByTag("main.fragment");

        bar.onQueryTextSubmit("harbor");
        start.waitFor(() -> search.getSupportFragmentManager().findFragmentByTag("search.fragment") instanceof SearchResultFragment, 5);
        SearchResultFragment results = (SearchResultFragment) search.getSupportFragmentManager().findFragmentByTag("search.fragment");
        // Waits for the exact list rather than a non-empty one, so the test cannot pass on a
        // partly filled grid.
        start.waitFor(() -> found(results).equals(List.of("Mobile/Trips/harbor.jpg")), 10);
        assertEquals(List.of("Mobile/Trips/harbor.jpg"), found(results));
        // A term matching one file must still end the loading: the progress view gone and the grid
        // shown.
        assertTrue("the one file's results page still loads", drawn(results));

        bar.onQueryTextSubmit("meadow");
        // The fragment is looked up again on each poll because the second submission may replace
        // the results page. The first reference would then go on showing the first term's files.
        start.waitFor(() -> found((SearchResultFragment) search.getSupportFragmentManager().findFragmentByTag("search.fragment"))
                .equals(List.of("Mobile/Trips/meadow.jpg")), 10);
        // Looked up once more after the wait, so the checks below apply to whichever results page
        // is current.
        SearchResultFragment second = (SearchResultFragment) search.getSupportFragmentManager().findFragmentByTag("search.fragment");
        assertEquals(List.of("Mobile/Trips/meadow.jpg"), found(second));
        assertTrue(second.isVisible());
        assertTrue("the second term's one file still loads", drawn(second));
    }

    /** Whether the results grid is shown and its loading progress gone. */
    private static boolean drawn(SearchResultFragment results) {
        // Both conditions must hold. requireView() throws if the fragment has no view yet, which
        // fails the test.
        return results.requireView().findViewById(R.id.search_ui_result_progress).getVisibility() == View.GONE
                && results.requireView().findViewById(R.id.search_ui_result_recycler_view).getVisibility() == View.VISIBLE;
    }

    /** The results grid's files, by their repository paths. */
    private static List<String> found(SearchResultFragment results) {
        // Same reading as in the first test. An empty adapter gives an empty list, so comparing
        // against a one-path list keeps a waitFor polling until its limit.
        List<String> found = new ArrayList<>();
        for (SearchFile file : results.gridAdapter.getItems()) {
            found.add(((LanlaLinItem) file).getRepoPaths()[0]);
        }
        Collections.sort(found);
        return found;
    }
}
