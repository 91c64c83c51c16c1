/*
 * Clears a logged-out user's local data in a started service that cannot be bound. onStartCommand
 * reads the wipe options from the Intent, may move itself to the foreground, then runs the wipe on
 * one thread from the injected ThreadFactory and returns at once. That thread clears application
 * data and thumbnails, records the last user id and broadcasts the app exit. It also removes
 * stored alarm keys and the upgrade alarm, cancels notifications, reports to the optional
 * ResultReceiver and stops the service.
 */
package com.minonia.android.features.logout;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.os.ResultReceiver;

import app.account3.NotificationCenter;
import app.alarm.StorageUpgradeIntents;
import app.alarm2.StoryAlarmScheduler;
import app.logout.LogoutHelper;

import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.minonia.android.common.injection.InjectingService;
import com.minonia.android.util.Logger;

import java.util.concurrent.ThreadFactory;

public class WipeService extends InjectingService {
    StoryAlarmScheduler alarmScheduler;
    StorageUpgradeIntents flashbackIntentProvider;
    protected LogoutHelper logoutHelper;
    Logger log;
    NotificationCenter notificationHelper;
    protected NabUtil nabUtil;
    protected ThreadFactory threadFactory;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null Intent yields these defaults: no hash-table clearing, no receiver, app reset
        // enabled, an empty user id, notification id 0 and no foreground start.
        boolean clearHashTable = intent != null && intent.getBooleanExtra("clear_hash_table", false);
        ResultReceiver resultReceiver = intent == null ? null : (ResultReceiver) intent.getParcelableExtra("result_receiver");
        boolean noNabResetApp = intent != null && intent.getBooleanExtra("no_nab_reset_app", false);
        String userId = intent != null ? intent.getStringExtra("user_id") : "";
        int notificationId = intent != null ? intent.getIntExtra("notification_id", 0) : 0;
        boolean foreground = intent != null ? intent.getBooleanExtra("foreground", false) : false;
        this.log.d("WipeService", "startForegroundIfRequired(%b)", Boolean.valueOf(foreground));
        // A foreground start needs both API level 26 or later and the "foreground" extra; below 26
        // the extra is ignored.
        boolean z3 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
        if (z3 && foreground) {
            startForeground(notificationId, this.notificationHelper.buildNotification(notificationId));
            this.log.d("WipeService", "startForeground() started");
        } else {
            this.log.d("WipeService", "startForeground() is not required");
        }
        boolean z4 = clearHashTable;
        boolean z5 = noNabResetApp;
        this.threadFactory.newThread(new Runnable() {
            @Override
            public final void run() {
                WipeService.this.log.d("WipeService", "WipeService: clearApplicationData beg");
                // The flag is inverted for the call: no_nab_reset_app true gives
                // clearApplicationData(clearHashTable, false), and a missing extra gives true.
                if (z5) {
                    WipeService.this.logoutHelper.clearApplicationData(z4, false);
                } else {
                    WipeService.this.logoutHelper.clearApplicationData(z4, true);
                }
                WipeService.this.log.d("WipeService", "WipeService: clearApplicationData end");
                WipeService.this.log.d("WipeService", "WipeService: shutdownCacheManager beg");
                WipeService.this.logoutHelper.clearThumbnails();
                WipeService.this.log.d("WipeService", "WipeService: shutdownCacheManager end");
                WipeService.this.logoutHelper.saveLastLoggedInUserId(userId);
                WipeService.this.logoutHelper.sendApplicationExitBroadcast();
                WipeService wipeService = WipeService.this;
                SharedPreferences.Editor edit = wipeService.nabUtil.getNabPreferences().edit();
                edit.remove("save_flash_back_alarm_time");
                edit.remove("IS_FLASHBACK_ALARM_REGISTER");
                edit.apply();
                // The upgrade PendingIntent may be null; only a non-null one is removed from the
                // scheduler and then cancelled.
                PendingIntent upgradePendingIntent = wipeService.flashbackIntentProvider.getUpgradePendingIntent();
                if (upgradePendingIntent != null) {
                    wipeService.alarmScheduler.cancelAlarm(upgradePendingIntent);
                    upgradePendingIntent.cancel();
                }
                SharedPreferences.Editor edit2 = wipeService.nabUtil.getNabPreferences().edit();
                edit2.remove("FLASHBACK_TRIGGRED_ABSTRACTLAUNCHER");
                edit2.remove("FLASHBACK_TRIGGRED_ON_UPGRADE").apply();
                WipeService.this.notificationHelper.cancelAllNotifications();
                ResultReceiver receiver = resultReceiver;
                // A non-null receiver means the Intent was non-null, so getExtras is never called
                // on a null Intent here. The receiver gets code 0 and all the extras the service
                // was started with.
                if (receiver != null) {
                    receiver.send(0, intent.getExtras());
                }
                WipeService.this.stopSelf();
            }
        }).start();
        // START_NOT_STICKY tells Android not to recreate the service if its process is killed
        // after this returns, so an interrupted wipe is not restarted automatically.
        return START_NOT_STICKY;
    }
}
