package com.bridato.syncdrive.android.ui.cast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.bridato.syncdrive.android.model.gui.description.dto.MovieDescriptionItem;
import com.bridato.syncdrive.android.ui.musicplayer.MusicService;
import com.minonia.android.ui.application.BtSyncDrive;
import com.samsung.multiscreen.Search;
import com.samsung.multiscreen.Service;

import app.cast2.TizenCastController;
import app.cast2.TizenCastControllerTest;

import java.util.Arrays;
import java.util.List;

import server.SignedInStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Cast to TV, play and pause: with a Samsung TV connected, the music player's play and pause send the TV app RESUME
 * and PAUSE, and the cast button on the playing video sends PAUSE.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BtSyncDrive.class)
public class CastPlayPauseTest {

    private final Service tv = new Service("tv1", "Living room", "UE55");

    /** The cast managers and the media router are process singletons: each is made again on this application. */
    @Before
    public void tvOnTheNetwork() throws ReflectiveOperationException {
        SignedInStart.newCastSingletons();
        Search.register(tv);
    }

    /** Nor does this test leave its TV session to later tests. */
    @After
    public void releaseCast() throws ReflectiveOperationException {
        Search.unregister(tv);
        TizenCastController.getInstance(RuntimeEnvironment.getApplication()).release();
        SignedInStart.newCastSingletons();
    }

    /** The music service, injected as the app injects it; the host hands out its binder, as a device does. */
    private MusicService musicService() {
        MusicService music = Robolectric.buildService(MusicService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MusicService.class), music.onBind(new Intent()));
        return music;
    }

    /** The TV picked and connected through the music service's cast controller. */
    private void connectTheTv(MusicService music) {
        CastSessionController cast = music.castManager;
        cast.startDeviceSearch(5000);
        shadowOf(Looper.getMainLooper()).idle();
        cast.connectDevice(cast.getDevices().get(0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cast.isConnected());
    }

    /** What the TV app received after the connection was made. */
    private List<String> receivedSince(int connected) {
        List<String> received = tv.getReceived();
        return received.subList(connected, received.size());
    }

    @Test
    public void musicPlayerPlaysAndPausesTheSongOnTheTv() {
        MusicService music = musicService();
        connectTheTv(music);
        int connected = tv.getReceived().size();

        music.togglePlayback(); // play
        music.togglePlayback(); // pause
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("RESUME null", "PAUSE null"), receivedSince(connected));
    }

    @Test
    public void castButtonPausesThePlayingVideo() throws ReflectiveOperationException {
        MusicService music = musicService();
        CastManager button = new CastManager(music.logger, music.castManager, null, null, null,
                RuntimeEnvironment.getApplication());
        MovieDescriptionItem video = new MovieDescriptionItem();
        button.togglePlayback(video); // the video picked, the TV not yet connected
        connectTheTv(music);
        button.register();
        shadowOf(Looper.getMainLooper()).idle();
        int connected = tv.getReceived().size();

        tvReports("play");
        button.togglePlayback(video);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("PAUSE null"), receivedSince(connected));
    }

    /** The TV app's media event, as it arrives on the channel. */
    private void tvReports(String event) throws ReflectiveOperationException {
        TizenCastController.getInstance(RuntimeEnvironment.getApplication()).onMessage(TizenCastControllerTest.fromTheTvApp(
                "MEDIA_PLAYBACK", "{\"media_event\":{\"event\":\"" + event + "\"}}"));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
