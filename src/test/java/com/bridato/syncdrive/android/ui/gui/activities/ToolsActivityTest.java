/*
 * Exercises the Tools list against a cloud server started once for the class and seeded with
 * files. One test checks which screens the clean-up and space saver rows start. Three signed-in
 * tests drive the clean-up screen: one selects the photos source and confirms, then checks that
 * only the non-photo files remain. The other two recreate the screen while its confirmation or
 * error dialog shows, and check that the dialog fragment comes back. tap and header find rows by
 * their text, and the tests idle the main looper so posted work runs before a screen is read.
 */
package com.bridato.syncdrive.android.ui.gui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog2.SelteVexConfirmDialog;
import app.dialog2.SelteVexErrorDialog;

import com.minonia.android.dradavo.ui.DradaVoActivity;
import com.minonia.android.seltevex.ui.SelteVexActivity;
import com.minonia.android.ui.application.BtSyncDrive;
import com.minonia.android.ui.application.ShadowProviderInstaller;
import com.minonia.syncdrive.btcloud.R;

import java.util.TreeSet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import server.CloudServer;
import server.SignedInStart;
import server.Vault;

/**
 * Tools (drawer, settings): the list's content cleanup and space saver rows open their screens; the content clean-up
 * deletes the cloud's photos, picked as a whole, from the repository that holds them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BtSyncDrive.class, shadows = ShadowProviderInstaller.class)
public class ToolsActivityTest {

    /**
     * Shared by all the tests in the class, so a change one test makes to its repositories is seen
     * by the tests that run after it.
     */
    private static CloudServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = SignedInStart.startServer();
        // Seeds the files the clean-up test expects: beach.jpg plus the document and video that
        // must survive.
        SignedInStart.putFiles(server);
    }

    @AfterClass
    public static void stopServer() {
        SignedInStart.stopServer(server);
    }

    /**
     * Clicks every visible row whose text equals tool, not just the first, then idles and pops the
     * next started intent. A tool with no visible row returns whatever intent is queued, or null.
     */
    private static Intent tap(ToolsActivity activity, String tool) {
        ListView tools = activity.findViewById(R.id.tools_listview);
        for (int i = 0; i < tools.getChildCount(); i++) {
            if (tool.equals(((TextView) tools.getChildAt(i).findViewById(R.id.list_text_id)).getText().toString())) {
                tools.performItemClick(tools.getChildAt(i), i, tools.getItemIdAtPosition(i));
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void cleanupAndSpaceSaverOpenTheirScreens() {
        // Adds a storage volume so the base screen's all-files access request has something to
        // check.
        ShadowEnvironment.addExternalDir("sdcard"); // the base screen asks for all-files access, which needs a storage volume
        ToolsActivity activity = Robolectric.buildActivity(ToolsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Intent cleanup = tap(activity, "Clean up content");
        assertEquals(SelteVexActivity.class.getName(), cleanup.getComponent().getClassName());
        // String.valueOf compares the extra as text, whether it was put as a string or as an enum.
        assertEquals("TOOLS_MENU", String.valueOf(cleanup.getExtras().get("content_cleanup_source")));
        // The earlier tap popped its own intent, so this one is the space saver's.
        assertEquals(DradaVoActivity.class.getName(), tap(activity, "Space saver").getComponent().getClassName());
    }

    @Test
    public void theCleanUpDeletesThePickedPhotosFromTheirRepository() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedInStart start = new SignedInStart(app);
        // Signs in first, so the clean-up screen lists the signed-in user's cloud content.
        start.toTheMainScreen(start.toTheConnectingScreen());
        // The phone's repository on the server, read afterwards to see what the clean-up deleted.
        Vault.Repository mobile = server.vault.repository(SignedInStart.LCID, Vault.MOBILE);

        // Tools → Clean up content: the cloud's photos and videos; the Photos source's "Select all", Clean up, and the
        // confirmation's Clean up.
        ToolsActivity tools = Robolectric.buildActivity(ToolsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SelteVexActivity cleanUp = Robolectric.buildActivity(SelteVexActivity.class, tap(tools, "Clean up content")).setup().get();
        // The screen's list of sources is taken as the first child of the content root; the cast
        // assumes that layout.
        RecyclerView sources = (RecyclerView) ((ViewGroup) cleanUp.findViewById(android.R.id.content)).getChildAt(0);
        String photos = app.getString(R.string.dataclass_photos);
        // The sources load asynchronously, so this polls until the photos header is laid out.
        start.waitFor(() -> header(sources, photos) != null, 20);
        // The header's checkbox selects the whole source, which is every photo at once.
        header(sources, photos).findViewById(R.id.checkbox).performClick();
        // Robolectric clicks the options menu item whose id is 1, which opens the confirmation.
        shadowOf(cleanUp).clickMenuItem(1);
        // Lets the confirmation show, so getLatestDialog returns it rather than an older dialog.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for both the server-side deletion and the header leaving the list, since each is
        // checked below.
        start.waitFor(() -> mobile.file("/beach.jpg") == null && header(sources, photos) == null, 20);

        // The TreeSet sorts the paths, so the string compared below has a fixed order.
        TreeSet<String> left = new TreeSet<>();
        for (Vault.File file : mobile.files()) {
            left.add(file.path);
        }
        // Only the photo is gone; the PDF and the video in other sources are kept.
        assertEquals("[/Documents/notes.pdf, /party.mp4]", left.toString());
        assertEquals("the clean-up still lists photos", null, header(sources, photos));
    }

    @Test
    public void theCleanUpsConfirmationStaysOpenWhenTheDeviceTurns() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedInStart start = new SignedInStart(app);
        start.toTheMainScreen(start.toTheConnectingScreen());
        ToolsActivity tools = Robolectric.buildActivity(ToolsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<SelteVexActivity> cleanUp =
                Robolectric.buildActivity(SelteVexActivity.class, tap(tools, "Clean up content")).setup();
        // No source is selected, but the menu item still opens the confirmation dialog.
        shadowOf(cleanUp.get()).clickMenuItem(1);
        shadowOf(Looper.getMainLooper()).idle();

        cleanUp.recreate(); // the device turns: the system recreates the screen and its dialog
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is found by its fragment tag after recreate, so it was restored from saved
        // state rather than shown again.
        assertNotNull(cleanUp.get().getSupportFragmentManager().findFragmentByTag(SelteVexConfirmDialog.Companion.getTag()));
    }

    @Test
    public void theCleanUpsErrorStaysOpenWhenTheDeviceTurns() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedInStart start = new SignedInStart(app);
        start.toTheMainScreen(start.toTheConnectingScreen());
        ToolsActivity tools = Robolectric.buildActivity(ToolsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<SelteVexActivity> cleanUp =
                Robolectric.buildActivity(SelteVexActivity.class, tap(tools, "Clean up content")).setup();
        RecyclerView sources = (RecyclerView) ((ViewGroup) cleanUp.get().findViewById(android.R.id.content)).getChildAt(0);
        String videos = app.getString(R.string.dataclass_videos);
        start.waitFor(() -> header(sources, videos) != null, 20);
        // Selects the videos source, so the delete has content to act on when it fails.
        header(sources, videos).findViewById(R.id.checkbox).performClick();
        // The repository is gone from the cloud meanwhile, so the delete fails and the screen shows its error.
        Vault.Repository mobile;
        // Both removing and restoring the repository hold the vault's monitor, so the map is
        // always changed under the same lock.
        synchronized (server.vault) {
            // remove returns the repository, which is kept so the finally block can put it back.
            mobile = server.vault.repositories(SignedInStart.LCID).remove(Vault.MOBILE);
        }
        // The finally block puts the repository back even if the wait fails, because the later
        // tests share this server.
        try {
            shadowOf(cleanUp.get()).clickMenuItem(1);
            shadowOf(Looper.getMainLooper()).idle();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The failure shows up as the error dialog fragment, found by its tag.
            start.waitFor(() -> cleanUp.get().getSupportFragmentManager().findFragmentByTag(SelteVexErrorDialog.Companion.getTag()) != null, 20);
        } finally {
            synchronized (server.vault) {
                server.vault.repositories(SignedInStart.LCID).put(Vault.MOBILE, mobile);
            }
        }
        assertNotNull("the failed clean-up shows no error",
                cleanUp.get().getSupportFragmentManager().findFragmentByTag(SelteVexErrorDialog.Companion.getTag()));

        cleanUp.recreate(); // the device turns: the system recreates the screen and its dialog
        shadowOf(Looper.getMainLooper()).idle();
        // After recreate the error must still be a dialog fragment under the same tag, with its
        // message intact.
        DialogFragment error = (DialogFragment) cleanUp.get().getSupportFragmentManager().findFragmentByTag(SelteVexErrorDialog.Companion.getTag());
        // The restored dialog shows the cloud connection error text, read from the app's own
        // strings.
        assertEquals(app.getString(R.string.app_using_cloud_connection_error_message),
                ((TextView) error.getDialog().findViewById(android.R.id.message)).getText().toString());
    }

    /** The header row of a clean-up source, as the screen lays its list out, or null. */
    private static View header(RecyclerView sources, String title) {
        // Forces a measure and layout pass at a fixed 1080 by 1920 size, so the RecyclerView
        // attaches views for the rows that fit; only those rows are searched.
        sources.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        sources.layout(0, 0, 1080, 1920);
        for (int i = 0; i < sources.getChildCount(); i++) {
            TextView name = sources.getChildAt(i).findViewById(R.id.title);
            // contentEquals compares the title with the view's CharSequence, styled or not.
            if (name != null && title.contentEquals(name.getText())) {
                return sources.getChildAt(i);
            }
        }
        // Null means the source is not listed, which the clean-up test relies on once the photos
        // are gone.
        return null;
    }
}
