package com.bridato.syncdrive.android.ui.gui.activities;

import app.callback5.AbstractTaskCallback;
import app.model2.NameHolder;

/**
 * The splash connecting screen's sign-in callback. A result is a success: the main menu opens. An
 * error the screen answers with a warning screen ends here; any other error lets the start go on
 * to the main menu, as after a success.
 */
class SplashConnectingCallback extends AbstractTaskCallback<NameHolder> {
    final SplashConnectingActivity activity;

    SplashConnectingCallback(SplashConnectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(NameHolder result) {
        activity.handleAuthError(null);
        activity.launchMainMenu();
    }

    @Override
    public boolean handleError(Exception e) {
        if (!activity.handleAuthError(e)) {
            activity.launchMainMenu();
        }
        return true;
    }
}
