/*
 * Reads and writes the app's saved settings, spread over several private SharedPreferences files
 * that are opened by name on every call. Tokens are kept encrypted in ContextTokenPref through the
 * StringCipher. Most flags, timestamps and versions live in GeneralPref, and other values use
 * their own files (account level, app level, config, backup, ch, download date, upload date) or
 * the platform default file. Some values are saved as strings and parsed on read, so each writer
 * and its reader must agree on the string form. The token readers look only at the encrypted keys,
 * so plain tokens stay invisible to them until migrateTokens has run.
 */
package com.bridato.syncdrive.android.model.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.crypto.StringCipher;

import com.minonia.android.util.Logger;
import com.minonia.syncdrive.btcloud.R;

public class PreferenceManager2 {

    private final Logger logger;
    private final Context context;
    private final StringCipher encryptor;

    public PreferenceManager2(Logger logger, Context context, StringCipher encryptor) {
        this.logger = logger;
        this.context = context;
        this.encryptor = encryptor;
    }

    /**
     * Encryption runs before the try, so an exception from encrypt reaches the caller instead of
     * being logged; the result goes to AccessTokenEnc in ContextTokenPref.
     */
    public void saveAccessToken(String accessToken) {

        logger.debug("PreferenceManager", "saveAccessToken");
        SharedPreferences.Editor preferenceManager2 =
                context.getSharedPreferences("ContextTokenPref", Context.MODE_PRIVATE).edit();
        String encryptedAccessToken = encryptor.encrypt(accessToken);

        try {
            logger.debug("PreferenceManager", "saveAccessEncryptedToken");
            preferenceManager2.putString("AccessTokenEnc", encryptedAccessToken);

            preferenceManager2.apply();
        } catch (Exception e) {
            logger.error("PreferenceManager", "saveContextToken", e);
        }
    }

    /**
     * Writes to the account-level file, while saveInt writes to the app-level file, so read each
     * value back from the matching getter.
     */
    public void saveBoolean(String key, boolean value) {
        getAccountLevelPreferences().edit().putBoolean(key, value).apply();
    }

    public void saveInt(String key, int value) {
        getAppLevelPreferences().edit().putInt(key, value).apply();
    }

    /**
     * Unlike saveAccessToken, encryption sits inside the try, so a cipher failure is logged and
     * nothing is written.
     */
    public void saveContextToken(String contextToken) {

        logger.debug("PreferenceManager", "saveContextToken");
        SharedPreferences.Editor editor =
                context.getSharedPreferences("ContextTokenPref", Context.MODE_PRIVATE).edit();

        try {
            String encryptedContextToken = encryptor.encrypt(contextToken);

            logger.debug("PreferenceManager", "saveEncryptedContextToken");
            editor.putString("ContextTokenEnc", encryptedContextToken);

            editor.apply();
        } catch (Exception e) {
            logger.error("PreferenceManager", "saveContextToken", e);
        }
    }

    /**
     * Saved as the text of the boolean through PreferenceHelper; isDisplayWhatsNew parses it back
     * with Boolean.valueOf from the general preferences.
     */
    public void saveDisplayWhatsNew(boolean displayWhatsNew) {
        PreferenceHelper.saveInPrefs(this, "display_whats_new", String.valueOf(displayWhatsNew));
    }

    /**
     * Kept in ContextTokenPref next to the tokens rather than in GeneralPref;
     * isDvAccountDeactivated reads the same file.
     */
    public void saveDvAccountDeactivated(boolean dvAccountDeactivated) {

        SharedPreferences.Editor editor =
                context.getSharedPreferences("ContextTokenPref", Context.MODE_PRIVATE).edit();
        editor.putBoolean("dv_account_deactivated", dvAccountDeactivated);
        editor.apply();
    }

    public void saveInitialSyncFinished2(boolean boolValue) {
        logger.debug("PreferenceManager", "saveInitialSyncFinished(%b)", boolValue);
        SharedPreferences.Editor editor = getGeneralPreferences().edit();
        editor.putBoolean("initial_sync_finished", boolValue);
        editor.apply();
    }

    /**
     * commit() writes synchronously and returns only after the write finishes, unlike the apply()
     * used in most other setters; all four backup timestamp setters do this, and their getters
     * return 0 when nothing is stored.
     */
    public void saveCallLogsBackupTimestamp(long value) {
        SharedPreferences.Editor editor = getGeneralPreferences().edit();
        editor.putLong("last_call_logs_backup_timestamp_in_milli_seconds", value);
        editor.commit();
    }

    public void saveContactsBackupTimestamp(long value) {
        SharedPreferences.Editor editor = getGeneralPreferences().edit();
        editor.putLong("last_contacts_backup_timestamp_in_milli_seconds", value);
        editor.commit();
    }

    /**
     * Uses its own file, last_download_date_pref, rather than GeneralPref, and stores the date
     * string exactly as given.
     */
    public void saveLastDownloadDate2(String date) {
        logger.debug("PreferenceManager", "saveLastDownloadDate(%s)", date);
        SharedPreferences.Editor editor =
                context.getSharedPreferences("last_download_date_pref", Context.MODE_PRIVATE)
                        .edit();
        editor.putString("last_download_date", date);
        editor.apply();
    }

    public void saveMediaBackupTimestamp(long value) {
        SharedPreferences.Editor editor = getGeneralPreferences().edit();
        editor.putLong("last_media_backup_timestamp_in_milli_seconds", value);
        editor.commit();
    }

    public void saveMessagesBackupTimestamp(long value) {
        SharedPreferences.Editor editor = getGeneralPreferences().edit();
        editor.putLong("last_messages_backup_timestamp_in_milli_seconds", value);
        editor.commit();
    }

    public void saveLastUploadDate2(String date) {
        logger.debug("PreferenceManager", "saveLastUploadDate(%s)", date);
        SharedPreferences.Editor editor =
                context.getSharedPreferences("last_upload_date_pref", Context.MODE_PRIVATE).edit();
        editor.putString("last_upload_date", date);
        editor.apply();
    }

    /**
     * Saved as a string; isNabAuthStatus reads it back with "false" as the default.
     */
    public void saveNabAuthStatus(boolean status) {
        PreferenceHelper.saveInPrefs(this, "nab_auth_status_key", String.valueOf(status));
    }

    public void savePartiallySyncStatus2(boolean status) {
        logger.debug("PreferenceManager", "savePartiallySyncStatus(%b)", status);
        SharedPreferences.Editor editor = getGeneralPreferences().edit();
        editor.putBoolean("partially_sync_started", status);
        editor.apply();
    }

    public void savePinMismatchStatus(boolean flag) {

        logger.debug("PreferenceManager", "savePinMismatchOccurredWithCurrentPins = %s ", flag);
        SharedPreferences.Editor preferenceManager2 = getGeneralPreferences().edit();
        preferenceManager2.putBoolean("sslPinMismatchStateOccurredWithCurrentPins", flag);
        preferenceManager2.apply();
    }

    public void saveScreenshotProcessingCompleted(boolean status) {
        SharedPreferences.Editor editor = getGeneralPreferences().edit();
        editor.putBoolean("screenshotProcessingCompletedKey", status);
        editor.apply();
    }

    public void savePrivateFolderAuthorization(String authorization) {
        PreferenceHelper.saveInPrefs(this, "private_folder_preferred_authorization", authorization);
    }

    /**
     * Clears the stored client configuration preferences.
     */
    public void clearConfig() {
        SharedPreferences.Editor editor =
                context.getSharedPreferences("config_prefs", Context.MODE_PRIVATE).edit();
        // Remove stuff from the stored config
        editor.clear();
        // Apply all changes
        editor.apply();
    }

    /**
     * Runs only when the plain ContextToken key exists. Both plain values are encrypted, written
     * under the Enc keys and removed in one editor, so a single apply records the whole move. On
     * an exception nothing is applied and the plain keys remain, so a later call tries again.
     * After a successful run the plain key is gone and later calls do nothing.
     */
    public void migrateTokens() {

        SharedPreferences preferences =
                context.getSharedPreferences("ContextTokenPref", Context.MODE_PRIVATE);
        if (preferences.contains("ContextToken")) {
            logger.debug("PreferenceManager", "migrate tokens");

            try {
                String readContextToken = preferences.getString("ContextToken", "");
                String readAccessToken = preferences.getString("AccessToken", "");

                logger.debug("PreferenceManager", "readContextToken");
                logger.debug("PreferenceManager", "readAccessToken");

                SharedPreferences.Editor editor = preferences.edit();

                String encryptedContextToken = encryptor.encrypt(readContextToken);
                String encryptedAccessToken = encryptor.encrypt(readAccessToken);

                logger.debug("PreferenceManager", "saveEncryptedContextToken");
                logger.debug("PreferenceManager", "saveEncryptedAccessToken");

                editor.putString("ContextTokenEnc", encryptedContextToken);
                editor.putString("AccessTokenEnc", encryptedAccessToken);

                editor.remove("ContextToken");
                editor.remove("AccessToken");

                editor.apply();
            } catch (Exception e) {
                logger.error("PreferenceManager", "ERROR in secureTokens()", e);
            }
        }
    }

    public SharedPreferences getAccountLevelPreferences() {
        return context.getSharedPreferences("account_level_preferences", Context.MODE_PRIVATE);
    }

    public SharedPreferences getAppLevelPreferences() {
        return context.getSharedPreferences("app_level_preferences", Context.MODE_PRIVATE);
    }

    /** Records in the general preferences that the named one-time prompt (e.g. "biometric") was shown. */
    public void markPromptShown(String prompt) {
        // For "biometric" the key becomes "biometric_prompt_shown", set to true in GeneralPref.
        getGeneralPreferences().edit().putBoolean(prompt + "_prompt_shown", true).apply();
    }

    /** The app's default preferences file, which the MDN and copyright-warning values live in. */
    public SharedPreferences getDefaultPreferences() {
        return android.preference.PreferenceManager.getDefaultSharedPreferences(context);
    }

    public SharedPreferences getBackUpPreferences() {
        return context.getSharedPreferences("back_up_prefs", Context.MODE_PRIVATE);
    }

    public SharedPreferences getGeneralPreferences() {
        return context.getSharedPreferences("GeneralPref", Context.MODE_PRIVATE);
    }

    public long getFlashBackWeekStartTimestamp() {
        return getGeneralPreferences().getLong("flash_back_week_start_timestamp", 0);
    }

    public SharedPreferences getChPreferences() {
        return context.getSharedPreferences("ch_prefs", Context.MODE_PRIVATE);
    }

    public boolean isInDebugMode() {
        // Returns true when the key has never been written, so debug mode stays on until something
        // stores false.
        boolean inDebugMode = getGeneralPreferences().getBoolean("in_debug_mode", true);
        logger.debug("PreferenceManager", "inDebugMode = %b", inDebugMode);
        return inDebugMode;
    }

    public boolean isPrivateFolderFirstTimeAccess() {
        // Defaults to true, so a read before anything is stored reports first-time access.
        return getGeneralPreferences().getBoolean("private_folder_first_time_access", true);
    }

    public boolean isPrivateFolderId3UserRegistered() {
        return getGeneralPreferences().getBoolean("private_folder_id3_user_registered", false);
    }

    /**
     * Any exception from decrypt is logged and the method returns an empty string instead of
     * throwing.
     */
    public String readAccessToken() {
        String readEncryptedAccessToken =
                context.getSharedPreferences("ContextTokenPref", Context.MODE_PRIVATE)
                        .getString("AccessTokenEnc", "");

        logger.debug("PreferenceManager", "readAccessEncryptedToken");
        try {
            String readAccessToken = encryptor.decrypt(readEncryptedAccessToken);

            logger.debug("PreferenceManager", "readAccessToken");
            return readAccessToken;
        } catch (Exception e) {
            logger.error("PreferenceManager", "readAccessToken", e);
        }

        return "";
    }

    /**
     * The version code that earlier versions kept in the legacy preferences file; -1 when it holds none.
     */
    public int getLegacyVersionCode() {
        return context.getSharedPreferences(context.getString(R.string.legacy_preference_name), Context.MODE_PRIVATE)
                .getInt("app_version_code", -1);
    }

    public int getClientConfigAppVersion() {
        // Kept as a string: Integer.valueOf throws NumberFormatException if the stored text is not
        // numeric, and the unset default parses to 0.
        return Integer.valueOf(getGeneralPreferences().getString("client_config_app_version", "0"));
    }

    /**
     * Works like readAccessToken but for ContextTokenEnc: decrypt failures are logged and give an
     * empty string.
     */
    public String readContextToken() {
        String readEncryptedContextToken =
                context.getSharedPreferences("ContextTokenPref", Context.MODE_PRIVATE)
                        .getString("ContextTokenEnc", "");

        logger.debug("PreferenceManager", "readEncryptedContextToken");

        try {
            String readContextToken = encryptor.decrypt(readEncryptedContextToken);

            logger.debug("PreferenceManager", "readContextToken");
            return readContextToken;
        } catch (Exception e) {
            logger.error("PreferenceManager", "readContextToken", e);
        }

        return "";
    }

    public boolean isDisplayWhatsNew() {
        // Boolean.valueOf is true only for "true" in any letter case, so any other stored text
        // reads as false; an unset key reads as true.
        return Boolean.valueOf(getGeneralPreferences().getString("display_whats_new", "true"));
    }

    public boolean isDvAccountDeactivated() {
        boolean dvAccountDeactivated = context.getSharedPreferences("ContextTokenPref", Context.MODE_PRIVATE)
                .getBoolean("dv_account_deactivated", false);
        logger.debug("PreferenceManager", "readDvAccountDeactivated = %b", dvAccountDeactivated);
        return dvAccountDeactivated;
    }

    public boolean isInitialSyncFinished() {
        boolean isInitialSyncFinished = getGeneralPreferences().getBoolean("initial_sync_finished", false);
        logger.debug("PreferenceManager", "readInitialSyncStatus(): %b", isInitialSyncFinished);
        return isInitialSyncFinished;
    }

    public long getLastCallLogsBackupTimestamp() {
        return getGeneralPreferences().getLong("last_call_logs_backup_timestamp_in_milli_seconds", 0);
    }

    public long getLastContactsBackupTimestamp() {
        return getGeneralPreferences().getLong("last_contacts_backup_timestamp_in_milli_seconds", 0);
    }

    public long getLastMediaBackupTimestamp() {
        return getGeneralPreferences().getLong("last_media_backup_timestamp_in_milli_seconds", 0);
    }

    public long getLastMessagesBackupTimestamp() {
        return getGeneralPreferences().getLong("last_messages_backup_timestamp_in_milli_seconds", 0);
    }

    public boolean isNabAuthStatus() {
        // Same string parsing, but an unset key reads as false.
        return Boolean.valueOf(getGeneralPreferences().getString("nab_auth_status_key", "false"));
    }

    public boolean isPartiallySyncStarted() {
        boolean isPartiallySyncStarted =
                getGeneralPreferences().getBoolean("partially_sync_started", false);
        logger.debug("PreferenceManager", "readPartiallySyncStatus(): %b", isPartiallySyncStarted);
        return isPartiallySyncStarted;
    }

    public int getPreviewImageVersion() {
        // Kept as a string: setPreviewImageVersion(3) stores "3", which this parses back to 3; an
        // unset key gives 0.
        return Integer.valueOf(getGeneralPreferences().getString("preview_image_version", "0"));
    }

    public void setPreviewImageVersion(int version) {
        SharedPreferences.Editor editor = getGeneralPreferences().edit();
        editor.putString("preview_image_version", String.valueOf(version));
        editor.apply();
    }

    public boolean isSslPinMismatchShown() {
        return Boolean.valueOf(getGeneralPreferences().getString("ssl_pin_mismatch_shown", "false"));
    }

    /**
     * Sign-in still goes through the intent activity manager: the user has logged in but the
     * first sync has not finished (the stored half of SplashConnectingActivity's intent launch).
     */
    public boolean isLoginWithIntent() {
        return isUserLoggedIn() && !isInitialSyncFinished();
    }

    public boolean isUserLoggedIn() {
        // Defaults to false; only stored text equal to "true" in any letter case counts as logged
        // in.
        return Boolean.valueOf(getGeneralPreferences().getString("user_login_status_key", "false"));
    }

    /** The NAB preferences, where the alarm times are kept. */
    public SharedPreferences getPreferences() {
        return getChPreferences();
    }

    public SharedPreferences getSharedPreferences() {
        // Another name for the GeneralPref file.
        return getGeneralPreferences();
    }

    /** Start of the current flashback week: an alarm due later waits for it. */
    public long getReferenceTime() {
        return getFlashBackWeekStartTimestamp();
    }

    /** Whether the local vault database has been filled by a first sync. */
    public boolean isLocalDbFlagSet() {
        return getGeneralPreferences().getBoolean("local_db_flag", false);
    }

    public void setLocalDbFlag(boolean value) {
        getGeneralPreferences().edit().putBoolean("local_db_flag", value).apply();
    }

    public boolean isSyncPartiallyDone() {
        // isSyncPartiallyDone and setSyncPartiallyDone are aliases of isPartiallySyncStarted and
        // savePartiallySyncStatus2 and share the partially_sync_started key.
        return isPartiallySyncStarted();
    }

    public void setSyncPartiallyDone(boolean value) {
        savePartiallySyncStatus2(value);
    }

    public void saveLastUploadDate(String date) {
        // Passes on to the variants ending in 2, which log the date and write it to their own
        // preference files.
        saveLastUploadDate2(date);
    }

    public void saveLastDownloadDate(String date) {
        saveLastDownloadDate2(date);
    }
}
