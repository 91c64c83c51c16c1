/*
 * Yes-button listener for DeletePlaylistsAction's confirmation dialog: it shows the progress
 * dialog and sends the playlist delete with the action's DeleteCallback.
 */
package app.album.action;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {
    final DeletePlaylistsAction action;

    RetryClickListener(DeletePlaylistsAction action) {
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (action.playlistParams != null) {
            action.progressDialog.show();
            action.queryService.deletePlaylist2(action.playlistParams, action.deleteTask);
        }
    }
}
