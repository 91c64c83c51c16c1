/*
 * Turns intents and bound-client calls into queue requests run through ItemTaskFactory. Task
 * callbacks hand back queue items, which playItem and playSong either cast to the TV or load into
 * a freshly created MediaPlayer prepared asynchronously. Each playback state change goes through
 * setState, which restarts the once-a-second progress loop, informs listeners and rebuilds the
 * foreground notification. currentItem, playbackState, castState and restoreEnabled are shared by
 * the media, audio focus and cast callbacks, all of which read them to decide whether to play,
 * pause or stop. Shuffle and loop are read from PreferenceStore in onCreate and written back on
 * every toggle.
 */
package com.bridato.syncdrive.android.ui.musicplayer;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import app.account3.NotificationCenter;
import app.auth6.AuthSession;
import app.callback5.AbstractTaskCallback;
import app.callback5.TaskCallback;
import app.config.PreferenceStore;
import app.dv.repo.FeatureState;
import app.lazy.ModelHolder;
import app.tasks.factory.ItemTaskFactory;
import app.toast.ToastHelper;

import com.bridato.syncdrive.android.model.gui.description.dto.PermissionController;
import com.bridato.syncdrive.android.model.gui.description.dto.PlayNowDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.SongDescriptionItem;
import com.bridato.syncdrive.android.model.musicplayer.MusicPlayerListener;
import com.bridato.syncdrive.android.model.util.AuthenticationStorage;
import com.bridato.syncdrive.android.ui.cast.CastControllerListener;
import castsdk.CastError;
import com.bridato.syncdrive.android.ui.cast.CastSessionController;
import com.minonia.android.util.Logger;
import com.pelvatix.smartview.event.MediaEvent;
import com.pelvatix.smartview.model.Device;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import dagger.android.AndroidInjection;

/**
 * Plays the play-now queue (PlayNowDatabase, reached through PlayNowTask requests) with a MediaPlayer:
 * local copies when present, otherwise the song's audio link with the short-lived token. It takes the
 * musicplayer actions sent by screens and tasks, reports track, state and progress to the bound
 * players (MusicPlayerListener), keeps audio focus, shows the music notification while playing in the
 * background, and hands playback to the TV while a cast session is connected.
 */
public class MusicService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, AudioManager.OnAudioFocusChangeListener,
        CastControllerListener {

    public static final String ACTION_PAUSE = "com.bridato.syncdrive.android.ui.musicplayer.action.PAUSE";
    public static final String ACTION_STOP = "com.bridato.syncdrive.android.ui.musicplayer.action.STOP";
    public static final String ACTION_PLAY_THIS_SONG_ONLY = "com.bridato.syncdrive.android.ui.musicplayer.action.PLAY_THIS_SONG_ONLY";
    public static final String ACTION_ADD_TO_PLAY_NOW_QUEUE = "com.bridato.syncdrive.android.ui.musicplayer.action.ADD_TO_PLAY_NOW_QUEUE";
    public static final String ACTION_PLAY_QUEUE_FROM_START = "com.bridato.syncdrive.android.ui.musicplayer.action.PLAY_QUEUE_FROM_START";
    public static final String ACTION_PLAY_SONG_BY_HASHCODE = "com.bridato.syncdrive.android.ui.musicplayer.action.PLAY_SONG_BY_HASHCODE";
    public static final String ACTION_REMOVE_SONG_ITEMS = "com.bridato.syncdrive.android.ui.musicplayer.action.REMOVE_SONG_ITEMS";
    public static final String ACTION_TOGGLE_PLAYBACK = "com.bridato.syncdrive.android.ui.musicplayer.action.TOGGLE_PLAYBACK";
    public static final String ACTION_SKIP_TO_NEXT = "com.bridato.syncdrive.android.ui.musicplayer.action.SKIP_TO_NEXT";

    private static final String TAG = "MusicService";
    /** NotificationCenter key of the music player notification (NotificationPresenter builds it). */
    static final int NOTIFICATION_KEY = 6564096;
    // PlayNowTask request types
    static final int TASK_ADD = 2;
    /**
     * These request codes select what the PlayNowTask does. The params passed after the code
     * depend on it: NEXT and PREVIOUS take the shuffle flag and a reference item, while the others
     * take a song, hash or item list.
     */
    static final int TASK_NEXT = 3;
    static final int TASK_PLAY_ONLY = 4;
    static final int TASK_REMOVE = 5;
    static final int TASK_REMOVE_BY_HASH = 7;
    static final int TASK_PREVIOUS = 10;
    static final int TASK_BY_HASH = 11;
    static final int TASK_FIRST = 13;
    /**
     * Preference keys under which shuffle and loop survive a restart of the service.
     */
    private static final String KEY_SHUFFLE = "music_player_shuffle";
    private static final String KEY_LOOP = "music_player_loop";

    /**
     * onCreate reads stateStore right after AndroidInjection.inject, so these fields must be set
     * by that call before any other method runs.
     */
    public Logger logger;
    public PreferenceStore stateStore;
    public ToastHelper toaster;
    public AuthSession networkStatus;
    public AuthenticationStorage networkUtils;
    public ModelHolder userSession;
    public ItemTaskFactory taskScheduler;
    public CastSessionController castManager;
    public NotificationCenter notificationCenter;
    public AudioManager audioManager;
    public FeatureState featureCodeProvider;

    PermissionController permissionController;
    /** Set while playback was interrupted (focus loss, missing token) and may resume. */
    boolean restoreEnabled;
    /**
     * The queue item playing or selected now. It is null after the playing song has been removed,
     * which also keeps the notification hidden.
     */
    PlayNowDescriptionItem currentItem;

    /**
     * Bound clients reach this service instance through MusicBinder.getService.
     */
    private final IBinder binder = new MusicBinder();
    /**
     * A copy-on-write list lets listeners add or remove themselves from inside a callback without
     * breaking the loops that iterate it.
     */
    private final List<MusicPlayerListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Tied to the main looper, so progress ticks run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The task reschedules itself every 1000 ms only while a player exists and the state is
     * Playing. setState removes pending runs, so only one chain is ever active. Each tick also
     * saves position and duration in milliseconds.
     */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // Once the state leaves Playing, the next tick simply does not repost, and the loop
            // ends.
            if (player != null && playbackState == MusicPlayerListener.State.Playing) {
                int position = player.getCurrentPosition();
                int duration = player.getDuration();
                for (MusicPlayerListener listener : listeners) {
                    listener.onTrackProgress(currentItem, duration, position);
                }
                stateStore.putInt("music_player_saved_current_position", position);
                stateStore.putInt("music_player_saved_duration", duration);
                handler.postDelayed(this, 1000);
            }
        }
    };
    private MediaPlayer player;
    private AudioFocusRequest focusRequest;
    /**
     * These are the states reported to listeners and the notification. While casting, this field
     * mirrors the TV's state.
     */
    MusicPlayerListener.State playbackState = MusicPlayerListener.State.Stopped;
    /** The music notification posted now (null while none is shown). */
    Notification currentNotification;
    /**
     * Tracks the cast session apart from playbackState. It returns to Stopped when the TV or the
     * connection is lost, or on a cast error.
     */
    private MusicPlayerListener.State castState = MusicPlayerListener.State.Stopped;
    private boolean shuffle;
    private boolean loop;
    /**
     * Starts true, so a song plays with a notification until a visible player turns it off.
     */
    private boolean notificationEnabled = true;
    /**
     * Guards addListener and removeListener so the cast controller never holds this service twice.
     */
    private boolean castListening;

    public class MusicBinder extends Binder {
        public MusicService getService() {
            return MusicService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Injection must come before the stateStore reads below.
        AndroidInjection.inject(this);
        shuffle = stateStore.getBoolean(KEY_SHUFFLE);
        loop = stateStore.getBoolean(KEY_LOOP);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent gives a null action. No branch matches it, because equals is called on the
        // constants.
        String action = intent == null ? null : intent.getAction();
        logger.debug(TAG, "onStartCommand: %s", action);
        // The pause action only acts while playing, because togglePlayback on a paused player
        // would resume it.
        if (ACTION_PAUSE.equals(action)) {
            if (playbackState == MusicPlayerListener.State.Playing) {
                togglePlayback();
            }
        } else if (ACTION_STOP.equals(action)) {
            stop();
            // The player is released and focus abandoned before the service asks to be stopped.
            stopSelf();
        } else if (ACTION_TOGGLE_PLAYBACK.equals(action)) {
            togglePlayback();
        } else if (ACTION_SKIP_TO_NEXT.equals(action)) {
            skipToNext(null, true);
        } else if (ACTION_PLAY_THIS_SONG_ONLY.equals(action) || ACTION_ADD_TO_PLAY_NOW_QUEUE.equals(action)) {
            // Extras missing or of another type are ignored without a request.
            Object extra = intent.getSerializableExtra("songDescriptionItem");
            if (extra instanceof SongDescriptionItem) {
                SongDescriptionItem song = (SongDescriptionItem) extra;
                if (ACTION_PLAY_THIS_SONG_ONLY.equals(action)) {
                    runTask(new PlaySongCallback(this, song), TASK_PLAY_ONLY, song);
                } else {
                    runTask(new AddSongToPlayNowCallback(this, song), TASK_ADD, song);
                }
            }
        } else if (ACTION_PLAY_QUEUE_FROM_START.equals(action)) {
            runTask(new PlayNowListCallback(this), TASK_FIRST);
        } else if (ACTION_PLAY_SONG_BY_HASHCODE.equals(action)) {
            String hashCode = intent.getStringExtra("playNowHashCode");
            if (hashCode != null) {
                runTask(new PlayNowListCallback(this), TASK_BY_HASH, hashCode);
            }
        } else if (ACTION_REMOVE_SONG_ITEMS.equals(action)) {
            ArrayList<Integer> hashCodes = intent.getIntegerArrayListExtra("song_items_hashcodes");
            if (hashCodes != null) {
                // The remove request is sent with the hash list only. RemoveItemsCallback receives
                // the same list for when the result arrives.
                runTask(new RemoveItemsCallback(this, hashCodes), TASK_REMOVE_BY_HASH, hashCodes);
            }
        }
        // The system does not recreate the service after killing it, so a lost command is not
        // replayed.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // The player is released and focus abandoned before the cast listener is dropped, so no
        // cast callback reaches a destroyed service.
        stopPlayer(true);
        unregisterCastListener();
        super.onDestroy();
    }

    /**
     * The factory builds the task for requestType and starts it with params in order, for example
     * TASK_NEXT with (shuffle, item). The result later reaches the callback.
     */
    void runTask(TaskCallback<Object> callback, int requestType, Object... params) {
        taskScheduler.create(callback, requestType).startWith(params);
    }

    /**
     * A loaded queue result: the first item becomes the current song unless the items were only added
     * to a queue that is already playing.
     */
    void handleLoadedItems(Object items, boolean addition) {
        // A non-list, an empty list or a first element of another type leaves playback unchanged.
        if (!(items instanceof List) || ((List<?>) items).isEmpty()) {
            return;
        }
        Object first = ((List<?>) items).get(0);
        if (!(first instanceof PlayNowDescriptionItem)) {
            return;
        }
        // Adding to a queue that has a current song which is not stopped keeps that song. For
        // example, adding while paused does not jump to the new song.
        if (addition && currentItem != null && playbackState != MusicPlayerListener.State.Stopped) {
            return;
        }
        playItem((PlayNowDescriptionItem) first);
    }

    void openPlayNowActivity(boolean privateItem) {
        // The implicit action is restricted to this package by setPackage. NEW_TASK is needed to
        // start an activity from a service, and SINGLE_TOP reuses a player screen already on top.
        Intent intent = new Intent(getPackageName() + ".ACTION_PLAY_NOW");
        intent.setPackage(getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("is_private_item", privateItem);
        startActivity(intent);
    }

    /** Plays the given queue item with the song that its permission check returned. */
    void playFromItem(PlayNowDescriptionItem item, SongDescriptionItem song) {
        // Unlike playItem, this does not call onTrackChanged on the listeners.
        currentItem = item;
        playSong(song);
    }

    public void restartPlayback(PlayNowDescriptionItem item) {
        playItem(item);
    }

    void playItem(PlayNowDescriptionItem item) {
        currentItem = item;
        // Listeners learn of the new track before playback starts, so the screen updates even
        // while the song is still preparing, casting or waiting for a token.
        for (MusicPlayerListener listener : listeners) {
            listener.onTrackChanged(item);
        }
        playSong(item.getSongDescriptionItem());
    }

    private void playSong(SongDescriptionItem song) {
        // The titles are saved before either path is taken, so they describe the requested song
        // even when it is cast.
        stateStore.putString("music_player_song_title", song.getDisplayedTitle());
        stateStore.putString("music_player_artist_title", song.getAuthor());
        stateStore.putString("music_player_album_title", song.getCollectionName());
        // While a cast session is connected, the local player is released so only the TV plays.
        // The state stays CastLoadStart until onMediaEvent reports back.
        if (castManager.isConnected()) {
            releasePlayer();
            castManager.castItem(song);
            castState = MusicPlayerListener.State.CastLoadStart;
            setState(MusicPlayerListener.State.CastLoadStart);
            return;
        }
        Uri source = getSource(song);
        if (source == null) {
            // No local copy and no token yet: sign in again off the main thread, then resume.
            restoreEnabled = true;
            // restoreEnabled is set before the task runs, so the song can resume once a token
            // exists.
            new AuthenticationTokenTask(this, logger, userSession).execute();
            return;
        }
        // The previous player is released first, so at most one MediaPlayer exists at a time.
        releasePlayer();
        player = new MediaPlayer();
        // These audio attributes match the ones in the focus request.
        player.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        try {
            player.setDataSource(this, source);
            // Preparing is set before prepareAsync. That stops seek and updatePlaybackState from
            // touching the player until onPrepared runs.
            setState(MusicPlayerListener.State.Preparing);
            player.prepareAsync();
        } catch (IOException | IllegalStateException e) {
            logger.error(TAG, "cannot play %s", e, song.getDisplayedTitle());
            // A failed data source goes through the same path as a player error: the player is
            // released and the state becomes Stopped.
            onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    private Uri getSource(SongDescriptionItem song) {
        String localPath = song.getLocalFilePath();
        // A local file is chosen over streaming, but only if the path is non-empty and the file
        // exists.
        if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
            return Uri.fromFile(new File(localPath));
        }
        String token = networkUtils.getShortLivedToken();
        // A missing token or link item gives null, which makes playSong request a token instead of
        // playing.
        if (TextUtils.isEmpty(token) || song.getLinkItem() == null) {
            return null;
        }
        // No link while the transcoding address (the server config's salt.url) is not known.
        String link = song.getLinkItem().getOriginalResourceLinkWithAccessToken(token, featureCodeProvider.getFeatureCode());
        return link == null ? null : Uri.parse(link);
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // If focus is refused, the prepared player is left paused, not started.
        if (requestAudioFocus()) {
            mediaPlayer.start();
            setState(MusicPlayerListener.State.Playing);
        } else {
            setState(MusicPlayerListener.State.Paused);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // With loop on, the same track restarts through seekTo(0) without being prepared again.
        // Otherwise the queue moves on and the next song plays.
        if (loop && currentItem != null) {
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
            return;
        }
        skipToNext(null, true);
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        logger.warn(TAG, "player error %d/%d", what, extra);
        releasePlayer();
        setState(MusicPlayerListener.State.Stopped);
        return true;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            // Regaining focus resumes only if a transient loss set restoreEnabled and the player
            // is still paused. A pause made by the user leaves restoreEnabled false.
            if (restoreEnabled && player != null && playbackState == MusicPlayerListener.State.Paused) {
                restoreEnabled = false;
                updatePlaybackState(false);
            }
        } else if (playbackState == MusicPlayerListener.State.Playing && player != null) {
            // Lost focus (a call, another player): pause, and resume only after a transient loss.
            restoreEnabled = focusChange != AudioManager.AUDIOFOCUS_LOSS;
            player.pause();
            setState(MusicPlayerListener.State.Paused);
        }
    }

    boolean requestAudioFocus() {
        // The request is built once and reused, so abandonAudioFocusRequest in stopPlayer receives
        // the same object that was granted.
        if (focusRequest == null) {
            focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build())
                    .setOnAudioFocusChangeListener(this).build();
        }
        return audioManager.requestAudioFocus(focusRequest) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    /**
     * Moves playback on: toggles between playing and paused when pause is true, otherwise starts or
     * resumes the current song (replaying it when nothing is loaded).
     */
    void updatePlaybackState(boolean pause) {
        // While casting, commands go to the TV and the local player is not touched.
        if (castManager.isConnected()) {
            if (pause) {
                castManager.pause();
                setState(MusicPlayerListener.State.Paused);
            } else {
                castManager.play();
                setState(MusicPlayerListener.State.Playing);
            }
        } else if (player == null) {
            // With no player, a play request restarts the current item from the beginning through
            // playItem. A pause request does nothing.
            if (!pause && currentItem != null) {
                playItem(currentItem);
            }
        } else if (pause) {
            if (player.isPlaying()) {
                player.pause();
            }
            setState(MusicPlayerListener.State.Paused);
        } else if (playbackState != MusicPlayerListener.State.Preparing) {
            player.start();
            setState(MusicPlayerListener.State.Playing);
        }
    }

    public void togglePlayback() {
        updatePlaybackState(playbackState == MusicPlayerListener.State.Playing);
    }

    public void resumeOrPause(boolean resume) {
        // For example, resume=false pauses. resume=true pauses when playing and plays otherwise,
        // so with resume it acts as a toggle.
        updatePlaybackState(!resume || playbackState == MusicPlayerListener.State.Playing);
    }

    /** Back to the start of the song, or to the previous song within its first three seconds. */
    public void rewind(boolean resume) {
        // The threshold is 3000 ms of the current position. At 2500 ms the previous song is
        // requested instead, as it is when no player exists.
        if (player != null && player.getCurrentPosition() > 3000) {
            player.seekTo(0);
            if (resume) {
                updatePlaybackState(false);
            }
        } else {
            runTask(new QueueStepCallback(resume), TASK_PREVIOUS, shuffle, currentItem);
        }
    }

    public void skipToNext(PlayNowDescriptionItem from, boolean resume) {
        // A given item replaces currentItem as the point from which the next song is chosen.
        runTask(new QueueStepCallback(resume), TASK_NEXT, shuffle, from != null ? from : currentItem);
    }

    public void seek(int position) {
        // A seek is ignored with no player or while preparing.
        if (player != null && playbackState != MusicPlayerListener.State.Preparing) {
            player.seekTo(position);
        }
    }

    public void stop() {
        stopPlayer(true);
    }

    /** Stops and releases the player; with abandonFocus the service also gives up audio focus. */
    void stopPlayer(boolean abandonFocus) {
        // Progress ticks are cancelled first, so none reads the released player.
        handler.removeCallbacks(progressUpdater);
        releasePlayer();
        if (castManager.isConnected()) {
            castManager.stopMedia();
        }
        // stopPlayer(false) is used when the queue moves or the playing song is removed, so focus
        // is kept.
        if (abandonFocus && focusRequest != null) {
            audioManager.abandonAudioFocusRequest(focusRequest);
        }
        // Clearing restoreEnabled stops a later focus gain from restarting playback that was
        // stopped on purpose.
        restoreEnabled = false;
        setState(MusicPlayerListener.State.Stopped);
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Removes the given items from the queue when the song playing now is among them (playback stops
     * first) and returns true; otherwise returns false and leaves the removal to the caller. The
     * listener hears when the queue is updated.
     */
    public boolean playNowList(List<PlayNowDescriptionItem> items, TaskCallback<Object> listener) {
        // contains compares with equals. If the playing song is not among the items, nothing is
        // stopped or removed here.
        if (currentItem == null || !items.contains(currentItem)) {
            return false;
        }
        stopPlayer(false);
        // currentItem is cleared after stopPlayer, so no callback can replay the removed song.
        currentItem = null;
        // Without a listener, a no-op callback still lets the removal task run.
        runTask(listener != null ? listener : new NoOpCallback(this), TASK_REMOVE, items);
        return true;
    }

    public void toggleShuffle() {
        shuffle = !shuffle;
        stateStore.putBoolean(KEY_SHUFFLE, shuffle);
        // notifyState is used instead of setState, so playbackState, progress and the notification
        // stay as they were.
        notifyState(MusicPlayerListener.State.ShuffleStatusChanged);
    }

    public void toggleLoop() {
        loop = !loop;
        stateStore.putBoolean(KEY_LOOP, loop);
        notifyState(MusicPlayerListener.State.LoopStatusChanged);
    }

    public boolean isShuffleEnabled() {
        return shuffle;
    }

    public boolean isLoopEnabled() {
        return loop;
    }

    public MusicPlayerListener.State getPlaybackState() {
        return playbackState;
    }

    public MusicPlayerListener.State getCastState() {
        return castState;
    }

    public void addMusicPlayerListener(MusicPlayerListener listener) {
        // A listener is added only once, so each event reaches it once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMusicPlayerListener(MusicPlayerListener listener) {
        listeners.remove(listener);
    }

    /** A visible player shows the controls itself, so the notification is for background play only. */
    public void setNotificationEnabled(boolean enabled) {
        notificationEnabled = enabled;
        updateNotification();
    }

    public void registerCastListener() {
        if (!castListening) {
            castListening = true;
            castManager.addListener(this);
        }
    }

    public void unregisterCastListener() {
        if (castListening) {
            castListening = false;
            castManager.removeListener(this);
        }
    }

    private void setState(MusicPlayerListener.State newState) {
        // playbackState must be assigned first, because the progress runnable and
        // updateNotification both read it.
        playbackState = newState;
        // Removing before posting keeps one progress chain. A Playing to Playing change does not
        // double the ticks.
        handler.removeCallbacks(progressUpdater);
        if (newState == MusicPlayerListener.State.Playing) {
            handler.post(progressUpdater);
        }
        notifyState(newState);
        updateNotification();
    }

    private void notifyState(MusicPlayerListener.State reported) {
        for (MusicPlayerListener listener : listeners) {
            listener.onStateChanged(reported);
        }
    }

    private void updateNotification() {
        // The notification shows only when enabled, with a current item, and in Playing or Paused.
        // Stopped and the cast load states hide it.
        boolean show = notificationEnabled && currentItem != null
                && (playbackState == MusicPlayerListener.State.Playing || playbackState == MusicPlayerListener.State.Paused);
        if (!show) {
            // Leaves the foreground state and removes the notification together.
            stopForeground(STOP_FOREGROUND_REMOVE);
            currentNotification = null;
            return;
        }
        SongDescriptionItem song = currentItem.getSongDescriptionItem();
        Notification notification = notificationCenter.createNotification(NOTIFICATION_KEY, song.getDisplayedTitle(), playbackState, song, null);
        currentNotification = notification;
        if (notification != null) {
            // The foreground id comes from the key: 6564096 >> 8 = 25641, and 25641 & 255 = 41.
            // startForeground needs an id other than 0.
            startForeground((NOTIFICATION_KEY >> 8) & 255, notification);
        }
    }

    @Override
    public void onTVStatusChanged(TVStatus status) {
        // Only losing the TV while cast playback was active stops it. A found TV changes nothing.
        if (status != TVStatus.TV_FOUND && castState != MusicPlayerListener.State.Stopped) {
            castState = MusicPlayerListener.State.Stopped;
            setState(MusicPlayerListener.State.Stopped);
        }
    }

    @Override
    public void onAppConnectionStatusChanged(AppStatus status) {
        // playItem reaches playSong, which sees the connection and casts the song instead of
        // playing it locally.
        if (status == AppStatus.APP_CONNECTED && playbackState == MusicPlayerListener.State.Playing && currentItem != null) {
            // Local playback moves to the TV.
            playItem(currentItem);
        } else if (status != AppStatus.APP_CONNECTED) {
            castState = MusicPlayerListener.State.Stopped;
        }
    }

    @Override
    public void onError(CastError er) {
        // The CastError argument is not read. Both states reset to Stopped.
        castState = MusicPlayerListener.State.Stopped;
        setState(MusicPlayerListener.State.Stopped);
    }

    @Override
    public void onMediaEvent(MediaEvent mediaEvent, Device device) {
        String event = mediaEvent.getEvent();
        // The TV's "playing" and "loaded" events both count as playing.
        if ("playing".equals(event) || "loaded".equals(event)) {
            castState = MusicPlayerListener.State.CastLoadComplete;
            setState(MusicPlayerListener.State.Playing);
        } else if ("paused".equals(event)) {
            setState(MusicPlayerListener.State.Paused);
        } else if ("ended".equals(event)) {
            // A song that ends on the TV moves on like onCompletion, but the loop setting is not
            // checked.
            skipToNext(null, true);
        } else if ("error".equals(event)) {
            // This passes null to the cast error handler above, which does not read its argument.
            onError((CastError) null);
        }
    }

    /** The next or previous song from the queue: played, or only made current when not resuming. */
    final class QueueStepCallback extends AbstractTaskCallback<Object> {
        private final boolean resume;

        QueueStepCallback(boolean resume) {
            this.resume = resume;
        }

        @Override
        public void onSuccess(Object items) {
            if (items instanceof List && !((List<?>) items).isEmpty()) {
                // The task's first item is the song to move to.
                PlayNowDescriptionItem next = (PlayNowDescriptionItem) ((List<?>) items).get(0);
                if (resume) {
                    playItem(next);
                } else {
                    // Without resume, the song only becomes current. The player stops but focus is
                    // kept, and listeners still learn of the new track.
                    stopPlayer(false);
                    currentItem = next;
                    for (MusicPlayerListener listener : listeners) {
                        listener.onTrackChanged(next);
                    }
                }
            } else {
                // An empty or non-list result stops playback and gives up audio focus.
                stopPlayer(true);
            }
        }

        @Override
        public boolean handleError(Exception e) {
            logger.warn(TAG, "queue step failed: %s", e.getMessage());
            return true;
        }
    }
}
