/*
 * Asks the user to confirm deleting one or more playlists or albums and, on confirmation, sends
 * the delete to RemoteDataEndPoint. canStart must run first: it reads the names from the extras
 * into playlistParams, builds the confirmation and progress dialogs and the DeleteCallback, and
 * shows the confirmation. The yes button's RetryClickListener then shows progress and calls
 * deletePlaylist2. DeleteCallback reads this class's package fields and reports back through the
 * listener given to canStart.
 */
package app.album.action;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import app.callback5.TaskCallback;
import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.bridato.syncdrive.android.model.datalayer.api.dvext.user.req.PlaylistDefinitionParameters;
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogDetails;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;
import com.minonia.syncdrive.btcloud.R;
import endpoint.RemoteDataEndPoint;
import transfer.BundleTask;
import transfer.BundleTaskListener;

import java.util.ArrayList;

@AutoFactory(allowSubclasses = true)
public class DeletePlaylistsAction implements BundleTask {

  public static final int VIDEO_TYPE = 0;
  /**
   * The dialog factory reference
   */
  final DialogFactory dialogFactory;

  /**
   * Filled in canStart with one entry per collection name, and sent as a whole by
   * RetryClickListener.
   */
  final ArrayList<PlaylistDefinitionParameters> playlistParams;
  /**
   * The extras for this task
   */
  Bundle args;
  private DialogInterface.OnClickListener retryListener;
  private final ApplicationLabelFormatter textFormatter;
  private AlertDialog alertDialog;
  /**
   * The progress dialog
   */
  Dialog progressDialog;
  /**
   * The callback
   */
  BundleTaskListener callback;
  /**
   * The delete task wrapping the call
   */
  TaskCallback<Boolean> deleteTask;
  /**
   * The activity used to display progress
   */
  final Activity activity;

  /**
   * The logger
   */
  final Logger logger;

  /**
   * the collection names of playlists
   */
  private ArrayList<String> collectionNames;

  final RemoteDataEndPoint queryService;

  public DeletePlaylistsAction(@Provided Logger logger, @Provided RemoteDataEndPoint queryService,
                               @Provided DialogFactory dialogFactory, @Provided ApplicationLabelFormatter textFormatter,
                               Activity activity) {
    this.logger = logger;
    this.queryService = queryService;
    this.dialogFactory = dialogFactory;
    this.textFormatter = textFormatter;
    this.activity = activity;
    playlistParams = new ArrayList<>();

    retryListener = new RetryClickListener(this);
  }

  @Override
  public boolean canStart(Bundle extras, BundleTaskListener callback) {
    this.args = extras;

    // extras must be non-null. A "collection_names" list selects multi-item mode, which also
    // selects the counted message below. Otherwise the single "collection_name" is used, and if
    // that key is missing the list holds one null name.
    boolean isMultipleUrisList = args.containsKey("collection_names");
    if (isMultipleUrisList) {
      this.collectionNames = args.getStringArrayList("collection_names");
    } else {
      this.collectionNames = new ArrayList<String>();
      collectionNames.add(args.getString("collection_name"));
    }

    for (String name : collectionNames) {
      PlaylistDefinitionParameters playlistDefinitionParameter = new PlaylistDefinitionParameters();
      playlistDefinitionParameter.setSpecificPlaylistUID(name);
      playlistParams.add(playlistDefinitionParameter);
    }

    // The no button gets a null listener, so only yes leads to a delete request.
    DialogDetails details = new DialogDetails(activity, DialogDetails.MessageType.WARNING,
        getString(R.string.title_delete),
        textFormatter.formatLabel(getString(R.string.file_action_delete_details)),
        getString(R.string.yes), retryListener, getString(R.string.no), null);
    alertDialog = dialogFactory.createAlertDialogFromDetails(details);
    alertDialog.setOwnerActivity(activity);

    progressDialog = dialogFactory.createCancelableProgressDialog(activity, true,
        getString(R.string.file_action_deleting), null);
    progressDialog.setCancelable(true);
    // deleteTask must exist before the dialog can be confirmed, since RetryClickListener passes it
    // to deletePlaylist2 and cancel uses it.
    deleteTask = new DeleteCallback(this);
    this.callback = callback;

    // Show the alert dialog and wait for a selection
    if (isMultipleUrisList) {
      alertDialog.setTitle(R.string.title_delete);
      alertDialog.setMessage(getDialogMessage());
    } else {
      // In single mode the message is replaced only when a non-empty "name" extra is given;
      // otherwise the details text set above stays.
      String name = args.getString("name");
      if (!(name == null || name.isEmpty())) {
        alertDialog.setMessage(textFormatter.formatLabel(getString(R.string.file_action_delete_named_item, name)));
      }
    }
    dialogFactory.postShow(activity, alertDialog);

    // Always returns true; the delete itself waits on the user's choice.
    return true;
  }

  @Override
  public Bundle getBundle() {
    return args;
  }

  public void cancel() {
    // Cancel the query task
    deleteTask.cancel();
  }

  protected String getQuantityString2(int resourceId, int quantity) {
    return activity.getResources().getQuantityString(resourceId, quantity);
  }

  private String getDialogMessage() {
    String message;
    // The count falls back to 1 and never drops below it: a missing key or 0 gives 1, and 3 stays
    // 3, so the plural lookup never sees zero.
    int count = Math.max(args.getInt("list item count", 1), 1);

    // A missing item_type reads as 0, the video type.
    int playlistType = args.getInt("item_type");
    logger.error("l", "getDialogMessage(), count: %d, playlistType: %d", count, playlistType);

    if (playlistType == VIDEO_TYPE) {
      // Writing 0 back matters when the key was absent: getErrorHeadMessage2 defaults item_type to
      // 1 and would otherwise pick the music playlist head for a video deletion.
      args.putInt("item_type", VIDEO_TYPE);
      message = getQuantityString2(R.plurals.file_action_delete_video_playlists, count);
    } else if (playlistType == 1) {
      message = getQuantityString2(R.plurals.file_action_delete_music_playlists, count);
    } else {
      message = getQuantityString2(R.plurals.file_action_delete_picture_albums, count);
    }

    return message;
  }

  protected String getErrorHeadMessage2() {
    String message;

    // Without args, a fixed uncounted head is used. With args, type 1 picks the playlist head and
    // any other type, including 0, the album head.
    if (args != null) {
      int count = Math.max(args.getInt("list item count", 1), 1);
      logger.error("l", "getErrorHeadMessage(), count: %d", count);

      int playlistType = args.getInt("item_type", 1);
      if (playlistType == 1) {
        //This is for music playlist
        message = getQuantityString2(R.plurals.warning_delete_fail_playlist_head, count);
      } else {
        //For video playlist and picture Album
        message = getQuantityString2(R.plurals.warning_delete_fail_album_head, count);
      }
    } else {
      message = getString(R.string.warning_delete_fail_head);
    }

    return message;
  }

  public final String getString(int resId, Object... formatArgs) {
    return activity.getString(resId, formatArgs);
  }

  @Override
  public int getType() {
    return 1;
  }
}
