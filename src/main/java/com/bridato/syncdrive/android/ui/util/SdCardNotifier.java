/*
 * Handles SD card events through the ConfigUpdater callbacks. start broadcasts an upload cancel
 * when the card is removed and picks one toast that explains what was interrupted. stop opens a
 * warning activity, and setEnabled announces a mounted card. No state is kept between calls, so
 * each callback depends only on its arguments.
 */
package com.bridato.syncdrive.android.ui.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import app.backup.di.IntPairBundles;
import app.quanetra.ConfigUpdater;
import app.toast.ToastHelper;

import com.bridato.syncdrive.android.ui.gui.dialogs.factory.WarningActivity;
import com.minonia.android.util.Logger;
import com.minonia.syncdrive.btcloud.R;

public class SdCardNotifier implements ConfigUpdater {

  private static final String TAG = "SdCardNotifier";

  private final Logger logger;
  private final ToastHelper toaster;

  public SdCardNotifier(Logger logger, ToastHelper toaster) {
    this.logger = logger;
    this.toaster = toaster;
  }

  @Override
  public void start(Context context,
                     boolean isUploadInitiated,
                     boolean isDownloadInitiated,
                     boolean isBackupInitiated,
                     boolean isRemoved,
                     boolean isRestartedDueToExternalAction,
                     boolean isRestoringUp,
                     boolean isRestoringDown) {

    // The cancel broadcast goes out whenever the card is removed and a context exists, whatever
    // the toast logic below decides.
    if (isRemoved && context != null) {
      logger.debug(TAG, "SD Card removed. Sending CANCEL_UPLOAD_ACTION intent.");
      Intent intent = new Intent("com.bridato.syncdrive.intent.action.CANCEL_UPLOAD");
      intent.putExtra("SD_CARD_REMOVED", true);
      context.sendBroadcast(intent);
    }

    // Exactly one toast per restart, chosen by first match: upload, download and backup apply only
    // when isRemoved is false, then restoring up, then restoring down, else the generic message.
    // For example, isRemoved true with isUploadInitiated true skips the first three and, with no
    // restore flag set, shows the generic toast.
    if (isRestartedDueToExternalAction) {
      if (!isRemoved && isUploadInitiated) {
        logger.debug(TAG,
              "SD card removed unexpectedly and app died. Upload cancelled.");
        toaster.makeToastWithResId(R.string.toast_card_removed_upload_cancel, Toast.LENGTH_LONG)
                .show();
      } else if (!isRemoved && isDownloadInitiated) {
        logger.debug(TAG,
              "SD card removed unexpectedly and app died. Download cancelled.");
        toaster.makeToastWithResId(R.string.toast_card_removed_download_cancel, Toast.LENGTH_LONG)
                .show();
      } else if (!isRemoved && isBackupInitiated) {
        logger.debug(TAG, "SD card removed unexpectedly and app died. Backup cancelled.");
        toaster.makeToastWithResId(R.string.toast_card_removed_backup_cancel, Toast.LENGTH_LONG)
                .show();
      } else if (isRestoringUp) {
        logger.debug(TAG, "SD card removed unexpectedly. Upload cancelled.");
        toaster.makeToastWithResId(R.string.toast_card_removed_upload_cancel, Toast.LENGTH_LONG)
                .show();
      } else if (isRestoringDown) {
        logger.debug(TAG, "SD card removed unexpectedly. Download cancelled.");
        toaster.makeToastWithResId(R.string.toast_card_removed_download_cancel, Toast.LENGTH_LONG)
                .show();
      } else {
        logger.debug(TAG, "SD card removed unexpectedly.");
        toaster.makeToastWithResId(R.string.toast_card_removed, Toast.LENGTH_LONG)
                .show();
      }
    }
  }

  @Override
  public void stop(Context context) {
    // With no context, nothing is shown.
    if (context == null) {
      return;
    }

    // Title, head and body are passed as string resource ids, and BACK_TO_MAIN is set to true for
    // WarningActivity.
    Bundle args = IntPairBundles.createIntPairBundle("TITLE", R.string.warning, "HEAD",
            R.string.warning_no_card_head);
    args.putInt("BODY", R.string.warning_no_card_body);
    args.putBoolean("BACK_TO_MAIN", true);

    Intent i = new Intent(context, WarningActivity.class);
    i.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
    i.putExtras(args);
    // FLAG_ACTIVITY_NEW_TASK is what allows startActivity from a context that is not an Activity.
    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(i);
  }

  @Override
  public void setEnabled(boolean isMounted) {
    // An unmount (false) produces neither a toast nor a log line.
    if (isMounted) {
      logger.debug(TAG, "SD card has been mounted.");
      toaster.makeToastWithResId(R.string.toast_card_mounted, Toast.LENGTH_LONG)
              .show();
    }
  }

}
