/*
 * Static setters that each write one dependency into a field of
 * RestoreSetDefaultSmsAppQuestionActivity, DisplayMessageActivity, MusicViewPager or
 * AuthErrorDialogActivity. injectPreferences and injectStringResolver are overloaded, so the
 * compile-time type of the first argument picks the target class. Every method is a plain
 * assignment without checks, so null is stored as is and repeat calls overwrite.
 */
package com.bridato.syncdrive.android.ui.gui.activities;

import android.app.NotificationManager;
import android.content.pm.PackageManager;

import app.config.PreferenceStore;
import app.sync4.DefaultSmsAppUtils;
import app.toast.ToastHelper;
import dagger.MembersInjector;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import app.permission.PermissionManager;
import text.TextUtils2;

public final class MiscFieldInjector {
    /**
     * RestoreSetDefaultSmsAppQuestionActivity takes four fields from here: smsAppIntentFactory,
     * packageManager, stringResolver and toastMaker.
     */
    public static void injectSmsAppIntentFactory(RestoreSetDefaultSmsAppQuestionActivity restoreSetDefaultSmsAppQuestionActivity, DefaultSmsAppUtils defaultSmsAppUtils) {
        restoreSetDefaultSmsAppQuestionActivity.smsAppIntentFactory = defaultSmsAppUtils;
    }

    /**
     * A DateAndUrlConverter is stored as dateAndUrlConverter.
     */
    public static void injectDateAndUrlConverter(DisplayMessageActivity displayMessageActivity, DateAndUrlConverter dateAndUrlConverter) {
        displayMessageActivity.dateAndUrlConverter = dateAndUrlConverter;
    }

    /**
     * The NotificationManager and PackageManager are stored exactly as passed; obtaining them from
     * a Context is left to the caller.
     */
    public static void injectNotificationManager(DisplayMessageActivity displayMessageActivity, NotificationManager notificationManager) {
        displayMessageActivity.notificationManager = notificationManager;
    }

    /**
     * A PreferenceStore is stored as preferences here and as preferences on
     * MusicViewPager in injectPreferences(MusicViewPager, PreferenceStore).
     */
    public static void injectPreferences(DisplayMessageActivity displayMessageActivity, PreferenceStore preferenceStore) {
        displayMessageActivity.preferences = preferenceStore;
    }

    public static void injectPreferences(MusicViewPager musicViewPager, PreferenceStore preferenceStore) {
        musicViewPager.preferences = preferenceStore;
    }

    public static void injectPackageManager(RestoreSetDefaultSmsAppQuestionActivity restoreSetDefaultSmsAppQuestionActivity, PackageManager packageManager) {
        restoreSetDefaultSmsAppQuestionActivity.packageManager = packageManager;
    }

    /**
     * A PermissionManager is stored as permissionManager.
     */
    public static void injectPermissionManager(DisplayMessageActivity displayMessageActivity, PermissionManager permissionManager) {
        displayMessageActivity.permissionManager = permissionManager;
    }

    /**
     * The same ApplicationLabelFormatter type fills stringResolver on AuthErrorDialogActivity
     * here, and on RestoreSetDefaultSmsAppQuestionActivity in the next overload.
     */
    public static void injectStringResolver(AuthErrorDialogActivity authErrorDialogActivity, ApplicationLabelFormatter applicationLabelFormatter) {
        authErrorDialogActivity.stringResolver = applicationLabelFormatter;
    }

    public static void injectStringResolver(RestoreSetDefaultSmsAppQuestionActivity restoreSetDefaultSmsAppQuestionActivity, ApplicationLabelFormatter applicationLabelFormatter) {
        restoreSetDefaultSmsAppQuestionActivity.stringResolver = applicationLabelFormatter;
    }

    /**
     * MusicViewPager gets settings here and preferences from the other injectPreferences overload.
     */
    public static void injectSettings(MusicViewPager musicViewPager, TextUtils2 textUtils2) {
        musicViewPager.settings = textUtils2;
    }

    public static void injectToastMaker(RestoreSetDefaultSmsAppQuestionActivity restoreSetDefaultSmsAppQuestionActivity, ToastHelper toastHelper) {
        restoreSetDefaultSmsAppQuestionActivity.toastMaker = toastHelper;
    }
}
