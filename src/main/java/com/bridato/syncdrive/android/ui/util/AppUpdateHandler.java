/*
 * Reacts to a pushed forced-upgrade message. It compares the targeted version with the installed
 * one, and when they differ it stores the upgrade URL, message and flag in the NAB preferences,
 * cancels uploads in progress, and either opens the update screen or posts a notification.
 * getMandatoryUpgradeUrl reads the stored values back and clearMandatoryUpgradeFlag removes them,
 * so a pending upgrade persists until that clear runs. All preference access goes through
 * nabUtil.getNabPreferences, and the upload queue is fetched from its provider at each use rather
 * than held.
 */
package com.bridato.syncdrive.android.ui.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import app.config4.ConfigManager;
import app.flags2.FeatureFlag;
import app.di.placeholder.Placeholder;
import app.account3.NotificationCenter;
import javax.inject.Provider;
import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.util.AppInfo;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.nornelin.upload.transport.UploadQueue;

public class AppUpdateHandler {
    private final Logger log;
    private final NabUtil nabUtil;
    private final AppInfo appInfo;
    private final ConfigManager appState;
    /**
     * Resolved only inside handleForceAppUpgrade, so the queue is fetched only when an upgrade
     * push carries a different version.
     */
    private final Provider<UploadQueue> uploadQueueProvider;
    private final Placeholder navigationHelper;
    private final NotificationCenter notificationHelper;
    private final DateAndUrlConverter versionParser;
    private final FeatureFlag setupModeChecker;
    private final PreferenceManager2 upgradeFlagStore;

    public AppUpdateHandler(NabUtil nabUtil,
                     AppInfo appInfo,
                     Logger log,
                     Provider<UploadQueue> uploadQueueProvider,
                     Placeholder navigationHelper,
                     ConfigManager appState,
                     NotificationCenter notificationHelper, DateAndUrlConverter versionParser, FeatureFlag setupModeChecker, PreferenceManager2 upgradeFlagStore) {
        this.log = log;
        this.nabUtil = nabUtil;
        this.appInfo = appInfo;
        this.uploadQueueProvider = uploadQueueProvider;
        this.notificationHelper = notificationHelper;
        this.navigationHelper = navigationHelper;
        this.appState = appState;
        this.versionParser = versionParser;
        this.setupModeChecker = setupModeChecker;
        this.upgradeFlagStore = upgradeFlagStore;
    }

    /**
     * Returns an empty string when no upgrade URL has been stored, or after
     * clearMandatoryUpgradeFlag has removed it.
     */
    public String getMandatoryUpgradeUrl() {
        return nabUtil.getNabPreferences().getString("MANDATORY_UPGRADE_URL", "");
    }

    /**
     * Each call opens a fresh editor on the NAB preferences; callers chain a single put or remove
     * on it and apply it.
     */
    SharedPreferences.Editor getPreferencesEditor() {
        return nabUtil.getNabPreferences().edit();
    }

    /**
     * Expects the push extras targetedVersion, message and url in data; a missing or empty version
     * string counts as 0 for that side of the comparison.
     */
    public void handleForceAppUpgrade(Context context, Bundle data) {
        // While setup mode is enabled the push is dropped before anything is read, stored or
        // shown.
        if(setupModeChecker.isEnabled()){
            log.d("AppUpdateHandler", "handleForceAppUpgrade, application is in Setup Mode ignore push");
            return;
        }
        String targetedClientVersion = data.getString("targetedVersion");
        String currentClientVersion = appInfo.getVersionName();
        log.d("AppUpdateHandler", "isEligibleVersion currentVersion=%s, targetedVersion=%s",
                currentClientVersion, targetedClientVersion);
        // Zero stands for an absent version; for example, an empty targetedVersion against an
        // installed version that parses to a non-zero value still counts as a mismatch.
        int targetedVersion = 0;
        int currentVersion = 0;
        if (!TextUtils.isEmpty(targetedClientVersion)) {
            targetedVersion = versionParser.versionToInt(targetedClientVersion);
        }
        if (!TextUtils.isEmpty(currentClientVersion)) {
            currentVersion = versionParser.versionToInt(currentClientVersion);
        }
        log.d("AppUpdateHandler",
                "isEligibleVersion convertStrClientVersionToInt targetedClientVersion=%s, " +
                        "currentClientVersion=%s", targetedVersion, currentVersion);
        // Any difference triggers the upgrade, whether the target is higher or lower than the
        // installed version; equal values leave preferences and uploads untouched.
        boolean hasMandatoryUpgradeBeenTriggered = targetedVersion != currentVersion;
        if (hasMandatoryUpgradeBeenTriggered) {
            final String upgradeMessage = data.getString("message");
            final String redirectUrl = data.getString("url");
            log.d("AppUpdateHandler", "setMandatoryUpgradeFlag MANDATORY_UPGRADE_FLAG=%b", true);
            // The flag, URL and message are written before any UI step, so they stay stored even
            // when the state check below skips the screen and the notification.
            getPreferencesEditor().putBoolean("MANDATORY_UPGRADE_FLAG", true).apply();
            getPreferencesEditor().putString("MANDATORY_UPGRADE_URL", redirectUrl).apply();
            getPreferencesEditor().putString("MANDATORY_UPGRADE_MESSAGE", upgradeMessage).apply();
            // Uploads are cancelled only when the queue reports an upload in progress.
            if(uploadQueueProvider.get().isUploading()) {
                uploadQueueProvider.get().cancelAll();
            }

            // isSyncSuppressed decides the branch labelled foreground. The screen or notification
            // step runs only when isAppStateRunning is true; otherwise the data is just stored.
            boolean isAppInForeground = appState.isSyncSuppressed();
            boolean isStateProvisioned = appState.isAppStateRunning();
            log.d("AppUpdateHandler", "handleForceAppUpgrade isStateProvisioned=%b, isAppInForeground=%b",
                    isStateProvisioned, isAppInForeground);
            if(isStateProvisioned) {
                if(isAppInForeground){
                    launchAppUpdateActivity(context);
                }else{
                    // Shows the mandatory upgrade notification while the app is in the background
                    notificationHelper.postNotification(6553858, upgradeMessage, redirectUrl, data);
                }
            }
        }
    }

    public void clearMandatoryUpgradeFlag() {
        // The three upgrade keys are removed and the notification cancelled only when the flag key
        // exists, but the screenshot-processing flag in upgradeFlagStore is reset to false on
        // every call.
        if(nabUtil.getNabPreferences().contains("MANDATORY_UPGRADE_FLAG")){
            log.d("AppUpdateHandler", "MANDATORY_UPGRADE_FLAG is cleared");
            getPreferencesEditor().remove("MANDATORY_UPGRADE_URL").apply();
            getPreferencesEditor().remove("MANDATORY_UPGRADE_FLAG").apply();
            getPreferencesEditor().remove("MANDATORY_UPGRADE_MESSAGE").apply();
            notificationHelper.cancelNotification(6553856);
        }
        upgradeFlagStore.saveScreenshotProcessingCompleted(false);
    }

    public void launchAppUpdateActivity(Context context) {
        log.d("AppUpdateHandler", "launching AppUpdateActivity");
        // The action is the package name plus .updateScreen, so the target is resolved through an
        // intent filter declaring that action. NEW_TASK allows starting from a non-activity
        // context, and SINGLE_TOP reuses the screen when it is already on top.
        Intent launchAppUpdateActivity = new Intent(appInfo.getPackageName() + ".updateScreen");
        launchAppUpdateActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launchAppUpdateActivity.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(launchAppUpdateActivity);
    }

    /**
     * Reads the upgrade state from ConfigManager, not from the MANDATORY_UPGRADE_FLAG preference
     * written by handleForceAppUpgrade.
     */
    public boolean isForceUpgradeRequired() {
        return appState.isMandatoryUpgrade();
    }
}
