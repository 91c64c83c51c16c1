/*
 * Runs one long Robolectric scenario of the trash against a CloudServer started once with the
 * shared test files plus three generated JPEGs. The app is signed in through SignedInStart, photos
 * are deleted from the gallery's DataViewFragment or the viewer, and each step is confirmed
 * through the latest AlertDialog and awaited with start.waitFor until the server's Mobile
 * repository or the app's vault content provider shows the change. Activities the app only starts
 * are rebuilt from the intent start.next returns, and the vault sync the app requests is run by
 * calling SyncService's private sync adapter through reflection. The helpers read names from
 * FileNode lists, from the vault provider's file table and from the view tree.
 */
package com.minonia.android.trash.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Application;
import android.content.AbstractThreadedSyncAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SyncResult;
import android.database.Cursor;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bridato.syncdrive.android.model.gui.description.dto.PictureDescriptionItem;
import com.bridato.syncdrive.android.ui.gui.activities.GalleryViewActivity;
import com.bridato.syncdrive.android.ui.gui.activities.GridListViewPager;
import com.bridato.syncdrive.android.ui.gui.activities.MainMenuActivity;
import com.bridato.syncdrive.android.ui.gui.activities.VaultContent;
import com.bridato.syncdrive.android.ui.gui.fragments.DataViewFragment;
import com.minonia.android.ui.application.BtSyncDrive;
import com.minonia.android.ui.application.ShadowProviderInstaller;
import com.minonia.android.ui.application.ShadowRetrofitPlatform;
import com.minonia.mobilecomponents.android.clientsync.SyncService;
import com.minonia.mobilecomponents.android.ixvavio.repo.FileNode;
import com.minonia.syncdrive.btcloud.R;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import server.CloudServer;
import server.SignedInStart;
import server.Vault;

import javax.imageio.ImageIO;

/**
 * Trash: a photo deleted from the gallery goes to the server's trash; the drawer's Trash lists it; a long press picks it;
 * Recover puts it back on the server and, once the vault sync the app asks for has run, into the gallery's data; deleted
 * again, Empty trash purges it and the screen says the trash is empty. Three photos of the user's own, deleted from the
 * viewer, make a trash of three rows: a long press on the second picks that row, and the menu offers Recover and Delete.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BtSyncDrive.class, shadows = {ShadowProviderInstaller.class, ShadowRetrofitPlatform.class},
        instrumentedPackages = "retrofit2")
public class TrashCanActivityTest {

    // Photos putOwnPhotos uploads and the last part of the test deletes one by one, giving the
    // trash its three rows.
    private static final String[] OWN = {"tram-stop.jpg", "fig-tree.jpg", "night-market.jpg"};

    private static CloudServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = SignedInStart.startServer();
        // Both uploads happen before any test signs in, so the Mobile repository already holds the
        // shared files and the own photos.
        SignedInStart.putFiles(server);
        putOwnPhotos();
    }

    @AfterClass
    public static void stopServer() {
        SignedInStart.stopServer(server);
    }

    @Test
    public void aDeletedPhotoIsTrashedListedRestoredAndPurged() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedInStart start = new SignedInStart(app);
        MainMenuActivity main = start.toTheMainScreen(start.toTheConnectingScreen());
        start.waitFor(() -> vaultFiles(app).contains("beach.jpg"), 20); // the first vault sync is done
        // Opens the gallery with adapter_type GALLERY; the loop after it keeps the last of the
        // pager's DataViewFragments whose adapter_type argument is GALLERY.
        GridListViewPager gallery = Robolectric.buildActivity(GridListViewPager.class, new Intent(app, GridListViewPager.class)
                .putExtra("adapter_type", "GALLERY").putExtra("is_stand_alone_version", false)).setup().get();
        DataViewFragment list = null;
        for (Fragment tab : gallery.getSupportFragmentManager().getFragments()) {
            // String.valueOf lets the argument match whether it was stored as a String or as
            // another type whose toString gives GALLERY.
            if (tab instanceof DataViewFragment && "GALLERY".equals(String.valueOf(tab.requireArguments().get("adapter_type")))) {
                list = (DataViewFragment) tab;
            }
        }
        // The test user's Mobile repository on the server, read directly to see each deletion and
        // restore.
        Vault.Repository mobile = server.vault.repository(SignedInStart.LCID, Vault.MOBILE);
        PictureDescriptionItem photo = new PictureDescriptionItem(); // the photo as the gallery's row gives it
        photo.setTitle("beach.jpg");
        photo.setFileName("beach.jpg");
        photo.setRepoName(Vault.MOBILE);
        photo.setParentFolderPath("/");
        photo.setContentToken(mobile.file("/beach.jpg").contentToken);
        // The path query is percent-encoded, %2F being the slash of /beach.jpg.
        photo.setIdPathFile(CloudServer.BASE + "dv/user/" + SignedInStart.LCID + "/repository/Mobile/file?path=%2Fbeach.jpg");

        // Deletes the row the way the gallery's delete action does, at position 0; nothing moves
        // until the confirmation is accepted.
        list.deleteItem(photo, 0);
        confirm(start); // Move to trash
        start.waitFor(() -> mobile.file("/beach.jpg") == null, 10);
        // Repeats the awaited condition with a message for when it does not hold.
        assertNull("the photo is still on the server", mobile.file("/beach.jpg"));

        // Finds the drawer's Trash label in the main screen's view tree, then climbs through its
        // parents until a view with a click listener is reached, and taps that.
        View trashRow = withText(main.getWindow().getDecorView(), app.getString(R.string.home_btn_trashcan));
        while (!trashRow.hasOnClickListeners()) {
            trashRow = (View) trashRow.getParent();
        }
        trashRow.performClick();
        start.waitFor(() -> start.next(TrashCanActivity.class) != null, 5);
        // The main screen only records the start of TrashCanActivity, so the test builds it from
        // that intent.
        TrashCanActivity trash = Robolectric.buildActivity(TrashCanActivity.class, start.next(TrashCanActivity.class)).setup().get();
        start.waitFor(() -> !trash.getAdapter().getItems().isEmpty(), 10);
        assertEquals(List.of("beach.jpg"), names(trash.getAdapter().getItems()));
        trash.showEmptyState(); // the answer to the auto-clean opt-in may come after the files: they stay listed
        // Lets work posted by showEmptyState run before checking that the list is still visible.
        VaultContent.idle();
        assertEquals(View.VISIBLE, trash.findViewById(R.id.trash_list).getVisibility());

        VaultContent.longPress(trash.findViewById(R.id.trash_list), 0); // picking starts with the long-pressed row picked
        assertEquals(List.of("beach.jpg"), names(trash.getAdapter().getSelectedItems()));
        // Menu item ids are 1 for Recover and 3 for Empty trash here, and the last check finds
        // Recover at 1 and Delete at 2.
        shadowOf(trash).clickMenuItem(1); // Recover
        confirm(start);
        start.waitFor(() -> mobile.file("/beach.jpg") != null, 10);
        assertNotNull("the photo was not restored on the server", mobile.file("/beach.jpg"));
        // The account and authority are built from the same string resources used for the vault
        // sync request.
        Account account = new Account(app.getString(R.string.client_sync_nab_account_name), app.getString(R.string.client_sync_nab_account_type));
        String vault = app.getString(R.string.client_sync_vault_content_authority);
        // ShadowContentResolver keeps a status with the sync extras once a sync is requested for
        // this account and authority.
        start.waitFor(() -> ShadowContentResolver.getStatus(account, vault) != null, 10);
        // Robolectric never runs sync adapters, so the test reads SyncService's non-public
        // syncAdapter field from a newly created service (setAccessible allows that) and calls
        // onPerformSync with the extras the app requested.
        Field adapter = SyncService.class.getDeclaredField("syncAdapter"); // the system runs the sync the app asked for
        adapter.setAccessible(true);
        ((AbstractThreadedSyncAdapter) adapter.get(Robolectric.buildService(SyncService.class).create().get())).onPerformSync(
                account, ShadowContentResolver.getStatus(account, vault).syncExtras, vault, null, new SyncResult());
        start.waitFor(() -> vaultFiles(app).contains("beach.jpg"), 5);
        // A count of exactly 1 means the restore neither lost beach.jpg nor left it twice in the
        // provider's file table.
        assertEquals("the gallery's data lacks the restored photo", 1, count(vaultFiles(app), "beach.jpg"));

        // Deletes beach.jpg a second time through the same fragment and row object, so the trash
        // holds it again for the purge.
        list.deleteItem(photo, 0);
        confirm(start);
        start.waitFor(() -> mobile.file("/beach.jpg") == null, 10);
        TrashCanActivity again = Robolectric.buildActivity(TrashCanActivity.class, start.next(TrashCanActivity.class)).setup().get();
        start.waitFor(() -> !again.getAdapter().getItems().isEmpty(), 10);
        shadowOf(again).clickMenuItem(3); // Empty trash
        confirm(start);
        // A never-true condition makes waitFor wait out its bound, leaving time for the purge to
        // reach the server; the same holds two lines below.
        start.waitFor(() -> false, 3);
        // Built anew so its list is loaded after the purge rather than taken from an earlier
        // screen.
        TrashCanActivity emptied = Robolectric.buildActivity(TrashCanActivity.class, start.next(TrashCanActivity.class)).setup().get();
        start.waitFor(() -> false, 3);
        assertEquals("the trash was not emptied", List.of(), names(emptied.getAdapter().getItems()));
        TextView empty = emptied.findViewById(R.id.trash_empty);
        // isShown needs the view and all its ancestors visible, and the text must not be empty.
        assertTrue("the empty trash tells nothing", empty.isShown() && empty.getText().length() > 0);
        assertNull(mobile.file("/beach.jpg"));

        // Three photos of the user's own, each deleted from the viewer: a long press on the trash's second row picks that row.
        DataViewFragment all = list;
        // Each photo is opened from its gallery row, deleted from the viewer's menu and confirmed;
        // the wait lasts until neither the server nor the gallery list has it.
        for (String name : OWN) {
            // VaultContent.row gives a negative value when the name is not in the list.
            assertTrue(name + " is not listed", VaultContent.row(all, name) >= 0);
            Intent opened = VaultContent.openedByTap(all, VaultContent.row(all, name), GalleryViewActivity.class);
            GalleryViewActivity<?> viewer = Robolectric.buildActivity(GalleryViewActivity.class, opened).setup().get();
            start.waitFor(() -> VaultContent.shown(viewer) != null, 10);
            shadowOf(viewer).clickMenuItem(R.id.delete);
            confirm(start);
            start.waitFor(() -> mobile.file("/" + name) == null && VaultContent.row(all, name) < 0, 20);
        }
        TrashCanActivity three = Robolectric.buildActivity(TrashCanActivity.class, start.next(TrashCanActivity.class)).setup().get();
        RecyclerView rows = three.findViewById(R.id.trash_list);
        // Waits for both the adapter's items and the RecyclerView's laid-out children to reach
        // three, since the second row is read from the views.
        start.waitFor(() -> three.getAdapter().getItems().size() == 3 && rows.getChildCount() == 3, 10);
        // Taking the expected name from the second row's view keeps the check independent of the
        // order the trash lists its files in.
        String second = ((TextView) rows.getChildAt(1).findViewById(R.id.trash_item_name)).getText().toString();
        VaultContent.longPress(rows, 1);
        assertEquals(List.of(second), names(three.getAdapter().getSelectedItems()));
        Menu menu = new RoboMenu(three);
        // Calling onCreateOptionsMenu and then onPrepareOptionsMenu on a RoboMenu, in the
        // framework's order, yields item visibility for the one picked row.
        three.onCreateOptionsMenu(menu);
        three.onPrepareOptionsMenu(menu);
        assertTrue("the menu offers no Recover and Delete", menu.findItem(1).isVisible() && menu.findItem(2).isVisible());
    }

    /** Puts the user's own photos on the server, as the user's "Mobile" holds them when the user signs up. */
    private static void putOwnPhotos() throws IOException {
        Vault.Repository mobile = server.vault.repository(SignedInStart.LCID, Vault.MOBILE);
        for (String name : OWN) {
            // Each photo is a 64 by 48 RGB image with one pixel set from the name's hashCode, so
            // the three JPEGs differ in content; ImageIO encodes it in memory before the upload.
            BufferedImage photo = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
            photo.setRGB(0, 0, name.hashCode());
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            ImageIO.write(photo, "jpeg", jpeg);
            server.vault.put(mobile, "/" + name, jpeg.toByteArray(), null, new HashMap<>());
        }
    }

    /** Presses the positive button of the confirmation on screen. */
    private static void confirm(SignedInStart start) throws InterruptedException {
        // Waits for an AlertDialog that is actually showing, since getLatestDialog can still
        // return an earlier, dismissed dialog.
        start.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing(), 5);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static List<String> names(List<? extends FileNode> nodes) {
        List<String> names = new ArrayList<>();
        // Keeps the nodes' order; an empty list gives an empty result.
        for (FileNode node : nodes) {
            names.add(node.getName());
        }
        return names;
    }

    private static int count(List<String> names, String name) {
        // Counts exact, case-sensitive matches, so a duplicated row shows as a count above 1.
        return (int) names.stream().filter(name::equals).count();
    }

    /** The names of the files in the app's vault data, which the gallery reads. */
    private static List<String> vaultFiles(Application app) {
        List<String> names = new ArrayList<>();
        // Queries the vault provider's file table with no projection or filter; try-with-resources
        // skips closing a null cursor, which gives an empty list.
        try (Cursor files = app.getContentResolver().query(Uri.parse("content://"
                + app.getString(R.string.client_sync_vault_content_authority) + "/file"), null, null, null, null)) {
            while (files != null && files.moveToNext()) {
                // getColumnIndexOrThrow throws if the table has no name column.
                names.add(files.getString(files.getColumnIndexOrThrow("name")));
            }
        }
        return names;
    }

    private static View withText(View view, String text) {
        // Depth-first search, children in index order, returning the first TextView whose text
        // equals the string exactly, or null; contentEquals also matches styled text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
