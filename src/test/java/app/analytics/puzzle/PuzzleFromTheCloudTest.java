/*
 * End-to-end check that choosing Play puzzle on a gallery photo with no local copy fetches the
 * photo from a local server and centre-crops it to 840x840. The cropped image is written to the
 * cache and the puzzle screen is started with that file. One server and its single red JPEG are
 * set up once for the class and stopped after it. The test signs in, opens the gallery activity,
 * finds its gallery tab and fires the multi-select menu item directly with a hand-built row. It
 * then checks the launch intent, the written image's size and colour, and that the puzzle screen
 * loads a page into its web view.
 */
package app.analytics.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.PictureDescriptionItem;
import com.bridato.syncdrive.android.ui.gui.activities.GridListViewPager;
import com.bridato.syncdrive.android.ui.gui.fragments.DataViewFragment;
import com.minonia.android.tallavio.view.PuzzleViewActivity;
import com.minonia.android.ui.application.BtSyncDrive;
import com.minonia.android.ui.application.ShadowProviderInstaller;
import com.minonia.syncdrive.btcloud.R;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

import server.CloudServer;
import server.SignedInStart;
import server.Vault;

/**
 * Puzzle: "Play puzzle" on a photo in the cloud (no copy on the phone) loads its preview from the server, centre-cropped,
 * as the puzzle's image, and the puzzle screen starts its game with it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BtSyncDrive.class, shadows = ShadowProviderInstaller.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the photo's pixels are decoded, cropped and written as on a device
public class PuzzleFromTheCloudTest {

    /**
     * Started once before the class and stopped after it; its vault holds the photo.
     */
    private static CloudServer server;

    /**
     * The stored photo; its content token and checksum are what the hand-built gallery row
     * carries.
     */
    private static Vault.File photo;

    @BeforeClass
    public static void startServer() throws Exception {
        server = SignedInStart.startServer();
        // A 120x80 image in one colour, so any crop or scale of it keeps that colour and the
        // middle pixel can be checked after resizing.
        BufferedImage red = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 120; x++) {
            for (int y = 0; y < 80; y++) {
                red.setRGB(x, y, 0xD02020);
            }
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // JPEG is lossy, which is why the colour checks further down allow a tolerance.
        ImageIO.write(red, "jpeg", jpeg);
        // Created for SignedInStart.LCID with Vault.MOBILE, stored as /red.jpg with no extra
        // metadata.
        photo = server.vault.put(server.vault.create(SignedInStart.LCID, Vault.MOBILE, null), "/red.jpg",
                jpeg.toByteArray(), null, Collections.emptyMap());
    }

    @AfterClass
    public static void stopServer() {
        SignedInStart.stopServer(server);
    }

    @Test
    public void aCloudPhotosPuzzleIsShownWithItsPreview() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedInStart start = new SignedInStart(app);
        // The gallery is opened only after the main screen is reached through the connecting
        // screen.
        start.toTheMainScreen(start.toTheConnectingScreen());
        GridListViewPager gallery = Robolectric.buildActivity(GridListViewPager.class, new Intent(app, GridListViewPager.class)
                .putExtra("adapter_type", "GALLERY").putExtra("is_stand_alone_version", false)).setup().get();
        DataViewFragment list = null;
        // The loop keeps the last DataViewFragment whose adapter_type argument is GALLERY; if none
        // matches, list stays null and showSelection throws.
        for (Fragment tab : gallery.getSupportFragmentManager().getFragments()) {
            if (tab instanceof DataViewFragment && "GALLERY".equals(String.valueOf(tab.requireArguments().get("adapter_type")))) {
                list = (DataViewFragment) tab;
            }
        }
        // Only the title, content token and checksum are set, with no local file, so the menu
        // action has to fetch the photo from the server.
        PictureDescriptionItem item = new PictureDescriptionItem(); // the photo as the gallery's row gives it
        item.setTitle("red.jpg");
        item.setContentToken(photo.contentToken);
        item.setChecksum(photo.checksum);
        List<DescriptionItem> chosen = Collections.singletonList(item);

        list.showSelection(false);
        gallery.onMultiSelectMenuItemSelected(new RoboMenuItem(R.id.context_play_puzzle), chosen, list);
        // The resize runs in the background, so the test polls until a PuzzleViewActivity start is
        // recorded, with 15 passed to waitFor as the limit.
        start.waitFor(() -> start.next(PuzzleViewActivity.class) != null, 15);

        Intent puzzle = start.next(PuzzleViewActivity.class);
        assertNotNull("the puzzle did not start", puzzle);
        // The extra holds a path relative to the cache directory, which the next line resolves.
        assertEquals("puzzle/bitmap.png", puzzle.getStringExtra("puzzle_image_path"));
        byte[] png = Files.readAllBytes(new File(app.getCacheDir(), "puzzle/bitmap.png").toPath());
        Bitmap image = BitmapFactory.decodeByteArray(png, 0, png.length);
        // Whatever size the fetched preview has, the centre-cropped load scales it to the
        // requested 840 square.
        assertEquals(840, image.getWidth());
        assertEquals(840, image.getHeight());
        // 420,420 is the centre; red and green are compared within 24 to absorb JPEG and scaling
        // error.
        int middle = image.getPixel(420, 420);
        assertEquals(0xD0, Color.red(middle), 24);
        assertEquals(0x20, Color.green(middle), 24);
        // Starting the puzzle screen with the very intent that was launched checks that the screen
        // accepts it and loads its game page.
        PuzzleViewActivity screen = Robolectric.buildActivity(PuzzleViewActivity.class, puzzle).setup().get();
        String game = shadowOf((WebView) screen.findViewById(R.id.photo_puzzle_web_view)).getLastLoadedUrl();
        assertNotNull(game);
    }
}
