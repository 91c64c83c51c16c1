/*
 * Shared, stateless cancel listener whose onCancel does nothing; the private constructor leaves
 * INSTANCE as the only one.
 */
package com.bridato.syncdrive.android.ui.util;

import android.content.DialogInterface;

public final class NoOpCancelListener implements DialogInterface.OnCancelListener {
    public static final NoOpCancelListener INSTANCE = new NoOpCancelListener();

    private NoOpCancelListener() {
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
    }
}
