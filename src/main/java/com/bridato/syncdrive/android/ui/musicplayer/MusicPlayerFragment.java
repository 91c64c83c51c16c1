/*
 * Shows the song the bound MusicService is playing: title, artist, album, album art, elapsed and
 * total time, a seek bar and playback controls, plus a menu of actions on that song. onResume
 * starts and binds the service, and onServiceConnected registers the fragment as player and cast
 * listener and calls updateSongInfo. updateSongInfo fills the text views and starts album-art
 * validation, whose success, or a fallback ad-hoc download, decodes a bitmap that is posted to the
 * UI thread. Progress callbacks flow through one shared ProgressUpdater run on the UI thread. The
 * displayed texts are stored in preferences in onDestroyView and read back in onCreate, so a new
 * view shows the last song before the service connects. Menu actions pass a permission check, run
 * as bundle tasks, and report back through isDone.
 */
package com.bridato.syncdrive.android.ui.musicplayer;

import javax.inject.Provider;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import app.album.action.DeleteFileDialog;
import app.album.action.FavoriteAction;
import app.album.action.ItemDetailsPresenter;
import app.album.action.ItemDetailsPresenterFactory;
import app.album.action.OpenItemActionFactory;
import app.album.action.UpdatePlaylistsAlbumsAction;

import androidx.collection.ArrayMap;
import androidx.fragment.app.FragmentActivity;

import com.bridato.syncdrive.android.model.datalayer.gui.endpoints.tasks.PlayNowTask;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.FolderDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.PermissionController;
import com.bridato.syncdrive.android.model.gui.description.dto.PlayNowDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.SongDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.SongGroupsDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto;
import com.bridato.syncdrive.android.model.transport.AdHocDownloader;
import com.bridato.syncdrive.android.model.util.MessageLooperThread;
import com.bridato.syncdrive.android.model.util.PlayNowDatabase;
import com.bridato.syncdrive.android.ui.cast.CastControllerListener;
import com.bridato.syncdrive.android.ui.gui.activities.PickerSongsActivity;
import com.bridato.syncdrive.android.ui.gui.fragments.FragmentListener;
import com.bridato.syncdrive.android.ui.gui.widget.MusicControlsView;
import com.bridato.syncdrive.android.ui.util.AlbumActionLauncher;
import com.bridato.syncdrive.android.ui.util.CopyrightWarningHelper;
import com.bridato.syncdrive.android.ui.util.UpgradeCallback;
import com.minonia.mobilecomponents.android.ixvavio.repo.Path;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManagerImpl;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailRetryHash;
import com.minonia.syncdrive.btcloud.R;

import java.util.ArrayList;

import app.recycler.touch.PermissionActionMapper;
import com.bridato.syncdrive.android.model.musicplayer.MusicPlayerListener;

/**
 * Acts as listener for the player, bundle tasks, seek-bar drags, clicks, thumbnail validation and
 * cast status. Registration with the service and cast controller happens in onServiceConnected and
 * onResume; removal happens in onPause, onServiceDisconnected and onDestroy.
 */
public class MusicPlayerFragment extends com.bridato.syncdrive.android.ui.gui.fragments.SyncBaseFragment implements MusicPlayerListener, transfer.BundleTaskListener, SeekBar.OnSeekBarChangeListener, View.OnClickListener, cache.validation.LocalCacheValidator.ValidationListener, com.bridato.syncdrive.android.ui.cast.CastAppListener {
	/**
	 * Given its value of 0 in the static initializer further down.
	 */
	public static final int DEFAULT_ZERO;

    com.bridato.syncdrive.android.model.util.DateAndUrlConverter timeFormatter;

    protected cache.validation.LocalCacheValidator thumbnailLoader;

    app.tasks.factory.ItemTaskFactory taskExecutor;
    bitmap.PictureHelper bitmapLoader;
    Provider<app.bundle.BundleBuilder> itemBuilderProvider;
    com.bridato.syncdrive.android.ui.util.AlbumActionLauncherFactory dialogFactory;
    description3.DescriptionLoader downloadHelper;
    ItemDetailsPresenterFactory infoDialogFactory;
    OpenItemActionFactory transcodeHelper;
    cache.validation.LocalCacheValidatorFactory thumbnailRequestFactory;
    app.bundle.BundleBuilder bundleFactory;
    AdHocDownloader adHocDownloader;
    app.sharing2.ActionHandler playlistAdder;
    app.album.action.FavoriteActionFactory favoriteActionFactory;
    app.album.action.DeleteFileDialogFactory deleteDialogFactory;
    app.clientsync.query.VaultSyncManager mediaStoreRefresher;
    app.config.PreferenceStore preferences;
    com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory progressDialogManager;
    ThumbnailRetryHash retryHash;
    MessageLooperThread handlerProvider;
    Provider<PlayNowDatabase> playerProvider;
    app.font.FontLoader typefaceProvider;
    app.analytics.AnalyticsTracker analyticsTracker;
    com.bridato.syncdrive.android.ui.cast.CastSessionController castController;
    CopyrightWarningHelper copyrightWarningHelper;
    app.auth6.AuthSession descriptionHelper;
    com.bridato.syncdrive.android.model.util.DateAndUrlConverter settingsProvider;
    app.request3.RequestBuilder fileSystemHelper;
    com.minonia.android.features.privatefolder.PrivateFolderActions privateFolderManager;
    /**
     * Null until onServiceConnected assigns the bound service, and reset to null in
     * onServiceDisconnected; most uses check for null first.
     */
    protected MusicService musicService;
    app.font.FontNames sessionInfo;
    protected TextView currentTimeView;
    protected TextView durationView;

    protected TextView songTitleView;
    protected TextView artistTitleView;
    protected TextView albumNameView;
    /**
     * True from onStartTrackingTouch to onStopTrackingTouch. ProgressUpdater skips writing the
     * seek position while it is set, so playback updates do not pull the thumb away from the
     * user's finger.
     */
    protected boolean isSeeking;
    intents.IntentFactory placeholder;
    images.ImageCache imageCache;
    protected ProgressBar progressBar;
    protected MusicControlsView musicControlsView;
    /**
     * The item last reported by onTrackProgress. When a different object arrives, the options menu
     * is rebuilt for the new song.
     */
    protected PlayNowDescriptionItem currentPlayNowItem;
    /**
     * The item whose details are on screen. updateSongInfo compares against it by reference to
     * avoid reloading, the menu actions read the song from it, and onCreateView resets it so a
     * fresh view reloads everything.
     */
    protected PlayNowDescriptionItem lastPlayNowItem;
    /**
     * These five strings mirror the on-screen texts. onDestroyView writes them to preferences and
     * onCreate reads them back. updateSongInfo also shows them when the service has no current
     * item but the play-now list is not empty.
     */
    protected String savedPosition = "";
    protected String savedDuration = "";
    protected String savedSongTitle = "";
    protected String savedArtistTitle = "";
    protected String savedAlbumTitle = "";
    protected transfer.BundleTask currentAction;
    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * fragment. setProgressVisibility and onStateChanged use it to reach the views from listener
     * callbacks.
     */
    protected Handler handler = new Handler();
    protected SeekBar seekBar;
    /**
     * Created in onServiceConnected. While it is null, onTrackProgress ignores every callback.
     */
    protected ProgressUpdater progressUpdater;
    protected boolean isShared;
    protected PermissionController permissionController;
    protected ImageView albumArtView;
    /**
     * Written by setAlbumArtFromPath on whatever thread delivers the art, and read later inside
     * the runnable posted to the UI thread. A newer decode can therefore replace it before an
     * earlier runnable runs, and that runnable then shows the newer bitmap.
     */
    protected Bitmap albumArtBitmap;
    /**
     * Captured in onOptionsItemSelected from lastPlayNowItem. addToPlaylist and onActivityResult
     * later act on it, so these act on the song that was current when the menu was used.
     */
    private SongDescriptionItem currentSongItem;
    /**
     * Restored from the saved-state bundle in onActivityCreated. While it is non-empty, onStart
     * reopens the song picker with it as the title, and onSaveInstanceState keeps it across
     * recreation.
     */
    private String dialogTitle;
    /**
     * Copied from the finished task's bundle in isDone. It decides whether the delayed progress
     * dialog is cleared once a favorite or delete action completes.
     */
    private boolean delayDismissDialog;
    /**
     * Fallback route for album art, used when thumbnail validation fails. The finished download's
     * bundle carries the file under "localPath", which goes to setAlbumArtFromPath together with
     * the path's URI.
     */
    private AdHocDownloader.DownloadCallback<Path> downloadCallback = new AdHocDownloader.DownloadCallback<Path>() {
        @Override
        public boolean onFailure(Exception e, Bundle bundle) {
            MusicPlayerFragment.this.albumArtBitmap = null;
            return false;
        }

        @Override
        public void onResult(Path path, Bundle bundle) {
            MusicPlayerFragment musicPlayerFragment = MusicPlayerFragment.this;
            musicPlayerFragment.setAlbumArtFromPath(musicPlayerFragment.albumArtView, bundle.getString("localPath"), path.getUri());
        }
    };
    /**
     * Binds the fragment to MusicService. onResume requests the binding and onDestroy undoes it.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            MusicPlayerFragment.this.mLog.v("MusicPlayerFragment", "MusicService Connected");
            MusicPlayerFragment musicPlayerFragment = MusicPlayerFragment.this;
            // The ProgressUpdater is created before the fragment registers as a listener.
            // onTrackProgress does nothing while progressUpdater is null, so progress callbacks
            // that arrive before this point are dropped.
            musicPlayerFragment.progressUpdater = musicPlayerFragment.new ProgressUpdater();
            MusicPlayerFragment musicPlayerFragment2 = MusicPlayerFragment.this;
            // The binder is cast to MusicService.MusicBinder to reach the service instance. The
            // calls below all depend on this field, so it must be set first.
            musicPlayerFragment2.musicService = ((MusicService.MusicBinder) iBinder).getService();
            // Turns the service notification off while this player is on screen.
            MusicPlayerFragment.this.disableMusicServiceMode();
            MusicPlayerFragment musicPlayerFragment3 = MusicPlayerFragment.this;
            musicPlayerFragment3.musicService.addMusicPlayerListener(musicPlayerFragment3);
            MusicPlayerFragment musicPlayerFragment4 = MusicPlayerFragment.this;
            musicPlayerFragment4.castController.addAppListener(musicPlayerFragment4);
            // Fills in the views now that a service exists. Before this, updateSongInfo returned
            // early because musicService was null.
            MusicPlayerFragment.this.updateSongInfo();
            MusicPlayerFragment musicPlayerFragment5 = MusicPlayerFragment.this;
            // Takes the cast loading state from the service, so a load that began before the
            // binding still shows the spinner.
            musicPlayerFragment5.updateProgressVisibility(musicPlayerFragment5.musicService.getCastState());
            MusicPlayerFragment musicPlayerFragment6 = MusicPlayerFragment.this;
            MusicControlsView musicControlsView = musicPlayerFragment6.musicControlsView;
            if (musicControlsView != null) {
                musicControlsView.setMusicService(musicPlayerFragment6.musicService);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            MusicPlayerFragment.this.mLog.v("MusicPlayerFragment", "MusicService Disconnected");
            MusicPlayerFragment musicPlayerFragment = MusicPlayerFragment.this;
            MusicService musicService = musicPlayerFragment.musicService;
            if (musicService != null) {
                musicService.removeMusicPlayerListener(musicPlayerFragment);
            }
            MusicPlayerFragment musicPlayerFragment2 = MusicPlayerFragment.this;
            musicPlayerFragment2.castController.removeAppListener(musicPlayerFragment2);
            MusicPlayerFragment.this.musicService = null;
            MusicControlsView musicControlsView = MusicPlayerFragment.this.musicControlsView;
            if (musicControlsView != null) {
                musicControlsView.setMusicService(null);
            }
        }
    };
	
	static {
		DEFAULT_ZERO = 0;
	}
	
    static void addToPlaylist(MusicPlayerFragment fragment, boolean b) {
        ArrayList arrayList = new ArrayList();
        arrayList.add(fragment.currentSongItem);
        fragment.playlistAdder.sendItems(fragment.getActivity(), arrayList, new ListQueryDto("PLAYLISTS"), b, true, null);
    }

    /**
     * Seeking is turned off while a cast session is connected and turned on otherwise. It is
     * checked again whenever the cast app connects or disconnects.
     */
    private void updateSeekBarEnabled() {
        if (this.seekBar != null) {
            if (this.castController.isConnected()) {
                this.seekBar.setEnabled(false);
            } else {
                this.seekBar.setEnabled(true);
            }
        }
    }

    /**
     * The spinner shows while a cast load runs, and other
     * states leave it unchanged.
     */
    private void updateProgressVisibility(MusicPlayerListener.State state) {
        if (MusicPlayerListener.State.CastLoadStart == state) {
            setProgressVisibility(View.VISIBLE);
        } else if (MusicPlayerListener.State.CastLoadComplete == state) {
            setProgressVisibility(View.GONE);
        }
    }

    @Override
    public void onTrackProgress(PlayNowDescriptionItem playNowDescriptionItem, int duration, int position) {
        ProgressUpdater progressUpdater2 = this.progressUpdater;
        if (progressUpdater2 != null) {
            // Compared by reference. Only a change of item object rebuilds the menu, so the usual
            // stream of progress ticks for the same song costs nothing extra.
            if (this.currentPlayNowItem != playNowDescriptionItem) {
                this.currentPlayNowItem = playNowDescriptionItem;
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    activity.supportInvalidateOptionsMenu();
                }
            }
            progressUpdater2.updateProgress(duration, position);
            Activity activity2 = getActivity();
            if (activity2 != null) {
                activity2.runOnUiThread(this.progressUpdater);
            }
        }
    }

    @Override
    public void onStateChanged(MusicPlayerListener.State state) {
        updateProgressVisibility(state);
        if (MusicPlayerListener.State.Playing == state || MusicPlayerListener.State.Stopped == state) {
            this.handler.post(new OptionsMenuRefreshRunnable(this));
        }
    }

    @Override
    public void onValidationFailed(int i, DescriptionItem descriptionItem, Object obj) {
        if (this.retryHash.containsUrl((String) obj, 400)) {
            this.mLog.d("MusicPlayerFragment", "bad url already, %s", obj);
        } else {
            Bundle createAlbumArtBundle = this.bundleFactory.createAlbumArtBundle(descriptionItem, (String) obj);
            this.adHocDownloader.enqueueDownload(createAlbumArtBundle, this.downloadCallback);
        }
        this.thumbnailLoader = null;
    }

    /**
     * Turns the service's notification off. Called once the service connects, and it does nothing
     * while no service is bound.
     */
    protected void disableMusicServiceMode() {
        MusicService musicService2 = this.musicService;
        if (musicService2 != null) {
            musicService2.setNotificationEnabled(false);
        }
    }

    /**
     * Runs on every resume and also turns the notification off. On the first resume no service is
     * bound yet, so the call to disableMusicServiceMode in onServiceConnected covers that case.
     */
    public void resetMusicServiceMode() {
        MusicService musicService2 = this.musicService;
        if (musicService2 != null) {
            musicService2.setNotificationEnabled(false);
        }
    }

    /**
     * Runs in onDestroy. If the service is Playing, Preparing or Paused, the
     * "MiniMusicPlayerFragment" preference is set to 2. In any other state it is set to 0 and the
     * notification is turned off.
     */
    protected void stopMiniPlayerIfIdle() {
        MusicService musicService2 = this.musicService;
        if (musicService2 != null) {
            if (MusicPlayerListener.State.Playing == musicService2.playbackState || MusicPlayerListener.State.Preparing == this.musicService.playbackState || MusicPlayerListener.State.Paused == this.musicService.playbackState) {
                this.preferences.putInt("MiniMusicPlayerFragment", 2);
            } else {
                this.preferences.putInt("MiniMusicPlayerFragment", 0);
                this.musicService.setNotificationEnabled(false);
            }
        }
    }

    protected int getLayoutId() {
        return R.layout.music_player;
    }

    /**
     * Twice the album_art_icon_size dimension, because the left shift by one doubles it. For
     * example, 96 px gives a 192 px square decode target.
     */
    protected int getAlbumArtSize() {
        return getResources().getDimensionPixelSize(R.dimen.album_art_icon_size) << 1;
    }

    /**
     * Besides returning the service's current item, this also overwrites lastPlayNowItem, or sets
     * it to null when no service is bound. Calling it therefore changes what updateSongInfo treats
     * as already shown.
     */
    public PlayNowDescriptionItem getCurrentPlayNowItem() {
        MusicService musicService2 = this.musicService;
        this.lastPlayNowItem = musicService2 != null ? musicService2.currentItem : null;
        return this.lastPlayNowItem;
    }

    /**
     * Has three outcomes. It returns early with no service or provider. With no current item, it
     * clears the views and may show the saved texts. With a new current item, it shows that song's
     * texts and starts loading its art. The same item as last time leaves everything untouched.
     */
    protected void updateSongInfo() {
        SongDescriptionItem songDescriptionItem;
        MusicService musicService2 = this.musicService;
        if (musicService2 == null || this.playerProvider == null) {
            return;
        }
        PlayNowDescriptionItem currentItem = musicService2.currentItem;
        // With no current item, every view is cleared and the seek bar reset to 0 of 0. If the
        // play-now database still holds entries, the saved texts from the last session are put
        // back.
        if (currentItem == null) {
            TextView textView = this.songTitleView;
            if (textView != null) {
                textView.setText(null);
            }
            TextView textView2 = this.artistTitleView;
            if (textView2 != null) {
                textView2.setText(null);
            }
            TextView textView3 = this.albumNameView;
            if (textView3 != null) {
                textView3.setText(null);
            }
            TextView textView4 = this.currentTimeView;
            if (textView4 != null) {
                textView4.setText(null);
            }
            TextView textView5 = this.durationView;
            if (textView5 != null) {
                textView5.setText(null);
            }
            SeekBar seekBar2 = this.seekBar;
            if (seekBar2 != null) {
                seekBar2.setProgress(0);
                this.seekBar.setMax(0);
            }
            // The provider is asked for the database on each call. A non-empty play-now list means
            // a session can be resumed, so the last known texts are shown instead of blanks.
            if (!this.playerProvider.get().isEmpty()) {
                TextView textView6 = this.songTitleView;
                if (textView6 != null) {
                    textView6.setText(this.savedSongTitle);
                }
                TextView textView7 = this.artistTitleView;
                if (textView7 != null) {
                    textView7.setText(this.savedArtistTitle);
                }
                TextView textView8 = this.albumNameView;
                if (textView8 != null) {
                    textView8.setText(this.savedAlbumTitle);
                }
                TextView textView9 = this.currentTimeView;
                if (textView9 != null) {
                    textView9.setText(this.savedPosition);
                }
                TextView textView10 = this.durationView;
                if (textView10 != null) {
                    textView10.setText(this.savedDuration);
                }
                showPlaceholderArt();
                SeekBar seekBar3 = this.seekBar;
                if (seekBar3 != null) {
                    seekBar3.setProgress(0);
                    this.seekBar.setMax(0);
                }
            } else {
                showPlaceholderArt();
            }
        } else if (currentItem != this.lastPlayNowItem) {
            showPlaceholderArt();
            this.lastPlayNowItem = currentItem;
            PlayNowDescriptionItem playNowDescriptionItem = this.lastPlayNowItem;
            if (playNowDescriptionItem != null && (songDescriptionItem = playNowDescriptionItem.getSongDescriptionItem()) != null) {
                // The artist field is written only when an author exists. Otherwise the artist
                // text is cleared.
                if (songDescriptionItem.getAuthor() != null) {
                    if (this.songTitleView != null) {
                        this.savedSongTitle = songDescriptionItem.getDisplayedTitle();
                        this.songTitleView.setText(this.savedSongTitle);
                    }
                    if (this.artistTitleView != null) {
                        this.savedArtistTitle = songDescriptionItem.getAuthor();
                        this.artistTitleView.setText(this.savedArtistTitle);
                    }
                } else {
                    TextView textView11 = this.songTitleView;
                    if (textView11 != null) {
                        this.savedSongTitle = songDescriptionItem.getDisplayedTitle();
                        textView11.setText(this.savedSongTitle);
                    }
                    if (this.artistTitleView != null) {
                        this.savedArtistTitle = "";
                        this.artistTitleView.setText(this.savedArtistTitle);
                    }
                }
                if (this.albumNameView != null) {
                    // The saved album title follows the song even when it is null, and
                    // onDestroyView later persists whatever the view then shows.
                    this.savedAlbumTitle = songDescriptionItem.getCollectionName();
                    this.albumNameView.setText(this.savedAlbumTitle);
                }
                // The art is validated through a separate item that carries only the art path. Its
                // file name and content token are both the path's hash code as text, for example a
                // hash of -12345 gives "-12345", so the check is identified by the art path rather
                // than by the song file.
                SongDescriptionItem songDescriptionItem2 = new SongDescriptionItem();
                String albumArtPath = songDescriptionItem.getAlbumArtPath(this.mApiConfigManager);
                songDescriptionItem2.setFileName(String.valueOf(albumArtPath.hashCode()));
                songDescriptionItem2.setContentToken(songDescriptionItem2.getFileName());
                songDescriptionItem2.setAlbumArtPath(albumArtPath);
                songDescriptionItem2.setMediaImageFactory(songDescriptionItem.getMediaImageFactory());
                // A bundle made like the one onValidationFailed would create for this song.
                // Cancelling with it stops an earlier fallback download for the same art, so a
                // stale result cannot arrive after the new check.
                Bundle createAlbumArtBundle = this.bundleFactory.createAlbumArtBundle(songDescriptionItem, albumArtPath);
                AdHocDownloader adHocDownloader2 = this.adHocDownloader;
                if (adHocDownloader2 != null) {
                    adHocDownloader2.cancelByBundle(createAlbumArtBundle, this.downloadCallback);
                }
                // A new validator is made for each new song, and the earlier one is just dropped.
                // The fragment receives the result through onValidationSucceeded or
                // onValidationFailed.
                this.thumbnailLoader = this.thumbnailRequestFactory.create(this, -1, this.localFileDao);
                // The tag comes back as obj in onValidationFailed and serves there as the download
                // URL.
                this.thumbnailLoader.setTag(albumArtPath);
                this.thumbnailLoader.validateItem(songDescriptionItem2, ThumbnailCacheManagerImpl.ValueLoadRequest.ValueType.IMAGE);
            }
        }
    }

    protected void showPlaceholderArt() {
        ImageView imageView = this.albumArtView;
        if (imageView != null) {
            imageView.setImageResource(R.drawable.asset_placeholder_song);
        }
    }

    /**
     * Decodes on the calling thread and only posts the final setImageBitmap to the UI thread. An
     * empty path or missing view does nothing. A null decode leaves the current image in place.
     * Any exception is logged and swallowed, so the placeholder stays.
     */
    protected void setAlbumArtFromPath(final ImageView imageView, String localPath, Uri uri) {
        try {
            if (imageView != null && !TextUtils.isEmpty(localPath)) {
                int albumArtSize = getAlbumArtSize();
                this.albumArtBitmap = this.bitmapLoader.createPicture(getContext().getContentResolver(), localPath, uri, albumArtSize, albumArtSize, true);
                if (this.albumArtBitmap != null) {
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                imageView.setImageBitmap(MusicPlayerFragment.this.albumArtBitmap);
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            this.mLog.d("MusicPlayerFragment", "Error setImageToIcon: %s, e: %s", localPath, e);
        }
    }

    /**
     * Posted through the handler so callers on listener threads do not touch the view directly.
     * The null check runs when the post executes, which covers a view destroyed in between.
     */
    protected void setProgressVisibility(final int visibility) {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                ProgressBar progressBar = MusicPlayerFragment.this.progressBar;
                if (progressBar != null) {
                    progressBar.setVisibility(visibility);
                }
            }
        });
    }

    @Override
    public void onValidationSucceeded(int i, DescriptionItem descriptionItem, Object obj) {
        setAlbumArtFromPath(this.albumArtView, descriptionItem.getLocalFilePath(), descriptionItem.getUri());
        this.thumbnailLoader = null;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        if (bundle != null && bundle.containsKey("dialog_title")) {
            this.dialogTitle = (String) bundle.get("dialog_title");
            bundle.remove("dialog_title");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (4 == requestCode || 5 == requestCode && -1 == resultCode) {
            if (intent != null) {
                SongGroupsDescriptionItem songGroupsDescriptionItem = new SongGroupsDescriptionItem("PLAYLISTS");
                songGroupsDescriptionItem.setCollectionName(intent.getStringExtra("playlist_name"));
                if (intent.hasExtra("repos_path")) {
                    songGroupsDescriptionItem.setReposPath(intent.getStringArrayListExtra("repos_path"));
                }
                if (intent.hasExtra("collection_name")) {
                    // When present, "collection_name" overrides the name set from "playlist_name"
                    // above.
                    songGroupsDescriptionItem.setCollectionName(intent.getStringExtra("collection_name"));
                }
                if (intent.hasExtra("group_number")) {
                    songGroupsDescriptionItem.setGroupUID(intent.getStringExtra("group_number"));
                }
                SongDescriptionItem songDescriptionItem = this.currentSongItem;
                if (songDescriptionItem != null && songDescriptionItem != null) {
                    AlbumActionLauncher launcher = this.dialogFactory.createAlbumActionLauncher(getActivity());
                    SongDescriptionItem songDescriptionItem2 = this.currentSongItem;
                    launcher.launchWithDescription(null, songDescriptionItem2, songGroupsDescriptionItem, 50, this);
                }
            }
        }
    }

    @Override
    public void onAppConnectionStatusChanged(CastControllerListener.AppStatus appStatus) {
        if (CastControllerListener.AppStatus.APP_DISCONNECTED == appStatus) {
            setProgressVisibility(View.GONE);
            updateSeekBarEnabled();
        } else if (CastControllerListener.AppStatus.APP_CONNECTED == appStatus) {
            updateSeekBarEnabled();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            this.isShared = !TextUtils.isEmpty(getArguments().getString("share_uid"));
        }
        this.savedPosition = this.preferences.getString("music_player_saved_current_position");
        this.savedDuration = this.preferences.getString("music_player_saved_duration");
        this.savedSongTitle = this.preferences.getString("music_player_song_title");
        this.savedArtistTitle = this.preferences.getString("music_player_artist_title");
        this.savedAlbumTitle = this.preferences.getString("music_player_album_title");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container == null) {
            return null;
        }
        this.lastPlayNowItem = null;
        View view = inflater.inflate(getLayoutId(), null);
        this.albumArtView = (ImageView) view.findViewById(R.id.album_art_image);
        showPlaceholderArt();
        Typeface loadTypeface = this.typefaceProvider.loadTypeface(this.sessionInfo.getFontName());
        this.currentTimeView = (TextView) view.findViewById(R.id.current_time_position);
        this.durationView = (TextView) view.findViewById(R.id.duration);
        this.songTitleView = (TextView) view.findViewById(R.id.song_title);
        this.artistTitleView = (TextView) view.findViewById(R.id.artist_title);
        this.albumNameView = (TextView) view.findViewById(R.id.album_name);
        this.progressBar = (ProgressBar) view.findViewById(R.id.progress_bar_music);
        TextView textView = this.currentTimeView;
        if (textView != null) {
            textView.setTypeface(loadTypeface);
        }
        TextView textView2 = this.durationView;
        if (textView2 != null) {
            textView2.setTypeface(loadTypeface);
        }
        // Unlike the time and album views, the title and artist views are used without a null
        // check, so any layout returned by getLayoutId must contain song_title and artist_title.
        this.songTitleView.setTypeface(loadTypeface);
        this.songTitleView.setText(this.savedSongTitle);
        this.artistTitleView.setText(this.savedArtistTitle);
        TextView textView3 = this.albumNameView;
        if (textView3 != null) {
            textView3.setTypeface(loadTypeface);
            this.albumNameView.setText(this.savedAlbumTitle);
        }
        this.seekBar = (SeekBar) view.findViewById(R.id.seek_bar);
        SeekBar seekBar2 = this.seekBar;
        if (seekBar2 != null) {
            // The seek bar registers this fragment, so onProgressChanged keeps the time label
            // current and onStopTrackingTouch issues the seek.
            seekBar2.setSplitTrack(false);
            this.seekBar.setOnSeekBarChangeListener(this);
        }
        MusicControlsView musicControlsView2 = (MusicControlsView) view.findViewById(R.id.music_controls);
        this.musicControlsView = musicControlsView2;
        this.musicControlsView.setCastController(this.castController);
        // Full-player mode unless this instance is the MiniMusicPlayerFragment subclass.
        this.musicControlsView.setFullPlayerMode(!(this instanceof MiniMusicPlayerFragment));
        // In a shared view, the first four controls are disabled and the fifth stays enabled.
        // Otherwise all five are enabled.
        this.musicControlsView.setControlsEnabled(true ^ this.isShared, true ^ this.isShared, true ^ this.isShared, true ^ this.isShared, true);
        updateSeekBarEnabled();
        this.musicControlsView.refresh();
        View findViewById = view.findViewById(R.id.view_switcher);
        if (findViewById != null) {
            findViewById.setOnClickListener(this);
        }
        View findViewById2 = view.findViewById(R.id.song_text_block);
        if (findViewById2 != null) {
            findViewById2.setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onDestroy() {
        PlayNowDescriptionItem playNowDescriptionItem = this.lastPlayNowItem;
        if (playNowDescriptionItem != null) {
            SongDescriptionItem songDescriptionItem = playNowDescriptionItem.getSongDescriptionItem();
            if (songDescriptionItem != null) {
                Bundle createAlbumArtBundle = this.bundleFactory.createAlbumArtBundle(songDescriptionItem, songDescriptionItem.getAlbumArtPath(this.mApiConfigManager));
                AdHocDownloader adHocDownloader2 = this.adHocDownloader;
                if (adHocDownloader2 != null) {
                    adHocDownloader2.cancelByBundle(createAlbumArtBundle, this.downloadCallback);
                }
            }
        }
        PermissionController permissionController2 = this.permissionController;
        if (permissionController2 != null) {
            permissionController2.clearContext();
            this.permissionController = null;
        }
        this.progressDialogManager.clearDelayedDialog(false);
        MusicService musicService2 = this.musicService;
        if (musicService2 != null) {
            musicService2.removeMusicPlayerListener(this);
        }
        ImageView imageView = this.albumArtView;
        if (imageView != null) {
            imageView.setImageBitmap(null);
        }
        this.albumArtBitmap = null;
        stopMiniPlayerIfIdle();
        Activity activity = getActivity();
        // Unbinding is attempted even before the service has connected. Any exception from
        // unbindService is swallowed.
        if (activity != null) {
            try {
                activity.getApplicationContext().unbindService(this.serviceConnection);
            } catch (Exception unused) {
            }
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        TextView textView = this.currentTimeView;
        if (textView != null) {
            this.savedPosition = textView.getText().toString();
        }
        TextView textView2 = this.durationView;
        if (textView2 != null) {
            this.savedDuration = textView2.getText().toString();
        }
        TextView textView3 = this.songTitleView;
        if (textView3 != null) {
            this.savedSongTitle = textView3.getText().toString();
        }
        TextView textView4 = this.artistTitleView;
        if (textView4 != null) {
            this.savedArtistTitle = textView4.getText().toString();
        }
        TextView textView5 = this.albumNameView;
        if (textView5 != null) {
            this.savedAlbumTitle = textView5.getText().toString();
        }
        this.preferences.putStringAndApply("music_player_saved_current_position", this.savedPosition);
        this.preferences.putStringAndApply("music_player_saved_duration", this.savedDuration);
        this.preferences.putStringAndApply("music_player_song_title", this.savedSongTitle);
        this.preferences.putStringAndApply("music_player_artist_title", this.savedArtistTitle);
        this.preferences.putStringAndApply("music_player_album_title", this.savedAlbumTitle);
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int itemId = item.getItemId();
        // The mini player and a player with no loaded item leave the selection unhandled.
        if (this.lastPlayNowItem == null || this instanceof MiniMusicPlayerFragment) {
            return false;
        }
        this.currentSongItem = this.lastPlayNowItem.getSongDescriptionItem();
        // A play-now item without song details consumes the selection and does nothing.
        if (this.currentSongItem == null) {
            return true;
        }
        // Created on first use with the current activity. onDestroy clears its context and drops
        // it.
        if (this.permissionController == null) {
            this.permissionController = new PermissionController(getActivity(), this.mLog);
        }
        // true when the selected action may run on the current song
        boolean actionAllowed = false;
        // The menu id is mapped to a permission action, and its result is one of three:
        // NOT_PERMITTED blocks the action, NOT_TRANSCODED starts a transcode, and any other result
        // allows it.
        PermissionController.PermissionType itemPermission = this.permissionController.getItemPermission(PermissionActionMapper.toPermissionAction(itemId), this.currentSongItem);
        if (PermissionController.PermissionType.NOT_PERMITTED != itemPermission) {
            if (PermissionController.PermissionType.NOT_TRANSCODED != itemPermission) {
                actionAllowed = true;
            } else {
                SongDescriptionItem songDescriptionItem = this.currentSongItem;
                // For a song that is not transcoded, only the transcode task runs. actionAllowed stays false,
                // so none of the actions below run for this selection.
                this.transcodeHelper.create(getActivity(), songDescriptionItem, itemId).canStart(this.itemBuilderProvider.get().createItemBundle(songDescriptionItem, songDescriptionItem.getFileType(), 1, false), this);
            }
        }
        if (actionAllowed) {
            app.bundle.BundleBuilder itemBuilder = this.itemBuilderProvider.get();
            if (itemId == R.id.context_share || itemId == R.id.context_copy_share_link) {
                final boolean copyLink = itemId == R.id.context_copy_share_link;
                this.copyrightWarningHelper.showCopyrightWarningIfNeeded(getActivity(), new UpgradeCallback() {
                    @Override
                    public void onUpgradeAction() {
                        MusicPlayerFragment.addToPlaylist(MusicPlayerFragment.this, copyLink);
                    }
                });
            } else if (itemId == R.id.context_remove_from_play_now) {
                // Passes a list holding just the current play-now item to the service's
                // playNowList. This also updates lastPlayNowItem through getCurrentPlayNowItem.
                ArrayList<PlayNowDescriptionItem> arrayList = new ArrayList<>();
                arrayList.add(getCurrentPlayNowItem());
                this.musicService.playNowList(arrayList, new playnow.SelectionChangeListener(this));
            } else if (itemId == R.id.context_download) {
                // Records a download event for one song, then asks downloadHelper to load it.
                ArrayMap<String, String> downloadProperties = new ArrayMap<>();
                downloadProperties.put("Media Type", "Song");
                downloadProperties.put("Count", "1");
                this.analyticsTracker.trackEvent(R.string.event_media_download, downloadProperties);
                this.downloadHelper.loadItem(this.currentSongItem, false, false);
            } else if (itemId == R.id.context_info) {
                // These actions are kept in currentAction and report their end through isDone,
                // where the favorite and delete results are applied.
                Bundle infoBundle = itemBuilder.createItemBundle(this.currentSongItem, this.currentSongItem.getFileType(), 1, false);
                ItemDetailsPresenter itemDetailsPresenter = this.infoDialogFactory.create(getActivity());
                this.currentAction = itemDetailsPresenter;
                itemDetailsPresenter.canStart(infoBundle, this);
            } else if (itemId == R.id.context_add_to) {
                // Opens the song picker titled with the menu item's text. Its result returns
                // through onActivityResult.
                PickerSongsActivity.launchPicker(this.placeholder, getActivity(), item.getTitle().toString());
            } else if (itemId == R.id.context_favorite || itemId == R.id.context_unfavorite) {
                ArrayList<DescriptionItem> favoriteItems = new ArrayList<>();
                favoriteItems.add(this.currentSongItem);
                // The last two flags tell favorite from unfavorite. isDone then writes
                // favoriteAction.isFavorite() back onto the song shown.
                FavoriteAction favoriteAction = this.favoriteActionFactory.create(getActivity(), favoriteItems, itemId == R.id.context_favorite, this.descriptionHelper, this.settingsProvider, this.fileSystemHelper, this.mApiConfigManager);
                this.currentAction = favoriteAction;
                favoriteAction.canStart(this.itemBuilderProvider.get().createDismissBundle(false), this);
            } else if (itemId == R.id.context_delete) {
                // A one-song delete of type "SONG". When it finishes, isDone marks data dirty,
                // skips playback to the next track and may remove the song from the queue.
                Bundle deleteBundle = itemBuilder.createDeleteBundle(java.util.Collections.<DescriptionItem>singletonList(this.currentSongItem), "SONG", true);
                DeleteFileDialog deleteFileDialog = this.deleteDialogFactory.create(getActivity());
                this.currentAction = deleteFileDialog;
                deleteFileDialog.canStart(deleteBundle, this);
            } else if (itemId == R.id.context_make_private) {
                if (this.currentSongItem == null) {
                    this.mLog.d("MusicPlayerFragment", "performMakePrivate, mSongDescriptionItem is null!");
                } else {
                    ArrayList privateItems = new ArrayList();
                    privateItems.add(this.currentSongItem);
                    this.privateFolderManager.moveToPrivateFolder(privateItems, getActivity());
                }
            } else {
                // Any id not listed above goes to the superclass, and its answer is returned.
                return super.onOptionsItemSelected(item);
            }
        }
        // Also reached when permission was refused or a transcode started, so those selections
        // count as handled.
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        MusicService musicService2 = this.musicService;
        if (musicService2 != null) {
            musicService2.removeMusicPlayerListener(this);
            this.castController.removeAppListener(this);
            MusicControlsView musicControlsView2 = this.musicControlsView;
            if (musicControlsView2 != null) {
                musicControlsView2.setMusicService(null);
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar2, int progress, boolean fromUser) {
        TextView textView = this.currentTimeView;
        if (textView != null) {
            textView.setText(String.format("%s", this.timeFormatter.formatDuration(progress)));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        this.mLog.d("MusicPlayerFragment", "onResume");
        Activity activity = getActivity();
        if (this.musicService == null && activity != null) {
            Context applicationContext = activity.getApplicationContext();
            applicationContext.startService(new Intent(applicationContext, MusicService.class));
            applicationContext.bindService(new Intent(applicationContext, MusicService.class), this.serviceConnection, Context.BIND_AUTO_CREATE);
        }
        resetMusicServiceMode();
        MusicService musicService2 = this.musicService;
        if (musicService2 != null) {
            musicService2.addMusicPlayerListener(this);
            this.castController.addAppListener(this);
            MusicControlsView musicControlsView2 = this.musicControlsView;
            if (musicControlsView2 != null) {
                musicControlsView2.setMusicService(this.musicService);
            }
            updateProgressVisibility(this.musicService.getCastState());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (!TextUtils.isEmpty(this.dialogTitle)) {
            bundle.putString("dialog_title", this.dialogTitle);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        updateSongInfo();
        if (!TextUtils.isEmpty(this.dialogTitle)) {
            PickerSongsActivity.launchPicker(this.placeholder, getActivity(), this.dialogTitle);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar2) {
        this.isSeeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar2) {
        this.isSeeking = false;
        MusicService musicService2 = this.musicService;
        if (musicService2 != null) {
            musicService2.seek(seekBar2.getProgress());
        }
    }

    @Override
    public boolean accepts(transfer.BundleTask bundleTask) {
        return false;
    }

    @Override
    public boolean isDone(transfer.BundleTask bundleTask) {
        DescriptionItem songDescriptionItem;
        this.mLog.d("MusicPlayerFragment", "actionPerformed(%s)", bundleTask);
        if (bundleTask.getBundle() != null) {
            // Read on every completion, and used below to decide whether the delayed progress
            // dialog is cleared.
            this.delayDismissDialog = bundleTask.getBundle().getBoolean("delayed_dismiss_dialog");
        }
        if (bundleTask instanceof UpdatePlaylistsAlbumsAction) {
            this.preferences.putLong("data_change_type_album_timestamp", System.currentTimeMillis());
            return true;
        } else if (bundleTask instanceof FavoriteAction) {
            FavoriteAction favoriteAction = (FavoriteAction) bundleTask;
            PlayNowDescriptionItem playNowDescriptionItem = this.lastPlayNowItem;
            if (playNowDescriptionItem != null) {
                songDescriptionItem = playNowDescriptionItem.getSongDescriptionItem();
            } else {
                songDescriptionItem = null;
            }
            if (songDescriptionItem != null) {
                // Updates the favorite flag on the shown song object so the rebuilt menu offers
                // the opposite action.
                songDescriptionItem.setFavorite(favoriteAction.isFavorite());
            }
            if (getActivity() != null) {
                getActivity().supportInvalidateOptionsMenu();
            }
            if (this.delayDismissDialog) {
                this.progressDialogManager.clearDelayedDialog(true);
            }
            // The local database is marked dirty before the timestamp and sync request, so the
            // sync sees the favorite change.
            this.mediaStoreRefresher.markLocalDbDirty();
            this.preferences.putLong("data_change_type_favorite_timestamp", System.currentTimeMillis());
            this.mediaStoreRefresher.requestSync2(null);
            if (this.lastPlayNowItem != null && songDescriptionItem != null && getActivity() != null) {
                // After the task below succeeds, the fragment re-reports itself to an activity
                // that implements FragmentListener. Errors are reported as handled by returning
                // true.
                app.callback5.AbstractTaskCallback<Object> attachCallback = new app.callback5.AbstractTaskCallback<Object>() {
                    @Override
                    public void onSuccess(Object obj) {
                        FragmentActivity activity = MusicPlayerFragment.this.getActivity();
                        if (activity instanceof FragmentListener) {
                            ((FragmentListener) activity).onFragmentAttached(MusicPlayerFragment.this);
                        }
                    }

                    @Override
                    public boolean handleError(Exception exc) {
                        return true;
                    }
                };
                this.taskExecutor.create(attachCallback, 6).startWith(this.lastPlayNowItem, songDescriptionItem);
            }
            return true;
        } else if (!(bundleTask instanceof DeleteFileDialog)) {
            return false;
        } else {
            if (this.delayDismissDialog) {
                this.progressDialogManager.clearDelayedDialog(true);
            }
            this.mediaStoreRefresher.markLocalDbDirty();
            this.preferences.putLong("data_change_type_delete_timestamp", System.currentTimeMillis());
            Message obtain = Message.obtain();
            obtain.what = 240;
            obtain.obj = "music";
            // dispatchMessage handles the message at once on the current thread through the
            // handler, without queueing it.
            this.handlerProvider.getHandler().dispatchMessage(obtain);
            // The second argument is true for the full player and false for the mini player
            // subclass.
            this.musicService.skipToNext(null, true ^ (this instanceof MiniMusicPlayerFragment));
            if (getActivity() != null) {
                DeleteFileDialog deleteFileDialog = (DeleteFileDialog) bundleTask;
                ArrayList<Integer> songItemsHashcodes = deleteFileDialog.getSongItemsHashcodes();
                // Only when the delete dialog reports song hash codes does a task run on the
                // current play-now item. Its success sends those hash codes on to the service
                // through RemoveSongsCallback.
                if (!(songItemsHashcodes == null || songItemsHashcodes.isEmpty())) {
                    PlayNowTask create = this.taskExecutor.create(new RemoveSongsCallback(getActivity(), deleteFileDialog, this), 5);
                    ArrayList arrayList = new ArrayList();
                    arrayList.add(getCurrentPlayNowItem());
                    create.startWith(arrayList);
                }
            }
            return true;
        }
    }

    @Override
    public void onTaskUpdated(transfer.BundleTask bundleTask, int i) {
    }

    @Override
    public void onError(castsdk.CastError castError) {
    }

    @Override
    public void onTrackChanged(PlayNowDescriptionItem playNowDescriptionItem) {
    }

    /**
     * One instance holds the newest duration, its formatted text and the position. updateProgress
     * fills them on the callback thread, and run copies them into the views on the UI thread.
     */
    protected class ProgressUpdater implements Runnable {
        private int duration;
        private String durationText;
        private int position;

        @Override
        public void run() {
            SeekBar seekBar = MusicPlayerFragment.this.seekBar;
            if (seekBar != null) {
                // The maximum is set on every run so a new track's length applies before its
                // position.
                seekBar.setMax(this.duration);
            }
            MusicPlayerFragment musicPlayerFragment = MusicPlayerFragment.this;
            SeekBar seekBar2 = musicPlayerFragment.seekBar;
            if (seekBar2 != null && !musicPlayerFragment.isSeeking) {
                seekBar2.setProgress(this.position);
            }
            TextView textView = MusicPlayerFragment.this.durationView;
            // The duration text is compared first, so the view is rewritten only when the
            // formatted length changes, usually once per track.
            if (textView != null && !textView.getText().equals(this.durationText)) {
                MusicPlayerFragment.this.durationView.setText(this.durationText);
            }
        }

        /**
         * Formats the duration once per update, so run only compares strings.
         */
        public void updateProgress(int duration, int position) {
            this.duration = duration;
            this.durationText = String.format("%s", MusicPlayerFragment.this.timeFormatter.formatDuration(duration));
            this.position = position;
        }
    }

    /**
     * Runs after the play-now removal task succeeds. It forwards the delete dialog's song hash
     * codes to MusicService as a REMOVE_SONG_ITEMS start command, using the context captured when
     * the task was created.
     */
    static class RemoveSongsCallback extends app.callback5.AbstractTaskCallback {
        Context context;
        DeleteFileDialog deleteAction;
        MusicPlayerFragment fragment;

        RemoveSongsCallback(Context context, DeleteFileDialog deleteFileDialog, MusicPlayerFragment musicPlayerFragment) {
            this.context = context;
            this.deleteAction = deleteFileDialog;
            this.fragment = musicPlayerFragment;
        }

        @Override
        public void onSuccess(Object obj) {
            ArrayList<Integer> songItemsHashcodes = this.deleteAction.getSongItemsHashcodes();
            Intent intent = new Intent("com.bridato.syncdrive.android.ui.musicplayer.action.REMOVE_SONG_ITEMS");
            intent.setClass(this.context, MusicService.class);
            intent.putIntegerArrayListExtra("song_items_hashcodes", songItemsHashcodes);
            this.context.startService(intent);
        }
    }
}
