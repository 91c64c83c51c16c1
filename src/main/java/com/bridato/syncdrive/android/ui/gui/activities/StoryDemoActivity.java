/*
 * Plays a demo video on its own screen and closes when the video ends, pausing any music that is
 * playing. onResume wires the VideoView with a MediaController and the saved-stories URL and
 * starts playback. It also starts and binds the MusicService, but only on the first resume. Music
 * is paused when the video is prepared, or when the service connects after that, whichever comes
 * later. onDestroy drops the binding.
 */
package com.bridato.syncdrive.android.ui.gui.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.bridato.syncdrive.android.model.musicplayer.MusicPlayerListener;
import com.bridato.syncdrive.android.ui.musicplayer.MusicService;
import com.minonia.syncdrive.btcloud.R;
import app.config4.ConfigManager;
import app.singleton2.ProviderInstance;

import java.util.Objects;

public class StoryDemoActivity extends BaseActivity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    /**
     * Set by onPrepared, so a service connection that arrives later still pauses the music.
     */
    public boolean mVideoPrepared;

    ConfigManager mMediaUrlProvider;

    MusicService mMusicService;
    ProviderInstance mVideoDependency;

    protected ProgressBar mProgressBar;

    private MusicServiceConnection mMusicServiceConnection;

    /**
     * Static nested class that holds the activity in a field; it stores the service on connect and
     * clears it on disconnect.
     */
    public static class MusicServiceConnection implements ServiceConnection {

        public StoryDemoActivity activity;

        public MusicServiceConnection(StoryDemoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            activity.log.v("demoActivity", "MusicService Connected");
            activity.mMusicService = ((MusicService.MusicBinder) service).getService();
            if (activity.mVideoPrepared) {
                activity.pauseMusic();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            activity.log.v("demoActivity", "MusicService Disconnected");
            activity.mMusicService = null;
        }
    }

    /**
     * togglePlayback is called only while the state is Playing, so this can pause music but never
     * start it.
     */
    public void pauseMusic() {
        if (mMusicService != null && MusicPlayerListener.State.Playing == mMusicService.getPlaybackState()) {
            log.v("demoActivity", "MusicService Paused");
            mMusicService.togglePlayback();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // The screen closes as soon as the video finishes.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.story_demo_video_play);
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(ProgressBar.INVISIBLE);
        }
        mVideoPrepared = true;
        pauseMusic();
    }

    @Override
    protected void onResume() {
        super.onResume();
        VideoView videoView = (VideoView) findViewById(R.id.myvideoview);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mProgressBar.setVisibility(ProgressBar.VISIBLE);
        // Throws NullPointerException at once if the dependency was not injected.
        Objects.requireNonNull(mVideoDependency);
        MediaController mediaController = new MediaController(this);
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setVideoPath(mMediaUrlProvider.getSavedStoriesVideoUrl2());
        videoView.start();

        // Only the first resume starts and binds the service; later resumes reuse the connection.
        if (mMusicServiceConnection == null) {
            Context ctx = getApplicationContext();
            ctx.startService(new Intent(ctx, MusicService.class));
            mMusicServiceConnection = new MusicServiceConnection(this);
            ctx.bindService(new Intent(ctx, MusicService.class), mMusicServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    protected void onDestroy() {
        // Unbinds with the same application context that was used to bind, then clears both
        // references.
        if (mMusicServiceConnection != null) {
            getApplicationContext().unbindService(mMusicServiceConnection);
            mMusicServiceConnection = null;
            mMusicService = null;
        }
        super.onDestroy();
    }
}
