/*
 * Runs when the download progress dialog is cancelled, which startDownload allows only in picker
 * mode. It stops the download the same way the dialog's cancel button does.
 */
package app.dialog;

import android.content.DialogInterface;
import android.os.Bundle;

import com.bridato.syncdrive.android.model.transport.AdHocDownloader;

class DownloadDialogCancelListener implements DialogInterface.OnCancelListener
{
    final ItemOpener itemOpener;
    final Bundle bundle;
    final AdHocDownloader.DownloadCallback callback;

    DownloadDialogCancelListener(ItemOpener itemOpener, Bundle bundle,
        AdHocDownloader.DownloadCallback callback)
    {
        this.itemOpener = itemOpener;
        this.bundle = bundle;
        this.callback = callback;
    }

    @Override public void onCancel(DialogInterface dialogInterface)
    {
        itemOpener.cancelled = true;
        // The bundle and callback are the same objects passed to enqueueDownload, so the
        // downloader can match this download among the queued ones.
        itemOpener.downloader.cancelByBundle(bundle, callback);
    }
}
