/*
 * One shared, stateless click listener that dismisses the clicked dialog; the private constructor
 * prevents creating instances other than INSTANCE.
 */
package app.privatefolder2;

import android.content.DialogInterface;

public final class PrivateFolderDialogDismissListener implements DialogInterface.OnClickListener {
    /**
     * Dismisses the dialog when clicked.
     */
    public static final PrivateFolderDialogDismissListener INSTANCE = new PrivateFolderDialogDismissListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // A null dialog is ignored.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private PrivateFolderDialogDismissListener() {
    }
}
