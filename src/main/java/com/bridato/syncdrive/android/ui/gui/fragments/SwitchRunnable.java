/*
 * Bundles one of four deferred calls into a single Runnable. Each constructor fixes kind and fills
 * three Object slots, and run() casts the slots back and calls the matching static helper. Kind 0
 * handles a BackUpStatusFragment preference change, and kinds 1 and 2 show error dialogs through
 * ShareOptionsHelper and UserProfilePresenter. Any other kind calls AbstractToolPanel.d with a
 * panel, view and context.
 */
package com.bridato.syncdrive.android.ui.gui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import app.share2.ShareOptionsHelper;
import com.bridato.syncdrive.android.model.ModelException;
import com.minonia.android.userprofilesdk.presenter.UserProfilePresenter;

import ly.img.android.lannovo.ui.panels.AbstractToolPanel;

/**
 * SwitchRunnable is a runnable with internal kind switch.
 *
 *
 */
public final class SwitchRunnable implements Runnable {

    public final Object first;

    public final Object second;

    public final Object third;

    /**
     * Selects the branch of run(); the four constructors set 0, 1, 2 and 3, and run() sends any
     * value outside 0 to 2 to the tool panel call.
     */
    public final int kind;

    public SwitchRunnable(BackUpStatusFragment fragment, String key,
                            SharedPreferences preferences) {
        kind = 0;
        first = fragment;
        second = key;
        third = preferences;
    }

    public SwitchRunnable(ShareOptionsHelper shareOptionsHelper, Activity activity, ModelException ex) {
        kind = 1;
        first = shareOptionsHelper;
        second = activity;
        third = ex;
    }

    public SwitchRunnable(UserProfilePresenter userProfilePresenter, String deviceID, String authToken) {
        kind = 2;
        first = userProfilePresenter;
        second = deviceID;
        third = authToken;
    }

    public SwitchRunnable(final AbstractToolPanel panel, View toolStripView, final Context context) {
        kind = 3;
        first = panel;
        second = toolStripView;
        third = context;
    }

    @Override
    public void run() {
        // No cast here fails for an object built by these constructors, because each kind stores
        // exactly the types its branch casts to, in the same order.
        switch (kind) {
            case 0:
                BackUpStatusFragment.handleSharedPreferenceChange((BackUpStatusFragment) first,
                        (String)second, (SharedPreferences)third);
                break;
            case 1:
                ShareOptionsHelper.showErrorDialog((ShareOptionsHelper)first,
                        (Activity)second, (ModelException)third);
                break;
            case 2:
                UserProfilePresenter.showErrorDialog((UserProfilePresenter)first,
                        (String)second, (String)third);
                break;
            default:
                AbstractToolPanel.d((AbstractToolPanel)first,
                        (View)second, (Context)third);
                break;
        }
    }
}
