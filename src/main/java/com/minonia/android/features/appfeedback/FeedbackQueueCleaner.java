/*
 * Background job started by sendFeedback that deletes the "sync_task_queue" file from the app's
 * files directory. The deletion is tried only while the config says it has not happened yet. The
 * cleaner then sets that config flag, so later runs just log and return.
 */
package com.minonia.android.features.appfeedback;

import android.content.Context;

import java.io.File;

class FeedbackQueueCleaner implements Runnable {

    final AppFeedbackManagerImpl feedbackManager;

    final Context context;

    FeedbackQueueCleaner(AppFeedbackManagerImpl feedbackManager, Context context) {
        this.feedbackManager = feedbackManager;
        this.context = context;
    }

    @Override
    public void run() {
        feedbackManager.logger.info(AppFeedbackManagerImpl.TAG, "Checking if task queue file is deleted from device");
        // The flag comes from the shared config updater owned by the manager.
        if (!feedbackManager.feedbackConfig.getConfig().isTaskQueueFileDeleted()) {
            feedbackManager.logger.info(AppFeedbackManagerImpl.TAG, "Checking if task queue file exists on device");
            File filesDir;
            filesDir = context.getFilesDir();
            File taskQueueFile = new File(filesDir, "sync_task_queue");
            if (taskQueueFile.exists()) {
                feedbackManager.logger.info(AppFeedbackManagerImpl.TAG, "File found on device, removing...");
                taskQueueFile.delete();
            } else {
                feedbackManager.logger.info(AppFeedbackManagerImpl.TAG, "File not found on device");
            }
            // The flag is set whether or not the file was found, so later runs take the else
            // branch while the config reports it.
            feedbackManager.feedbackConfig.setTaskQueueFileDeleted2(true);
        } else {
            feedbackManager.logger.info(AppFeedbackManagerImpl.TAG, "Task queue file already deleted from device");
        }
    }
}
