package app.album.action;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import app.auth6.AuthSession;
import app.backup.di.IntPairBundles;
import app.config4.ConfigManager;
import app.favorites.FavoritesAnalytics;
import app.request3.RequestBuilder;
import app.toast.ToastHelper;
import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.bridato.syncdrive.android.model.ModelException;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.UriBuilder;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.bridato.syncdrive.android.ui.gui.dialogs.factory.WarningActivity;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv.IxvaVio;
import com.minonia.syncdrive.btcloud.R;
import transfer.BundleTask;
import transfer.BundleTaskListener;
import transfer.DefaultBundleTask;
import javax.inject.Provider;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;
import java.util.Map;

/**
 * Action that sets or clears the remote "favorite" system attribute on a list of items and, only
 * on a successful response, mirrors the flag onto the local items.
 */
@AutoFactory(allowSubclasses = true)
public class FavoriteAction implements BundleTask {

    private final Provider<IxvaVio> ixvaVioProvider;

    private final Activity activity;

    private final AuthSession userInfo;

    private final DateAndUrlConverter sizeFormatter;

    private final RequestBuilder requestBuilder;

    private final ConfigManager uriHelper;

    /**
     * The action id so other classes can track the action.
     */
    private final int actionId;

    /**
     * The list of items to perform the selected action on.
     */
    private final List<DescriptionItem> items;

    /**
     * Indicates if the items will be favorited.
     */
    private final boolean favorite;

    private final Logger logger;

    private final FavoritesAnalytics favoriteManager;

    private Exception error;

    /**
     * Optional callback
     */
    private BundleTaskListener actionListener;

    /**
     * Progress dialog
     */
    protected Dialog dialog;

    /**
     * The factory that creates and dismisses dialogs.
     */
    protected final DialogFactory dialogFactory;

    /**
     * Indicates that dismissing the progress dialog is delayed.
     */
    protected boolean delayedDismiss;

    /**
     * State to recreate this action.
     */
    private Bundle savedState;

    private final ToastHelper toaster;

    FavoriteAction(@Provided Logger logger, @Provided ToastHelper toaster, @Provided DialogFactory dialogFactory,
            @Provided FavoritesAnalytics favoriteManager, @Provided Provider<IxvaVio> adapterProvider, Activity activity, List<DescriptionItem> items,
            boolean favorite, AuthSession authSession, DateAndUrlConverter sizeFormatter, RequestBuilder requestBuilder,
            ConfigManager uriHelper, String sourceName) {
        this.logger = logger;
        this.toaster = toaster;
        this.dialogFactory = dialogFactory;
        this.activity = activity;
        this.userInfo = authSession;
        this.sizeFormatter = sizeFormatter;
        this.ixvaVioProvider = adapterProvider;
        this.requestBuilder = requestBuilder;
        this.uriHelper = uriHelper;
        // Fixed type id reported by getType(); listeners use it to tell this action apart from
        // others.
        this.actionId = 14;
        this.items = items;
        this.favorite = favorite;
        this.favoriteManager = favoriteManager;
        // Passes the source name straight through, so the analytics object is altered at
        // construction even if the action never starts; the name may be null.
        favoriteManager.setSourceName(sourceName);
    }

    /**
     * Sets the favorite flag on each of the items if no error was recorded.
     */
    static void applyFavorite(FavoriteAction action) {
        // A failed request leaves the local items untouched, so their flags keep matching the
        // server.
        if (action.error == null) {
            for (DescriptionItem item : action.items) {
                item.setFavorite(action.favorite);
            }
        }
    }

    /**
     * Performs the logic that calls the remote update call to favorite or unfavorite an item
     *
     * @param items
     *            the items to operate on
     * @param favorite
     *            whether the items should be marked as favorite or not
     */
    private void performFavorite(List<DescriptionItem> items, boolean favorite) {
        // One URI per item, in list order; an empty list sends an empty array.
        final String[] requestedItemUri = new String[items.size()];
        int i = 0;
        for (DescriptionItem item : items) {
            requestedItemUri[i] = new UriBuilder(userInfo.getUserUid(), item.getRepoName(), item.getParentFolderPath(), item.getFileName(),
                    UriBuilder.UriType.FILE).getUri(sizeFormatter);
            ++i;
        }
        final String systemAttrUrl = requestBuilder.buildSystemAttrUrl(uriHelper);
        final Map<String, String> headers = requestBuilder.buildHeaders();
        // The flag is sent as the string "true" or "false". The call is asynchronous, so canStart
        // returns before any result arrives.
        ixvaVioProvider.get().systemAttrCreate(systemAttrUrl, "favorite", String.valueOf(favorite), requestedItemUri, headers, String.valueOf(false))
             .enqueue(new Callback<ResponseBody>() {
                 @Override
                 public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                     logger.debug("FavoriteFileAction", "performFavorite is failed");
                     // Passes the received cause on to showError so it can pick the matching
                     // dialog.
                     showError(throwable instanceof Exception ? (Exception) throwable : new Exception(throwable));
                 }

                 @Override
                 public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                     if (response.isSuccessful()) {
                         // Retrofit may invoke callbacks off the UI thread, so item updates and
                         // dialog/toast work are posted to the activity's UI thread.
                         activity.runOnUiThread(new Runnable() {
                             @Override
                             public void run() {
                                 logger.debug("FavoriteFileAction", "performFavorite is successful");
                                 applyFavorite(FavoriteAction.this);
                                 showResult();
                             }
                         });
                     } else {
                         logger.debug("FavoriteFileAction", "performFavorite is failed");
                         // Runs on the callback thread, not posted to the UI thread like the
                         // success path.
                         showError(null);
                     }
                 }
             });
    }

    @Override
    public int getType() {
        return actionId;
    }

    @Override
    public boolean canStart(Bundle savedState, BundleTaskListener actionListener) {

        // Create the remoteAction's progress dialog
        dialog = dialogFactory.createCancelableProgressDialog(activity, true, null, null);

        // Get the delayed dismiss state if present
        delayedDismiss = savedState.getBoolean("delayed_dismiss_dialog");
        // Kept so getBundle() can hand back the same state to recreate this action.
        this.savedState = savedState;

        // Show the action's progress dialog
        dialog.show();

        // Save the listener as a member
        this.actionListener = actionListener;

        // perform remote action
        try {
            // Only exceptions thrown while building and enqueuing the request land here; the
            // result of the request arrives later through the callback.
            performFavorite(items, favorite);
        } catch (Exception e) {
            // Save the error
            this.error = e;
            showError(e);
        }
        // Always reports started, even when the request could not be sent.
        return true;
    }

    @Override
    public Bundle getBundle() {
        return savedState;
    }

    public List<DescriptionItem> getItems() {
        return items;
    }

    /**
     * Shows an error dialog for Exception e
     *
     * @param e
     *            The Exception.
     */
    protected void showError(Exception e) {

        // The progress dialog is dismissed first on every error path.
        dialogFactory.postDismiss(activity, dialog);

        logger.error("ERROR", "exception: %s", e);

        // Only a ModelException with code "err_filenotfound" gets the file-not-found dialog;
        // anything else, including null, gets the favorite/unfavorite failure warning.
        if ((e instanceof ModelException) && ("err_filenotfound".equals(((ModelException) e).getCode()))) {
            Bundle bundle = IntPairBundles.createIntPairBundle("TITLE", R.string.error_dialog_title, "HEAD", R.string.error_file_not_found);
            bundle.putBoolean("SEND_TO_LOCALYTICS", true);
            bundle.putInt("BODY", R.string.error_file_not_found_details);

            Intent intent = new Intent(activity, WarningActivity.class);
            intent.putExtras(bundle);
            activity.startActivity(intent);

            // Notify the listener (if any)
            if (actionListener != null) {
                // The listener is told only in the file-not-found branch; the generic warning
                // branch does not notify it.
                actionListener.accepts(new DefaultBundleTask(null, 5));
            }
        } else {
            // Failed to (un)favorite; show a warning.
            Bundle bundle = new Bundle();
            bundle.putInt("TITLE", R.string.warning_favorite_fail_title);
            bundle.putInt("HEAD", favorite ? R.string.warning_favorite_fail_head : R.string.warning_unfavorite_fail_head);
            bundle.putInt("BODY", favorite ? R.string.warning_favorite_fail_body : R.string.warning_unfavorite_fail_body);

            Intent intent = new Intent(activity, WarningActivity.class);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }

    /**
     * Shows a successful result toast and calls the listener's isDone method
     */
    protected void showResult() {

        // With delayed dismiss, the success toast is handed to the dialog factory to show when the
        // dialog finally closes, instead of now.
        if (delayedDismiss) {
            // The action hasn't been completely dismissed yet. Store the toast for later.
            dialogFactory.storeDelayedDismiss(activity, dialog, null,
                    favorite ? R.string.file_action_favorited : R.string.file_action_unfavorited);
        } else {
            // Dismiss the progress dialog
            dialogFactory.postDismiss(activity, dialog);

            // Show a toast on the screen
            toaster.makeToastWithResId(favorite ? R.string.file_action_favorited : R.string.file_action_unfavorited, Toast.LENGTH_LONG).show();
        }
        // Call the listener (if available) with an action telling it that we succeeded
        if (actionListener != null) {
            actionListener.isDone(this);
        }
        // Runs after the listener, whichever way the dialog was dismissed.
        favoriteManager.updateFavorites(items, favorite);
    }

    /** Returns true if the item will be favorited, false if unfavorited. */
    public boolean isFavorite() {
        return favorite;
    }

}
