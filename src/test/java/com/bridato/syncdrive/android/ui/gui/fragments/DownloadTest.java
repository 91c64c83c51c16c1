/*
 * Checks that a photo stored on a local cloud server, chosen in the gallery and downloaded with
 * the multi-select Download action, ends up on the device's shared storage with the server's exact
 * bytes. The server starts once for the class with its files and stops after all tests. The test
 * signs in through SignedInStart, prepares the device and its free space, builds the gallery
 * screen and finds its GALLERY tab. It then builds an item that matches the server's file, starts
 * the download, and polls shared storage until a non-empty file of that name appears.
 */
package com.bridato.syncdrive.android.ui.gui.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import androidx.fragment.app.Fragment;

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.DownloadUrlBuilder;
import com.bridato.syncdrive.android.model.gui.description.dto.PictureDescriptionItem;
import com.bridato.syncdrive.android.ui.gui.activities.GridListViewPager;
import com.minonia.android.ui.application.BtSyncDrive;
import com.minonia.android.ui.application.DeviceMedia;
import com.minonia.android.ui.application.ShadowProviderInstaller;
import com.minonia.android.ui.application.ShadowRetrofitPlatform;
import com.minonia.mobilecomponents.android.ixvavio.repo.ContentType;
import com.minonia.syncdrive.btcloud.R;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowStatFs;

import server.CloudServer;
import server.SignedInStart;
import server.Vault;

/** Download: a cloud photo chosen in the gallery and downloaded with the selection's Download is on the device with the server's bytes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BtSyncDrive.class, shadows = {ShadowProviderInstaller.class, ShadowRetrofitPlatform.class},
        instrumentedPackages = "retrofit2")
public class DownloadTest {

    // Every test in the class shares this server, so each sign-in reaches the same server and the
    // same files.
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

    @Test
    public void aDownloadedPhotoIsOnTheDeviceWithTheServersBytes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedInStart start = new SignedInStart(app);
        start.toTheMainScreen(start.toTheConnectingScreen());
        DeviceMedia.wifiAndCharging();
        DeviceMedia.install();
        // ShadowStatFs counts in 4,096-byte blocks, so 6,000,000 available blocks × 4,096 bytes ≈
        // 24.6 GB free.
        ShadowStatFs.registerStats("/", 8_000_000, 6_000_000, 6_000_000); // the device's free space: 24 GB
        GridListViewPager gallery = Robolectric.buildActivity(GridListViewPager.class, new Intent(app, GridListViewPager.class)
                .putExtra("adapter_type", "GALLERY").putExtra("is_stand_alone_version", false)).setup().get();
        // The last fragment whose adapter_type argument is GALLERY wins; String.valueOf turns a
        // missing argument into "null", which never matches.
        DataViewFragment list = null;
        for (Fragment tab : gallery.getSupportFragmentManager().getFragments()) {
            if (tab instanceof DataViewFragment && "GALLERY".equals(String.valueOf(tab.requireArguments().get("adapter_type")))) {
                list = (DataViewFragment) tab;
            }
        }
        // The server's own record of the file supplies the size, token and checksum the item must
        // carry, and the bytes the download must reproduce.
        Vault.File forest = server.vault.repository(SignedInStart.LCID, Vault.MOBILE).file("/forest.jpg");
        PictureDescriptionItem photo = new PictureDescriptionItem(); // the photo as the gallery's row gives it
        photo.setTitle("forest.jpg");
        photo.setFileName("forest.jpg");
        photo.setRepoName(Vault.MOBILE);
        photo.setParentFolderPath("/");
        photo.setSize(forest.size());
        photo.setContentType(new ContentType(null, forest.size()));
        photo.setDownloadUrlBuilder(new DownloadUrlBuilder(SignedInStart.LCID, Vault.MOBILE, "/", "forest.jpg"));
        photo.setContentToken(forest.contentToken);
        photo.setChecksum(forest.checksum);
        // This is the file's address on the server, with its path URL-encoded: %2F is "/", so the
        // path is /forest.jpg.
        photo.setIdPathFile(CloudServer.BASE + "dv/user/" + SignedInStart.LCID + "/repository/Mobile/file?path=%2Fforest.jpg");

        // Selection mode is switched on before the menu action is sent, as it would be on screen
        // when the Download item is offered.
        list.showSelection(true);
        gallery.onMultiSelectMenuItemSelected(new RoboMenuItem(R.id.context_download), List.<DescriptionItem>of(photo), list);
        byte[][] downloaded = new byte[1][];
        // The one-element array lets the lambda hand back the bytes it read, so a successful poll
        // leaves them ready for the assertions.
        start.waitFor(() -> (downloaded[0] = onTheDevice("forest.jpg")) != null, 20);
        assertNotNull("forest.jpg was not downloaded", downloaded[0]);
        assertArrayEquals(forest.bytes, downloaded[0]);
    }

    /** The bytes of the file of that name on the device's shared storage, or null. */
    private static byte[] onTheDevice(String name) {
        try (Stream<Path> files = Files.walk(Environment.getExternalStorageDirectory().toPath())) {
            Path file = files.filter(path -> path.getFileName().toString().equals(name)).findFirst().orElse(null);
            // A file that exists but is still empty counts as not there yet, so the wait keeps
            // polling until bytes have been written.
            return file == null || Files.size(file) == 0 ? null : Files.readAllBytes(file);
        } catch (IOException e) {
            // A storage tree that can't be walked or read also counts as not downloaded, leaving
            // the wait to try again.
            return null;
        }
    }
}
