/*
 * A single stateless click listener that closes whichever dialog it is attached to; the private
 * constructor keeps INSTANCE as the only object.
 */
package app.privatefolder2;

import android.content.DialogInterface;

public final class PrivateFolderDialogCloseListener implements DialogInterface.OnClickListener {
    /**
     * Dismisses the dialog when clicked.
     */
    public static final PrivateFolderDialogCloseListener INSTANCE = new PrivateFolderDialogCloseListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // A null dialog is ignored.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private PrivateFolderDialogCloseListener() {
    }
}
