package com.bridato.syncdrive.android.ui.gui.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bridato.syncdrive.android.ui.gui.fragments.DataViewFragment;
import com.bridato.syncdrive.android.ui.musicplayer.MusicService;
import com.minonia.android.ui.application.BtSyncDrive;
import com.minonia.android.ui.application.ShadowProviderInstaller;
import com.minonia.syncdrive.btcloud.R;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import server.CloudServer;
import server.SignedInStart;
import server.Vault;

/** Music: the drawer's entry (HamburgerMenuFragment's intent) opens the music tabs with their lists. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BtSyncDrive.class, shadows = ShadowProviderInstaller.class)
public class MusicViewPagerTest {

    private static final byte[] OPENING = "ID3 opening song".getBytes(StandardCharsets.US_ASCII);

    private static final byte[] CLOSING = "ID3 closing song".getBytes(StandardCharsets.US_ASCII);

    private static CloudServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = SignedInStart.startServer();
        Vault.Repository mobile = server.vault.create(SignedInStart.LCID, Vault.MOBILE, null);
        server.vault.put(mobile, "/Music/opening.mp3", OPENING, null, Map.of("Title", "Opening Song", "Artist", "The Band", "Album", "First Album", "Track", "1"));
        server.vault.put(mobile, "/Music/closing.mp3", CLOSING, null, Map.of("Title", "Closing Song", "Artist", "The Band", "Album", "First Album", "Track", "2"));
    }

    @AfterClass
    public static void stopServer() {
        SignedInStart.stopServer(server);
    }

    @Test
    public void theDrawersMusicOpensWithItsLists() {
        ShadowEnvironment.addExternalDir("sdcard"); // the base screen asks for all-files access, which needs a storage volume
        // The screen's mini player binds the music service; the host hands out the service's own binder, as a device does.
        MusicService music = Robolectric.buildService(MusicService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MusicService.class), music.onBind(new Intent()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicViewPager.class);
        MusicViewPager activity = Robolectric.buildActivity(MusicViewPager.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(activity.isFinishing());
        Fragment songs = null;
        for (Fragment tab : activity.getSupportFragmentManager().getFragments()) {
            if (tab.getArguments() != null && "SONG".equals(String.valueOf(tab.getArguments().get("adapter_type")))) {
                songs = tab;
            }
        }
        assertTrue(songs instanceof DataViewFragment);
        assertTrue(songs.isVisible());
    }

    /**
     * J05: signed in, with two songs in the cloud (the first vault sync lists them), Music's Songs tab from the drawer lists
     * both; a tap hands the song to MusicService (the system delivers the start to the bound service), which queues it,
     * plays its stream from the server's transcoding address (the config's salt.url; Robolectric's MediaPlayer stands in
     * for the device's player, and the test fetches the address it was given, as that player does) and opens the play-now
     * screen, which shows its title and the playing song's time and stays open. The songs are list rows with their titles, and
     * so is the play-now queue: its row is shown with its title and time.
     */
    @Test
    public void theSongsTabListsTheCloudsSongsAndATapPlaysOne() throws Exception {
        SignedInStart start = new SignedInStart(RuntimeEnvironment.getApplication());
        start.toTheMainScreen(start.toTheConnectingScreen());
        start.waitFor(() -> !start.syncRequests.isEmpty(), 20); // the first vault sync
        MusicService music = VaultContent.device();
        MediaPlayer[] players = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players[0] = player);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180_000, 0));
        MusicViewPager activity = Robolectric.buildActivity(MusicViewPager.class, VaultContent.fromDrawer(R.string.home_btn_music)).setup().get();
        DataViewFragment songs = (DataViewFragment) VaultContent.tab(activity, "SONG");
        VaultContent.until(() -> songs.getItemCount2() > 0);
        assertEquals(2, songs.getItemCount2());
        assertNotNull("the songs are no rows with their titles", text(VaultContent.list(songs), "Opening Song"));
        assertNotNull(text(VaultContent.list(songs), "Closing Song"));

        tap(VaultContent.list(songs), 0);
        Intent play = null;
        for (Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(); started != null;
                started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) {
            play = MusicService.ACTION_ADD_TO_PLAY_NOW_QUEUE.equals(started.getAction()) ? started : play;
        }
        assertEquals("Closing Song", play.getStringExtra("song_title"));
        music.onStartCommand(play, 0, 1);
        VaultContent.until(() -> players[0] != null && shadowOf(players[0]).getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players[0]).getState());
        Field address = DataSource.class.getDeclaredField("dataSource");
        address.setAccessible(true);
        try (InputStream stream = new URL((String) address.get(shadowOf(players[0]).getDataSource())).openStream()) {
            assertArrayEquals(CLOSING, stream.readAllBytes());
        }
        Intent[] playNow = new Intent[1];
        VaultContent.until(() -> {
            for (Intent started = shadowOf(activity).getNextStartedActivity(); started != null; started = shadowOf(activity).getNextStartedActivity()) {
                playNow[0] = (RuntimeEnvironment.getApplication().getPackageName() + ".ACTION_PLAY_NOW").equals(started.getAction()) ? started : playNow[0];
            }
            return playNow[0] != null;
        });
        PlayNowActivity player = Robolectric.buildActivity(PlayNowActivity.class, playNow[0].setClass(RuntimeEnvironment.getApplication(), PlayNowActivity.class)).setup().get();
        VaultContent.until(() -> text(player.getWindow().getDecorView(), "Closing Song") != null);
        assertNotNull(text(player.getWindow().getDecorView(), "Closing Song"));
        // The playing row's length view has the song's time ("elapsed / total"; the song is 3:00 long).
        TextView time = player.findViewById(R.id.myList).findViewById(R.id.length);
        VaultContent.until(() -> time.getText().toString().contains("3:00"));
        assertTrue(time.getText().toString(), time.getText().toString().matches("\\d+:\\d\\d / \\d+:\\d\\d"));
        // Elapsed first (seconds into the song), then the total: MusicService reports both in the order its listeners take them.
        assertTrue(time.getText().toString(), time.getText().toString().matches("0:\\d\\d / 3:00"));
        // The queue (the song played) is a row on screen with its title, and the playing row's time shows.
        ListView queue = player.findViewById(R.id.myList);
        assertTrue("the queue's row is hidden", text(queue, "Closing Song").isShown());
        assertTrue(time.isShown());
        assertFalse("the play-now screen closed itself once its queue had loaded", player.isFinishing());
    }

    /**
     * J05: a dialog over the play-now screen pauses it without stopping it, and the song's time in the queue goes on
     * once the screen is back. The screen's connection to MusicService stays bound meanwhile; a device calls
     * onServiceConnected again only for a new connection (the resume's bind of the bound one brings no callback), while
     * Robolectric calls it on every bind, so from the pause on the host stands in for the device and delivers none.
     */
    @Test
    public void thePlayNowQueueGoesOnShowingTheSongsTimeAfterAPauseWithoutAStop() throws Exception {
        SignedInStart start = new SignedInStart(RuntimeEnvironment.getApplication());
        start.toTheMainScreen(start.toTheConnectingScreen());
        start.waitFor(() -> !start.syncRequests.isEmpty(), 20); // the first vault sync
        MusicService music = VaultContent.device();
        MediaPlayer[] players = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players[0] = player);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180_000, 0));
        MusicViewPager activity = Robolectric.buildActivity(MusicViewPager.class, VaultContent.fromDrawer(R.string.home_btn_music)).setup().get();
        DataViewFragment songs = (DataViewFragment) VaultContent.tab(activity, "SONG");
        VaultContent.until(() -> songs.getItemCount2() > 0);
        tap(VaultContent.list(songs), 0);
        Intent play = null;
        for (Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(); started != null;
                started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) {
            play = MusicService.ACTION_ADD_TO_PLAY_NOW_QUEUE.equals(started.getAction()) ? started : play;
        }
        music.onStartCommand(play, 0, 1);
        VaultContent.until(() -> players[0] != null && shadowOf(players[0]).getState() == ShadowMediaPlayer.State.STARTED);
        Intent[] playNow = new Intent[1];
        VaultContent.until(() -> {
            for (Intent started = shadowOf(activity).getNextStartedActivity(); started != null; started = shadowOf(activity).getNextStartedActivity()) {
                playNow[0] = (RuntimeEnvironment.getApplication().getPackageName() + ".ACTION_PLAY_NOW").equals(started.getAction()) ? started : playNow[0];
            }
            return playNow[0] != null;
        });
        ActivityController<PlayNowActivity> screen = Robolectric.buildActivity(PlayNowActivity.class,
                playNow[0].setClass(RuntimeEnvironment.getApplication(), PlayNowActivity.class)).setup();
        TextView[] time = new TextView[1];
        VaultContent.until(() -> (time[0] = screen.get().findViewById(R.id.myList).findViewById(R.id.length)) != null
                && time[0].getText().toString().contains("3:00"));
        assertTrue("the queue shows no time for the song playing", time[0] != null && time[0].getText().toString().contains("3:00"));

        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(new ComponentName(RuntimeEnvironment.getApplication(), MusicService.class));
        screen.pause().resume();
        String shown = time[0].getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players[0]).getState());
        assertNotEquals("the song's time stood still after the pause", shown, time[0].getText().toString());
        assertTrue(time[0].getText().toString(), time[0].getText().toString().matches("0:\\d\\d / 3:00"));
    }

    /** A finger's tap on the list's row at that position (the list's touch helper takes it as the row's click). */
    static void tap(RecyclerView list, int position) {
        View row = list.getChildAt(position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    static View text(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = text(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
