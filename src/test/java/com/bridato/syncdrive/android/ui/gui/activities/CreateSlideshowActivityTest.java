package com.bridato.syncdrive.android.ui.gui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.cast2.SmartViewManager;
import cast.dialog.CastDialogFragment;
import com.bridato.syncdrive.android.model.gui.description.dto.PictureDescriptionItem;
import com.bridato.syncdrive.android.ui.gui.fragments.DataViewFragment;
import com.minonia.android.ui.application.BtSyncDrive;
import com.minonia.android.ui.application.ShadowProviderInstaller;
import com.minonia.syncdrive.btcloud.R;
import com.samsung.multiscreen.Search;
import com.samsung.multiscreen.Service;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import server.CloudServer;
import server.SignedInStart;
import server.Vault;

/** Slideshow: the gallery's selection opens the slideshow screen, whose "cast" plays the photos on a TV. */
@RunWith(RobolectricTestRunner.class)
// Its own sandbox (a distinct instrumentation, as CastDialogFragmentTest's; the second package is within the first): the cast
// controllers and the media router library are process singletons that keep the session and the search an earlier test started.
@Config(application = BtSyncDrive.class, shadows = ShadowProviderInstaller.class,
        instrumentedPackages = {"androidx.mediarouter", "androidx.mediarouter.media"})
public class CreateSlideshowActivityTest {

    private static CloudServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = SignedInStart.startServer();
        SignedInStart.putFiles(server); // two photos, a video and a document
    }

    @AfterClass
    public static void stopServer() {
        SignedInStart.stopServer(server);
    }

    /**
     * J14: signed in, from the drawer's gallery, "create slideshow" starts a selection; with the two photos selected, its
     * done button opens the slideshow screen on them. Its "cast" (on Wi-Fi) opens the TV picker; the TV picked gets the
     * slideshow of both photos, whose addresses give the TV each photo from the cloud.
     */
    @Test
    public void aSlideshowOfTwoSelectedPhotosPlaysOnTheTv() throws Exception {
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
        shadowOf(network.getNetworkCapabilities(network.getActiveNetwork())).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        SignedInStart start = new SignedInStart(RuntimeEnvironment.getApplication());
        start.toTheMainScreen(start.toTheConnectingScreen());
        start.waitFor(() -> !start.syncRequests.isEmpty(), 20); // the first vault sync
        VaultContent.device();
        GridListViewPager gallery = Robolectric.buildActivity(GridListViewPager.class, VaultContent.fromDrawer(R.string.home_btn_gallery)).setup().get();
        DataViewFragment all = (DataViewFragment) VaultContent.tab(gallery, "GALLERY");
        VaultContent.until(() -> VaultContent.list(all).getChildCount() == 4); // the month's header, then the items
        // The list reloads, ending a selection, once the phone's own photos (none) are scanned: the user selects after that.
        long listed = System.currentTimeMillis();
        VaultContent.until(() -> all.lastRefreshMillis > listed && System.currentTimeMillis() - all.lastRefreshMillis > 2000
                && VaultContent.list(all).getChildCount() == 4);
        all.onOptionsItemSelected(new RoboMenuItem(R.id.context_create_slideshow));
        VaultContent.idle();
        VaultContent.list(all).getChildAt(1).performClick(); // the two photos
        VaultContent.idle();
        VaultContent.list(all).getChildAt(2).performClick();
        VaultContent.idle();
        assertEquals(2, all.getSelectedItems().size());
        assertTrue(all.getSelectedItems().stream().allMatch(item -> item instanceof PictureDescriptionItem));

        gallery.findViewById(R.id.action_mode_close_button).performClick();
        VaultContent.idle();
        CreateSlideshowActivity slideshow = Robolectric.buildActivity(CreateSlideshowActivity.class,
                VaultContent.started(CreateSlideshowActivity.class)).setup().get();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.photo_selected, "2"),
                ((TextView) slideshow.findViewById(R.id.tvPhotosSelected)).getText().toString());
        assertTrue(slideshow.findViewById(R.id.btnCastSlideshow).isEnabled());

        Service tv = new Service("tv14", "Kitchen", "UE40");
        Search.register(tv);
        try {
            slideshow.findViewById(R.id.btnCastSlideshow).performClick();
            VaultContent.idle();
            CastDialogFragment picker = (CastDialogFragment) slideshow.getSupportFragmentManager().findFragmentByTag("cast_dialog");
            RecyclerView tvs = picker.requireView().findViewById(R.id.recycler_view);
            tvs.measure(1000, 1000);
            tvs.layout(0, 0, 1000, 1000);
            tvs.getChildAt(0).performClick();
            VaultContent.until(() -> tv.getReceived().stream().anyMatch(sent -> sent.startsWith("START_SLIDESHOW ")));
            assertTrue(slideshow.isFinishing());
            String sent = tv.getReceived().get(tv.getReceived().size() - 1);
            assertTrue(sent, sent.startsWith("START_SLIDESHOW "));
            JSONArray slides = new JSONObject(sent.substring(sent.indexOf(' ') + 1)).getJSONArray("slides");
            List<String> shown = new ArrayList<>();
            for (int i = 0; i < slides.length(); i++) {
                String url = slides.getJSONObject(i).getString("url");
                try (InputStream photo = new URL(url).openStream()) {
                    assertNotNull(url, ImageIO.read(photo)); // the TV loads the slide from the cloud
                }
                shown.add(url.contains(token("/beach.jpg")) ? "beach.jpg" : url.contains(token("/forest.jpg")) ? "forest.jpg" : url);
            }
            assertEquals(List.of("beach.jpg", "forest.jpg"), shown);
        } finally {
            SmartViewManager.getInstance(RuntimeEnvironment.getApplication()).disconnect(true);
            Search.unregister(tv);
        }
    }

    private static String token(String path) {
        return server.vault.repository(SignedInStart.LCID, Vault.MOBILE).file(path).contentToken;
    }
}
