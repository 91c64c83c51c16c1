/*
 * Runs once an upload's queue is built: if the backup service holds no items it cancels the
 * upload, otherwise, unless the action is paused, it resumes the action and pushes a first
 * progress update to the callback.
 */
package com.bridato.syncdrive.android.model.actions;

class StartProperUploadRunnable implements Runnable {

    final UploadFileAction uploadAction;

    StartProperUploadRunnable(UploadFileAction uploadFileAction) {
        uploadAction = uploadFileAction;
    }

    @Override
    public void run() {
        uploadAction.logger.debug("UploadFileAction", "> startProperUpload() update UI");
        if(uploadAction.backUpService.getTotalCount() == 0) {
            uploadAction.logger.debug("UploadFileAction", "No items could be added to the queue, canceling upload.");
            uploadAction.cancelUploadInProgress();
        } else {
            // Only a pause reason of 0 leads to a resume; any other value leaves the upload paused
            // and sends no progress update.
            if (uploadAction.getPauseReason() == 0) {
                uploadAction.onResume();
                if (uploadAction.getUploadCallback() != null) {
                    UploadFileAction.UploadCallback uploadCallback = uploadAction.getUploadCallback();
                    // Remaining and transferred byte counts fill both progress pairs, followed by
                    // the skipped and total item counts and a final flag of true.
                    uploadCallback.onProgressChange2(uploadAction.backUpService.getRemainingBytes(),
                            uploadAction.backUpService.getBytesTransferred(),
                            uploadAction.backUpService.getRemainingBytes(), uploadAction.backUpService.getBytesTransferred(),
                            uploadAction.backUpService.getSkippedCount(), uploadAction.backUpService.getTotalCount(),
                            true);
                }
                uploadAction.logger.debug("UploadFileAction", "< startProperUpload() update UI");
            }
        }
    }
}
