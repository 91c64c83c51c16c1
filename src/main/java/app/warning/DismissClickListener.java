/*
 * A single shared click listener that closes the dialog it belongs to, whichever button was
 * pressed.
 */
package app.warning;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }

    private DismissClickListener() {
    }

    public static final DismissClickListener instance = new DismissClickListener();

}
