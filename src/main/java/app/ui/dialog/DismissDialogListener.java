/*
 * Shared, stateless click handler that dismisses the dialog it is attached to, whichever button
 * was pressed.
 */
package app.ui.dialog;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public static final DismissDialogListener INSTANCE = new DismissDialogListener();

    private DismissDialogListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int noFlags = ImageEditSaveHandler.NO_FLAGS;
        // A null dialog makes the click a no-op instead of throwing.
        if (dialogInterface != null) {
            dialogInterface.dismiss();
        }
    }
}
