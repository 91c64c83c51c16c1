/*
 * Bottom mini music player that shows or hides itself from an int preference stored under this
 * class's simple name, and turns the MusicService notification on or off to match. Value 2 is the
 * only one under which the player is laid out visible; a click on the view switcher writes 1 and
 * hides it, and onResume writes 0 when the play-now list is empty. In landscape the player is
 * hidden and the notification enabled. The fragment listens for changes to that preference from
 * onAttach to onDestroy, and onSharedPreferenceChanged re-lays out or hides the view when the
 * value changes.
 */
package com.bridato.syncdrive.android.ui.musicplayer;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.config.PreferenceStore;
import javax.inject.Provider;

import com.bridato.syncdrive.android.model.util.PlayNowDatabase;
import com.bridato.syncdrive.android.ui.gui.activities.PlayNowActivity;
import com.minonia.syncdrive.btcloud.R;
import com.bridato.syncdrive.android.model.musicplayer.MusicPlayerListener;

public class MiniMusicPlayerFragment extends MusicPlayerFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Recorded in onCreate and after every setViewVisibility that finds a view; onResume compares
     * it with the current orientation and animates only if they differ.
     */
    protected int lastOrientation = Configuration.ORIENTATION_UNDEFINED;

    /**
     * Holds the mini-player state int; it must be injected before onAttach registers the listener
     * on it.
     */
    PreferenceStore appPreferences;

    /**
     * onResume calls get on this provider to check whether the play-now list is empty.
     */
    Provider<PlayNowDatabase> playNowListProvider;

    /**
     * Loaded on the first setViewVisibility call that finds a view, then reused.
     */
    private Animation slideUpAnimation;

    /**
     * Gets an end listener on first load that sets the fragment view to GONE once the slide
     * finishes.
     */
    private Animation slideDownAnimation;
    /**
     * Hides the album art when a cast load starts and shows it when it completes; any other state
     * leaves it alone. The change is posted to the handler, and nothing is posted while
     * albumArtView is null.
     */
    private void updateCastVisibility(MusicPlayerListener.State castState) {
        if (MusicPlayerListener.State.CastLoadStart == castState) {
            if (albumArtView != null) {
                handler.post(new MiniPlayerVisibilityRunnable(this, View.GONE));
            }
        } else if (MusicPlayerListener.State.CastLoadComplete == castState) {
            if (albumArtView != null) {
                handler.post(new MiniPlayerVisibilityRunnable(this, View.VISIBLE));
            }
        }
    }

    /**
     * Cast visibility is updated before the base class handles the same state.
     */
    @Override
    public void onStateChanged(final MusicPlayerListener.State state) {
        updateCastVisibility(state);
        super.onStateChanged(state);
    }

    /**
     * Empty override, so the mini player does nothing when the base class asks to stop an idle
     * player.
     */
    @Override
    protected void stopMiniPlayerIfIdle() {
    }

    /**
     * Preference 1 or 0 enables the notification; preference 2 disables it in portrait and leaves
     * it unchanged in landscape. Example: value 2 in portrait gives setNotificationEnabled(false).
     */
    @Override
    protected void disableMusicServiceMode() {
        if (musicService != null) {
            if (2 != appPreferences.getInt2(MiniMusicPlayerFragment.class.getSimpleName(), 0)) {
                musicService.setNotificationEnabled(true);
            } else if (!isInLandscapeOrientation2()) {
                musicService.setNotificationEnabled(false);
            }
        }
    }

    /**
     * In portrait, any preference value other than 1 (so 0 or 2) disables the notification; in
     * landscape nothing changes.
     */
    @Override
    public void resetMusicServiceMode() {
        if (!isInLandscapeOrientation2()
                && 1 != appPreferences.getInt2(MiniMusicPlayerFragment.class.getSimpleName(), 0)) {
            if (null != musicService) {
                musicService.setNotificationEnabled(false);
            }
        }
    }

    /**
     * Pixel size comes from the mini player's album-art dimension resource.
     */
    @Override
    protected int getAlbumArtSize() {
        final Resources resources = getResources();
        return resources.getDimensionPixelSize(R.dimen.mini_music_player_album_art_size);
    }

    /**
     * Landscape hides the player and enables the notification. In portrait only preference 2 acts:
     * the view is shown with animation and the notification disabled; other values leave the view
     * and notification as they are.
     */
    protected void updateLayoutForOrientation(final boolean animate) {
        if (isInLandscapeOrientation2()) {
            setViewVisibility(View.GONE, animate);
            if (null != musicService) {
                musicService.setNotificationEnabled(true);
            }
        } else {
            if (2 == appPreferences.getInt2(MiniMusicPlayerFragment.class.getSimpleName(), 0)) {
                setViewVisibility(View.VISIBLE, true);
                if (null != musicService) {
                    musicService.setNotificationEnabled(false);
                }
            }
        }
    }

    /**
     * Registered here and removed in onDestroy, so preference changes reach this fragment only
     * between those two calls.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        appPreferences.getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    /**
     * The view switcher hides the player and stores 1. With a service present, the notification is
     * enabled, and if the service has no current notification or notification channel 100 is
     * disabled, cast media and the player are stopped as well. The song text block opens
     * PlayNowActivity, skipped when the fragment has no activity.
     */
    @Override
    public void onClick(View view) {
        final int viewId = view.getId();
        if (viewId == R.id.view_switcher) {
            setViewVisibility(View.GONE, true);
            appPreferences.putInt(MiniMusicPlayerFragment.class.getSimpleName(), 1);
            if (musicService != null) {
                musicService.setNotificationEnabled(true);
                final MusicService service = musicService;
                if ((service.currentNotification == null) || service.notificationCenter.isChannelDisabled(100)) {
                    service.castManager.stopMedia();
                    service.stopPlayer(true);
                }
            }
        } else if (viewId == R.id.song_text_block) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.startActivity(new Intent(activity, PlayNowActivity.class));
            }
        }
    }

    /**
     * A rotation re-runs the layout with animation, which hides the player in landscape or shows
     * it in portrait under preference 2.
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayoutForOrientation(true);
    }

    /**
     * Stores the starting orientation for onResume's rotation check.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lastOrientation = getOrientation2();
    }

    /**
     * The listener is removed after super.onDestroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        appPreferences.getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    /**
     * Preference other than 2 hides the view without animation. Preference 2 with an empty
     * play-now list resets the value to 0 and hides it. Otherwise the layout is updated, animating
     * only on rotation: lastOrientation ORIENTATION_PORTRAIT and current ORIENTATION_LANDSCAPE
     * give animate true. Cast visibility is then synced, and super.onResume runs last.
     */
    @Override
    public void onResume() {
        if (2 != appPreferences.getInt2(MiniMusicPlayerFragment.class.getSimpleName(), 0)) {
            setViewVisibility(View.GONE, false);
        } else if (playNowListProvider.get().isEmpty()) {
            mLog.d(MiniMusicPlayerFragment.class.getSimpleName(),
                    "onResume: Hiding fragment, as play now list is empty");
            appPreferences.putInt(MiniMusicPlayerFragment.class.getSimpleName(), 0);
            setViewVisibility(View.GONE, false);
        } else {
            final boolean phoneRotated = (lastOrientation != getOrientation2());
            updateLayoutForOrientation(phoneRotated);
        }
        if (musicService != null) {
            updateCastVisibility(musicService.getCastState());
        }
        super.onResume();
    }

    /**
     * Keys other than this class's simple name are ignored. Value 2 re-lays out with animation;
     * any other value asks for INVISIBLE with animation, which plays the slide-down whose end
     * listener sets the view to GONE.
     */
    @Override
    public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {
        if (MiniMusicPlayerFragment.class.getSimpleName().equals(key)) {
            if (2 == appPreferences.getInt2(MiniMusicPlayerFragment.class.getSimpleName(), 0)) {
                updateLayoutForOrientation(true);
            } else {
                setViewVisibility(View.INVISIBLE, true);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mini_music_player;
    }

    /**
     * getResources throws IllegalStateException when the fragment is not attached; the error is
     * logged and 0, the value of ORIENTATION_UNDEFINED, is returned.
     */
    protected int getOrientation2() {
        int orientation = 0;
        try {
            orientation = getResources().getConfiguration().orientation;
        } catch (final IllegalStateException ex) {
            mLog.e(MiniMusicPlayerFragment.class.getSimpleName(), "getOrientation()", ex);
        }
        return orientation;
    }

    /**
     * On the same IllegalStateException this returns false, so a detached fragment is treated as
     * not in landscape.
     */
    protected boolean isInLandscapeOrientation2() {
        boolean inLandscape = false;
        try {
            if (Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) {
                inLandscape = true;
            }
        } catch (final IllegalStateException ex) {
            mLog.e(MiniMusicPlayerFragment.class.getSimpleName(), "isInLandscapeOrientation()", ex);
        }
        return inLandscape;
    }

    /**
     * Does nothing without a view. The song text block gets the requested visibility on the UI
     * thread. With animate, VISIBLE slides up only when the view was not already visible, and any
     * other value slides down and ends as GONE, so INVISIBLE also becomes GONE. Without animate
     * the value is set directly.
     */
    public void setViewVisibility(final int visibility, final boolean animate) {
        final View view = getView();
        if (view != null) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new SongTextVisibilityRunnable(this, visibility));
            }
            if (slideUpAnimation == null) {
                slideUpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
            }
            if (slideDownAnimation == null) {
                slideDownAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
                slideDownAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        final View currentView = getView();
                        if (currentView != null) {
                            currentView.setVisibility(View.GONE);
                        }
                    }
                });
            }
            if (animate) {
                if (visibility == View.VISIBLE) {
                    if (view.getVisibility() != View.VISIBLE) {
                        view.startAnimation(slideUpAnimation);
                    }
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.startAnimation(slideDownAnimation);
                }
            } else {
                view.setVisibility(visibility);
            }
            lastOrientation = getOrientation2();
        }
    }
}
