/*
 * Opens a description item. open() picks between the item's own visitor and a thumbnail-cache
 * lookup of a local copy, based on the item's MIME type and whether any installed app can view
 * that type. Lookup results return through loadListener, which shows an existing local file with
 * startViewer() or falls back to startDownload(). startDownload() queues the file with the ad hoc
 * downloader behind a progress dialog, then views it or hands it to the host. The mimeType field
 * set by open() or openItem() is read later by startViewer(), and progressDialog and cancelled are
 * shared with the dialog listeners and download callbacks.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import app.analytics.AnalyticsTracker;
import app.binding.DescriptionFilesVisitor;
import app.config4.ConfigManager;
import app.description.MimeTypeHelper;
import app.description2.DescriptionView;
import app.device.LocalFileDao;
import app.mediastore.DownloadController;
import app.mediastore.FileDownloader;
import app.permission.PermissionManager;
import app.toast.ToastHelper;
import app.transfer2.TransferProgress;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.bridato.syncdrive.android.model.ModelException;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.DocumentDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.MovieDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.NotSupportedDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.PictureDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.SongDescriptionItem;
import com.bridato.syncdrive.android.model.network.ConnectionWrapper;
import com.bridato.syncdrive.android.model.transport.AdHocDownloader;
import com.bridato.syncdrive.android.model.util.DataStorage;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.bridato.syncdrive.android.model.util.FileIntentFactory;
import com.bridato.syncdrive.android.model.util.FileUtils;
import com.bridato.syncdrive.android.ui.gui.fragments.DescriptionListener;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;
import com.minonia.mobilecomponents.android.ixvavio.repo.Path;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManager;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManagerImpl;
import com.minonia.syncdrive.btcloud.R;

import javax.inject.Provider;

import java.util.List;

/**
 * A utility class to open a description item.
 */

@AutoFactory(allowSubclasses=true)
public class ItemOpener {

    /** Package scoped for the use on inner classes. */
    final Logger logger;

    /**
     * Held as a Provider, so the cache manager is fetched through get() at each load rather than
     * at construction.
     */
    final Provider<ThumbnailCacheManager> thumbnailCache;

    private final MimeTypeHelper mimeResolver;

	/**
	 * Maps an item's extension to the thumbnail value type that every load request here and in
	 * ThumbnailLoadListener carries.
	 */
	final FileUtils fileTypeMapper;

	/**
	 * Package scoped so the dialog listeners can cancel the download they belong to through it.
	 */
	final AdHocDownloader downloader;

	private final ContextMenuHelper menuHelper;

    private final DialogFactory dialogFactory;

    private final ToastHelper toaster;

    private final ConfigManager urlBuilder;

    private final DateAndUrlConverter sizeFormatter;

    private final AnalyticsTracker analytics;

    final FileIntentFactory uriProvider;

    private final DataStorage pathBuilder;

    private final PermissionManager permissionManager;
    /**
     * Fixed at 0 by the static block below; ThumbnailLoadListener reads it into locals.
     */
    public static final int defaultCode;

    static
    {
        defaultCode = 0;
    }

    /**  Package scoped for the use on inner classes. */
    final DescriptionView host;

    /**
     * The item of the latest open() or openItem() call. A null passed to open() still replaces it,
     * and nothing else happens.
     */
    DescriptionItem currentItem;

    /**
     * Held per instance: the value set by the last open() or openItem() on this instance is the
     * type startViewer() sends.
     */
    private String mimeType;

    /**
     * One intent reused by every startViewer() call: setDataAndType replaces data and type each
     * time, while addFlags ORs into the flags already present.
     */
    final private Intent viewIntent = new Intent(Intent.ACTION_VIEW);

    /**
     * Passed as the last argument to every value load request, both here and in
     * ThumbnailLoadListener.reloadAndLoad.
     */
    final LocalFileDao loadOptions;

    /**
     * Used by OpenLoadedRunnable to turn the local path reported by the cache into a Path, or null
     * when no file is found.
     */
    final DownloadController fileService;

    /**
     * Created at field initialisation with this instance. It receives the outcome of every request
     * built by createLoadRequest and by ThumbnailLoadListener.reloadAndLoad.
     */
    protected ThumbnailCacheManager.ThumbnailCallback loadListener = new ThumbnailLoadListener(this);

	/**  Package scoped for the use on inner classes. */
	Dialog progressDialog;

	/**
	 * Reset to false by each startDownload and set to true by either dialog listener. onFailure
	 * passes it to the host's onToggle, so the host can tell a user cancel from an error.
	 */
	boolean cancelled;

    public ItemOpener(@Provided Logger logger,
               @Provided Provider<ThumbnailCacheManager> thumbnailCache,
               @Provided MimeTypeHelper mimeHelper,
               @Provided FileUtils fileTypeMapper,
               @Provided AdHocDownloader adHocDownloader,
               @Provided ContextMenuHelper menuHelper,
               @Provided DialogFactory dialogFactory,
               @Provided ToastHelper toastHelper,
               @Provided ConfigManager urlBuilder,
               @Provided DateAndUrlConverter sizeFormatter,
               @Provided AnalyticsTracker analytics,
               @Provided FileIntentFactory fileProvider,
               @Provided DataStorage pathBuilder,
               @Provided PermissionManager permissionManager,
               DescriptionView descriptionView,
               LocalFileDao loadOptions,
               @Provided DownloadController fileService)
    {
        this.logger = logger;
        this.thumbnailCache = thumbnailCache;
        this.mimeResolver = mimeHelper;
		this.fileTypeMapper = fileTypeMapper;
		this.downloader = adHocDownloader;
		this.menuHelper = menuHelper;
        this.dialogFactory = dialogFactory;
        this.toaster = toastHelper;
        this.urlBuilder = urlBuilder;
        this.sizeFormatter = sizeFormatter;
        this.analytics = analytics;
        this.uriProvider = fileProvider;
        this.pathBuilder = pathBuilder;
        this.permissionManager = permissionManager;
        host = descriptionView;
        this.loadOptions = loadOptions;
        this.fileService = fileService;
    }


    /**
     * True only for an item typed application/octet-stream whose extension is txt in any case. For
     * example, octet-stream with extension TXT gives true, while text/plain with txt, or
     * octet-stream with no extension, gives false.
     */
    static boolean isPlainTextItem(DescriptionItem descriptionItem)
    {
        String contentTypeMimeType = descriptionItem.getMimeType();
        String ext = descriptionItem.getExtension();
        boolean hasExt = ext != null && !ext.isEmpty();
        if ("application/octet-stream".equals(contentTypeMimeType))
        {
            if (hasExt)
            {
                return "txt".equalsIgnoreCase(ext);
            }
        }
        return false;
    }


    /**
     * Builds a GET request keyed by the item's uid, with a null value and the item's size. Its
     * outcome reaches loadListener, whose onSuccess treats the returned value as a local file
     * path.
     */
    ThumbnailCacheManagerImpl.ValueLoadRequest createLoadRequest(DescriptionItem item)
    {
        return new ThumbnailCacheManagerImpl.ValueLoadRequest(item.getItemUid(),
                fileTypeMapper.getThumbnailValueType(item.getExtension()),
                ThumbnailCacheManagerImpl.ValueLoadRequest.ValueRequestMode.GET,
                null,
                item.getSize(),
                loadListener,
                loadOptions);
    }
    /**
     * Creates the context menu for the given item.
     *
     * @param item
     *            The item the menu is built for.
     * @param menu The menu to add to.
     * @param showInfo passed on to the menu helper.
     */
    public void createContextMenu(DescriptionItem item, Menu menu, boolean showInfo)
	{
		// Used only by the song branch, whose delete entry gets order 120 while info gets order 3,
		// so delete sorts after info.
		int menuPosition = 120;
		// Songs build their entries directly rather than through menuHelper, label the open entry
		// as play, and hide and disable any share entry already in the menu.
		if (item instanceof SongDescriptionItem)
		{
			MenuItem subMenuItem = menu.add(Menu.NONE, R.id.context_open, Menu.NONE, R.string.songs_context_play);
			subMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
			MenuItem infoItem = menu.add(Menu.NONE, R.id.context_info, 3, R.string.context_menu_info);
			infoItem.setIcon(R.drawable.asset_action_info);
			infoItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
			infoItem = menu.add(Menu.NONE, R.id.context_delete, menuPosition, R.string.context_menu_delete);
			infoItem.setIcon(R.drawable.asset_action_delete);
			infoItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
			MenuItem shareItem = menu.findItem(R.id.context_share);
			if(shareItem != null)
			{
				shareItem.setVisible(false);
				shareItem.setEnabled(false);
			}

		}
		else if(item instanceof MovieDescriptionItem)
		{
			// Movies and pictures pass -1 as the third label, where documents pass the open label.
			menuHelper.addMenuItems(menu,
					R.string.context_menu_info, R.string.context_menu_delete, -1);
		}
		else if(item instanceof PictureDescriptionItem)
		{
			menuHelper.addMenuItems(menu,
					R.string.context_menu_info, R.string.context_menu_delete, -1);
		}
		else if (isPlainTextItem(item)
            || hasViewerApp(logger, item.getMimeType(),
                host.getActivity(), mimeResolver,
				item.getExtension(), false, item.getFileName()))
		{
			// Among items that are plain text or have a viewer app, only documents and plain-text
			// unsupported items get an open entry. Others, such as an unsupported non-text item
			// with a viewer, get the same updateMenuItems call as items with no viewer.
			if (item instanceof DocumentDescriptionItem || (item instanceof NotSupportedDescriptionItem && isPlainTextItem(item)))
			{
				menuHelper.addMenuItems(menu,
						R.string.context_menu_info, R.string.context_menu_delete, R.string.context_menu_open);
			}
			else
				{
				menuHelper.updateMenuItems(menu, showInfo, R.string.context_menu_info, R.string.context_menu_delete);
            }
		}
		else
		{
			menuHelper.updateMenuItems(menu, showInfo, R.string.context_menu_info, R.string.context_menu_delete);
		}
	}

    /**
     * Dismiss the progress dialog
     */
    public void dismissDialog() {
        // With a live activity, dismissal is posted through the dialog factory, even when
        // progressDialog is null. Without one, the dialog is dismissed directly and any exception
        // is only logged.
        if(host != null && host.getActivity() != null) {
            dialogFactory.postDismiss(host.getActivity(), progressDialog);
        } else if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                logger.debug("c",
                        "dismissDialog: Could not dismiss dialog");
            }
        } else {
            logger.debug("c",
                    "dismissDialog: Dialog is null, ignoring.");
        }
    }


    /**
     * True only when the host's extras hold is_picker_for_get_content set to true and the host is
     * a DescriptionListener. Every DescriptionListener cast taken in picker mode relies on this
     * check. A null host or missing extras gives false.
     */
    protected boolean isPickerForGetContent()
    {
        Bundle extras = host != null ? host.getExtras() : null;

        boolean pickerForGetContent = false;
        boolean descriptionListener = false;

        if (extras != null && extras.getBoolean("is_picker_for_get_content", false))
        {
            descriptionListener = true;
        }

        if (descriptionListener && host instanceof DescriptionListener)
        {
            pickerForGetContent = true;
        }

        return pickerForGetContent;
    }

    /**
     * Open a description item.
     *
     * @param descriptionItem
     *            The description item to open.
     * @param descriptionItemVisitor
     *            Visitor pattern implementation for the description item.
     */
    public void open(DescriptionItem descriptionItem,
	        DescriptionFilesVisitor descriptionItemVisitor)
    {
        // Replaced before the null check, so a null item clears currentItem and does nothing more.
        currentItem = descriptionItem;
        if (currentItem != null)
        {
            // Called for every non-null item before any branch is chosen.
            host.onCloseRequested();

            // The mimeType written here is what startViewer() later uses. It can be
            // overwritten below with the type found from the extension.
            mimeType = currentItem.getContentType().getType();
            // With no content type at all, the item's own visitor decides how it opens.
            if (mimeType == null)
            {
                currentItem.acceptVisitor(descriptionItemVisitor, null);
            }

            // an 'application/octet-stream' item is also opened if its extension is a document one
            else if ("application/octet-stream".equals(mimeType))
            {
                String ext = currentItem.getExtension();
                // Audio, image and video extensions, and any extension that is not a document one,
                // go to the visitor. Only a document extension gets its MIME type resolved from
                // the extension.
                if (mimeResolver.isAudioExtension(ext) || mimeResolver.isImageExtension(ext)
                        || mimeResolver.isVideoExtension(ext)
                        || !mimeResolver.isDocumentExtension(ext))
                {
                    currentItem.acceptVisitor(descriptionItemVisitor, null);
                }
                else
                {
                    // resolve the mimetype from the extension
                    mimeType = mimeResolver.getMimeType(currentItem.getExtension());
                    // A local copy is looked up through the cache only when some installed app can
                    // view the resolved type. ThumbnailLoadListener then either views the found
                    // file or downloads the item.
                    if (hasViewerApp(logger, mimeType, host.getActivity(), mimeResolver, currentItem.getExtension(), false, currentItem.getFileName()))
                    {
                        ThumbnailCacheManagerImpl.ValueLoadRequest r = createLoadRequest(descriptionItem);
                        r.setData(descriptionItem);
                        thumbnailCache.get().loadThumbnail(r);
                    }
                    else
                    {
                        currentItem.acceptVisitor(descriptionItemVisitor, null);
                    }
                }
            }
            // documents and unsupported items are resolved through the thumbnail cache
            // when a viewer application is registered for them
            else if (currentItem instanceof DocumentDescriptionItem || currentItem instanceof NotSupportedDescriptionItem)
            {
                if (hasViewerApp(logger, mimeType, host.getActivity(), mimeResolver, currentItem.getExtension(), false, currentItem.getFileName()))
                {
            		  // The analytics event is sent only for items under adapter type ALL, before
            		  // the lookup starts. The page name is added only when an activity is
            		  // present.
            		  if(currentItem.getAdapterType() != null && currentItem.getAdapterType().equals("ALL"))
	                  {
            		  	androidx.collection.ArrayMap<String, String> parameter = new androidx.collection.ArrayMap<>();
	                  
	                  	parameter.put("Media Type", "Documents");
	             
	                  	if(host != null && host.getActivity() != null) 
	                 {
	                  		parameter.put("Page",  host.getActivity().getString(R.string.screen_all_files));
	              	}
	                  	analytics.trackEvent(R.string.event_media_open, parameter);

	                   }
                    ThumbnailCacheManagerImpl.ValueLoadRequest r = createLoadRequest(descriptionItem);
                    r.setData(descriptionItem);
                    thumbnailCache.get().loadThumbnail(r);
                }
                else
                {
                    currentItem.acceptVisitor(descriptionItemVisitor, null);
                }
            }
            else
            {
                // Songs, movies, pictures and any other type with a known MIME type other than
                // octet-stream always go to the visitor.
                currentItem.acceptVisitor(descriptionItemVisitor, null);
            }
        }
    }

    protected void startViewer(Uri uri)
    {   
        // A null uri is only logged, and no viewer starts.
        if (uri == null)
        {
            logger.error("c", "uri is null");
            return;
        }

        // The type is the mimeType field, so it reflects the latest open() or openItem() on this
        // instance, not the uri passed in.
        viewIntent.setDataAndType(uri, this.mimeType);
        // Both addFlags calls OR into the shared intent; read permission lets the viewer open a
        // content uri it does not own.
        viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        viewIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // Without an activity, the viewer is not started and nothing is logged.
        final Activity parentActivity = host.getActivity();
        if (parentActivity != null)
        {
            // Failures such as no activity matching the intent are logged instead of thrown to the
            // caller.
            try {
                // 2 is the request code passed back to onActivityResult
                parentActivity.startActivityForResult(viewIntent, 2);
            } catch (Exception e) {
                logger.error("c", "Error Occurred", e);
            }
        }
    }

    protected void startDownload(DescriptionItem descriptionItem)
    {
        // Read once and captured by the callback below, so every callback behaves by the mode in
        // force when the download was queued.
        final boolean pickerMode = isPickerForGetContent();
        if (pickerMode)
        {
            // In picker mode only one download may run. If the downloader reports any running, the
            // host gets onToggle(false) and nothing is queued.
            if (downloader.getRunningCount() != 0)
            {
                ((DescriptionListener) host).onToggle(false);
                return;
            }

            ((DescriptionListener) host).onDescriptionItem(descriptionItem);
        }

        // Cleared so that a cancel from an earlier download is not reported by this one's
        // onFailure.
        cancelled = false;
        final Bundle downloadParams = new Bundle();
        // The first URL call only tests whether the item has a download URL. If it does, the URL
        // is rebuilt with the address and user id from the item's ConnectionWrapper, where a
        // missing provider yields null. Otherwise the id path is sent as the path.
        String uri = descriptionItem.getDownloadUrl(urlBuilder);
        if (uri != null)
        {
            // Assumes every item with a download URL carries a ConnectionWrapper as its media
            // image factory; any other type fails this cast.
            ConnectionWrapper mediaImageFactory = (ConnectionWrapper) descriptionItem.getMediaImageFactory();
            Provider<String> dvAddressProvider = mediaImageFactory.getDvAddressProvider();
            Provider<String> uidProvider = mediaImageFactory.getUidProvider();
            String dvAddress = dvAddressProvider != null ? dvAddressProvider.get() : null;
            String userId = uidProvider != null ? uidProvider.get() : null;
            uri = descriptionItem.getDownloadUrl(urlBuilder, dvAddress, userId);
            downloadParams.putString("path", uri);
        }
        else
        {
            downloadParams.putString("path", descriptionItem.getIdPathFile());
        }
        downloadParams.putString("item_type", "DOCUMENT");
        downloadParams.putString("itemUid", descriptionItem.getItemUid());
        downloadParams.putString("content_token", descriptionItem.getContentToken());
        downloadParams.putString("title", descriptionItem.getTitle());
        downloadParams.putString("name", descriptionItem.getFileName());
        // The size comes from the content type rather than from getSize(), which the load requests
        // use.
        downloadParams.putLong("size", descriptionItem.getContentType().getSize());
        downloadParams.putBoolean("content_permission", false);
        downloadParams.putBoolean("permission_detail", descriptionItem.getPending());
        // Share uid and public-share flag are added only for a non-empty share uid, and the server
        // only when one is set.
        if (!TextUtils.isEmpty(descriptionItem.getShareUid()))
        {
            downloadParams.putString("share_uid", descriptionItem.getShareUid());
            downloadParams.putBoolean("is_public_share", descriptionItem.isPublicShare());
        }
        if (!TextUtils.isEmpty(descriptionItem.getServer()))
        {
            downloadParams.putString("server", descriptionItem.getServer());
        }
        if (pickerMode)
        {
        	// Only picker-mode downloads are marked pausable, matching the pause title shown by
        	// onStateChanged.
        	downloadParams.putBoolean("is_pausable", true);
        }
        downloadParams.putSerializable("connection_wrapper", descriptionItem.getMediaImageFactory());
        downloadParams.putBoolean("use_cache_folder", true);

        // Callbacks from the downloader for this one download. Progress and state changes update
        // the dialog only in picker mode, and only through the activity's UI thread.
        final AdHocDownloader.DownloadCallback callback = new AdHocDownloader.DownloadCallback()
        {
            @Override
            public void handleResult(TransferProgress result)
            {
            	if (pickerMode)
                {
                	// Read into a local because progressDialog can be reassigned by a later
                	// startDownload. The instanceof check also covers a null or non-progress
                	// dialog.
                	final Dialog currentDialog = progressDialog;
                	if (currentDialog instanceof ProgressDialog && result instanceof FileDownloader.DownloadProgress)
                	{
                		final FileDownloader.DownloadProgress transferProgress = (FileDownloader.DownloadProgress) result;
                		final ProgressDialog progressDialog = (ProgressDialog) currentDialog;

                		final int progress;
                		// Example: 512 of 2048 bytes gives floor(100 × 512 / 2048) = 25. A zero
                		// total or zero transferred count gives 0, which also avoids dividing by
                		// zero.
                		if ((0 < transferProgress.getTotalBytes()) && (0 < transferProgress.getBytesTransferred()))
                		{
                    		progress = (int) Math.floor(100.0 * transferProgress.getBytesTransferred() / transferProgress.getTotalBytes());
                		}
                		else
                		{
                    		progress = 0;
                		}
                		// With no activity, the update is dropped rather than applied off the UI
                		// thread.
                		final Activity activity = ItemOpener.this.host.getActivity();
                    	if (activity != null)
                    	{
                			activity.runOnUiThread(new Runnable()
                    		{
                				@Override
                				public void run()
                				{
		                			progressDialog.setMax(100);
		                			progressDialog.setProgress(progress);
                				}
                			});
                    	}
                	}
                }
            }

            @Override
            public void onResult(Object result, Bundle downloadParams)
            {
            	// The result is cast to Path but used only in picker mode. The viewer instead gets
            	// a uri built from the bundle's localPath string.
            	final Path localPath = (Path) result;
                final String localFilePath = downloadParams.getString("localPath");
                if (pickerMode)
                {
                    ((DescriptionListener) host).onPathChanged(localPath);
                }
                else
                {
                   startViewer(uriProvider.getUriForPath(localFilePath));
                }
                // Dismissed after the host or viewer has been handed the file, in both modes.
                dismissDialog();
            }

            @Override
            public boolean onFailure(Exception exception, Bundle downloadParams)
            {
            	// onToggle gets the cancelled flag, which is true when one of the dialog listeners
            	// stopped the download.
            	if (pickerMode)
                {
                    ((DescriptionListener) host).onToggle(cancelled);
                }
            	dismissDialog();
            	// Only a ModelException with code no_all_files_access opens the permission dialog.
            	// Every failure returns false to the downloader.
            	if (exception instanceof ModelException)
            	{
					if ("no_all_files_access".equals(((ModelException)exception).getCode())) {
						permissionManager.launchPermissionDialog();
					}
				}
                return false;
            }

			@Override
            public void onStateChanged(final int state, boolean downloadCompleted)
            {
            	if (pickerMode)
                {
                	final Dialog currentDialog = progressDialog;
                	if (currentDialog instanceof ProgressDialog)
                	{
                		final ProgressDialog progressDialog = (ProgressDialog) currentDialog;
                    	final Activity activity = ItemOpener.this.host.getActivity();
                    	if (activity != null)
                    	{
                			activity.runOnUiThread(new Runnable()
                    		{
                				@Override
                				public void run()
                				{
    	                			// Any state other than 0 is shown with the paused title, and 0
    	                			// with the in-progress title.
    	                			final boolean paused = (state != 0);
    	                			final String title = (paused ?
    	                					activity.getString(R.string.picked_item_download_paused) :
    	                						activity.getString(R.string.picked_item_download_in_progress));
    	                			progressDialog.setTitle(title);
                				}
                			});
                    	}
                	}
                }
            }
        };
        // Any previous dialog is dismissed before progressDialog is replaced below.
        dismissDialog();
        String downloadMessage = null;
        String cancelButtonLabel = null;
        String downloadTitle = null;
        // Title, message and cancel label are filled only in picker mode with an activity;
        // otherwise all three stay null.
        if (pickerMode)
        {
            final Activity activity = host == null ? null : host.getActivity();
            if (activity != null)
            {
                downloadTitle = activity.getString(R.string.picked_item_download_in_progress);
                final String downloadFileName = downloadParams.getString("name");
                final long downloadFileSize =
                    downloadParams.getLong("size", 0L);
                // The message combines the file name with the size formatted by sizeFormatter; a
                // missing size counts as 0.
                downloadMessage = activity.getString(R.string.picked_item_download_file_info_format,
                    downloadFileName, sizeFormatter.formatByteSize(downloadFileSize).toString());
                cancelButtonLabel = activity.getString(R.string.cancel);
            }
        }
        if (host != null)
        {
            // Picker mode gets a determinate, cancelable dialog. Otherwise the dialog is
            // indeterminate and cannot be cancelled, so only picker downloads can be stopped from
            // it.
            progressDialog =
            	dialogFactory.buildProgressDialog(host.getActivity(), /* indeterminate */ pickerMode != true, downloadMessage,
            		new DownloadDialogCancelListener(this, downloadParams, callback)/* onCancel */, pickerMode/* cancelable */, true);
        }
        else
        {
            progressDialog = null;
        }
        // Horizontal style and the cancel button are added only when a message was built, which
        // requires picker mode and an activity.
        if (pickerMode && progressDialog instanceof ProgressDialog && !TextUtils.isEmpty(downloadMessage))
        {
        	((ProgressDialog) progressDialog).setTitle(downloadTitle);
        	((ProgressDialog) progressDialog).setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        	((ProgressDialog) progressDialog).setButton(DialogInterface.BUTTON_NEGATIVE, cancelButtonLabel,
	        	new DownloadDialogButtonListener(this, downloadParams, callback));
        }
        // Queued before the dialog is shown. The same bundle later identifies this download when a
        // listener cancels it.
        downloader.enqueueDownload(downloadParams, callback);
        dialogFactory.postShow(host.getActivity(), progressDialog);
        // Outside picker mode, the user sees a preparing-download toast naming the app instead of
        // a determinate progress dialog.
        if (!pickerMode)
        {
            host.getActivity().runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    String message = String.format(
                        host.getActivity().getString(R.string.preparing_download_toast),
                            host.getActivity()
                                .getString(R.string.application_label));
                    toaster.makeToast(message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Opens the item through the thumbnail cache after resolving its MIME type.
     */
    public void openItem(DescriptionItem descriptionItem) throws ModelException
    {
        // Unlike open(), this never uses the visitor: every item that gets past the type check
        // goes through the cache.
        currentItem = descriptionItem;

        // Resolve the mimetype of the item.
        mimeType = currentItem.getContentType().getType();

        // An empty or null type falls back to Android's MimeTypeMap lookup by extension; for
        // example, pdf gives application/pdf.
        if (TextUtils.isEmpty(mimeType))
        {
            String extention = currentItem.getExtension();
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extention);
            if (mimeType != null)
            {
                logger.debug("c", "mimetype = %s", mimeType);
            }
        }
        final boolean pickerForGetContent = isPickerForGetContent();
        // Outside picker mode, a still-empty type is an error. Picker mode continues, since the
        // file goes to the host rather than to a viewer that needs a type.
        if (!pickerForGetContent && TextUtils.isEmpty(mimeType))
        {
            throw new ModelException("err_illegalargument",
                "Can not determine MIME type, can not open item");
        }
        ThumbnailCacheManagerImpl.ValueLoadRequest r = createLoadRequest(descriptionItem);
        r.setData(descriptionItem);
        if (pickerForGetContent)
        {
            // In picker mode the request is limited to a local path check.
            r.setCheckType(ThumbnailCacheManagerImpl.ValueLoadRequest.ImageValueCheckType.LOCAL_PATH_ONLY);
        }
        thumbnailCache.get().loadThumbnail(r);
    }

	/**
	 * True when at least one installed activity accepts ACTION_VIEW for a uri built from the
	 * title, with the given MIME type. The logger parameter is used here rather than the field.
	 */
	public boolean hasViewerApp(Logger logger, String mimeType, Context context, MimeTypeHelper mimeTypes, String fileExtension, boolean isVideoOnly, String title)
	{
		// An empty MIME type or title gives false before any lookup.
		if (TextUtils.isEmpty(mimeType) || TextUtils.isEmpty(title))
		{
			return false;
		}

		// With isVideoOnly set, only video MIME types can pass.
		if (isVideoOnly && !mimeTypes.isVideoMimeType(mimeType))
		{
			return  false;
		}

		Intent viewIntent = new Intent(Intent.ACTION_VIEW);
		// Example: an empty extension with title report.v2.pdf becomes pdf, taken after the last
		// dot. A title without a dot leaves the extension empty.
		if (TextUtils.isEmpty(fileExtension))
		{
			int extIndex = title.lastIndexOf('.');
			if (extIndex != -1)
			{
				fileExtension = title.substring(extIndex + 1);
			}
		}
		String mediaType = mimeTypes.getMediaType(mimeType, fileExtension);
		// Without a media type no path can be generated, so no app query is made.
		if (mediaType == null)
		{
			return false;
		}
		String path = pathBuilder.generatePath(title, mediaType, false);
		viewIntent.setDataAndType(uriProvider.getUriForPath(path), mimeType);
		// A local intent is used, so the shared viewIntent field is left untouched. Flag 0 lists
		// every matching activity.
		List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(viewIntent, 0);

		if (list.isEmpty())
		{
			return false;
		}
		else
		{
			// Each matching activity is logged with its index before returning true.
			logger.debug("c", "----------list element--------------------------------");
			logger.debug("c", "mimeType = %s", mimeType);
			int i = 0;
			for (ResolveInfo info : list)
			{
				logger.debug("c", "%d: %s", i, info);
				i++;
			}
			return true;
		}
	}
}
