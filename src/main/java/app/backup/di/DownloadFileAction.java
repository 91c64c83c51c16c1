/*
 * Drives the user-facing side of a download or restore whose transfer logic sits in
 * TransferAction, overriding its callbacks to turn progress, failure, cancel and finish events
 * into toasts, notifications, progress-view updates and a confirmation alert. isRestore() picks
 * the restore or download wording and notification id throughout. Work that must run later is
 * wrapped in ActionRunnable, ActionClickListener or TrashActionRunnable and handed to post,
 * postDelayed or AlertActivity. Those wrappers call back into the static helpers here, which take
 * the action as a parameter. Instances come from the generated DownloadFileActionFactory, which
 * supplies every @Provided argument, so the caller passes only timeoutTime.
 */
package app.backup.di;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.transport.DownloadDescriptionItemHolder;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.bridato.syncdrive.android.model.util.FileUtils;
import com.bridato.syncdrive.android.model.util.DataStorage;
import com.bridato.syncdrive.android.ui.gui.activities.UploadDownloadStatusHelper;
import com.bridato.syncdrive.android.ui.gui.dialogs.NetworkSwitchingDialogs;
import com.bridato.syncdrive.android.ui.gui.dialogs.factory.AlertActivity;
import com.minonia.android.common.service.ServiceHelper;
import com.minonia.android.features.privatefolder.PrivateFolderSyncTask;
import com.minonia.android.features.restore.RestoreForeGroundService;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.nornelin.exception.DvtException;
import com.minonia.mobilecomponents.android.nornelin.impl.DigitalVaultRestoreService;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManager;
import com.minonia.syncdrive.btcloud.R;

import app.config4.ConfigManager;
import app.description.list.FileTransferController;
import javax.inject.Provider;
import app.device.LocalFileDao;
import app.account3.NotificationCenter;
import app.permission.PermissionManager;
import app.config.PreferenceStore;
import app.transfer.DownloadQueue;
import app.restore.RestoreFacade;
import app.config5.SelectionController;
import app.toast.ToastHelper;
import transfer.TransferAction;

import java.util.List;

@AutoFactory(allowSubclasses = true)
public class DownloadFileAction extends TransferAction {
    private final ToastHelper toaster;
    /**
     * The progress bar, progress text, finish layout, cancel button and pause-reason texts all go
     * through this helper.
     */
    private final UploadDownloadStatusHelper activity;
    /**
     * Posts and cancels notifications by numeric id, with optional arguments after the id; the id
     * is chosen per restore or download where it matters.
     */
    private final NotificationCenter notifier;
    private final SelectionController reporter;
    private final ServiceHelper serviceHelper;
    /**
     * Used only to build the foreground-service intent; strings, resources and the alert intent
     * use the inherited appContext.
     */
    private final Context context;

    public DownloadFileAction(@Provided Logger logger, @Provided DateAndUrlConverter converter,
                         @Provided FileUtils mediaTypeClassifier,
                         @Provided DownloadDescriptionItemHolder holder,
                         @Provided ConfigManager config, @Provided DownloadQueue queue,
                         @Provided DataStorage dataStorage, @Provided FileTransferController fileTransferController,
                         @Provided ThumbnailCacheManager thumbnailCacheManager,
                         @Provided NetworkSwitchingDialogs dialogs, @Provided ToastHelper toastHelper,
                         @Provided UploadDownloadStatusHelper activityHelper, @Provided Context context,
                         @Provided WindowManager windowManager, @Provided NotificationCenter notificationCenter,
                         @Provided PreferenceStore preferenceStore, @Provided LocalFileDao localFileDao,
                         @Provided Provider<PrivateFolderSyncTask> privateFolderProvider, @Provided DigitalVaultRestoreService service,
                         @Provided RestoreFacade restoreFacade, @Provided PermissionManager permissionManager,
                         @Provided SelectionController selectionController, @Provided ServiceHelper helper,
                         long timeoutTime) {
        // The UI helpers assigned below stay in this class rather than being passed to
        // TransferAction.
        super(localFileDao, privateFolderProvider, logger, converter, mediaTypeClassifier, holder, config, queue,
            dataStorage, fileTransferController, thumbnailCacheManager, context, windowManager, preferenceStore, service,
            restoreFacade, permissionManager, timeoutTime);
        this.toaster = toastHelper;
        this.activity = activityHelper;
        this.notifier = notificationCenter;
        this.reporter = selectionController;
        this.serviceHelper = helper;
        this.context = context;
    }

    /**
     * Picks the restored or downloaded text by the flag, fills in the application label and shows
     * it as a short toast.
     */
    public static void showResultToast(DownloadFileAction action, boolean restored) {
        Context k = action.appContext;
        String toastMsg = k
                .getString(restored ? R.string.restored_toast : R.string.downloaded_toast, k.getString(R.string.application_label));
        action.toaster.makeToast(toastMsg, Toast.LENGTH_SHORT).show();
    }

    /**
     * OK handler of the replace alert built in showReplaceWarning: shows a preparing toast for the
     * current mode, then calls queue.isAvailable(8).
     */
    public static void onOkClicked(DownloadFileAction action, View v) {
        action.logger.debug("UiDownloadFileAction", "onClick(OK)");
        final String msg = String.format(action.appContext.getString(action.isRestore()
                ? R.string.preparing_restore_toast : R.string.preparing_download_toast),
                action.appContext.getString(R.string.application_label));
        action.toaster.makeToast(msg, Toast.LENGTH_SHORT).show();
        action.queue.isAvailable(8);
    }

    public static void showToast(DownloadFileAction action, String message) {
        action.toaster.makeToast(message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Reached through ActionRunnable mode 1; restore and download messages go out under different
     * notification ids.
     */
    public static void notifyMessage(DownloadFileAction action, String message) {
        action.notifier.postNotification(action.isRestore() ? 6559525 : 6559554, message);
    }

    /**
     * Cancel handler of the replace alert, reached through ActionClickListener mode 1.
     */
    public static void onCancelClicked(DownloadFileAction action, View v) {
        action.logger.debug("UiDownloadFileAction", "onClick(Cancel)");
        action.queue.cancelAll3();
    }

    /**
     * Sets the progress view back to 0 with empty text; scheduleDeferredStart posts this.
     */
    public static void resetProgressView(DownloadFileAction action) {
        action.activity.updateProgress(0, "");
    }

    @Override
    protected void reportErrorCode(final int errorCode, String errorMessage) {
        // Restore and download errors use separate ids, and a null argument precedes the code and
        // message.
        notifier.postNotification(isRestore() ? 6559524 : 6559553, null, errorCode, errorMessage);
    }

    @Override
    protected void startBackgroundRestore() {
        // Starts the foreground service only in the background and outside restore mode; in every
        // other case the method does nothing.
        if (isBackground() && !isRestore()) {
            final Intent serviceIntent = new Intent(context, RestoreForeGroundService.class);
            serviceHelper.startService(RestoreForeGroundService.class, serviceIntent);
            // ActionRunnable mode 0 makes the posted runnable call showToast with the text
            // formatted here.
            post(new ActionRunnable(this,
                    String.format(appContext.getString(R.string.preparing_download_toast),
                        appContext.getString(R.string.application_label)), 0));
        }
    }

    @Override
    protected void scheduleDeferredStart() {
        // The progress reset happens only in the background with an empty queue, and it is posted
        // rather than run inline.
        if (isBackground() && queue.isQueueEmpty()) {
            post(() -> resetProgressView(this));
        }
    }

    @Override
    protected String handleFailure(DvtException exception) {
        logger.error("UiDownloadFileAction", "triggerDownloadFailError(): dvtException = %s", exception.getCode(),
            exception);
        // Any running transfer screen is finished before the failure template is resolved and
        // notified.
        if (activity.hasActivity()) {
            activity.finishIfActivityRunning();
        }
        // The base class maps the exception to a template key, which selects one of three
        // reactions below; a null or empty key posts nothing.
        String template = super.handleFailure(exception);
        if ("err_no_permission_granted".equals(template)) {
            notifier.postNotification(6567172);
        } else if ("no_all_files_access".equals(template)) {
            logger.debug("UiDownloadFileAction", "triggerAllFilesAccessPermissionWarning()");
            // Marks the transfer cancelled before the all-files-access dialog is launched.
            holder.setCancelled(true);
            permissionManager.launchPermissionDialog();
        }else if (!TextUtils.isEmpty(template)) {
            notifier.postNotification(6559536, null, template);
        }
        // The base template is returned unchanged, whichever branch ran.
        return template;
    }

    @Override
    protected void showReplaceWarning() {
        logger.debug("UiDownloadFileAction", "triggerReplaceWarning()");
        holder.setCancelled(false);
        Intent intent = new Intent(appContext, AlertActivity.class);
        // NEW_TASK lets startActivity succeed even when appContext is not an Activity, which
        // Android otherwise rejects.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // This id string is the same key the listeners are registered under below.
        intent.putExtra("id", String.valueOf(getId()));
        // Title, message and button texts go in as resource ids, not resolved strings.
        intent.putExtra("title", R.string.warning_duplicates);
        intent.putExtra("message", isRestore() ? R.string.warning_duplicates_details_restore
                : R.string.warning_duplicates_details);
        intent.putExtra("actionbuttontext", R.string.yes);
        intent.putExtra("cancelbuttontext", R.string.no);
        // Yes maps to mode 0 (onOkClicked) and No to mode 1 (onCancelClicked); both are registered
        // before the activity is started.
        AlertActivity.addListeners(String.valueOf(getId()), new ActionClickListener(this, 0), new ActionClickListener(this, 1));
        appContext.startActivity(intent);
    }

    /**
     * Called from onFinished: shows the finish layout at once and posts the success notification
     * 500 ms later through ActionRunnable mode 1.
     */
    void onSuccess(String successString) {
        logger.debug("UiDownloadFileAction", "onSuccess(successString=%s)", successString);
        postDelayed(new ActionRunnable(this, successString, 1), 500L);
        activity.displayOperationFinishedLayout(successString, "");
    }

    @Override
    public void updateItemState(int itemState, boolean resumed) {
        // The base update runs first; the progress text is refreshed only while the queue still
        // holds work.
        super.updateItemState(itemState, resumed);
        if (!this.queue.isQueueEmpty()) {
            String pauseDesc = this.activity.getPauseReasonDescription(itemState, false);
            // A non-null pause description wins, otherwise the base message is used, the same
            // choice resolveItemMessage makes below.
            String m = null == pauseDesc ? super.resolveItemMessage(itemState) : pauseDesc;
            this.activity.updateProgressText(m);
        }
    }

    @Override
    protected String resolveItemMessage(int state) {
        // A pause reason from the status helper replaces the base message for the same state.
        String msg = this.activity.getPauseReasonDescription(state, false);
        return null == msg ? super.resolveItemMessage(state) : msg;
    }

    @Override
    protected void onError(String error) {
        // The earlier notification is always cancelled, and any error other than err_conn also
        // posts a failure notification.
        notifier.cancelNotification(6559522);
        if (!"err_conn".equals(error)) {
            notifier.postNotification(6559536, null, error);
        }
    }

    @Override
    protected void showCanceledSummary() {
        NotificationCenter center = notifier;
        Object[] objArr = new Object[1];
        String details = null;
        DownloadDescriptionItemHolder holder1 = holder;
        if (holder1 != null) {
            // With no holder or exactly one item, details stays null and defaultDetails is sent
            // instead.
            if (1 != holder1.getItems().size()) {
                List<DescriptionItem> items = holder.getItems();
                int size = items.size();
                int done = 0;
                // Items in state 3 or 4 count as done, and size - done is both the plural quantity
                // and the first format argument; e.g. 5 items with 2 done give quantity 3 and
                // arguments 3 and 5, while an empty list gives 0 and 0.
                for (DescriptionItem item : items) {
                    final int state = item.getDvtFolderItemState();
                    if (3 == state || 4 == state) {
                        ++done;
                    }
                }
                details = isRestore() ? appContext.getResources()
                        .getQuantityString(R.plurals.file_action_restore_canceled_details_multiple,
                                size - done, size - done, size)
                        : appContext.getResources()
                                .getQuantityString(R.plurals.file_action_download_canceled_details_multiple,
                                        size - done, size - done, size);
            }
        }
        objArr[0] = null == details ? defaultDetails : details;
        center.postNotification(6559537, objArr);
    }

    @Override
    protected void updateTotalProgress(long receiverTotalBytes, long totalByteSize) {
        activity.updateByteProgress(receiverTotalBytes, totalByteSize);
    }

    @Override
    protected void onFinished(boolean interrupted, int idx, int failed, long bytes) {
        Resources res = appContext.getResources();
        // idx fills the total slot as text after failed, and the formatted byte total comes last;
        // e.g. idx 3, failed 1 gives the arguments 1, "3" and the converter's text for bytes.
        final String strTol = String.valueOf(idx);
        final String multyText = String.format(res.getString(isRestore()
                ? R.string.file_action_restore_sucess_details_multiple
                : R.string.file_action_download_sucess_details_multiple), failed, strTol,
                converter.formatByteSize(bytes));
        // A single file reports defaultDetails only when neither cancelled nor failed, while
        // several files report multyText whenever not cancelled, failures included.
        if (1 == idx) {
            if (!holder.isCancelled() && !holder.isFailed()) {
                onSuccess(defaultDetails);
            }
        } else if (!holder.isCancelled()) {
            onSuccess(multyText);
        }
        // Full progress is shown only for an uninterrupted, uncancelled run, and the trash
        // runnable is posted only once the queue is also empty.
        if (!interrupted && !holder.isCancelled()) {
            logger.debug("UiDownloadFileAction", "onFinished: not cancelled - update progress");
            activity.updateProgress(100, multyText);
            if (queue.isQueueEmpty()) {
                post(new TrashActionRunnable(this, isRestore()));
            }
        }
        // The cancel button is hidden on every path.
        activity.changeCancelButtonVisibility(false);
    }

    @Override
    protected String updateProgressText(long percentEnd, long percentStart, long totalDownloaded, long time, int current,
                                        long remaining) {
        Resources res = appContext.getResources();
        // While remaining is still 0 the percent is 0. The multiplication is done in long
        // before the cast, for example 50 * 100 / 200 = 25.
        final int currentPercent = 0 < remaining ? (int) (totalDownloaded * 100 / remaining) : 0;
        // The shown position is percentEnd + 1 out of current, e.g. percentEnd 2 and current 5
        // become "3" and "5".
        final String progressString = String.valueOf(percentEnd + 1);
        final String maxString = String.valueOf(current);
        // percentStart and time are both formatted as byte sizes for the third and fourth slots.
        final String downloadedByteString = converter.formatByteSize(percentStart).toString();
        final String multiString = String.format(res.getString(isRestore()
                ? R.string.file_action_restore_in_progress_multiple
                : R.string.file_action_download_in_progress_multiple), progressString, maxString, downloadedByteString,
                converter.formatByteSize(time));
        // The same text goes to the progress view and is returned to the caller.
        activity.updateProgress(currentPercent, multiString);
        return multiString;
    }
}
