/*
 * Handles the negative button that startDownload adds to the picker-mode progress dialog. It stops
 * the same download the dialog was built for.
 */
package app.dialog;

import android.content.DialogInterface;
import android.os.Bundle;

import com.bridato.syncdrive.android.model.transport.AdHocDownloader;

class DownloadDialogButtonListener implements DialogInterface.OnClickListener
{
    final ItemOpener itemOpener;
    final Bundle bundle;
    final AdHocDownloader.DownloadCallback callback;

    DownloadDialogButtonListener(ItemOpener itemOpener, Bundle bundle,
        AdHocDownloader.DownloadCallback callback)
    {
        this.itemOpener = itemOpener;
        this.bundle = bundle;
        this.callback = callback;
    }

    @Override public void onClick(DialogInterface dialogInterface, int i)
    {
        // Set before the cancel call so that, if cancelling ends in the callback's onFailure, the
        // host's onToggle receives true rather than false.
        itemOpener.cancelled = true;
        itemOpener.downloader.cancelByBundle(bundle, callback);
    }
}
