/*
 * Moves the selected files to a destination as a BundleTask. canStart reads the destination and
 * repository from the argument Bundle, shows a cancelable progress dialog and enqueues the move
 * request. The result comes back through MoveCallbackHandler to onMoveSuccess or handleMoveError,
 * which close the dialog, show a toast or WarningActivity, and report to the BundleTaskListener.
 * progressDialog, delayedDismiss and listener are set in canStart and read by those callbacks, so
 * canStart must run with non-null args before either callback fires.
 */
package app.move;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import app.auth6.AuthSession;
import app.backup.di.IntPairBundles;
import app.config4.ConfigManager;
import app.network.headers2.RequestHeaderBuilder;
import app.request2.FileRequestBuilder;
import app.toast.ToastHelper;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.bridato.syncdrive.android.model.ModelException;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.ui.gui.dialogs.factory.WarningActivity;
import com.minonia.android.features.appfeedback.AppFeedbackSender;
import com.minonia.android.features.move.query.MoveQueryParameters;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv.IxvaVio;
import com.minonia.mobilecomponents.android.ixvavio.repo.Path;
import com.minonia.syncdrive.btcloud.R;

import move.MoveFilesHelper;

import transfer.BundleTask;
import transfer.BundleTaskListener;
import transfer.DefaultBundleTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Callback;
import javax.inject.Provider;

@AutoFactory(allowSubclasses = true)
public class MoveDialogController implements BundleTask {

    private final AuthSession userInfo;
    private final FileRequestBuilder moveHelper;
    private final Activity activity;
    private final ToastHelper toaster;
    private final DialogFactory dialogFactory;
    private final ConfigManager locationProvider;
    private final Provider<IxvaVio> ixvaVioProvider;
    private final Logger logger;
    /**
     * Created in canStart and dismissed by whichever callback runs. It stays null until canStart
     * receives non-null args.
     */
    private Dialog progressDialog;
    private MoveFilesHelper selectionProvider;
    private RequestHeaderBuilder requestHeaderBuilder;
    private BundleTaskListener listener;
    private Bundle savedArguments;
    /**
     * Taken from the delayed_dismiss_dialog argument. In onMoveSuccess it chooses between a stored
     * delayed dismiss and an immediate dismiss followed by a toast.
     */
    private boolean delayedDismiss;
    /**
     * Replaced by a new handler on each canStart call with non-null args.
     */
    private Callback<ResponseBody> callback;
    private AppFeedbackSender feedbackHelper;

    public MoveDialogController(@Provided final Logger logger, @Provided final ToastHelper toaster, @Provided final DialogFactory dialogFactory,
                                @Provided final AppFeedbackSender feedbackHelper, final Activity activity, @Provided final AuthSession userInfo,
                                @Provided final FileRequestBuilder moveHelper, @Provided final ConfigManager locationProvider,
                                @Provided final Provider<IxvaVio> ixvaVioProvider, @Provided final RequestHeaderBuilder requestHeaderBuilder,
                                final MoveFilesHelper selectionProvider) {
        this.logger = logger;
        this.toaster = toaster;
        this.dialogFactory = dialogFactory;
        this.activity = activity;
        this.feedbackHelper = feedbackHelper;
        this.userInfo = userInfo;
        this.moveHelper = moveHelper;
        this.locationProvider = locationProvider;
        this.ixvaVioProvider = ixvaVioProvider;
        this.selectionProvider = selectionProvider;
        this.requestHeaderBuilder = requestHeaderBuilder;
    }

    /**
     * Lets MoveCallbackHandler post onMoveSuccess to this activity's UI thread.
     */
    protected Activity getActivity() {
        return activity;
    }

    /**
     * Always returns true. When args is null, no request is sent, no dialog is shown and only the
     * listener is stored.
     */
    @Override
    public boolean canStart(final Bundle args, final BundleTaskListener listener) {
        savedArguments = args;
        if (args != null) {
            delayedDismiss = args.getBoolean("delayed_dismiss_dialog");
            final String itemDestination = args.getString("item_destination");
            final String repository = args.getString("repository");
            // The selection is read from MoveFilesHelper at start time. A null list yields an
            // empty path list.
            final List<DescriptionItem> items = selectionProvider.getSelectedItems();
            progressDialog = dialogFactory.createCancelableProgressDialog(activity, true,
                                                                          activity.getString(R.string.file_action_moving), null);
            progressDialog.setCancelable(true);
            progressDialog.show();
            // Used here only to carry the repository name into buildRawUrl.
            final com.bridato.syncdrive.android.model.datalayer.api.dv.user.req.RepositoryInfo repositoryInfo =
                new com.bridato.syncdrive.android.model.datalayer.api.dv.user.req.RepositoryInfo();
            repositoryInfo.setRepositoryName(repository);
            final MoveQueryParameters parameters = new MoveQueryParameters();
            // Each selected item becomes one Path from its id path, in selection order, so three
            // selected items give three branches.
            final ArrayList<Path> paths = new ArrayList<Path>();
            if (items != null) {
                for (int i = 0; i < items.size(); i++) {
                    paths.add(new Path(items.get(i).getIdPathFile()));
                }
            }
            parameters.setListOfBranches(paths);
            String userUid = this.userInfo.getUserUid();
            final String url = moveHelper.buildRawUrl(repositoryInfo.getRepositoryName(), locationProvider, userUid);
            final Map<String, String> map = requestHeaderBuilder.buildBasicHeaders();
            // The source paths are derived from the parameters after the branches are set, so they
            // reflect the current selection.
            final List<String> sourcePaths = moveHelper.getMoveSourcePaths(parameters);
            callback = new MoveCallbackHandler(this, logger);
            // The IxvaVio is resolved from its provider on each call. enqueue returns at once, and
            // the outcome arrives later in MoveCallbackHandler.
            ixvaVioProvider.get().move(url, map, itemDestination, sourcePaths, parameters.isSafe(), "copy",
                                     parameters.isAsyncSupported()).enqueue(callback);
        }
        // Stored even when args is null, so later callbacks report to the most recently given
        // listener.
        this.listener = listener;
        return true;
    }

    /**
     * Closes the progress dialog and opens WarningActivity. The casts require a ModelException,
     * and any other Exception type would throw ClassCastException.
     */
    protected void handleMoveError(final Exception exception) {
        logger.error("ERROR", "exception: %s", exception, new Object[0]);
        dialogFactory.postDismiss(activity, progressDialog);
        // A 505 code is only logged a second time and then takes the generic failure path below.
        if ("505".equals(
                ((ModelException) exception).getCode())) {
            logger.error("Move Callback on Error", ((ModelException) exception).getCode());
        }
        // A missing file shows the file-not-found texts and notifies the listener through accepts.
        // Every other code shows the move-failure texts and does not notify the listener.
        if ("err_filenotfound".equals(((ModelException) exception).getCode())) {
            final Bundle bundle = IntPairBundles.createIntPairBundle(
                "TITLE", R.string.error_dialog_title, "HEAD", R.string.error_file_not_found);
            bundle.putBoolean("SEND_TO_LOCALYTICS", true);
            bundle.putInt("BODY", R.string.error_file_not_found_details_multi);
            final Intent intent = new Intent(activity, WarningActivity.class);
            intent.putExtras(bundle);
            activity.startActivity(intent);
            if (listener != null) {
                listener.accepts(new DefaultBundleTask(null, 5));
            }
        } else {
            final Bundle bundle = IntPairBundles.createIntPairBundle("TITLE", R.string.warning_move_fail_title, "HEAD",
                                                      R.string.warning_move_fail_head_multi);
            bundle.putBoolean("SEND_TO_LOCALYTICS", true);
            bundle.putInt("BODY", R.string.warning_move_fail_body);
            final Intent intent = new Intent(activity, WarningActivity.class);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }

    @Override
    public Bundle getBundle() {
        return savedArguments;
    }

    /**
     * Called on the UI thread by MoveCallbackHandler after a 200 response with a live activity.
     */
    protected void onMoveSuccess() {
        if (delayedDismiss) {
            dialogFactory.storeDelayedDismiss(activity, this.progressDialog, null, R.string.file_action_moved);
        } else {
            dialogFactory.postDismiss(activity, this.progressDialog);
            toaster.makeToastWithResId(R.string.file_action_moved, Toast.LENGTH_LONG).show();
        }
        // The fixed value MOVE_CONTENT_IN_CLOUD is passed to setEmail after each successful move.
        if (this.feedbackHelper != null) {
            this.feedbackHelper.setEmail("MOVE_CONTENT_IN_CLOUD");
        }
        // Only success calls isDone. The failure path notifies the listener only for a missing
        // file, and does so through accepts.
        if (listener != null) {
            listener.isDone(this);
        }
    }

    @Override
    public int getType() {
        return 15;
    }
}
