/*
 * Writes dependencies straight into a screen's fields, one static setter per field, with no checks
 * and no return value. Five setters take any RootActivity, so a subclass of it may be passed;
 * injectPageReplacer alone takes an AboutActivity. Each call replaces the field's value, and a
 * null argument is stored as null.
 */
package com.bridato.syncdrive.android.ui.gui.activities;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.sync.listener.SyncStateListener;

import com.bridato.syncdrive.android.model.nab.utils.AccountPropertiesManager;
import com.bridato.syncdrive.android.model.util.AppInfo;
import com.bridato.syncdrive.android.ui.util.MediaUtils;
import com.minonia.android.snc.EvdaRelRequest;

/**
 * Static setters of RootActivity's injected fields, called by the members injectors of the screens
 * that extend it.
 */
public final class AboutActivityMembersInjector {

    /**
     * Private and empty, so the class is used only through its static setters.
     */
    private AboutActivityMembersInjector() {
    }

    /**
     * Any AppInfo fits here, including a PackageNameHelper, which extends AppInfo.
     */
    public static void injectPackageNameHelper(RootActivity instance, AppInfo packageNameHelper) {
        instance.mPackageNameHelper = packageNameHelper;
    }

    public static void injectUtils(RootActivity instance, MediaUtils utils) {
        instance.utils = utils;
    }

    public static void injectAccountPropertiesManager(RootActivity instance, AccountPropertiesManager accountPropertiesManager) {
        instance.accountPropertiesManager = accountPropertiesManager;
    }

    public static void injectLocalBroadcastManager(RootActivity instance, LocalBroadcastManager localBroadcastManager) {
        instance.localBroadcastManager = localBroadcastManager;
    }

    public static void injectEvdaRelRequest(RootActivity instance, EvdaRelRequest evdaRelRequest) {
        instance.evdaRelRequest = evdaRelRequest;
    }

    public static void injectPageReplacer(AboutActivity instance, SyncStateListener pageReplacer) {
        instance.pageReplacer = pageReplacer;
    }
}
