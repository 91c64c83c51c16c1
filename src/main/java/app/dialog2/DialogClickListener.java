/*
 * One listener class serves both buttons of a SelteVexConfirmDialog. The type fixed at
 * construction decides whether a click goes to the dialog's static positive handler or its
 * negative one, and the dialog interface and button index are passed along.
 */
package app.dialog2;

import android.content.DialogInterface;

// Forwards a button click to the confirm dialog; type 0 selects the positive handler.
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final SelteVexConfirmDialog owner;

    public DialogClickListener(SelteVexConfirmDialog owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.type) {
            case 0:
                SelteVexConfirmDialog.onPositiveClick(this.owner, dialogInterface, i);
                return;
            // Every non-zero type, negative values included, goes to the negative handler.
            default:
                SelteVexConfirmDialog.onNegativeClick(this.owner, dialogInterface, i);
                return;
        }
    }
}
