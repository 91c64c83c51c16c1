package app.album.action;

import android.content.Context;
import android.content.res.Resources;

import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.nornelin.upload.transport.UploadQueue;
import com.minonia.syncdrive.btcloud.R;

/**
 * Builds the progress, success and backup-count texts from the shared upload queue.
 */
public class UploadStatusUiUpdater {

    private final Logger logger;

    private final UploadQueue uploadQueue;

    private final DateAndUrlConverter sizeFormatter;

    private boolean cancelled;

    /**
     * Default constructor.
     */
    public UploadStatusUiUpdater(Logger logger, UploadQueue uploadQueue, DateAndUrlConverter sizeFormatter) {
        this.logger = logger;
        this.uploadQueue = uploadQueue;
        this.sizeFormatter = sizeFormatter;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Synchronized so the several queue reads below come from one call without another text method
     * interleaving on this object.
     */
    public synchronized String getProgressText(Context context) {
        // figures out which string to display based on whether a backup item is queued
        int stringId;

        Resources resources = context.getResources();
        if (!uploadQueue.hasBackupItemInQueue()) {
            // No backup item queued: plain uploads
            stringId = R.string.file_action_upload_in_progress_multiple;
        } else {
            // A backup item is in the queue
            stringId = R.string.file_action_backup_in_progress;
        }

        long uploadedBytes = uploadQueue.getUploadedBytes();
        long totalSize = uploadQueue.getTotalSize();
        // Caps the shown byte count at the total, e.g. 120 uploaded of 100 shows 100 of 100.
        long displayedBytes = uploadedBytes > totalSize ? totalSize : uploadedBytes;
        // The item number is one-based: with 2 items processed of 5 the text shows item 3 of 5.
        return String.format(resources.getString(stringId), String.valueOf(uploadQueue.getProcessedCount() + 1),
                String.valueOf(uploadQueue.getTotalItemCount()), sizeFormatter.formatByteSize(displayedBytes).toString(),
                sizeFormatter.formatByteSize(totalSize).toString());
    }

    public synchronized String getSuccessText(Context context) {

        String totalNumberOfItems = String.valueOf(uploadQueue.getTotalItemCount());
        // The total count fills both count placeholders, so success always reads as N of N.
        return String.format(context.getResources().getString(R.string.file_action_upload_sucess_details_multiple), totalNumberOfItems,
                totalNumberOfItems, sizeFormatter.formatByteSize(uploadQueue.getTotalSize()).toString());
    }

    public synchronized String getBackupCountText(Context context) {
        // Shown when the queue completes: the processed count stops one below the total (the queue counts its last item
        // only as the current one), so one is added, as getProgressText does.
        return String.format(context.getResources().getString(R.string.file_action_backup_in_progress_count),
                String.valueOf(uploadQueue.getProcessedCount() + 1), String.valueOf(uploadQueue.getTotalItemCount()));
    }

    /**
     * Not synchronized; cancelled is a plain field read by isCancelled without locking.
     */
    public void setCancelled(boolean flag) {
        logger.debug("gui.dialogs.fileactions.UploadStatusUiUpdater", "setIsCancelled(%b)", flag);
        cancelled = flag;
    }
}
