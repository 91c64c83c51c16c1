/*
 * Turns the outcome of CreateAlbumAction's album request into UI feedback, reading the owner's
 * logger, dialogs, activity, group type, name and listener directly. On failure it logs and
 * dismisses the progress dialog, then opens a warning screen unless this callback is a
 * PlaylistCallbackMarker. On success it shows the owner's result, dismisses the dialog and
 * notifies the listener.
 */
package app.album.action;

import android.content.Intent;
import android.os.Bundle;

import app.callback5.AbstractTaskCallback;
import app.provider3.PlaylistCallbackMarker;
import com.bridato.syncdrive.android.ui.gui.dialogs.factory.WarningActivity;
import com.minonia.mobilecomponents.android.ixvavio.model.dv_ext.PlaylistDefinitionModel;
import com.minonia.syncdrive.btcloud.R;

class PlaylistCreateCallback extends AbstractTaskCallback {

    final CreateAlbumAction owner;

    PlaylistCreateCallback(CreateAlbumAction owner) {
        super();
        this.owner = owner;
    }

    @Override
    public boolean handleError(Exception e) {
        owner.logger.error(owner.tag, "ERROR", e);

        // Dismiss the progress dialog
        owner.dialogFactory.postDismiss(owner.activity, owner.progressDialog);

        // No warning dialog for marker callbacks
        if ((Object) this instanceof PlaylistCallbackMarker) {
            return true;
        }

        Bundle bundle = new Bundle();
        bundle.putInt("TITLE", R.string.warning);
        // The group types "image" and "image-video" get the album failure text; any other group
        // type, null included, gets the playlist text.
        bundle.putInt("BODY",
                "image".equals(owner.groupType) || "image-video".equals(owner.groupType) ? R.string.warning_failed_to_create_album : R.string.warning_failed_to_create_playlist);
        Intent intent = new Intent(owner.activity, WarningActivity.class);
        intent.putExtras(bundle);
        owner.activity.startActivity(intent);
        return false;
    }

    @Override
    public void onSuccess(Object response) {
        // A response of any other type makes this cast throw ClassCastException. The cast value is
        // not used afterwards, because the success message takes the name the action was started
        // with.
        PlaylistDefinitionModel playlist = (PlaylistDefinitionModel) response;

        // Show the result
        owner.showResult(owner.albumName);

        owner.dialogFactory.postDismiss(owner.activity, owner.progressDialog);

        // Call the listener with an action telling it that we succeeded
        if (owner.listener != null) {
            owner.listener.isDone(owner);
        }
    }
}
