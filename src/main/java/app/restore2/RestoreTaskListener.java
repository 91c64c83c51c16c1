/*
 * Receives RestoreTask callbacks and turns them into progress notifications, toasts, analytics
 * events and auto-restore status updates. setRestoreTypes and startRestoreType record what is
 * being restored, progress arrives through onProgress, onMessagesRestoredDate or onPaused, and
 * onSuccess, onError or onFinished close a type out. The remainingTypes, idle, cancelling and
 * lastRestoredDate fields carry state between these calls, and isRestoring combines them to gate
 * every progress notification. Progress and outcome reports use the type from the latest
 * startRestoreType call. When auto-restore is active, outcomes go to AutoRestoreService status
 * updates instead of the finished notification and the cancelled screen, and the start and anytime
 * toasts are skipped.
 */
package app.restore2;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateFormat;
import android.widget.Toast;


import app.analytics.AnalyticsTracker;
import app.backup.di.LogBundles;
import app.config4.FeatureManager;
import app.restore3.RestoreCompletionNotifier;
import app.restore4.AutoRestoreService;
import app.toast.ToastHelper;

import com.bridato.syncdrive.android.ui.gui.activities.PausedStatusPresenter;
import com.bridato.syncdrive.android.ui.gui.dialogs.factory.WarningActivity;
import com.minonia.android.features.appfeedback.AppFeedbackSender;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.restore.RestoreTask;
import com.minonia.syncdrive.btcloud.R;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class RestoreTaskListener implements RestoreTask.RestoreCallback {

    private final Logger logger;
    private final RestoreNotificationHandler restoreStore;
    private final Context context;
    private final PausedStatusPresenter activityHelper;
    private final AppFeedbackSender feedbackReporter;
    private final AnalyticsTracker analyticsReporter;
    private final ToastHelper toaster;
    private final RestoreCompletionNotifier notifier;
    private final AutoRestoreService featureToggles;
    private javax.inject.Provider<FeatureManager> configProvider;

    /**
     * Types still to restore, kept by reference from setRestoreTypes and never changed here; a
     * non-empty list at onSuccess means more types follow.
     */
    private List<RestoreTask.RestoreType> remainingTypes;
    /**
     * Set through notifyFinished and cleared by each outcome callback; while true, isRestoring
     * reports false and onSuccess is handled as a cancellation.
     */
    private volatile boolean cancelling;
    /**
     * Last total given to updateCallProgress while restoring, reused by onSuccess to drive the
     * call-log progress to its end.
     */
    private long totalCalls;
    private RestoreTask.RestoreType restoreType;
    /**
     * False only between startRestoreType and the next outcome callback; volatile so a write on
     * one thread is seen by isRestoring on another.
     */
    private volatile boolean idle = true;
    /**
     * Date of the last accepted messages update; reset to null by every outcome so the next
     * onMessagesRestoredDate call always passes its check.
     */
    private Date lastRestoredDate;

    public RestoreTaskListener(
        Logger logger,
        Context context,
        RestoreNotificationHandlerFactory restoreStoreFactory,
        PausedStatusPresenter activityHelper,
        AppFeedbackSender feedbackReporter,
        AnalyticsTracker analyticsReporter,
        ToastHelper toaster,
        javax.inject.Provider<FeatureManager> configProvider,
        RestoreCompletionNotifier notifier,
        AutoRestoreService featureToggles) {
        this.logger = logger;
        this.restoreStore = restoreStoreFactory.create();
        this.context = context;
        this.activityHelper = activityHelper;
        this.feedbackReporter = feedbackReporter;
        this.analyticsReporter = analyticsReporter;
        this.toaster = toaster;
        this.configProvider = configProvider;
        this.notifier = notifier;
        this.featureToggles = featureToggles;
    }

    @Override
    public void onSuccess() {
        logger.debug("RestoreTaskListenerImpl", "onSuccess.called");
        idle = true;
        lastRestoredDate = null;
        // A pending cancel turns this success into a cancel outcome with reason 511, which outside
        // auto-restore also opens the cancelled screen.
        if (cancelling) {
            onFinished(511);
            return;
        }
        logger.debug("RestoreTaskListenerImpl", "onSuccess: RESTORE appevent triggered is cancel is not called");
        cancelling = false;
        // More types remain, so only this type is closed out. In auto-restore that means status 4
        // at 100; for call logs the bar goes to totalCalls of totalCalls, where counting false
        // skips the clamp and shows 100 percent. If isRestoring is now false, for example when
        // only MEDIA remains, updateCallProgress cancels the notification instead.
        if (null != remainingTypes && !remainingTypes.isEmpty()) {
            if (featureToggles.isAutoRestoreActive()) {
                featureToggles.updateContentRestoreStatus(restoreType, 4, 100);
            } else if (RestoreTask.RestoreType.CALL_LOGS == restoreType) {
                updateCallProgress(totalCalls, totalCalls, false);
            }
            return;
        }
        logger.debug("RestoreTaskListenerImpl", "restore is completed for all types");
        // Reached only when no types remain; the analytics event always reports zero failed and
        // zero total files.
        androidx.collection.ArrayMap<String, String> attributes = new androidx.collection.ArrayMap<>();
        attributes.put("Status", "Succeeded");
        attributes.put("Failed Files", "0");
        attributes.put("Total Files", "0");
        analyticsReporter.trackEvent(R.string.event_restore_result, attributes);
        new Handler(Looper.getMainLooper()).post(() -> showRestoredToast(this));
        feedbackReporter.setEmail("RESTORE");
        if (featureToggles.isAutoRestoreActive()) {
            restoreStore.cancelNotification();
            featureToggles.updateContentRestoreStatus(restoreType, 4, 100);
        } else {
            restoreStore.onRestoreFinished(true);
        }
    }

    @Override
    public void notifyFinished(boolean cancelling) {
        logger.debug("RestoreTaskListenerImpl", "setCancelling.called");
        this.cancelling = cancelling;
        if (!featureToggles.isAutoRestoreActive()) {
            toaster.makeToast(context.getString(R.string.you_can_restore_anytime, context.getString(R.string.application_label)), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onError(Exception e, int errorCode) {
        logger.debug("RestoreTaskListenerImpl", "onError.called");
        analyticsReporter.trackRestoreFailed();
        idle = true;
        lastRestoredDate = null;
        cancelling = false;

        if (featureToggles.isAutoRestoreActive()) {
            restoreStore.cancelNotification();
            featureToggles.updateContentRestoreStatus(restoreType, 7, 100);
        } else {
            restoreStore.onRestoreFinished(false);
        }
    }

    @Override
    public void setRestoreTypes(List<RestoreTask.RestoreType> restoreTypes) {
        remainingTypes = restoreTypes;
    }

    @Override
    public void startRestoreType(RestoreTask.RestoreType restoreType) {
        logger.debug("RestoreTaskListenerImpl", "onRestore.called");
        this.restoreType = restoreType;
        idle = false;
        featureToggles.updateContentRestoreStatus(restoreType, 2, 0);
        analyticsReporter.trackRestoreStarted();
    }

    @Override
    public boolean isRestoring() {
        boolean isRestoring = !cancelling && ((null != remainingTypes
            && !remainingTypes.isEmpty()
            && (1 != remainingTypes.size() || RestoreTask.RestoreType.MEDIA != remainingTypes.get(0)))
            || !idle);
        logger.debug("RestoreTaskListenerImpl", "returning isMmRestoreRunning : %b, mRemainingTypes = %d", isRestoring,
            remainingTypes != null ? remainingTypes.size() : -1);
        return isRestoring;
    }

    @Override
    public void onFinished(int finishReason) {
        logger.debug("RestoreTaskListenerImpl", "onFinished.called");
        analyticsReporter.trackRestoreFinished();
        idle = true;
        lastRestoredDate = null;
        cancelling = false;
        restoreStore.cancelNotification();
        if (!featureToggles.isAutoRestoreActive()) {
            activityHelper.dismissStatus();

            Bundle args = LogBundles.logAndCreateBundle(logger, "RestoreTaskListenerImpl", "displayRestoreCancelledActivity", new Object[0]);
            args.putInt("TITLE", R.string.restore_cancelled_title);
            args.putInt("HEAD", R.string.restore_cancelled_body);
            // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a context
            // that is not an Activity; SINGLE_TOP with CLEAR_TOP reuses an existing
            // WarningActivity instead of stacking another.
            Intent i = new Intent(context, WarningActivity.class);
            i.putExtras(args);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(i);
        }
    }

    @Override
    public void onMessagesRestoredDate(Date currentRestoredDate, Date rangeStartDate, Date rangeEndDate) {
        logger.debug("RestoreTaskListenerImpl", "onMessagesRestoredDate restored: %s; rangeStart: %s; rangeEnd: %s",
            currentRestoredDate, rangeStartDate, rangeEndDate);
        // Proceeds only on the first call after a reset, when the current date is null, or when it
        // is earlier than the last one seen; an equal or later date is ignored and not recorded.
        if (null == lastRestoredDate || null == currentRestoredDate || 0 < lastRestoredDate.compareTo(currentRestoredDate)) {
            if (isRestoring()) {
                Date shownRestoredDate = null != currentRestoredDate ? currentRestoredDate : rangeEndDate;
                CharSequence formattedCurrentRestoredDate = null != shownRestoredDate ? DateFormat.format(
                    context.getString(R.string.restore_messages_notification_date_format),
                    shownRestoredDate
                ) : "";
                String description = context.getString(R.string.notification_restore_messages_desciption_dates,
                    formattedCurrentRestoredDate);
                // Progress is whole days from rangeStartDate to the current date over whole days
                // in the range: a 10-day range with the current date 4 days after the start gives
                // 40 percent. A null rangeEndDate makes the range 0 days and the percentage 0,
                // while a null current date counts the whole range as passed. rangeStartDate is
                // dereferenced whenever either other date is set, so it must not be null then.
                long rangeMillis = (null != rangeEndDate ? rangeEndDate.getTime() - rangeStartDate.getTime() : 0);
                long totalDaysInRange = TimeUnit.DAYS.convert(rangeMillis, TimeUnit.MILLISECONDS);
                long passedDaysInRange = (null != currentRestoredDate ? currentRestoredDate.getTime() - rangeStartDate.getTime() : rangeMillis);
                passedDaysInRange = TimeUnit.DAYS.convert(passedDaysInRange, TimeUnit.MILLISECONDS);
                int percentage = 0;
                if (0L != totalDaysInRange) {
                    percentage = (int) ((((double) passedDaysInRange) / totalDaysInRange) * 100);
                }
                logger.debug("RestoreTaskListenerImpl", "totalDaysInRange: %d, passedDaysInRange: %d", totalDaysInRange,
                    passedDaysInRange);
                logger.debug("RestoreTaskListenerImpl", "percentage: %d, description: %s", percentage, description);
                restoreStore.showProgressNotification(restoreType, percentage, description);
            }
            // Recorded even when isRestoring is false, so the ordering check keeps advancing.
            lastRestoredDate = currentRestoredDate;
        }
    }

    @Override
    public void onProgress(long current, long pending, long total) {
        logger.debug("RestoreTaskListenerImpl", "calls{r: %d, t: %d}, pending calls{r: %d}", current, total, pending);
        updateCallProgress(current, total, true);
    }

    @Override
    public void onRestoreStarted() {
        if (featureToggles.isAutoRestoreActive()) return;


        String restoreStartedToast =
            String.format(context.getString(R.string.preparing_restore_toast), context.getString(R.string.application_label));
        // Posting to the main looper keeps the toast on the UI thread.
        new Handler(Looper.getMainLooper()).post(() -> showToast(this, restoreStartedToast));
    }
    /**
     * Static helpers take the listener explicitly so the posted lambdas can call them; here they
     * run on the main looper.
     */
    public static void showToast(RestoreTaskListener restoreTaskListener, String message) {
        restoreTaskListener.toaster.makeToast(message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the restored toast and, only on Android versions above P, tells
     * RestoreCompletionNotifier that the restore completed.
     */
    public static void showRestoredToast(RestoreTaskListener restoreTaskListener) {
        Context context = restoreTaskListener.context;
        String message = context.getString(R.string.restored_toast, context.getString(R.string.application_label));
        restoreTaskListener.toaster.makeToast(message, Toast.LENGTH_SHORT).show();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            restoreTaskListener.notifier.onRestoreCompleted();
        }
        restoreTaskListener.logger.debug("RestoreTaskListenerImpl", "onSuccess: restore completed");
    }

    @Override
    public void onPaused(int pauseReason) {
        logger.debug("RestoreTaskListenerImpl", "onPaused() pause reason %d", pauseReason);
        String description = activityHelper.getPauseReasonDescription(pauseReason, false);
        logger.debug("RestoreTaskListenerImpl", "onPaused() description: %s", description);

        restoreStore.updateProgress2(restoreType, description);
    }
    @Override
    public void onRestoreFinished() {
    }
    /**
     * Shows call progress while isRestoring is true and cancels the notification otherwise. A
     * total of 0 is dropped unless restoreNoMMCounters is enabled, with FeatureManager fetched
     * from its provider on each such check. When it is enabled, 0 over 0 gives NaN, which casts to
     * a percentage of 0.
     */
    public void updateCallProgress(long current, long total, boolean counting) {
        if (isRestoring()) {
            if (0L == total && !configProvider.get().isEnabled("restoreNoMMCounters")) {
                return;
            }
            // We always keep the last sent value cant be large than total, if the caller force the value
            totalCalls = total;
            // While counting, current is clamped below total so the bar stops short of done: 50 of
            // 50 becomes 49 of 50, which is 98 percent.
            if (counting && (current >= total)) {
                current = total - 1;
            }
            int percentage = (int) ((((double) current) / total) * 100);
            String description = context.getString(R.string.notification_restore_calls_desciption, current, total);
            logger.debug("RestoreTaskListenerImpl", "percentage: %d, description: %s", percentage, description);

            restoreStore.showProgressNotification(restoreType, percentage, description);
        } else {
            logger.debug("RestoreTaskListenerImpl", "Restore is not running, cancel Message Notification");
            restoreStore.cancelNotification();
        }
    }
}
