/*
 * Turns download events for one TransferAction into changes on that action's description item,
 * holder, queue, preference store and thumbnail cache. Both progress handlers share lastPercent
 * and lastProgressTime through shouldUpdateProgress, so a changed percent refreshes at once and an
 * unchanged one refreshes at most once a second. On success the callback stores the local path,
 * marks the item downloaded, requests a thumbnail save and schedules the deferred start. Error and
 * cancel also end in finishAction and the deferred start. onFinished2 then reports the final
 * counts to the action and the holder.
 */
package transfer;

import android.annotation.SuppressLint;

import app.transfer2.TransferProgress;

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.ixvavio.repo.Path;
import com.minonia.mobilecomponents.android.nornelin.datalayer.gui.callback.TransportCallback;
import com.minonia.mobilecomponents.android.nornelin.download.callback.AbstractDownloadCallback;
import com.minonia.mobilecomponents.android.nornelin.exception.DvtException;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManagerImpl;
import app.backup.di.DownloadFileAction;

class FileDownloadCallback extends AbstractDownloadCallback<Path> {

    /**
     * Time of the last accepted refresh. Because it starts at 0, the first call passes the
     * one-second check.
     */
    private long lastProgressTime;
    /**
     * Percent of the last accepted refresh. The value -1 differs from every percent of 0 or more,
     * so the first computed percent forces a refresh.
     */
    private int lastPercent = -1;
    final TransferAction action;

    FileDownloadCallback(TransferAction downloadFileAction, Logger logger) {
        super(logger);
        action = downloadFileAction;
    }

    /**
     * Only logs and schedules the action's deferred start. Success, error and the first cancel
     * each call it once.
     */
    private void cleanUp() {
        logger.d("gui.dialogs.fileactions.DownloadFileAction.callback", "cleanUp[0x%h]", this);
        action.scheduleDeferredStart();
    }

    /**
     * The key is the item's uid, or the bundle's itemUid when there is no description item. A null
     * path or a path without an extension requests nothing, and a null key is only logged.
     * Otherwise the extension chooses the value type, and the file goes to the thumbnail cache in
     * SAVE mode with its size.
     */
    private void handleDownloadedFile(String localPath, long totalSizeDownloaded) {
        DescriptionItem item = action.descriptionItem;
        String contentToken = item != null ? item.getItemUid() : action.bundle.getString("itemUid");
        if (contentToken != null) {
            if (localPath != null) {
                String extension = Path.retrieveExtension(localPath);
                if (extension != null) {
                    ThumbnailCacheManagerImpl.ValueLoadRequest.ValueType valueType =
                            action.valueTypeResolver.getThumbnailValueType(extension);
                    ThumbnailCacheManagerImpl.ValueLoadRequest valueLoadRequest =
                            new ThumbnailCacheManagerImpl.ValueLoadRequest(contentToken,
                            valueType, ThumbnailCacheManagerImpl.ValueLoadRequest.ValueRequestMode.SAVE, localPath,
                            totalSizeDownloaded, action.thumbnailListener, action.thumbnailOwner);
                    action.thumbnailCacheManager.loadThumbnail(valueLoadRequest);
                }
            }
        } else {
            logger.w("gui.dialogs.fileactions.DownloadFileAction.callback", "onSuccess, contentToken is null");
        }
    }

    /**
     * Only an accepted refresh moves lastProgressTime. Example: with the last refresh accepted at
     * 10 000 ms, an unforced call at 10 600 ms has a difference of 600 and returns false. At 11
     * 000 ms the difference is 1000, which is not below the limit, so it returns true.
     */
    private boolean shouldUpdateProgress(boolean forceUpdate) {
        boolean shouldUpdate = true;
        long currentTime = System.currentTimeMillis();
        long timeDiff = currentTime - lastProgressTime;
        // Progress is refreshed at most once per second unless forced
        if (!forceUpdate && 1000L > timeDiff) {
            shouldUpdate = false;
        } else {
            lastProgressTime = currentTime;
            logger.d("gui.dialogs.fileactions.DownloadFileAction.callback", "shouldUpdateProgress: "
                            + "Progress needs to be updated: forceUpdate=%b",
                    forceUpdate);
        }
        return shouldUpdate;
    }

    /**
     * Four DvtException codes cancel the transfer and, when there is an item, cancel that item in
     * the holder; any other exception only marks the item failed. The error is shown only for a
     * DvtException. It is shown only when the holder has one item or the code is out of space, no
     * permission or no all-files access, so a plain download failure in a batch shows nothing.
     * Always returns false.
     */
    @Override
    public boolean onError(Exception e) {
        logger.d("gui.dialogs.fileactions.DownloadFileAction.callback", "> onError(%s)", e);

        boolean notEnoughSpace =
                e instanceof DvtException && "err_no_space_on_device".equals(((
                        DvtException) e).getCode());
        boolean downloadFailed = e instanceof DvtException && "err_file_could_not_be_downloaded".equals(((
                        DvtException) e).getCode());
        boolean noPermissionGranted = e instanceof DvtException && "err_no_permission_granted".equals(((
                        DvtException) e).getCode());
        boolean noAllFilesAccess = e instanceof DvtException && "no_all_files_access".equals(((
                        DvtException) e).getCode());
        boolean notifyApp = downloadFailed || notEnoughSpace || noPermissionGranted || noAllFilesAccess;
        if (notifyApp) {
            // The superclass cancel is used here because this class's cancel would also run
            // cleanUp and finishAction, which this method runs itself below.
            super.cancel();
        }

        if (action.descriptionItem != null) {
            if (notifyApp) {
                action.holder.setCancelled(true);
                action.holder.cancelItem(action.descriptionItem);
            } else {
                action.descriptionItem.setFailed();
            }
        }

        logger.d("gui.dialogs.fileactions.DownloadFileAction.callback", "onError after2");

        if (1 == action.holder.getItems().size() || notEnoughSpace || noPermissionGranted || noAllFilesAccess) {
            if (e instanceof DvtException) {
                action.showError((DvtException) e);
            }
        }
        DownloadFileAction.finishAction(action);

        cleanUp();
        // Runs after cleanUp so the holder reports the end only once the action has handled it.
        action.holder.notifyFinished(true);

        logger.d("gui.dialogs.fileactions.DownloadFileAction.callback", "< onError()");
        return false;
    }

    /**
     * When both counts are zero the call is ignored, and a non-positive total becomes an err_io
     * error. Example: 512 of 2048 bytes gives 25. The shown percent is capped at 99, so this path
     * never reports 100. While cancelled, the throttle state still advances but nothing is
     * published.
     */
    @Override
    public void onResult(TransferProgress transferProgress) {
        long currentBytes = transferProgress.getBytesTransferred();
        long totalBytes = transferProgress.getTotalBytes();

        logger.v("gui.dialogs.fileactions.DownloadFileAction.callback", "onProgressChange(currently=%d, avaliable=%d)",
                currentBytes, totalBytes);
        boolean shouldUpdate;

        if (0 == currentBytes && 0 == totalBytes) {
            return;
        }

        if (0 >= totalBytes) {
            onError(new DvtException("err_io"));
            return;
        }
        int currentPercent = (int) ((currentBytes * 100L) / totalBytes);
        shouldUpdate = shouldUpdateProgress(currentPercent != lastPercent);
        if (shouldUpdate) {
            if (99 < currentPercent) {
                currentPercent = 99;
            }
            if (!isCancelled()) {
                action.updateProgress(currentPercent, null);
                DownloadFileAction.publishProgress(action, currentPercent);

                if (0 < currentBytes) {
                    action.updateFileProgress(currentBytes, totalBytes);
                }
            }
            lastPercent = currentPercent;
        }

    }

    /**
     * Synchronized and guarded by isCancelled, so only the first call acts. It cancels the
     * transfer, notifies the action and schedules the deferred start. It then cancels the item in
     * the holder or, when there is no item, the queue task keyed by the bundle's path, and finally
     * finishes the action.
     */
    @Override
    public synchronized void cancel() {
        logger.d("gui.dialogs.fileactions.DownloadFileAction.callback", "> cancel()");
        if (!isCancelled()) {
            super.cancel();
            action.onCanceled();

            cleanUp();
            if (action.descriptionItem != null) {
                action.holder.setCancelled(true);
                action.holder.cancelItem(action.descriptionItem);
            } else if (action.bundle != null) {
                String path = action.bundle.getString("path");
                if (path != null) {
                    action.queue.cancelTask2(path);
                }
            }

            DownloadFileAction.finishAction(action);

            logger.d("gui.dialogs.fileactions.DownloadFileAction.callback", "< cancel()");
        }
    }

    /**
     * With a description item, its state becomes 4 before the pause check below. A non-null local
     * path is then handed to the thumbnail cache with fileSize, as after a finished download.
     */
    @Override
    public void onFileStarted(String localPath, long fileSize) {
        logger.d("gui.dialogs.fileactions.DownloadFileAction.callback", "onDuplicate()");
        if (action.descriptionItem != null) {
            action.descriptionItem.setDvtFolderItemState(4);
            if (action.queue.isActive()) {
                // A single download (batch count missing or below 2) waits, paused, for the user to
                // replace the file or cancel.
                if (action.bundle != null && 2 > action.bundle.getInt("batch_item_count", 0)) {
                    action.queue.pause3(8);
                    action.showReplaceWarning();
                }
            }
        }
        if (localPath != null) {
            handleDownloadedFile(localPath, fileSize);
        }
    }

    /**
     * Example for totalCount: downloadCount 5 with two holder items in other states gives 3. The
     * in-progress preference is cleared only when no work remains. For a single download that
     * means the queue is inactive and empty; otherwise the item moves to state 5. For other counts
     * it means the queue is inactive. The action gets the cancel state and both counts before the
     * holder is told.
     */
    @SuppressLint("StringFormatMatches")
    @Override
    public void onFinished2(boolean successfully, long totalSizeDownloaded, int downloadCount) {
        logger.d("gui.dialogs.fileactions.DownloadFileAction.callback",
                "onFinished[0x%h](singleFile=%b, size=%d, fileCount=%d)", this, successfully,
                totalSizeDownloaded, downloadCount);
        // Items in any state other than 3 or 4 are not counted
        int totalCount = downloadCount;
        for (DescriptionItem descriptionItem : action.holder.getItems()) {
            int downloadState = descriptionItem.getDvtFolderItemState();
            if (3 != downloadState && 4 != downloadState) {
                totalCount--;
            }
        }
        if (1 == downloadCount) {
            if (action.queue.isActive() || !action.queue.isQueueEmpty()) {
                if (action.descriptionItem != null) {
                    action.descriptionItem.setDvtFolderItemState(5);
                }
            } else {
                action.preferenceStore.putBoolean("is_download_in_progress_key", false);
            }
        } else {
            if (!action.queue.isActive()) {
                action.preferenceStore.putBoolean("is_download_in_progress_key", false);
            }
        }
        action.onFinished(isCancelled(), downloadCount, totalCount, totalSizeDownloaded);
        action.holder.onDownloadFinished();
    }

    /**
     * Shows progress only when the queue is active, the bundle's batch count is missing or below
     * 2, and the action asks for it.
     */
    @Override
    public void onStarted() {
        logger.d("gui.dialogs.fileactions.DownloadFileAction.callback", "onNotDuplicate()");
        if (action.queue.isActive()) {
            if (action.bundle != null && 2 > action.bundle.getInt("batch_item_count", 0)) {
                if (action.shouldShowProgress()) {
                    action.showProgress();
                }
            }
        }
    }

    @Override
    public void onOutOfSpace2() {
    }

    /**
     * When both file counts are zero the call is ignored, and a non-positive file total becomes
     * err_io. The current file's percent drives the throttle and the item's progress. With
     * currentCount 1 the file's own bytes are shown; otherwise the batch totals are shown. Every
     * call past those checks ends by updating the item state with the queue's pause reason,
     * throttled or not.
     */
    @Override
    public void onProgress(long partialDownload, long totalDownload, long totalDownloaded,
                           long totalSize, int actualNumber, int currentCount) {
        if (0 == partialDownload && 0 == totalDownload) {
            return;
        }

        if (0 >= totalDownload) {
            onError(new DvtException("err_io"));
            return;
        }
        int partialPercent = (int) ((partialDownload * 100L) / totalDownload);
        boolean shouldUpdate = shouldUpdateProgress(partialPercent != lastPercent);
        if (shouldUpdate) {
            logger.d("gui.dialogs.fileactions.DownloadFileAction.callback", "onProgressChange(): shouldUpdate==true, beg");
            if (action.descriptionItem != null) {
                action.descriptionItem.setProgress(partialPercent);
            }

            long currentBytes;
            long totalBytes;
            int currentPercent;
            if (1 == currentCount) {
                currentBytes = partialDownload;
                totalBytes = totalDownload;
            } else {
                currentBytes = totalDownloaded;
                totalBytes = totalSize;
            }

            currentPercent = partialPercent;
            // These updates run even when the transfer is cancelled or the queue is paused. When
            // the queue is not paused, the same file or batch update runs again below.
            if (0 < partialDownload) {
                if (1 == currentCount) {
                    action.currentProgressText = action.progressText;
                    action.updateFileProgress(currentBytes, totalBytes);
                } else if (1 < currentCount) {
                    action.updateBatchProgress(actualNumber, currentBytes, totalDownloaded, totalBytes, currentCount,
                            totalSize);
                }
            }

            if (!isCancelled()) {
                // Progress is shown only while the queue is not paused.
                if (0 == action.queue.getPauseReason()) {
                    if (1 == currentCount) {
                        currentPercent = partialPercent;
                        action.currentProgressText = action.progressText;
                        action.updateFileProgress(currentBytes, totalBytes);
                    } else {
                        // Batch percent over all files, e.g. 3 MB of 12 MB gives 25; while
                        // totalSize is still zero the current file's percent is shown instead.
                        currentPercent = 0 < totalSize
                                ? (int) ((totalDownloaded * 100L) / totalSize) : partialPercent;
                        action.currentProgressText = action.updateBatchProgress(actualNumber, currentBytes,
                                totalDownloaded, totalBytes, currentCount, totalSize);
                    }
                    action.updateProgress(currentPercent, action.currentProgressText);
                    DownloadFileAction.publishProgress(action, currentPercent);
                }
            }
            // Stores the uncapped file percent, while onResult stores a capped one in the same
            // field.
            lastPercent = partialPercent;
            logger.d("gui.dialogs.fileactions.DownloadFileAction.callback", "onProgressChange(): shouldUpdate==true, end");
        }
        action.updateItemState(action.queue.getPauseReason(), false);
    }

    /**
     * The bundle gets the path under localPath before onDownloadComplete runs. Then the item is
     * marked downloaded, the thumbnail save is requested and the deferred start is scheduled.
     * Unlike onError and cancel, this method does not call finishAction.
     */
    @Override
    public void onSuccess(Path downloadedFile) {
        logger.d("gui.dialogs.fileactions.DownloadFileAction.callback", "> onSuccess()");
        action.bundle.putString("localPath", downloadedFile.getPath());
        DownloadFileAction.onDownloadComplete(action);
        if (action.descriptionItem != null) {
            action.descriptionItem.setDownloaded();
        }
        handleDownloadedFile(downloadedFile.getPath(),
                downloadedFile.getSize());
        cleanUp();
        logger.d("gui.dialogs.fileactions.DownloadFileAction.callback", "< onSuccess()");
    }


    @Override
    public void onChunkRequested(TransportCallback.ChunkRef ref) {
        logger.d("gui.dialogs.fileactions.DownloadFileAction.callback", "onChunkStep()");
    }
}
