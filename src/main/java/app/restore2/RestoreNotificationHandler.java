/*
 * Routes restore progress either to the auto-restore status tracker, when auto restore is active,
 * or to an ongoing notification plus the presenter's progress view. showProgressNotification
 * stores the last percentage. It builds and shows the notification the first time, then only
 * reposts it until it is cancelled. onRestoreFinished cancels the ongoing notification, posts a
 * success or failure notification and shows the finished layout at 100. updateProgress2 replays
 * the stored percentage with a new description, so it relies on an earlier
 * showProgressNotification call.
 */
package app.restore2;

import android.app.Notification;
import android.content.Context;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.bridato.syncdrive.android.ui.gui.activities.PausedStatusPresenter;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.restore.RestoreTask;
import com.minonia.syncdrive.btcloud.R;

import app.account3.NotificationCenter;
import app.restore4.AutoRestoreService;

@AutoFactory(allowSubclasses = true)
public class RestoreNotificationHandler {
    /**
     * Static, so it is shared by every handler instance. After any instance shows the ongoing
     * notification, all of them only repost it until cancelNotification clears the flag.
     */
    private static boolean notificationShown = false;
    private final PausedStatusPresenter activity;
    private final NotificationCenter notificationHelper;
    private final Context context;
    private final Logger logger;
    /**
     * Last value passed to showProgressNotification, starting at 0; updateProgress2 reads it back.
     */
    private int progress;
    private final AutoRestoreService restoreState;

    public RestoreNotificationHandler(@Provided PausedStatusPresenter activity, @Provided Logger logger, @Provided Context context,
                                      @Provided NotificationCenter notificationHelper,
                                      @Provided AutoRestoreService restoreState) {
        this.logger = logger;
        this.restoreState = restoreState;
        logger.debug("a", "MmNotificationHandler()");
        this.context = context;
        this.activity = activity;
        this.notificationHelper = notificationHelper;
    }

    public void cancelNotification() {
        notificationHelper.cancelNotification(6559569);
        // Clearing the flag makes the next progress update build and show a new notification
        // instead of reposting one that is gone.
        notificationShown = false;
    }

    public void onRestoreFinished(boolean success) {
        // The ongoing progress notification is removed before the success or failure notification
        // is posted.
        cancelNotification();
        logger.debug("a", "onFinished()");
        String completed;
        if (success) {
            completed = context.getString(R.string.notification_restore_complete);
            notificationHelper.postNotification(6559570);
        } else {
            completed = context.getString(R.string.notification_restore_failed);
            notificationHelper.postNotification(6559571);
        }
        // The presenter sees 100 only here, since showProgressNotification caps progress at 99.
        activity.updateMmRestoreProgress(100, completed);
        activity.displayOperationFinishedLayout(completed, "");
    }

    public void updateProgress2(RestoreTask.RestoreType restoreType,
            String description) {

        if (restoreState.isAutoRestoreActive()) {
            // Uses status 3 with the stored progress, whereas showProgressNotification passes
            // status 2.
            restoreState.updateContentRestoreStatus(restoreType, 3, progress);
        } else {
            showProgressNotification(restoreType, progress, description);
        }
    }

    public void showProgressNotification(
            RestoreTask.RestoreType type,
            int percentageArg, String description) {
        // Stored before the range check, so a rejected value such as 150 still becomes the value
        // updateProgress2 replays.
        this.progress = percentageArg;
        if (percentageArg < 0 || 100 < percentageArg) {
            return;
        }
        logger.debug("a", "updateProgress(percentage=%d, description=%s", percentageArg, description);

        //We don't want to go to 100%, that is sent only when we are done
        if (percentageArg == 100) {
            // For example, 100 becomes 99 for both the notification and the presenter, leaving 100
            // to onRestoreFinished.
            percentageArg = 99;
        }
        if (RestoreNotificationHandler.notificationShown) {
            // While auto restore is active, an already shown notification gets no progress
            // updates.
            if(!restoreState.isAutoRestoreActive()) {
                notificationHelper.postNotification(6559569, null, percentageArg, description);
            }
        } else {
            int notificationCode;
            Notification notification;
            // Auto restore uses its own notification id, built without percentage or description.
            if (restoreState.isAutoRestoreActive()) {
                notificationCode = 6567425;
                notification = notificationHelper.buildNotification(6567425);
            } else {
                notificationCode = 6559569;
                notification = notificationHelper.buildNotification(6559569, null, percentageArg,
                        description);
            }
            notificationHelper.showNotification(notificationCode, notification);
            RestoreNotificationHandler.notificationShown = true;
        }
        // Exactly one receiver gets the capped percentage: the status tracker in auto restore,
        // otherwise the presenter.
        if (restoreState.isAutoRestoreActive()) {
            restoreState.updateContentRestoreStatus(type, 2, percentageArg);
        } else {
            activity.updateMmRestoreProgress(percentageArg, description);
        }
    }
}
