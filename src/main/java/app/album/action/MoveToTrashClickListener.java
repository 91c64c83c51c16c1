/*
 * On click, runs the owner's delete with false, then marks the arguments as moved to trash with
 * the dialog no longer shown.
 */
package app.album.action;

import android.content.DialogInterface;
import android.os.Bundle;

class MoveToTrashClickListener implements DialogInterface.OnClickListener {
    final DeleteFileDialog owner;
    final Bundle args;

    MoveToTrashClickListener(final DeleteFileDialog owner, final Bundle args) {
        this.owner = owner;
        this.args = args;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int id) {
        DeleteFileDialog.performDelete(owner, false);
        args.putBoolean("dialogShown", false);
        args.putBoolean("moveToTrash", true);
        args.putBoolean("trashDeleteCancel", false);
        // The flags are written before onResult, so trashAction receives the Bundle with the
        // updated flags.
        owner.releaseTrash();
        owner.trashAction.onResult(owner.itemType, args);
    }
}
