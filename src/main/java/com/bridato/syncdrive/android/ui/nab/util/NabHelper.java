/*
 * Groups small actions: firing an account-properties service request, tracking a first-run flag in
 * shared preferences, closing an activity after launching an error or warning screen, and
 * switching the window's full-screen flag. The no-argument constructor is package-private, and
 * NabHelper_MembersInjector fills the fields afterward. Methods that use activityLauncher or
 * preferencesEndPoint therefore need injection to have run first.
 */
package com.bridato.syncdrive.android.ui.nab.util;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.WindowManager;

import com.bridato.syncdrive.android.model.nab.NabSyncServiceHandlerFactory;
import com.bridato.syncdrive.android.model.nab.callback.EmptyNabCallback;
import com.bridato.syncdrive.android.model.nab.utils.NabUtil;

import java.util.HashMap;
import java.util.Map;

import app.lazy.ModelHolder;

import app.config.SharedPreferenceStore;

import app.offline.AuthStateController;

import app.config4.ConfigManager;

import span.SpanTokensHelper;

public class NabHelper {

    SpanTokensHelper spanTokensHelper;

    ActivityLauncher activityLauncher;

    NabUtil nabUtil;

    ModelHolder looperUtils;

    protected com.minonia.android.util.Logger log;

    protected ConfigManager apiConfigManager;

    AuthStateController injectIntentActivityManager;

    SharedPreferenceStore preferencesEndPoint;

    NabHelper() {}

    public void getAccountProperties( NabSyncServiceHandlerFactory nabSyncServiceHandlerFactory) {
        // The request map is built fresh on each call. The handler is created with an
        // EmptyNabCallback and not kept, so this method reports nothing about the call's outcome.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("appInForeground", true);
        map.put("type", "config");

        // 26: get account properties service call
        nabSyncServiceHandlerFactory.create(new EmptyNabCallback()).
                makeServiceCall(26, map);

    }

    /**
     * Returns false until savePreferencesNotFirstRun has stored true. Nothing here ever sets the
     * key back to false.
     */
    public boolean getPreferenceNotFirstRun(){
        return this.preferencesEndPoint.getSharedPreferences().getBoolean("not_first_run",false);
    }

    public void savePreferencesNotFirstRun(){
        SharedPreferences.Editor edit = this.preferencesEndPoint.getSharedPreferences().edit();
        edit.putBoolean("not_first_run",true);
        edit.apply();
    }

    public void displayErrorForNABDeactivate(Activity parentActivity){
        // The next screen is launched while parentActivity is still live, and only then is the
        // activity finished.
        activityLauncher.launchErrorForNABDeactivate(parentActivity);
        parentActivity.finish();
    }

    public void showNonOwnerMessage(final Activity parentActivity){
        activityLauncher.launchShowWarningMessage(parentActivity);
        parentActivity.finish();
    }

    public void toggleFullScreenVisibility(boolean toggle, final Activity parentActivity){
        // A true value clears FLAG_FULLSCREEN. A false value sets it by passing the flag as both
        // value and mask, which leaves the other window flags unchanged.
        if(toggle){
            parentActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }else{
            parentActivity.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
