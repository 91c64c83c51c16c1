/*
 * Gives BackupOnMobileQuestionActivity its sync controller, local broadcast manager and popup
 * helper, each assigned straight to a field; the class holds no state of its own.
 */
package com.bridato.syncdrive.android.ui.gui.activities;

import com.bridato.syncdrive.android.model.util.sync.BackupController;

import broadcast.LocalBroadcastManager;
import popup.PopupHelper;

/**
 * Sets BackupOnMobileQuestionActivity's package-private dependencies; onClick uses all three.
 */
public final class BackupOnMobileQuestionActivityMembersInjector {

    public static void injectMSyncController(BackupOnMobileQuestionActivity instance, BackupController syncController) {
        instance.mSyncController = syncController;
    }

    /**
     * This LocalBroadcastManager is the broadcast package's class, not the androidx one that
     * AboutActivityMembersInjector takes.
     */
    public static void injectMLocalBroadcastManager(BackupOnMobileQuestionActivity instance,
            LocalBroadcastManager localBroadcastManager) {
        instance.mLocalBroadcastManager = localBroadcastManager;
    }

    public static void injectPopupHelper(BackupOnMobileQuestionActivity instance, PopupHelper popupHelper) {
        instance.popupHelper = popupHelper;
    }
}
