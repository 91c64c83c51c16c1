/*
 * Maps integer notification IDs to each part of a notification: channel settings, title, subtitle,
 * body text, tap intent, dismiss intent, icon, a number value, ongoing state and per-ID builder
 * changes. Each getter is a separate switch over the same ID space, so one ID's behaviour is
 * spread across several methods, and a new ID needs a case in each method that should handle it.
 * Text is resolved through textProvider from string resources. Intents come from the injected
 * builder, the launcher or direct Intent construction, and are wrapped by inherited pending-intent
 * helpers. IDs that no switch lists get null intents, empty text, the application-label title,
 * number 0 and non-ongoing state.
 */
package app.notification2;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.bridato.syncdrive.android.model.gui.description.dto.SongDescriptionItem;
import com.bridato.syncdrive.android.ui.gui.activities.MainMenuActivity;
import com.bridato.syncdrive.android.ui.gui.activities.PlayNowActivity;
import com.bridato.syncdrive.android.ui.gui.activities.RestoreActivity;
import com.bridato.syncdrive.android.ui.gui.activities.RestoreOptionsActivity;
import com.bridato.syncdrive.android.ui.gui.dialogs.factory.AlertActivity;
import com.bridato.syncdrive.android.model.musicplayer.MusicPlayerListener;
import com.bridato.syncdrive.android.ui.nab.ContactSnapshotFoundActivity;
import com.bridato.syncdrive.android.ui.nab.NabSettingsActivity;
import com.bridato.syncdrive.android.ui.nab.NabSplashLogoActivity;
import com.bridato.syncdrive.android.ui.nab.util.ActivityLauncher;
import com.bridato.syncdrive.android.ui.permission.activities.PermissionActivity;
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import com.minonia.syncdrive.btcloud.R;

import java.util.Map;

import app.account3.NotificationActions;
import app.account3.UploadProgressNotification;
import app.factory.resources.PromoCardTitleProvider;
import app.featureflags.FeatureFlagStore;
import intents.IntentFactory;
import app.notification.NotificationBuilderWrapper;
import app.notification.NotificationChannelBuilder;
import intents.PendingIntentFactory;
import app.lazy.BuildVersionChecker;
import notification.NotificationChannelItem;

/**
 * Extends UploadProgressNotification, whose context field and helpers createPendingIntent,
 * createActionIntent, createCancelIntent and buildRemoteViews are used throughout without being
 * declared here.
 */
public class NotificationPresenter extends UploadProgressNotification {

    /**
     * Despite its name, this supplies the status, launch and deep-link intents, the context used
     * for the storage-full intent, and the music player's RemoteViews.
     */
    private final MusicNotificationBuilder intents;
    /**
     * Supplies view intents, action PendingIntents and data bundles for the link and promotional
     * cases, and builds whole notifications for two IDs.
     */
    private final NotificationActions actions;
    /**
     * Queried only for the addStorage flag in the storage cases of customize.
     */
    private final FeatureFlagStore features;
    /**
     * Supplies the app-launch intent and the signature that getContentIntent attaches as
     * cert_bytes.
     */
    private final ActivityLauncher launcher;
    /**
     * Protected and not final, unlike the other fields; every title and body string in this class
     * is resolved through it.
     */
    protected ApplicationLabelFormatter textProvider;
    /**
     * Supplies the label of the add-storage action button.
     */
    private final PromoCardTitleProvider labels;

    public NotificationPresenter(Context context, IntentFactory appSettings, PendingIntentFactory actionIntentFactory, MusicNotificationBuilder intents, NotificationActions actions, FeatureFlagStore features, ActivityLauncher launcher, PromoCardTitleProvider labels, ApplicationLabelFormatter textProvider, BuildVersionChecker versionChecker) {
        // Only context, the two intent factories and the version checker go to the superclass; the
        // other six dependencies are kept in fields here.
        super(context, appSettings, actionIntentFactory, versionChecker);
        this.intents = intents;
        this.actions = actions;
        this.features = features;
        this.launcher = launcher;
        this.labels = labels;
        this.textProvider = textProvider;
    }

    // Opens the main menu deep-linked to the hibernation screen.
    private Intent buildHibernationIntent(final boolean isTransparent) {
        // The two callers differ only in isTransparent: ID 6567681 passes false and 6567682 passes
        // true.
        final Intent hibernationIntent = new Intent(context, MainMenuActivity.class);
        hibernationIntent.putExtra("isTransparent", isTransparent);
        hibernationIntent.putExtra("DeeplinkToHibernation", true);
        return hibernationIntent;
    }

    @Override
    public NotificationChannelItem createChannel(NotificationChannelBuilder builder) {
        builder.setName(context.getString(R.string.channel_name_default));
        builder.setDescription(context.getString(R.string.channel_desc_default));
        // A null sound and null attributes are passed, and the badge is disabled, before the
        // channel item is built.
        builder.setSound(null, null);
        builder.setBadge(false);
        return builder.build();
    }

    @Override
    public PendingIntent getContentIntent(int id) {
        // Groups of IDs share one intent shape, but each is wrapped with the ID as request code,
        // so IDs that share an intent still get separate PendingIntents.
        Intent intent;

        // Create the contentIntent
        switch (id) {
            case 6554112:
            case 6558033:
            case 6558042:
            case 6562049:
            case 6562064:
            case 6562065:
            case 6562066:
            case 6562080:
            case 6562081:
            case 6562082:
            case 6562304:
            case 6562563:
                // The launcher decides which activity starts the app for these IDs.
                intent = launcher.createIntentForAppLaunch(context);
                break;
            case 6554368:
            case 6554624:
            case 6567172:
                // All three permission IDs open the same screen with the same three extras.
                intent = new Intent(context, PermissionActivity.class);
                intent.putExtra("analytics_from_notification", true);
                intent.putExtra("WHICH_SCREEN", 2);
                intent.putExtra("FROM_BACKGROUND", true);
                break;
            case 6558032:
            case 6558224:
            case 6558240:
            case 6558256:
            case 6558272:
            case 6558273:
            case 6558274:
            case 6558288:
            case 6558481:
            case 6558482:
            case 6558483:
            case 6558513:
            case 6558514:
            case 6558515:
            case 6558721:
            case 6558726:
            case 6558977:
            case 6558978:
            case 6559522:
            case 6559523:
            case 6559537:
                // An empty Intent has no component or package, so these IDs skip the cert_bytes
                // extra below.
                intent = new Intent();
                break;
            case 6558724:
            case 6558725:
            case 6558753:
            case 6559524:
            case 6559553:
            case 6559569:
                // The ID is passed through so createStatusIntent can vary the intent per upload,
                // download or restore ID.
                intent = intents.createStatusIntent(id);
                break;
            case 6558738:
            case 6558755:
                // Action-only intent with no component or package, so it gets no cert_bytes extra.
                intent = new Intent("com.bridato.syncdrive.intent.action.CANCEL_UPLOAD");
                break;
            case 6559520:
                intent = intents.createLaunchIntent(RestoreActivity.class);
                intent.putExtra("called_from_notification", true);
                break;
            case 6559521:
                intent = intents.createLaunchIntent(RestoreOptionsActivity.class);
                intent.putExtra("called_from_notification", true);
                break;
            case 6560000:
                intent = intents.createLaunchIntent(ContactSnapshotFoundActivity.class);
                break;
            case 6562564:
                // Looks up the app's own launch activity from the package manager instead of using
                // the launcher.
                intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                intent.putExtra("skip_get_started", true);
                break;
            case 6563602:
                intent = new Intent(context, MainMenuActivity.class);
                // customize sets the same extra for this ID, but there it uses request code
                // 6563585 instead of the ID.
                intent.putExtra("storage_consumed_percentage", 100L);
                break;
            case 6564096:
                intent = new Intent(context, PlayNowActivity.class);
                intent.putExtra("showPlayer", true);
                break;
            case 6566400:
                // Returns early, so no cert_bytes is added and the ID is not the request code;
                // 6566401 is also the request code getDeleteIntent uses for this ID.
                return createCancelIntent(6566401, false);
            case 6567171:
                intent = intents.createLaunchIntent(NabSettingsActivity.class);
                intent.putExtra("deepLinkWhatToBackup", true);
                intent.putExtra("deepLinkWhatToBackupAllFilesAccess", true);
                intent.putExtra("called_from_notification", true);
                break;
            case 6567425:
            case 6567426:
            case 6567427:
                intent = intents.createLaunchIntent(RestoreActivity.class);
                intent.putExtra("restore_type_auto_restore", true);
                intent.putExtra("called_from_notification", true);
                break;
            case 6567681:
                intent = buildHibernationIntent(false);
                break;
            case 6567682:
                intent = buildHibernationIntent(true);
                break;
            default:
                // Missing launch intent
                return null;
        }
        // cert_bytes is added only to explicit intents. Example: new Intent(context,
        // MainMenuActivity.class) has a component and gets it, while the CANCEL_UPLOAD action
        // intent and the empty Intent() have neither and do not.
        if (intent.getComponent() != null || intent.getPackage() != null) {
            intent.putExtra("cert_bytes", launcher.getPackageSignatureHelper().getSignature());
        }
        // FLAG_UPDATE_CURRENT makes a repeat call for the same ID reuse the existing PendingIntent
        // and replace its extras, and FLAG_IMMUTABLE stops the receiver from filling in the
        // intent.
        return createPendingIntent(id, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public CharSequence getText(int id) {
        // Preset value: IDs 6558274 and 6562560 break without assigning, so they show this string,
        // while IDs not listed return empty text instead.
        int resourceId = R.string.hybrid_hux_provisioning_error_foreground_service_notification;

        switch (id) {
            case 6554112:
                resourceId = R.string.autosync_notification_not_allowed_mobile_number_changed;
                break;
            case 6554368:
            case 6554624:
                resourceId = R.string.permission_notification_msg;
                break;
            case 6558032:
                resourceId = R.string.sync_canceled;
                break;
            case 6558033:
                resourceId = R.string.autosync_notification_no_wifi;
                break;
            case 6558034:
                resourceId = R.string.autosync_notification_no_wifi_or_mobile;
                break;
            case 6558035:
                resourceId = R.string.autosync_notification_battery_low;
                break;
            case 6558036:
                resourceId = R.string.autosync_notification_not_allowed_while_roaming;
                break;
            case 6558037:
                resourceId = R.string.autosync_notification_no_storage;
                break;
            case 6558038:
                resourceId = R.string.autosync_notification_no_data_types;
                // Only this ID goes through getFormattedString and returns early, skipping
                // getFormattedResource at the end.
                return textProvider.getFormattedString(resourceId);
            case 6558039:
                resourceId = R.string.autosync_notification_wifi_canceled;
                break;
            case 6558042:
                resourceId = R.string.autosync_notification_contenttext_backup_canceled_no_wifi_remote_backup;
                break;
            case 6558224:
                resourceId = R.string.autosync_contacts_started;
                break;
            case 6558240:
                resourceId = R.string.autosync_contacts_in_progress;
                break;
            case 6558256:
                resourceId = R.string.autosync_contacts_success;
                break;
            case 6558272:
                resourceId = R.string.autosync_contacts_failed;
                break;
            case 6558273:
                resourceId = R.string.autosync_contacts_failed_comm_error;
                break;
            case 6558274:
            case 6562560:
                break;
            case 6558288:
                resourceId = R.string.autosync_contacts_cancelled;
                break;
            case 6558307:
                resourceId = R.string.autosync_contacts_failed_over_quota;
                break;
            case 6558481:
                resourceId = R.string.sync_calls_started;
                break;
            case 6558482:
                resourceId = R.string.sync_messages_started;
                break;
            case 6558483:
                resourceId = R.string.sync_calls_messages_started;
                break;
            case 6558513:
                resourceId = R.string.sync_calls_complete;
                break;
            case 6558514:
                resourceId = R.string.sync_messages_complete;
                break;
            case 6558515:
                resourceId = R.string.sync_calls_messages_complete;
                break;
            case 6558516:
                resourceId = R.string.sync_calls_failed;
                break;
            case 6558517:
                resourceId = R.string.sync_messages_failed;
                break;
            case 6558518:
                resourceId = R.string.sync_calls_messages_failed;
                break;
            case 6558723:
                resourceId = R.string.upload_download_queue_foreground_service_notification;
                break;
            case 6558724:
            case 6558725:
            case 6558753:
                resourceId = R.string.file_action_upload_in_progress;
                break;
            case 6558726:
            case 6559522:
                resourceId = R.string.wifi_notification_connecting;
                break;
            case 6558728:
                resourceId = R.string.autosync_notification_backup_no_data;
                break;
            case 6558736:
                resourceId = R.string.upload_error;
                break;
            case 6558738:
                resourceId = R.string.upload_download_status_cancel;
                break;
            case 6558739:
                resourceId = R.string.warning_duplicates;
                break;
            case 6558977:
                resourceId = R.string.share_download_started;
                break;
            case 6558978:
                resourceId = R.string.share_download_finished;
                break;
            case 6559232:
                resourceId = R.string.contacts_delete_notification_text;
                break;
            case 6559520:
            case 6559521:
                resourceId = R.string.tap_to_view_options_to_restore;
                break;
            case 6559523:
                resourceId = R.string.preparing_search_download_toast;
                break;
            case 6559526:
                resourceId = R.string.auto_restore_state_restoring_text;
                break;
            case 6559536:
                resourceId = R.string.warning;
                break;
            case 6559570:
                resourceId = R.string.notification_restore_complete;
                break;
            case 6559571:
                resourceId = R.string.notification_restore_failed;
                break;
            case 6560000:
                resourceId = R.string.hybrid_hux_tap_to_view_options;
                break;
            case 6562049:
                resourceId = R.string.account_suspended_title;
                break;
            case 6562064:
            case 6562065:
            case 6562066:
                resourceId = R.string.media_backup_available_notification;
                break;
            case 6562080:
            case 6562081:
            case 6562082:
                resourceId = R.string.media_backup_not_available_notification;
                break;
            case 6562304:
                resourceId = R.string.nab_deactivated_title;
                break;
            case 6562561:
                resourceId = R.string.hybrid_hux_account_member_error_foreground_service_notification;
                break;
            case 6562562:
                resourceId = R.string.hybrid_hux_insufficient_account_error_foreground_service_notification;
                break;
            case 6562563:
                resourceId = R.string.hybrid_hux_provisioning_aborted;
                break;
            case 6562564:
                resourceId = R.string.hybrid_hux_authentication_required;
                break;
            case 6563601:
            case 6563602:
                resourceId = R.string.storage_full_backup_incomplete;
                break;
            case 6566657:
                resourceId = R.string.notification_turn_on_all;
                break;
            case 6566658:
                resourceId = R.string.notification_turn_on_photos_videos;
                break;
            case 6566659:
                resourceId = R.string.notification_turn_on_photos;
                break;
            case 6566660:
                resourceId = R.string.notification_turn_on_videos;
                break;
            case 6566661:
                resourceId = R.string.notification_turn_on_music;
                break;
            case 6566662:
                resourceId = R.string.notification_turn_on_documents;
                break;
            case 6566663:
                resourceId = R.string.notification_turn_on_messages;
                break;
            case 6566664:
                resourceId = R.string.notification_turn_on_call_history;
                break;
            case 6566665:
                resourceId = R.string.notification_turn_on_contacts;
                break;
            case 6567171:
                resourceId = R.string.notification_documents_backup_paused_text;
                break;
            case 6567172:
                resourceId = R.string.permission_notification_msg_for_download;
                break;
            case 6567425:
            case 6567426:
            case 6567427:
                resourceId = R.string.auto_restore_notification_content_text;
                break;
            case 6567681:
            case 6567682:
                resourceId = R.string.hiberantion_notification_message;
                break;
            default:
                return "";
        }
        // Every other matched ID, including the two that keep the preset, is formatted here.
        return textProvider.getFormattedResource(resourceId);
    }

    /*** Notification Title ***/

    @Override
    public CharSequence getTitle(int id) {
        // Every branch either assigns or returns, so no initial value is needed.
        int resourceId;

        switch (id) {
            case 6554368:
                resourceId = R.string.permission_notification_title;
                break;
            case 6554624:
                resourceId = R.string.permission_notification_title_read_phone_numbers;
                break;
            case 6558016:
            case 6558727:
            case 6558728:
                resourceId = R.string.autosync_notification_backup_finished;
                break;
            case 6558033:
            case 6558034:
            case 6558035:
            case 6558036:
            case 6558037:
            case 6558038:
            case 6558039:
            case 6558040:
            case 6558041:
            case 6558738:
                resourceId = R.string.autosync_notification_backup_canceled;
                break;
            case 6558042:
                resourceId = R.string.autosync_notification_title_backup_canceled_remote_backup;
                break;
            case 6558224:
            case 6558240:
            case 6558256:
            case 6558272:
            case 6558273:
            case 6558288:
            case 6558481:
            case 6558482:
            case 6558483:
            case 6558513:
            case 6558514:
            case 6558515:
                // These contact and call/message sync IDs have no title; getSubtitle substitutes
                // application_label_notification for them.
                return null;
            case 6558274:
                resourceId = R.string.hybrid_hux_title_contacts_failed;
                break;
            case 6558721:
                resourceId = R.string.autosync_notification_backup_started;
                break;
            case 6558736:
            case 6558739:
            case 6559536:
            case 6567172:
                resourceId = R.string.warning;
                break;
            case 6558737:
            case 6558755:
            case 6559537:
            case 6559538:
                resourceId = R.string.file_action_cancelled;
                break;
            case 6558754:
                resourceId = R.string.uploaded;
                break;
            case 6559232:
                resourceId = R.string.contacts_delete_notification_title;
                break;
            case 6559520:
                resourceId = R.string.content_found;
                break;
            case 6559521:
                resourceId = R.string.hhux_content_found;
                break;
            case 6559524:
            case 6559569:
                resourceId = R.string.file_action_restore_in_progress;
                break;
            case 6559525:
                resourceId = R.string.restored;
                break;
            case 6559553:
                resourceId = R.string.file_action_download_in_progress;
                break;
            case 6559554:
                resourceId = R.string.downloaded;
                break;
            case 6560000:
                resourceId = R.string.hybrid_hux_contacts_found;
                break;
            case 6562065:
                resourceId = R.string.media_backup_available_notification_header;
                break;
            case 6562066:
                resourceId = R.string.media_activated_notification_header;
                break;
            case 6562081:
                resourceId = R.string.media_backup_not_available_notification_header;
                break;
            case 6562082:
                resourceId = R.string.media_deactivated_notification_header;
                break;
            case 6562560:
                resourceId = R.string.hybrid_hux_provisioning_title_error_foreground_service_notification;
                break;
            case 6563600:
                resourceId = R.string.storage_almost_full_message;
                break;
            case 6563601:
            case 6563602:
                resourceId = R.string.storage_full_message;
                break;
            case 6567171:
                resourceId = R.string.notification_documents_backup_paused_title;
                break;
            case 6567425:
                resourceId = R.string.auto_restore_notification_content_title_in_progress;
                break;
            case 6567426:
                resourceId = R.string.auto_restore_notification_content_title_paused;
                break;
            case 6567427:
                resourceId = R.string.auto_restore_notification_content_title_completed;
                break;
            case 6567681:
            case 6567682:
                resourceId = R.string.hiberantion_notification_title;
                break;
            default:
                // Unlisted IDs get the application label rather than null, so the only explicit
                // null title comes from the branch above.
                resourceId = R.string.application_label;
                break;
        }
        return textProvider.getFormattedResource(resourceId);
    }

    @Override
    public PendingIntent getDeleteIntent(int id) {

        // The request code starts as the ID; only 6566400 replaces it.
        int requestCode = id;
        boolean singleDeleteEnable;

        switch (id) {
            case 6558034:
            case 6558035:
            case 6558036:
            case 6558037:
            case 6558038:
            case 6558039:
            case 6558040:
            case 6558723:
            case 6558727:
            case 6558728:
            case 6559525:
            case 6559526:
            case 6559554:
            case 6559570:
            case 6559571:
            case 6562560:
            case 6562561:
            case 6562562:
                // These IDs get a dismiss intent with no extra data and singleDeleteEnable true.
                singleDeleteEnable = true;
                break;
            case 6566400:
                // Same code 6566401 as the content intent for this ID, but with singleDeleteEnable
                // false.
                requestCode = 6566401;
                singleDeleteEnable = false;
                break;

            default:
                // Other IDs get no dismiss intent.
                return null;
        }
        return createActionIntent(requestCode, null, singleDeleteEnable);
    }

    @Override
    public CharSequence getSubtitle(int id) {
        // By default we set sub title to the title
        // Override it if you want a different one.
        CharSequence charSequence = getTitle(id);
        // Example: for 6558224 getTitle returns null, so the subtitle becomes
        // application_label_notification; for 6558736 the subtitle is the warning title itself.
        return charSequence != null ? charSequence : context.getText(R.string.application_label_notification);
    }

    /*** Notification Category ***/

    @Override
    public int getNumber(int id) {
        // Each listed ID maps to one of 32, 16, 8 or 2, and anything else yields 0; only 6558725
        // maps to 8.
        int number;

        switch (id) {
            case 6553857:
            case 6553858:
            case 6554368:
            case 6554624:
            case 6558721:
            case 6558724:
            case 6558726:
            case 6558753:
            case 6559522:
            case 6559523:
            case 6559524:
            case 6559553:
            case 6559569:
            case 6562564:
            case 6563601:
            case 6563602:
            case 6566400:
            case 6567425:
            case 6567426:
            case 6567427:
                // 6553857 and 6553858 appear here but in neither text nor content-intent switch;
                // their content intent is set in customize.
                number = 32;
                break;
            case 6554112:
            case 6562049:
            case 6562304:
            case 6564096:
                number = 2;
                break;
            case 6558032:
            case 6558033:
            case 6558034:
            case 6558035:
            case 6558036:
            case 6558037:
            case 6558038:
            case 6558039:
            case 6558040:
            case 6558041:
            case 6558042:
            case 6558224:
            case 6558240:
            case 6558256:
            case 6558272:
            case 6558273:
            case 6558274:
            case 6558288:
            case 6558481:
            case 6558482:
            case 6558483:
            case 6558513:
            case 6558514:
            case 6558515:
            case 6558728:
            case 6558737:
            case 6558738:
            case 6558977:
            case 6558978:
            case 6559520:
            case 6559521:
            case 6559536:
            case 6559537:
            case 6559538:
            case 6560000:
            case 6562064:
            case 6562065:
            case 6562066:
            case 6562080:
            case 6562081:
            case 6562082:
            case 6563600:
            case 6563840:
            case 6566675:
            case 6567171:
            case 6567172:
            case 6567681:
            case 6567682:
                number = 16;
                break;
            case 6558725:
                number = 8;
                break;
            default:
                number = 0;
                break;
        }

        return number;
    }

    @Override
    public int getIcon(int id) {
        // Only the music player ID uses the music icon; every other ID, unknown ones included,
        // uses the cloud icon.
        return id == 6564096 ?
                R.drawable.asset_notification_music : R.drawable.asset_notification_cloud;
    }

    /**
     * Each case reads params from index 1 upward and never reads params[0]. Casts without an
     * instanceof check throw ClassCastException on a wrong type, so callers must pass the exact
     * types each case expects.
     */
    @Override
    public void customize(NotificationBuilderWrapper builder, int id, CharSequence text, Object... params) {
        // Custom the notification for each case.
        switch (id) {

            case 6553857:
            case 6553858: {
                // params[1] is the link; only 6553858 also reads a Bundle from params[2], so
                // 6553857 needs just two entries.
                String link = (String) params[1];
                Bundle extras = 6553858 == id ? (Bundle) params[2] : null;
                builder.setBigText(text);
                // Set here because getContentIntent has no case for these two IDs and returns null
                // for them.
                builder.setContentIntent(createPendingIntent(
                        id,
                        1,
                        actions.createViewIntent(link, extras),
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                builder.setPriority(NotificationCompat.PRIORITY_MAX);
                break;
            }

            case 6554112:
            case 6558032:
            case 6558224:
            case 6558240:
            case 6558256:
            case 6558272:
            case 6558273:
            case 6558274:
            case 6558288:
            case 6558481:
            case 6558482:
            case 6558483:
            case 6558513:
            case 6558514:
            case 6558515:
            case 6558738:
            case 6558977:
            case 6558978:
            case 6559526:
            case 6562049:
            case 6562064:
            case 6562065:
            case 6562066:
            case 6562080:
            case 6562081:
            case 6562082:
            case 6562304:
                // Only visibility and default lights are changed; title, text and content intent
                // come from the getters.
                builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
                builder.setDefaults(NotificationCompat.DEFAULT_LIGHTS);
                break;

            case 6558016:
            case 6558727:
            case 6558728:
            case 6558754:
                // These IDs become dismissible and cancel on tap; isOngoing also returns false for
                // them.
                builder.setOngoing(false);
                builder.setAutoCancel(true);
                break;

            case 6558038:
            case 6567171:
                // Only the expanded text is set for these IDs.
                builder.setBigText(text);
                break;

            case 6558041:
            case 6558737:
            case 6559538: {
                // Uses a fixed error key rather than a caller parameter, unlike the 6558736 and
                // 6559536 cases.
                final Intent deepLinkIntent = intents.createDeepLinkIntent("err_card_not_inserted");

                if (null != deepLinkIntent) {
                    // NEW_DOCUMENT and the DO_EXIT extra are added only when a deep-link intent
                    // was returned.
                    deepLinkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    final Bundle bundleDeepLinkIntent = deepLinkIntent.getExtras();
                    bundleDeepLinkIntent.putBoolean("DO_EXIT", true);
                    deepLinkIntent.putExtras(bundleDeepLinkIntent);
                }
                // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with this request code
                // before creating a new one, so old extras are not kept.
                builder.setContentIntent(createPendingIntent(id,
                        1, deepLinkIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                break;
            }

            case 6558724:
            case 6558725:
            case 6558753:
            case 6559524:
            case 6559553:
            case 6559569: {
                // params[1] must be an Integer and params[2] a String; the same views serve both
                // the collapsed and expanded layouts.
                RemoteViews views = buildRemoteViews(R.layout.upload_download_notification, (Integer) params[1], (String) params[2], null);
                builder.setContent(views);
                builder.setBigContent(views);
                // With auto-cancel off, tapping the notification does not remove it.
                builder.setAutoCancel(false);
                builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
                break;
            }

            case 6558726:
            case 6559522: {
                // Same layout as the transfer cases but with 0 and null in place of caller values,
                // so these IDs read no params.
                RemoteViews views = buildRemoteViews(R.layout.upload_download_notification, 0, null, null);
                builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
                builder.setContent(views);
                builder.setBigContent(views);
                break;
            }

            case 6558736: {
                // params[1] is the error key handed to createDeepLinkIntent to pick the target.
                String error = (String) params[1];
                builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
                builder.setContentIntent(createPendingIntent(
                        id,
                        1,
                        intents.createDeepLinkIntent(error),
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                break;
            }

            case 6558739: {
                Intent alertIntent = new Intent(context, AlertActivity.class);
                // params[1] must be an Integer; it is sent to AlertActivity as a String.
                alertIntent.putExtra("id", String.valueOf(((Integer) params[1]).intValue()));
                // The title, message and button texts are put as int resource IDs, not resolved
                // strings.
                alertIntent.putExtra("title", R.string.warning_duplicates);
                alertIntent.putExtra("message", R.string.warning_duplicates_upload_details);
                alertIntent.putExtra("actionbuttontext", R.string.yes);
                alertIntent.putExtra("cancelbuttontext", R.string.no);
                // MULTIPLE_TASK together with NEW_TASK starts a new task even when one for this
                // activity already exists.
                alertIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                builder.setContentIntent(createPendingIntent(id, 1, alertIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                break;
            }

            case 6559232:
                builder.setPriority(NotificationCompat.PRIORITY_MAX);
                builder.setBigText(text);
                break;

            case 6559536: {
                String error = (String) params[1];
                PendingIntent deepLinkIntent = createPendingIntent(
                        id,
                        1,
                        intents.createDeepLinkIntent(error),
                        PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                // Only the no-space error replaces the body with the no-storage title; other
                // errors keep the caller's text.
                if ("err_no_space_on_device".equals(error)) {
                    builder.setContentText(context.getText(R.string.warning_no_storage_title), false);
                }
                builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
                builder.setContentIntent(deepLinkIntent);
                break;
            }

            case 6559537:
                builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
                break;

            case 6562561:
            case 6562562: {
                Intent nabSplashScreenIntent = new Intent(context, NabSplashLogoActivity.class);
                nabSplashScreenIntent.putExtra("extra_post_action_notification_cancel", false);
                builder.setBigText(text);
                builder.setContentIntent(createPendingIntent(id, 1, nabSplashScreenIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                break;
            }

            case 6562563:
                builder.setOngoing(true);
                builder.setAutoCancel(true);
                break;

            case 6563600:
            case 6563601: {
                // params[1] must be a Long; an Integer would fail the cast.
                final Long percentage = (Long) params[1];
                Bundle snoozeData = new Bundle();
                snoozeData.putLong("storage_consumed_percentage", percentage);
                // The snooze action is always added. The upgrade action and content intent are
                // added only when the addStorage flag is set, and getContentIntent has no case for
                // these IDs.
                PendingIntent snoozeIntent = createActionIntent(6563587, snoozeData, true);
                builder.addAction(R.drawable.asset_notification_snooze, context.getString(R.string.storage_upgrade_Later), snoozeIntent);
                // Group "27" is also used by 6563602, so all storage notifications fall into one
                // group.
                builder.setGroup("27");
                builder.setBigText(text);
                if (features.getFlag("addStorage")) {
                    Bundle upgradeData = new Bundle();
                    upgradeData.putLong("storage_consumed_percentage", percentage);
                    PendingIntent upgradeIntent = createActionIntent(6563586, upgradeData, true);
                    builder.addAction(R.drawable.asset_notification_storage, labels.getAddStorageLabel(), upgradeIntent);
                    builder.setContentIntent(upgradeIntent);
                }
                // FLAG_NO_CLEAR is set only at exactly 95 or 100 percent, not at any other
                // value in between. percentage is unboxed here, so a null params[1] throws
                // NullPointerException.
                if (95L == percentage.longValue() || 100L == percentage.longValue()) {
                    builder.setFlags(NotificationCompat.FLAG_NO_CLEAR);
                }
                break;
            }

            case 6563602: {
                // Reads context from the intents builder, not the inherited context field.
                Intent intent = new Intent(intents.context, MainMenuActivity.class);
                intent.putExtra("storage_consumed_percentage", 100L);
                // Uses request code 6563585 instead of the ID, so it does not replace the
                // PendingIntent getContentIntent builds for 6563602.
                builder.setContentIntent(createPendingIntent(6563585, 1, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                builder.setGroup("27");
                builder.setBigText(text);
                break;
            }

            case 6563840:
                // params[1] must be a Bundle; no image is passed, unlike the 6566675 case.
                actions.buildNotification(this, builder, id, text, (Bundle) params[1], null);
                break;

            case 6564096: {
                MusicPlayerListener.State state = (MusicPlayerListener.State) params[1];
                SongDescriptionItem song = (SongDescriptionItem) params[2];
                Bitmap albumArt = (Bitmap) params[3];
                builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
                // Collapsed (false) and expanded (true) views are built from the same state, song
                // and album art; params[3] must be a Bitmap or null.
                builder.setContent(intents.buildRemoteViews(this, state, false, song, albumArt));
                builder.setBigContent(intents.buildRemoteViews(this, state, true, song, albumArt));
                break;
            }

            case 6566144:
            case 6566145:
            case 6566146: {
                Uri uri = (Uri) params[1];
                String displayName = (String) params[2];
                String address = (String) params[3];
                String type = (String) params[4];
                int requestCode = uri == null ? 0 : Integer.valueOf(uri.getLastPathSegment()).intValue();
                Intent messageIntent = new Intent("com.bridato.syncdrive.intent.action.DISPLAY_NEW_MESSAGE");
                messageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                messageIntent.putExtra("MESSAGE_URI", uri);
                messageIntent.putExtra("MESSAGE_DISPLAY_NAME", displayName);
                messageIntent.putExtra("MESSAGE_BODY", text);
                messageIntent.putExtra("MESSAGE_ADDRESS", address);
                messageIntent.putExtra("MESSAGE_TYPE", type);
                // The ticker shows the sender's display name through the new_message format
                // string.
                builder.setTicker(context.getString(R.string.new_message, displayName));
                // FLAG_ONE_SHOT lets this PendingIntent be sent only once.
                builder.setContentIntent(createPendingIntent(requestCode, 1, messageIntent,
                        PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE));
                break;
            }

            case 6566400:
                // The disconnect button uses createCancelIntent with code 6566402 and true,
                // separate from the 6566401 code used for the content and dismiss intents.
                builder.addAction(R.drawable.asset_action_cast,
                        context.getString(R.string.cast_notification_disconnect_button),
                        createCancelIntent(6566402, true));
                builder.setPriority(NotificationCompat.PRIORITY_MAX);
                builder.setGroup("32");
                builder.setBigText(text);
                break;

            case 6566657:
            case 6566658:
            case 6566659:
            case 6566660:
            case 6566661:
            case 6566662:
            case 6566663:
            case 6566664:
            case 6566665: {
                //extract data
                final String action = (String) params[1];
                // Unchecked cast; a null or empty map takes the else branch.
                final Map<String, String> maps = (Map<String, String>) params[2];
                Bundle data;
                // Example: a map holding firstButtonLabel and firstButtonAction adds one button; a
                // map holding only firstButtonLabel adds none but still takes this branch.
                if (null != maps && maps.size() > 0) {

                    if (maps.containsKey("firstButtonLabel")
                            && maps.containsKey("firstButtonAction")) {

                        // Each button has its own request code (6566672, 6566673, 6566674) so the
                        // three PendingIntents stay distinct; a null result skips that button.
                        final PendingIntent firstActionIntent = actions.createPendingIntent(this,
                                maps.get("firstButtonAction"), 6566672);
                        if (null != firstActionIntent) {
                            builder.addAction(0, maps.get("firstButtonLabel"), firstActionIntent);
                        }
                    }

                    if (maps.containsKey("secondButtonLabel")
                            && maps.containsKey("secondButtonAction")) {

                        final PendingIntent secondActionIntent = actions.createPendingIntent(this,
                                maps.get("secondButtonAction"), 6566673);
                        if (null != secondActionIntent) {
                            builder.addAction(0, maps.get("secondButtonLabel"), secondActionIntent);
                        }
                    }

                    if (maps.containsKey("thirdButtonLabel")
                            && maps.containsKey("thirdButtonAction")) {
                        final PendingIntent thirdActionIntent = actions.createPendingIntent(this,
                                maps.get("thirdButtonAction"), 6566674);
                        if (null != thirdActionIntent) {
                            builder.addAction(0, maps.get("thirdButtonLabel"), thirdActionIntent);
                        }
                    }

                    // Any non-empty map produces the url bundle with an empty value, whether or
                    // not any button was added.
                    data = actions.createBundle("url", "");
                } else {
                    // Without a map, the content action carries params[1] under the action key.
                    data = actions.createBundle("action", action);
                }

                // The request code is the ID, so each of the nine IDs keeps its own content
                // intent.
                builder.setContentIntent(createActionIntent(id, data, true));
                builder.setBigText(text);
                builder.setAutoCancel(true);
                break;
            }

            case 6566675: {
                // instanceof checks turn null or wrong-typed entries into null instead of
                // throwing.
                Bundle extras = params[1] instanceof Bundle ? (Bundle) params[1] : null;
                Bitmap image = params[2] instanceof Bitmap ? (Bitmap) params[2] : null;
                actions.buildNotification(this, builder, id, text, extras, image);
                break;
            }

            case 6567168: {
                Bundle data;
                // A Bundle is built only when params[1] is a String; otherwise the yes action and
                // content intent carry no data.
                if (params[1] instanceof String) {
                    data = new Bundle();
                    data.putString("sourceTypePrefsKey", (String) params[1]);
                } else {
                    data = null;
                }
                // No-thanks and yes use codes 6567170 and 6567169; the last setContentIntent call
                // passes yesIntent.
                PendingIntent noThanksIntent = createActionIntent(6567170, null, true);
                builder.addAction(0, context.getString(R.string.no_thanks_btn_upper), noThanksIntent);
                PendingIntent yesIntent = createActionIntent(6567169, data, true);
                builder.addAction(0, context.getString(R.string.yes), yesIntent);
                builder.setContentIntent(createActionIntent(6567170, data, true));
                builder.setContentIntent(yesIntent);
                builder.setBigText(text);
                builder.setAutoCancel(true);
                break;
            }

            default:
                break;
        }
    }

    @Override
    public boolean isOngoing(int id) {

        boolean isOngoing;

        switch (id) {
            case 6558307:
            case 6567681:
            case 6567682:
                isOngoing = true;
                break;
            default:
                isOngoing = false;
                break;
        }
        return isOngoing;
    }
}
