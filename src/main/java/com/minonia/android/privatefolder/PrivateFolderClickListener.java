/*
 * Dialog click listener that forwards a click, along with its launcher, dialog and clicked button,
 * to one of two static PrivateFolderLauncher handlers.
 */
package com.minonia.android.privatefolder;

import android.content.DialogInterface;

public final class PrivateFolderClickListener implements DialogInterface.OnClickListener {
    public final PrivateFolderLauncher handler;
    public final int buttonIndex;

    public PrivateFolderClickListener(PrivateFolderLauncher handler, int buttonIndex) {
        this.handler = handler;
        this.buttonIndex = buttonIndex;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        // The index fixed at construction picks the handler: 0 goes to onServerErrorDismissed and
        // any other value goes to onSslErrorDismissed, while the clicked button i plays no part in
        // the choice.
        switch (buttonIndex) {
            case 0:
                PrivateFolderLauncher.onServerErrorDismissed(handler, dialoginterface, i);
                break;
            default:
                PrivateFolderLauncher.onSslErrorDismissed(handler, dialoginterface, i);
        }
    }
}
