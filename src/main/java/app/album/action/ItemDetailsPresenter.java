/*
 * Turns a Bundle describing one item into an ItemQueryDto, shows a cancelable progress dialog and
 * asks a RemoteDataEndPoint for the item's detailed information. canStart does the setup and sends
 * the request with a RetrieveDetailsCallback bound to this presenter. The static showDetails and
 * handleError take the presenter explicitly so package code such as that callback can act on it.
 * showDetails fills the shared ItemDetails and opens DetailsActivity. handleError opens
 * WarningActivity.
 */
package app.album.action;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.bridato.syncdrive.android.model.ModelException;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ItemQueryDto;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.bridato.syncdrive.android.ui.gui.dialogs.factory.WarningActivity;
import com.bridato.syncdrive.android.ui.gui.dialogs.filedetails.DetailsActivity;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;
import com.minonia.mobilecomponents.android.ixvavio.repo.Path;
import com.minonia.syncdrive.btcloud.R;

import java.net.HttpURLConnection;

import app.analytics.AnalyticsTracker;
import app.backup.di.IntPairBundles;
import app.binding.ItemDetails;
import app.callback5.AbstractTaskCallback;
import app.config4.ConfigManager;
import app.description.MimeTypeHelper;
import javax.inject.Provider;
import endpoint.RemoteDataEndPoint;
import item.BaseItem;
import transfer.BundleTask;
import transfer.BundleTaskListener;
import transfer.DefaultBundleTask;

/**
 * Looks up the details of an item and shows them in {@link DetailsActivity}.
 */
@AutoFactory(allowSubclasses = true)
public class ItemDetailsPresenter implements BundleTask {
    /**
     * Set by canStart and possibly null; both result paths check it before notifying.
     */
    private BundleTaskListener listener;

    final Logger utils;
    /**
     * Created in canStart, so cancelQuery is only usable after canStart has run.
     */
    private AbstractTaskCallback<BaseItem> queryCallback;
    /**
     * Whatever the DialogFactory returns; it is null-checked before show.
     */
    Dialog progressDialog;

    /**
     * The Bundle last passed to canStart, also returned by getBundle.
     */
    private Bundle arguments;

    private final Provider<RemoteDataEndPoint> queryServiceProvider;
    final DialogFactory dialogFactory;
    private final MimeTypeHelper mimeTypeResolver;
    private final ConfigManager preferences;
    /**
     * A single ItemDetails created with the activity and config. showDetails refills and parcels
     * this same object on every result rather than a fresh one.
     */
    private final ItemDetails response;
    private final DateAndUrlConverter modelHelper;
    final Activity activity;
    private final AnalyticsTracker screenTracker;

    public ItemDetailsPresenter(@Provided Logger util,
                                @Provided MimeTypeHelper resolver,
                                @Provided ConfigManager api,
                                @Provided Provider<RemoteDataEndPoint> queryServiceProvider,
                                @Provided DialogFactory factory,
                                @Provided DateAndUrlConverter modelHelper,
                                @Provided AnalyticsTracker screenTrackerApi,
                                Activity activity) {
        super();
        this.utils = util;
        this.mimeTypeResolver = resolver;
        this.preferences = api;
        this.queryServiceProvider = queryServiceProvider;
        this.dialogFactory = factory;
        this.modelHelper = modelHelper;
        this.activity = activity;
        this.screenTracker = screenTrackerApi;

        response = new ItemDetails(activity, api);
    }

    @Override
    public int getType() {
        return 4;
    }

    @Override
    public boolean canStart(final Bundle args, final BundleTaskListener callback) {
        arguments = args;
        listener = callback;
        queryCallback = new RetrieveDetailsCallback(this);

        activity.getApplicationContext();

        // The dialog is built on every call but shown only when a query is actually sent.
        progressDialog = dialogFactory.createCancelableProgressDialog(activity, false, null,
                                                                      new DetailsCancelListener(this));
        // Resolved from its provider on each canStart rather than once in the constructor.
        final RemoteDataEndPoint queryService = queryServiceProvider.get();

        ItemQueryDto itemQueryDto = null;
        String typeOfItem = arguments.getString("item_type");

        // For the generic ALL and RECENT listings the real type comes from mime type and
        // extension. If the resolver returns null, a warning lists both, writing "null" for a
        // missing value. Example: mime absent and extension "xyz" give the body "An item of
        // \nmime:\tnull\nextension:\txyz\nhas not been recognized.".
        if ("ALL".equals(typeOfItem) || "RECENT".equals(typeOfItem)) {
            final String mimeType = arguments.getString("mime_type");
            final String extension = arguments.getString("extension");
            typeOfItem = mimeTypeResolver.getMediaType(mimeType, extension);

            if (typeOfItem == null) {
                final String mime = mimeType == null ? "null" : mimeType;
                final String ext = extension == null ? "null" : extension;
                final Bundle bundle = IntPairBundles
                  .createIntPairBundle("TITLE", R.string.warning,
                                       "HEAD", R.string.warning_retrieval_fail_head);
                bundle.putString("BODY_FULL",
                                 new StringBuilder("An item of \nmime:\t").append(mime)
                                   .append("\nextension:\t").append(ext).append("\nhas not been recognized.")
                                   .toString());
                bundle.putBoolean("SEND_TO_LOCALYTICS", true);
                final Intent intent = new Intent(activity, WarningActivity.class);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        }

        // A still-null type means no query, no progress dialog and no listener call. This covers
        // an unrecognized item and a missing item_type alike, yet canStart still returns true.
        if (typeOfItem != null) {
            itemQueryDto = new ItemQueryDto();

            itemQueryDto.setShareUid(arguments.getString("share_uid"));
            itemQueryDto.setServer(arguments.getString("server"));

            // Folders get a composed path. Example: empty repository, path "docs", name "a.txt"
            // give "/path=docs/a.txt"; a null path gives "/path=/a.txt". A non-empty repository
            // prefixes a space, the configured repository path and the repository name.
            if (typeOfItem.equals("BROWSE FOLDER")) {
                final String repository = arguments.getString("repository");
                String repoPath = "";
                if (repository != null && !repository.isEmpty()) {
                    repoPath = " " + preferences.getRepositoryPath() + repository;
                }
                String path = arguments.getString("path");
                if (path == null) {
                    path = "";
                }
                if (!path.endsWith("/")) {
                    path = path + "/";
                }
                path = new StringBuilder(repoPath).append("/path=").append(path)
                        .append(arguments.getString("name")).toString();
                itemQueryDto.setPath(new Path(path));
            } else {
                // Every other type passes the path argument through unchanged.
                itemQueryDto.setPath(new Path(arguments.getString("path")));
            }

            itemQueryDto.setTypeOfItem(typeOfItem);
        }

        if (itemQueryDto != null) {
            // getTypeOfItem returns the non-null type set just above, so the equals call is on a
            // known string.
            if(itemQueryDto.getTypeOfItem().equals("SONG")) {
                screenTracker.setSampleRate(R.string.screen_music_info);
            }

            // Shown before the request so it is visible while the query runs.
            if (progressDialog != null) {
                progressDialog.show();
            }

            queryService.getDetailedInformation2(itemQueryDto, queryCallback);
        }
        return true;
    }

    @Override
    public Bundle getBundle() {
        return arguments;
    }

    /**
     * Copies the item into the shared response via the model helper and sends it to
     * DetailsActivity under "response_singular". Only then does it tell the listener the task is
     * done.
     */
    static void showDetails(final ItemDetailsPresenter presenter, final BaseItem item) {
        item.accept(presenter.modelHelper, presenter.response);
        final Bundle bundle = new Bundle();
        bundle.putParcelable("response_singular", presenter.response);
        final Intent intent = new Intent(presenter.activity, DetailsActivity.class);
        intent.putExtras(bundle);
        presenter.activity.startActivity(intent);
        if (presenter.listener != null) {
            presenter.listener.isDone(presenter);
        }
    }

    static void handleError(final ItemDetailsPresenter presenter, final Exception exception) {
        if (exception instanceof ModelException) {
            // The code is compared as text: "404" matches, while "0404" or a null code do not. A
            // ModelException with any other code shows nothing and notifies no one.
            final String exceptionCode = ((ModelException) exception).getCode();
            // If this is 404 error
            if (String.valueOf(HttpURLConnection.HTTP_NOT_FOUND).equals(exceptionCode)) {
                // Show it to user
                final Bundle bundle = IntPairBundles
                        .createIntPairBundle("TITLE", R.string.error_dialog_title, "HEAD", R.string.error_file_not_found);
                bundle.putInt("BODY", R.string.error_file_not_found_details);
                bundle.putBoolean("SEND_TO_LOCALYTICS", true);
                final Intent intent = new Intent(presenter.activity, WarningActivity.class);
                intent.putExtras(bundle);
                presenter.activity.startActivity(intent);
                if (presenter.listener != null) {
                    final BundleTaskListener callback = presenter.listener;
                    // In the 404 case the listener gets a new DefaultBundleTask through accepts
                    // rather than isDone. The general-error branch below notifies no listener at
                    // all.
                    callback.accepts(new DefaultBundleTask(null, 5));
                }
            }
        } else {
            // Show general error
            final Bundle bundle = IntPairBundles
                    .createIntPairBundle("TITLE", R.string.warning, "HEAD", R.string.warning_retrieval_fail_head);
            bundle.putInt("BODY", R.string.warning_retrieval_fail_body);
            bundle.putBoolean("SEND_TO_LOCALYTICS", true);
            final Intent intent = new Intent(presenter.activity, WarningActivity.class);
            intent.putExtras(bundle);
            presenter.activity.startActivity(intent);
        }
    }

    /**
     * Requires a prior canStart; queryCallback is null until then.
     */
    public void cancelQuery() {
        this.queryCallback.cancel();
    }
}
