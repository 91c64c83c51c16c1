/*
 * Static setters that each assign one dependency into a package-visible field of a fragment,
 * taking the target instance and the value to store. Two of them fill AppVersionFragment, its
 * diagnostic logger and its toast helper, and the rest fill RestoreActionFragment. The class holds
 * no state of its own, so calls can come in any order, but every call must happen before the
 * fragment reads the field it sets.
 */
package com.bridato.syncdrive.android.ui.gui.fragments;

import android.content.pm.PackageManager;

import app.config.PreferenceStore;
import app.config5.SelectionController;
import app.di.placeholder.Marker;
import app.permission.PermissionManager;
import app.rcs.RcsSettings;
import app.sync4.DefaultSmsAppUtils;
import app.toast.ToastHelper;
import app.transfer.DownloadQueue;
import app.warning.LargeFileWarningIntentFactory;
import analytics.backup.AnalyticsTracker;
import dagger.MembersInjector;
import com.bridato.syncdrive.android.model.transport.DownloadDescriptionItemHolder;
import com.bridato.syncdrive.android.model.util.DataStorage;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.minonia.android.applogs.AppLogsManager;
import com.minonia.android.features.appfeedback.AppFeedbackSender;
import com.minonia.mobilecomponents.android.restore.RestoreTaskFactory;

public final class AppVersionFragmentInjector
        {

    /**
     * The value is stored as given, with no null check, so a null argument leaves the field null.
     */
    public static void injectEventBus(RestoreActionFragment instance,
            AnalyticsTracker eventBus) {
        instance.analyticsTracker = eventBus;
    }

    public static void injectFeedbackManager(RestoreActionFragment instance,
            AppFeedbackSender feedbackManager) {
        instance.appFeedbackManager = feedbackManager;
    }

    /**
     * AppVersionFragment.onCreateView dereferences this field right away, so this must run before
     * the view is created, or view creation throws a NullPointerException.
     */
    public static void injectAppLogger(AppVersionFragment instance,
            AppLogsManager appLogger) {
        instance.diagnosticLogger = appLogger;
    }

    public static void injectTransferUtil(RestoreActionFragment instance,
            DataStorage transferUtil) {
        instance.storageLocator = transferUtil;
    }

    public static void injectFileSystemInfo(RestoreActionFragment instance,
            Marker fileSystemInfo) {
        instance.fileSystemInfo = fileSystemInfo;
    }

    public static void injectModelHelper(RestoreActionFragment instance,
            DateAndUrlConverter modelHelper) {
        instance.sizeFormatter = modelHelper;
    }

    public static void injectRestoreUtil(RestoreActionFragment instance,
            DefaultSmsAppUtils restoreUtil) {
        instance.defaultSmsChecker = restoreUtil;
    }

    public static void injectTransport(RestoreActionFragment instance,
            DownloadDescriptionItemHolder transport) {
        instance.transportManager = transport;
    }

    public static void injectRouter(RestoreActionFragment instance,
            DownloadQueue router) {
        instance.downloadTracker = router;
    }

    public static void injectPackageInfo(RestoreActionFragment instance,
            PackageManager packageInfo) {
        instance.packageManager = packageInfo;
    }

    public static void injectDeviceInfo(RestoreActionFragment instance,
            PermissionManager deviceInfo) {
        instance.permissionManager = deviceInfo;
    }

    public static void injectPrefs(RestoreActionFragment instance,
            PreferenceStore prefs) {
        instance.preferenceStore = prefs;
    }

    public static void injectRestoreManager(RestoreActionFragment instance,
            RestoreTaskFactory restoreManager) {
        instance.restoreTaskLauncher = restoreManager;
    }

    /**
     * The toast helper is used only inside the logo's click listener, so it must be set before the
     * first tap, not necessarily before view creation.
     */
    public static void injectToastFactory(AppVersionFragment instance,
            ToastHelper toastFactory) {
        instance.toastFactory = toastFactory;
    }

    public static void injectWifiController(RestoreActionFragment instance,
            LargeFileWarningIntentFactory wifiController) {
        instance.intentFactory = wifiController;
    }

    public static void injectNetworkUtil(RestoreActionFragment instance,
            RcsSettings networkUtil) {
        instance.deviceCapabilities = networkUtil;
    }

    public static void injectLocaleUtil(RestoreActionFragment instance,
            SelectionController localeUtil) {
        instance.networkChecker = localeUtil;
    }
}
