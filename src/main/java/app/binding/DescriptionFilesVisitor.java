/*
 * Routes a tapped description item to the screen or action that fits its type. It implements
 * DescriptionListener, so each show callback receives one kind of item and then starts an
 * activity, swaps a fragment in the launcher, starts the song service, or first runs an
 * asynchronous step. Pictures go through a LocalCacheValidator whose listener then builds the
 * picture intent. Movies outside the listed gallery and movie queries go through a thumbnail-cache
 * value request whose callback plays the file from local storage or from its link. Collection
 * items are stored in the GroupDescriptionItemManager under a built key that travels in the
 * intent, and the values from the setters are read when each intent is built, so they must be set
 * before the show call.
 */
package app.binding;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.bridato.syncdrive.android.model.gui.description.dto.AbstractDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.DocumentDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.FolderDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.GalleryAlbumsDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.GroupDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.MovieDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.NotSupportedDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.PictureAlbumsDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.PictureDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.RepositoryDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.SongDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.SongGroupsDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.VideoCollectionsDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.query.QueryDto;
import com.bridato.syncdrive.android.model.util.AuthenticationStorage;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.bridato.syncdrive.android.model.util.FileIntentFactory;
import com.bridato.syncdrive.android.ui.adapters.DescriptionListAdapter;
import com.bridato.syncdrive.android.ui.gui.activities.AbstractLauncherActivity;
import com.bridato.syncdrive.android.ui.gui.activities.BaseActivityUtils;
import com.bridato.syncdrive.android.ui.gui.activities.GridActivity;
import com.bridato.syncdrive.android.ui.gui.activities.ListActivity;
import com.bridato.syncdrive.android.ui.gui.widget.ZoomableImageView;
import com.bridato.syncdrive.android.ui.musicplayer.MusicService;
import com.minonia.android.features.appfeedback.AppFeedbackSender;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.ixvavio.repo.Path;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManager;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManagerImpl;
import com.minonia.syncdrive.android.image.util.FileContentMapper;
import com.minonia.syncdrive.android.image.util.ImageLoadListener;
import com.minonia.syncdrive.android.image.util.NetworkRequestListener;
import com.minonia.syncdrive.btcloud.R;
import app.description.GroupDescriptionItemManager;
import app.description2.DescriptionLoadListener;
import app.description2.DescriptionView;
import app.config4.ConfigManager;
import app.device.LocalFileDao;
import app.dv.repo.FeatureState;
import app.gallery.GalleryIntentFactory;
import app.mediastore.DownloadController;
import app.thumbnail2.ThumbnailItemView;
import app.toast.ToastHelper;
import cache.validation.DescriptionListener;
import cache.validation.LocalCacheValidator;
import cache.validation.LocalCacheValidatorFactory;
import javax.inject.Provider;
import uri.UriUtils;
import imaging.ImageManager;
import media.MediaImage;

import java.io.File;
import java.util.List;
import java.util.Objects;

/**
 *
 * Helper class to launch the correct activity or perform the
 * correct launch behavior depending on the DescriptionItem type.
 *
 */
@AutoFactory(allowSubclasses = true)
public class DescriptionFilesVisitor implements DescriptionListener {

    private static final String TAG = "DescriptionFilesVisitor";

    private final Logger log;

    /**
     * Holds collection descriptions under keys from buildKey and builds the key for the current
     * group; onDestroy sets it to null.
     */
    GroupDescriptionItemManager repository;

    /**
     * Serves the value-load requests for movies that do not open in the in-app viewer; onDestroy
     * sets it to null.
     */
    protected ThumbnailCacheManager thumbnailCache;

    private final LocalCacheValidatorFactory localCacheValidatorFactory;

    private final ConfigManager preferences;

    private final DateAndUrlConverter parameterEncoder;

    private final ToastHelper toaster;

    private final BaseActivityUtils layoutPreference;

    private final LocalFileDao imageLoader;

    private final AppFeedbackSender appFeedbackTracker;

    private final DescriptionView fragmentHost;

    /**
     * Group the tapped item belongs to; when it is set, its key goes into the song, picture and
     * movie intents, otherwise they get a null key.
     */
    protected GroupDescriptionItem group;

    protected String sourceType;

    /**
     * Position of the tapped item in its list, handed to the picture and movie intents together
     * with sourceType.
     */
    protected int itemPosition;

    /**
     * Starts as true; the picture and movie intents receive its negation, so they are told to skip
     * paging only after setPagingEnabled(false).
     */
    private boolean pagingEnabled = true;

    /**
     * Only the song intent receives this value; every other flow reads picker mode from the host's
     * extras through isPickerRequested.
     */
    protected boolean picker;

    /**
     * Taken from the host once, in the constructor; if the host has no activity at that moment,
     * this stays null.
     */
    protected Activity activity;

    /**
     * Validator of the picture check in progress; showPicture replaces it on each call and the
     * listener clears it after either outcome.
     */
    private LocalCacheValidator validator;

    private ImageManager imageDisplayer;

    /**
     * Passed unchanged to the song-group and gallery-album intents.
     */
    private final int viewType;

    /**
     * List the item came from; showMovie reads its query type when it is a DescriptionListAdapter,
     * and the picture and movie intents receive it.
     */
    private DescriptionLoadListener<? extends AbstractDescriptionItem> adapter;

    private final GalleryIntentFactory intentFactory;

    private final AuthenticationStorage accountInfo;

    private FileIntentFactory uriResolver;

    private FileContentMapper contentMapper;

    private FeatureState featureConfig;

    private UriUtils pathProvider;

    private DownloadController pathResolver;

    public DescriptionFilesVisitor(@Provided Logger logger,
                                   @Provided GroupDescriptionItemManager repository,
                                   @Provided ThumbnailCacheManager thumbnailCache,
                                   @Provided LocalCacheValidatorFactory localCacheValidatorFactory,
                                   @Provided ConfigManager preferences,
                                   @Provided DateAndUrlConverter parameterEncoder,
                                   @Provided ToastHelper toaster,
                                   @Provided BaseActivityUtils layoutPreference,
                                   @Provided AppFeedbackSender appFeedbackTracker,
                                   @Provided AuthenticationStorage accountInfo,
                                   @Provided FileIntentFactory uriResolver,
                                   @Provided ImageManager imageDisplayer,
                                   @Provided FileContentMapper contentMapper,
                                   @Provided FeatureState featureConfig,
                                   @Provided UriUtils pathProvider,
                                   @Provided DownloadController pathResolver,
                                   DescriptionView fragmentHost,
                                   int viewType,
                                   DescriptionLoadListener<? extends AbstractDescriptionItem> adapter,
                                   GalleryIntentFactory intentFactory,
                                   LocalFileDao imageLoader) {
        this.log = logger;
        this.repository = repository;
        this.thumbnailCache = thumbnailCache;
        this.localCacheValidatorFactory = localCacheValidatorFactory;
        this.preferences = preferences;
        this.parameterEncoder = parameterEncoder;
        this.toaster = toaster;
        this.layoutPreference = layoutPreference;
        this.imageLoader = imageLoader;
        this.appFeedbackTracker = appFeedbackTracker;
        this.fragmentHost = fragmentHost;
        // The activity is captured once here for most launches, while the for-result launches call
        // fragmentHost.getActivity() again at launch time.
        this.activity = fragmentHost.getActivity();
        this.imageDisplayer = imageDisplayer;
        this.viewType = viewType;
        this.adapter = adapter;
        this.intentFactory = intentFactory;
        this.accountInfo = accountInfo;
        this.uriResolver = uriResolver;
        this.contentMapper = contentMapper;
        this.featureConfig = featureConfig;
        this.pathProvider = pathProvider;
        this.pathResolver = pathResolver;
    }

    /**
     * A null extras bundle or an absent key counts as not a picker request; each launch reads this
     * afresh, so the host's extras, not the picker field, decide the request code and the picker
     * extra.
     */
    private boolean isPickerRequested() {
        Bundle b = fragmentHost.getExtras();
        return b != null && b.getBoolean("is_picker_for_get_content", false);
    }

    /**
     * Receives the outcome of the validator started in showPicture. Success opens the picture with
     * its local file path, and failure opens it with null, so the viewer gets no local file; in
     * both cases the picture is shown and the validator reference is released.
     */
    private LocalCacheValidator.ValidationListener validationListener =
            new LocalCacheValidator.ValidationListener() {
                @Override
                public void onValidationSucceeded(int sessionId,
                                                  DescriptionItem item, Object result) {
                    launchPicture(DescriptionFilesVisitor.this, (PictureDescriptionItem) item, item.getLocalFilePath());
                    validator = null;
                }

                @Override
                public void onValidationFailed(int sessionId,
                                               DescriptionItem item, Object result) {
                    launchPicture(DescriptionFilesVisitor.this, (PictureDescriptionItem) item, null);
                    validator = null;
                }
            };

    /**
     * Callback for the movie value request made by showMovie; the request carries the movie item
     * as its data, and both methods recover the movie from that data.
     */
    private ThumbnailCacheManager.ThumbnailCallback thumbnailListener =
            new ThumbnailCacheManager.ThumbnailCallback() {
                @Override
                public void onSuccess(ThumbnailCacheManager.ThumbnailRequest req,
                                       String resultLocalPath) {
                    // With no local path, or when the request data is not a movie, only a warning
                    // is logged and nothing plays.
                    if (resultLocalPath == null || !(((ThumbnailCacheManagerImpl.BaseRequest) req).getData() instanceof MovieDescriptionItem)) {
                        log.warn(TAG, "onLoadResponse, r.key:%s, value: %s", ((ThumbnailCacheManagerImpl.BaseRequest) req).cacheKey, resultLocalPath);
                        return;
                    }

                    MovieDescriptionItem movieItem = (MovieDescriptionItem) (((ThumbnailCacheManagerImpl.BaseRequest) req).getData());
                    // Resolves the returned path as a movie file; a null Path means it could not
                    // be resolved, so the movie is played from its link instead.
                    Path localPath = pathResolver.resolveFile(resultLocalPath, null, "MOVIE", false);

                    if (localPath != null) {
                        // play movie asset from local storage
                        Uri contentUri = resolveLocalUri(localPath, resultLocalPath);
                        startVideoPlayback(contentUri, movieItem.getTitle());
                        log.debug(TAG, "onLoadResponse, native, %s", String.valueOf(contentUri));
                    } else {
                        playVideoFromLink(movieItem);
                    }
                }

                @Override
                public void onError(ThumbnailCacheManager.ThumbnailRequest err, Throwable tg) {
                    // Only a failed value-load request for a movie falls back to link playback;
                    // every other error is only logged.
                    if (err instanceof ThumbnailCacheManagerImpl.ValueLoadRequest) {
                        if (((ThumbnailCacheManagerImpl.BaseRequest) err).getData() instanceof MovieDescriptionItem) {
                            // play movie item from link
                            playVideoFromLink((MovieDescriptionItem) (((ThumbnailCacheManagerImpl.BaseRequest) err).getData()));
                            return;
                        }
                    }
                    log.debug(TAG, "onLoadError, r.key: %s, r.tag: %s", ((ThumbnailCacheManagerImpl.BaseRequest) err).cacheKey, ((ThumbnailCacheManagerImpl.BaseRequest) err).getData());
                }

                private void playVideoFromLink(MovieDescriptionItem movieItem) {
                    if (preferences.isNetworkConnected()) {
                        return;
                    }

                    // The title falls back from getTitle to the file name and gets the extension
                    // appended when it has no dot: a file name "holiday" with extension "mp4"
                    // becomes "holiday.mp4", which is URL-encoded into the link's title parameter.
                    String videoTitle = movieItem.getTitle();
                    if (TextUtils.isEmpty(videoTitle)) {
                        videoTitle = movieItem.getFileName();
                    }
                    if (!TextUtils.isEmpty(videoTitle)) {
                        if (!videoTitle.contains(".")) {
                            videoTitle = videoTitle + "." + movieItem.getExtension();
                        }
                        String encodeTitle = parameterEncoder.encodeUrl(videoTitle);
                        movieItem.getLinkItem().getParameters().put("title", encodeTitle);
                    }

                    // The item's own token provider is preferred; only when it has none is the
                    // account's short-lived token used to build the link.
                    Provider<String> tokenProvider = movieItem.getMediaImageFactory()
                            .getTokenProvider();
                    String token = tokenProvider == null ? accountInfo.getShortLivedToken() : tokenProvider
                            .get();
                    String url = movieItem.getLinkItem().getOriginalResourceLink(token,
                            featureConfig.getFeatureCode());

                    // When no link URL can be built, the path of the item's URI is used instead.
                    if (url == null && movieItem.getUri() != null) {
                        url = movieItem.getUri().getPath();
                    }

                    Uri resourceUri = resolveUri(url, movieItem);
                    startVideoPlayback(resourceUri, videoTitle);

                    // After playback starts, a VIDEO value request in IGNORE mode is passed to the
                    // cache with this same callback; it has no movie attached, so its results
                    // reach only the logging branches.
                    ThumbnailCacheManagerImpl.ValueLoadRequest request = new ThumbnailCacheManagerImpl.ValueLoadRequest(movieItem.getItemUid(), ThumbnailCacheManagerImpl.ValueLoadRequest.ValueType.VIDEO, ThumbnailCacheManagerImpl.ValueLoadRequest.ValueRequestMode.IGNORE, null, movieItem.getSize(), this, imageLoader);
                    thumbnailCache.loadThumbnail(request);
                }

            };

    /**
     * Returns the parsed URI, except on Android 10 and later without legacy external storage.
     * There, a scheme-less absolute path such as "/sdcard/Movies/a.mp4" is replaced by the URI of
     * the movie's local file when pathResolver can resolve that file; otherwise the plain path URI
     * is kept.
     */
    protected Uri resolveUri(String uriStr, MovieDescriptionItem movieItem) {
        Uri uri;
        Objects.requireNonNull(pathProvider);
        uri = Uri.parse(uriStr);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy() && uri.getScheme() == null && uri.getPath() != null && uri.getPath().startsWith("/")) {
            Path file = pathResolver.resolveFile(movieItem.getLocalFilePath(), null, "MOVIE", false);
            if (file != null) {
                uri = file.getUri();
            }
        }
        return uri;
    }

    /**
     * Converts the item to a MediaImage for its cloud preview and loads the full image from the
     * network into the view; any exception from the conversion or the load is logged and not
     * rethrown.
     */
    public void showCloudPreview(Context context, DescriptionItem item, int rotation, int screenWidth, int screenHeight, ZoomableImageView imageView, NetworkRequestListener listener) {
        try {
            MediaImage cloudPreviewPhoto = item.toCloudPreviewPhoto(context, contentMapper);
            imageDisplayer.loadOriginalImageFromNetwork(context, rotation, screenWidth, cloudPreviewPhoto, screenHeight, imageView, listener);
        } catch (Exception e) {
            log.error(TAG, "The DescriptionItem could not be parsed to MediaImage.", e, new Object[0]);
        }
    }

    /**
     * Delegates straight to ImageManager.loadOriginalImage, which receives the local path and the
     * item URI together.
     */
    public void showImage(Context context, String localPath, Uri itemUri, int rotation, int screenWight, int screenHeight, ZoomableImageView imageView, ImageLoadListener imageLoadListener) {
        imageDisplayer.loadOriginalImage(context, localPath, itemUri, screenHeight, rotation, screenWight, imageView, imageLoadListener);
    }

    /**
     * Opens the URI in an external video player, using the configured video MIME type and putting
     * the title in both the standard and the plain "title" extras.
     */
    protected void startVideoPlayback(Uri resourceUri, String videoTitle) {
        PackageManager manager = activity.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(resourceUri, preferences.getVideoMimeType2());
        intent.putExtra("android.intent.extra.TITLE", videoTitle);
        intent.putExtra("title", videoTitle);
        intent.putExtra("treat-up-as-back", true);

        try {
            // Music is paused, the player started and the playback event recorded only when some
            // activity resolves the intent. When none does, or startActivity throws
            // ActivityNotFoundException, control falls through to the no-player toast.
            List<ResolveInfo> infos = manager.queryIntentActivities(intent, 0);
            if (!infos.isEmpty()) {
                // FLAG_GRANT_READ_URI_PERMISSION lets the player read a content URI it does not
                // own, such as the ones that resolveLocalUri returns.
                intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Intent pauseIntent = new Intent("com.bridato.syncdrive.android.ui.musicplayer.action.PAUSE");
                pauseIntent.setClass(activity, MusicService.class);
                activity.startService(pauseIntent);
                activity.startActivity(intent);
                appFeedbackTracker.setEmail("VIDEO_PLAYBACK");
                return;
            }
        } catch (ActivityNotFoundException e) {
            log.verbose(TAG, "ActivityNotFoundException: %s", e.getMessage());
        }
        // The toast goes through runOnUiThread because this method is also reached from the
        // thumbnail cache callbacks.
        activity.runOnUiThread(new Runnable() {
            @Override public void run() {
                toaster.makeToast(activity.getString(R.string.error_no_media_player), Toast.LENGTH_SHORT).show();
            }
        });

    }

    public void setGroup(GroupDescriptionItem group) {
        this.group = group;
    }

    public void setPicker(boolean picker) {
        this.picker = picker;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setItemPosition(int position) {
        this.itemPosition = position;
    }

    /** Off: the opened viewer gets no sort order and total count to page through the list. */
    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }

    @Override
    public void setSelectable(boolean selectable) {

    }

    @Override
    public void showVideoCollections(VideoCollectionsDescriptionItem description, ThumbnailItemView thumbnailItemView) {
        log.debug(TAG, "visit(VideoCollectionsDescriptionItem)");
        // Collection flows store the item under its built key and pass that key into the intent;
        // the request code of the result launch depends on picker mode.
        String key = repository.buildKey(description);
        repository.put(key, description);
        Intent intent = intentFactory.videoCollectionsIntent(activity, description, key);

        boolean isPicker = isPickerRequested();
        if (isPicker) {
            intent.putExtra("is_picker_for_get_content", true);
        }
        fragmentHost.getActivity().startActivityForResult(intent, requestCode(isPicker));
    }

    @Override
    public void showItem(DescriptionItem item, ThumbnailItemView thumbnailItemView) {
        // Generic items are only logged; no screen opens.
        log.debug(TAG, "visit(DescriptionItem)");
    }

    @Override
    public void showFolder(FolderDescriptionItem folder, ThumbnailItemView thumbnailItemView) {
        log.debug(TAG, "visit(FolderDescriptionItem)");
        // The parent path must be non-null. Mode 1 descends into the folder and mode 2 goes up one
        // level. For parent "/docs" and title "Work", mode 1 gives "/docs/Work/"; for parent
        // "/docs/Work", mode 2 gives "/docs/". For parent "/docs", mode 2 cuts to "", which
        // becomes "/".
        String path = folder.getParentPath();
        if (!path.endsWith(File.separator)) {
            path += File.separator;
        }
        if (1 == folder.getMode()) {
            path += folder.getTitle() + File.separator;
        } else if (2 == folder.getMode() && !File.separator.equals(path)) {
            // Trailing slashes are stripped first so that lastIndexOf finds the separator before
            // the last name, not the trailing one.
            while (path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            int lastIndexOfSlash = path.lastIndexOf('/');
            if (-1 != lastIndexOfSlash) {
                path = path.substring(0, lastIndexOfSlash);
            }
            if (path.isEmpty()) {
                path = "/";
            }
        }
        Bundle bundle = new Bundle();
        bundle.putString("adapter_type", "ALL");
        bundle.putInt("options_menu_res_id", R.menu.files_options_menu);
        String folderDisplayName = folder.getDisplayedTitle(
                activity.getString(R.string.handset_folder_prefix), preferences.getRepositoryNames());
        bundle.putString("name", folderDisplayName);

        String deviceName = resolveDeviceName(folder);

        // Only modes 1 and 2 put a myfiles_path; any other mode opens with the defaults above and
        // no path.
        switch (folder.getMode()) {
            case 1:
                bundle.putString("myfiles_path", path);
                break;
            case 2:
                // At the root, a folder whose title matches the all-files screen title opens the
                // repository list, with its own menu and title, instead of a file path.
                if (File.separator.equals(path)) {
                    if (folder.getTitle().equals(activity.getString(R.string.screen_title_all_files))) {
                        bundle.putString("adapter_type", "REPOSITORY");
                        bundle.putInt("options_menu_res_id", R.menu.repos_options_menu);
                        bundle.putString("name", activity.getString(R.string.screen_title_all_files));
                    } else {
                        bundle.putString("myfiles_path", path);
                    }

                } else {
                    bundle.putString("myfiles_path", path);
                    // Below the root, desktop folders are named after their device and all others
                    // keep their display name.
                    bundle.putString("name",
                            TextUtils.isEmpty(deviceName) ? folderDisplayName : deviceName);
                }
                break;
        }
        bundle.putString("item_type", "ALL");
        bundle.putString("repository", folder.getRepoName());
        // The opened listing is sorted by versionCreated, newest first.
        bundle.putString("field", "versionCreated");
        bundle.putString("direction", "desc");
        bundle.putString("collection_name", folder.getTitle());
        bundle.putString("displayName", deviceName);
        bundle.putString("deviceType", folder.getDeviceType());
        bundle.putBoolean("non_handset_root_folder", folder.notHandsetRootFolder());
        boolean isPicker = isPickerRequested();
        if (isPicker) {
            bundle.putBoolean("is_picker_for_get_content", true);
        }
        // Inside the launcher the listing replaces the current fragment. Elsewhere, a grid starts
        // on tablets and a list on phones, and it is started for a result only in picker mode.
        if (activity instanceof com.bridato.syncdrive.android.ui.gui.activities.AbstractLauncherActivity) {
            ((com.bridato.syncdrive.android.ui.gui.activities.AbstractLauncherActivity) activity).replaceFragment(bundle);
        } else {
            Intent i = new Intent(activity, layoutPreference.isTablet() ? GridActivity.class : ListActivity.class);
            i.putExtras(bundle);
            if (isPicker) {
                fragmentHost.getActivity().startActivityForResult(i, 49379);
            } else {
                activity.startActivity(i);
            }
        }
    }

    @Override
    public void showSong(SongDescriptionItem song, ThumbnailItemView thumbnailItemView, boolean playFromQuery) {
        try {
            // The song intent goes to a service, not an activity; it carries the group key, or
            // null without a group, and the picker field.
            String key = group != null ? repository.buildKey(group) : null;
            Intent intent = intentFactory.songIntent(activity, song, key, picker);

            activity.startService(intent);
        } catch (ActivityNotFoundException e) {
            // Unlike in startVideoPlayback, this toast is shown directly on the calling thread.
            toaster.makeToast(activity.getString(R.string.error_no_media_player), Toast.LENGTH_SHORT).show();
            log.verbose(TAG, "ActivityNotFoundException: %s", e.getMessage());
        }
    }

    @Override
    public void showDocument(DocumentDescriptionItem document, ThumbnailItemView thumbnailItemView) {
        log.debug(TAG, "visit(DocumentDescriptionItem)");
        // Documents open the same warning screen as unsupported items.
        Intent intent = intentFactory.warningIntent(activity);
        activity.startActivity(intent);
    }

    @Override
    public void showNotSupported(NotSupportedDescriptionItem notSupported, ThumbnailItemView thumbnailItemView) {
        log.debug(TAG, "visit(NotSupportedDescriptionItem)");
        Intent intent = intentFactory.warningIntent(activity);
        activity.startActivity(intent);
    }

    /**
     * Static, with the visitor passed in, so the validation listener can call it with
     * DescriptionFilesVisitor.this; item is the local file path, or null after a failed
     * validation.
     */
    static void launchPicture(DescriptionFilesVisitor descriptionFilesVisitor, PictureDescriptionItem picture, String item) {
        String key = descriptionFilesVisitor.group != null ? descriptionFilesVisitor.repository.buildKey(descriptionFilesVisitor.group) : null;
        Intent intent = descriptionFilesVisitor.intentFactory.pictureIntent(descriptionFilesVisitor.fragmentHost, descriptionFilesVisitor.adapter, picture, item, !descriptionFilesVisitor.pagingEnabled, descriptionFilesVisitor.itemPosition, descriptionFilesVisitor.sourceType, key);

        boolean isPicker = descriptionFilesVisitor.isPickerRequested();
        if (isPicker) {
            intent.putExtra("is_picker_for_get_content", true);
        }
        descriptionFilesVisitor.fragmentHost.getActivity().startActivityForResult(intent, descriptionFilesVisitor.requestCode(isPicker));
    }

    @Override
    public void showPicture(PictureDescriptionItem pictureItem, ThumbnailItemView thumbnailItemView) {
        log.debug(TAG, "visit(PictureDescriptionItem)");
        // A new validator is made for each tap and tagged with the tapped view; its result arrives
        // later in validationListener, which opens the picture.
        validator = localCacheValidatorFactory.create(validationListener, -1, imageLoader);
        validator.setTag(thumbnailItemView);
        validator.validate(pictureItem);
        // The event is recorded when validation starts, before the viewer has opened.
        appFeedbackTracker.setEmail("VIEW_PICTURE");
    }

    @Override
    public void showPictureAlbums(PictureAlbumsDescriptionItem item, ThumbnailItemView thumbnailItemView) {
        log.debug(TAG, "visit(PictureAlbumsDescriptionItem)");
        String key = repository.buildKey(item);
        repository.put(key, item);
        Intent intent = intentFactory.pictureAlbumsIntent(activity, item, key);
        boolean isPicker = isPickerRequested();
        if (isPicker) {
            intent.putExtra("is_picker_for_get_content", true);
        }
        fragmentHost.getActivity().startActivityForResult(intent, requestCode(isPicker));

    }

    @Override
    public void showMovie(MovieDescriptionItem movieItem, ThumbnailItemView thumbnailItemView) {

        // The query type comes only from a DescriptionListAdapter; for any other adapter, null is
        // passed to createQuery.
        String listType = adapter instanceof DescriptionListAdapter ? ((DescriptionListAdapter) adapter).getQueryType() : null;
        QueryDto query = fragmentHost.createQuery(listType);

        // Movies inside these movie, gallery, story and all-items queries open in the in-app
        // viewer with the list's paging data; a null query or any other type takes the thumbnail
        // cache path below.
        if (query != null && ("MOVIE".equals(query.getTypeOfItem())
                || "MOVIES_WITH_SPECIFIC_COLLECTION".equals(query.getTypeOfItem())
                || "VIDEO_FAVORITES".equals(query.getTypeOfItem())
                || "GALLERY".equals(query.getTypeOfItem())
                || "GALLERY_WITH_SPECIFIC_ALBUM".equals(query.getTypeOfItem())
                || "GALLERY_FAVORITES".equals(query.getTypeOfItem())
                || "TYPE_STORY_WITH_SPECIFIC_SCENES".equals(query.getTypeOfItem())
                || "TYPE_STORY_WITH_SPECIFIC_SAVED_STORIES".equals(query.getTypeOfItem())
                || "GALLERY_FLASHBACKS".equals(query.getTypeOfItem())
                || "ALL".equals(query.getTypeOfItem())
                || "GALLERY_FAMILY_SHARE".equals(query.getTypeOfItem())
                || "GALLERY_MAP".equals(query.getTypeOfItem()))) {
            String key = group != null ? repository.buildKey(group) : null;
            Intent intent = intentFactory.movieIntent(fragmentHost, adapter, movieItem, !pagingEnabled, itemPosition, null, sourceType, key);
            boolean isPicker = isPickerRequested();
            if (isPicker) {
                intent.putExtra("is_picker_for_get_content", true);
            }
            fragmentHost.getActivity().startActivityForResult(intent, requestCode(isPicker));
        } else {
            // A VIDEO value request in GET mode is sent with thumbnailListener as its callback,
            // which later plays the movie locally or from its link.
            ThumbnailCacheManagerImpl.BaseRequest request = new ThumbnailCacheManagerImpl.ValueLoadRequest(movieItem.getItemUid(), ThumbnailCacheManagerImpl.ValueLoadRequest.ValueType.VIDEO, ThumbnailCacheManagerImpl.ValueLoadRequest.ValueRequestMode.GET, null, movieItem.getSize(), thumbnailListener, imageLoader);
            // The movie is attached to the request so thumbnailListener can recognise it and
            // recover it in onSuccess and onError.
            request.setData(movieItem);
            thumbnailCache.loadThumbnail(request);
        }
    }

    @Override
    public void showSongGroups(SongGroupsDescriptionItem description, ThumbnailItemView thumbnailItemView,
            boolean playFromQuery) {
        log.debug(TAG, "visit(SongGroupsDescriptionItem)");
        String key = repository.buildKey(description);
        repository.put(key, description);
        // Song groups and gallery albums both receive the viewType given at construction.
        Intent intent = intentFactory.songGroupsIntent(description, activity, viewType, key);
        boolean isPicker = isPickerRequested();
        if (isPicker) {
            intent.putExtra("is_picker_for_get_content", true);
        }
        fragmentHost.getActivity().startActivityForResult(intent, requestCode(isPicker));
    }

    @Override
    public void showGalleryAlbums(GalleryAlbumsDescriptionItem galleryAlbums, ThumbnailItemView thumbnailItemView) {
        log.debug(TAG, "visit(GalleryAlbumsDescriptionItem)");
        String key = repository.buildKey(galleryAlbums);
        repository.put(key, galleryAlbums);
        Intent intent = intentFactory.galleryAlbumsIntent(activity, galleryAlbums, key, viewType);
        boolean isPicker = isPickerRequested();
        if (isPicker) {
            intent.putExtra("is_picker_for_get_content", true);
        }
        fragmentHost.getActivity().startActivityForResult(intent, requestCode(isPicker));
    }

    @Override
    public void showRepository(RepositoryDescriptionItem repositoryItem, ThumbnailItemView thumbnailItemView) {
        // load a repository
        Bundle repoB = new Bundle();
        repoB.putString("adapter_type", "ALL");
        // A repository always opens at its root path "/", named after its device when it is a
        // desktop and otherwise after the repository.
        repoB.putString("myfiles_path", "/");
        repoB.putInt("options_menu_res_id", R.menu.files_options_menu);
        boolean isPicker = isPickerRequested();
        if (isPicker) {
            repoB.putBoolean("is_picker_for_get_content", true);
        }
        String repoName = repositoryItem.getRepoName();
        String deviceName = resolveDeviceName(repositoryItem);

        repoB.putString("repository", repoName);
        repoB.putString("name", TextUtils.isEmpty(deviceName) ? repoName : deviceName);
        repoB.putString("displayName", deviceName);
        repoB.putString("deviceType", repositoryItem.getDeviceType());
        if (activity instanceof AbstractLauncherActivity) {
            ((AbstractLauncherActivity) activity).replaceFragment(repoB);
        } else {
            // Outside the launcher this starts for a result even when not in picker mode, using
            // request code 2 in that case.
            Intent repoIntent = new Intent(activity, layoutPreference.isTablet() ? GridActivity.class : ListActivity.class);
            repoIntent.putExtras(repoB);
            fragmentHost.getActivity().startActivityForResult(repoIntent, requestCode(isPicker));
        }
    }

    @Override
    public void onDestroy() {
        // Releases the thumbnail cache and the item manager when the host is destroyed.
        thumbnailCache = null;
        repository = null;
    }

    /**
     * Only items whose device type is DESKTOP yield a device display name; all others give null,
     * so callers fall back to their own names.
     */
    String resolveDeviceName(DescriptionItem repositoryItem) {
        return "DESKTOP".equals(repositoryItem.getDeviceType()) ? repositoryItem.getDeviceDisplayName() : null;
    }

    /**
     * On Android 10 and later without legacy storage, the resolved Path supplies its own URI; on
     * older or legacy setups, FileIntentFactory turns the file path into a URI.
     */
    protected Uri resolveLocalUri(Path file, String filePath) {
        Uri contentUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy()) {
            contentUri = file.getUri();
        } else {
            contentUri = uriResolver.getUriForPath(filePath);
        }
        return contentUri;
    }

    /**
     * Picker launches use request code 49379, the same literal that showFolder passes, and all
     * other result launches use 2.
     */
    private int requestCode(boolean isPicker) {
        return isPicker ? 49379 : 2;
    }
}
