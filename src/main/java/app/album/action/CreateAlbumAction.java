package app.album.action;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import app.analytics.AnalyticsTracker;
import app.callback5.TaskCallback;
import app.tasks.factory.AlbumService;
import app.toast.ToastHelper;
import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.bridato.syncdrive.android.ui.gui.dialogs.factory.WarningActivity;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;
import com.minonia.mobilecomponents.android.ixvavio.model.dv_ext.PlaylistDefinitionModel;
import com.minonia.syncdrive.btcloud.R;
import transfer.BundleTask;
import transfer.BundleTaskListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Action that creates an album or playlist from the arguments bundle and reports the outcome
 * through PlaylistCreateCallback.
 */
@AutoFactory(allowSubclasses = true)
public class CreateAlbumAction implements BundleTask {

    /**
     * Fields without private access are read by PlaylistCreateCallback in this package.
     */
    final String tag = CreateAlbumAction.class.getSimpleName();

    final Logger logger;

    private final ToastHelper toaster;

    final DialogFactory dialogFactory;

    private final AlbumService albumService;

    private final AnalyticsTracker analytics;

    final Activity activity;

    /**
     * Indicates the name of the playlist of picture to create.
     */
    String albumName;

    /**
     * Indicates the groupType/albumtype of the playlist to create.
     */
    String groupType;

    /**
     * Arguments the action was started with.
     */
    private Bundle savedArgs;

    /**
     * Used to show a progress dialog when an playlist is created.
     */
    Dialog progressDialog;

    /**
     * Optional callback.
     */
    BundleTaskListener listener;

    private TaskCallback<PlaylistDefinitionModel> callback;

    /**
     * Boolean to check whether to show a toast or a warning alert.
     */
    private boolean showToast;

    /**
     * indicates if it is the first album creation done by the user or not
     */
    private boolean firstAlbumCreated;

    /**
     * Flag indicates from which card the createAlbum was called
     */
    private String createdFrom;

    private int category;

    /**
     * Default constructor.
     */
    public CreateAlbumAction(@Provided Logger logger, @Provided ToastHelper toaster, @Provided DialogFactory dialogFactory,
                      @Provided AlbumService albumService, @Provided AnalyticsTracker analytics, Activity activity) {
        this.logger = logger;
        this.toaster = toaster;
        this.dialogFactory = dialogFactory;
        this.albumService = albumService;
        this.analytics = analytics;
        this.activity = activity;
        // One callback per action, created up front so it can refer back to this action.
        callback = new PlaylistCreateCallback(this);
    }

    private void trackCreation() {
        HashMap<String, String> stringHashMap = new HashMap<>();
        // createdFrom is null if "AlbumCreatedFrom" was missing from the bundle; that and
        // other sources send no Method property.
        if ("RealTimes".equals(createdFrom)) {
            stringHashMap.put("Method", "RealTimes Contextual Menu");
        } else if ("Cloud".equals(createdFrom)) {
            stringHashMap.put("Method", "Cloud Contextual Menu");
        }
        analytics.trackEvent(R.string.event_story_saved, stringHashMap);
    }

    @Override
    public boolean canStart(Bundle bundle, BundleTaskListener listener) {
        savedArgs = bundle;
        this.listener = listener;
        // Missing keys give null strings and false booleans; canStart does no validation.
        albumName = savedArgs.getString("name");
        groupType = savedArgs.getString("group_type");
        showToast = savedArgs.getBoolean("is_to_show_toast");
        firstAlbumCreated = savedArgs.getBoolean("is_first_album_created");
        createdFrom = savedArgs.getString("AlbumCreatedFrom");
        String[] reposItemsValues = savedArgs.getStringArray("repos_path");
        boolean allowedEmptyPath = savedArgs.getBoolean("allowed_empty_repos_path");
        // Defaults to 0 when absent; only 2 tags the analytics as a story album.
        category = savedArgs.getInt("Category", 0);

        progressDialog = dialogFactory.createCancelableProgressDialog(activity, true, activity.getString(R.string.albums_action_creating), null);

        Map<String, String> multipartFormParts = Collections.emptyMap();
        //following code used to add category for analytics we need this for story album creation case

        Map<String,String> analyticsProperties = new HashMap<>();
        if (category == 2) {
            analyticsProperties.put("Category", "StoryAlbum");
        }

        // The request starts before the dialog is shown; the callback dismisses the dialog, which
        // could run before show() if it returns quickly.
        albumService.createAlbum(albumName, groupType, reposItemsValues, allowedEmptyPath, multipartFormParts,analyticsProperties ,callback).execute();

        progressDialog.show();

        // Return true as the task is started
        return true;
    }

    @Override
    public Bundle getBundle() {
        return savedArgs;
    }

    /**
     * Shows a success message when an playlist is created.
     *
     * @param playlistName
     *            The name of the created playlist.
     */
    protected void showResult(String playlistName) {
        // The flag reads inverted: when it is false the full warning-style dialog is shown, when
        // true only a toast.
        if (!firstAlbumCreated) {
            trackCreation();
            Bundle bundle = new Bundle();
            bundle.putString("TITLE_FULL", activity.getString(R.string.story_saved_as_album));
            bundle.putString("BODY_FULL",
                    activity.getString(R.string.create_album_from_real_message, playlistName));

            Intent intent = new Intent(activity, WarningActivity.class);

            intent.putExtras(bundle);
            activity.startActivity(intent);
        } else {
            // Creation is tracked only in the toast-with-story-message case, not for the plain
            // success toast.
            if (showToast) {
                trackCreation();
                toaster.makeToast(activity.getString(R.string.story_saved_as_album), Toast.LENGTH_LONG).show();
            } else {
                toaster.makeToast(activity.getString(R.string.create_album_playlist_succeed, playlistName), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public int getType() {
        // Fixed type id for listeners, distinct from FavoriteAction's 14.
        return 13;
    }

}
