package com.bridato.syncdrive.android.ui.deeplinking;

import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.util.LoginStatusChecker;
import com.bridato.syncdrive.android.ui.nab.util.ActivityLauncher;
import com.bridato.syncdrive.android.ui.util.StringResolver;
import com.bridato.syncdrive.android.ui.util.ConnectionStatusHelper;
import com.minonia.android.features.appfeedback.AppFeedbackSender;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;

import app.analytics.IntentHandler;
import app.config4.ConfigManager;
import app.config4.FeatureManager;
import app.factory.deeplink.LogHolder;
import app.di.placeholder.Placeholder;
import app.offline.AuthStateController;
import app.printing.PrintShopLauncher;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Sets DeepLinkingActivity's package-private fields directly. Each must be set before the activity
 * uses it; nothing here checks for null.
 */
public final class DeepLinkingActivity_MembersInjector implements MembersInjector<DeepLinkingActivity> {
    public static void injectLauncher(DeepLinkingActivity instance, ActivityLauncher launcher) {
        instance.launcher = launcher;
    }

    public static void injectAppStateHolder(DeepLinkingActivity instance, ConfigManager appStateHolder) {
        instance.appStateHolder = appStateHolder;
    }

    public static void injectAppFeedback(DeepLinkingActivity instance, AppFeedbackSender appFeedback) {
        instance.appFeedback = appFeedback;
    }

    public static void injectConnectionStatus(DeepLinkingActivity instance, ConnectionStatusHelper connectionStatus) {
        instance.connectionStatus = connectionStatus;
    }

    public static void injectAccountStatus(DeepLinkingActivity instance, LoginStatusChecker accountStatus) {
        instance.accountStatus = accountStatus;
    }

    public static void injectIntentHandler(DeepLinkingActivity instance, IntentHandler intentHandler) {
        instance.intentHandler = intentHandler;
    }

    public static void injectDeepLinkAnalytics(DeepLinkingActivity instance, LogHolder deepLinkAnalytics) {
        instance.deepLinkAnalytics = deepLinkAnalytics;
    }

    public static void injectDialogFactory(DeepLinkingActivity instance, DialogFactory dialogFactory) {
        instance.dialogFactory = dialogFactory;
    }

    /**
     * This stores the Provider and not a FeatureManager, so the manager is fetched only when the
     * activity calls get().
     */
    public static void injectFeatureFlags(DeepLinkingActivity instance, Provider<FeatureManager> lazyFeatureManager) {
        instance.featureFlags = lazyFeatureManager;
    }

    public static void injectDeviceInfo(DeepLinkingActivity instance, AuthStateController deviceInfo) {
        instance.deviceInfo = deviceInfo;
    }

    public static void injectEventLogger(DeepLinkingActivity instance, Placeholder eventLogger) {
        instance.eventLogger = eventLogger;
    }

    /**
     * Where deep links go depends on this router; the activity gets no default if it is left
     * unset.
     */
    public static void injectDeepLinkHelper(DeepLinkingActivity instance, DeepLinkRouter deepLinkHelper) {
        instance.deepLinkHelper = deepLinkHelper;
    }

    public static void injectNabUtil(DeepLinkingActivity instance, NabUtil nabUtil) {
        instance.nabUtil = nabUtil;
    }

    public static void injectStringResolver(DeepLinkingActivity instance, StringResolver stringResolver) {
        instance.stringResolver = stringResolver;
    }

    public static void injectPrintsAndGiftsNavigator(DeepLinkingActivity instance, PrintShopLauncher printsAndGiftsNavigator) {
        instance.printsAndGiftsNavigator = printsAndGiftsNavigator;
    }
}
