/*
 * A single shared click listener that only dismisses the dialog it is attached to. The private
 * constructor keeps INSTANCE the only object.
 */
package app.album.action;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public static final DismissClickListener INSTANCE = new DismissClickListener();

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        final int i = ScreenshotsFileAction.ZERO;
        dialog.dismiss();
    }

    private DismissClickListener() {
    }
}
