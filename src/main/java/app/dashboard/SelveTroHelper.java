package app.dashboard;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Toast;

import app.analytics.AnalyticsTracker;
import app.callback5.TaskCallback;
import app.clientsync.query.VaultSyncRequester;
import app.clientsync.query.VaultSyncRequesterFactory;
import app.shared.contracts.ShareHandler;
import app.sync4.SyncCompletionListener;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;
import com.minonia.syncdrive.btcloud.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Print folder (SelveTro) steps shared by the gallery and the list screens: the analytics of an
 * add, the vault sync that has to finish before items are handed to the print folder action, and
 * the message once that action completed.
 */
public class SelveTroHelper {
    private static final String TAG = "SelveTroHelper";
    /** How long the vault sync may take before the items are reported as not added. */
    private static final long SYNC_TIMEOUT_MILLIS = 3000L;

    private final Logger logger;
    private final VaultSyncRequesterFactory syncRequesterFactory;
    private final AnalyticsTracker analytics;

    public SelveTroHelper(Logger logger, VaultSyncRequesterFactory syncRequesterFactory,
            ShareHandler shareHandler, AnalyticsTracker analytics) {
        this.logger = logger;
        this.syncRequesterFactory = syncRequesterFactory;
        this.analytics = analytics;
    }

    /** An add to (selveTroMode) or removal from the print folder of count items. */
    public void trackAction(boolean selveTroMode, int count) {
        analytics.trackAction(R.string.screen_print_folder,
                selveTroMode ? "add" : "remove", String.valueOf(count));
    }

    /** An add to the print folder from a list, of the whole list or of the selected items. */
    public void trackAddToSelveTro(boolean selectAll, int count) {
        analytics.trackAction(R.string.screen_print_folder,
                selectAll ? "select all" : "selected", String.valueOf(count));
    }

    /** Confirms the items for the print folder once the vault is synced; an empty list if not. */
    public void confirm(Activity activity, List<DescriptionItem> items, DialogFactory dialogFactory,
            TaskCallback<Object> callback) {
        syncThenDeliver(activity, items, dialogFactory, callback);
    }

    /** Hands on all the list's items once the vault is synced; an empty list if not. */
    public void selectAll(Activity activity, List<DescriptionItem> items, DialogFactory dialogFactory,
            TaskCallback<Object> callback) {
        syncThenDeliver(activity, items, dialogFactory, callback);
    }

    /** Tells the user that the items were added to (selveTroMode) or removed from the folder. */
    public void onActionCompleted(Activity activity, boolean selveTroMode) {
        Toast.makeText(activity, selveTroMode ? R.string.file_action_print_folder_add
                : R.string.file_action_print_folder_removed, Toast.LENGTH_SHORT).show();
    }

    private void syncThenDeliver(final Activity activity, final List<DescriptionItem> items,
            final DialogFactory dialogFactory, final TaskCallback<Object> callback) {
        final Dialog progress = dialogFactory.createTransparentProgressDialog(activity, null);
        dialogFactory.postShow(activity, progress);
        SyncCompletionListener listener = new SyncCompletionListener() {
            @Override
            public void onCompleted() {
                finish(true);
            }

            @Override
            public void onAbort() {
                finish(false);
            }

            @Override
            public void onRetry() {
                finish(false);
            }

            private void finish(final boolean synced) {
                logger.d(TAG, "print folder sync done, synced: %b", synced);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialogFactory.dismissProgressDialog(activity, progress);
                        if (!synced) {
                            dialogFactory.postShow(activity, dialogFactory.newDialogFromResources(activity,
                                    R.string.warning_print_folder_fail_title, R.string.warning_print_folder_fail_head,
                                    R.string.ok, null));
                        }
                        callback.onSuccess(synced ? new ArrayList<>(items) : new ArrayList<DescriptionItem>());
                    }
                });
            }
        };
        VaultSyncRequester requester = syncRequesterFactory.createVaultSyncRequester(listener, SYNC_TIMEOUT_MILLIS);
        if (!requester.startSync()) {
            listener.onAbort();
        }
    }
}
