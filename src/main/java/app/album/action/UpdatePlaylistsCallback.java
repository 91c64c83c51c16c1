/*
 * Receives the result of an UpdatePlaylistsAlbumsAction request and drives that action's follow-up
 * steps through its package fields. On success it calls clearThumbnail and removeOldCopies, closes
 * the loading dialog with the result message and notifies the listener. On failure it closes the
 * dialog, calls restoreRepos and, in delete mode, shows a warning.
 */
package app.album.action;

import android.widget.Toast;

import com.bridato.syncdrive.android.model.ModelException;

import app.callback5.AbstractTaskCallback;
import app.provider3.PlaylistCallbackMarker;

class UpdatePlaylistsCallback extends AbstractTaskCallback<String[]> {
    final UpdatePlaylistsAlbumsAction action;

    UpdatePlaylistsCallback(UpdatePlaylistsAlbumsAction updatePlaylistsAlbumsAction) {
        this.action = updatePlaylistsAlbumsAction;
    }

    @Override
    public void onSuccess(String[] result) {
        // These two steps run before the result message is read and before the listener hears of
        // completion.
        action.clearThumbnail();
        action.removeOldCopies();
        // With delayed dismissal, the message travels with the deferred dismiss. Otherwise, the
        // dialog is dismissed now and the message is shown through toastHelper.
        if (action.delayedDismissDialog) {
            action.dialogFactory.storeDelayedDismiss(action.activity, action.loadingDialog, action.getResultMessage(), -1);
        } else {
            action.dialogFactory.postDismiss(action.activity, action.loadingDialog);
            action.toastHelper.makeToast(action.getResultMessage(), Toast.LENGTH_LONG).show();
        }

        if (action.callback != null) {
            action.callback.isDone(action);
        }
    }

    @Override
    public boolean handleError(Exception error) {
        action.logger.error("UpdatePlaylistsAlbumsAction", "err: %s", error);
        action.dialogFactory.postDismiss(action.activity, action.loadingDialog);
        // restoreRepos runs before the marker check, so it happens even when the error is reported
        // as handled.
        action.restoreRepos();

        if ((Object) this instanceof PlaylistCallbackMarker) {
            return true;
        }

        if (error instanceof ModelException) {
            ModelException modelException = (ModelException) error;
            // Code "505" only adds a second log line and does not change the outcome.
            if ("505".equals(modelException.getCode())) {
                action.logger.error("Update Callback on Error", modelException.getCode());
            }
        }
        if (action.deleteMode) {
            UpdatePlaylistsAlbumsAction.showErrorWarning(action, error);
        }
        return false;
    }
}
