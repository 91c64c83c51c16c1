/*
 * On a positive click, runs the owner's delete with true; the move-to-trash listener passes false
 * instead.
 */
package app.album.action;

import android.content.DialogInterface;

class PositiveClickListener implements DialogInterface.OnClickListener {
    final DeleteFileDialog owner;

    PositiveClickListener(final DeleteFileDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int id) {
        DeleteFileDialog.performDelete(owner, true);
    }
}
