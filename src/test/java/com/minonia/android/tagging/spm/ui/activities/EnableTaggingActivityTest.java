/*
 * Runs two Robolectric scenarios of the people-tagging opt-in against a CloudServer started once
 * for the class and stopped after it. The first builds the opt-in activity on its own, presses the
 * fragment's cancel button and reads a "declined" flag from the tagging model's shared
 * preferences. The second signs in through SignedInStart, opens the gallery, builds the opt-in
 * activity from the intent the gallery started, presses OK, and then reads the user's enrollment
 * straight from the server over HTTP before following the search menu item to a search with no
 * results. Asynchronous steps are awaited with start.waitFor, given a condition and a bound.
 */
package com.minonia.android.tagging.spm.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bridato.syncdrive.android.ui.gui.activities.GridListViewPager;
import com.bridato.syncdrive.android.ui.gui.activities.VaultContent;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.minonia.android.search.ui.activities.SearchActivity;
import com.minonia.android.search.ui.fragments.SearchFragment;
import com.minonia.android.search.ui.fragments.SearchResultFragment;
import com.minonia.android.tagging.spm.ui.fragments.TaggingOptInFragment;
import com.minonia.android.ui.application.BtSyncDrive;
import com.minonia.android.ui.application.ShadowProviderInstaller;
import com.minonia.android.ui.application.ShadowRetrofitPlatform;
import com.minonia.syncdrive.btcloud.R;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import server.CloudServer;
import server.SignedInStart;

/**
 * People tagging: the opt-in screen shows its page through the component; "not now" declines (kept) and closes it. The
 * gallery asks a signed-in user who has not opted in yet; OK opts the user in on the server, and the gallery's search
 * icon then opens the search, where a term with no match shows the search's empty text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BtSyncDrive.class, shadows = {ShadowProviderInstaller.class, ShadowRetrofitPlatform.class},
        instrumentedPackages = "retrofit2")
public class EnableTaggingActivityTest {

    // Shared by both tests and by enrollment(), which signs its request with this server's token
    // issuer.
    private static CloudServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = SignedInStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        SignedInStart.stopServer(server);
    }

    @Test
    public void notNowDeclinesAndCloses() {
        EnableTaggingActivity activity = Robolectric.buildActivity(EnableTaggingActivity.class).setup().get();
        // Lets the fragment work posted during setup run before the container is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        TaggingOptInFragment page = (TaggingOptInFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        assertTrue(page.isVisible());

        page.requireView().findViewById(R.id.spm_tagging_opt_in_button_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        // Read straight from the application's private preferences; the default false means a
        // missing key fails the test.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("com.minonia.android.tagging.spm.tagging.model.prefs",
                Context.MODE_PRIVATE).getBoolean("declined", false));
    }

    @Test
    public void okFromTheGalleryOptsInAndTheSearchIconOpensTheSearch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedInStart start = new SignedInStart(app);
        // Walks the app from the connecting screen to the main screen so the session is signed in
        // before the gallery opens.
        start.toTheMainScreen(start.toTheConnectingScreen());
        VaultContent.device();
        // The gallery is built from the intent VaultContent.fromDrawer gives for the gallery's
        // drawer label.
        ActivityController<GridListViewPager> galleryScreen = Robolectric.buildActivity(GridListViewPager.class,
                VaultContent.fromDrawer(R.string.home_btn_gallery)).setup();
        GridListViewPager gallery = galleryScreen.get();
        VaultContent.idle();
        // The user looks at something else and comes back: the gallery resumes with its page shown.
        galleryScreen.pause().resume();
        // The gallery asks the settings service whether the user opted in; one who has not gets the opt-in screen.
        start.waitFor(() -> start.next(EnableTaggingActivity.class) != null, 20);
        // Repeats the awaited condition as an assertion, with a message for when it does not hold.
        assertNotNull("the gallery does not ask to opt in", start.next(EnableTaggingActivity.class));
        // Robolectric only records started activities, so the test builds the opt-in activity
        // itself from the captured intent.
        EnableTaggingActivity optIn = Robolectric.buildActivity(EnableTaggingActivity.class,
                start.next(EnableTaggingActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TaggingOptInFragment page = (TaggingOptInFragment) optIn.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        page.requireView().findViewById(R.id.spm_tagging_opt_in_button_ok).performClick();
        // OK finishes after a server round trip, so the test waits for the activity to close
        // before asking the server.
        start.waitFor(optIn::isFinishing, 10);
        assertTrue(optIn.isFinishing());
        // The message only shows on failure, when the server's enrolled field is still false.
        assertEquals("the server has the user not opted in", true, enrollment().get("enrolled").getAsBoolean());

        // Forgets intents started so far, so index 0 below is the one the search icon starts.
        start.started.clear();
        shadowOf(gallery).clickMenuItem(R.id.search);
        start.waitFor(() -> !start.started.isEmpty(), 5);
        Intent opened = start.started.get(0);
        // Resolving through the package manager checks the intent targets SearchActivity whether
        // it names the class or relies on an action.
        assertEquals(SearchActivity.class.getName(), app.getPackageManager().resolveActivity(opened, 0).activityInfo.name);
        // A copy with setClass pinned to SearchActivity lets Robolectric build it while keeping
        // the original's extras.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, new Intent(opened).setClass(app, SearchActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // "main.fragment" is the tag the search box fragment is found under.
        assertTrue(search.getSupportFragmentManager().findFragmentByTag("main.fragment") instanceof SearchFragment);

        ((SearchFragment) search.getSupportFragmentManager().findFragmentByTag("main.fragment")).onQueryTextSubmit("lighthouse");
        // The search has answered once the result fragment exists under "search.fragment" and its
        // progress view is GONE.
        start.waitFor(() -> search.getSupportFragmentManager().findFragmentByTag("search.fragment") instanceof SearchResultFragment
                && ((SearchResultFragment) search.getSupportFragmentManager().findFragmentByTag("search.fragment")).requireView()
                .findViewById(R.id.search_ui_result_progress).getVisibility() == View.GONE, 10);
        View empty = search.getSupportFragmentManager().findFragmentByTag("search.fragment").requireView();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.search_ui_result_empty_view).getVisibility());
        // An unmatched term leaves the empty view visible with the people album's empty text.
        assertEquals(app.getString(R.string.tagging_album_people_empty_text),
                ((TextView) empty.findViewById(R.id.search_ui_result_empty_text_view)).getText().toString());
    }

    /** The user's enrollment as the settings service answers it. */
    private static JsonObject enrollment() throws Exception {
        // Asks the server directly, not the app, so the check sees what the opt-in stored.
        HttpURLConnection status = (HttpURLConnection) new URL(CloudServer.BASE + "spm/user/" + SignedInStart.LCID + "/enrollment").openConnection();
        // Signs the request with a freshly issued token for the test user, in the NWB header form.
        status.setRequestProperty("Authorization", "NWB token=\"" + server.tokens.issue(SignedInStart.LCID) + "\"");
        // try-with-resources closes the stream; an error status makes getInputStream throw an
        // IOException, failing the test.
        try (InputStreamReader in = new InputStreamReader(status.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }
}
