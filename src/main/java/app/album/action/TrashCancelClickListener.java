/*
 * Cancel counterpart of the move-to-trash listener: no delete and no releaseTrash, only flags
 * marking a cancelled trash delete.
 */
package app.album.action;

import android.content.DialogInterface;
import android.os.Bundle;

class TrashCancelClickListener implements DialogInterface.OnClickListener {
    final DeleteFileDialog owner;
    final Bundle args;

    TrashCancelClickListener(final DeleteFileDialog owner, final Bundle args) {
        this.owner = owner;
        this.args = args;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int id) {
        args.putBoolean("dialogShown", false);
        args.putBoolean("moveToTrash", false);
        args.putBoolean("trashDeleteCancel", true);
        owner.trashAction.onResult(owner.itemType, args);
    }
}
