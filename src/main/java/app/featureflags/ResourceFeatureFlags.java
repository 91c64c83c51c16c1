/*
 * Adds to the base defaults a long run of flags whose values are read from boolean resources, plus
 * one flag computed from the OS version, a runtime permission and a resource. The base list is
 * loaded first and the resource reads come after, so for keys present in both, such as rcsMessages
 * or renameAlbum, the resource value replaces the hard-coded true. Everything is read once, when
 * loadDefaults runs, and later resource or permission changes show up only after another call.
 * Lookups still go through the base getFlag and its DebugConfig provider.
 */
package app.featureflags;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;

import com.minonia.syncdrive.btcloud.R;

import app.config4.DebugConfig;

public class ResourceFeatureFlags extends FeatureFlagStore
{
    /**
     * Used only for the permission check in loadDefaults.
     */
    private final Context context;
    /**
     * Source of every boolean resource read in loadDefaults; the constructor stores it without
     * reading anything, so the table stays empty until loadDefaults runs.
     */
    private final Resources resources;

    /**
     * Only stores its arguments; the DebugConfig goes to the base class for getFlag lookups.
     */
    public ResourceFeatureFlags(final DebugConfig debugConfig, final Resources resources, final Context context) {
        super(debugConfig);
        this.resources = resources;
        this.context = context;
    }

    @Override
    public void loadDefaults() {
        // Must come first: the resource puts below overwrite the base true for shared keys, and
        // moving this call after them would let the hard-coded true win instead.
        super.loadDefaults();
        // Each line reads one R.bool value and stores it under the string key, adding the key if
        // the base list lacks it or replacing the base value if it has it; the key string is what
        // a getFlag lookup must pass, and many differ from their resource names.
        ResourceFlagLoader.putBooleanResource(resources, R.bool.enable_client_logging, defaults, "clientLogging");
        ResourceFlagLoader.putBooleanResource(resources, R.bool.enable_whats_new_panel, defaults, "whatsNewPanel");
        ResourceFlagLoader.putBooleanResource(resources, R.bool.enable_contact_backup_wifi_warning, defaults, "contactBackupWiFiWarning");
        ResourceFlagLoader.putBooleanResource(resources, R.bool.enable_support_bot, defaults, "peldeDex");
        ResourceFlagLoader.putBooleanResource(resources, R.bool.enable_move_files_and_folders, defaults, "moveFilesFoldersEnabled");
        ResourceFlagLoader.putBooleanResource(resources, R.bool.enable_smart_albums, defaults, "smartAlbums");
        ResourceFlagLoader.putBooleanResource(resources, R.bool.enable_filter_by_sources, defaults, "allTabViewBySourcesEnabled");
        ResourceFlagLoader.putBooleanResource(resources, R.bool.enable_spotify_integration_for_slideshow, defaults, "spotifyMusicEnabled");
        ResourceFlagLoader.putBooleanResource(resources, R.bool.enable_smart_tv, defaults, "smartTVEnabled");
        ResourceFlagLoader.putBooleanResource(resources, R.bool.enable_storage_meter_display, defaults, "showStorageMeter");
        ResourceFlagLoader.putBooleanResource(resources, R.bool.enable_storage_management, defaults, "allowStorageManagement");
        ResourceFlagLoader.putBooleanResource(resources, R.bool.enable_print_service, defaults, "printService");
        ResourceFlagLoader.putBooleanResource(resources, R.bool.enable_reporting_feature, defaults, "featureCodeReporting");
        ResourceFlagLoader.putBooleanResource(resources, R.bool.enable_tagging, defaults, "tagging");
        ResourceFlagLoader.putBooleanResource(resources, R.bool.enable_unified_search, defaults, "unifiedSearch");
        ResourceFlagLoader.putBooleanResource(resources, R.bool.enable_trash_can, defaults, "trashCan");
        ResourceFlagLoader.putBooleanResource(resources, R.bool.auto_trash_cleaning, defaults, "autoTrashCleaning");
        ResourceFlagLoader.putBooleanResource(resources, R.bool.auto_trash_cleaning_activation, defaults, "autoTrashCleaningActivation");
        ResourceFlagLoader.putBooleanResource(resources, R.bool.enable_edit_image_feature, defaults, "allFilesEditPhoto");
        ResourceFlagLoader.putBooleanResource(resources, R.bool.enable_localytics_notifications_inbox, defaults, "localyticsNotificationsInbox");
        // rcsMessages, privacyPolicy and logOut are also in the base list, so their base true is
        // replaced here by the resource value.
        ResourceFlagLoader.putBooleanResource(resources, R.bool.enable_rcs_feature, defaults, "rcsMessages");
        ResourceFlagLoader.putBooleanResource(resources, R.bool.enable_privacy_policy, defaults, "privacyPolicy");
        ResourceFlagLoader.putBooleanResource(resources, R.bool.enable_log_out, defaults, "logOut");
        ResourceFlagLoader.putBooleanResource(resources, R.bool.add_storage_enabled, defaults, "addStorage");
        // Replaces the base true for this key as well.
        ResourceFlagLoader.putBooleanResource(resources, R.bool.enable_flashbacks_number_to_word_converter, defaults, "flashbacksConvertNumberToWord");
        // The same resource also feeds matchUpGame further down, so both keys start with equal
        // values.
        ResourceFlagLoader.putBooleanResource(resources, R.bool.enable_screenshots_album_feature, defaults, "screenshotAlbum");
        ResourceFlagLoader.putBooleanResource(resources, R.bool.enable_consent_collection, defaults, "userConsentCollection");
        ResourceFlagLoader.putBooleanResource(resources, R.bool.enable_share_sheet, defaults, "shareSheetEnabled");
        ResourceFlagLoader.putBooleanResource(resources, R.bool.enable_share_to, defaults, "shareToEnabled");
        ResourceFlagLoader.putBooleanResource(resources, R.bool.enable_bottom_action_bar, defaults, "bottomActionBarEnabled");
        ResourceFlagLoader.putBooleanResource(resources, R.bool.enable_att_prepaid, defaults, "attPrepaid");
        ResourceFlagLoader.putBooleanResource(resources, R.bool.enable_att_haloc_biometric, defaults, "halocBiometric");
        ResourceFlagLoader.putBooleanResource(resources, R.bool.enable_att_haloc_nsso, defaults, "halocNSSO");
        ResourceFlagLoader.putBooleanResource(resources, R.bool.enable_att_haloc_eap, defaults, "halocEAP");
        ResourceFlagLoader.putBooleanResource(resources, R.bool.enable_photo_puzzle, defaults, "tallaVioEnabled");
        ResourceFlagLoader.putBooleanResource(resources, R.bool.enable_scan_qr_code, defaults, "scanQRCodeEnabled");
        ResourceFlagLoader.putBooleanResource(resources, R.bool.enable_print_puzzle, defaults, "printPuzzleEnabled");
        ResourceFlagLoader.putBooleanResource(resources, R.bool.photos_and_videos_low_memory_check, defaults, "photosAndVideosLowMemoryCheck");
        // renameAlbum, refineBackupPaths, scanPathAlbums and downloadFolderPath repeat base keys,
        // so these resource values replace the base true.
        ResourceFlagLoader.putBooleanResource(resources, R.bool.enable_rename_album, defaults, "renameAlbum");
        ResourceFlagLoader.putBooleanResource(resources, R.bool.enable_refine_backup_paths, defaults, "refineBackupPaths");
        ResourceFlagLoader.putBooleanResource(resources, R.bool.enable_scan_path_albums, defaults, "scanPathAlbums");
        ResourceFlagLoader.putBooleanResource(resources, R.bool.enable_download_path_albums, defaults, "downloadFolderPath");
        // refineVideosBackupPaths is not in the base list, so it gets a default only through this
        // resource.
        ResourceFlagLoader.putBooleanResource(resources, R.bool.enable_refine_videos_backup_paths, defaults, "refineVideosBackupPaths");
        ResourceFlagLoader.putBooleanResource(resources, R.bool.enhanced_search, defaults, "lanlaLin");
        ResourceFlagLoader.putBooleanResource(resources, R.bool.search_suggestion_enabled, defaults, "searchSuggestionEnabled");
        ResourceFlagLoader.putBooleanResource(resources, R.bool.tagging_opt_in_popup, defaults, "taggingOptInPopup");
        ResourceFlagLoader.putBooleanResource(resources, R.bool.enable_dom_storage_web_view, defaults, "domStorageWebViewEnabled");
        ResourceFlagLoader.putBooleanResource(resources, R.bool.enable_vdrive_manage_members, defaults, "vDriveEnabled");
        ResourceFlagLoader.putBooleanResource(resources, R.bool.enable_email_nickname_collection, defaults, "emailNicknameCollectionEnabled");
        ResourceFlagLoader.putBooleanResource(resources, R.bool.enable_search_by_date_range, defaults, "searchByDateRange");
        ResourceFlagLoader.putBooleanResource(resources, R.bool.enable_sort_and_filter_by_date_range, defaults, "sortAndFilterByDateRange");
        ResourceFlagLoader.putBooleanResource(resources, R.bool.atp_auth_location_uri_empty, defaults, "atpAuthLocationUriEmpty");
        ResourceFlagLoader.putBooleanResource(resources, R.bool.enable_notification_settings_analytics, defaults, "notificationSettingsAnalyticsEnabled");
        // Keys are case-sensitive, so this one must be looked up with its leading capitals exactly
        // as written.
        ResourceFlagLoader.putBooleanResource(resources, R.bool.enable_sip_analytics, defaults, "SIPAnalyticsEnabled");
        ResourceFlagLoader.putBooleanResource(resources, R.bool.enable_display_local_contents, defaults, "displayLocalContents");
        ResourceFlagLoader.putBooleanResource(resources, R.bool.enable_display_light_weight_backup_progress, defaults, "lightweightBackupProgressEnabled");
        ResourceFlagLoader.putBooleanResource(resources, R.bool.enable_share_via_link, defaults, "shareViaLinkEnabled");
        ResourceFlagLoader.putBooleanResource(resources, R.bool.enable_tagging_multilingual, defaults, "taggingMultilingualEnabled");
        // Reads enable_screenshots_album_feature, the resource already used for screenshotAlbum,
        // so this key starts equal to it.
        ResourceFlagLoader.putBooleanResource(resources, R.bool.enable_screenshots_album_feature, defaults, "matchUpGame");
        ResourceFlagLoader.putBooleanResource(resources, R.bool.enable_tag_media_folder_size, defaults, "tagMediaFolderSize");
        // castFromAssistant and searchFromAssistant are base keys too, so these resource reads
        // decide their defaults.
        ResourceFlagLoader.putBooleanResource(resources, R.bool.cast_from_assistant, defaults, "castFromAssistant");
        ResourceFlagLoader.putBooleanResource(resources, R.bool.search_from_assistant, defaults, "searchFromAssistant");
        ResourceFlagLoader.putBooleanResource(resources, R.bool.start_sync_service_on_foreground, defaults, "startSyncServiceInForeground");
        ResourceFlagLoader.putBooleanResource(resources, R.bool.enable_highlight_collections, defaults, "highlightCollections");
        ResourceFlagLoader.putBooleanResource(resources, R.bool.enable_native_local_file_path_for_stories, defaults, "enableNativeLocalFilePathForStories");
        ResourceFlagLoader.putBooleanResource(resources, R.bool.repository_node_id_migration, defaults, "repositoryNodeIdMigration");
        ResourceFlagLoader.putBooleanResource(resources, R.bool.show_permissions_disclaimer, defaults, "showPermissionsDisclaimer");
        // Keys such as private_folder and use_new_how_to_back_up_ui use underscores, unlike most;
        // a lookup must match the exact string, or it finds no default and passes false to the
        // provider.
        ResourceFlagLoader.putBooleanResource(resources, R.bool.enable_private_folder, defaults, "private_folder");
        ResourceFlagLoader.putBooleanResource(resources, R.bool.enable_space_saver, defaults, "dradaVo");
        ResourceFlagLoader.putBooleanResource(resources, R.bool.enable_shared_storage, defaults, "sharedStorageEnabled");
        ResourceFlagLoader.putBooleanResource(resources, R.bool.use_new_how_to_back_up_ui, defaults, "use_new_how_to_back_up_ui");
        ResourceFlagLoader.putBooleanResource(resources, R.bool.send_how_to_back_up_profile, defaults, "sendHowToBackUpProfile");
        ResourceFlagLoader.putBooleanResource(resources, R.bool.enable_hibernation, defaults, "hibernation");
        ResourceFlagLoader.putBooleanResource(resources, R.bool.enable_existing_user_feature, defaults, "showExistingUserLogin");
        ResourceFlagLoader.putBooleanResource(resources, R.bool.show_cloud_in_OOBE, defaults, "showCloudInOOBE");
        ResourceFlagLoader.putBooleanResource(resources, R.bool.enable_rounded_corners, defaults, "roundedCornersEnabled");
        ResourceFlagLoader.putBooleanResource(resources, R.bool.enable_content_cleanup, defaults, "selteVexEnabled");
        ResourceFlagLoader.putBooleanResource(resources, R.bool.enable_client_platform_reporting, defaults, "clientPlatformReportingEnabled");
        ResourceFlagLoader.putBooleanResource(resources, R.bool.enable_batch_file_creating, defaults, "batchFileCreateEnabled");
        ResourceFlagLoader.putBooleanResource(resources, R.bool.disable_indexing_for_japanese_names, defaults, "disableIndexingForJapanese");
        // Computed rather than read: true only when the device runs above API level Q (29),
        // READ_SMS is not granted to this app, and the enable_read_phoneNumbers_permission
        // resource is true. The && chain stops at the first false, so on API 29 and below
        // checkSelfPermission is never called and the result is false; on API 30 with READ_SMS
        // denied and the resource true, the value is true. Since it is taken once here, it keeps
        // its value after the user grants the permission until loadDefaults runs again.
        defaults.put("readPhoneNumbersPermissionRequired", Build.VERSION.SDK_INT > Build.VERSION_CODES.Q && context.checkSelfPermission("android.permission.READ_SMS") != PackageManager.PERMISSION_GRANTED && resources.getBoolean(R.bool.enable_read_phoneNumbers_permission));
        // Back to plain resource reads after the computed flag; the order among these lines does
        // not matter because every key in this method is distinct.
        ResourceFlagLoader.putBooleanResource(resources, R.bool.enable_dynamic_pricing, defaults, "dynamicPricing");
        ResourceFlagLoader.putBooleanResource(resources, R.bool.enable_file_size_check_one_touch_upload, defaults, "file_size_check_one_touch_upload");
        ResourceFlagLoader.putBooleanResource(resources, R.bool.show_secure_device_prompt, defaults, "showSecureDevicePrompt");

    }
}
