/*
 * Receives the outcome of a playlist delete started by DeletePlaylistsAction, and reads and writes
 * that action's package fields directly. On success it defers the progress dialog's dismissal with
 * the deleted message and reports completion to the action's listener. On failure it dismisses the
 * dialog and opens WarningActivity.
 */
package app.album.action;

import android.content.Intent;
import android.os.Bundle;

import app.provider3.PlaylistCallbackMarker;
import app.callback5.AbstractTaskCallback;
import com.bridato.syncdrive.android.ui.gui.dialogs.factory.WarningActivity;
import com.minonia.syncdrive.btcloud.R;

class DeleteCallback extends AbstractTaskCallback<Boolean> {
    final DeletePlaylistsAction action;

    DeleteCallback(DeletePlaylistsAction action) {
        this.action = action;
    }

    @Override
    public void onSuccess(Boolean result) {
        action.dialogFactory.storeDelayedDismiss(action.activity, action.progressDialog, null, R.string.file_action_deleted);
        if (action.callback != null) {
            // A fresh Bundle is made when args is null so the flag below still travels with the
            // action, since getBundle returns this same object.
            if (action.args == null) {
                action.args = new Bundle();
            }
            action.args.putBoolean("delayed_dismiss_dialog", true);
            action.callback.isDone(action);
        }
    }

    @Override
    public boolean handleError(Exception error) {
        action.logger.error("l", "onError()", error);
        action.dialogFactory.postDismiss(action.activity, action.progressDialog);
        if ((Object) this instanceof PlaylistCallbackMarker) {
            return true;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("TITLE", R.string.warning_delete_fail_title);
        // HEAD_FULL carries a finished string, counted and chosen by item type in
        // getErrorHeadMessage2, while the other keys carry resource ids.
        bundle.putString("HEAD_FULL", action.getErrorHeadMessage2());
        bundle.putInt("BODY", R.string.warning_delete_fail_body);
        bundle.putBoolean("SEND_TO_LOCALYTICS", true);
        Intent intent = new Intent(action.activity, WarningActivity.class);
        intent.putExtras(bundle);
        action.activity.startActivity(intent);
        return false;
    }
}
