package com.minonia.android.features.obtazo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bridato.syncdrive.android.ui.gui.activities.GridListViewPager;
import com.bridato.syncdrive.android.ui.gui.activities.MainMenuActivity;
import com.bridato.syncdrive.android.ui.gui.activities.PickerGridActivity;
import com.bridato.syncdrive.android.ui.gui.activities.SplashConnectingActivity;
import com.bridato.syncdrive.android.ui.gui.fragments.DataViewFragment;
import com.bridato.syncdrive.android.ui.gui.fragments.HamburgerMenuFragment;
import com.bridato.syncdrive.android.ui.gui.fragments.navigationdrawer.util.NavigationDrawerTextView;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.minonia.android.ui.application.BtSyncDrive;
import com.minonia.android.ui.application.ShadowProviderInstaller;
import com.minonia.syncdrive.btcloud.R;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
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
 * Family share: the drawer's Family share checks the user's profile (read from the profile service and kept on the
 * device) and sends its intent (ACTION_SHARED_FOLDER), which opens the family share screen through the connecting
 * screen; the screen learns the user's family share from the share service (its repository, address and share token)
 * and lists the share's content (a photo a member put there), which its sync brought from the server; two
 * photos chosen in the gallery go, by the selection's "Add to shared folder", into the share's repository on the server,
 * and the share screen lists them once the sync the copy's end starts has brought them. The screen draws every file the
 * share holds on the server, with no error dialog over it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BtSyncDrive.class, shadows = ShadowProviderInstaller.class)
public class FamilyShareContentTest {

    private static CloudServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = SignedInStart.startServer();
        SignedInStart.putFiles(server);
        Vault.Repository family = server.vault.create(SignedInStart.LCID, "FamilyShare", "FS");
        server.vault.put(family, "/picnic.jpg", server.vault.repositories(SignedInStart.LCID).get(Vault.MOBILE)
                .file("/beach.jpg").bytes, null, Collections.emptyMap());
        // The user made a profile earlier (as the profile form does), on another device: this one has not read it yet.
        HttpURLConnection profile = (HttpURLConnection) new URL(CloudServer.BASE + "profiles/profile/" + SignedInStart.LCID).openConnection();
        profile.setRequestMethod("POST");
        profile.setDoOutput(true);
        profile.setRequestProperty("Authorization", "NWB token=\"" + server.tokens.issue(SignedInStart.LCID) + "\"");
        try (OutputStream out = profile.getOutputStream()) {
            out.write(("{\"public\":{\"firstName\":\"Ann\",\"lastName\":\"Lee\",\"userId\":\"" + SignedInStart.LCID + "\"}}")
                    .getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(201, profile.getResponseCode());
    }

    @AfterClass
    public static void stopServer() {
        SignedInStart.stopServer(server);
    }

    @Test
    public void theFamilyShareComesFromTheShareServiceWithItsContent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A new process's task pool: a list load an earlier test's gallery left waiting (for a main looper that has gone) holds a thread for good.
        com.bridato.syncdrive.android.model.util.AsyncTask.setDefaultExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        SignedInStart start = new SignedInStart(app);
        ObtaZoActivity screen = toTheFamilyShare(app, start, start.toTheMainScreen(start.toTheConnectingScreen()));
        assertTrue("the family share screen does not list its content", listedOnceSynced(start, screen, "picnic.jpg").contains("picnic.jpg"));
        SharedPreferences share = app.getSharedPreferences("GeneralPref", Context.MODE_PRIVATE);
        start.waitFor(() -> share.getString("SHARE_TOKEN", null) != null && familyContent(app).contains("picnic.jpg"), 20);

        assertEquals("FamilyShare", share.getString("FAMILY_SHARE_REPO_NAME", null));
        assertEquals(CloudServer.BASE + "dv/", share.getString("FAMILY_SHARE_URL", null));
        assertEquals(SignedInStart.LCID, share.getString("OWNER_UID", null));
        assertTrue(familyContent(app).contains("picnic.jpg"));
        assertDrawsTheShare(app, start, screen);
    }

    @Test
    public void twoPhotosChosenInTheGalleryAreAddedToTheFamilyShare() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedInStart start = new SignedInStart(app);
        ObtaZoActivity screen = toTheFamilyShare(app, start, start.toTheMainScreen(start.toTheConnectingScreen()));
        SharedPreferences share = app.getSharedPreferences("GeneralPref", Context.MODE_PRIVATE);
        start.waitFor(() -> share.getString("SHARE_TOKEN", null) != null, 20);
        // The screen lists the share's own photo first (picnic.jpg, which has beach.jpg's bytes).
        assertTrue("the family share screen does not list its content", listedOnceSynced(start, screen, "picnic.jpg").contains("picnic.jpg"));
        GridListViewPager gallery = Robolectric.buildActivity(GridListViewPager.class, new Intent(app, GridListViewPager.class)
                .putExtra("adapter_type", "GALLERY").putExtra("is_stand_alone_version", false)).setup().get();
        DataViewFragment list = null;
        for (Fragment tab : gallery.getSupportFragmentManager().getFragments()) {
            if (tab instanceof DataViewFragment && "GALLERY".equals(String.valueOf(tab.requireArguments().get("adapter_type")))) {
                list = (DataViewFragment) tab;
            }
        }
        DataViewFragment photos = list;
        start.waitFor(() -> photos.descriptionItemAdapter != null && photos.descriptionItemAdapter.getAllItems().size() >= 2, 20);
        // A long press on a row starts the selection; the two photos are then the ones checked (as a drag over them).
        for (int row = 0; !photos.isSelectionMode() && row < 10; row++) {
            photos.onItemLongClick(photos.recyclerView, photos.getView(), row, 0);
        }
        for (DescriptionItem item : photos.descriptionItemAdapter.getAllItems()) {
            photos.descriptionItemAdapter.setItemChecked(item, Arrays.asList("beach.jpg", "forest.jpg").contains(item.getTitle()));
        }
        photos.onActionItemClickedSherlock(photos.actionMode, new RoboMenuItem(R.id.context_shared_folder), 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes_remind_button).performClick();
        Vault.Repository family = server.vault.repository(SignedInStart.LCID, "FamilyShare");
        start.waitFor(() -> family.file("/beach.jpg") != null && family.file("/forest.jpg") != null, 20);

        assertNotNull("beach.jpg was not added", family.file("/beach.jpg"));
        assertNotNull("forest.jpg was not added", family.file("/forest.jpg"));
        // The copy's end starts the family share's sync; the share screen then lists the two photos with the share's own.
        List<String> listed = listedOnceSynced(start, screen, "beach.jpg", "forest.jpg");
        assertTrue(listed.toString(), listed.containsAll(Arrays.asList("beach.jpg", "forest.jpg", "picnic.jpg")));
        assertDrawsTheShare(app, start, screen);
    }

    /**
     * A user with no profile yet who reaches the share (its intent sent without the drawer's profile check, as the
     * family share's notification opens the screen): the profile service answers the members' list with 1100, which
     * sends the user to the profile form and closes the share screen.
     */
    @Test
    public void aUserWithNoProfileIsSentFromTheShareToTheProfileForm() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedInStart start = new SignedInStart(app);
        start.toTheMainScreen(start.signUp("no-profile"));
        start.started.clear();
        Robolectric.buildActivity(SplashConnectingActivity.class, new Intent(app.getPackageName() + ".ACTION_SHARED_FOLDER")).setup();
        start.waitFor(() -> start.next(ObtaZoActivity.class) != null, 10);
        ObtaZoActivity screen = Robolectric.buildActivity(ObtaZoActivity.class, start.next(ObtaZoActivity.class)).setup().get();
        String profileForm = app.getPackageName() + ".ACTION_PROFILE_MANAGEMENT";
        start.waitFor(() -> start.withAction(profileForm) != null, 10);

        assertNotNull("the profile form is not opened", start.withAction(profileForm));
        assertEquals("create_profile_from_family_share", start.withAction(profileForm).getStringExtra("user_profile_view_action"));
        assertTrue(start.withAction(profileForm).getBooleanExtra("create_profile", false));
        assertTrue("the share screen stays", screen.isFinishing());
    }

    /**
     * The drawer's Family share, from the main screen: its profile check reads the user's profile from the server (which
     * the device keeps, and the share screen reads first) and sends ACTION_SHARED_FOLDER, which the connecting screen
     * opens as the family share screen. The drawer shows that row on a plan with the family share; the account service's
     * stand-in gives the unpaid plan, so the row is made here as the drawer makes it.
     */
    private static ObtaZoActivity toTheFamilyShare(Application app, SignedInStart start, MainMenuActivity main) throws InterruptedException {
        NavigationDrawerTextView title = new NavigationDrawerTextView(main, null);
        title.setId(R.id.row_title);
        title.setDrawerIndex(R.string.home_btn_family_share);
        FrameLayout row = new FrameLayout(main);
        row.addView(title);
        ((HamburgerMenuFragment) main.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer_container)).onClick(row);
        String action = app.getPackageName() + ".ACTION_SHARED_FOLDER";
        start.waitFor(() -> start.withAction(action) != null, 10);
        assertNotNull("the profile check does not open the family share", start.withAction(action));
        Robolectric.buildActivity(SplashConnectingActivity.class, start.withAction(action)).setup();
        start.waitFor(() -> start.next(ObtaZoActivity.class) != null, 10);
        assertNotNull("the family share screen did not open", start.next(ObtaZoActivity.class));
        return Robolectric.buildActivity(ObtaZoActivity.class, start.next(ObtaZoActivity.class)).setup().get();
    }

    /**
     * The family share screen draws every file the server holds in the share (its rows laid out, shown, of non-zero
     * size) and shows no error dialog.
     */
    private static void assertDrawsTheShare(Application app, SignedInStart start, ObtaZoActivity screen) throws InterruptedException {
        List<String> held = new ArrayList<>();
        for (Vault.File file : server.vault.repository(SignedInStart.LCID, "FamilyShare").files()) {
            held.add(file.path.substring(file.path.lastIndexOf('/') + 1));
        }
        List<String> listed = listedOnceSynced(start, screen, held.toArray(new String[0]));
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertTrue("an error dialog is shown", !dialog.isShowing() || dialog.getWindow() == null || !shows(dialog.getWindow().getDecorView(),
                    app.getString(R.string.family_share_generic_error_dialog_message)));
        }
        Collections.sort(held);
        Collections.sort(listed);
        assertEquals(held, listed);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = screen.fragment.recyclerView;
        int drawn = 0;
        for (int child = 0; child < list.getChildCount(); child++) {
            View row = list.getChildAt(child);
            drawn += list.getChildAdapterPosition(row) >= screen.fragment.descriptionItemAdapter.getHeaderCount()
                    && row.isShown() && row.getWidth() > 0 && row.getHeight() > 0 ? 1 : 0;
        }
        assertEquals("rows drawn of " + held, held.size(), drawn);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        for (int child = 0; view instanceof ViewGroup && child < ((ViewGroup) view).getChildCount(); child++) {
            if (shows(((ViewGroup) view).getChildAt(child), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void twoPhotosPickedThroughTheShareScreensAddButtonAreAddedToTheFamilyShare() throws Exception {
        // A third photo in the cloud, whose bytes no other file has (beach.jpg, with the bytes of the share's picnic.jpg, is the gallery test's).
        Vault.Repository mobile = server.vault.repositories(SignedInStart.LCID).get(Vault.MOBILE);
        byte[] forest = mobile.file("/forest.jpg").bytes;
        server.vault.put(mobile, "/lake.jpg", Arrays.copyOf(forest, forest.length + 1), null, Collections.emptyMap());
        Vault.Repository family = server.vault.repository(SignedInStart.LCID, "FamilyShare");
        try {
            Application app = RuntimeEnvironment.getApplication();
            SignedInStart start = new SignedInStart(app);
            start.toTheMainScreen(start.toTheConnectingScreen());
            server.vault.delete(family, "/forest.jpg");
            ObtaZoActivity screen = Robolectric.buildActivity(ObtaZoActivity.class, new Intent(app, ObtaZoActivity.class)).setup().get();
            SharedPreferences share = app.getSharedPreferences("GeneralPref", Context.MODE_PRIVATE);
            start.waitFor(() -> share.getString("SHARE_TOKEN", null) != null, 20);
            screen.onMenuItemSelected(new RoboMenuItem(R.id.add_photos_videos));
            start.waitFor(() -> start.next(PickerGridActivity.class) != null, 5);
            PickerGridActivity picker = Robolectric.buildActivity(PickerGridActivity.class, start.next(PickerGridActivity.class)).setup().get();
            DataViewFragment photos = (DataViewFragment) picker.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            start.waitFor(() -> photos.descriptionItemAdapter != null && photos.descriptionItemAdapter.getAllItems().size() >= 2, 20);
            // The user taps the rows: forest.jpg's and lake.jpg's stay checked, another one is tapped again (section heads take rows too); then Done (the selection's close button).
            for (int row = 0; row < 2 * photos.descriptionItemAdapter.getAllItems().size(); row++) {
                photos.onItemClick(photos.recyclerView, photos.getView(), row, 0);
                for (DescriptionItem item : photos.descriptionItemAdapter.getItems()) {
                    if (!Arrays.asList("forest.jpg", "lake.jpg").contains(item.getTitle())) {
                        photos.onItemClick(photos.recyclerView, photos.getView(), row, 0);
                    }
                }
            }
            picker.findViewById(R.id.action_mode_close_button).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.yes_remind_button).performClick();
            start.waitFor(() -> family.file("/forest.jpg") != null && family.file("/lake.jpg") != null, 20);

            List<String> listed = listedOnceSynced(start, screen, "forest.jpg", "lake.jpg");
            assertTrue(listed.toString(), listed.containsAll(Arrays.asList("forest.jpg", "lake.jpg", "picnic.jpg")));
        } finally {
            server.vault.delete(mobile, "/lake.jpg");
            server.vault.delete(family, "/forest.jpg");
            server.vault.delete(family, "/lake.jpg");
        }
    }

    /** Idles until the family share screen lists those names (at most 20 s) and returns what it lists; the host runs the syncs the app starts meanwhile. */
    private static List<String> listedOnceSynced(SignedInStart start, ObtaZoActivity screen, String... names) throws InterruptedException {
        start.waitFor(() -> listed(screen).containsAll(Arrays.asList(names)), 20);
        return listed(screen);
    }

    /** The titles the family share screen lists. */
    private static List<String> listed(ObtaZoActivity screen) {
        List<String> titles = new ArrayList<>();
        if (screen.fragment.descriptionItemAdapter != null) {
            for (DescriptionItem item : screen.fragment.descriptionItemAdapter.getAllItems()) {
                titles.add(item.getTitle());
            }
        }
        return titles;
    }

    /** The names of the family share's files in the vault database. */
    private static List<String> familyContent(Application app) {
        List<String> names = new ArrayList<>();
        try (Cursor files = app.getContentResolver().query(Uri.parse("content://"
                + app.getString(R.string.client_sync_vault_content_authority) + "/file"), null, null, null, null)) {
            while (files.moveToNext()) {
                if ("FamilyShare".equals(files.getString(files.getColumnIndexOrThrow("repository")))) {
                    names.add(files.getString(files.getColumnIndexOrThrow("name")));
                }
            }
        }
        return names;
    }
}
