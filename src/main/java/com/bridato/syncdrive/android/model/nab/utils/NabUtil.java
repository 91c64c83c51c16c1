/*
 * Keeps the contacts-sync account state in the NAB preferences file, which getNabPreferences opens
 * by name on each call, so every method reads and writes the same store without a cached copy.
 * Create-account and account-summary answers come in through
 * handleCreateAccountResponseValuesIfNeeded, getSignupObjectOnPostAccountSummary and
 * checkAndUpdateDVAccountStatus. These set the provisioning flag, the lcid and the status code,
 * and may switch media sync off through setMediaDataclasses. isStateProvisioned depends on those
 * writes. The phone-number methods compare the stored provisioned number with the device's to spot
 * a SIM change, and writes use apply, so they reach disk asynchronously.
 */
package com.bridato.syncdrive.android.model.nab.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.location.LocationManager;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;

import app.account4.AndroidAccountHelper;
import app.config4.ConfigManager;
import app.config4.FeatureManager;
import app.crypto.StringCipher;
import app.lazy.BuildVersionChecker;
import app.permission.PermissionManager;
import app.settings3.SettingsContract;
import app.restore4.AutoRestoreService;
import app.sync4.SyncConfigurationPreferences;
import com.bridato.syncdrive.android.model.nab.model.SignUpObject;
import com.bridato.syncdrive.android.model.util.AppInfo;
import com.bridato.syncdrive.android.model.util.AuthenticationStorage;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.minonia.android.session.manager.SessionManager;
import com.minonia.android.session.manager.SessionManagerImpl;
import com.minonia.android.util.Logger;

import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ThreadFactory;

import feature.Feature2;
import intents.IntentFactory;
import system.AndroidSystemInfo;
import text.TextUtils2;

import javax.inject.Provider;

/**
 * The contacts-sync (NAB) account state of this device: the NAB preferences ("ch_prefs"), the
 * stored sign-up object, the provisioned and device phone numbers, and the account-status
 * handling that follows the NAB service's account summary and create-account answers.
 */
public class NabUtil {

    private static final String TAG = "NabUtil";
    /**
     * jsonStore keeps the serialized SignUpObject under this key; getSignUpObject reads it back
     * and parseSignUpGetAccountSummaryResponse is handed the same store.
     */
    private static final String SIGN_UP_OBJECT_KEY = "sign_up_object_13_5";
    private static final String DV_ACCOUNT_STATUS_CODE = "dvAccountStatusCode";
    private static final String UPGRADE_FIRST_SYNC_TIME = "upgrade_first_sync_randomize_time";
    private static final String CONTACT_PENDING = "contact_pending_count";
    private static final String MEDIA_DATACLASSES_DISABLED = "media_dataclasses_disabled";
    private static final String CANCELLED_BY_USER = "cancelled_by_user";
    private static final String APP_LAUNCH = "app_launch";
    private static final String USER_ACCEPTED_TRIAL_PROMOTION = "user_accepted_trial_promotion";
    private static final String ONBOARDING_SUMMARY_REQUESTED = "onboarding_summary_requested";
    private static final String AUTO_RESTORE = "autoRestore";
    /**
     * 24*60*60*1000 = 86,400,000 ms; because the constant is long, days * DAY_MS is computed in
     * long arithmetic and cannot overflow int.
     */
    private static final long DAY_MS = 24L * 60L * 60L * 1000L;
    /** Account status codes of contacts-only, blocked and government accounts: no media backup. */
    private static final int[] MEDIA_BLOCKING_STATUS_CODES = {4546, 4548, 4552};

    private final Context context;
    private final ConfigManager apiConfigManager;
    private final TextUtils2 textUtils;
    private final AndroidAccountHelper androidAccountHelper;
    private final Logger log;
    private final PackageManager packageManager;
    private final StringCipher encryption;
    private final AppInfo packageNameHelper;
    private final AndroidSystemInfo androidSystemInfo;
    private final AuthenticationStorage authenticationStorage;
    private final JsonStore jsonStore;
    private final ThreadFactory threadFactory;
    private final Provider<FeatureManager> featureManagerProvider;
    /**
     * One generator serves every call of calculateFirstSyncTimeOnUpgrade; java.util.Random
     * instances may be shared across threads.
     */
    private final Random random = new Random();

    public NabUtil(Context context, ConfigManager apiConfigManager, TextUtils2 textUtils,
            AndroidAccountHelper androidAccountHelper, IntentFactory intentFactory, AssetManager assetManager,
            Logger log, PackageManager packageManager, BuildVersionChecker build,
            Provider<PermissionManager> permissionManagerProvider, StringCipher encryption, AppInfo packageNameHelper,
            AndroidSystemInfo androidSystemInfo, AuthenticationStorage authenticationStorage, JsonStore jsonStore,
            ThreadFactory threadFactory, DateAndUrlConverter converter, Provider<FeatureManager> featureManagerProvider) {
        this.context = context;
        this.apiConfigManager = apiConfigManager;
        this.textUtils = textUtils;
        this.androidAccountHelper = androidAccountHelper;
        this.log = log;
        this.packageManager = packageManager;
        this.encryption = encryption;
        this.packageNameHelper = packageNameHelper;
        this.androidSystemInfo = androidSystemInfo;
        this.authenticationStorage = authenticationStorage;
        this.jsonStore = jsonStore;
        this.threadFactory = threadFactory;
        this.featureManagerProvider = featureManagerProvider;
    }

    public SharedPreferences getNabPreferences() {
        // Android returns the same SharedPreferences instance for a given name within a process,
        // so an apply here is visible at once to every other method of this class.
        return context.getSharedPreferences(NabConstants.CH_PREF_FILENAME, Context.MODE_PRIVATE);
    }

    public SharedPreferences getSystemSessionPreferences() {
        // A separate file from the NAB preferences; in this class only isAuthorizationTypeVZT
        // reads it.
        return context.getSharedPreferences("system_session", Context.MODE_PRIVATE);
    }

    /** Provisioned once the NAB account has an lcid and needs no further provisioning. */
    public boolean isStateProvisioned() {
        SharedPreferences prefs = getNabPreferences();
        // A missing NEED_PROVISION flag defaults to true, so an lcid alone is not enough: the flag
        // must have been written as false, as the create-account and summary handlers do.
        return textUtils.isNotEmpty(prefs.getString("lcid", null))
                && !prefs.getBoolean(NabConstants.NEED_PROVISION, true);
    }

    public SignUpObject getSignUpObject() {
        return jsonStore.getObject(SIGN_UP_OBJECT_KEY, SignUpObject.class);
    }

    public Feature2 getCurrentFeature(SignUpObject signUpObject) {
        // Null-safe: no sign-up object gives no feature.
        return signUpObject == null ? null : signUpObject.getExistingFeature();
    }

    public SessionManager getSessionManagerInstance(Context context) {
        return SessionManagerImpl.getInstance(context);
    }

    public boolean isPrepaidBasedOnServerCall() {
        // A case-insensitive match on the server-reported account type; an absent type gives
        // false, because equalsIgnoreCase(null) is false.
        return NabConstants.PREPAID.equalsIgnoreCase(getNabPreferences().getString(NabConstants.ACCOUNT_TYPE, null));
    }

    public boolean isPrepaidAccount() {
        return isPrepaidBasedOnServerCall();
    }

    public boolean isContactOnly() {
        return getNabPreferences().getBoolean(NabConstants.CONTACT_ONLY, false);
    }

    public boolean isAuthorizationTypeVZT() {
        // The empty-string default means a missing authType is never taken for "CID".
        return "CID".equals(getSystemSessionPreferences().getString("authType", ""));
    }

    public boolean isVZTLoginFromTools() {
        return getNabPreferences().getBoolean(NabConstants.VZT_SIGN_IN_FROM_TOOLS, false);
    }

    /** The name of the cloud account on the device, else the one the NAB service reported. */
    public String getAccountName() {
        android.accounts.Account account = androidAccountHelper.getCloudAccount();
        // The device's cloud account wins; the stored name is used only when there is no such
        // account.
        if (account != null) {
            return account.name;
        }
        return getNabPreferences().getString(NabConstants.ACCOUNT_NAME, null);
    }

    public String getLcid() {
        return getNabPreferences().getString("lcid", null);
    }

    public String getDecryptedValue(String value) {
        // Values that textUtils counts as empty are returned as they are, so the cipher is only
        // asked to decrypt real content.
        return textUtils.isEmpty(value) ? value : encryption.decrypt(value);
    }

    public String getNabToken() {
        // The short-lived token is stored encrypted and is returned decrypted.
        return getDecryptedValue(getNabPreferences().getString("sl_token", null));
    }

    public String getDeviceMdn() {
        return androidSystemInfo.getInfo(AndroidSystemInfo.DEVICE_MDN);
    }

    public String getProvisionedMdnFromPreferences() {
        return getNabPreferences().getString(NabConstants.DEVICE_PHONE_NUMBER, null);
    }

    public String getProvisionedMDN() {
        String mdn = getProvisionedMdnFromPreferences();
        // Falls back to the number the device reports when no provisioned number is stored.
        return textUtils.isEmpty(mdn) ? getDeviceMdn() : mdn;
    }

    public String getDisplayMdn(String mdn) {
        if (textUtils.isEmpty(mdn)) {
            return mdn;
        }
        // Formats for the default locale's country; formatNumber returns null when it cannot
        // format the number, and then the raw number is shown.
        String formatted = PhoneNumberUtils.formatNumber(mdn, Locale.getDefault().getCountry());
        return formatted == null ? mdn : formatted;
    }

    /** Keeps the provisioned number when none is stored yet. */
    public void saveMdnIfNeeded() {
        // Writes only when no number is stored yet, so an existing provisioned number is never
        // overwritten; an empty device number writes nothing.
        if (textUtils.isEmpty(getProvisionedMdnFromPreferences())) {
            String deviceMdn = getDeviceMdn();
            if (textUtils.isNotEmpty(deviceMdn)) {
                getNabPreferences().edit().putString(NabConstants.DEVICE_PHONE_NUMBER, deviceMdn).apply();
            }
        }
    }

    public String getLastSavedDeviceMdn() {
        return getNabPreferences().getString(NabConstants.DEVICE_PHONE_NUMBER_FROM_SIM, null);
    }

    public void saveDeviceMdn() {
        // Stored under a different key from the provisioned number, so the last seen SIM number is
        // tracked apart from the one the account was provisioned with.
        getNabPreferences().edit().putString(NabConstants.DEVICE_PHONE_NUMBER_FROM_SIM, getDeviceMdn()).apply();
    }

    /**
     * True when the SIM's number is no longer the provisioned one: the account then has to be
     * reset, so the reset flag is stored for the screens that show the dialog.
     */
    public boolean checkMDNChange(boolean showError) {
        // Unprovisioned accounts and CID sign-ins skip the comparison entirely.
        if (!isStateProvisioned() || isAuthorizationTypeVZT()) {
            return false;
        }
        String provisioned = getProvisionedMdnFromPreferences();
        String device = getDeviceMdn();
        // When either number is missing, no change is reported; PhoneNumberUtils.compare ignores
        // formatting differences such as separators.
        if (textUtils.isEmpty(provisioned) || textUtils.isEmpty(device)
                || PhoneNumberUtils.compare(provisioned, device)) {
            return false;
        }
        log.d(TAG, "checkMDNChange: number changed, showError=%b", showError);
        // The reset flag and the new number go into one edit, so readers of the file see both or
        // neither.
        getNabPreferences().edit().putBoolean("MDN_CHANGED_RESET_APP", true)
                .putString(NabConstants.PARAM_NEW_MDN, device).apply();
        return true;
    }

    public void startCheckMDNChangeThread() {
        // Runs the check off the caller's thread with showError false; its result shows only
        // through the stored reset flag.
        threadFactory.newThread(new Runnable() {
            @Override
            public void run() {
                checkMDNChange(false);
            }
        }).start();
    }

    public boolean getLocationServiceStatus() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either GPS or network location counts as on; a missing LocationManager counts as off.
        return locationManager != null && (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * The contacts data class's sync state in the settings database: 1 when its sync is on, else 0. (The data class
     * stats table is filled by a contacts sync; no sync could start while it was read here.)
     */
    public int getContactsSyncStatsFromDatabase() {
        Integer value = SettingsContract.getValue("contacts.sync", context);
        // An unset value comes back as null and is read as 0, that is sync off; the check also
        // avoids unboxing a null.
        return value == null ? 0 : value;
    }

    public void setContactPendingCount(boolean pending) {
        getNabPreferences().edit().putBoolean(CONTACT_PENDING, pending).apply();
    }

    public boolean getContactPendingCount() {
        return getNabPreferences().getBoolean(CONTACT_PENDING, false);
    }

    public long getUpgradeFirstSyncRandomizeTime() {
        return getNabPreferences().getLong(UPGRADE_FIRST_SYNC_TIME, 0L);
    }

    public void setUpgradeFirstSyncRandomizeTime(long time) {
        getNabPreferences().edit().putLong(UPGRADE_FIRST_SYNC_TIME, time).apply();
    }

    public boolean isSyncTriggerAfterUpgrade() {
        // A stored time of 0 means no post-upgrade sync is scheduled, and any other value means
        // one is.
        return 0L != getUpgradeFirstSyncRandomizeTime();
    }

    public int getCalculatedRandomizationConfigDays() {
        return getNabPreferences().getInt(NabConstants.RANDOMIZATION_BASE_CONFIG_DAYS, 0);
    }

    public void setCalculatedRandomizationConfigDays(int days) {
        getNabPreferences().edit().putInt(NabConstants.RANDOMIZATION_BASE_CONFIG_DAYS, days).apply();
    }

    /** The first contacts sync after an upgrade falls at a random time within the configured days. */
    public long calculateFirstSyncTimeOnUpgrade() {
        // Negative configured day counts are clamped to 0.
        int days = Math.max(0, apiConfigManager.getMaxUpgradeContactSyncRandomizeTime2());
        long window = days * DAY_MS;
        // nextDouble lies in [0, 1), so the offset falls in [0, window): with 3 days the window is
        // 259,200,000 ms, and with 0 days the sync time is simply now.
        long offset = window > 0 ? (long) (random.nextDouble() * window) : 0L;
        return System.currentTimeMillis() + offset;
    }

    public void setCancelledByUser(boolean cancelled) {
        getNabPreferences().edit().putBoolean(CANCELLED_BY_USER, cancelled).apply();
    }

    public void setAppLaunch(boolean appLaunch) {
        getNabPreferences().edit().putBoolean(APP_LAUNCH, appLaunch).apply();
    }

    public void setLoggedOutFalse() {
        getNabPreferences().edit().putBoolean(NabConstants.LOGOUT, false).apply();
    }

    public boolean isNewUser() {
        SignUpObject signUpObject = getSignUpObject();
        // A missing sign-up object, or one that still needs provisioning, counts as a new user.
        return signUpObject == null || signUpObject.needProvision;
    }

    public boolean shouldDisableMediaDataClass() {
        return getNabPreferences().getBoolean(MEDIA_DATACLASSES_DISABLED, false);
    }

    /**
     * Switches media backup on or off; when remember is set, the switch-off is kept so that the
     * data class screens keep media disabled for this account.
     */
    public void setMediaDataclasses(SyncConfigurationPreferences syncPreferences, AuthenticationStorage storage,
            boolean enabled, boolean remember) {
        // The sync preference changes right away, whatever remember is.
        syncPreferences.setMediaSyncEnabled(enabled);
        SharedPreferences.Editor editor = getNabPreferences().edit();
        // With remember, the stored flag is the inverse of enabled; without it, enabling clears a
        // remembered switch-off, and disabling leaves the flag as it was.
        if (remember) {
            editor.putBoolean(MEDIA_DATACLASSES_DISABLED, !enabled);
        } else if (enabled) {
            editor.remove(MEDIA_DATACLASSES_DISABLED);
        }
        editor.apply();
        log.d(TAG, "setMediaDataclasses enabled=%b logged in=%b", enabled, storage.getLoginStatus());
    }

    public void updateCreateAccountParamsByUserType(Map<String, Object> params, boolean contactOnly,
            boolean autoRestore) {
        // Both flags are sent as the strings "true" or "false", not as booleans.
        params.put(NabConstants.CONTACT_ONLY, String.valueOf(contactOnly));
        params.put(AUTO_RESTORE, String.valueOf(autoRestore));
        String mdn = getDeviceMdn();
        // The phone number is added only when the device reports one.
        if (textUtils.isNotEmpty(mdn)) {
            params.put(NabConstants.DEVICE_PHONE_NUMBER, mdn);
        }
    }

    /** Applies a create-account answer: the account is provisioned and its sign-up object stored. */
    public SignUpObject handleCreateAccountResponseValuesIfNeeded(SyncConfigurationPreferences syncPreferences,
            AutoRestoreService autoRestoreService, Map<String, Object> data) {
        // Every create-account answer clears NEED_PROVISION, even one with null data.
        SharedPreferences.Editor editor = getNabPreferences().edit().putBoolean(NabConstants.NEED_PROVISION, false);
        // The instanceof test also rejects a missing lcid, so an absent or non-string lcid leaves
        // the stored one as it is.
        if (data != null && data.get("lcid") instanceof String) {
            editor.putString("lcid", (String) data.get("lcid"));
        }
        editor.apply();
        // Records the device number as the provisioned one once the account exists, unless a
        // number is already stored.
        saveMdnIfNeeded();
        if (data == null) {
            // Without answer data, the sign-up object stored earlier is returned.
            return getSignUpObject();
        }
        SignUpObject signUpObject = SignUpObject.parseSignUpGetAccountSummaryResponse(context, data, jsonStore, log);
        // During auto-restore, media sync follows the remembered switch-off: it is on unless media
        // was disabled with remember.
        if (signUpObject != null && autoRestoreService.isAutoRestoreActive()) {
            syncPreferences.setMediaSyncEnabled(!shouldDisableMediaDataClass());
        }
        return signUpObject;
    }

    public SignUpObject getSignupObjectOnPostAccountSummary(Map<String, Object> accountSummary) {
        SignUpObject signUpObject = updateSignUpObject(accountSummary);
        if (signUpObject != null) {
            // Copies the object's needProvision into the preference that isStateProvisioned reads.
            getNabPreferences().edit().putBoolean(NabConstants.NEED_PROVISION, signUpObject.needProvision).apply();
        }
        return signUpObject;
    }

    public SignUpObject updateSignUpObject(Map<String, Object> accountSummary) {
        if (accountSummary == null) {
            // A null summary leaves the stored object in place and returns it.
            return getSignUpObject();
        }
        return SignUpObject.parseSignUpGetAccountSummaryResponse(context, accountSummary, jsonStore, log);
    }

    /** A new account's first summary is asked for again once, with the onboarding parameter. */
    public boolean requireAccountSummaryCallWithOnboardingParam(SignUpObject signUpObject,
            Map<String, Object> accountSummary) {
        SharedPreferences prefs = getNabPreferences();
        // Both arguments must be non-null. The re-request happens at most once: the flag is set
        // before true is returned, and in this class only wipePreferenceFile clears it. Accounts
        // that need no provisioning, and summaries that already carry the onboarding parameter,
        // never trigger it.
        if (!signUpObject.needProvision || accountSummary.containsKey(NabConstants.PARAM_ONBOARDING)
                || prefs.getBoolean(ONBOARDING_SUMMARY_REQUESTED, false)) {
            return false;
        }
        prefs.edit().putBoolean(ONBOARDING_SUMMARY_REQUESTED, true).apply();
        return true;
    }

    /** Stores the account status the summary reports; blocking statuses switch media backup off. */
    public void checkAndUpdateDVAccountStatus(Map<String, Object> accountSummary,
            SyncConfigurationPreferences syncPreferences, AuthenticationStorage storage) {
        Object value = accountSummary.get(DV_ACCOUNT_STATUS_CODE);
        // The code may arrive as a number or as a numeric string; anything else, or an unparsable
        // string, is stored as 0.
        int statusCode = 0;
        if (value instanceof Number) {
            statusCode = ((Number) value).intValue();
        } else if (value instanceof String && textUtils.isNotEmpty((String) value)) {
            try {
                statusCode = Integer.parseInt((String) value);
            } catch (NumberFormatException e) {
                log.e(TAG, "bad account status " + value, e);
            }
        }
        // The code is stored before the blocking check, so a blocking status is kept as well.
        getNabPreferences().edit().putInt(DV_ACCOUNT_STATUS_CODE, statusCode).apply();
        // A match disables media and remembers that; any other code leaves the media settings
        // alone rather than switching them back on.
        for (int blocking : MEDIA_BLOCKING_STATUS_CODES) {
            if (blocking == statusCode) {
                setMediaDataclasses(syncPreferences, storage, false, true);
                return;
            }
        }
    }

    public void settingUpVobsFeature() {
        // Caches the current value of the feature switch in the NAB preferences under the same
        // key.
        getNabPreferences().edit().putBoolean(NabConstants.VOBS_FEATURE_SUPPORT,
                featureManagerProvider.get().isFeatureEnabled(NabConstants.VOBS_FEATURE_SUPPORT)).apply();
    }

    public void setGovtAccFeatureFlag() {
        // Caches the configuration's government-account switch in the NAB preferences.
        getNabPreferences().edit().putBoolean(NabConstants.GOVT_ACCOUNT_FEATURE_ENABLED,
                apiConfigManager.isGovtAccountEnabled()).apply();
    }

    public void removeUserAcceptedTrialPromotionPreference() {
        getNabPreferences().edit().remove(USER_ACCEPTED_TRIAL_PROMOTION).apply();
    }

    public void removeCloudAccountReset(String preferenceKey) {
        androidAccountHelper.removeAccountWithReset(preferenceKey);
    }

    /** Forgets the account: the NAB preferences and the signed-in session. */
    public void wipePreferenceFile(AuthenticationStorage storage) {
        // Clears every NAB key, including lcid, NEED_PROVISION and the onboarding flag, so
        // isStateProvisioned returns false afterwards.
        getNabPreferences().edit().clear().apply();
        storage.clearSession();
    }

    public String getAppNameFromPackage(Context context) {
        return packageManager.getApplicationLabel(context.getApplicationInfo()).toString();
    }

    public void launchPlaystore(String url, Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Opens the Wi-Fi sign-in screen ("<package>.wifilogin"). */
    public void launchWifiActivity(Context context, String reason) {
        log.d(TAG, "launchWifiActivity: %s", reason);
        // The action is the app's package name followed by ".wifilogin", and setPackage limits
        // resolution to this app.
        Intent intent = new Intent(packageNameHelper.appendPackageName(".wifilogin"));
        intent.setPackage(context.getPackageName());
        // NEW_TASK lets a context that is not an activity start the screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
