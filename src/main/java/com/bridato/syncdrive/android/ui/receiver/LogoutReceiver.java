/*
 * Handles the app's logout broadcast once injection succeeds. It accepts only an intent whose
 * action matches the package name plus ".LOGOUT" and whose "cert_bytes" extra passes the signature
 * check. The extras then pick one of three paths: a standalone logout task whose result callback
 * resets several preferences, a local reset that keeps the last account status code for a later
 * relogin, or a plain logout task on non-tablets only. The first two paths end by either launching
 * the app or reporting the account error code.
 */
package com.bridato.syncdrive.android.ui.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import app.config.PreferenceStore;
import app.config4.ConfigManager;
import app.account3.SyncNotificationListener;
import app.logout.LogoutCallbackImpl;
import app.logout.LogoutTaskFactory;
import app.sync4.SyncConfigurationPreferences;

import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.util.AppInfo;
import com.bridato.syncdrive.android.model.util.AuthenticationStorage;
import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.bridato.syncdrive.android.model.util.SignatureVerifier;
import com.bridato.syncdrive.android.ui.nab.util.ActivityLauncher;
import com.bridato.syncdrive.android.ui.nab.util.NabUiUtils;
import com.minonia.android.common.injection.InjectingBroadcastReceiver;
import com.minonia.android.util.Logger;

public class LogoutReceiver extends InjectingBroadcastReceiver {

    LogoutTaskFactory taskLauncher;

    SignatureVerifier certificateValidator;

    AppInfo appInfo;

    SyncConfigurationPreferences syncSettings;

    ConfigManager accountStatus;

    Logger logger;

    AuthenticationStorage mediaDataclassConfig;

    NabUiUtils nabUiUtils;

    NabUtil nabUtil;

    SyncNotificationListener statusHandler;

    PreferenceStore preferenceStore;

    PreferenceManager2 sessionManager;

    ActivityLauncher activityLauncher;

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Without injection the broadcast is dropped, since nothing below works without the
        // injected fields.
        if (!injectIfAvailable(context)) {
            return;
        }
        // This is computed once when the broadcast arrives and is captured by the result callback.
        // The launch-or-report choice therefore reflects the state at broadcast time, not the
        // state when the logout task finishes.
        boolean getTokenFromWifiSetting = accountStatus.isSyncSuppressed()
                || intent.getBooleanExtra("PARAM_GET_TOKEN_FROM_WIFI_SCREEN", false);
        // The comparison ignores case, so an action that differs from the package name only in
        // capitalization still passes.
        if (intent.getAction().equalsIgnoreCase(appInfo.getPackageName() + ".LOGOUT")) {
            byte[] signature = intent.getByteArrayExtra("cert_bytes");
            if (certificateValidator.matchesSignature(signature)) {
                logger.debug(getClass().getSimpleName(), "onReceive Invoked");
                // The extras are checked in order, so an intent with both standalone_logout and
                // app_logout_and_relogin set takes only this standalone path.
                if (intent.getBooleanExtra("standalone_logout", false)) {
                    sessionManager.saveDisplayWhatsNew(false);
                    taskLauncher
                            .createLogoutTask(new LogoutCallbackImpl(context, logger), true, new ResultReceiver(null) {
                                @Override
                                protected void onReceiveResult(int resultCode, Bundle resultData) {
                                    super.onReceiveResult(resultCode, resultData);
                                    preferenceStore.putBoolean("authenticated_once", true);
                                    // Copies the contacts selection from the ch_prefs file into
                                    // the sync setting, as "1" when it is selected and "0"
                                    // otherwise, including when the flag was never stored.
                                    syncSettings.saveSetting("contacts.sync",
                                            context.getSharedPreferences("ch_prefs", Context.MODE_PRIVATE)
                                                    .getBoolean("IS_CONTACTS_DATACLASS_SELECTED", false) ? "1" : "0");
                                    if (nabUiUtils.getNabPreferences().contains("last_account_summary_time")) {
                                        nabUiUtils.getNabPreferences().edit().remove("last_account_summary_time")
                                                .apply();
                                    }
                                    context.getSharedPreferences("ch_prefs", Context.MODE_PRIVATE).edit()
                                            .putBoolean("logout_on_DV_block", false).apply();
                                    nabUtil.setMediaDataclasses(syncSettings, mediaDataclassConfig, false, true);
                                    if (getTokenFromWifiSetting) {
                                        activityLauncher.launchApp(context);
                                    } else {
                                        // The stored status code falls back to -1 when none was
                                        // saved.
                                        statusHandler.onAccountError(
                                                nabUiUtils.getNabPreferences().getInt("dvAccountStatusCode", -1));
                                    }
                                }
                            }, false).execute();
                } else if (intent.getBooleanExtra("app_logout_and_relogin", false)) {
                    // This read must come before the key is removed two lines down; with the order
                    // reversed, errorCode would always be the -1 default. For example, a stored 7
                    // is copied into resetPendingWithStatusCode and passed to onAccountError as 7.
                    int errorCode = nabUiUtils.getNabPreferences().getInt("dvAccountStatusCode", -1);
                    this.mediaDataclassConfig.setLoginStatus(false);
                    nabUiUtils.getNabPreferences().edit().remove("dvAccountStatusCode").apply();
                    nabUiUtils.getNabPreferences().edit().putInt("resetPendingWithStatusCode", errorCode).apply();
                    nabUiUtils.getNabPreferences().edit().remove("home_screen_ever_shown").apply();
                    if (getTokenFromWifiSetting) {
                        activityLauncher.launchApp(context);
                    } else {
                        statusHandler.onAccountError(errorCode);
                    }
                } else if (!accountStatus.isTablet()) {
                    // No result receiver is passed, so none of the preference cleanup from the
                    // standalone path happens here.
                    taskLauncher.createLogoutTask(new LogoutCallbackImpl(context, logger), true, null, false)
                            .execute();
                }
            }
        }
    }
}
