/*
 * Fills DeepLinkingActivity's injected fields from fifteen providers. injectMembers fetches each
 * value and assigns it directly to the activity's field, except the feature manager, whose
 * provider is stored as is. The static inject methods each set one field and can be called alone.
 * DeepLinkDialogTask reads several of these fields: dialogFactory, accountStatus, appStateHolder,
 * deviceInfo, eventLogger and launcher.
 */
package com.bridato.syncdrive.android.ui.deeplinking;

import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.util.AuthenticationStorage;
import com.bridato.syncdrive.android.ui.nab.util.ActivityLauncher;
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import com.bridato.syncdrive.android.ui.util.AppUpdateHandler;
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
 * Field names follow the activity's fields rather than the types: appStateHolderProvider supplies
 * a ConfigManager, deviceInfoProvider an AuthStateController and eventLoggerProvider a
 * Placeholder.
 */
public final class DeepLinkingActivity_MembersInjector implements MembersInjector<DeepLinkingActivity> {
    private final Provider<ActivityLauncher> launcherProvider;
    private final Provider<ConfigManager> appStateHolderProvider;
    private final Provider<AppFeedbackSender> appFeedbackProvider;
    private final Provider<AppUpdateHandler> appUpdateHandlerProvider;
    private final Provider<AuthenticationStorage> accountStatusProvider;
    private final Provider<IntentHandler> intentHandlerProvider;
    private final Provider<LogHolder> deepLinkAnalyticsProvider;
    private final Provider<DialogFactory> dialogFactoryProvider;
    private final Provider<FeatureManager> lazyFeatureManagerProvider;
    private final Provider<AuthStateController> deviceInfoProvider;
    private final Provider<Placeholder> eventLoggerProvider;
    private final Provider<DeepLinkRouter> deepLinkHelperProvider;
    private final Provider<NabUtil> nabUtilProvider;
    private final Provider<ApplicationLabelFormatter> stringResolverProvider;
    private final Provider<PrintShopLauncher> printsAndGiftsNavigatorProvider;

    /**
     * Only stores the providers; no dependency is fetched until injectMembers runs.
     */
    public DeepLinkingActivity_MembersInjector(Provider<ActivityLauncher> launcherProvider, Provider<ConfigManager> appStateHolderProvider, Provider<AppFeedbackSender> appFeedbackProvider, Provider<AppUpdateHandler> appUpdateHandlerProvider, Provider<AuthenticationStorage> accountStatusProvider, Provider<IntentHandler> intentHandlerProvider, Provider<LogHolder> deepLinkAnalyticsProvider, Provider<DialogFactory> dialogFactoryProvider, Provider<FeatureManager> lazyFeatureManagerProvider, Provider<AuthStateController> deviceInfoProvider, Provider<Placeholder> eventLoggerProvider, Provider<DeepLinkRouter> deepLinkHelperProvider, Provider<NabUtil> nabUtilProvider, Provider<ApplicationLabelFormatter> stringResolverProvider, Provider<PrintShopLauncher> printsAndGiftsNavigatorProvider) {
        this.launcherProvider = launcherProvider;
        this.appStateHolderProvider = appStateHolderProvider;
        this.appFeedbackProvider = appFeedbackProvider;
        this.appUpdateHandlerProvider = appUpdateHandlerProvider;
        this.accountStatusProvider = accountStatusProvider;
        this.intentHandlerProvider = intentHandlerProvider;
        this.deepLinkAnalyticsProvider = deepLinkAnalyticsProvider;
        this.dialogFactoryProvider = dialogFactoryProvider;
        this.lazyFeatureManagerProvider = lazyFeatureManagerProvider;
        this.deviceInfoProvider = deviceInfoProvider;
        this.eventLoggerProvider = eventLoggerProvider;
        this.deepLinkHelperProvider = deepLinkHelperProvider;
        this.nabUtilProvider = nabUtilProvider;
        this.stringResolverProvider = stringResolverProvider;
        this.printsAndGiftsNavigatorProvider = printsAndGiftsNavigatorProvider;
    }

    /**
     * Each call fetches new values from fourteen providers in the order below and overwrites
     * whatever the fields already held.
     */
    @Override
    public void injectMembers(DeepLinkingActivity instance) {
        injectLauncher(instance, launcherProvider.get());
        injectAppStateHolder(instance, appStateHolderProvider.get());
        injectAppFeedback(instance, appFeedbackProvider.get());
        injectAppUpdateHandler(instance, appUpdateHandlerProvider.get());
        injectAccountStatus(instance, accountStatusProvider.get());
        injectIntentHandler(instance, intentHandlerProvider.get());
        injectDeepLinkAnalytics(instance, deepLinkAnalyticsProvider.get());
        injectDialogFactory(instance, dialogFactoryProvider.get());
        // The provider itself is passed, so no FeatureManager is created here; one is obtained
        // only when the activity calls get() on featureFlags.
        injectFeatureFlags(instance, lazyFeatureManagerProvider);
        injectDeviceInfo(instance, deviceInfoProvider.get());
        injectEventLogger(instance, eventLoggerProvider.get());
        injectDeepLinkHelper(instance, deepLinkHelperProvider.get());
        injectNabUtil(instance, nabUtilProvider.get());
        injectStringResolver(instance, stringResolverProvider.get());
        injectPrintsAndGiftsNavigator(instance, printsAndGiftsNavigatorProvider.get());
    }

    public static void injectLauncher(DeepLinkingActivity instance, ActivityLauncher launcher) {
        // DeepLinkDialogTask uses launcher.launchApp when the user is logged in or the account
        // flag is set.
        instance.launcher = launcher;
    }

    public static void injectAppStateHolder(DeepLinkingActivity instance, ConfigManager appStateHolder) {
        // The ConfigManager stored here supplies the isDvGovtAccountActive flag that
        // DeepLinkDialogTask checks.
        instance.appStateHolder = appStateHolder;
    }

    public static void injectAppFeedback(DeepLinkingActivity instance, AppFeedbackSender appFeedback) {
        instance.appFeedback = appFeedback;
    }

    public static void injectAppUpdateHandler(DeepLinkingActivity instance, AppUpdateHandler appUpdateHandler) {
        instance.appUpdateHandler = appUpdateHandler;
    }

    public static void injectAccountStatus(DeepLinkingActivity instance, AuthenticationStorage accountStatus) {
        // accountStatus.getLoginStatus chooses which branch DeepLinkDialogTask's button takes.
        instance.accountStatus = accountStatus;
    }

    public static void injectIntentHandler(DeepLinkingActivity instance, IntentHandler intentHandler) {
        instance.intentHandler = intentHandler;
    }

    public static void injectDeepLinkAnalytics(DeepLinkingActivity instance, LogHolder deepLinkAnalytics) {
        instance.deepLinkAnalytics = deepLinkAnalytics;
    }

    public static void injectDialogFactory(DeepLinkingActivity instance, DialogFactory dialogFactory) {
        // dialogFactory builds the dialog that DeepLinkDialogTask shows.
        instance.dialogFactory = dialogFactory;
    }

    public static void injectFeatureFlags(DeepLinkingActivity instance, Provider<FeatureManager> lazyFeatureManager) {
        instance.featureFlags = lazyFeatureManager;
    }

    public static void injectDeviceInfo(DeepLinkingActivity instance, AuthStateController deviceInfo) {
        // deviceInfo holds an AuthStateController; DeepLinkDialogTask reads the last action from
        // it and launches the rebuilt intent through it.
        instance.deviceInfo = deviceInfo;
    }

    public static void injectEventLogger(DeepLinkingActivity instance, Placeholder eventLogger) {
        // eventLogger must be set before DeepLinkDialogTask's button is pressed, or its non-null
        // check throws.
        instance.eventLogger = eventLogger;
    }

    public static void injectDeepLinkHelper(DeepLinkingActivity instance, DeepLinkRouter deepLinkHelper) {
        instance.deepLinkHelper = deepLinkHelper;
    }

    public static void injectNabUtil(DeepLinkingActivity instance, NabUtil nabUtil) {
        instance.nabUtil = nabUtil;
    }

    public static void injectStringResolver(DeepLinkingActivity instance, ApplicationLabelFormatter stringResolver) {
        instance.stringResolver = stringResolver;
    }

    public static void injectPrintsAndGiftsNavigator(DeepLinkingActivity instance, PrintShopLauncher printsAndGiftsNavigator) {
        instance.printsAndGiftsNavigator = printsAndGiftsNavigator;
    }
}
