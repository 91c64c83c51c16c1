/*
 * Receives the outcomes of a web sign-in and acts on them. On success, the returned access token,
 * refresh token and user id go to AuthStateManager. AuthStateController then picks an action based
 * on whether that store worked, and records it. The save-number success variant first writes the
 * device MDN into the NAB preferences. On failure, the user is marked logged out in
 * AuthenticationStorage, and then either an application-exit intent is broadcast or, for certain
 * codes, login is reopened.
 */
package app.auth5;

import android.app.Activity;
import android.content.Intent;

import app.auth3.AuthStateManager;
import app.launch.ActivityLauncher2;
import app.offline.AuthStateController;
import auth.AuthListener;
import auth.AuthResult;
import broadcast.LocalBroadcastManager;
import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.util.AuthenticationStorage;
import com.minonia.android.util.Logger;

public class AuthWebListener implements AuthListener {
    private final Logger logger;
    private final AuthStateManager accountManager;
    private final AuthStateController intentActivityManager;
    private final NabUtil nabUtil;
    private final ActivityLauncher2 loginHandler;
    private final AuthenticationStorage userSettings;
    private final LocalBroadcastManager localBroadcastManager;

    public AuthWebListener(Logger logger, AuthenticationStorage userSettings,
                           AuthStateManager accountManager, AuthStateController intentActivityManager, NabUtil nabUtil, ActivityLauncher2 loginHandler,
                           LocalBroadcastManager localBroadcastManager) {
        this.logger = logger;
        this.userSettings = userSettings;
        this.accountManager = accountManager;
        this.intentActivityManager = intentActivityManager;
        this.nabUtil = nabUtil;
        this.loginHandler = loginHandler;
        this.localBroadcastManager = localBroadcastManager;
    }

    @Override
    public void onAuthFailure2(Activity activity, int responseCode) {
        logger.error("AuthWebListenerImpl", "onAuthFailure()");
        // The logged-out flag is cleared before branching, so it is reset for every failure code,
        // including -3 and codes that cause nothing else.
        userSettings.setUserLoginStatus(false);
        // -3 asks the whole application to exit
        if (responseCode == -3) {
            localBroadcastManager.getBroadcastManager().sendBroadcast(new Intent("com.minonia.android.features.logout.ACTION_APPLICATION_EXIT"));
        } else {
            handleAuthFailure(activity, responseCode);
        }
    }

    /**
     * Only -1 and -2 act: they hand the activity to loginHandler with the value 2 and then finish
     * it, so the failed screen is removed from the back stack. Any other code, such as -5, falls
     * to default and returns. Calling this method directly skips the logged-out reset done in
     * onAuthFailure2.
     */
    public void handleAuthFailure(Activity activity, int responseCode) {
        switch (responseCode) {
            case -2:
            case -1:
                loginHandler.startActivity(activity, 2);
                activity.finish();
                return;
            default:
                return;
        }
    }

    /**
     * storeAuthCredentials reports success as a boolean, and that result alone chooses the
     * recorded action. A failed store is still recorded, using whatever action
     * getActionForState(false) gives.
     */
    private void handleAuthResult(AuthResult authResult) {
        boolean success = accountManager.storeAuthCredentials(
                authResult.getAccessToken(),
                authResult.getRefreshToken(),
                authResult.getUserId()
        );

        String action = intentActivityManager.getActionForState(success);
        intentActivityManager.recordEvent(action);
    }

    @Override
    public void onAuthSuccess(AuthResult authResult) {
        handleAuthResult(authResult);
    }

    @Override
    public void onAuthSuccessSaveNumber(AuthResult authResult) {
        // apply() writes the preference asynchronously, so the number may not be on disk yet when
        // handleAuthResult runs.
        nabUtil.getNabPreferences().edit()
                .putString("phoneNumber", nabUtil.getDeviceMdn())
                .apply();
        handleAuthResult(authResult);
    }
}
