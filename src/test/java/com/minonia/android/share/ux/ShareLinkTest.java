/*
 * Runs the share-via-link flow end to end against a local cloud server started once for the class
 * and seeded with files. A signed-in start reaches the main screen. The test then opens the
 * gallery, waits for its rows, and shares the two photos through the gallery's multi-select
 * handler, the location warning and the share sheet. It reads the link from the chooser intent the
 * sheet started and downloads the shared page and each file over plain HTTP with no sign-in.
 * Finally it feeds the sheet's result back to the gallery and checks that a second share shows a
 * new warning and sheet.
 */
package com.minonia.android.share.ux;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.ui.gui.activities.GridListViewPager;
import com.bridato.syncdrive.android.ui.gui.fragments.DataViewFragment;
import com.minonia.android.ui.application.BtSyncDrive;
import com.minonia.android.ui.application.ShadowProviderInstaller;
import com.minonia.syncdrive.btcloud.R;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import server.CloudServer;
import server.SignedInStart;
import server.Vault;

/**
 * Share via link: two photos chosen in the gallery, its Share (after the location warning) opens the share sheet, whose
 * "share via link" has the share service make a public share of them; the link it answers is offered to share, and
 * whoever holds it downloads the photos through the links its page gives, without signing in. A second Share on the
 * same gallery, once the first sheet closed, shows the warning and the sheet again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BtSyncDrive.class, shadows = ShadowProviderInstaller.class)
public class ShareLinkTest {

    /**
     * One server for the whole class: started before the first test, stopped after the last.
     */
    private static CloudServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = SignedInStart.startServer();
        // Puts the server's files in place, among them the beach.jpg and forest.jpg photos the
        // test selects.
        SignedInStart.putFiles(server);
    }

    @AfterClass
    public static void stopServer() {
        SignedInStart.stopServer(server);
    }

    @Test
    public void twoPhotosGetALinkFromTheShareService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedInStart start = new SignedInStart(app);
        // toTheConnectingScreen's result feeds toTheMainScreen, so sign-in completes before any
        // gallery is built.
        start.toTheMainScreen(start.toTheConnectingScreen());
        // The gallery is opened with adapter_type GALLERY, and the same value is used below to
        // find its list fragment.
        GridListViewPager gallery = Robolectric.buildActivity(GridListViewPager.class, new Intent(app, GridListViewPager.class)
                .putExtra("adapter_type", "GALLERY").putExtra("is_stand_alone_version", false)).setup().get();
        DataViewFragment list = null;
        // The last DataViewFragment whose "adapter_type" argument reads "GALLERY" wins.
        // String.valueOf turns an enum, a string or null alike into text for the comparison.
        for (Fragment tab : gallery.getSupportFragmentManager().getFragments()) {
            if (tab instanceof DataViewFragment && "GALLERY".equals(String.valueOf(tab.requireArguments().get("adapter_type")))) {
                list = (DataViewFragment) tab;
            }
        }
        // The two photos as the gallery's rows give them (the vault sync's rows of the server's files).
        DataViewFragment rows = list;
        // The lambda needs an effectively final variable, hence the copy "rows" of "list". The
        // wait ends once the adapter exists and holds at least two items.
        start.waitFor(() -> rows.descriptionItemAdapter != null && rows.descriptionItemAdapter.getAllItems().size() >= 2, 20);
        List<DescriptionItem> photos = new ArrayList<>();
        for (DescriptionItem item : list.descriptionItemAdapter.getAllItems()) {
            // Only rows titled beach.jpg or forest.jpg are kept; the assertion below requires both
            // to be present, once each.
            if (item.getTitle().equals("beach.jpg") || item.getTitle().equals("forest.jpg")) {
                photos.add(item);
            }
        }
        assertEquals(2, photos.size());
        list.showSelection(false);
        // A menu item with the share id goes straight to the gallery's multi-select handler with
        // the chosen photos. No real menu is needed.
        gallery.onMultiSelectMenuItemSelected(new RoboMenuItem(R.id.context_share), photos, list);
        Dialog warning = ShadowDialog.getLatestDialog(); // the photos may tell where they were taken
        // Confirming the warning lets the share go on to start the share sheet.
        warning.findViewById(R.id.yes_remind_button).performClick();
        // getNextStartedActivity removes the intent it returns, so the second share below sees
        // only intents started after it.
        Intent sheetIntent = shadowOf(gallery).getNextStartedActivity();
        assertEquals(ShareSheetActivity.class.getName(), sheetIntent.getComponent().getClassName());
        ShareSheetActivity sheet = Robolectric.buildActivity(ShareSheetActivity.class, sheetIntent).setup().get();

        sheet.findViewById(R.id.share_sheet_share_via_link).performClick();
        // The sheet finishes itself once the server has answered the link request.
        start.waitFor(() -> sheet.isFinishing(), 10);

        // Of all intents started since sign-in, the last one with ACTION_CHOOSER is kept. If there
        // were none, chooser stays null and the test fails on the next line.
        Intent chooser = null;
        for (Intent started : start.started) {
            chooser = Intent.ACTION_CHOOSER.equals(started.getAction()) ? started : chooser;
        }
        // The link is the EXTRA_TEXT of the intent wrapped inside the chooser.
        String link = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(link, link.startsWith(CloudServer.BASE + "share/s/"));
        String shared;
        // The page is fetched with no Authorization header, as a link holder who is not signed in
        // would fetch it.
        try (InputStream in = new URL(link).openStream()) {
            shared = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The page is a JSON array; each photo's name appears as a quoted JSON string.
        assertTrue(shared, shared.contains("\"beach.jpg\"") && shared.contains("\"forest.jpg\""));
        // The link's holder, not signed in, downloads each photo through the links the page gives.
        for (JsonElement element : JsonParser.parseString(shared).getAsJsonArray()) {
            JsonObject resource = element.getAsJsonObject();
            // The expected bytes come from the server's own copy of the file, found by "/" + name
            // in the mobile repository of the signed-in user.
            byte[] bytes = server.vault.repository(SignedInStart.LCID, Vault.MOBILE).file("/" + resource.get("name").getAsString()).bytes;
            for (JsonElement each : resource.getAsJsonArray("links")) {
                String rel = each.getAsJsonObject().get("rel").getAsString();
                String href = each.getAsJsonObject().get("href").getAsString();
                // A "dv" link is a base address: the download goes to href + "/file/content?uri="
                // + the URL-encoded "location" of the resource. Any other rel is downloaded from
                // its href as given.
                HttpURLConnection download = (HttpURLConnection) new URL("dv".equals(rel) ? href + "/file/content?uri="
                        + URLEncoder.encode(resource.get("location").getAsString(), "UTF-8") : href).openConnection();
                assertEquals(rel + " " + href, 200, download.getResponseCode());
                try (InputStream in = download.getInputStream()) {
                    // Each link must answer 200 with exactly the stored bytes; rel and href label
                    // the failure.
                    assertArrayEquals(rel + " " + href, bytes, in.readAllBytes());
                }
            }
        }

        // A second Share on the same gallery, the first sheet closed.
        assertTrue(sheet.isFinishing());
        // The sheet's result code and intent are handed back to the gallery, as the system would
        // do when the sheet closes. The gallery's second share depends on that return.
        shadowOf(gallery).receiveResult(sheetIntent, shadowOf(sheet).getResultCode(), shadowOf(sheet).getResultIntent());
        gallery.onMultiSelectMenuItemSelected(new RoboMenuItem(R.id.context_share), photos, list);
        Dialog again = ShadowDialog.getLatestDialog();
        // A new dialog object that is showing proves the warning was built again rather than left
        // over from the first share.
        assertTrue("no warning at the second share", again != warning && again.isShowing());
        again.findViewById(R.id.yes_remind_button).performClick();
        Intent second = shadowOf(gallery).getNextStartedActivity();
        assertTrue("no share sheet at the second share", second != null && ShareSheetActivity.class.getName().equals(second.getComponent().getClassName()));
        // The second sheet, built from the new intent, shows its share-via-link button again.
        assertTrue(Robolectric.buildActivity(ShareSheetActivity.class, second).setup().get().findViewById(R.id.share_sheet_share_via_link).isShown());
    }
}
