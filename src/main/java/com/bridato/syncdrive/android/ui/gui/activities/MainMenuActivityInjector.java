/*
 * Static setters that each place one dependency into one field of MainMenuActivity,
 * StandAloneMainMenuActivity, RestoreActivity or AppConfigurationSetting. Every method is a single
 * assignment with no null check and no other call, so a null argument leaves the field null and a
 * repeated call overwrites the earlier value. Several dependency types go to more than one field,
 * sometimes on different classes and sometimes on the same one. The method must therefore be
 * chosen by the field it fills, not by the type of its argument. The setters share no state and
 * may run in any order before the targets read their fields.
 */
package com.bridato.syncdrive.android.ui.gui.activities;

import app.account3.NotificationCenter;
import analytics.backup.AnalyticsTracker;
import app.auth6.AuthSession;
import app.config.PreferenceStore;
import app.config5.SelectionController;
import app.backup.di2.HibernationManager;
import app.deeplink.DeeplinkDelegator;
import app.deeplink.MenuActionListener;
import app.factory.deeplink.LogHolder;
import app.logout.LogoutTaskFactory;
import app.permission.PermissionManager;
import app.restore4.AutoRestoreService;
import app.share.intents.PermissionGate;
import app.sync4.SyncConfigurationPreferences;
import app.toast.ToastHelper;
import app.usage.UsageTaskFactory;
import dagger.MembersInjector;
import com.bridato.syncdrive.android.model.nab.NabSyncServiceHandlerFactory;
import com.bridato.syncdrive.android.model.util.SignatureVerifier;
import com.bridato.syncdrive.android.model.util.sync.BackupController;
import com.bridato.syncdrive.android.ui.appfeedback.RatingManager;
import com.bridato.syncdrive.android.ui.deeplinking.DeepLinkRouter;
import com.bridato.syncdrive.android.ui.nab.util.ActivityLauncher;
import com.bridato.syncdrive.android.ui.nab.util.NabUiUtils;
import com.bridato.syncdrive.android.ui.util.BackupStatusListener;
import com.bridato.syncdrive.android.ui.util.BaInstalledHelper;
import com.minonia.android.features.appfeedback.AppFeedbackSender;
import com.minonia.android.features.restore.RestoreScannerManager;
import app.lazy.SettingsHolder;
import app.lazy.StateHolder;
import feature.AppFeature;
import badge.BadgeHandler;
import hux.HuxManager;

public final class MainMenuActivityInjector {
    /**
     * The single-letter names carry no link to the fields they fill, so each letter is mapped only
     * by its body; A sets MainMenuActivity.usageTaskFactory, and MainMenuActivity takes 25 of the
     * 44 setters here.
     */
    public static void A(MainMenuActivity mainMenuActivity, UsageTaskFactory usageTaskFactory) {
        mainMenuActivity.usageTaskFactory = usageTaskFactory;
    }

    /**
     * B and C both take a BackupStatusListener but write different fields: featureHelper on
     * MainMenuActivity here, and activityLifecycleHelper on StandAloneMainMenuActivity in C.
     */
    public static void B(MainMenuActivity mainMenuActivity, BackupStatusListener backupStatusListener) {
        mainMenuActivity.featureHelper = backupStatusListener;
    }

    /**
     * StandAloneMainMenuActivity receives nine fields through C, E, G, J, L, Q, g, r and x.
     */
    public static void C(StandAloneMainMenuActivity standAloneMainMenuActivity, BackupStatusListener backupStatusListener) {
        standAloneMainMenuActivity.activityLifecycleHelper = backupStatusListener;
    }

    /**
     * SyncConfigurationPreferences is split the same way: D fills MainMenuActivity.authManager,
     * and E fills StandAloneMainMenuActivity.screenStateManager.
     */
    public static void D(MainMenuActivity mainMenuActivity, SyncConfigurationPreferences syncConfigurationPreferences) {
        mainMenuActivity.authManager = syncConfigurationPreferences;
    }

    public static void E(StandAloneMainMenuActivity standAloneMainMenuActivity, SyncConfigurationPreferences syncConfigurationPreferences) {
        standAloneMainMenuActivity.screenStateManager = syncConfigurationPreferences;
    }

    /**
     * A BackupController goes to MainMenuActivity.syncSettings through F and to
     * StandAloneMainMenuActivity.syncManager through G.
     */
    public static void F(MainMenuActivity mainMenuActivity, BackupController backupController) {
        mainMenuActivity.syncSettings = backupController;
    }

    public static void G(StandAloneMainMenuActivity standAloneMainMenuActivity, BackupController backupController) {
        standAloneMainMenuActivity.syncManager = backupController;
    }

    /**
     * RestoreActivity receives nine fields from this class through H, M, N, a, d, u, v, w and z,
     * and none of these setters touches another class.
     */
    public static void H(RestoreActivity restoreActivity, ToastHelper toastHelper) {
        restoreActivity.toastMaker = toastHelper;
    }

    public static void I(MainMenuActivity mainMenuActivity, MenuActionListener menuActionListener) {
        mainMenuActivity.searchNavigator = menuActionListener;
    }

    public static void J(StandAloneMainMenuActivity standAloneMainMenuActivity, MenuActionListener menuActionListener) {
        standAloneMainMenuActivity.searchMenuHelper = menuActionListener;
    }

    /**
     * An AppFeature can land in three different MainMenuActivity fields: dialogResultHandler
     * through K, whatsNewLauncher through R and memberFlowLauncher through e. Passing the same
     * instance to all three is allowed, since each call only assigns its own field.
     */
    public static void K(MainMenuActivity mainMenuActivity, AppFeature appFeature) {
        mainMenuActivity.dialogResultHandler = appFeature;
    }

    /**
     * NabUiUtils has three setters: L for StandAloneMainMenuActivity.nabUiUtils, s for
     * AppConfigurationSetting.uiUtils and t for MainMenuActivity.nabUiUtils.
     */
    public static void L(StandAloneMainMenuActivity standAloneMainMenuActivity, NabUiUtils nabUiUtils) {
        standAloneMainMenuActivity.nabUiUtils = nabUiUtils;
    }

    public static void M(RestoreActivity restoreActivity, NotificationCenter notificationCenter) {
        restoreActivity.analyticsTracker = notificationCenter;
    }

    public static void N(RestoreActivity restoreActivity, SelectionController selectionController) {
        restoreActivity.networkPolicy = selectionController;
    }

    public static void O(MainMenuActivity mainMenuActivity, BadgeHandler badgeHandler) {
        mainMenuActivity.mediaSizeTagger = badgeHandler;
    }

    public static void P(MainMenuActivity mainMenuActivity, PermissionGate permissionGate) {
        mainMenuActivity.syncStatusProvider = permissionGate;
    }

    /**
     * Q is the only setter here that fills deepLinkIntentFactory, and it targets
     * StandAloneMainMenuActivity, not MainMenuActivity.
     */
    public static void Q(StandAloneMainMenuActivity standAloneMainMenuActivity, DeepLinkRouter deepLinkRouter) {
        standAloneMainMenuActivity.deepLinkIntentFactory = deepLinkRouter;
    }

    public static void R(MainMenuActivity mainMenuActivity, AppFeature appFeature) {
        mainMenuActivity.whatsNewLauncher = appFeature;
    }

    public static void a(RestoreActivity restoreActivity, AnalyticsTracker analyticsTracker) {
        restoreActivity.restoreController = analyticsTracker;
    }

    public static void b(MainMenuActivity mainMenuActivity, AppFeedbackSender appFeedbackSender) {
        mainMenuActivity.appFeedbackHelper = appFeedbackSender;
    }

    /**
     * c and d take the same AutoRestoreService type but fill lobInfoProvider on MainMenuActivity
     * and restoreState on RestoreActivity.
     */
    public static void c(MainMenuActivity mainMenuActivity, AutoRestoreService autoRestoreService) {
        mainMenuActivity.lobInfoProvider = autoRestoreService;
    }

    public static void d(RestoreActivity restoreActivity, AutoRestoreService autoRestoreService) {
        restoreActivity.restoreState = autoRestoreService;
    }

    public static void e(MainMenuActivity mainMenuActivity, AppFeature appFeature) {
        mainMenuActivity.memberFlowLauncher = appFeature;
    }

    /**
     * LogHolder goes to MainMenuActivity.intentHandler via f and to
     * StandAloneMainMenuActivity.intentProcessor via g.
     */
    public static void f(MainMenuActivity mainMenuActivity, LogHolder logHolder) {
        mainMenuActivity.intentHandler = logHolder;
    }

    public static void g(StandAloneMainMenuActivity standAloneMainMenuActivity, LogHolder logHolder) {
        standAloneMainMenuActivity.intentProcessor = logHolder;
    }

    public static void h(MainMenuActivity mainMenuActivity, StateHolder stateHolder) {
        mainMenuActivity.smartLinkProcessor = stateHolder;
    }

    public static void i(MainMenuActivity mainMenuActivity, HibernationManager hibernationManager) {
        mainMenuActivity.loggingHelper = hibernationManager;
    }

    public static void j(MainMenuActivity mainMenuActivity, DeeplinkDelegator deeplinkDelegator) {
        mainMenuActivity.smartLinkHandler = deeplinkDelegator;
    }

    public static void k(MainMenuActivity mainMenuActivity, HuxManager huxManager) {
        mainMenuActivity.authHelper = huxManager;
    }

    public static void l(MainMenuActivity mainMenuActivity, ActivityLauncher activityLauncher) {
        mainMenuActivity.activityLauncher = activityLauncher;
    }

    public static void m(MainMenuActivity mainMenuActivity, AuthSession authSession) {
        mainMenuActivity.tokenProvider = authSession;
    }

    public static void n(MainMenuActivity mainMenuActivity, BaInstalledHelper baInstalledHelper) {
        mainMenuActivity.installedHelper = baInstalledHelper;
    }

    public static void o(MainMenuActivity mainMenuActivity, SettingsHolder settingsHolder) {
        mainMenuActivity.waitingForWifiLauncher = settingsHolder;
    }

    public static void p(MainMenuActivity mainMenuActivity, LogoutTaskFactory logoutTaskFactory) {
        mainMenuActivity.logoutTask = logoutTaskFactory;
    }

    /**
     * q and r both set a field named syncServiceHandlerFactory, on MainMenuActivity and
     * StandAloneMainMenuActivity respectively; setting one leaves the other untouched.
     */
    public static void q(MainMenuActivity mainMenuActivity, NabSyncServiceHandlerFactory nabSyncServiceHandlerFactory) {
        mainMenuActivity.syncServiceHandlerFactory = nabSyncServiceHandlerFactory;
    }

    public static void r(StandAloneMainMenuActivity standAloneMainMenuActivity, NabSyncServiceHandlerFactory nabSyncServiceHandlerFactory) {
        standAloneMainMenuActivity.syncServiceHandlerFactory = nabSyncServiceHandlerFactory;
    }

    /**
     * s is the only setter here for AppConfigurationSetting, and it fills only uiUtils.
     */
    public static void s(AppConfigurationSetting appConfigurationSetting, NabUiUtils nabUiUtils) {
        appConfigurationSetting.uiUtils = nabUiUtils;
    }

    public static void t(MainMenuActivity mainMenuActivity, NabUiUtils nabUiUtils) {
        mainMenuActivity.nabUiUtils = nabUiUtils;
    }

    public static void u(RestoreActivity restoreActivity, SignatureVerifier signatureVerifier) {
        restoreActivity.signatureVerifier = signatureVerifier;
    }

    public static void v(RestoreActivity restoreActivity, PermissionManager permissionManager) {
        restoreActivity.permissionHelper = permissionManager;
    }

    /**
     * w and x share the PreferenceStore type: w fills RestoreActivity.appPreferences, and x fills
     * StandAloneMainMenuActivity.authPreferences.
     */
    public static void w(RestoreActivity restoreActivity, PreferenceStore preferenceStore) {
        restoreActivity.appPreferences = preferenceStore;
    }

    public static void x(StandAloneMainMenuActivity standAloneMainMenuActivity, PreferenceStore preferenceStore) {
        standAloneMainMenuActivity.authPreferences = preferenceStore;
    }

    public static void y(MainMenuActivity mainMenuActivity, RatingManager ratingManager) {
        mainMenuActivity.ratingManager = ratingManager;
    }

    public static void z(RestoreActivity restoreActivity, RestoreScannerManager restoreScannerManager) {
        restoreActivity.restoreScanner = restoreScannerManager;
    }
}
