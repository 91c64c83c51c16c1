/*
 * Drives a move of files and folders. startMove launches FoldersAndFilesSelectionActivity for a
 * result and remembers the chosen items. onActivityResult then reads the destination and
 * repository from the returned extras and starts the move through a task from
 * MoveDialogControllerFactory. onDelete marks the local sync database dirty, stamps the change
 * time and dispatches message 240 with the account. createIntent must run before onActivityResult,
 * because the selection is kept only in a field between the two calls. The later methods forward
 * unchanged to these.
 */
package move;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import app.analytics.AnalyticsTracker;
import app.clientsync.query.VaultSyncManager;
import app.config.PreferenceStore;
import app.move.MoveDialogControllerFactory;
import app.toast.ToastHelper;
import transfer.BundleTaskListener;

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.util.MessageLooperThread;
import com.minonia.android.features.move.activity.FoldersAndFilesSelectionActivity;
import com.minonia.android.util.Logger;
import com.minonia.syncdrive.btcloud.R;

import description3.DescriptionLoader;

import java.util.List;

/**
 * Helper that handles moving files and folders.
 */
public class MoveFilesHelper {

    private DescriptionLoader moveService;

    private VaultSyncManager photoRecorder;

    private MoveDialogControllerFactory resultHandler;

    private MessageLooperThread nodeProvider;

    /**
     * This field is set only by createIntent and read by onActivityResult. It holds the caller's
     * list itself, so later changes to that list are seen when the move starts.
     */
    private List<DescriptionItem> selectedItems;

    private PreferenceStore eventStore;

    private Logger logger;

    private ToastHelper sessionInfo;

    private AnalyticsTracker analytics;

    MoveFilesHelper(Logger logger, DescriptionLoader moveService, VaultSyncManager photoRecorder, MessageLooperThread nodeProvider,
                    PreferenceStore eventStore, MoveDialogControllerFactory resultHandler, ToastHelper sessionInfo, AnalyticsTracker analytics) {
        this.logger = logger;
        this.moveService = moveService;
        this.photoRecorder = photoRecorder;
        this.eventStore = eventStore;
        this.nodeProvider = nodeProvider;
        this.resultHandler = resultHandler;
        this.sessionInfo = sessionInfo;
        this.analytics = analytics;
    }

    /**
     * Builds the picker intent rooted at "/", with the title stored under both
     * repository_displayed_title and name and the item count stored too; for example, three
     * selected items put 3 under "list item count". A null list throws at size() before anything
     * is stored.
     */
    public Intent createIntent(Activity activity, String summary, String account, List<DescriptionItem> selectedItems) {
        Bundle extras = new Bundle();
        extras.putString("adapter_type", "ALL");
        // init current Path
        extras.putString("myfiles_path", "/");
        extras.putString("repository_displayed_title", summary);
        extras.putInt("list item count", selectedItems.size());
        extras.putString("name", summary);
        extras.putString("repository", account);

        this.selectedItems = selectedItems;
        Intent intent = new Intent(activity, FoldersAndFilesSelectionActivity.class);
        intent.putExtras(extras);

        return intent;
    }

    public List<DescriptionItem> getSelectedItems() {
        return selectedItems;
    }

    /**
     * When the result carries no extras, this only logs at debug level. When the extras are
     * present but the destination or repository is empty, or no selection is remembered, it logs
     * an error and shows the move-failed toast.
     */
    public void onActivityResult(Intent data, Activity activity, BundleTaskListener listener) {
        String target ;
        List<DescriptionItem> selection;
        String account = null;
        if (data != null && data.getExtras() != null) {
            Bundle extras = data.getExtras();
            target = extras.getString("item_destination");

            account = extras.getString("repository");

            selection = selectedItems;

            if (!TextUtils.isEmpty(target) && selection != null && !TextUtils.isEmpty(account)) {
                Bundle bundle = new Bundle();
                bundle.putString("item_destination", target);
                bundle.putString("repository", account);
                // A new task is created for each result and installed on the loader before
                // canStart, because canStart is called on whatever getTask returns. The bundle
                // carries only the destination and repository; the selected items stay on this
                // helper, which is passed to the task factory.
                moveService.setTask(resultHandler.create(activity, this));
                moveService.getTask().canStart(bundle, listener);
            } else {
                logger.error("a", "move - Bad parameter");
                sessionInfo.makeToast(activity.getString(R.string.file_action_move_failed), Toast.LENGTH_LONG);
            }
        } else {
            logger.debug("a", "onActivityResult - no data ");
        }
    }

    /**
     * Marks the database dirty and writes the timestamp before the message is dispatched, so
     * whatever handles the message already sees both.
     */
    public void onDelete(String account) {
        photoRecorder.markLocalDbDirty();
        eventStore.putLong("data_change_type_delete_timestamp", System.currentTimeMillis());
        Message message = Message.obtain();
        message.what = 240;
        message.obj = account;
        // dispatchMessage handles the message right away on the calling thread instead of queuing
        // it on the looper.
        nodeProvider.getHandler().dispatchMessage(message);
    }

    public void startMove(String title, String account, Activity activity, List<DescriptionItem> selectedItems) {
        // Uses request code 0; the Intent returned by the picker is the data that onActivityResult
        // here expects.
        activity.startActivityForResult(createIntent(activity, title, account, selectedItems), 0);
    }

    /**
     * Records event_move_files_or_folders with the key "Move Here" set to "Selected" when true and
     * "Canceled" when false.
     */
    public void trackMoveResult(boolean results) {
        androidx.collection.ArrayMap<String, String> parameters = new androidx.collection.ArrayMap<String, String>();
        if(results) {
            parameters.put("Move Here", "Selected");
        } else {
            parameters.put("Move Here", "Canceled");
        }
        analytics.trackEvent(R.string.event_move_files_or_folders, parameters);
    }

    /** The screens' names for the same calls: picker intent, picker result, start and completion. */
    public Intent createFolderSelectionIntent(Activity activity, String summary, String account, List<DescriptionItem> selectedItems) {
        return createIntent(activity, summary, account, selectedItems);
    }

    public void handleResult(Intent data, Activity activity, BundleTaskListener listener) {
        onActivityResult(data, activity, listener);
    }

    public void onMoveResult(Intent data, Activity activity, BundleTaskListener listener) {
        onActivityResult(data, activity, listener);
    }

    public void moveItems(String title, String account, Activity activity, List<DescriptionItem> selectedItems) {
        startMove(title, account, activity, selectedItems);
    }

    public void onMoveCompleted(String account) {
        onDelete(account);
    }
}
