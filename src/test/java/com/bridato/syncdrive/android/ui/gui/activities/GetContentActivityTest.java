package com.bridato.syncdrive.android.ui.gui.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.bridato.syncdrive.android.ui.gui.fragments.DataViewFragment;
import com.minonia.android.ui.application.BtSyncDrive;
import com.minonia.android.ui.application.ShadowProviderInstaller;
import com.minonia.syncdrive.btcloud.R;

import java.io.File;
import java.nio.file.Files;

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

/** Another app's file picker (GET_CONTENT): a signed-in user picks a cloud photo in the gallery picker, which goes back to that app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BtSyncDrive.class, shadows = ShadowProviderInstaller.class)
public class GetContentActivityTest {

    private static CloudServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = SignedInStart.startServer();
        SignedInStart.putFiles(server);
    }

    @AfterClass
    public static void stopServer() {
        SignedInStart.stopServer(server);
    }

    /**
     * J33: the picker's grid shows the cloud's photos only (image/*: the video is left out); a tapped photo is downloaded
     * from the server and its uri (the app's file provider's, readable by the caller) goes back to the calling app with
     * RESULT_OK.
     */
    @Test
    public void anImageRequestOpensTheGalleryPickerAndReturnsItsPick() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedInStart start = new SignedInStart(app);
        start.toTheMainScreen(start.toTheConnectingScreen());
        // The connecting screen's sign-in ends by marking the user signed in, after the first vault sync.
        start.waitFor(() -> "true".equals(app.getSharedPreferences("GeneralPref", 0).getString("user_login_status_key", null)), 30);
        VaultContent.device();
        GetContentActivity activity = Robolectric.buildActivity(GetContentActivity.class,
                new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")).setup().get();

        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(GridListViewPager.class.getName(), picker.getComponent().getClassName());
        assertEquals("PICTURE", picker.getStringExtra("adapter_type"));
        assertEquals(1, picker.getIntExtra("filter_by", 0));
        assertTrue(picker.getBooleanExtra("is_picker_for_get_content", false));
        GridListViewPager grid = Robolectric.buildActivity(GridListViewPager.class, picker).setup().get();
        DataViewFragment photos = (DataViewFragment) VaultContent.tab(grid, "PICTURE");
        assertNotNull("the picker's list is not one of photos", photos);
        VaultContent.until(() -> VaultContent.list(photos).getChildCount() == 3); // the month's header, then the items
        assertEquals(2, photos.getItemCount2()); // the photos, not the video: the filter is the list's type

        VaultContent.list(photos).getChildAt(1).performClick();
        VaultContent.until(grid::isFinishing);
        assertTrue(grid.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(grid).getResultCode());
        Intent picked = shadowOf(grid).getResultIntent();
        // The file provider's uri of the downloaded copy (the caller reads it through the app's provider).
        assertEquals(app.getPackageName() + app.getString(R.string.provider_prefix), picked.getData().getAuthority());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, picked.getFlags());
        String name = picked.getData().getLastPathSegment();
        assertArrayEquals(server.vault.repository(SignedInStart.LCID, Vault.MOBILE).file("/" + name).bytes,
                Files.readAllBytes(new File(app.getCacheDir(), name).toPath()));

        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, picked);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(picked.getData(), shadowOf(activity).getResultIntent().getData());
    }
}
