/*
 * Shows a header with a collection's album art, its title and an item count, all taken from
 * fragment arguments read in onCreate. A URL art path is wrapped in a SongDescriptionItem and
 * checked against the local cache. On a hit the cached file is drawn; on a miss the URL is queued
 * for download unless the retry hash already holds it, and downloadCallback draws the result. Any
 * other path is drawn straight from disk. Tapping the art starts a task that adds the queried
 * collection to play-now, and that task is released on the next tap and in onDestroy. The injected
 * collaborators must be set before onCreate, because the art loading it starts uses them.
 */
package com.bridato.syncdrive.android.ui.gui.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import bitmap.PictureHelper;
import app.bundle.BundleBuilder;
import app.description2.DescriptionView;
import app.playnow.AddCollectionToPlayNowTask;
import app.playnow.AddCollectionToPlayNowTaskFactory;
import cache.validation.LocalCacheValidator;
import cache.validation.LocalCacheValidatorFactory;

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.SongDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto;
import com.bridato.syncdrive.android.model.transport.AdHocDownloader;
import com.minonia.mobilecomponents.android.clientsync.datalayer.conn.dto.SortInfoDto;
import com.minonia.mobilecomponents.android.ixvavio.repo.Path;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManagerImpl;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailRetryHash;
import com.minonia.syncdrive.btcloud.R;

import java.io.File;
import java.util.Objects;

public class AlbumArtHeaderFragment extends SyncBaseFragment implements View.OnClickListener, LocalCacheValidator.ValidationListener {
    /**
     * Art location from the album_art_path argument. Empty or null means no art is requested, a
     * value starting with "http" goes through the cache check, and anything else is read as a
     * local file.
     */
    private String albumArtPath;
    /**
     * Cache validator for the current URL request; both validation callbacks reset it to null
     * after they run.
     */
    protected LocalCacheValidator downloadTask;
    /**
     * Item type from the adapter_type argument. It picks the albums or tracks count text and also
     * becomes the list query's item type.
     */
    protected String adapterType;
    protected ListQueryDto listQuery;
    /**
     * Play-now task started by the last tap. It is released before a new one replaces it and again
     * in onDestroy, so at most one is held.
     */
    private AddCollectionToPlayNowTask optionsTask;
    AdHocDownloader adHocDownloader;
    AddCollectionToPlayNowTaskFactory optionsLauncher;
    private ImageView albumArtView;
    private TextView descriptionView;
    /**
     * Set each time downloadAlbumArt runs, whatever its outcome; it is only read by the debug log.
     */
    private boolean thumbnailRequested;
    private int numberOfElements;
    private TextView titleView;
    private String playlistName;
    BundleBuilder bundleFactory;
    LocalCacheValidatorFactory thumbnailRequester;
    PictureHelper bitmapUtil;
    ThumbnailRetryHash retryHash;
    /**
     * The same instance is passed to enqueueDownload after a cache miss and to cancelByBundle
     * before a new request.
     */
    private AdHocDownloader.DownloadCallback<Path> downloadCallback;
    private RecyclerView.AdapterDataObserver recyclerScrollListener;

    public AlbumArtHeaderFragment() {
        // Empty defaults keep the string checks in loadAlbumArt and updateCountLabel usable before
        // onCreate reads the arguments.
        this.adapterType = "";
        this.albumArtPath = "";
        this.downloadCallback = new AdHocDownloader.DownloadCallback<Path>() {
            @Override
            public boolean onFailure(final Exception ex, final Bundle bundle) {
                // A failed download is only logged, and the icon keeps whatever it showed before.
                AlbumArtHeaderFragment.this.mLog.d("AlbumArtHeaderFragment", "onError.called");
                return false;
            }

            @Override
            public void onResult(final Path path, final Bundle bundle) {
                // Draws the fetched art from the result bundle's "localPath" entry and the
                // downloaded Path's Uri; setAlbumArtToIcon posts the drawable to the UI thread.
                AlbumArtHeaderFragment.this.mLog.d("AlbumArtHeaderFragment", "onSuccess.called");
                AlbumArtHeaderFragment.this.setAlbumArtToIcon(AlbumArtHeaderFragment.this.albumArtView, bundle.getString("localPath"), path.getUri());
            }
        };
        this.recyclerScrollListener = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                AlbumArtHeaderFragment.this.logThumbnailState();
                Objects.requireNonNull(AlbumArtHeaderFragment.this);
                throw null;
            }
        };
    }

    /**
     * Requests art for one item: an http: or https: URL starts a local-cache check whose callbacks
     * draw the cached file or queue a download, while any other string is drawn straight from disk
     * if the file exists. When a downloader is set, any pending download for the same bundle is
     * cancelled first, since both onCreate and onCreateView can reach here for one URL.
     */
    private void downloadAlbumArt(final DescriptionItem descriptionItem, final String s) {
        final Bundle albumArtBundle = this.bundleFactory.createAlbumArtBundle(descriptionItem, s);
        if (this.adHocDownloader != null) {
            this.adHocDownloader.cancelByBundle(albumArtBundle, this.downloadCallback);
        }
        // The URL is set as the validator's tag, and onValidationFailed treats the object it
        // receives as that URL string; this fragment is the validator's listener.
        if (s.startsWith("http:") || s.startsWith("https:")) {
            (this.downloadTask = this.thumbnailRequester.create(this, -1, this.localFileDao)).setTag(s);
            this.downloadTask.validateItem(descriptionItem, ThumbnailCacheManagerImpl.ValueLoadRequest.ValueType.IMAGE);
            this.mLog.d("AlbumArtHeaderFragment", "doDownloadAlbumArt, after validate call");
        }
        else {
            try {
                // A string such as "httpx/a.jpg" passes the "http" test in loadAlbumArt but fails
                // the http:/https: test here, so it ends up in this file check. A missing file
                // draws nothing and logs nothing.
                if (new File(s).exists()) {
                    this.setAlbumArtToIcon(this.albumArtView, s, null);
                }
            }
            catch (Exception ex) {
                // Exceptions from the file check are logged with the path, and the icon stays
                // unchanged.
                this.mLog.e("AlbumArtHeaderFragment", "ERROR file not found: %s", new Object[] { s });
            }
        }
        this.thumbnailRequested = true;
    }

    /**
     * Uses the playlist name for the SONG_WITH_SPECIFIC_PLAYLIST type and the collection name for
     * every other type. It needs the listQuery that onCreate creates, and it does nothing until
     * onCreateView has found the title view.
     */
    private void updateTitle() {
        if (this.titleView != null) {
            if ("SONG_WITH_SPECIFIC_PLAYLIST".equals(this.listQuery.getTypeOfItem())) {
                this.titleView.setText(this.playlistName);
            }
            else {
                this.titleView.setText(this.listQuery.getCollectionName());
            }
        }
    }

    private void logThumbnailState() {
        this.getActivity();
        this.mLog.d("AlbumArtHeaderFragment", "mThumbnailAlreadyRequested: %b, mListAdapter: %s", this.thumbnailRequested, null);
    }

    /**
     * A URL is wrapped in a SongDescriptionItem whose file name and content token are both
     * String.valueOf(path.hashCode()), a decimal that can be negative, so one URL always yields
     * the same name and token. A non-URL path is drawn directly, and an empty or null path only
     * logs.
     */
    private void loadAlbumArt() {
        if (!TextUtils.isEmpty(this.albumArtPath)) {
            if (this.albumArtPath.startsWith("http")) {
                final SongDescriptionItem songDescriptionItem = new SongDescriptionItem();
                final String value = String.valueOf(this.albumArtPath.hashCode());
                songDescriptionItem.setFileName(value);
                songDescriptionItem.setContentToken(songDescriptionItem.getFileName());
                songDescriptionItem.setAlbumArtPath(this.albumArtPath);
                this.downloadAlbumArt(songDescriptionItem, this.albumArtPath);
            }
            else {
                this.setAlbumArtToIcon(this.albumArtView, this.albumArtPath, null);
            }
        }
        else {
            this.logThumbnailState();
        }
    }

    @SuppressLint({ "StringFormatMatches" })
    private void updateCountLabel(final int n) {
        if (this.descriptionView == null) {
            return;
        }
        if ("ALBUM_WITH_SPECIFIC_ARTIST".equals(this.adapterType)) {
            this.descriptionView.setText(String.format(this.getString(R.string.no_of_albums), new Object[] { String.valueOf(n) }));
        }
        else {
            this.descriptionView.setText(String.format(this.getString(R.string.no_of_tracks), new Object[] { String.valueOf(n) }));
        }
    }

    @Override
    public void onClick(final View view) {
        final FragmentActivity activity = this.getActivity();
        if (activity instanceof DescriptionView) {
            if (this.optionsTask != null) {
                this.optionsTask.releasePagingMechanism();
                this.optionsTask = null;
            }
            (this.optionsTask = this.optionsLauncher.createForQuery((DescriptionView)activity, this.listQuery, false)).startLoading(-1);
        }
    }

    @Override
    public void onCreate(final Bundle bundle) {
        // Runs before onCreateView, so the view fields are still null here and the label and title
        // steps do nothing until onCreateView repeats them. A URL art path still starts its cache
        // check here. The arguments bundle must be present.
        super.onCreate(bundle);
        (this.listQuery = new ListQueryDto()).setTypeOfItem("SONG");
        // Sorts by title and then name, both ascending. The "SONG" type set just above is replaced
        // by the adapter_type argument below.
        final SortInfoDto sorting = new SortInfoDto();
        sorting.setField("title,name");
        sorting.setSortType("asc,asc");
        this.listQuery.setSorting(sorting);
        final Bundle arguments = this.getArguments();
        this.numberOfElements = arguments.getInt("number_of_elements");
        this.albumArtPath = arguments.getString("album_art_path");
        this.adapterType = arguments.getString("adapter_type");
        this.listQuery.setTypeOfItem(this.adapterType);
        this.listQuery.setCollectionName(arguments.getString("collection_name"));
        this.listQuery.setArtistName(arguments.getString("artist_name"));
        this.playlistName = arguments.getString("playlist_name");
        this.updateCountLabel(this.numberOfElements);
        this.loadAlbumArt();
        this.updateTitle();
        // Runs only if the image view already exists. The placeholder is decoded at the icon size
        // and scaled to an exact square; with no activity attached, the plain resource is used
        // instead.
        if (this.albumArtView != null) {
            this.albumArtView.setOnClickListener(this);
            final FragmentActivity activity = this.getActivity();
            if (activity != null) {
                final int dimensionPixelSize = this.getResources().getDimensionPixelSize(R.dimen.album_art_icon_size);
                final Bitmap decodeResourceScaled = this.bitmapUtil.decodeResourceScaled(activity, R.drawable.asset_placeholder_song, dimensionPixelSize, dimensionPixelSize);
                if (decodeResourceScaled != null) {
                    this.albumArtView.setImageDrawable(new BitmapDrawable(this.getResources(), Bitmap.createScaledBitmap(decodeResourceScaled, dimensionPixelSize, dimensionPixelSize, true)));
                }
            }
            else {
                this.albumArtView.setImageResource(R.drawable.asset_placeholder_song);
            }
        }
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        final View inflate = layoutInflater.inflate(R.layout.album_art_header, null);
        this.albumArtView = (ImageView)inflate.findViewById(com.evdavio.smartshow.R.id.icon);
        this.albumArtView.setOnClickListener(this);
        this.titleView = (TextView)inflate.findViewById(com.evdavio.smartshow.R.id.title);
        this.updateTitle();
        this.descriptionView = (TextView)inflate.findViewById(R.id.description);
        this.updateCountLabel(this.numberOfElements);
        this.loadAlbumArt();
        return inflate;
    }

    @Override
    public void onDestroy() {
        if (this.optionsTask != null) {
            this.optionsTask.releasePagingMechanism();
            this.optionsTask = null;
        }
        super.onDestroy();
    }

    @Override
    public void onValidationFailed(final int n, final DescriptionItem descriptionItem, final Object o) {
        this.mLog.d("AlbumArtHeaderFragment", "onNoLocalCache, tag: %s", o);
        if (!this.retryHash.containsUrl((String)o, 400)) {
            final Bundle albumArtBundle = this.bundleFactory.createAlbumArtBundle(descriptionItem, (String)o);
            this.adHocDownloader.enqueueDownload(albumArtBundle, this.downloadCallback);
        }
        else {
            this.mLog.d("AlbumArtHeaderFragment", "bad url already, %s", o);
        }
        this.downloadTask = null;
    }

    @Override
    public void onValidationSucceeded(final int n, final DescriptionItem descriptionItem, final Object o) {
        this.mLog.d("AlbumArtHeaderFragment", "onContainsLocalCache.called");
        this.setAlbumArtToIcon(this.albumArtView, descriptionItem.getLocalFilePath(), null);
        this.downloadTask = null;
    }

    /**
     * Does nothing unless the view exists, an activity is attached and the path is non-empty. It
     * decodes through bitmapUtil with the ContentResolver, the path and the optional Uri at the
     * icon size, rescales to an exact square and posts the drawable to the UI thread. Any
     * exception is logged with the path and leaves the view unchanged.
     */
    protected void setAlbumArtToIcon(final ImageView imageView, final String s, final Uri uri) {
        try {
            final Activity activity = this.getActivity();
            if (imageView != null && activity != null && !TextUtils.isEmpty(s)) {
                final int dimensionPixelSize = this.getResources().getDimensionPixelSize(R.dimen.album_art_icon_size);
                final Bitmap picture = this.bitmapUtil.createPicture(this.getContext().getContentResolver(), s, uri, dimensionPixelSize, dimensionPixelSize, true);
                if (picture != null) {
                    final BitmapDrawable bitmapDrawable = new BitmapDrawable(this.getResources(), Bitmap.createScaledBitmap(picture, dimensionPixelSize, dimensionPixelSize, true));
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageDrawable(bitmapDrawable);
                        }
                    });
                }
            }
        }
        catch (Exception ex) {
            this.mLog.e("AlbumArtHeaderFragment", "Error setImageToIcon: %s", ex, new Object[] { s });
        }
    }
}
