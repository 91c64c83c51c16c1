/*
 * A single shared click listener that does nothing, for dialog buttons that need a listener but no
 * action of their own.
 */
package app.warning;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {
    private NoOpClickListener() {
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // no op
    }

    public static final NoOpClickListener instance = new NoOpClickListener();
}
