/*
 * Receives sync, backup, contacts, messaging, storage and story events and turns them into
 * notifications, broadcasts, activity launches or commands for the auto-restore service. Most
 * callbacks map an incoming code to a notification id and post it through NotificationCenter.
 * Several callbacks forward a numbered command through sendSyncCommand and show a notification
 * only when auto-restore is inactive. Account resets run in order: resetApp makes service call 9,
 * its success starts runResetTask, and the logout result then triggers showResetDialog. Shared
 * state lives in the NAB SharedPreferences (back_user, reset flags, storage_full_percentage) and
 * in counterStore keys for stories.
 */
package app.account3;

import java.util.Collections;
import java.util.HashMap;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.ResultReceiver;

import app.alarm2.StoryAlarmScheduler;
import app.analytics.ActivityLifecycle;
import app.analytics.AnalyticsTracker;
import app.backup.di.IntPairBundles;
import app.bitmap.DrawableBitmapConverter;
import broadcast.LocalBroadcastManager;
import app.config.PreferenceStore;
import app.config4.FeatureManager;
import events.EventPropertiesBuilder;
import app.gallery.StoryItemHelper;
import imaging.ImageManager;
import javax.inject.Provider;
import app.logout.LogoutCallbackImpl;
import app.logout.LogoutTaskFactory;
import app.di.placeholder.Placeholder;
import app.quanetra.PreferenceUtils;
import app.restore4.AutoRestoreService;
import app.stories.callbacks.StoryThumbnailCallback;
import com.bridato.syncdrive.android.model.nab.Exceptions.NabException;
import com.bridato.syncdrive.android.model.nab.NabSyncServiceHandlerFactory;
import com.bridato.syncdrive.android.model.nab.callback.NabCallback;
import com.bridato.syncdrive.android.model.nab.model.SignUpObject;
import com.bridato.syncdrive.android.model.nab.utils.JsonStore;
import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.nab.utils.NabUtilPreferences;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.bridato.syncdrive.android.model.util.sync.SyncState;
import com.bridato.syncdrive.android.ui.gui.dialogs.factory.WarningButtonsActivity;
import com.bridato.syncdrive.android.ui.nab.util.LocalContentsTaskFactory;
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import com.minonia.android.features.stories.model.StoryDescriptionItem;
import com.minonia.android.stories.api.dto.MediaStoryGenerationType;
import com.minonia.android.util.FileSizeFormatter;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.messageminder.MessageType;
import com.minonia.syncdrive.btcloud.R;

import java.util.List;
import java.util.Map;
import java.util.Objects;

public class SyncNotificationHandler implements SyncNotificationListener, NotificationUpdater, StoryThumbnailCallback {
    private final Provider<FeatureManager> featureManagerProvider;
    private final NabUtil nabUtil;
    private final SyncState syncState;
    private final ActivityLifecycle activityLifecycle;
    private final app.sync.api.PreferenceStore counterStore;
    private final DateAndUrlConverter dateAndUrlConverter;
    private final ApplicationLabelFormatter labelFormatter;
    private final Provider<AutoRestoreService> autoRestoreServiceProvider;
    private final StoryAlarmScheduler storyAlarmScheduler;
    private final StoryItemHelper storyItemHelper;
    private final Logger logger;
    private final Context context;
    private final AnalyticsTracker analytics;
    private final LogoutTaskFactory logoutTaskFactory;
    private final NabSyncServiceHandlerFactory nabSyncServiceHandlerFactory;
    private final NotificationCenter notificationSender;
    private final Placeholder navigationHelper;
    private final ImageManager bitmapRounder;
    private final DrawableBitmapConverter thumbnailLoader;
    private final LocalBroadcastManager localBroadcaster;
    private final PreferenceStore settingsStore;
    private final LocalContentsTaskFactory contentsTaskFactory;
    private final JsonStore jsonStore;

    /**
     * The logout and NAB service factories are taken from their providers once here. The
     * feature-manager and auto-restore providers are kept and queried on every use, so those
     * reflect current state.
     */
    SyncNotificationHandler(Context context, Logger logger, NotificationCenter notificationCenter, Provider<FeatureManager> featureManagerProvider, NabUtil nabUtil, SyncState syncState, LocalContentsTaskFactory localContentsTaskFactory, Provider<LogoutTaskFactory> logoutTaskFactoryProvider, Provider<NabSyncServiceHandlerFactory> nabSyncServiceHandlerFactoryProvider, PreferenceStore preferenceStore, Placeholder placeholder, LocalBroadcastManager broadcastManagerProvider, StoryItemHelper storyItemHelper, AnalyticsTracker analyticsTracker, ActivityLifecycle activityLifecycle, JsonStore jsonStore, ImageManager imageManager, StoryAlarmScheduler storyAlarmScheduler, app.sync.api.PreferenceStore counterStore, DrawableBitmapConverter drawableBitmapConverter, DateAndUrlConverter dateAndUrlConverter, Provider<AutoRestoreService> autoRestoreServiceProvider, ApplicationLabelFormatter applicationLabelFormatter) {
        this.context = context;
        this.logger = logger;
        this.featureManagerProvider = featureManagerProvider;
        this.nabUtil = nabUtil;
        this.syncState = syncState;
        this.notificationSender = notificationCenter;
        this.contentsTaskFactory = localContentsTaskFactory;
        this.logoutTaskFactory = logoutTaskFactoryProvider.get();
        this.nabSyncServiceHandlerFactory = nabSyncServiceHandlerFactoryProvider.get();
        this.settingsStore = preferenceStore;
        this.navigationHelper = placeholder;
        this.localBroadcaster = broadcastManagerProvider;
        this.storyItemHelper = storyItemHelper;
        this.analytics = analyticsTracker;
        this.activityLifecycle = activityLifecycle;
        this.jsonStore = jsonStore;
        this.bitmapRounder = imageManager;
        this.storyAlarmScheduler = storyAlarmScheduler;
        this.counterStore = counterStore;
        this.thumbnailLoader = drawableBitmapConverter;
        this.dateAndUrlConverter = dateAndUrlConverter;
        this.autoRestoreServiceProvider = autoRestoreServiceProvider;
        this.labelFormatter = applicationLabelFormatter;
    }

    @Override
    public void onNotEnoughSpace() {
        this.logger.verbose("m", "onNotEnoughSpace");
        // With the premiumCloudStorage feature off, this callback only logs.
        if (this.featureManagerProvider.get().isFeatureEnabled("premiumCloudStorage")) {
            Bundle bundle = IntPairBundles.createIntPairBundle("TITLE", R.string.warning_no_storage_qst_title, "BODY", R.string.warning_no_storage_qst_selected_fail_body);
            bundle.putInt("BUTTON", R.string.no_thanks_button);
            Placeholder placeholder = this.navigationHelper;
            Context context = this.context;
            Objects.requireNonNull(placeholder);
            Intent intent = new Intent(context, WarningButtonsActivity.class);
            intent.putExtras(bundle);
            // A non-activity context must start activities with NEW_TASK; CLEAR_TOP and SINGLE_TOP
            // reuse an open warning screen instead of stacking another.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            this.context.startActivity(intent);
        }
    }

    @Override
    public void onErrorCode(int errorCode) {
        // Code 15 takes the MDN-change path. 4178, 4547 and 10050 reset the account. Any other
        // code posts the generic 6558032, the same id onMessageSpaceLow uses.
        if (15 == errorCode) {
            onMdnChanged();
        } else if (4178 == errorCode || 4547 == errorCode || 10050 == errorCode) {
            resetApp(errorCode);
        } else {
            this.notificationSender.postNotification(6558032);
        }
    }

    @Override
    public void onSyncPaused() {
        // Command 6 goes to auto-restore when it is active; the paused notification appears only
        // when it is not.
        if (!sendSyncCommand(6)) {
            this.notificationSender.postNotification(6558288);
        }
    }

    @Override
    public void onContactsSynced(boolean success) {
        Context context = this.context;
        Placeholder placeholder = this.navigationHelper;
        Objects.requireNonNull(placeholder);
        // The system broadcast goes out before the outcome is handled and the local one after, so
        // both kinds of listener hear about every result. On success with auto-restore inactive,
        // nothing else happens.
        context.sendBroadcast(new Intent("com.pelvatix.contacts.SYNC_STATE_CHANGED"));
        if (success) {
            sendSyncCommand(4);
        } else {
            this.notificationSender.postNotification(6558256);
        }
        LocalBroadcastManager broadcaster = this.localBroadcaster;
        Placeholder broadcastPlaceholder = this.navigationHelper;
        Objects.requireNonNull(broadcastPlaceholder);
        broadcaster.getBroadcastManager().sendBroadcast(new Intent("com.sync.contacts.success"));
    }

    @Override
    public void onThumbnailLoaded(int notificationId, StoryDescriptionItem storyDescriptionItem, Bitmap bitmap) {
        // A null item returns before any counter key is removed or any alarm is scheduled.
        if (storyDescriptionItem == null) {
            this.logger.debug("m", "storyNotify() skipped due to (null == StoryDescriptionItem)");
            return;
        }
        String title = this.storyItemHelper.resolveTitle(storyDescriptionItem);
        // The default large icon is the story asset cropped to a circle. With the large-thumbnail
        // feature off, a supplied thumbnail becomes the circular icon and bitmap is nulled, so no
        // big picture is shown. With the feature on, the thumbnail stays as the big picture.
        Bitmap largeIcon = this.bitmapRounder.cropToCircle(this.thumbnailLoader.toBitmap(this.context, R.drawable.asset_notification_story), this.context);
        if (bitmap != null && !this.featureManagerProvider.get().isFeatureEnabled("storiesEnLargeThumbnailNotification")) {
            largeIcon = this.bitmapRounder.cropToCircle(bitmap, this.context);
            bitmap = null;
        }
        int messageId = R.string.stories_created;
        // The generation type decides the message text, which counter key is removed and which
        // alarm is rescheduled.
        if (MediaStoryGenerationType.ENHANCED == storyDescriptionItem.getGeneratedType()) {
            messageId = R.string.enhanced_stories_created;
            this.counterStore.remove("TAG_ENHANCED_STORIES_NOTIFICATION_ID");
            this.storyAlarmScheduler.scheduleEnhancedStories();
        } else {
            this.counterStore.remove("STORIES_NOTIFICATION_ID");
            this.storyAlarmScheduler.scheduleStandardStories();
        }
        // The notified story id and the pending story count are cleared once the notification is out.
        this.counterStore.remove("STORIES_NOTIFICATION_SIZE");
        Map<String, String> properties = EventPropertiesBuilder.create("Total Number of Notifications Sent", "Count", "Type", storyDescriptionItem.getStoryTemplate());
        this.analytics.trackEvent(R.string.event_story_notifications, properties);
        // The resolved title is substituted into the chosen message string.
        String string = this.context.getString(messageId, title);
        this.notificationSender.showNotification(notificationId, this.notificationSender.createNotification(notificationId, string, largeIcon, bitmap, title, storyDescriptionItem));
    }

    @Override
    public void onMessageSpaceLow(List<MessageType> messageTypes) {
        // Suppressed while the user has cancelled sync.
        if (!this.syncState.isCancelledByUser()) {
            this.notificationSender.postNotification(6558032);
        }
    }

    @Override
    public void onMessagesReceived(List<MessageType> messageTypes) {
        // The id comes from buildMessageCode with received=true. The back_user flag is cleared
        // even when nothing is posted.
        int buildMessageCode = buildMessageCode(true, messageTypes);
        if (buildMessageCode > 0) {
            this.notificationSender.postNotification(buildMessageCode);
        }
        clearBackUserFlag();
    }

    @Override
    public void onBackupStatus(int status) {
        // 6558018 cancels two notifications and shows none. 6558721 cancels 6558720, shows itself
        // and clears back_user. 6558728 is shown only when backup_status is not 1; a missing value
        // reads as 0, so it is shown. 6558040 is never shown. Every other status is shown as-is.
        if (6558018 == status) {
            this.notificationSender.cancelNotification(6558720);
            this.notificationSender.cancelNotification(6558752);
        } else {
            if (6558721 == status) {
                this.notificationSender.cancelNotification(6558720);
            }
            if (6558728 == status) {
                if (1 != this.settingsStore.getIntOrZero("backup_status")) {
                    this.notificationSender.showNotification(status, this.notificationSender.createNotification(status));
                }
            } else if (6558040 != status) {
                this.notificationSender.showNotification(status, this.notificationSender.createNotification(status));
            }
        }
        if (6558721 == status) {
            clearBackUserFlag();
        }
    }

    @Override
    public Notification buildNotification(int cloudNotifyId) {
        this.logger.debug("m", "getStartForegroundNotification cloudNotifyId : %d", cloudNotifyId);
        if (6759680 == cloudNotifyId) {
            return this.notificationSender.buildNotification(cloudNotifyId, this.context.getString(R.string.notification_context_story_generation_in_progress));
        }
        if (6628868 == cloudNotifyId) {
            return this.notificationSender.buildNotification(cloudNotifyId, this.context.getString(R.string.notification_context_flashbacks_generation_in_progress));
        }
        return null;
    }

    @Override
    public void onBackupStateChanged(boolean success) {
        // Success forwards command 2, and does nothing if auto-restore is inactive; failure posts
        // a notification and clears back_user.
        if (success) {
            sendSyncCommand(2);
        } else {
            this.notificationSender.postNotification(6558224);
            clearBackUserFlag();
        }
    }

    @Override
    public void updateProgress(int notificationId, long percentage, long quotaBytes) {
        String message;
        int resolvedId;
        if (100 > percentage) {
            FileSizeFormatter formatByteSize = this.dateAndUrlConverter.formatByteSize(quotaBytes);
            formatByteSize.setRoundValue(true);
            message = this.labelFormatter.formatLabel(this.context.getString(R.string.storage_upgrade_message, String.valueOf(percentage), formatByteSize.toString()));
            resolvedId = notificationId;
        } else {
            SignUpObject signUpObject = this.jsonStore.getObject("sign_up_object_13_5", SignUpObject.class);
            message = null;
            if (signUpObject == null || !signUpObject.doWeHaveTheHighestAvailableQuota()) {
                resolvedId = notificationId;
            } else {
                resolvedId = 6563602;
            }
        }
        SharedPreferences nabPreferences = this.nabUtil.getNabPreferences();
        // Runs in both branches: a stored full-storage marker of exactly 100 is removed, and any
        // other value is left alone.
        if (100 == nabPreferences.getLong("storage_full_percentage", 0)) {
            PreferenceUtils.remove(nabPreferences, "storage_full_percentage");
        }
        this.notificationSender.postNotification(resolvedId, message, percentage);
    }

    @Override
    public void onContactsSyncError(int errorCode) {
        Context context = this.context;
        Placeholder placeholder = this.navigationHelper;
        Objects.requireNonNull(placeholder);
        context.sendBroadcast(new Intent("com.pelvatix.contacts.SYNC_STATE_CHANGED"));
        if (1 == errorCode) {
            onMdnChanged();
        } else if (2 == errorCode) {
            this.notificationSender.postNotification(6558273);
        } else if (3 == errorCode) {
            this.notificationSender.postNotification(6558274);
        } else if (4 == errorCode) {
            this.notificationSender.postNotification(6558272);
        } else if (5 == errorCode || 6 == errorCode) {
            this.notificationSender.postNotification(6562049);
        } else if (9 == errorCode) {
            this.notificationSender.postNotification(6558307);
        } else if (8 == errorCode) {
            this.notificationSender.postNotification(6558306);
        } else if (10 == errorCode) {
            this.notificationSender.postNotification(6558304);
        } else if (7 == errorCode) {
            this.notificationSender.postNotification(6558305);
        } else {
            this.notificationSender.postNotification(6558272);
        }
        sendSyncCommand(7);
        LocalBroadcastManager broadcaster = this.localBroadcaster;
        Placeholder broadcastPlaceholder = this.navigationHelper;
        Objects.requireNonNull(broadcastPlaceholder);
        broadcaster.getBroadcastManager().sendBroadcast(new Intent("com.sync.contacts.failure"));
    }

    @Override
    public void onAccountError(int errorCode) {
        // 4548 and 4546 get their own ids, and every other code the default one; onUploadError
        // follows the same shape with a separate id set.
        this.notificationSender.postNotification(4548 == errorCode ? 6562081 : 4546 == errorCode ? 6562082 : 6562080);
    }

    @Override
    public void onMessagesNotified(List<MessageType> messageTypes) {
        int buildMessageCode = buildMessageCode(false, messageTypes);
        if (buildMessageCode > 0) {
            this.notificationSender.postNotification(buildMessageCode);
        }
    }

    @Override
    public void onCallNotification(List<MessageType> messageTypes) {
        byte flags = 0;
        // Each type's flag is OR-ed into one byte, so an empty list gives 0 and nothing is posted.
        // A call combined with a message outranks either alone.
        for (MessageType messageType : messageTypes) {
            flags = (byte) (messageType.flag | flags);
        }
        int notificationId = 0;
        if (MessageType.isCallFlagOn(flags) && MessageType.isAnyKyndOfMessageFlagOn(flags)) {
            notificationId = 6558518;
        } else if (MessageType.isAnyKyndOfMessageFlagOn(flags)) {
            notificationId = 6558517;
        } else if (MessageType.isCallFlagOn(flags)) {
            notificationId = 6558516;
        }
        if (notificationId > 0) {
            this.notificationSender.postNotification(notificationId);
        }
    }

    @Override
    public void setLargeIcon(int notificationId, Bitmap bitmap) {
        // The large icon is always the circular flashback asset, and the passed bitmap becomes the
        // picture. The analytics event is recorded and flushed before the notification is shown.
        Bitmap largeIcon = this.bitmapRounder.cropToCircle(this.thumbnailLoader.toBitmap(this.context, R.drawable.asset_notification_flashback), this.context);
        Map<String, String> properties = new HashMap<>(Collections.singletonMap("Thumbnails", "Hero Image"));
        this.analytics.trackEvent(R.string.event_flashbacks_notifications, properties);
        this.logger.debug("m", "tagFlashBackLocalytics tagEvent called");
        // onStop is the session manager's forced upload of the tagged events.
        this.activityLifecycle.onStop();
        this.logger.debug("m", "tagFlashBackLocalytics upload() called");
        this.notificationSender.showNotification(notificationId, this.notificationSender.createNotification(notificationId, null, largeIcon, bitmap));
    }

    @Override
    public void onUploadError(int errorCode) {
        this.notificationSender.postNotification(4548 == errorCode ? 6562065 : 4546 == errorCode ? 6562066 : 6562064);
    }

    int buildMessageCode(boolean received, List<MessageType> messageTypes) {
        byte flags = 0;
        for (MessageType messageType : messageTypes) {
            flags = (byte) (messageType.flag | flags);
        }
        // Calls and messages together give 6558483 (received) or 6558515. Messages only give
        // 6558482 or 6558514, calls only 6558481 or 6558513, and neither gives 0, which callers
        // treat as nothing to post.
        return (!MessageType.isCallFlagOn(flags) || !MessageType.isAnyKyndOfMessageFlagOn(flags)) ? MessageType.isAnyKyndOfMessageFlagOn(flags) ? received ? 6558482 : 6558514 : MessageType.isCallFlagOn(flags) ? received ? 6558481 : 6558513 : 0 : received ? 6558483 : 6558515;
    }

    void onMdnChanged() {
        this.logger.debug("m", "tagMDNChangeLocalytics error backGround");
        Map<String, String> attributes = this.analytics.getSessionParams(this.context.getString(R.string.mdn_change_title), this.context.getString(R.string.mdn_change_localytics_message), 15);
        this.analytics.trackEvent(R.string.event_app_error, attributes);
        // If the account is not provisioned, or a previous MDN reset left its key (contains checks
        // presence, not value), only the reset notification is posted instead of resetting again.
        if (!this.nabUtil.isStateProvisioned() || this.nabUtil.getNabPreferences().contains("MDN_CHANGED_RESET_APP")) {
            showResetDialog(15);
        } else {
            resetApp(15);
        }
    }

    void resetApp(final int errorCode) {
        // The local contents task starts before the service call and does not wait for its result.
        this.contentsTaskFactory.create(null).execute(new Void[0]);
        this.nabSyncServiceHandlerFactory.create(new NabCallback() {
            @Override
            public void onNabCallFail(NabException nabException) {
            }

            @Override
            public void onNabCallSuccess(int callType, Map<String, Object> result) {
                // Only a successful call of type 9 acts. A failure is ignored: no logout runs, no
                // flags are written and no dialog is shown.
                if (callType == 9) {
                    // The logout task is started before the flags below are written, and its
                    // result later posts the reset notification.
                    SyncNotificationHandler.this.runResetTask(errorCode);
                    NabUtilPreferences.putBooleanPreference(SyncNotificationHandler.this.nabUtil, "RESET_APP", true);
                    int code = errorCode;
                    if (15 == code) {
                        NabUtilPreferences.putBooleanPreference(SyncNotificationHandler.this.nabUtil, "MDN_CHANGED_RESET_APP", true);
                    } else if (4178 == code) {
                        NabUtilPreferences.putBooleanPreference(SyncNotificationHandler.this.nabUtil, "nab_deactivated_reset_app", true);
                    } else if (4547 == code || 10050 == code) {
                        NabUtilPreferences.putBooleanPreference(SyncNotificationHandler.this.nabUtil, "NAB_RESET_ACCOUNT_SUSPENDED", true);
                    }
                    // The stored phone number is dropped after every code-specific reset flag is
                    // set.
                    SyncNotificationHandler.this.nabUtil.getNabPreferences().edit().remove("phoneNumber").apply();
                }
            }
        }).makeServiceCall(9, null);
    }

    void runResetTask(final int errorCode) {
        // A ResultReceiver with a null handler runs onReceiveResult on the sending thread. The
        // reset notification is posted whatever resultCode the logout reports.
        this.logoutTaskFactory.createLogoutTask(new LogoutCallbackImpl(this.context, this.logger), true, new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                super.onReceiveResult(resultCode, resultData);
                SyncNotificationHandler.this.showResetDialog(errorCode);
            }
        }, false).execute(new Void[0]);
    }

    void showResetDialog(int errorCode) {
        int notificationId = 0;
        // Code 15 also records a flag before posting; codes outside the three handled groups leave
        // notificationId at 0 and post nothing.
        if (15 == errorCode) {
            NabUtilPreferences.putBooleanPreference(this.nabUtil, "MDN_CHANGED_IGNORE_PROVISIONED_STATE_FOR_DIALOG", true);
            notificationId = 6554112;
        } else if (4178 == errorCode) {
            notificationId = 6562304;
        } else if (4547 == errorCode || 10050 == errorCode) {
            notificationId = 6562049;
        }
        if (notificationId != 0) {
            this.notificationSender.postNotification(notificationId);
        }
    }

    boolean sendSyncCommand(int command) {
        // When auto-restore is inactive, returns false and sends nothing, so callers can fall back
        // to a notification.
        if (!this.autoRestoreServiceProvider.get().isAutoRestoreActive()) {
            return false;
        }
        this.autoRestoreServiceProvider.get().runAutoRestore(command);
        return true;
    }

    void clearBackUserFlag() {
        // apply() writes asynchronously, so a read right after may still see the old value on
        // disk, though not in memory.
        SharedPreferences.Editor edit = this.nabUtil.getNabPreferences().edit();
        edit.putBoolean("back_user", false);
        edit.apply();
    }
}
