package com.minonia.android.dradavo.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.bridato.syncdrive.android.ui.gui.activities.OneTouchUploadActivity;
import com.bridato.syncdrive.android.ui.gui.activities.ToolsActivity;
import com.minonia.android.ui.application.BtSyncDrive;
import com.minonia.android.ui.application.DeviceMedia;
import com.minonia.android.ui.application.ShadowProviderInstaller;
import com.minonia.syncdrive.btcloud.R;

import java.io.File;
import java.util.ArrayList;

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
 * Space saver: after a video and two photos of the device were shared to the cloud, Tools' Space saver syncs the vault,
 * finds the video backed up from this device and still on the server, and frees its space on the device (the first
 * commit's space saver frees backed-up videos only); the photos stay.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BtSyncDrive.class, shadows = ShadowProviderInstaller.class)
public class DradaVoActivityTest {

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
    public void theSpaceSaverFreesTheBackedUpVideo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DeviceMedia.wifiAndCharging();
        SignedInStart start = new SignedInStart(app);
        start.toTheMainScreen(start.toTheConnectingScreen());
        start.waitFor(() -> server.vault.repository(SignedInStart.LCID, Vault.MOBILE) != null, 20);
        // Media the device takes after the sign-up (media at the sign-up goes to the cloud-too-small offer first: SignUpWithMediaTest).
        DeviceMedia media = DeviceMedia.install();
        ArrayList<Uri> shared = new ArrayList<>();
        shared.add(media.addPhoto("beach.jpg", 64, 48));
        shared.add(media.addPhoto("forest.jpg", 80, 60));
        shared.add(media.addVideo("party.mp4"));
        DeviceMedia.wifiAndCharging();
        Robolectric.buildActivity(OneTouchUploadActivity.class, new Intent(Intent.ACTION_SEND_MULTIPLE).setType("*/*")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, shared).setClass(app, OneTouchUploadActivity.class)).setup();
        Vault.Repository mobile = server.vault.repository(SignedInStart.LCID, Vault.MOBILE);
        start.waitFor(() -> mobile.files().size() == 3, 20);
        // The upload's run ends after its last file: the app marks the backup finished (backup_status 2) and has the
        // phone's media scanned again (BackUpStatusFragment.triggerRescanIfRequired); the space saver goes through what
        // that scan holds, and opened before the scan ends it finds no video.
        start.waitFor(() -> false, 3);
        File video = media.files().stream().filter(file -> file.getName().equals("party.mp4")).findFirst().get();
        long videoSize = video.length();

        ToolsActivity tools = Robolectric.buildActivity(ToolsActivity.class).setup().get();
        ListView list = tools.findViewById(R.id.tools_listview);
        for (int position = 0; position < list.getCount(); position++) {
            if (list.getItemIdAtPosition(position) == 2) { // Space saver
                list.performItemClick(list.getChildAt(position), position, 2);
            }
        }
        start.waitFor(() -> start.next(DradaVoActivity.class) != null, 5);
        DradaVoActivity saver = Robolectric.buildActivity(DradaVoActivity.class, start.next(DradaVoActivity.class)).setup().get();
        start.waitFor(() -> saver.findViewById(R.id.space_saver_result) != null, 20);

        TextView result = saver.findViewById(R.id.space_saver_result);
        assertTrue("the space saver did not complete", result != null);
        assertTrue(result.getText().toString(), result.getText().toString().contains(videoSize + " B"));
        assertFalse("the backed-up video is still on the device", video.exists());
        assertTrue(new File(video.getParentFile(), "beach.jpg").exists());
        assertTrue(new File(video.getParentFile(), "forest.jpg").exists());
    }
}
