/*
 * Creates a public share link for selected items and delivers it to the clipboard, a share
 * chooser, or both. share() stores the request in fields. It then either pages song-group
 * collections through AddCollectionToSelectionTask, which resumes through resumeShare, or adds the
 * items to the selection store directly. checkLocationAndShare may show a location warning first;
 * startLoadTask then reads the stored items on a ShareItemsLoadTask, and createShare sends them to
 * the share API. ShareCreateCallback calls onShareCreated or onShareError, which dismiss the one
 * shared progress dialog, emit analytics and copy, send or report the result.
 */
package app.share2;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.collection.ArrayMap;

import app.analytics.AnalyticsTracker;
import app.adapters.factory.PagingMechanismFactory;
import app.cleanup.ui.ClickRouter;
import app.config.PreferenceStore;
import app.config2.AppConfig;
import app.config4.ConfigManager;
import app.config4.FeatureManager;
import app.description2.DescriptionView;
import app.dialog.ShareErrorDialog;
import app.dv.repo.DvFileService;
import javax.inject.Provider;
import app.lazy.ModelHolder;
import app.di.placeholder.Placeholder;
import app.playnow.AddCollectionSelectionState;
import app.playnow.AddCollectionToSelectionTask;
import app.provider.feedback.QuaroZaApi;
import app.query2.QueryLogicHelper;
import app.toast.ToastHelper;
import app.user.Share;

import com.bridato.syncdrive.android.model.ModelException;
import com.bridato.syncdrive.android.model.datalayer.api.dv.user.req.QueryParameters;
import com.bridato.syncdrive.android.model.datalayer.api.dv.user.req.RepositoryInfo;
import com.bridato.syncdrive.android.model.datalayer.api.dv.user.req.dto.query.FileDetailQueryParameters;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.DocumentDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.FolderDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.GalleryAlbumsDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.MovieDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.PictureAlbumsDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.PictureDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.SongDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.SongGroupsDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.VideoCollectionsDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto;
import com.bridato.syncdrive.android.model.util.AsyncTask;
import com.bridato.syncdrive.android.model.util.SelectionHandler;
import com.bridato.syncdrive.android.ui.customViews.FontButtonView;
import com.bridato.syncdrive.android.ui.gui.activities.PhotoPrintShopActivity;
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import com.bridato.syncdrive.android.ui.util.EmptyItem;
import com.minonia.android.share.sdk.util.ShareUtil;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;
import com.minonia.mobilecomponents.android.ixvavio.repo.FileNode;
import com.minonia.mobilecomponents.android.ixvavio.repo.Path;
import com.minonia.syncdrive.btcloud.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also acts as the listener for the collection paging task; onLoadFailed and resumeShare are its
 * callbacks.
 */
public class ShareOptionsHelper implements AddCollectionToSelectionTask.SelectionTaskListener{
    private final PreferenceStore preferences;
    private final AppConfig taskRunner;
    final Logger logger;
    private final ModelHolder threadScheduler;
    private final SelectionHandler itemStore;
    private final DialogFactory dialogFactory;
    private final PagingMechanismFactory shareDataManager;
    private final AddCollectionSelectionState shareFactory;
    private final QueryLogicHelper clientApi;
    private final AnalyticsTracker analytics;
    private final DvFileService fileRepository;
    private final QuaroZaApi shareCreator;
    private final ConfigManager sessionProvider;
    private final Placeholder galleryPolicy;
    private final EmptyItem dialogHelper;
    private final ShareUtil shareUtil;
    private final ToastHelper toaster;
    private final ClipboardManager clipboard;
    private final Provider<FeatureManager> configProvider;
    private ApplicationLabelFormatter uiProvider;
    /**
     * Paging task started for song-group selections; a new share() cancels any previous one before
     * replacing it.
     */
    private AddCollectionToSelectionTask pendingShare;
    /**
     * Location warning dialog built in checkLocationAndShare and dismissed through
     * dismissShareDialog.
     */
    protected AlertDialog shareDialog;
    /**
     * One progress dialog is shared by all steps; showProgress dismisses the previous one before
     * creating a new one, and each completion path dismisses it.
     */
    private Dialog progressDialog;
    /**
     * Request state from the latest share() call, read later by ShareCreateCallback, resumeShare
     * and onShareCreated; a second share() made before the first completes overwrites it.
     */
    boolean copyLink;
    String sourceName;
    private boolean sendIntent;
    /**
     * True when the last share() call included any picture, picture album, movie or video
     * collection item; it forces the location warning even for non-gallery queries.
     */
    private boolean hasLocationItems;
    Activity activity;
    ListQueryDto query;
    /**
     * Current item loading task; startLoadTask cancels and replaces it.
     */
    ShareItemsLoadTask loadTask;

    /**
     * Only stores the injected collaborators; no work starts until share() is called.
     */
    public ShareOptionsHelper(Logger logger, ModelHolder threadScheduler,
                              SelectionHandler itemStore,
                              DialogFactory dialogFactory, ToastHelper toaster, PagingMechanismFactory shareDataManager,
                              AddCollectionSelectionState shareFactory, QueryLogicHelper clientApi,
                              PreferenceStore preferences, AnalyticsTracker analytics, DvFileService fileRepository,
                              ClipboardManager clipboard, Provider<FeatureManager> configProvider,
                              EmptyItem dialogHelper, Placeholder galleryPolicy,
                              QuaroZaApi shareCreator, AppConfig taskRunner, ShareUtil shareUtil,
                              ConfigManager sessionProvider,
                              ApplicationLabelFormatter uiProvider) {
        this.logger = logger;
        this.threadScheduler = threadScheduler;
        this.itemStore = itemStore;
        this.dialogFactory = dialogFactory;
        this.toaster = toaster;
        this.shareDataManager = shareDataManager;
        this.shareFactory = shareFactory;
        this.clientApi = clientApi;
        this.preferences = preferences;
        this.analytics = analytics;
        this.fileRepository = fileRepository;
        this.clipboard = clipboard;
        this.configProvider = configProvider;
        this.dialogHelper = dialogHelper;
        this.galleryPolicy = galleryPolicy;
        this.shareCreator = shareCreator;
        this.taskRunner = taskRunner;
        this.shareUtil = shareUtil;
        this.sessionProvider = sessionProvider;
        this.uiProvider = uiProvider;
    }

    /**
     * Emits one share-content analytics event. A zero size is skipped unless addEvenIfZeroCount is
     * set, and Source falls back to N/A when share() recorded no sourceName. The Content Type and
     * Items Shared keys carry a trailing space, so anything reading these events must match them
     * exactly.
     */
    private void sendContentEvent(String contentType, int size, boolean addEvenIfZeroCount) {

        // add the event if non zero
        if (size != 0 || addEvenIfZeroCount) {
            Map<String, String> sharetrackingEventMap = new HashMap<String, String>();
            sharetrackingEventMap.put("Content Type ", contentType);
            sharetrackingEventMap.put("Items Shared ", Integer.toString(size));
            if (sourceName != null) {
                sharetrackingEventMap.put("Source", sourceName);
            } else {
                sharetrackingEventMap.put("Source", "N/A");
            }
            sharetrackingEventMap.put("Target", "N/A");

            analytics.trackEvent(R.string.event_share_send_content, sharetrackingEventMap);
        }
    }

    /**
     * Paging failed: only the progress dialog is dismissed and no error is shown; nothing happens
     * if the view has no activity.
     */
    @Override
    public void onLoadFailed(DescriptionView descriptionView, Exception e) {
        Activity activity = descriptionView.getActivity();
        if (activity != null) {
            dialogFactory.postDismiss(activity, progressDialog);
        }
    }

    /**
     * Paging succeeded: the share continues with the request stored by share(). On this path
     * isStory is always false and no extra sources are passed. Nothing happens unless a link copy
     * or send was requested.
     */
    @Override
    public void resumeShare(DescriptionView descriptionView) {
        Activity activity = descriptionView.getActivity();
        if (activity != null && (sendIntent || copyLink)) {
            checkLocationAndShare(activity, copyLink, false, query, null);
        }
    }

    public void reportSharedItemsAsync(final boolean isStory, final List<DescriptionItem> items,
            final List<String> extraSources) {

        Runnable r = new Runnable() {
            @Override
            public void run() {
                reportSharedItems(isStory, items, extraSources);
            }
        };

        // A plain thread keeps the per-album file lookups in isPhotoFromRepoPath off the calling
        // thread; nothing waits for or reports the outcome.
        Thread thread = new Thread(r);
        thread.start();
    }

    /*
     * Report the items being shared to metrics
     */
    private void reportSharedItems(boolean isStory, List<DescriptionItem> items, List<String> extraSources) {

        // compute the number of each item type
        int albums = 0;
        // Reports counts per content type, then per-album photo and video counts, then story
        // events, and finally a Share Created timing increment.
        int photos = 0;
        int videos = 0;
        int songs = 0;
        int documents = 0;
        int files = 0;

        // Each item lands in exactly one bucket, checked in this order, and anything unmatched
        // counts as a generic file. For example, two pictures and one song give photos 2 and songs
        // 1, so only the Photos and Songs events are sent, because zero counts are skipped.
        for (DescriptionItem item : items) {
            if (item instanceof PictureDescriptionItem) {
                photos++;
            } else if (item instanceof MovieDescriptionItem) {
                videos++;
            } else if (item instanceof SongDescriptionItem) {
                songs++;
            } else if (item instanceof DocumentDescriptionItem) {
                documents++;
            } else if (item instanceof GalleryAlbumsDescriptionItem) {
                albums++;
            } else {// generic file
                files++;
            }
        }

        // don't report regular photos and videos if we're sharing a story
        if (!isStory) {
            // For stories, photo and video counts are reported further down under Stories:Photos
            // and Stories:Videos, even when zero.
            sendContentEvent("Photos", photos, false);
            sendContentEvent("Videos", videos, false);
        }
        sendContentEvent("Songs", songs, false);
        sendContentEvent("Documents", documents, false);
        sendContentEvent("Files", files, false);
        sendContentEvent("Albums", albums, false);

        // generate histogram of album contents
        if (albums != 0) {
            // Each album gets its own pair of events, sent even with zero counts; each repo path
            // in the album costs one file lookup.
            for (DescriptionItem item : items) {
                if (item instanceof GalleryAlbumsDescriptionItem) {
                    int photosInAlbum = 0;
                    int videosInAlbum = 0;
                    GalleryAlbumsDescriptionItem album = (GalleryAlbumsDescriptionItem) item;
                    for (String repoBranchPath : album.getReposPath()) {
                        boolean isPhoto = isPhotoFromRepoPath(repoBranchPath);
                        if (isPhoto) {
                            photosInAlbum += 1;
                        } else {
                            videosInAlbum += 1;
                        }
                    }
                    sendContentEvent("Album:Photos", photosInAlbum, true);
                    sendContentEvent("Album:Videos", videosInAlbum, true);
                }
            }
        }

        if (isStory) {
            sendContentEvent("Stories:Photos", photos, true);
            sendContentEvent("Stories:Videos", videos, true);

            if (extraSources != null) {
                // Each extra source gets a separate Stories event with an item count of one.
                for (String extraSource : extraSources) {
                    Map<String, String> sharetrackingEventMap = new HashMap<>();
                    sharetrackingEventMap.put("Content Type ", "Stories");
                    sharetrackingEventMap.put("Items Shared ", "1");
                    sharetrackingEventMap.put("Source", extraSource);
                    sharetrackingEventMap.put("Target", "N/A");
                    analytics.trackEvent(R.string.event_share_send_content, sharetrackingEventMap);
                }
            }
        }

        // Sent once per reported share, whatever the item counts.
        analytics.trackTiming("Share Created", 1L, "increment");
    }

    /**
     * Classifies a repo:/branch path by the file's MIME type. A path with no :/ after its first
     * character, a missing node or a lookup error counts as a video; an empty MIME type counts as
     * a photo. For example, music:/a/b.jpg splits into repo music and branch /a/b.jpg, keeping the
     * leading slash.
     */
    private boolean isPhotoFromRepoPath(String repoBranchPath) {
        boolean isPhoto = false;
        int pos = repoBranchPath.indexOf(":/");
        if (pos > 0) {
            String repo = repoBranchPath.substring(0, pos);
            String branch = repoBranchPath.substring(pos + 1);

            final RepositoryInfo repositoryInfo = new RepositoryInfo();
            repositoryInfo.setRepositoryName(repo);
            QueryParameters queryParameters = new FileDetailQueryParameters();
            queryParameters.getListOfBranches().add(new Path(branch));
            try {
                FileNode fileNode = fileRepository.getFileNode(repositoryInfo.getRepositoryName(),
                        queryParameters.getHeaderXTrans(), queryParameters.getListOfBranches());
                if (fileNode != null) {
                    String mimeType = fileNode.getMimeType();
                    if (TextUtils.isEmpty(mimeType)) {
                        isPhoto = true;
                    } else if (mimeType.startsWith("image/")) {
                        isPhoto = true;
                    }
                }
            } catch (ModelException me) {
                logger.error("ShareOptionsHelper", "isPhotoFromRepoPath(): unable to get file details", me);
            }
        }

        return isPhoto;
    }

    /**
     * Does nothing without an activity. The dialog is made non-cancelable, so back presses and
     * outside touches do not close it; it stays until a dismiss path runs.
     */
    void showProgress(Activity activity) {
        if (activity == null) {
            return;
        }
        dialogFactory.postDismiss(activity, progressDialog);
        progressDialog = dialogFactory.createCancelableProgressDialog(activity, false,
                null, new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                });
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        dialogFactory.postShow(activity, progressDialog);
    }

    /**
     * Creates a shared link to the selected items. When done, starts either an
     * activity to send the link or copies it into the clipboard.
     *
     * @param copyLink save the link to the clipboard
     * @param sendIntent send a share intent
     */
    public void share(final Activity activity, List<DescriptionItem> items, ListQueryDto query,final boolean copyLink, final boolean sendIntent,
                      final String sourceName, List<String> extraSources) {

        // The selection store's database is closed before anything else. The request values are
        // kept in fields because the later asynchronous steps read them from there.
        itemStore.closeDatabase();

        ShareOptionsHelper.this.sourceName = sourceName;
        ShareOptionsHelper.this.copyLink = copyLink;
        ShareOptionsHelper.this.sendIntent = sendIntent;
        ShareOptionsHelper.this.activity = activity;
        ShareOptionsHelper.this.query = query;

        // Check for location tagged items
        ShareOptionsHelper.this.hasLocationItems = false;
        if (items != null && !items.isEmpty()) {
            for (final DescriptionItem dItem : items) {
                if (dItem instanceof PictureDescriptionItem || dItem instanceof PictureAlbumsDescriptionItem
                        || dItem instanceof MovieDescriptionItem || dItem instanceof VideoCollectionsDescriptionItem) {
                    ShareOptionsHelper.this.hasLocationItems= true;
                    break;
                }
            }
        }

        if (items != null) {
            // Selections made only of song groups take the paging path: items are expanded
            // asynchronously, and the share resumes in resumeShare or stops in onLoadFailed.
            if (AddCollectionToSelectionTask.containsOnlySongGroups(items)) {
                // query must be non-null on this path. The title fills the create_share format
                // with a type label: ALL uses the files label, otherwise the first item's type
                // picks it, and an empty list or an unmatched type leaves title null.
                String songType = query.getTypeOfItem();
                String title = null;
                if (!items.isEmpty()) {
                    if ("ALL".equals(songType)) {
                        title = String.format(activity.getString(R.string.create_share), activity.getString(R.string.create_share_files));
                    } else {
                        DescriptionItem descriptionItem = items.get(0);
                        if (descriptionItem instanceof PictureDescriptionItem) {
                            title = String.format(activity.getString(R.string.create_share), activity.getString(R.string.create_share_photos));
                        } else if (descriptionItem instanceof PictureAlbumsDescriptionItem) {
                            title = String.format(activity.getString(R.string.create_share), activity.getString(R.string.create_share_photos));
                        } else if (descriptionItem instanceof MovieDescriptionItem) {
                            title = String.format(activity.getString(R.string.create_share), activity.getString(R.string.create_share_videos));
                        } else if (descriptionItem instanceof VideoCollectionsDescriptionItem) {
                            title = String.format(activity.getString(R.string.create_share), activity.getString(R.string.create_share_videos));
                        } else if (descriptionItem instanceof SongDescriptionItem) {
                            title = String.format(activity.getString(R.string.create_share), activity.getString(R.string.create_share_music));
                        } else if (descriptionItem instanceof SongGroupsDescriptionItem) {
                            SongGroupsDescriptionItem playlistItem = (SongGroupsDescriptionItem) descriptionItem;
                            if ("PLAYLISTS".equals(playlistItem.getTypeOfItem())) {
                                title = String.format(activity.getString(R.string.create_share), activity.getString(R.string.create_share_music));
                            } else {
                                title = String.format(activity.getString(R.string.create_share), activity.getString(R.string.create_share_music));
                            }
                        } else if (descriptionItem instanceof DocumentDescriptionItem) {
                            title = String.format(activity.getString(R.string.create_share), activity.getString(R.string.create_share_documents));
                        } else if (descriptionItem instanceof FolderDescriptionItem) {
                            title = String.format(activity.getString(R.string.create_share), activity.getString(R.string.create_share_folders));
                        }
                    }
                }
                DescriptionView descView = new ShareActivityContext(this, title, activity);
                // Only one paging task may run; any previous one is cancelled before the progress
                // dialog is shown and the new task starts.
                if (pendingShare != null) {
                    pendingShare.cancelPaging();
                    pendingShare = null;
                }
                showProgress(activity);
                pendingShare = new AddCollectionToSelectionTask(logger, threadScheduler, itemStore, shareDataManager, clientApi,
                        descView, items, shareFactory, this, true, query);
                ShareOptionsHelper.this.query = query;
                pendingShare.startPaging();
                // Returning skips the direct add and share below; the flow continues through the
                // listener callbacks.
                return;
            }

            // add the items to the shared list
            itemStore.addItems2(items);
        }

        // When items is null nothing is added, but the share still proceeds with whatever the
        // store holds. query must be non-null here, since its type decides the story flag.
        if (sendIntent || copyLink) {
            checkLocationAndShare(activity, copyLink, isStoryType(query.getTypeOfItem()), query, extraSources);
        }
    }

    /**
     * Analytics reporting runs in parallel with creation. The task runner's mode is set to the
     * public share expiry in seconds before the request, and the result arrives in
     * ShareCreateCallback.
     */
    void createShare(List<DescriptionItem> itemsToShare, boolean isStory, List<String> extraSources) {
        reportSharedItemsAsync(isStory, itemsToShare, extraSources);

        taskRunner.setMode(sessionProvider.getPublicShareExpirySecs());

        shareCreator.createPublicShareAsync(shareUtil.toShareItems(itemsToShare), new ShareCreateCallback(this), taskRunner);
    }

    /**
     * Starts an activity to send the shared link.
     */
    public void sendShareIntent(String url, final Activity activity, ListQueryDto query) {

        // Builds a plain-text send intent carrying the link and wraps it in a chooser titled
        // social_share_title.
        final Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, url);

        Intent shareIntent = Intent.createChooser(sendIntent, activity.getString(R.string.social_share_title));
        String packageName = activity.getPackageName();
        List<LabeledIntent> extraOptions = new ArrayList<>();

        // add print photo option
        if (configProvider.get().isPrintShopEnabled()) {
            // When print shop is enabled, activities that handle ACTION_SEND with this fixed URI
            // are queried. Only the app's PhotoPrintShopActivity, and only for a gallery query, is
            // added as a labeled multi-image option.
            Intent httpsintent = new Intent(Intent.ACTION_SEND);
            httpsintent.setData(Uri.parse("http://internal.share.example"));
            final PackageManager pm = activity.getPackageManager();
            List<ResolveInfo> infosHttps = pm.queryIntentActivities(httpsintent, 0);
            for (ResolveInfo resInfo : infosHttps) {
                String label = resInfo.activityInfo.name;
                if (label.equals(PhotoPrintShopActivity.class.getName()) && isGalleryQuery(query)) {
                    ShareOptionsHelper.this.query = query;
                    Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                    intent.setType("image/*");
                    // Setting both the package and an explicit component targets the matched
                    // activity directly.
                    intent.setPackage(resInfo.activityInfo.packageName);

                    intent.setComponent(new ComponentName(resInfo.activityInfo.packageName, resInfo.activityInfo.name));
                    // The LabeledIntent takes its label and icon resources from this app's
                    // package.
                    extraOptions.add(new LabeledIntent(intent, packageName, R.string.print_svc_print_pics, R.drawable.asset_sharesheet_print));
                }
            }
        }

        // EXTRA_INITIAL_INTENTS shows the extra options alongside the chooser's own targets; when
        // none are found, an empty array is passed.
        shareIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraOptions.toArray(new Parcelable[extraOptions.size()]));

        activity.startActivity(shareIntent);
    }

    /**
     * A null query is not a gallery query. Otherwise the query's type must be non-null, because a
     * string switch throws NullPointerException on null. Any type not listed, such as ALL, returns
     * false.
     */
    private boolean isGalleryQuery(ListQueryDto queryDto) {
        if (queryDto == null) {
            return false;
        }
        switch (queryDto.getTypeOfItem()) {
            case "PICTURE":
            case "MOVIE":
            case "PICTURE_SCREENSHOTS_ALBUM":
            case "GALLERY_WITH_SPECIFIC_ALBUM":
            case "GALLERY_ALBUMS":
            case "GALLERY_SCAN_PATH_ALBUMS":
            case "GALLERY_FAVORITES":
            case "GALLERY_FLASHBACKS":
            case "GALLERY_STORIES":
            case "TYPE_STORY_WITH_SPECIFIC_SCENES":
            case "GALLERY":
                return true;
        }
        return false;
    }

    /**
     * Starts the shared link creation. For gallery queries or location tagged
     * items a location warning dialog is shown first, unless the user chose
     * not to be reminded again.
     */
    void checkLocationAndShare(final Activity activity, final boolean copyLink, boolean isStory, ListQueryDto query, List<String> extraSources) {
        // The warning is skipped in two cases: the query is not a gallery type and no location
        // items were seen, or the user opted out. Skipping goes straight to startLoadTask with the
        // same arguments.
        final boolean dontShowWarning = preferences.getBoolean2("dont_warn_share_location");

        if ((!this.isGalleryQuery(query) && !this.hasLocationItems) || dontShowWarning) {
            this.startLoadTask(activity, copyLink, isStory, query, extraSources);
            return;
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.shareDialog);
        final LayoutInflater factory = activity.getLayoutInflater();
        final View layout = factory.inflate(R.layout.share_location_notify_dialog, null);

        // Back and outside touches cannot cancel the warning, so one of its three buttons must be
        // used to continue or stop.
        builder.setCancelable(false);
        builder.setView(layout);

        final Button no = (FontButtonView) layout.findViewById(R.id.no_cancel_button);
        final Button yesRemind = (FontButtonView) layout.findViewById(R.id.yes_remind_button);
        final Button yesDoNotRemind = (FontButtonView) layout.findViewById(R.id.yes_dnt_remind_button);

        // The dialog is shown before the listeners are attached. Both confirm buttons carry the
        // full request, so the share can resume from the click.
        shareDialog = builder.create();
        shareDialog.setOwnerActivity(activity);
        shareDialog.show();

        no.setOnClickListener(new ClickRouter(this)); // cancel share link creation

        yesRemind.setOnClickListener(new CopyFileAndMonitorJobOperationFactory(this, activity, copyLink, isStory, query, extraSources, 1)); // create

        yesDoNotRemind.setOnClickListener(new CopyFileAndMonitorJobOperationFactory(this, activity, copyLink, isStory, query, extraSources, 0));
    }

    void onCancelClicked(final View v) {
        // Uses the activity stored by share(), not the clicked view, to dismiss both the progress
        // dialog and the warning dialog.
        final Activity activity = ShareOptionsHelper.this.activity;
        dialogFactory.postDismiss(activity, progressDialog);
        dismissShareDialog();
    }

    /**
     * Dismisses the progress dialog and shows the share error dialog.
     */
    void dismissProgressAndShowError(Activity activity, ModelException me) {
        // Unlike onShareError, this sends no analytics event and shows the dialog on the calling
        // thread.
        dialogFactory.postDismiss(activity, progressDialog);
        new ShareErrorDialog(logger, analytics, dialogFactory, activity, uiProvider).showError(me);
    }

    /**
     * onLocationWarningAccepted() - start loading items only after we get
     * confirmation from the user.
     */
    void onLocationWarningAccepted(final Activity activity, final boolean copyLink, final boolean isStory,
                                   ListQueryDto query, final List<String> extraSources,  final View v) {
        // The opt-out preference is always set here, and loading starts before the warning dialog
        // is dismissed.
        preferences.putBoolean("dont_warn_share_location", true);
        startLoadTask(activity, copyLink, isStory, query, extraSources);
        dismissShareDialog();
    }

    void startLoadTask(Activity activity, boolean copyLink, boolean isStory, ListQueryDto query, List<String> extraSources) {

        // Only one load task is kept; a running one is cancelled with interruption before a new
        // one is created and executed.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        loadTask = new ShareItemsLoadTask(activity, copyLink, isStory, query, logger, threadScheduler, extraSources);
        loadTask.execute();
    }

    /**
     * Dismisses the currently showing share dialog.
     */
    public void dismissShareDialog() {
        // Uses the activity from the latest share() call.
        dialogFactory.postDismiss(activity, shareDialog);
    }

    public List<DescriptionItem> getSelectedItems() {
        // Reads directly from the selection store, the same source the load task uses.
        return itemStore.getItems2();
    }

    public ListQueryDto getQuery() {
        return query;
    }

    protected void onShareError(final Activity activity, ModelException me) {

        // close dialogs first
        dialogFactory.postDismiss(activity, progressDialog);

        // The failed event is sent even when the activity is gone. The error dialog is then posted
        // to the UI thread, so this can be called from whichever thread the create callback uses.
        sendShareEvent(false);

        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> showShareError(activity, me));
    }

    protected void onShareCreated(final Activity activity, boolean copyLink, ListQueryDto query, Share linkShare) {
        // Without an activity nothing happens: no success event is sent and the progress dialog is
        // not dismissed.
        if (activity == null) {
            return;
        }

        // Emit done event
        sendShareEvent(true);

        // Only the first link of the share is used, so the share must contain at least one link.
        String url = linkShare.getLinks().get(0).getHref();
        dialogFactory.postDismiss(activity, progressDialog);

        // copyLink comes from the argument, while sending depends on the sendIntent field, so both
        // actions can run for one share.
        if(copyLink) {
            copyLinkToClipboard(url);
        }

        if (this.sendIntent) {
            sendShareIntent(url, activity, query);
        }

    }

    /**
     * Places the url for the shared link in the system clipboard.
     *
     * @param url clipboard url
     */
    public void copyLinkToClipboard(String url) {
        // A trailing space is appended, and the result serves as both the clip label and the clip
        // text, so a link L is stored as L followed by a space.
        url += " ";
        ClipData clip = ClipData.newPlainText(url, url);
        clipboard.setPrimaryClip(clip);

        // The toast wording depends on whether the share SDK feature is enabled.
        if(configProvider.get().isShareSdkEnabled()) {
            toaster.makeToastWithResId(R.string.share_link_copied, Toast.LENGTH_LONG).show();
        } else {
            toaster.makeToastWithResId(R.string.share_link_copied_to_clipboard, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends an event when a link creation is complete or fails.
     *
     * @param successful true if the share link creation succeeded
     */
    public void sendShareEvent(boolean successful) {
        // Carries a single Status entry of Successful or Failed; onShareCreated and onShareError
        // each send one.
        ArrayMap<String, String> sharetrackingEventMap = new ArrayMap<String, String>();
        sharetrackingEventMap.put("Status", (successful) ? "Successful" : "Failed");
        analytics.trackEvent(R.string.event_share_send, sharetrackingEventMap);
    }

    /**
     * Shows an error dialog.
     */
    public void showShareError(Activity activity, ModelException me) {
        ShareErrorDialog errorDialog = new ShareErrorDialog(logger, analytics, dialogFactory, activity, uiProvider);
        errorDialog.showError(me);
    }

    /**
     * Asynchronous task for loading items to be shared.
     */
    protected class ShareItemsLoadTask extends AsyncTask<Void, Void, List<DescriptionItem>> {
        /**
         * Values carried from startLoadTask to createShare and to the progress dialog.
         */
        Activity activity;
        boolean isStory;
        List<String> extraSources;

        ShareItemsLoadTask(Activity activity, boolean copyLink, boolean isStory,ListQueryDto query, Logger logger, ModelHolder threadScheduler, List<String> extraSources) {
            super(logger, threadScheduler);
            this.activity = activity;
            this.isStory = isStory;
            this.extraSources = extraSources;
        }

        /**
         * Loads selected items to be shared
         *
         * @param params IGNORE
         * @return the selected items from the under lying model
         */
        @Override
        protected List<DescriptionItem> doInBackground(Void... params) {
            // The items come from the selection store, not from the query.
            return itemStore.getItems2();
        }

        /**
         * Starts processing loaded items for sharing
         *
         * @param itemsToShare a list of items to be shared
         */
        @Override
        protected void onPostExecute(final List<DescriptionItem> itemsToShare) {

            // A null or empty result ends the flow here, with the progress dialog dismissed and an
            // empty-share toast; no analytics or share events are sent.
            if (itemsToShare != null && !itemsToShare.isEmpty()) {
                createShare(itemsToShare, isStory, extraSources);
            } else {
                dialogFactory.postDismiss(activity, progressDialog);
                toaster.makeToastWithResId(R.string.empty_share_content_message_add, Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Progress appears before the background read starts, so it stays visible through both
         * loading and share creation.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress(activity);
        }
    }

    /**
     * Only these two item types count as stories; null gives false.
     */
    public boolean isStoryType(String typeOfItem) {
        return ("GALLERY_STORIES".equals(typeOfItem) || "TYPE_STORY_WITH_SPECIFIC_SCENES".equals(typeOfItem));
    }




}
