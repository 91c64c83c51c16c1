/*
 * Hands out the intents and PendingIntents used around storage upgrade prompts. Most getters
 * delegate straight to the injected NotificationIntents. The storage-full PendingIntent is built
 * here as a broadcast to StorageUpgradeAlarmBroadcastReceiver that carries a boolean extra.
 */
package app.alarm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.bridato.syncdrive.android.model.util.AppInfo;
import com.bridato.syncdrive.android.model.util.StorageUpgradeAlarmBroadcastReceiver;

import intents.PendingIntentFactory;
import app.di.placeholder.Placeholder;
import app.stories2.NotificationIntents;

public class StorageUpgradeIntents {

    /**
     * Request code that, together with the receiver intent, identifies the storage-full broadcast
     * PendingIntent, so repeated calls resolve to the same one.
     */
    private static final int STORAGE_FULL_RC = 234324243;
    private final Context context;
    private final PendingIntentFactory storageConfig;
    private final Placeholder appSettings;
    private final NotificationIntents intentFactory;


    public StorageUpgradeIntents(final Context context, final PendingIntentFactory storageConfig,
                                 final Placeholder appSettings, final AppInfo appInfo,
                                 final NotificationIntents intentFactory) {
        this.context = context;
        this.storageConfig = storageConfig;
        this.appSettings = appSettings;
        this.intentFactory = intentFactory;
    }

    /**
     * The upgrade, reminder and dismiss getters build nothing themselves. Each returns whatever
     * the matching NotificationIntents method returns.
     */
    public PendingIntent getUpgradePendingIntent() {
        return intentFactory.getFlashbackPendingIntent();
    }

    public Intent getUpgradeIntent() {
        return intentFactory.getStoryCompletionIntent();
    }

    /**
     * The update flag replaces the extra of an existing PendingIntent for this request code, so
     * the restricted flag from a later call takes effect.
     */
    public PendingIntent getStorageFullPendingIntent(final boolean restricted) {

        final Intent intent = new Intent(context, StorageUpgradeAlarmBroadcastReceiver.class);
        intent.putExtra("extra_storage_is_full_flag", restricted);
        // FLAG_IMMUTABLE means whoever fires this PendingIntent cannot fill in or change its
        // intent, including the flag extra.
        return PendingIntent.getBroadcast(context, STORAGE_FULL_RC, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public PendingIntent getReminderPendingIntent() {
        return intentFactory.getStoriesNotificationPendingIntent();
    }

    public PendingIntent getDismissPendingIntent() {
        return intentFactory.getEnhancedStoriesPendingIntent();
    }

}
