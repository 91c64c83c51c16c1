/*
 * Shows previous, play/pause, next, shuffle and loop buttons for a MusicService and mirrors the
 * service's state. Clicks call the matching service method. Long presses on previous and next
 * arrive through onRepeat and seek by an offset that grows with hold time. The view registers as a
 * player listener in setMusicService and again on attach, drops it on detach, and posts state
 * callbacks to its handler before redrawing. A CastSessionController, when set, is listened to
 * while the view is attached, and a connected session disables shuffle and loop.
 */
package com.bridato.syncdrive.android.ui.gui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.bridato.syncdrive.android.model.gui.description.dto.PlayNowDescriptionItem;
import com.bridato.syncdrive.android.ui.cast.CastAppListener;
import com.bridato.syncdrive.android.ui.cast.CastControllerListener;
import com.bridato.syncdrive.android.ui.cast.CastSessionController;
import com.bridato.syncdrive.android.model.musicplayer.MusicPlayerListener;
import com.bridato.syncdrive.android.ui.musicplayer.MusicService;
import com.minonia.syncdrive.btcloud.R;
import castsdk.CastError;
import app.di.ResourceIdArrays;

public class MusicControlsView extends FrameLayout implements View.OnClickListener,
                                                              MusicPlayerListener,
                                                              RepeatingImageButton.RepeatListener,
                                                              CastAppListener {
    /**
     * Null until setMusicService is called; every click, repeat and redraw path checks it and does
     * nothing while it is null.
     */
    protected MusicService     musicService;
    /**
     * Passed unchanged to rewind, resumeOrPause and skipToNext on each click.
     */
    protected boolean          resumeOnPlay  = true;
    /**
     * Created when the view is constructed, so it posts to that thread's looper; onStateChanged
     * uses it to move redraws onto that thread.
     */
    private final Handler      handler       = new Handler();
    private Context            context;
    /**
     * Holds the seek offset used by the last hold-seek, not a track position, so onRepeat can skip
     * seeks until the offset has grown by more than 250.
     */
    private long               lastSeekPosition;
    /**
     * Cached by onTrackProgress; position seeds holdStartPosition, and duration caps forward
     * hold-seeks.
     */
    private int                position;
    private int                duration;
    /**
     * Position captured on the first repeat of a hold; every offset in that hold is applied to
     * this fixed base, not to the live position.
     */
    private int                holdStartPosition;
    /**
     * Optional; only its connection state is read here, and the view subscribes to its app status
     * while attached.
     */
    private CastSessionController castController;

    protected ImageButton      shuffleButton;
    protected ImageButton      loopButton;
    protected ImageButton      playButton;
    protected RepeatingImageButton nextButton;
    protected RepeatingImageButton prevButton;

    @Override
    public void onTrackChanged(PlayNowDescriptionItem item) {
        // No-op
    }

    /**
     * Only caches the latest duration and position; onRepeat seeks relative to the position cached
     * when a hold starts, so a hold-seek starts from the last reported position.
     */
    @Override
    public void onTrackProgress(PlayNowDescriptionItem item, int duration, int position) {
        this.duration = duration;
        this.position = position;
    }

    /**
     * Callbacks may arrive on another thread, so the choice runs inside the posted Runnable; any
     * state other than the shuffle or loop change redraws only the play button.
     */
    @Override
    public void onStateChanged(final State newState) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (State.ShuffleStatusChanged == newState) {
                    updateShuffleButton();
                } else if (State.LoopStatusChanged == newState) {
                    updateLoopButton();
                } else {
                    updatePlayButton();
                }
            }
        });
    }

    /**
     * Called by RepeatingImageButton: repcnt 0 starts a hold, positive counts are later repeats
     * and -1 is the release. howlong is the time since the long press began, and the seek offset
     * is derived from it.
     */
    public void onRepeat(View view, long howlong, int repcnt) {
        if (null == musicService) {
            return;
        }

        if (repcnt != 0) {
            if (view.getId() == R.id.prev_button) {
                long cache;
                // The offset grows ten per unit for the first 5000, then forty per unit beyond
                // that. Examples: howlong 2000 gives 20000, and howlong 8000 gives 3000*40+50000 =
                // 170000.
                if (5000 <= howlong) {
                    cache = ((howlong - 5000) * 40) + 50000;
                } else {
                    cache = howlong * 10;
                }
                // With holdStartPosition 30000 and offset 50000 the target would be -20000, so it
                // is clamped to 0.
                long previousPosition = holdStartPosition - cache;
                if(0 > previousPosition) {
                    previousPosition = 0;
                }

                long threshold = cache - lastSeekPosition;

                // Seeks only when the offset grew by more than 250 since the last seek. A release
                // (repcnt -1) always seeks, so the final position matches the whole hold.
                if(250 < threshold || repcnt < 0) {
                    musicService.seek((int) previousPosition);
                    lastSeekPosition = cache;
                }
            } else if (view.getId() == R.id.next_button) {
                long cache;
                if (5000 <= howlong) {
                    cache = ((howlong - 5000) * 40) + 50000;
                } else {
                    cache = howlong * 10;
                }
                // Uses the same offset curve as the previous button, added to the base instead of
                // subtracted.
                long nextPosition = holdStartPosition + cache;
                // Capped at the cached duration so a long hold cannot seek past the track end.
                if (nextPosition > duration) {
                    nextPosition = duration;
                }

                long threshold = cache - lastSeekPosition;

                if(250 < threshold || repcnt < 0) {
                    musicService.seek((int) nextPosition);
                    lastSeekPosition = cache;
                }
            }
        } else {
            // First call of a hold: reset the offset and fix the base position, so a new hold does
            // not carry over the previous one.
            lastSeekPosition = 0;
            holdStartPosition = position;
        }
    }

    public void setCastController(final CastSessionController castController) {
        this.castController = castController;
    }

    /**
     * Shuffle and loop are disabled while a cast session is connected and re-enabled otherwise,
     * including when no controller is set.
     */
    public void updateCastControls() {
        if(null != castController && castController.isConnected()) {
            if(null != shuffleButton) {
                shuffleButton.setEnabled(false);
            }
            if(null != loopButton) {
                loopButton.setEnabled(false);
            }
        } else {
            if(null != shuffleButton) {
                shuffleButton.setEnabled(true);
            }
            if(null != loopButton) {
                loopButton.setEnabled(true);
            }
        }
    }

    /**
     * Unregisters from the previous service before registering with the new one, so the view never
     * listens to two services; passing null only detaches. Calling it with the current service, as
     * onAttachedToWindow does, re-adds the listener and redraws.
     */
    public void setMusicService(MusicService musicService) {
        if (null != this.musicService) {
            this.musicService.removeMusicPlayerListener(this);
        }
        this.musicService = null;
        this.musicService = musicService;

        if (null != this.musicService) {
            this.musicService.addMusicPlayerListener(this);
            updatePlayButton();
            updateShuffleButton();
            updateLoopButton();
        }
    }

    /**
     * The mini player shows only previous, play and next; the full player keeps shuffle and loop as
     * the layout has them.
     */
    public void setFullPlayerMode(boolean fullPlayerMode) {
        // Only hides; a later call with true does not make shuffle and loop visible again.
        if (!fullPlayerMode) {
            shuffleButton.setVisibility(View.GONE);
            loopButton.setVisibility(View.GONE);
        }
    }

    /**
     * Redraws every button from the service's and the cast session's current state.
     */
    public void refresh() {
        updatePlayButton();
        updateShuffleButton();
        updateLoopButton();
        updateCastControls();
    }

    public void setResumeOnPlay(boolean resumeOnPlay) {
        this.resumeOnPlay = resumeOnPlay;
    }

    /**
     * Sets all five buttons directly, without the null and service checks that the update methods
     * make.
     */
    public void setControlsEnabled(boolean shuffleEnabled, boolean loopEnabled, boolean nextEnabled, boolean prevEnabled, boolean playEnabled) {
        shuffleButton.setEnabled(shuffleEnabled);
        loopButton.setEnabled(loopEnabled);
        nextButton.setEnabled(nextEnabled);
        prevButton.setEnabled(prevEnabled);
        playButton.setEnabled(playEnabled);
    }

    @SuppressWarnings("deprecation")
    protected void updateLoopButton() {
        if (null != loopButton && null != musicService) {
            if (musicService.isLoopEnabled()) {
                loopButton.setImageResource(R.drawable.asset_action_music_repeat);
            } else {
                loopButton.setImageResource(R.drawable.asset_action_music_repeat_disabled);
            }
        }
    }

    @SuppressWarnings("deprecation")
    protected void updatePlayButton() {
        if (null != playButton && null != musicService) {
            Resources res = context.getResources();
            // Preparing counts as playing, so the button offers pause as soon as playback has been
            // requested.
            if (MusicPlayerListener.State.Preparing == musicService.getPlaybackState()
                    || MusicPlayerListener.State.Playing == musicService.getPlaybackState()) {
                playButton.setImageResource(R.drawable.asset_action_pause);
                if(null != res) {
                    playButton.setContentDescription(res.getString(R.string.music_player_pause_button_desc));
                }
            } else {
                playButton.setImageResource(R.drawable.asset_music_playing);
                if(null != res) {
                    playButton.setContentDescription(res.getString(R.string.music_player_play_button_desc));
                }
            }
        }
    }

    @SuppressWarnings("deprecation")
    protected void updateShuffleButton() {
        if (null != shuffleButton && null != musicService) {
            if (musicService.isShuffleEnabled()) {
                shuffleButton.setImageResource(R.drawable.asset_action_music_shuffle);
            } else {
                shuffleButton.setImageResource(R.drawable.asset_action_music_shuffle_disabled);
            }
        }
    }

    @Override
    public void onError(CastError castError) {
    }

    /**
     * Other statuses are ignored; only connect and disconnect change whether shuffle and loop are
     * usable.
     */
    @Override
    public void onAppConnectionStatusChanged(final CastControllerListener.AppStatus status) {
        if(CastControllerListener.AppStatus.APP_DISCONNECTED == status ||
           CastControllerListener.AppStatus.APP_CONNECTED == status) {
            updateCastControls();
        }
    }

    public MusicControlsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.music_controls, null);

        // Index 1 of this array controls shuffle and index 0 controls loop; both default to shown.
        TypedArray array = context.obtainStyledAttributes(attrs, ResourceIdArrays.menuAttrs);

        playButton = (ImageButton) v.findViewById(R.id.play_button);
        playButton.setOnClickListener(this);

        shuffleButton = (ImageButton) v.findViewById(R.id.shuffle_button);
        boolean showShuffle = array.getBoolean(1, true);
        if (showShuffle) {
            shuffleButton.setOnClickListener(this);
            // Changes nothing at this point because no service is set yet; setMusicService redraws
            // the button later.
            updateShuffleButton();
        } else {
            shuffleButton.setVisibility(View.GONE);
        }

        loopButton = (ImageButton) v.findViewById(R.id.loop_button);
        boolean showLoop = array.getBoolean(0, true);
        if (showLoop) {
            loopButton.setOnClickListener(this);
            updateLoopButton();
        } else {
            loopButton.setVisibility(View.GONE);
        }

        // Recycled once both flags are read; the array must not be used after this.
        array.recycle();

        prevButton = (RepeatingImageButton) v.findViewById(R.id.prev_button);
        prevButton.setOnClickListener(this);
        // This view is both the click and the repeat listener: a tap calls rewind or skip, and a
        // long press seeks through onRepeat.
        prevButton.setListener(this);

        nextButton = (RepeatingImageButton) v.findViewById(R.id.next_button);
        nextButton.setOnClickListener(this);
        nextButton.setListener(this);
        addView(v);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-registers with the stored service, because onDetachedFromWindow removed the listener
        // but kept the reference.
        setMusicService(musicService);
        if (null != castController) {
            castController.addAppListener(this);
        }
    }

    /**
     * Ignored until a service is set; clicks from other ids fall through with no effect.
     */
    @Override
    public void onClick(View v) {
        if (null == musicService) {
            return;
        }

        int id = v.getId();

        if (id == R.id.prev_button) {
            musicService.rewind(resumeOnPlay);
        } else if (id == R.id.play_button) {
            musicService.resumeOrPause(resumeOnPlay);
        } else if (id == R.id.next_button) {
            musicService.skipToNext(null, resumeOnPlay);
        } else if (id == R.id.shuffle_button) {
            musicService.toggleShuffle();
        } else if (id == R.id.loop_button) {
            musicService.toggleLoop();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unsubscribes from both sources but keeps the references, so the next attach can restore
        // both.
        super.onDetachedFromWindow();
        if (musicService != null) {
            musicService.removeMusicPlayerListener(this);
        }
        if (castController != null) {
            castController.removeAppListener(this);
        }
    }
}
