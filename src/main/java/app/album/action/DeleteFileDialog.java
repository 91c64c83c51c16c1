/*
 * Asks the user to confirm deleting one item, a list of items or every item matched by a query,
 * then runs the deletion through the remote endpoint and reports the outcome. canStart reads a
 * single path or a serialized item list from the argument bundle, while start takes a query DTO;
 * both build a confirmation dialog and a progress dialog, choosing a move-to-trash dialog when the
 * trash feature is on and a plain delete warning otherwise. The static performDelete shows the
 * progress dialog and hands the items and the matching callback to the endpoint. The static
 * outcome handlers onDeleteSuccess, onBatchResult and onDeleteError dismiss the progress dialog,
 * show a toast or warning screen and notify the BundleTaskListener.
 */
package app.album.action;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.bridato.syncdrive.android.model.ModelException;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ItemQueryDto;
import com.bridato.syncdrive.android.model.gui.description.dto.query.QueryDto;
import com.bridato.syncdrive.android.model.gui.description.dto.query.SongGroupsQueryDto;
import com.bridato.syncdrive.android.model.util.StorageUpgradeNotificationUtil;
import com.bridato.syncdrive.android.model.util.bundlehelper.DeleteFileMetaData;
import com.bridato.syncdrive.android.ui.gui.dialogs.factory.WarningActivity;
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import com.minonia.android.features.appfeedback.AppFeedbackSender;
import com.minonia.android.trash.model.AutoTrashCleaningModel;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogDetails;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;
import com.minonia.mobilecomponents.android.ixvavio.repo.Path;
import com.minonia.syncdrive.btcloud.R;

import app.backup.di.IntPairBundles;
import app.callback5.PathCallback;
import app.callback5.TaskCallback;
import app.config4.ConfigManager;
import app.config4.FeatureManager;
import app.gallery.AlbumCache;
import app.results.ResultListener;
import app.toast.ToastHelper;
import app.usage.UsageTaskFactory;
import app.warning.DeleteSingleFileDialog;
import endpoint.RemoteDataEndPoint;
import javax.inject.Provider;
import transfer.BundleTask;
import transfer.BundleTaskListener;
import transfer.DefaultBundleTask;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * The dialog shown to the user to confirm the deletion of one or more
 * items. This class also performs the actual deletion.
 */
@AutoFactory(allowSubclasses = true)
public class DeleteFileDialog implements BundleTask {

    private final Activity activity;

    private final Logger logger;

    private final UsageTaskFactory usageTaskFactory;

    /**
     * Confirmation dialog most recently built; replaced by each canStart, start or showTrashDialog
     * call and read by isDialogShowing.
     */
    Dialog dialog;

    AlbumCache thumbnailCache;

    ResultListener trashAction;
    private final RemoteDataEndPoint deleteController;

    private final Provider<FeatureManager> settingsProvider;

    final StorageUpgradeNotificationUtil bundleHelper;

    private final ToastHelper toastHelper;

    private final DialogFactory dialogFactory;

    private AppFeedbackSender appFeedback;

    /**
     * Progress dialog that performDelete shows and the outcome handlers dismiss, either at once or
     * through storeDelayedDismiss.
     */
    Dialog progressDialog;

    /**
     * Item type taken from the "item_type" argument or from the query DTO; showTrashDialog passes
     * it to trashAction.
     */
    String itemType;

    /**
     * Callback for list deletions, created only on the list branch of canStart; cancel uses it
     * only when itemTask is null.
     */
    TaskCallback<Bundle> bundleTask;

    /**
     * Callback for single-path and query deletions; cancel prefers it over bundleTask when both
     * are set.
     */
    PathCallback itemTask;

    /**
     * Listener notified when the deletion finishes; it is stored only after the dialog has been
     * built.
     */
    private BundleTaskListener callback;

    /**
     * True when the arguments contain the "myfiles_serializable" key; it selects the list branch
     * in performDelete and the plural wording in onDeleteError.
     */
    private boolean multipleItems;

    private ArrayList<ItemQueryDto> items;

    private Bundle arguments;

    private Path path;

    /**
     * When true, the outcome handlers pass the progress dialog and message to storeDelayedDismiss
     * instead of dismissing it and showing a toast.
     */
    private boolean delayedDismiss;

    /**
     * Set only by start; when present, its type string switches titles and messages to the album,
     * artist or genre wording.
     */
    QueryDto queryDto;

    private final ConfigManager trashHelper;

    private AutoTrashCleaningModel trashModel;

    private ApplicationLabelFormatter stringResolver;

    /**
     * Song hash codes from the arguments; restoreSongItemsHashcodes fills the list from a result
     * bundle if it is still null or empty.
     */
    private ArrayList<Integer> songItemsHashcodes;

    /**
     * Only one of deleteListener or the trash listener pair is created, depending on the trash
     * setting read in the constructor.
     */
    private DialogInterface.OnClickListener deleteListener;

    private DialogInterface.OnClickListener moveToTrashListener;
    private DialogInterface.OnClickListener cancelTrashListener;

    public DeleteFileDialog(@Provided Logger logger, @Provided UsageTaskFactory usageTaskFactory,
            @Provided ToastHelper toastHelper, @Provided RemoteDataEndPoint deleteController,
            @Provided DialogFactory dialogFactory, @Provided AppFeedbackSender appFeedback, Activity activity,
            @Provided StorageUpgradeNotificationUtil bundleHelper, @Provided AlbumCache thumbnailCache, @Provided ConfigManager trashHelper,
            @Provided ResultListener trashAction, @Provided AutoTrashCleaningModel trashModel, @Provided Provider<FeatureManager> settingsProvider,
            @Provided ApplicationLabelFormatter stringResolver) {
        this.logger = logger;
        this.usageTaskFactory = usageTaskFactory;
        this.toastHelper = toastHelper;
        this.deleteController = deleteController;
        this.dialogFactory = dialogFactory;
        this.activity = activity;
        this.appFeedback = appFeedback;
        this.bundleHelper = bundleHelper;
        this.thumbnailCache = thumbnailCache;
        this.trashHelper = trashHelper;
        this.trashAction = trashAction;
        this.settingsProvider = settingsProvider;
        // The trash setting is checked once here to pick which listeners exist. Both trash
        // listeners receive the same Bundle instance, so anything one stores in it is visible to
        // the other.
        if (settingsProvider.get().isTrashEnabled()) {
            Bundle trashBundle = new Bundle();
            moveToTrashListener = new MoveToTrashClickListener(this, trashBundle);
            cancelTrashListener = new TrashCancelClickListener(this, trashBundle);
        } else {
            deleteListener = new PositiveClickListener(this);
        }
        // Hands a UsageCallback bound to this dialog to the usage task factory.
        UsageCallback callback = new UsageCallback(this);
        usageTaskFactory.create(callback);
        this.trashModel = trashModel;
        this.stringResolver = stringResolver;
    }

    /**
     * Builds the confirmation and progress dialogs from the argument bundle, shows the
     * confirmation dialog and always returns true; the deletion itself waits for the user's
     * choice. With the trash feature on, both branches use showTrashDialog instead of the delete
     * warning.
     */
    @Override
    public boolean canStart(Bundle arguments, BundleTaskListener callback) {
        this.arguments = arguments;
        // Only the presence of the key matters here; its value is checked below, on the list
        // branch.
        multipleItems = arguments.containsKey("myfiles_serializable");
        delayedDismiss = arguments.getBoolean("delayed_dismiss_dialog");

        itemType = arguments.getString("item_type");
        if (!multipleItems) {
            path = new Path(arguments.getString("path"));
            path.setThumbnailUrl(arguments.getString("thumbnail_url"));
            itemTask = new ThumbnailPathCallback(this);
            boolean folder = "BROWSE FOLDER".equals(itemType);
            String itemName = arguments.getString("name");
            if (settingsProvider.get().isTrashEnabled()) {
                showTrashDialog();
            } else {
                DeleteSingleFileDialog warning = new DeleteSingleFileDialog(activity);
                int title = R.string.title_delete;
                warning.setDialogTitle(activity.getString(title));
                int messageId = R.string.file_action_delete_details;
                String messageString;
                // A null or empty "name" falls back to the generic details text; a name such as
                // "Photo.jpg" is substituted into the named-item message.
                if (itemName != null && !itemName.isEmpty()) {
                    messageString = activity.getString(R.string.file_action_delete_named_item, itemName);
                } else {
                    messageString = activity.getString(messageId);
                }
                // The final message, in both cases, goes through formatLabel before it is shown.
                warning.setDialogMessage(stringResolver.formatLabel(messageString));
                warning.setButtonListener(deleteListener);
                warning.setOwnerActivity(activity);
                this.dialog = warning;
                progressDialog = dialogFactory.createCancelableProgressDialog(activity, true,
                        activity.getString(R.string.file_action_deleting), null);
            }
        } else {
            Serializable metaData = arguments.getSerializable("myfiles_serializable");
            // Only an ArrayList value is read, and only DeleteFileMetaData entries are kept, so
            // other entries are skipped without notice.
            if (metaData instanceof ArrayList) {
                ArrayList<?> metaDataList = (ArrayList<?>) metaData;
                items = new ArrayList<ItemQueryDto>();
                for (Object data : metaDataList) {
                    if (data instanceof DeleteFileMetaData) {
                        DeleteFileMetaData myfilesData = (DeleteFileMetaData) data;
                        ItemQueryDto queryDto = new ItemQueryDto();
                        // Only the "BROWSE FOLDER" type is copied onto the DTO; any other item
                        // type leaves the DTO's type unset.
                        if ("BROWSE FOLDER".equals(myfilesData.getTypeOfItem())) {
                            queryDto.setTypeOfItem("BROWSE FOLDER");
                        }

                        Path p = new Path(myfilesData.getPath());
                        p.setThumbnailUrl(myfilesData.getThumbnailUrl());

                        queryDto.setPath(p);
                        items.add(queryDto);
                    }
                }
            }
            bundleTask = new ResultBundleCallback(this);
            if (settingsProvider.get().isTrashEnabled()) {
                showTrashDialog();
            } else {
                // The title count is the number of entries kept above; for example, 3 entries give
                // the delete_file_multi string formatted with 3.
                DialogDetails dialogData = new DialogDetails(activity, DialogDetails.MessageType.WARNING,
                        getDeleteTitle(items.size()), getDeleteMessage(), activity.getString(R.string.yes),
                        deleteListener, activity.getString(R.string.no), null);
                dialog = dialogFactory.newDialogFromDetails(dialogData);
                dialog.setOwnerActivity(activity);
                progressDialog = dialogFactory.createCancelableProgressDialog(activity, true,
                        getDeletingMessage(items.size()), null);
            }
        }
        // Read on both branches, so the list may be null when the arguments carry no hash codes.
        songItemsHashcodes = arguments.getIntegerArrayList("song_items_hashcodes");
        this.callback = callback;
        // The listener is stored before the dialog appears, so the outcome handlers can reach it
        // after the user confirms.
        dialog.show();
        return true;
    }

    @Override
    public Bundle getBundle() {
        return arguments;
    }

    /**
     * Cancels at most one request: the single or query callback if one exists, otherwise the list
     * callback.
     */
    public void cancel() {
        if (itemTask != null) {
            itemTask.cancel();
        } else if (bundleTask != null) {
            bundleTask.cancel();
        }
    }

    /**
     * Builds, without showing it, the move-to-trash confirmation and its progress dialog, then
     * reports all three trash flags as false to trashAction along with itemType. The plain trash
     * message is used only when the user has not opted in and auto-empty is off; any other
     * combination gets the auto-empty wording. Both messages take the trash retention days as
     * their format argument. Callers call dialog.show afterwards.
     */
    void showTrashDialog() {
        Bundle b = new Bundle();
        int alertMsg;
        if (!trashModel.isOptedIn() && !settingsProvider.get().isAutoEmptyEnabled()) {
            alertMsg = R.string.file_action_item_trash_message;
        } else {
            alertMsg = R.string.file_action_item_trash_auto_empty_message;
        }
        DialogDetails dialogData = new DialogDetails(activity, DialogDetails.MessageType.WARNING,
                activity.getString(R.string.file_action_item_trash_title),
                activity.getString(alertMsg, trashHelper.getTrashDeletionDays()),
                activity.getString(R.string.move_to_trash), moveToTrashListener,
                activity.getString(R.string.trash_cancel), cancelTrashListener);
        dialog = dialogFactory.createDetailedAlertDialog(dialogData);
        dialog.setOwnerActivity(activity);

        progressDialog = dialogFactory.createCancelableProgressDialog(activity, true,
                activity.getString(R.string.file_action_deleting), null);
        b.putBoolean("dialogShown", false);
        b.putBoolean("moveToTrash", false);
        b.putBoolean("trashDeleteCancel", false);

        trashAction.onResult(itemType, b);
    }

    /**
     * Chooses the success text by the current trash setting: "moved to trash" when it is on,
     * "deleted" when it is off.
     */
    int getSuccessMessageRes() {
        if (settingsProvider.get().isTrashEnabled()) {
            return R.string.file_action_move_to_trash;
        }
        return R.string.file_action_deleted;
    }

    /**
     * Picks a singular string only when count is exactly 1, so 0 and 2 both get the plural form;
     * the count is still passed as the format argument. A query type of ALBUMS, ARTISTS or GENRES
     * replaces the file wording, for example count 1 with ALBUMS gives delete_albums_single. Any
     * other type, or no query, keeps the file strings.
     */
    String getDeleteTitle(int count) {
        int resId = R.string.delete_file_single;
        if (count != 1) {
            resId = R.string.delete_file_multi;
        }
        if (queryDto != null) {
            if ("ALBUMS".equals(queryDto.getTypeOfItem())) {
                resId = R.string.delete_albums_single;
                if (count != 1) {
                    resId = R.string.delete_albums_multi;
                }
            } else if ("ARTISTS".equals(queryDto.getTypeOfItem())) {
                resId = R.string.delete_artists_single;
                if (count != 1) {
                    resId = R.string.delete_artists_multi;
                }
            } else if ("GENRES".equals(queryDto.getTypeOfItem())) {
                resId = R.string.delete_genres_single;
                if (count != 1) {
                    resId = R.string.delete_genres_multi;
                }
            }
        }
        return activity.getString(resId, count);
    }

    /**
     * Always uses a plural "deleting" string, varied only by the query type, with the count as its
     * format argument.
     */
    String getDeletingMessage(int count) {
        int resId = R.string.file_action_deleting_multi;
        if (queryDto != null) {
            if ("ALBUMS".equals(queryDto.getTypeOfItem())) {
                resId = R.string.albums_action_deleting_multi;
            } else if ("ARTISTS".equals(queryDto.getTypeOfItem())) {
                resId = R.string.artists_action_deleting_multi;
            } else if ("GENRES".equals(queryDto.getTypeOfItem())) {
                resId = R.string.genres_action_deleting_multi;
            }
        }
        return activity.getString(resId, count);
    }

    /**
     * Query-based deletion. The dialog is shown whether trash is on or off, and the caller must
     * pass a non-null dto or getTypeOfItem throws.
     */
    public void start(Bundle arguments, QueryDto dto, BundleTaskListener callback) {
        // Stores the query and listener and shows the confirmation dialog at once. On the
        // plain-delete path the count comes from "list item count", defaulting to 1, so a missing
        // key yields the singular title. itemTask is created for both paths, which performDelete's
        // query branch needs.
        this.arguments = arguments;
        this.queryDto = dto;
        itemType = queryDto.getTypeOfItem();
        if (settingsProvider.get().isTrashEnabled()) {
            showTrashDialog();
            dialog.show();
        } else {
            int itemsCount = this.arguments.getInt("list item count", 1);
            DeleteSingleFileDialog warning = new DeleteSingleFileDialog(activity);
            warning.setDialogTitle(getDeleteTitle(itemsCount));
            warning.setDialogMessage(getDeleteMessage());
            warning.setButtonListener(deleteListener);
            warning.setOwnerActivity(activity);
            this.dialog = warning;
            progressDialog = dialogFactory.createCancelableProgressDialog(activity, true,
                    getDeletingMessage(itemsCount), null);
            dialog.show();
        }
        // multipleItems is not changed here, so the query branch of performDelete is only reached
        // while it is false.
        itemTask = new ThumbnailPathCallback(this);
        this.callback = callback;
    }

    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    @Override
    public int getType() {
        return 1;
    }

    public ArrayList<Integer> getSongItemsHashcodes() {
        return songItemsHashcodes;
    }

    /**
     * A null result is ignored, and an existing non-empty list is never overwritten.
     */
    protected void restoreSongItemsHashcodes(Bundle result) {
        if (result == null) {
            return;
        }
        if ((songItemsHashcodes == null) || (songItemsHashcodes.isEmpty())) {
            songItemsHashcodes = result.getIntegerArrayList("song_items_hashcodes");
        }
    }

    /**
     * Handles a list-deletion result whose "success" and "error" bundles hold one entry per item;
     * the key counts become the success and error counts. For 4 successes and 1 error the partial
     * message is formatted with 4 and 1 and no success toast appears. Each successful path's
     * thumbnail URL is evicted from the album cache first.
     */
    void onBatchResult(Bundle result) {
        Bundle success = result.getBundle("success");
        int successCount = success == null ? 0 : success.size();
        Bundle error = result.getBundle("error");
        int errorCount = error == null ? 0 : error.size();

        if (success != null && success.keySet() != null) {
            for (String key : success.keySet()) {
                Path path = (Path) success.getSerializable(key);
                if ((path != null) && (path.getThumbnailUrl() != null)) {
                    thumbnailCache.removeByUrl(path.getThumbnailUrl());

                }
            }
        }

        restoreSongItemsHashcodes(success);

        // With no errors the delayed dismiss gets a null text and the success resource; otherwise
        // it gets the partial text and -1 in place of a resource.
        if (delayedDismiss) {
            dialogFactory.storeDelayedDismiss(activity, progressDialog,
                    errorCount == 0 ? null
                            : activity.getString(R.string.file_action_deleted_multi_partial, successCount, errorCount),
                    errorCount == 0 ? getSuccessMessageRes() : -1);
        } else {
            dialogFactory.postDismiss(activity, progressDialog);
            if (errorCount == 0) {
                toastHelper.makeToastWithResId(getSuccessMessageRes(), Toast.LENGTH_LONG).show();
            } else {
                toastHelper.makeToast(activity.getString(R.string.file_action_deleted_multi_partial,
                        successCount, errorCount), Toast.LENGTH_LONG).show();
            }
        }

        if (appFeedback != null) {
            appFeedback.setEmail("DELETE_CONTENT_FROM_CLOUD");
        }

        // The listener is told with "delayed_dismiss_dialog" set to true in the arguments; a null
        // arguments field is replaced with a new Bundle first.
        if (callback != null) {
            if (arguments == null) {
                arguments = new Bundle();
            }
            arguments.putBoolean("delayed_dismiss_dialog", true);
            callback.isDone(this);
        }
    }

    /**
     * Turns on automatic trash cleaning only when the auto-empty setting is enabled; otherwise it
     * does nothing.
     */
    protected void releaseTrash() {
        if (settingsProvider.get().isAutoEmptyEnabled()) {
            trashModel.enableAutoTrash(null);
        }
    }

    /**
     * Logs the exception, dismisses the progress dialog right away and opens WarningActivity. An
     * "err_filenotfound" code shows the file-not-found screen, with a plural body for list
     * deletions, and tells the listener through accepts. Any other failure shows the generic
     * delete-failure screen, with a plural heading for list or query deletions, and does not
     * notify the listener.
     */
    static void onDeleteError(DeleteFileDialog aThis, Exception ex) {
        aThis.logger.error("ERROR", "exception: %s", ex);
        aThis.dialogFactory.postDismiss(aThis.activity, aThis.progressDialog);
        if (ex instanceof ModelException) {
            ModelException modelEx = (ModelException) ex;
            if ("505".equals(modelEx.getCode())) {
                aThis.logger.error("Delete Callback on Error", modelEx.getCode());
            }
        }

        Intent i;
        if (ex instanceof ModelException && "err_filenotfound".equals(((ModelException) ex).getCode())) {
            Bundle b = IntPairBundles.createIntPairBundle("TITLE", R.string.error_dialog_title,
                    "HEAD", R.string.error_file_not_found);
            b.putBoolean("SEND_TO_LOCALYTICS", true);
            if (aThis.multipleItems) {
                b.putInt("BODY", R.string.error_file_not_found_details_multi);
            } else {
                b.putInt("BODY", R.string.error_file_not_found_details);
            }
            i = new Intent(aThis.activity, WarningActivity.class);
            i.putExtras(b);
            aThis.activity.startActivity(i);
            /* Notify the listener, if there is one */
            if (aThis.callback != null) {
                aThis.callback.accepts(new DefaultBundleTask(null, 5));
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("TITLE", R.string.warning_delete_fail_title);
            if (aThis.multipleItems || aThis.queryDto != null) {
                bundle.putInt("HEAD", R.string.warning_delete_fail_head_multi);
            } else {
                bundle.putInt("HEAD", R.string.warning_delete_fail_head);
            }
            bundle.putBoolean("SEND_TO_LOCALYTICS", true);
            bundle.putInt("BODY", R.string.warning_delete_fail_body);
            i = new Intent(aThis.activity, WarningActivity.class);
            i.putExtras(bundle);
            aThis.activity.startActivity(i);
        }
    }

    /**
     * Handles a single or query deletion that succeeded; unlike onBatchResult it evicts no
     * thumbnails and does not change the arguments before notifying the listener.
     */
    static void onDeleteSuccess(DeleteFileDialog aThis) {
        if (aThis.delayedDismiss) {
            aThis.dialogFactory.storeDelayedDismiss(aThis.activity, aThis.progressDialog, null,
                    aThis.getSuccessMessageRes());
        } else {
            aThis.dialogFactory.postDismiss(aThis.activity, aThis.progressDialog);
            Toast toast = aThis.toastHelper.makeToastWithResId(aThis.getSuccessMessageRes(),
                    Toast.LENGTH_LONG);
            toast.show();
        }

        if (aThis.appFeedback != null) {
            aThis.appFeedback.setEmail("DELETE_CONTENT_FROM_CLOUD");
        }

        if (aThis.callback != null) {
            aThis.callback.isDone(aThis);
        }
    }

    /**
     * Branches are tried in order: item list, then query, then single path. An empty list or a
     * null path shows no progress and calls nothing, so the listener is never notified in those
     * cases. moveToTrash is passed unchanged to the endpoint.
     */
    static void performDelete(DeleteFileDialog aThis, boolean moveToTrash) {
        if (aThis.multipleItems) {
            if (!aThis.items.isEmpty()) {
                Iterator<ItemQueryDto> iterator = aThis.items.iterator();
                // Stops at the first .mp3 item; the result is not used
                while (iterator.hasNext() && !iterator.next().getPath().getPath().contains(".mp3")) {
                }
                aThis.progressDialog.show();
                aThis.deleteController.deleteMultiple(aThis.items, aThis.bundleTask, moveToTrash);
            }
        } else if (aThis.queryDto != null) {
            aThis.progressDialog.show();
            aThis.deleteController.deleteBySearchQuery(aThis.queryDto, aThis.itemTask, moveToTrash);
        } else {
            Path path = aThis.path;
            if (path != null) {
                ItemQueryDto dto = new ItemQueryDto();
                // The type is re-read from the arguments; only "BROWSE FOLDER" is set on the DTO,
                // and any other value leaves it unset.
                String type = aThis.arguments.getString("item_type");
                if (type != null && type.equals("BROWSE FOLDER")) {
                    dto.setTypeOfItem(type);
                }
                dto.setPath(path);
                aThis.progressDialog.show();
                aThis.deleteController.delete2(dto, aThis.itemTask, moveToTrash);
            }
        }
    }

    @SuppressLint("StringFormatInvalid")
    private String getDeleteMessage() {
        int messageResId = R.string.file_action_delete_details_multi;
        String nameString = "";
        if (queryDto != null) {
            if ("ALBUMS".equals(queryDto.getTypeOfItem()) || "ARTISTS".equals(queryDto.getTypeOfItem())
                    || "GENRES".equals(queryDto.getTypeOfItem())) {
                ArrayList<String> songGroupNames = ((SongGroupsQueryDto) queryDto).getSongGroupNames();
                if (songGroupNames != null) {
                    if (1 == songGroupNames.size()) {
                        messageResId = R.string.file_action_delete_named_item;
                        nameString = songGroupNames.get(0);
                    } else if ("ALBUMS".equals(queryDto.getTypeOfItem())) {
                        messageResId = R.string.file_action_delete_albums_details_multi;
                    } else if ("ARTISTS".equals(queryDto.getTypeOfItem())) {
                        messageResId = R.string.file_action_delete_artists_details_multi;
                    } else if ("GENRES".equals(queryDto.getTypeOfItem())) {
                        messageResId = R.string.file_action_delete_genres_details_multi;
                    }
                }
            }
        }
        String s = activity.getString(messageResId, nameString);
        return stringResolver.formatLabel(s);
    }

}
