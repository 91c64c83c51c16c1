/*
 * Static setters that each copy one dependency into a package-visible field of
 * ItemBackupScreenFragment or AppConfigurationFragment. Three of them fill
 * AppConfigurationFragment and the other ten fill ItemBackupScreenFragment. No state is kept here,
 * so order does not matter, as long as each setter runs before its fragment reads the field.
 */
package com.bridato.syncdrive.android.ui.gui.fragments;

import android.content.pm.PackageManager;

import app.analytics.AnalyticsTracker;
import app.config.PreferenceStore;
import app.factory.sync.MessageSyncController;
import app.font.FontLoader;
import dagger.MembersInjector;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.bridato.syncdrive.android.ui.nab.util.NabUiUtils;
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import com.bridato.syncdrive.android.ui.util.BackupStatusListener;
import com.bridato.syncdrive.android.ui.util.ContextMenuVisibilityHelper;
import text.TextUtils2;

import java.text.NumberFormat;

public final class FragmentFieldInjector
        {

    /**
     * The value is written as passed, so a null argument leaves the field null.
     */
    public static void injectDataHandler(ItemBackupScreenFragment instance,
            AnalyticsTracker dataHandler) {
        instance.analyticsTracker = dataHandler;
    }

    public static void injectModelUtil(ItemBackupScreenFragment instance,
            DateAndUrlConverter modelUtil) {
        instance.dateFormatter = modelUtil;
    }

    public static void injectNabHandler(AppConfigurationFragment instance,
            FontLoader nabHandler) {
        instance.fontProvider = nabHandler;
    }

    public static void injectUiUtil(ItemBackupScreenFragment instance,
            ContextMenuVisibilityHelper uiUtil) {
        instance.contextMenuVisibilityHelper = uiUtil;
    }

    public static void injectNabUiUtils(AppConfigurationFragment instance,
            NabUiUtils nabUiUtils) {
        instance.nabUiUtils = nabUiUtils;
    }

    /**
     * A PreferenceStore ends up in the fragment's preferencesHolder field.
     */
    public static void injectAlertController(ItemBackupScreenFragment instance,
            PreferenceStore alertController) {
        instance.preferencesHolder = alertController;
    }

    public static void injectAppUtil(ItemBackupScreenFragment instance,
            BackupStatusListener appUtil) {
        instance.backupStatusListener = appUtil;
    }

    public static void injectSyncSetting(ItemBackupScreenFragment instance,
            TextUtils2 syncSetting) {
        instance.textUtils = syncSetting;
    }

    public static void injectSettingsStore(ItemBackupScreenFragment instance,
            MessageSyncController settingsStore) {
        instance.messageSyncController = settingsStore;
    }

    /**
     * java.text.NumberFormat instances are not synchronized, so the injected formatter should be
     * used only from the thread that renders the fragment.
     */
    public static void injectNumberFormat(ItemBackupScreenFragment instance,
            NumberFormat numberFormat) {
        instance.numberFormat = numberFormat;
    }

    public static void injectPackageManager(ItemBackupScreenFragment instance,
            PackageManager packageManager) {
        instance.packageManager = packageManager;
    }

    /**
     * The same formatter type fills AppConfigurationFragment's textStyler here and
     * ItemBackupScreenFragment's applicationLabelFormatter in injectTabletUtil.
     */
    public static void injectCommonUiUtil(AppConfigurationFragment instance,
            ApplicationLabelFormatter commonUiUtil) {
        instance.textStyler = commonUiUtil;
    }

    public static void injectTabletUtil(ItemBackupScreenFragment instance,
            ApplicationLabelFormatter tabletUtil) {
        instance.applicationLabelFormatter = tabletUtil;
    }
}
