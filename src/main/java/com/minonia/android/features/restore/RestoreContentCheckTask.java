/*
 * Checks in the background whether the user has content to restore and reports a Boolean through a
 * TaskCallback. onPreExecute first records that a check was attempted. doInBackground then returns
 * null as soon as a user folder query finds any file. Otherwise it starts a message sync and
 * returns a "content_not_found" exception. onPostExecute turns null into TRUE, that marker into
 * FALSE and any other exception into handleError. The notification from the sync path is posted
 * later and separately, by onStatsResult, once message counts arrive.
 */
package com.minonia.android.features.restore;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.minonia.android.util.Logger;

import app.callback5.TaskCallback;
import app.config4.ConfigManager;
import kotlin.jvm.functions.Function2;
import app.factory.sync.MessageSyncController;
import app.account3.NotificationCenter;
import app.lazy.ModelHolder;
import app.config.PreferenceStore;
import app.dv.repo.FolderQueryFactory;
import app.rcs.RcsSettings;
import app.restore3.BaseRestoreTask;
import app.api.model.MessageCounts;
import app.api.model.UsageStatsDto;

import kotlin.Unit;
import javax.inject.Provider;

@AutoFactory(allowSubclasses = true)
public class RestoreContentCheckTask extends BaseRestoreTask {

    private final MessageSyncController mediaSync;
    private final TaskCallback<Boolean> callback;
    private final Provider<FolderQueryFactory> folderQueryFactoryProvider;
    private final PreferenceStore preferences;
    private final NotificationCenter notificationHelper;
    private final Logger logger;
    private final RcsSettings rcsSettings;
    /**
     * Chooses which of the two notification ids onStatsResult posts.
     */
    private boolean alternateNotification;

    /**
     * Bound to this instance so that the static onStatsResult can reach rcsSettings,
     * notificationHelper and alternateNotification.
     */
    Function2<UsageStatsDto, Throwable, Unit> statsCallback =
            (statsDto, throwable) -> onStatsResult(this, statsDto, throwable);

    // Posts the tap-for-restore notification when the server holds any messages or calls to restore
    public static Unit onStatsResult(RestoreContentCheckTask task, UsageStatsDto statsDto, Throwable throwable) {
        // The throwable is ignored, so a failed stats request or a null statsDto posts nothing.
        if (statsDto != null) {
            MessageCounts stats = new MessageCounts();
            if (statsDto.getCalls() != null && !statsDto.getCalls().isEmpty()) {
                // Only the first entry of each list is read, and its long count is cast to int.
                stats.setCall((int) statsDto.getCalls().get(0).getCount());
            }
            if (statsDto.getSms() != null && !statsDto.getSms().isEmpty()) {
                stats.setSms((int) statsDto.getSms().get(0).getCount());
            }
            if (statsDto.getMms() != null && !statsDto.getMms().isEmpty()) {
                stats.setMms((int) statsDto.getMms().get(0).getCount());
            }
            if (statsDto.getRcs() != null && !statsDto.getRcs().isEmpty()) {
                stats.setRcs((int) statsDto.getRcs().get(0).getCount());
            }
            boolean showNotif = false;
            // SMS, MMS or calls alone are enough. RCS counts only when RCS messages are enabled,
            // so {sms 0, mms 0, calls 0, rcs 5} posts the notification only with that setting on.
            if (stats.getSms() > 0 || stats.getMms() > 0 || stats.getCall() > 0) {
                showNotif = true;
            } else if (task.rcsSettings.isRcsMessagesEnabled() && stats.getRcs() > 0) {
                showNotif = true;
            }
            if (showNotif) {
                int notificationId = task.alternateNotification ? 6559521 : 6559520;
                task.notificationHelper.postNotification(notificationId);
            }
        }
        return Unit.INSTANCE;
    }

    public RestoreContentCheckTask(@Provided Logger logger, @Provided ModelHolder modelHolder,
                                   @Provided ConfigManager configManager, @Provided MessageSyncController mediaSync,
                                   @Provided Provider<FolderQueryFactory> folderQueryFactoryProvider,
                                   @Provided PreferenceStore preferences,
                                   @Provided NotificationCenter notificationHelper,
                                   @Provided RcsSettings rcsSettings,
                                   TaskCallback<Boolean> callback, boolean alternateNotification) {
        super(logger, modelHolder, configManager);
        this.folderQueryFactoryProvider = folderQueryFactoryProvider;
        this.mediaSync = mediaSync;
        this.preferences = preferences;
        this.callback = callback;
        this.notificationHelper = notificationHelper;
        this.logger = logger;
        this.alternateNotification = alternateNotification;
        this.rcsSettings = rcsSettings;
    }

    @Override
    protected void onPreExecute() {
        // This key is the flag that RestoreScannerManager.startScan requires before a SCAN_MEDIA
        // scan may run.
        preferences.putBoolean("restore_notif_chk_attempted", true);
    }

    @Override
    protected Object doInBackground(Object[] unused) {
        try {
            if (!isCancelled()) {
                FolderQueryFactory folderQueryFactory = folderQueryFactoryProvider.get();
                // Any non-empty file list counts as content, and the sync path is skipped.
                if(!folderQueryFactory.userFolderDetailQuery(null, null).getFiles().isEmpty()) {
                    logger.d("d", "Found a file, returning null as no exception");
                    return null;
                }
            }
            if (!isCancelled()) {
                // The stats callback decides on the notification once the message counts arrive
                mediaSync.startSync(statsCallback, false);
            }
        } catch (Exception e) {
            // Exceptions are returned rather than thrown, so onPostExecute can route them to
            // callback.handleError.
            return e;
        }
        // Also reached when the task is cancelled or after the sync starts. The callback therefore
        // reports FALSE even if the stats callback later posts a notification.
        return new Exception("content_not_found");
    }

    @Override
    protected void onPostExecute(Object result) {
        // The result is always null or an Exception, because doInBackground returns nothing else.
        Exception e = (Exception) result;

        // With no callback, the outcome is dropped without being logged.
        if (null != callback) {
            if (null == e) {
                logger.d("d", "Content Found and displaying restore notification");
                callback.onSuccess(Boolean.TRUE);
            } else if ("content_not_found".equals(e.getMessage())) {
                logger.d("d", "Content Not Found and not displaying restore notification");
                callback.onSuccess(Boolean.FALSE);
            } else {
                logger.d("d", "Exception:", e);
                callback.handleError(e);
            }
        }
    }
}
