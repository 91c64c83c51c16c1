/*
 * Dialog click listener that runs executeAction on the UpdatePlaylistsAlbumsAction given at
 * construction, whichever button was pressed.
 */
package app.album.action;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final UpdatePlaylistsAlbumsAction action;

    CancelClickListener(UpdatePlaylistsAlbumsAction updatePlaylistsAlbumsAction) {
        this.action = updatePlaylistsAlbumsAction;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        action.executeAction();
    }
}
