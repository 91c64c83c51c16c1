/*
 * Builds and starts Android intents for the app's screens. These include the splash and
 * stand-alone entry points, permission prompts, media pickers, sign-up, settings, legal pages,
 * quota screens and system settings pages. Implementers supply the logger, preferences,
 * package-name helper, intent factory, toast helper, signature verifier and two AppFeature
 * objects, and the default methods combine these with the constants at the bottom. Most custom
 * action strings are the package name plus a dotted suffix constant. Entry launches call
 * initAppRuntimeState before building their intent. Several launches use request codes that the
 * calling activity must match when results come back.
 */
package com.bridato.syncdrive.android.ui.nab.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.UrlQuerySanitizer;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.bridato.syncdrive.android.model.nab.model.SignUpObject;
import com.bridato.syncdrive.android.model.util.AppInfo;
import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.bridato.syncdrive.android.model.util.SignatureVerifier;
import com.bridato.syncdrive.android.ui.application.SyncDriveApplication;
import com.bridato.syncdrive.android.ui.gui.activities.GetContentActivity;
import com.bridato.syncdrive.android.ui.gui.activities.MainMenuActivity;
import com.bridato.syncdrive.android.ui.gui.activities.OneTouchUploadActivity;
import com.bridato.syncdrive.android.ui.gui.activities.PickerDocumentActivity;
import com.bridato.syncdrive.android.ui.gui.activities.PickerGridActivity;
import com.bridato.syncdrive.android.ui.gui.activities.PickerSongsActivity;
import com.bridato.syncdrive.android.ui.gui.activities.RestoreActivity;
import com.bridato.syncdrive.android.ui.gui.activities.SplashConnectingActivity;
import com.bridato.syncdrive.android.ui.gui.activities.StandAloneMainMenuActivity;
import com.bridato.syncdrive.android.ui.gui.dialogs.factory.WarningActivity;
import com.bridato.syncdrive.android.ui.nab.NabBaseActivity;
import com.bridato.syncdrive.android.ui.nab.NabSettingsActivity;
import com.bridato.syncdrive.android.ui.nab.NotificationSettingsActivity;
import com.bridato.syncdrive.android.ui.nab.PrivacyPolicyActivity;
import com.bridato.syncdrive.android.ui.nab.SignUpFlowStepDataClassesActivity;
import com.bridato.syncdrive.android.ui.nab.TermsOfService;
import com.bridato.syncdrive.android.ui.permission.activities.PermissionActivity;
import com.bridato.syncdrive.android.ui.permission.activities.SinglePermissionActivity;
import com.minonia.android.obtazo.sdk.SelectionSource;
import com.minonia.android.features.hibernation.HibernationDialogActivity;
import com.minonia.android.features.refinepaths.view.SourcesSelectionActivity;
import com.minonia.android.features.userprofile.view.ProfileManagementActivity;
import com.minonia.android.util.Logger;
import com.minonia.syncdrive.btcloud.R;

import app.backup.di.IntPairBundles;
import intents.IntentFactory;
import app.toast.ToastHelper;
import feature.AppFeature;

import java.util.Objects;

/**
 * The abstract getters are the only state the default methods use, and their results are
 * dereferenced without null checks, so an implementer must return usable objects from each of
 * them.
 */
public interface ActivityLauncher {

    Logger getLog();

    /**
     * Unlike the other action getters, this one has no default, so the implementer supplies the
     * whole action string instead of a package-prefixed suffix.
     */
    String getActionSettings();

    /**
     * Each of these getters prefixes the package name to a suffix constant. For example, with
     * package name "com.example.app" this returns "com.example.app.ACTION_MAIN".
     */
    default String getActionMain() {
        return getPackageName() + ACTION_MAIN;
    }

    default String getActionMusic() {
        return getPackageName() + ACTION_MUSIC;
    }

    default String getActionVideos() {
        return getPackageName() + ACTION_VIDEOS;
    }

    default String getActionPictures() {
        return getPackageName() + ACTION_PICTURES;
    }

    default String getActionContacts() {
        return getPackageName() + ACTION_CONTACTS;
    }

    default String getActionFiles() {
        return getPackageName() + ACTION_FILES;
    }

    default String getActionDocuments() {
        return getPackageName() + ACTION_DOCUMENTS;
    }

    default String getActionGallery() {
        return getPackageName() + ACTION_GALLERY;
    }

    default String getActionProfileManagement() {
        return getPackageName() + ACTION_PROFILE_MANAGEMENT;
    }

    default String getActionMusicArtist() {
        return getPackageName() + ACTION_MUSIC_ARTIST;
    }

    default String getActionMusicCategory() {
        return getPackageName() + ACTION_MUSIC_CATEGORY;
    }

    default String getActionVideosCategory() {
        return getPackageName() + ACTION_VIDEOS_CATEGORY;
    }

    default String getActionPicturesCategory() {
        return getPackageName() + ACTION_PICTURES_CATEGORY;
    }

    default String getActionGalleryCategory() {
        return getPackageName() + ACTION_GALLERY_CATEGORY;
    }

    default String getActionSupport() {
        return getPackageName() + ACTION_SUPPORT;
    }

    default String getActionAbout() {
        return getPackageName() + ACTION_ABOUT;
    }

    default String getActionAnonymous() {
        return getPackageName() + ACTION_ANONYMOUS;
    }

    default String getActionConsent() {
        return getPackageName() + ACTION_CONSENT;
    }

    default String getActionTrashCan() {
        return getPackageName() + ACTION_TRASHCAN;
    }

    default String getActionPlayNow() {
        return getPackageName() + ACTION_PLAY_NOW;
    }

    default String getActionSharedFolder() {
        return getPackageName() + ACTION_SHARED_FOLDER;
    }

    /**
     * The result is used by launchMainActivity when the incoming intent has the launcher MAIN
     * action or no action at all.
     */
    default String getLastAction() {
        return getPackageName() + LAST_ACTION;
    }

    default String getDataClassesAction() {
        return getPackageName() + DATA_CLASSES_ACTION;
    }

    AppFeature getDeleteAccountAppFeature();

    AppFeature getQuotaManagementAppFeature();

    IntentFactory getIntentFactory();

    AppInfo getPackageNameHelper();

    /**
     * Holds the auth status flag read and written by launchMainActivity and written by
     * getStandAloneIntent.
     */
    PreferenceManager2 getPreferenceManager();

    ToastHelper getToastFactory();

    /**
     * Supplies the signature bytes that startAutoRestoreActivity attaches as "cert_bytes".
     */
    SignatureVerifier getPackageSignatureHelper();

    /**
     * The package name comes from the AppInfo helper rather than from a Context, so action strings
     * can be built without one.
     */
    default String getPackageName() {
        return getPackageNameHelper().getPackageName();
    }

    /**
     * A null context returns without doing anything. The incoming intent must not be null, because
     * its extras and action are read below. Runtime initialisation runs first, and it may finish
     * the calling activity before the splash screen starts.
     */
    default void launchMainActivity(Context context, Intent intent) {
        if (context == null) {
            return;
        }
        initAppRuntimeState(context);
        // Throws NullPointerException before any intent is built if the implementer supplies no
        // intent factory. The same guard appears in most launch methods below.
        Objects.requireNonNull(getIntentFactory());
        Intent splashIntent = new Intent(context, SplashConnectingActivity.class);
        // Only while the stored auth status is false does the splash intent carry
        // "no_auth_if_succeed_earlier". The status is then saved as true, so later launches omit
        // the extra until the status is reset elsewhere.
        if(!getPreferenceManager().isNabAuthStatus()) {
            splashIntent.putExtra("no_auth_if_succeed_earlier", true);
            getPreferenceManager().saveNabAuthStatus(true);
        }
        // For get-content launches nothing is started here. Only the runtime initialisation and
        // the auth flag update above take effect.
        if(!intent.getBooleanExtra("is_get_content_intent", false)) {
            // These flags clear the existing task, so the splash screen becomes the only activity
            // in a fresh task.
            splashIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            String action = intent.getAction();
            // All incoming extras are copied first, so the RESET_RELAUNCHED extra written next
            // overrides any value of the same key that arrived with the intent.
            splashIntent.putExtras(intent);
            splashIntent.putExtra("RESET_RELAUNCHED", true);
            // There are three cases. A deep-link extra forces the main action. The launcher MAIN
            // action, or a null or empty action, becomes LAST_ACTION; for example,
            // "android.intent.action.MAIN" becomes "com.example.app.LAST_ACTION". Any other action
            // is passed through unchanged.
            if (intent.hasExtra("from_deeplink")) {
                // This Intent was created from a deep link, we need to continue with a specific action.
                splashIntent.setAction(getActionMain());
            } else if (Intent.ACTION_MAIN.equals(action) || TextUtils.isEmpty(action)) {
                splashIntent.setAction(getLastAction());
            } else {
                splashIntent.setAction(action);
            }
            context.startActivity(splashIntent);
        }
    }

    /**
     * Casts the application context to SyncDriveApplication, so any other application class throws
     * ClassCastException. Calling finish() on a NabBaseActivity caller only requests its removal,
     * so the caller can still start the next activity afterwards.
     */
    default void initAppRuntimeState(Context context) {
        //Ensure app runtime state is initialized
        ((SyncDriveApplication) context.getApplicationContext()).onStartup();
        if (context instanceof NabBaseActivity) {
            ((NabBaseActivity)context).finish();
        }
    }

    /**
     * Unlike launchMainActivity, this always saves the auth status as true. It copies only the
     * "Source" extra and the action from the incoming intent. It builds the intent but does not
     * start it; launchStandAloneMainActivity does that.
     */
    default Intent getStandAloneIntent(Context context, Intent intent) {
        initAppRuntimeState(context);
        Objects.requireNonNull(getIntentFactory());
        Intent standAloneIntent = new Intent(context, StandAloneMainMenuActivity.class);
        getPreferenceManager().saveNabAuthStatus(true);

        // The extra is copied only when present, so the new intent never gains a "Source" key
        // holding null.
        if(intent.getStringExtra("Source") != null){
            standAloneIntent.putExtra("Source", intent.getStringExtra("Source"));
        }
        // NEW_TASK with CLEAR_TASK replaces the whole task, so the stand-alone menu becomes the
        // root activity.
        standAloneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The action is copied as is, including null when the incoming intent has none.
        standAloneIntent.setAction(intent.getAction());

        return standAloneIntent;
    }

    /**
     * Maps "photosSources" and "videosSources" to their localized titles and returns null for any
     * other value. sourceType must not be null because equals is called on it;
     * launchSourcesSelectionActivity checks for null before calling.
     */
    default String getSourcesSelectionScreenTitle(String sourceType, Context context) {
        return sourceType.equals("photosSources") ?
                context.getString(R.string.source_selection_photos_sources) : sourceType
                .equals("videosSources") ?
                context.getString(R.string.source_selection_videos_sources) : null;
    }

    /**
     * Kept as an overridable default so implementers can change how the explicit target is built
     * for the two forwarding cases in launchActivity.
     */
    default ComponentName createComponentName(Activity activity, Class cls) {
        return new ComponentName(activity, cls);
    }

    /**
     * Returns true only when the intent was forwarded, which happens for GET_CONTENT, SEND and
     * SEND_MULTIPLE actions. Every other action returns false and starts nothing. Switching on the
     * action string throws NullPointerException when the intent has no action.
     */
    default boolean launchActivity(Activity activity, Intent intent) {
        boolean exit = false;
        switch (intent.getAction()) {
        case Intent.ACTION_GET_CONTENT:
            Objects.requireNonNull(getIntentFactory());
            // The copy constructor keeps the caller's action, data and extras; only the target
            // component is replaced.
            Intent getContentIntent = new Intent(intent)
                    .setComponent(createComponentName(activity, GetContentActivity.class));
            // setFlags replaces any flags copied from the incoming intent with FORWARD_RESULT
            // alone. The picked content is then returned to whoever sent the original GET_CONTENT
            // request, not to this activity.
            getContentIntent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            activity.startActivity(getContentIntent);
            exit = true;
            break;
        case Intent.ACTION_SEND:
        case Intent.ACTION_SEND_MULTIPLE:
            Objects.requireNonNull(getIntentFactory());
            // addFlags keeps the copied flags and adds NEW_TASK, unlike the GET_CONTENT branch,
            // which replaces them.
            Intent uploadIntent = new Intent(intent)
                    .setComponent(createComponentName(activity, OneTouchUploadActivity.class))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(uploadIntent);
            exit = true;
            break;
        default:
            break;
        }
        return exit;
    }

    /**
     * Copies the incoming intent, retargets it to PermissionActivity and tags it with the screen
     * number. It only builds the intent; launchPermissionActivityWithIntent starts it.
     */
    default Intent getPermissionActivityIntent(Activity activity, Intent intent, int whichScreen) {
        Objects.requireNonNull(getIntentFactory());
        Intent permissionActivityIntent = new Intent(intent)
                .setComponent(new ComponentName(activity, PermissionActivity.class));
        permissionActivityIntent.putExtra("WHICH_SCREEN", whichScreen);
        return permissionActivityIntent;
    }

    /**
     * Launch WARNING Activity Dialog
     */
    default void launchShowWarningMessage(Activity activity) {
        // The title and body string resource ids travel as an int pair in one bundle. The close
        // label and an exit flag are added next.
        Bundle options = IntPairBundles.createIntPairBundle("TITLE", R.string.not_owner_account_title,
                "BODY", R.string.not_owner_account_body);
        options.putInt("BUTTON", R.string.close);
        options.putBoolean("DO_EXIT", true);
        Objects.requireNonNull(getIntentFactory());
        Intent i = new Intent(activity, WarningActivity.class);
        i.putExtras(options);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(i);
    }

    /**
     * Launch an intent to ask for mandatory permissions.
     */
    default void launchMandatoryPermissionsActivity(Context context, String action) {
        // Asks only for the mandatory permissions and forwards the caller's action under "action".
        // CLEAR_TOP with NEW_TASK lets a non-activity context start it.
        Objects.requireNonNull(getIntentFactory());
        Intent i = new Intent(context, PermissionActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("action", action);
        i.putExtra("mandatory_permission_only", true);
        context.startActivity(i);
    }

    /**
     * relaunchReason is both compared against the root-activity constant and used as the request
     * code when relaunch is true. For example, reason 3 adds FROM_ROOTACTIVITY_TO_RELAUNCH=9, and
     * with relaunch true the result comes back under request code 3. With relaunch false, the
     * reason only affects that extra.
     */
    default void launchPermissionActivity(Activity activity, int relaunchReason, int whichScreen, boolean relaunch) {
        Objects.requireNonNull(getIntentFactory());
        Intent intent = new Intent(activity, PermissionActivity.class);
        intent.putExtra("WHICH_SCREEN", whichScreen);
        if (MANDATORY_PERMISSION_GRANTED_ROOTACTIVITY == relaunchReason) {
            intent.putExtra("FROM_ROOTACTIVITY_TO_RELAUNCH", 9);
        }
        if (relaunch) {
            activity.startActivityForResult(intent, relaunchReason);
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * Reuses the intent that started the activity and retargets it to RestoreActivity, so its
     * existing extras travel along with the auto-restore flag and the signature bytes.
     */
    default void startAutoRestoreActivity(Activity activity) {
        Intent resolvedIntent = activity.getIntent();
        resolvedIntent.putExtra("restore_type_auto_restore", true);
        resolvedIntent.setClass(activity, RestoreActivity.class);
        resolvedIntent.putExtra("cert_bytes", getPackageSignatureHelper().getSignature());
        activity.startActivity(resolvedIntent);
    }

    /**
     * Launch the WiFi login activity
     */
    default void launchWifiLogin(Activity activity, String trigger) {
        // Starts an implicit intent whose action the package helper builds from the ".wifilogin"
        // suffix, using request code 2. If no activity handles it, the error is only logged, so
        // the caller receives no result.
        IntentFactory intentFactory = getIntentFactory();
        String wifiLoginAction = getPackageNameHelper().appendPackageName(".wifilogin");
        Objects.requireNonNull(intentFactory);
        Intent i = new Intent(wifiLoginAction);
        i.putExtra("Trigger", trigger);
        try {
            activity.startActivityForResult(i, 2);
        } catch (ActivityNotFoundException e) {
            getLog().error(LOG_TAG, "ActivityNotFoundException while launching Auth Activity in launchWifiLogin", e);
        }
    }

    /**
     * Launch WiFi login Activity with no animation activity
     */
    default void launchWifiLoginWithNoAnimation(Activity activity, String trigger) {
        // Same as the string-trigger overload, but NO_ANIMATION suppresses the transition.
        IntentFactory intentFactory = getIntentFactory();
        String wifiLoginAction = getPackageNameHelper().appendPackageName(".wifilogin");
        Objects.requireNonNull(intentFactory);
        Intent i = new Intent(wifiLoginAction);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        i.putExtra("Trigger", trigger);
        try {
            activity.startActivityForResult(i, 2);
        } catch (ActivityNotFoundException e) {
            getLog().error(LOG_TAG, "ActivityNotFoundException while launching Auth Activity in launchWifiLoginWithNoAnimation", e);
        }
    }

    /**
     * This overload passes an int type instead of a trigger string. It has no try block, so an
     * ActivityNotFoundException reaches the caller.
     */
    default void launchWifiLogin(Activity activity, int type) {
        IntentFactory intentFactory = getIntentFactory();
        String wifiLoginAction = getPackageNameHelper().appendPackageName(".wifilogin");
        Objects.requireNonNull(intentFactory);
        Intent i = new Intent(wifiLoginAction);
        i.putExtra("vzt_wifi_login", type);
        activity.startActivityForResult(i, 2);
    }

    /**
     * Writes the picker extras shared by the three picker launches below. The selection source is
     * stored as the ACTION_BAR enum ordinal, so the receiver must read it back as an int.
     */
    default void populateIntentForPicker(Intent intent, String intentAction, String adapterType, byte viewMode) {
        intent.putExtra("is_picker", true);
        intent.putExtra("is_picker_for_sharing", false);
        intent.putExtra("is_from_family_share", true);
        intent.putExtra("name", intentAction);
        intent.putExtra("collection_name", "");
        intent.putExtra("show_header_view", false);
        intent.putExtra("adapter_type", adapterType);
        intent.putExtra("adapter_view_mode", viewMode);
        intent.putExtra("selection_source", SelectionSource.ACTION_BAR.ordinal());
    }

    /**
     * Gallery picker with view mode 2, result under request code 7.
     */
    default void launchGalleryPickerForObtaZo(Activity activity, String intentAction) {
        Objects.requireNonNull(getIntentFactory());
        Intent intent = new Intent(activity, PickerGridActivity.class);
        populateIntentForPicker(intent, intentAction, "GALLERY", (byte) 2);
        activity.startActivityForResult(intent, 7);
    }

    /**
     * Songs picker with view mode 0, result under request code 9.
     */
    default void launchSongsPickerForObtaZo(Activity activity, String intentAction) {
        Objects.requireNonNull(getIntentFactory());
        Intent intent = new Intent(activity, PickerSongsActivity.class);
        populateIntentForPicker(intent, intentAction, "SONG", (byte) 0);
        activity.startActivityForResult(intent, 9);
    }

    /**
     * Documents picker with view mode 0, result under request code 10.
     */
    default void launchDocumentsPickerForObtaZo(Activity activity, String intentAction) {
        Objects.requireNonNull(getIntentFactory());
        Intent intent = new Intent(activity, PickerDocumentActivity.class);
        populateIntentForPicker(intent, intentAction, "DOCUMENT", (byte) 0);
        activity.startActivityForResult(intent, 10);
    }

    /**
     * The SignUpObject travels as an intent extra, so the calling activity receives the sign-up
     * result under request code 2.
     */
    default void launchNewSignUpFlow(Activity activity, SignUpObject signUpObject) {
        Objects.requireNonNull(getIntentFactory());
        Intent intent = new Intent(activity,
                SignUpFlowStepDataClassesActivity.class);
        intent.putExtra("sign_up_object_13_5", signUpObject);
        activity.startActivityForResult(intent, 2);
    }

    /**
     * Uri.parse does not validate the link. If no activity can view it, the failure is only logged
     * and nothing is shown to the user.
     */
    default void launchBrowser(
            Context context, String link) {
        Objects.requireNonNull(getIntentFactory());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        try {
            intent.setData(Uri.parse(link));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } catch (ActivityNotFoundException e) {
            getLog().error(LOG_TAG, "ActivityNotFoundException  browser not found to launch the url: %s", e, e);
        }
    }

    /**
     * First tries the link stored in deep_link_to_app. If no activity handles it, the same intent
     * is retried with the deep_link_to_play_store link. A second failure is only logged.
     */
    default void launchAppInPlayStore(Context context) {
        Objects.requireNonNull(getIntentFactory());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        try {
            intent.setData(Uri.parse(context.getString(R.string.deep_link_to_app)));
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException anfe) {
            getLog().error(LOG_TAG, "ActivityNotFoundException launching play store link : %s", anfe, anfe);
            intent.setData(Uri.parse(context.getString(R.string.deep_link_to_play_store)));
            try {
                context.startActivity(intent);
            } catch (android.content.ActivityNotFoundException anfe1) {
                getLog().error(LOG_TAG, "ActivityNotFoundException  play store link launch app not found: %s", anfe1, anfe1);
            }
        }
    }

    /**
     * Opens the store link for the WebView package once. The failure is logged without a fallback.
     */
    default void launchPlayStoreMissingWebViewPackageException(Context context) {
        Objects.requireNonNull(getIntentFactory());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        try {
            intent.setData(Uri.parse(context.getString(R.string.link_to_playstore_for_webview_app)));
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException anfe) {
            getLog().error(LOG_TAG, "ActivityNotFoundException  play store link launch app not found: %s", anfe, anfe);
        }
    }

    /**
     * Delegates to getStandAloneIntent, so the runtime initialisation and auth status update
     * happen here too.
     */
    default void launchStandAloneMainActivity(Context context, Intent intent) {
        context.startActivity(getStandAloneIntent(context, intent));
    }

    default void launchSettings(Context context) {
        context.startActivity(createIntentForSettings(context));
    }

    /**
     * Opens the system details page for this app. The data URI comes from fromParts, for example
     * "package:com.example.app".
     */
    default void launchSettingsWithPackageUri(Context context) {
        Objects.requireNonNull(getIntentFactory());
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(fromParts(context));
        context.startActivity(intent);
    }

    default void launchDeviceLocationSetting(Context context) {
        Objects.requireNonNull(getIntentFactory());
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        context.startActivity(intent);
    }

    /**
     * Relaunches the app from a clean task using the intent built by createIntentForAppLaunch.
     */
    default void launchApp(Context context) {
        context.startActivity(createIntentForAppLaunch(context));
    }

    /**
     * Explicit intent with no flags. The overload that takes a deep link adds task flags and the
     * link.
     */
    default Intent createIntentForSettings(Context context) {
        Objects.requireNonNull(getIntentFactory());
        return new Intent(context, NabSettingsActivity.class);
    }

    /**
     * Starts the error dialog with reset code 0 in a new task.
     */
    default void launchErrorForNABDeactivate(Activity activity) {
        Objects.requireNonNull(getIntentFactory());
        Intent intentSync = new Intent(activity, ErrorDialogActivity.class);
        intentSync.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intentSync.putExtra("nab_reset_code", 0);
        activity.startActivity(intentSync);
    }

    /**
     * The feature object builds the intent. setFlags then replaces any flags it set with CLEAR_TOP
     * alone.
     */
    default void launchDeleteAccountActivity(Activity activity) {
        Intent intent = getDeleteAccountAppFeature().createIntent(activity);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /**
     * Implicit intent with action package name plus ".DEVELOPER_OPTIONS", result under request
     * code 9. It has no catch, so a missing handler throws to the caller.
     */
    default void launchDeveloperOptionActivity(Activity activity) {
        IntentFactory intentFactory = getIntentFactory();
        String developerOptionsAction = getPackageName() + ".DEVELOPER_OPTIONS";
        Objects.requireNonNull(intentFactory);
        activity.startActivityForResult(new Intent(developerOptionsAction), 9);
    }

    /**
     * Same literal as the platform's Settings constant of this name.
     */
    String EXTRA_APP_PACKAGE = "android.provider.extra.APP_PACKAGE";

    /**
     * Same literal as the platform's Settings constant of this name.
     */
    String ACTION_CHANNEL_NOTIFICATION_SETTINGS = "android.settings.CHANNEL_NOTIFICATION_SETTINGS";

    /**
     * Same literal as the platform's Settings constant of this name.
     */
    String ACTION_APP_NOTIFICATION_SETTINGS = "android.settings.APP_NOTIFICATION_SETTINGS";

    /**
     * Same literal as the platform's Settings constant of this name.
     */
    String EXTRA_CHANNEL_ID = "android.provider.extra.CHANNEL_ID";

    /**
     * A non-null channelId opens that channel's notification settings; null opens the app-level
     * notification settings. Both carry the activity's package name, and the result comes back
     * under NOTIFICATION_SETTINGS_UPDATED (20).
     */
    default void launchNotificationManagerOsActivity(Activity activity, String channelId) {
        Objects.requireNonNull(getIntentFactory());
        Intent i = new Intent();
        if (channelId != null) {
            i.setAction(ACTION_CHANNEL_NOTIFICATION_SETTINGS);
            i.putExtra(EXTRA_CHANNEL_ID, channelId);
        } else {
            i.setAction(ACTION_APP_NOTIFICATION_SETTINGS);
        }
        i.putExtra(EXTRA_APP_PACKAGE, activity.getPackageName());
        try {
            activity.startActivityForResult(i, NOTIFICATION_SETTINGS_UPDATED);
        } catch (ActivityNotFoundException anfe) {
            getLog().error(LOG_TAG, "ActivityNotFoundException native settings app not found:", anfe);
        }
    }

    /**
     * In-app notification settings. NEW_TASK lets a non-activity context start it.
     */
    default void launchNotificationManagerActivity(Context context) {
        Objects.requireNonNull(getIntentFactory());
        Intent intent = new Intent(context, NotificationSettingsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The activity overload passes the caller's flag as "upgradefromnotification".
     */
    default void launchQuotaManagementActivity(Activity activity, boolean fromNotification) {
        Intent intent = getQuotaManagementAppFeature().createIntent(activity);
        intent.putExtra("upgradefromnotification", fromNotification);
        activity.startActivity(intent);
    }

    /**
     * The context overload always marks the launch as coming from a notification, records the
     * launch source, and adds NEW_TASK because the context may not be an activity.
     */
    default void launchQuotaManagementActivity(Context context, String source) {
        Intent intent = getQuotaManagementAppFeature().createIntent(context);
        intent.putExtra("analytics_from_notification", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("upgradefromnotification", true);
        intent.putExtra("quotaManagementLaunchSource", source);
        context.startActivity(intent);
    }

    /**
     * Builds a "package" scheme URI with the package name as its scheme-specific part and no
     * fragment.
     */
    default Uri fromParts(Context context) {
        return Uri.fromParts(URI_PACKAGE_SCHEME, context.getPackageName(), null);
    }

    default void launchHibernationDialog(Context context, boolean isTransparent) {
        getLog().debug(LOG_TAG, " launchHibernationDialog");
        Objects.requireNonNull(getIntentFactory());
        Intent intent = new Intent(context, HibernationDialogActivity.class);
        intent.putExtra("isTransparent", isTransparent);
        context.startActivity(intent);
    }

    /**
     * This variant clears the task and flags the screen as a terms update.
     */
    default void launchTermsAndConditions(Context context) {
        Objects.requireNonNull(getIntentFactory());
        Intent intent = new Intent(context, TermsOfService.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("terms_of_service_update", true);
        context.startActivity(intent);
    }

    /**
     * This variant opens the terms screen with no extra.
     */
    default void launchTermsOfService(Context context) {
        Objects.requireNonNull(getIntentFactory());
        Intent intent = new Intent(context, TermsOfService.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * This variant marks the update as passive and adds no flags, so it joins the caller's task.
     */
    default void launchTermsOfServiceUpdate(Context context) {
        Objects.requireNonNull(getIntentFactory());
        Intent intent = new Intent(context, TermsOfService.class);
        intent.putExtra("passive_terms_of_service_update", true);
        context.startActivity(intent);
    }

    /**
     * The do-not-sell page reuses PrivacyPolicyActivity with URL type 3.
     */
    default void launchDoNotSellMyInfo(Context context) {
        Objects.requireNonNull(getIntentFactory());
        Intent intent = new Intent(context, PrivacyPolicyActivity.class);
        intent.putExtra("screen_title_extra", context.getResources().getString(R.string.ccpa_url));
        intent.putExtra("web_link_url_type", 3);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Privacy policy uses URL type 2 for the alternate link and 1 otherwise, alongside the
     * do-not-sell page's type 3.
     */
    default void launchPrivacyPolicy(Context context, boolean isAlternateUrl) {
        Objects.requireNonNull(getIntentFactory());
        Intent intent = new Intent(context, PrivacyPolicyActivity.class);
        intent.putExtra("screen_title_extra", context.getResources().getString(R.string.privacy_policy));
        if (isAlternateUrl) {
            intent.putExtra("web_link_url_type", 2);
        } else {
            intent.putExtra("web_link_url_type", 1);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Starts the main menu as the root of a fresh task, dropping every activity above it.
     */
    default void launchHomeScreen(Context context) {
        Objects.requireNonNull(getIntentFactory());
        Intent intent = new Intent(context, MainMenuActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Asks the package manager for this app's own launch intent. It adds the LAUNCHER category and
     * flags that clear the task, so the app restarts from its entry activity.
     */
    default Intent createIntentForAppLaunch(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(context.getApplicationContext().getPackageName());
        intent.addCategory(Intent.CATEGORY_LAUNCHER).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    default Intent createIntentForManageStorage(Context context, String deepLink, Boolean isFromDeepLink) {
        Intent intent = createIntentForSettings(context, deepLink);
        String promoCode = extractPromoCode(deepLink);
        if (promoCode != null) {
            intent.putExtra("promo_code", promoCode);
        }

        intent.putExtra("from_deep_link", isFromDeepLink);
        intent.putExtra("ManageStorage", true);
        return intent;
    }

    default Intent createIntentForManageMembers(Context context, String deepLink, Boolean isFromDeepLink) {
        return null;
    }

    default void launchSmartLinkActivity(Context context) {

    }

    /**
     * Adds NEW_TASK with CLEAR_TASK so the settings screen opens as the root of a fresh task, and
     * stores the link under "deepLinkUrl".
     */
    default Intent createIntentForSettings(Context context, String deepLink) {
        Intent intent = createIntentForSettings(context);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("deepLinkUrl", deepLink);
        return intent;
    }

    /**
     * Returns null for null input or when the "promo" query parameter is absent. Otherwise it
     * returns that parameter's value as parsed by UrlQuerySanitizer.
     */
    default String extractPromoCode(String data) {
        String promoCode = null;
        if (data != null) {
            UrlQuerySanitizer sanitizer = new UrlQuerySanitizer(data);
            promoCode = sanitizer.getValue(PROMO_KEY);
        }
        return promoCode;
    }

    /**
     * The argument is used as the extra key, with true as its value. The profile screen returns
     * its result under request code 101.
     */
    default void launchUserProfileView(Activity activity, String updatePlanBenifit) {
        Objects.requireNonNull(getIntentFactory());
        Intent intent = new Intent(activity, ProfileManagementActivity.class);
        intent.putExtra(updatePlanBenifit, true);
        activity.startActivityForResult(intent, 101);
    }

    default void launchSinglePermissionActivity(Context context, String requestPermission, String action) {
        // Launch activity to ask for the missing permission
        Objects.requireNonNull(getIntentFactory());
        Intent i = new Intent(context, SinglePermissionActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("action", action);
        i.putExtra("ActionRequestPermission", requestPermission);
        context.startActivity(i);
    }

    /**
     * A SecurityException from startActivity is caught, logged, and shown to the user as a long
     * toast with the generic warning title.
     */
    default void launchPermissionActivityWithIntent(Activity activity, Intent intent, int whichScreen) {
        Intent permissionActivityIntent = getPermissionActivityIntent(activity, intent, whichScreen);
        try {
            activity.startActivity(permissionActivityIntent);
        } catch (SecurityException se) {
            getLog().error(LOG_TAG, "Cannot start Activity in launchPermissionActivityWithIntent() method", se);
            getToastFactory().makeToast(activity.getString(R.string.warning_generic_title),Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The title lookup runs only for a non-null source type. Both extras are added together, and
     * only when the type maps to a known title.
     */
    default void launchSourcesSelectionActivity(Context context, boolean isFromNotification, String userSourceType) {
        Objects.requireNonNull(getIntentFactory());
        Intent sourcesSelectionIntent = new Intent(context,
                SourcesSelectionActivity.class);
        if(userSourceType != null) {
            String sourceScreenTittle = getSourcesSelectionScreenTitle(userSourceType, context);
            if (sourceScreenTittle != null) {
                sourcesSelectionIntent.putExtra("sourceTypePrefsKey", userSourceType);
                sourcesSelectionIntent.putExtra("sourceTypeScreenTitle", sourceScreenTittle);
            }
        }
        // This flag set restarts the selection screen as the sole activity of a new task, whether
        // or not it is already open.
        sourcesSelectionIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        sourcesSelectionIntent.putExtra("fromSourcesSelectionNotification", isFromNotification);
        context.startActivity(sourcesSelectionIntent);
    }

    /**
     * Suffixes that the getAction getters append to the package name.
     */
    String ACTION_MAIN = ".ACTION_MAIN";
    String ACTION_MUSIC = ".ACTION_MUSIC";
    String ACTION_MUSIC_ARTIST = ".ACTION_MUSIC_ARTIST";
    String ACTION_MUSIC_CATEGORY = ".ACTION_MUSIC_CATEGORY";
    String ACTION_VIDEOS = ".ACTION_VIDEOS";
    String ACTION_VIDEOS_CATEGORY = ".ACTION_VIDEOS_CATEGORY";
    String ACTION_PICTURES = ".ACTION_PICTURES";
    String ACTION_PICTURES_CATEGORY = ".ACTION_PICTURES_CATEGORY";
    String ACTION_CONTACTS = ".ACTION_CONTACTS";
    String ACTION_GALLERY = ".ACTION_GALLERY";
    String ACTION_GALLERY_CATEGORY = ".ACTION_GALLERY_CATEGORY";
    String ACTION_FILES = ".ACTION_FILES";
    String ACTION_DOCUMENTS = ".ACTION_DOCUMENTS";
    String ACTION_PROFILE_MANAGEMENT = ".ACTION_PROFILE_MANAGEMENT";

    String ACTION_SUPPORT = ".ACTION_SUPPORT";
    String ACTION_ABOUT = ".ACTION_ABOUT";
    String ACTION_ANONYMOUS = ".ACTION_ANONYMOUS";
    String ACTION_CONSENT = ".ACTION_CONSENT";
    String ACTION_TRASHCAN = ".ACTION_TRASHCAN";
    String ACTION_PLAY_NOW = ".ACTION_PLAY_NOW";
    String ACTION_SHARED_FOLDER = ".ACTION_SHARED_FOLDER";

    int UPDATE_STORAGE = 17;

    /**
     * Query parameter read by extractPromoCode.
     */
    String PROMO_KEY = "promo";

    String LAST_ACTION = ".LAST_ACTION";
    String DATA_CLASSES_ACTION = ".DATA_CLASSES_ACTION";

    /**
     * URI scheme used by fromParts.
     */
    String URI_PACKAGE_SCHEME = "package";

    String LOG_TAG = ActivityLauncher.class.getSimpleName();

    // Mandatory permit has been granted in RootActivity
    int MANDATORY_PERMISSION_GRANTED_ROOTACTIVITY = 3;

    // Mandatory permit has been granted in NAB splash screen
    int MANDATORY_PERMISSION_GRANTED_NABSPLASH = 5;

    // Mandatory permit has been granted in NabBase
    int MANDATORY_PERMISSION_GRANTED_NABBASE = 4;

    // exit on provision
    int EXIT_ON_PROVISION = 2;

    int OPTIN_OPTOUT_SETTINGS = 18;

    int QUOTA_UPDATED = 19;

    /**
     * Request code used by launchNotificationManagerOsActivity.
     */
    int NOTIFICATION_SETTINGS_UPDATED = 20;
}
