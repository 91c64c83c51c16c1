/*
 * Drives the slideshow screen against a local cloud server whose vault, seeded once for the class,
 * holds two photos and a song for each new user. The themes test binds the slideshow's local HTTP
 * service, opens the slideshow on one item and taps a theme in the themes list. The story test
 * seeds a story database and an older app version, signs in, and waits until the start has saved
 * the story as a highlight. It then follows a deep link to the story, plays it and changes the
 * music through the picker screens. Two tests call the local HTTP service directly for byte ranges
 * and for a refused private file, and the last opens the slideshow under a locale with a script
 * subtag.
 */
package com.minonia.android.slideshows.ui.slideshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;
import androidx.viewpager.widget.ViewPager;

import app.slideshow.ui.InstantSlideShowView;
import app.slideshow2.SlideShowData;
import app.slideshow2.SlideshowItem;
import com.bridato.syncdrive.android.ui.deeplinking.DeepLinkingActivity;
import com.bridato.syncdrive.android.ui.gui.activities.GridActivity;
import com.bridato.syncdrive.android.ui.gui.activities.PickerSongsActivity;
import com.bridato.syncdrive.android.ui.gui.fragments.DataViewFragment;
import com.evdavio.smartshow.data.Theme;
import com.evdavio.smartshow.servlet.HTTPService;
import com.google.gson.JsonParser;
import com.minonia.android.slideshows.database.SlideShowDatabase;
import com.minonia.android.slideshows.ui.changemusic.ChangeMusicActivity;
import com.minonia.android.stories.sharalike.db.StoryDb;
import com.minonia.android.ui.application.BtSyncDrive;
import com.minonia.android.ui.application.ShadowProviderInstaller;
import com.minonia.android.ui.application.ShadowRetrofitPlatform;
import com.minonia.syncdrive.btcloud.R;

import description2.StoryDescription;
import description2.StoryDescriptionItem2;

import java.awt.image.BufferedImage;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

import music.model2.MusicItem;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import server.CloudServer;
import server.SignedInStart;
import server.Vault;

/**
 * Slideshow: the screen opens with its music, themes and text tools; a theme tapped in the themes page becomes the
 * slideshow's theme (the one a save keeps) and its position is remembered. A story's Play opens the slideshow on the
 * story's photos, and its change-music screen changes the slideshow's music to a song picked from the cloud.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BtSyncDrive.class)
public class SlideShowThemesTest {

    /**
     * One server for the class, shared by the tests that sign in and by highlights().
     */
    private static CloudServer server;

    /** The server holds two photos and a song for each new user. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = SignedInStart.startServer();
        Path folder = Files.createTempDirectory("server-seed");
        for (String name : new String[] {"beach.jpg", "forest.jpg"}) {
            BufferedImage photo = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
            // Each photo's first pixel is set from the hash of its name, so the two JPEG files
            // differ in content.
            photo.setRGB(0, 0, name.hashCode());
            ImageIO.write(photo, "jpeg", folder.resolve(name).toFile());
        }
        Files.createDirectories(folder.resolve("Music"));
        // The song is ten bytes beginning with the characters ID3. The range test later reads
        // bytes out of the same pattern.
        Files.write(folder.resolve("Music/harbour.mp3"), new byte[] {'I', 'D', '3', 3, 0, 0, 0, 0, 0, 0});
        // seed copies the folder's layout into the vault, so the song ends up under
        // "/Music/harbour.mp3".
        server.vault.seed(folder);
    }

    @AfterClass
    public static void stopServer() {
        SignedInStart.stopServer(server);
    }

    /**
     * Builds a Theme with only its id and name set; the themes list needs nothing more.
     */
    private static Theme theme(String id, String name) {
        Theme theme = new Theme();
        theme.setId(id);
        theme.setName(name);
        return theme;
    }

    @Test
    public void aThemePickedInTheThemesPageBecomesTheSlideshowsTheme() {
        Application app = RuntimeEnvironment.getApplication();
        Intent service = new Intent(app, HTTPService.class);
        // When the activity binds with this intent, Robolectric hands back the binder of a real
        // HTTPService instance.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(service, new ComponentName(app, HTTPService.class),
                Robolectric.buildService(HTTPService.class).create().get().onBind(service));
        Intent intent = new Intent(app, SlideShowActivity.class).putExtra("SlideShow_Items",
                new SlideShowData(Collections.singletonList(new SlideshowItem("file:///sdcard/a.jpg", "id-a"))));
        SlideShowActivity activity = Robolectric.buildActivity(SlideShowActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Three tool pages: the music, themes and text tools.
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.slideshow_tools_view_pager)).getAdapter().getCount());

        Theme classic = theme("classic", "Classic");
        ((InstantSlideShowView) activity.viewable).slideShowThemesFragment.setThemes(
                new Theme[] {classic, theme("party", "Party")}, classic);
        RecyclerView themes = activity.findViewById(R.id.slideshowThemesList);
        // measure and layout make the RecyclerView create its child views; without them
        // getChildCount would be 0. The raw 1000 values are measure specs with mode bits of zero,
        // that is UNSPECIFIED with size 1000.
        themes.measure(1000, 1000);
        themes.layout(0, 0, 1000, 1000);
        assertEquals(2, themes.getChildCount());
        // Child 1 is "party", the second theme in the array.
        themes.getChildAt(1).performClick();

        // The model's layout title holds the tapped theme's id, "party".
        assertEquals("party", activity.presentable.getModel().getLayout().getTitle());
        // The current slide is 1, the position of the tapped theme.
        assertEquals(1, activity.presentable.getModel().getCurrentSlide());
    }

    @Test
    @Config(shadows = {ShadowProviderInstaller.class, ShadowRetrofitPlatform.class}, instrumentedPackages = "retrofit2")
    public void aStorysPlayOpensTheSlideshowOnItsPhotosAndItsMusicCanBeChanged() throws Exception {
        // The phone kept a highlight of the two photos from an earlier version; the start saves it to the collections service.
        Application app = RuntimeEnvironment.getApplication();
        // The story is written to the story database, in the file "stories-sharalike.db", before
        // sign-in. Main-thread queries are allowed because the test itself runs on the main
        // thread.
        StoryDb db = Room.databaseBuilder(app, StoryDb.class, "stories-sharalike.db").allowMainThreadQueries().build();
        StoryDescription story = new StoryDescription();
        story.setTitle("Harbour weekend");
        // The story spans from one day earlier (86,400,000 ms) to now.
        story.setStartDate(System.currentTimeMillis() - 86_400_000L);
        story.setEndDate(System.currentTimeMillis());
        long id = db.storyDao().insertStory(story);
        List<StoryDescriptionItem2> items = new ArrayList<>();
        for (String name : new String[] {"beach.jpg", "forest.jpg"}) {
            StoryDescriptionItem2 item = new StoryDescriptionItem2();
            // The media id carries a URL-encoded slash: "Mobile:%2F:beach.jpg". The slideshow
            // later holds these items as "Mobile:/beach.jpg".
            item.setMediaId("Mobile:%2F:" + name);
            item.setStoryId(id);
            item.setCreationDate(System.currentTimeMillis());
            items.add(item);
        }
        db.storyDao().insertItems(items);
        // The database is closed so the app opens the file itself.
        db.close();
        // The stored version name "0.9" marks the install as an upgrade from an earlier version,
        // so the start saves the kept highlight.
        app.getSharedPreferences(app.getString(R.string.legacy_preference_name), 0).edit().putString("app_version_name", "0.9").commit();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo(); // the phone's memory, free and in all
        // 4L << 30 is 4,294,967,296 bytes, and the available memory equals the total.
        memory.availMem = 4L << 30;
        memory.totalMem = 4L << 30;
        shadowOf(app.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        SignedInStart start = new SignedInStart(app);
        start.toTheMainScreen(start.toTheConnectingScreen());
        // The wait ends once the collections service lists a highlight whose text contains
        // "highlights/local".
        start.waitFor(() -> highlights().contains("highlights/local"), 30);
        // The id of the first collection listed is the one the deep link opens.
        String saved = JsonParser.parseString(highlights()).getAsJsonObject().getAsJsonArray("collections").get(0)
                .getAsJsonObject().get("id").getAsString();

        // The story, opened by its link; its Play opens the slideshow on the story's photos.
        start.started.clear();
        Robolectric.buildActivity(DeepLinkingActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("internal://gallery/highlights/highlightDetail/" + saved))).setup();
        start.waitFor(() -> start.next(GridActivity.class) != null, 5);
        GridActivity storyScreen = Robolectric.buildActivity(GridActivity.class, start.next(GridActivity.class)).setup().get();
        // The condition is never true, so this call only lets the wait's full time pass while the
        // story screen loads.
        start.waitFor(() -> false, 3);
        storyScreen.findViewById(R.id.playButton).performClick();
        start.waitFor(() -> start.next(SlideShowActivity.class) != null, 10);
        Intent played = start.next(SlideShowActivity.class);
        assertNotNull("Play opens no slideshow", played);
        Intent service = new Intent(app, HTTPService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(service, new ComponentName(app, HTTPService.class),
                Robolectric.buildService(HTTPService.class).create().get().onBind(service));
        ActivityController<SlideShowActivity> slideshow = Robolectric.buildActivity(SlideShowActivity.class, played).setup();
        List<String> photos = new ArrayList<>(); // the slides the slideshow loads (its engine's page is not shipped)
        // The slides are read back from the slideshow's own database, "slideshows.db", in stored
        // order.
        SlideShowDatabase slides = Room.databaseBuilder(app, SlideShowDatabase.class, "slideshows.db").allowMainThreadQueries().build();
        for (SlideshowItem slide : slides.slideShowStore().getItems()) {
            photos.add(slide.getIdentifier());
        }
        slides.close();
        // The two photos of the story, in insertion order, with the %2F of their media ids decoded
        // to "/".
        assertEquals(List.of("Mobile:/beach.jpg", "Mobile:/forest.jpg"), photos);

        // Change music: the cloud provider's "select track" opens the songs picker; the song picked there is listed,
        // and tapped, it becomes the slideshow's music.
        slideshow.get().findViewById(R.id.slideshowActionChangeMusic).performClick();
        start.waitFor(() -> shadowOf(slideshow.get()).peekNextStartedActivityForResult() != null, 5);
        // The first peek waits for the request; getNextStartedActivityForResult then takes it off
        // the queue. Its request code is kept for the result delivered below.
        ShadowActivity.IntentForResult changeMusic = shadowOf(slideshow.get()).getNextStartedActivityForResult();
        assertEquals(ChangeMusicActivity.class.getName(), changeMusic.intent.getComponent().getClassName());
        ChangeMusicActivity music = Robolectric.buildActivity(ChangeMusicActivity.class, changeMusic.intent).setup().get();
        music.findViewById(R.id.selectTrackButton).performClick();
        start.waitFor(() -> shadowOf(music).peekNextStartedActivityForResult() != null, 5);
        ShadowActivity.IntentForResult pick = shadowOf(music).getNextStartedActivityForResult();
        PickerSongsActivity picker = Robolectric.buildActivity(PickerSongsActivity.class, pick.intent).setup().get();
        DataViewFragment songs = null;
        // The last DataViewFragment among the picker's fragments is the songs list.
        for (Fragment shown : picker.getSupportFragmentManager().getFragments()) {
            songs = shown instanceof DataViewFragment ? (DataViewFragment) shown : songs;
        }
        DataViewFragment songList = songs;
        // Exactly one song is expected: the seeded harbour.mp3.
        start.waitFor(() -> songList.getItemCount2() == 1, 20);
        // Position 0 selects the only song.
        songList.onItemClick(songList.recyclerView, songList.getView(), 0, 0);
        // Closing the action mode ends the picker with the selection as its result.
        picker.findViewById(R.id.action_mode_close_button).performClick();
        start.waitFor(picker::isFinishing, 5);
        // The picker's result goes back to the change-music screen under the intent it was started
        // with.
        shadowOf(music).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        RecyclerView tracks = music.findViewById(R.id.selectedCloudTracksRecyclerview);
        // The picked song shows in the cloud tracks list as one child view.
        start.waitFor(() -> tracks.getChildCount() == 1, 10); // the picked song, drawn in the tracks list
        assertEquals("the picked song is not listed", 1, tracks.getChildCount());
        tracks.getChildAt(0).findViewById(R.id.trackContainer).performClick();
        start.waitFor(music::isFinishing, 5);
        assertTrue(music.isFinishing());
        // The slideshow is paused and stopped before the result arrives and restarted after it,
        // following the order a device uses when returning from another activity.
        slideshow.pause().stop();
        shadowOf(slideshow.get()).receiveResult(changeMusic.intent, shadowOf(music).getResultCode(), shadowOf(music).getResultIntent());
        slideshow.restart().start().resume();
        MusicItem playing = slideshow.get().presentable.getModel().getLayout().getAudio();
        assertNotNull("the slideshow's music did not change", playing);
        // The slideshow's music id must equal the content token the server stores for
        // "/Music/harbour.mp3".
        assertEquals(server.vault.repository(SignedInStart.LCID, Vault.MOBILE).file("/Music/harbour.mp3").contentToken,
                playing.getMusicItemId());
    }

    /** The user's highlights as the collections service lists them. */
    private static String highlights() {
        try {
            HttpURLConnection list = (HttpURLConnection) new URL(CloudServer.BASE + "cm/user/" + SignedInStart.LCID
                    + "/collections?source=highlights").openConnection();
            // The header carries a token the test server issues for the signed-in user. An
            // IOException returns its own text rather than throwing, so the caller's contains
            // check just sees no highlight yet.
            list.setRequestProperty("Authorization", "NWB token=\"" + server.tokens.issue(SignedInStart.LCID) + "\"");
            return new String(list.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            return String.valueOf(e);
        }
    }

    /** A song on the phone, played through the slideshow's local server: a player's byte range gets just those bytes. */
    @Test
    public void aSongOnThePhoneIsServedInTheByteRangeThePlayerAsksFor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo(); // the phone's memory, free and in all
        // As in the story test, 4 GiB is both available and total memory.
        memory.availMem = 4L << 30;
        memory.totalMem = 4L << 30;
        shadowOf(app.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        // The song is written to a temporary file under the external storage directory, the
        // phone's shared storage.
        Path song = Files.createTempFile(Environment.getExternalStorageDirectory().toPath(), "harbour", ".mp3");
        Files.write(song, new byte[] {'I', 'D', '3', 3, 0, 0, 0, 0, 0, 0});
        // The service is created and bound directly; no activity is involved.
        HTTPService service = Robolectric.buildService(HTTPService.class).create().get();
        service.onBind(new Intent(app, HTTPService.class));
        HttpURLConnection range = (HttpURLConnection) new URL(service.getServerUrl(song.toString())).openConnection();
        // "bytes=2-5" is inclusive, so four bytes are asked for: indexes 2 to 5 of I, D, '3', 3,
        // 0, 0 are '3', 3, 0, 0.
        range.setRequestProperty("Range", "bytes=2-5");
        // 206 is HTTP Partial Content, the answer to a satisfied range request.
        assertEquals(206, range.getResponseCode());
        org.junit.Assert.assertArrayEquals(new byte[] {'3', 3, 0, 0}, range.getInputStream().readAllBytes());
        // onDestroy is called so the service's work ends with the test.
        service.onDestroy();
    }

    /** The slideshow's local server serves the phone's shared storage only: a file of the app's own data is refused. */
    @Test
    public void aFileOfTheAppsOwnDataIsNotServed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // account.xml is written under the app's private files directory, outside shared storage.
        Path own = Files.write(app.getFilesDir().toPath().resolve("account.xml"), "<account/>".getBytes(StandardCharsets.UTF_8));
        HTTPService service = Robolectric.buildService(HTTPService.class).create().get();
        service.onBind(new Intent(app, HTTPService.class));
        HttpURLConnection read = (HttpURLConnection) new URL(service.getServerUrl(own.toString())).openConnection();
        // The service answers 403 Forbidden for that path.
        assertEquals(403, read.getResponseCode());
        service.onDestroy();
    }

    @Test
    public void theSlideshowOpensOnADeviceWhoseLanguageHasAScript() {
        Locale device = Locale.getDefault();
        // "zh-Hans-CN" has the script subtag Hans between language and region.
        Locale.setDefault(Locale.forLanguageTag("zh-Hans-CN"));
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent service = new Intent(app, HTTPService.class);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(service, new ComponentName(app, HTTPService.class),
                    Robolectric.buildService(HTTPService.class).create().get().onBind(service));
            Intent intent = new Intent(app, SlideShowActivity.class).putExtra("SlideShow_Items",
                    new SlideShowData(Collections.singletonList(new SlideshowItem("file:///sdcard/a.jpg", "id-a"))));
            SlideShowActivity activity = Robolectric.buildActivity(SlideShowActivity.class, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // The screen still builds its three tool pages under that locale.
            assertEquals(3, ((ViewPager) activity.findViewById(R.id.slideshow_tools_view_pager)).getAdapter().getCount());
        } finally {
            // The default locale is process-wide, so it is restored in finally even when an
            // assertion fails.
            Locale.setDefault(device);
        }
    }
}
