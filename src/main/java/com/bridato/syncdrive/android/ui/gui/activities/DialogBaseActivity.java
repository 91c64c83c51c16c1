package com.bridato.syncdrive.android.ui.gui.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bridato.syncdrive.android.model.util.DataStorage;
import com.bridato.syncdrive.android.ui.cast.CastSessionController;

/**
 * Base of the screens shown as dialogs or splashes (start-up, restore, roaming, sign-in errors):
 * a launcher activity that may go without the navigation drawer, lets connectivity warnings show
 * only while it is in front, and can close every screen of the app.
 */
public abstract class DialogBaseActivity extends AbstractLauncherActivity {

    public CastSessionController castHelper;
    public DataStorage utilHelper;

    /**
     * Creates the activity as its base does; with noDrawerMenu the screen is laid out without the
     * navigation drawer.
     */
    protected void onCreateBase(Bundle savedInstanceState, boolean noDrawerMenu) {
        if (noDrawerMenu) {
            setNeedDrawerMenu(false);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setAllowConnectivityWarnings(true);
    }

    @Override
    protected void onPause() {
        setAllowConnectivityWarnings(false);
        super.onPause();
    }

    /**
     * Closes every screen of the app: each one listens for the application exit broadcast.
     */
    public void finishAllActivities() {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(ACTION_APPLICATION_EXIT));
        finish();
    }

    public void finishOnLogout() {
        finishAllActivities();
    }
}
