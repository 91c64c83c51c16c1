/*
 * Fills the dependency fields of a SettingsDataClassesActivity from fifty-one javax.inject
 * Provider objects, following Dagger's MembersInjector contract. The constructor, reached through
 * create, captures the providers once without calling them. Each later injectMembers call walks
 * them in a fixed order and asks most of them for an instance with get(). It writes each instance
 * into the activity either directly or through static helpers of AboutActivityMembersInjector and
 * ActivityFieldInjector2. Four providers are passed on without injectMembers calling get() on
 * them: two go straight into activity fields and two go to helpers. The injector keeps no state
 * besides its final provider fields, so one instance can inject any number of activities, and each
 * call resolves the providers afresh.
 */
package com.bridato.syncdrive.android.ui.nab;

import android.os.Bundle;

import app.analytics.ActivityLifecycle;
import app.analytics.AnalyticsTracker;
import app.analytics.IntentHandler;
import app.backup.analytics.FeatureFlagBackUpAnalytics;
import app.backup3.HowToBackUpSettingHelper;
import app.util.singleton.BooleanToggle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.config4.ConfigManager;
import app.config4.FeatureManager;
import app.description.GroupDescriptionItemManager;
import app.navigation.BaseHolder;
import app.font.FontSpan;
import intents.IntentFactory;
import app.stories.image.LoggingHelper;
import app.logout.NabSettingsHolder;
import app.analytics4.NavMenuTracker;
import app.config5.SelectionController;
import app.account3.NotificationCenter;
import app.offline.AuthStateController;
import app.offline.OfflineModeManager;
import app.permission.PermissionManager;
import app.lazy.SettingsHolder;
import app.usage.StorageMeterFeature;
import app.sync.listener.SyncStateListener;
import app.warning.LargeFileWarningIntentFactory;

import com.bridato.syncdrive.android.model.nab.utils.AccountPropertiesManager;
import com.bridato.syncdrive.android.model.nab.utils.JsonStore;
import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.util.AppInfo;
import com.bridato.syncdrive.android.model.util.AuthenticationStorage;
import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.bridato.syncdrive.android.model.util.SignatureVerifier;
import com.bridato.syncdrive.android.ui.cast.CastPresenter;
import com.bridato.syncdrive.android.ui.gui.activities.AboutActivityMembersInjector;
import com.bridato.syncdrive.android.ui.gui.activities.ActivityFieldInjector2;
import com.bridato.syncdrive.android.ui.gui.activities.BaseActivityUtils;
import com.bridato.syncdrive.android.ui.gui.activities.ConnectivityWarningState;
import com.bridato.syncdrive.android.ui.gui.dialogs.NetworkSwitchingDialogs;
import com.bridato.syncdrive.android.ui.gui.fragments.AppModeChangeNotifier;
import com.bridato.syncdrive.android.ui.nab.model.DataClassUtils;
import com.bridato.syncdrive.android.ui.nab.model.DataClassesDataImplFactory;
import com.bridato.syncdrive.android.ui.nab.util.ActivityLauncher;
import com.bridato.syncdrive.android.ui.nab.util.ErrorDisplayerFactory;
import com.bridato.syncdrive.android.ui.nab.util.NabUiUtils;
import com.bridato.syncdrive.android.ui.util.ActivityStateHandler;
import com.bridato.syncdrive.android.ui.util.MediaUtils;
import com.minonia.android.features.obtazo.ui.ObtaZoCopyReceiver;
import com.minonia.android.snc.EvdaRelRequest;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsDataClassesActivity_MembersInjector implements MembersInjector<SettingsDataClassesActivity> {
    /**
     * Field declaration order has no effect on behaviour. Injection order comes only from the
     * statement order in injectMembers, which follows the constructor parameter order instead of
     * this list.
     */
    private final Provider<AccountPropertiesManager> accountPropertiesManagerProvider;
    private final Provider<AnalyticsTracker> analyticsProvider;
    private final Provider<NavMenuTracker> analyticsNavigationMenuProvider;
    /**
     * Has the same AnalyticsTracker type as analyticsProvider. The two are told apart only by
     * constructor position, sixth versus forty-sixth parameter. This one is consumed near the end
     * of injectMembers through ActivityFieldInjector2.injectAnalyticsService.
     */
    private final Provider<AnalyticsTracker> analyticsServiceProvider;
    private final Provider<ActivityLifecycle> analyticsSessionManagerProvider;
    private final Provider<AuthStateController> intentActivityManagerProvider;
    private final Provider<LargeFileWarningIntentFactory> mWarningFactoryProvider;
    private final Provider<AuthenticationStorage> mAuthenticationStorageProvider;
    private final Provider<BaseActivityUtils> mBaseActivityUtilsProvider;
    private final Provider<SettingsHolder> mBundleFactoryProvider;
    /**
     * Kept as a Provider and passed as is to ActivityFieldInjector2.injectBundle, so injectMembers
     * itself never calls get() on it.
     */
    private final Provider<Bundle> mBundleProvider;
    private final Provider<CastPresenter> castInteractionManagerProvider;
    private final Provider<IntentHandler> campaignServiceProvider;
    private final Provider<NotificationCenter> notificationManagerProvider;
    private final Provider<BooleanToggle> betaLabFeatureConfigurationProvider;
    private final Provider<StorageMeterFeature> storageInfoUpdateControllerProvider;
    private final Provider<SelectionController> reachabilityProvider;
    private final Provider<DialogFactory> dialogFactoryProvider;
    /**
     * Second AppInfo provider next to mPackageNameHelperProvider. This one feeds
     * ActivityFieldInjector2.injectPackageNameHelper, while the other feeds
     * AboutActivityMembersInjector.injectPackageNameHelper.
     */
    private final Provider<AppInfo> packageNameHelperProvider;
    /**
     * Handed to ActivityFieldInjector2.injectPackageSignatureHelper as a Provider rather than an
     * instance. When a SignatureVerifier is actually obtained is left to that helper and the
     * activity.
     */
    private final Provider<SignatureVerifier> packageSignatureHelperProvider;
    private final Provider<DataClassUtils> dataClassUtilsProvider;
    private final Provider<JsonStore> jsonStoreProvider;
    private final Provider<FeatureFlagBackUpAnalytics> howToBackUpSettingProfileProvider;
    private final Provider<HowToBackUpSettingHelper> howToBackUpSettingHelperProvider;
    private final Provider<ConfigManager> mApiConfigManagerProvider;
    /**
     * Assigned unchanged to the activity's field of the same name, so the activity decides when,
     * and how often, to obtain an ActivityStateHandler.
     */
    private final Provider<ActivityStateHandler> mActivityStateHandlerProvider;
    private final Provider<ConnectivityWarningState> mActivityRuntimeStateProvider;
    private final Provider<ActivityLauncher> mActivityLauncherProvider;
    private final Provider<AppInfo> mPackageNameHelperProvider;
    private final Provider<FontSpan> mCustomTypefaceSpanProvider;
    private final Provider<GroupDescriptionItemManager> mGroupDescriptionItemManagerProvider;
    private final Provider<PermissionManager> mPermissionManagerProvider;
    private final Provider<NabUtil> mNabUtilProvider;
    private final Provider<NetworkSwitchingDialogs> mNetworkSwitchingDialogsProvider;
    private final Provider<OfflineModeManager> mOfflineModeManagerProvider;
    private final Provider<BaseHolder> navigationDrawerFragmentFactoryProvider;
    private final Provider<AppModeChangeNotifier> onAppModeChangedObservableProvider;
    private final Provider<ErrorDisplayerFactory> errorDisplayerFactoryProvider;
    private final Provider<ObtaZoCopyReceiver> obtaZoCopyResultHandlerProvider;
    private final Provider<PreferenceManager2> preferenceManagerProvider;
    private final Provider<LocalBroadcastManager> localBroadcastManagerProvider;
    private final Provider<Logger> logProvider;
    private final Provider<LoggingHelper> loggingHelperProvider;
    private final Provider<NabSettingsHolder> logoutUtilProvider;
    private final Provider<MediaUtils> utilsProvider;
    private final Provider<IntentFactory> mIntentFactoryProvider;
    private final Provider<NabUiUtils> nabUiUtilsProvider;
    private final Provider<SyncStateListener> tosMangerProvider;
    /**
     * One of the providers injected without a get() call. The activity receives this Provider
     * object itself in its featureManagerProvider field, not a FeatureManager.
     */
    private final Provider<FeatureManager> featureManagerProvider;
    private final Provider<EvdaRelRequest> evdaRelRequestProvider;
    private final Provider<DataClassesDataImplFactory> dataclassesDataImplFactoryProvider;
    
    /**
     * Stores each provider without calling it, so no dependency is created at construction time. A
     * null argument is accepted silently. For providers resolved with get(), it only surfaces in
     * injectMembers as a NullPointerException at that provider's step. Parameter order matches the
     * order of the statements in injectMembers rather than the field declaration order.
     */
    public SettingsDataClassesActivity_MembersInjector(final Provider<ConfigManager> mApiConfigManagerProvider, final Provider<FeatureManager> featureManagerProvider, final Provider<NotificationCenter> notificationManagerProvider, final Provider<ConnectivityWarningState> mActivityRuntimeStateProvider, final Provider<AppInfo> mPackageNameHelperProvider, final Provider<AnalyticsTracker> analyticsProvider, final Provider<IntentHandler> campaignServiceProvider, final Provider<ActivityLifecycle> analyticsSessionManagerProvider, final Provider<PermissionManager> mPermissionManagerProvider, final Provider<ActivityLauncher> mActivityLauncherProvider, final Provider<MediaUtils> utilsProvider, final Provider<NabUtil> mNabUtilProvider, final Provider<NabUiUtils> nabUiUtilsProvider, final Provider<IntentFactory> mIntentFactoryProvider, final Provider<Logger> logProvider, final Provider<PreferenceManager2> preferenceManagerProvider, final Provider<ErrorDisplayerFactory> errorDisplayerFactoryProvider, final Provider<AccountPropertiesManager> accountPropertiesManagerProvider, final Provider<LocalBroadcastManager> localBroadcastManagerProvider, final Provider<EvdaRelRequest> evdaRelRequestProvider, final Provider<AppInfo> packageNameHelperProvider, final Provider<GroupDescriptionItemManager> mGroupDescriptionItemManagerProvider, final Provider<OfflineModeManager> mOfflineModeManagerProvider, final Provider<SelectionController> reachabilityProvider, final Provider<ActivityStateHandler> mActivityStateHandlerProvider, final Provider<NetworkSwitchingDialogs> mNetworkSwitchingDialogsProvider, final Provider<BaseActivityUtils> mBaseActivityUtilsProvider, final Provider<LargeFileWarningIntentFactory> mWarningFactoryProvider, final Provider<AuthenticationStorage> mAuthenticationStorageProvider, final Provider<FontSpan> mCustomTypefaceSpanProvider, final Provider<Bundle> mBundleProvider, final Provider<DialogFactory> dialogFactoryProvider, final Provider<SettingsHolder> mBundleFactoryProvider, final Provider<SyncStateListener> tosMangerProvider, final Provider<CastPresenter> castInteractionManagerProvider, final Provider<SignatureVerifier> packageSignatureHelperProvider, final Provider<NabSettingsHolder> logoutUtilProvider, final Provider<JsonStore> jsonStoreProvider, final Provider<AuthStateController> intentActivityManagerProvider, final Provider<DataClassUtils> dataClassUtilsProvider, final Provider<NavMenuTracker> analyticsNavigationMenuProvider, final Provider<StorageMeterFeature> storageInfoUpdateControllerProvider, final Provider<BaseHolder> navigationDrawerFragmentFactoryProvider, final Provider<LoggingHelper> loggingHelperProvider, final Provider<BooleanToggle> betaLabFeatureConfigurationProvider, final Provider<AnalyticsTracker> analyticsServiceProvider, final Provider<AppModeChangeNotifier> onAppModeChangedObservableProvider, final Provider<ObtaZoCopyReceiver> obtaZoCopyResultHandlerProvider, final Provider<FeatureFlagBackUpAnalytics> howToBackUpSettingProfileProvider, final Provider<HowToBackUpSettingHelper> howToBackUpSettingHelperProvider, final Provider<DataClassesDataImplFactory> dataclassesDataImplFactoryProvider) {
        this.mApiConfigManagerProvider = mApiConfigManagerProvider;
        this.featureManagerProvider = featureManagerProvider;
        this.notificationManagerProvider = notificationManagerProvider;
        this.mActivityRuntimeStateProvider = mActivityRuntimeStateProvider;
        this.mPackageNameHelperProvider = mPackageNameHelperProvider;
        this.analyticsProvider = analyticsProvider;
        this.campaignServiceProvider = campaignServiceProvider;
        this.analyticsSessionManagerProvider = analyticsSessionManagerProvider;
        this.mPermissionManagerProvider = mPermissionManagerProvider;
        this.mActivityLauncherProvider = mActivityLauncherProvider;
        this.utilsProvider = utilsProvider;
        this.mNabUtilProvider = mNabUtilProvider;
        this.nabUiUtilsProvider = nabUiUtilsProvider;
        this.mIntentFactoryProvider = mIntentFactoryProvider;
        this.logProvider = logProvider;
        this.preferenceManagerProvider = preferenceManagerProvider;
        this.errorDisplayerFactoryProvider = errorDisplayerFactoryProvider;
        this.accountPropertiesManagerProvider = accountPropertiesManagerProvider;
        this.localBroadcastManagerProvider = localBroadcastManagerProvider;
        this.evdaRelRequestProvider = evdaRelRequestProvider;
        this.packageNameHelperProvider = packageNameHelperProvider;
        this.mGroupDescriptionItemManagerProvider = mGroupDescriptionItemManagerProvider;
        this.mOfflineModeManagerProvider = mOfflineModeManagerProvider;
        this.reachabilityProvider = reachabilityProvider;
        this.mActivityStateHandlerProvider = mActivityStateHandlerProvider;
        this.mNetworkSwitchingDialogsProvider = mNetworkSwitchingDialogsProvider;
        this.mBaseActivityUtilsProvider = mBaseActivityUtilsProvider;
        this.mWarningFactoryProvider = mWarningFactoryProvider;
        this.mAuthenticationStorageProvider = mAuthenticationStorageProvider;
        this.mCustomTypefaceSpanProvider = mCustomTypefaceSpanProvider;
        this.mBundleProvider = mBundleProvider;
        this.dialogFactoryProvider = dialogFactoryProvider;
        this.mBundleFactoryProvider = mBundleFactoryProvider;
        this.tosMangerProvider = tosMangerProvider;
        this.castInteractionManagerProvider = castInteractionManagerProvider;
        this.packageSignatureHelperProvider = packageSignatureHelperProvider;
        this.logoutUtilProvider = logoutUtilProvider;
        this.jsonStoreProvider = jsonStoreProvider;
        this.intentActivityManagerProvider = intentActivityManagerProvider;
        this.dataClassUtilsProvider = dataClassUtilsProvider;
        this.analyticsNavigationMenuProvider = analyticsNavigationMenuProvider;
        this.storageInfoUpdateControllerProvider = storageInfoUpdateControllerProvider;
        this.navigationDrawerFragmentFactoryProvider = navigationDrawerFragmentFactoryProvider;
        this.loggingHelperProvider = loggingHelperProvider;
        this.betaLabFeatureConfigurationProvider = betaLabFeatureConfigurationProvider;
        this.analyticsServiceProvider = analyticsServiceProvider;
        this.onAppModeChangedObservableProvider = onAppModeChangedObservableProvider;
        this.obtaZoCopyResultHandlerProvider = obtaZoCopyResultHandlerProvider;
        this.howToBackUpSettingProfileProvider = howToBackUpSettingProfileProvider;
        this.howToBackUpSettingHelperProvider = howToBackUpSettingHelperProvider;
        this.dataclassesDataImplFactoryProvider = dataclassesDataImplFactoryProvider;
    }
    
    /**
     * Static entry point that forwards provider through provider51 to the constructor by position.
     * provider5 and provider21 are both Provider<AppInfo>, and provider6 and provider46 are both
     * Provider<AnalyticsTracker>. Swapping either pair still compiles but routes each object to
     * the other field. For example, passing the analytics-service provider as provider6 would put
     * that tracker into the activity's analytics field.
     */
    public static MembersInjector<SettingsDataClassesActivity> create(final Provider<ConfigManager> provider, final Provider<FeatureManager> provider2, final Provider<NotificationCenter> provider3, final Provider<ConnectivityWarningState> provider4, final Provider<AppInfo> provider5, final Provider<AnalyticsTracker> provider6, final Provider<IntentHandler> provider7, final Provider<ActivityLifecycle> provider8, final Provider<PermissionManager> provider9, final Provider<ActivityLauncher> provider10, final Provider<MediaUtils> provider11, final Provider<NabUtil> provider12, final Provider<NabUiUtils> provider13, final Provider<IntentFactory> provider14, final Provider<Logger> provider15, final Provider<PreferenceManager2> provider16, final Provider<ErrorDisplayerFactory> provider17, final Provider<AccountPropertiesManager> provider18, final Provider<LocalBroadcastManager> provider19, final Provider<EvdaRelRequest> provider20, final Provider<AppInfo> provider21, final Provider<GroupDescriptionItemManager> provider22, final Provider<OfflineModeManager> provider23, final Provider<SelectionController> provider24, final Provider<ActivityStateHandler> provider25, final Provider<NetworkSwitchingDialogs> provider26, final Provider<BaseActivityUtils> provider27, final Provider<LargeFileWarningIntentFactory> provider28, final Provider<AuthenticationStorage> provider29, final Provider<FontSpan> provider30, final Provider<Bundle> provider31, final Provider<DialogFactory> provider32, final Provider<SettingsHolder> provider33, final Provider<SyncStateListener> provider34, final Provider<CastPresenter> provider35, final Provider<SignatureVerifier> provider36, final Provider<NabSettingsHolder> provider37, final Provider<JsonStore> provider38, final Provider<AuthStateController> provider39, final Provider<DataClassUtils> provider40, final Provider<NavMenuTracker> provider41, final Provider<StorageMeterFeature> provider42, final Provider<BaseHolder> provider43, final Provider<LoggingHelper> provider44, final Provider<BooleanToggle> provider45, final Provider<AnalyticsTracker> provider46, final Provider<AppModeChangeNotifier> provider47, final Provider<ObtaZoCopyReceiver> provider48, final Provider<FeatureFlagBackUpAnalytics> provider49, final Provider<HowToBackUpSettingHelper> provider50, final Provider<DataClassesDataImplFactory> provider51) {
        // Builds a new injector on every call; nothing is cached between calls.
        return new SettingsDataClassesActivity_MembersInjector(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9, provider10, provider11, provider12, provider13, provider14, provider15, provider16, provider17, provider18, provider19, provider20, provider21, provider22, provider23, provider24, provider25, provider26, provider27, provider28, provider29, provider30, provider31, provider32, provider33, provider34, provider35, provider36, provider37, provider38, provider39, provider40, provider41, provider42, provider43, provider44, provider45, provider46, provider47, provider48, provider49, provider50, provider51);
    }
    
    /**
     * Public static setter for the activity's DataClassesDataImplFactory field, callable without
     * an injector instance. injectMembers uses it as its final step. It writes whatever value it
     * is given, null included.
     */
    public static void injectDataclassesDataImplFactory(final SettingsDataClassesActivity settingsDataClassesActivity, final DataClassesDataImplFactory dataclassesDataImplFactory) {
        settingsDataClassesActivity.dataclassesDataImplFactory = dataclassesDataImplFactory;
    }
    
    /**
     * Resolves and writes every dependency in one pass, in the constructor's parameter order. Each
     * call invokes get() again on the providers it resolves. Whether the activity receives a new
     * or a shared object therefore depends on each binding's scope, not on this class. If a get()
     * or helper call throws, the method stops there. Fields written by earlier statements stay
     * set, and later ones keep their previous values.
     */
    public void injectMembers(final SettingsDataClassesActivity settingsDataClassesActivity) {
        // With a null activity this first assignment throws NullPointerException. That happens
        // only after mApiConfigManagerProvider.get() has already run, because Java evaluates the
        // right-hand side before checking the target reference of a field assignment.
        settingsDataClassesActivity.mApiConfigManager = this.mApiConfigManagerProvider.get();
        // The provider itself is stored, not its value. Any FeatureManager is created only when
        // the activity calls get(), and whether repeated calls return the same object depends on
        // the binding's scope.
        settingsDataClassesActivity.featureManagerProvider = this.featureManagerProvider;
        settingsDataClassesActivity.notificationManager = this.notificationManagerProvider.get();
        settingsDataClassesActivity.mActivityRuntimeState = this.mActivityRuntimeStateProvider.get();
        // Some fields are filled through static helpers of AboutActivityMembersInjector rather
        // than by direct assignment. This helper receives the already resolved AppInfo from the
        // fifth constructor argument.
        AboutActivityMembersInjector.injectPackageNameHelper(settingsDataClassesActivity, this.mPackageNameHelperProvider.get());
        settingsDataClassesActivity.analytics = this.analyticsProvider.get();
        settingsDataClassesActivity.campaignService = this.campaignServiceProvider.get();
        settingsDataClassesActivity.analyticsSessionManager = this.analyticsSessionManagerProvider.get();
        settingsDataClassesActivity.mPermissionManager = this.mPermissionManagerProvider.get();
        settingsDataClassesActivity.mActivityLauncher = this.mActivityLauncherProvider.get();
        AboutActivityMembersInjector.injectUtils(settingsDataClassesActivity, this.utilsProvider.get());
        settingsDataClassesActivity.mNabUtil = this.mNabUtilProvider.get();
        settingsDataClassesActivity.nabUiUtils = this.nabUiUtilsProvider.get();
        settingsDataClassesActivity.mIntentFactory = this.mIntentFactoryProvider.get();
        settingsDataClassesActivity.log = this.logProvider.get();
        settingsDataClassesActivity.preferenceManager = this.preferenceManagerProvider.get();
        settingsDataClassesActivity.errorDisplayerFactory = this.errorDisplayerFactoryProvider.get();
        // These helper calls, like the utilities one above, resolve their provider first and pass
        // only the resulting instance.
        AboutActivityMembersInjector.injectAccountPropertiesManager(settingsDataClassesActivity, this.accountPropertiesManagerProvider.get());
        AboutActivityMembersInjector.injectLocalBroadcastManager(settingsDataClassesActivity, this.localBroadcastManagerProvider.get());
        AboutActivityMembersInjector.injectEvdaRelRequest(settingsDataClassesActivity, this.evdaRelRequestProvider.get());
        // Uses the second AppInfo provider, constructor argument twenty-one, and a different
        // helper class, ActivityFieldInjector2, which handles most of the remaining helper-based
        // steps.
        ActivityFieldInjector2.injectPackageNameHelper(settingsDataClassesActivity, this.packageNameHelperProvider.get());
        ActivityFieldInjector2.injectGroupDescriptionItemManager(settingsDataClassesActivity, this.mGroupDescriptionItemManagerProvider.get());
        ActivityFieldInjector2.injectOfflineModeManager(settingsDataClassesActivity, this.mOfflineModeManagerProvider.get());
        ActivityFieldInjector2.injectReachability(settingsDataClassesActivity, this.reachabilityProvider.get());
        // Another provider passed through unresolved: the activity gets the
        // Provider<ActivityStateHandler> and performs any lookups itself.
        settingsDataClassesActivity.mActivityStateHandlerProvider = this.mActivityStateHandlerProvider;
        ActivityFieldInjector2.injectNetworkSwitchingDialogs(settingsDataClassesActivity, this.mNetworkSwitchingDialogsProvider.get());
        settingsDataClassesActivity.mBaseActivityUtils = this.mBaseActivityUtilsProvider.get();
        ActivityFieldInjector2.injectWarningFactory(settingsDataClassesActivity, this.mWarningFactoryProvider.get());
        settingsDataClassesActivity.mAuthenticationStorage = this.mAuthenticationStorageProvider.get();
        settingsDataClassesActivity.mCustomTypefaceSpan = this.mCustomTypefaceSpanProvider.get();
        // injectBundle receives the Provider<Bundle> rather than a Bundle. It is one of two
        // ActivityFieldInjector2 helpers in this method that take a provider, and injectMembers
        // requests no Bundle itself.
        ActivityFieldInjector2.injectBundle(settingsDataClassesActivity, this.mBundleProvider);
        settingsDataClassesActivity.dialogFactory = this.dialogFactoryProvider.get();
        settingsDataClassesActivity.mBundleFactory = this.mBundleFactoryProvider.get();
        settingsDataClassesActivity.tosManger = this.tosMangerProvider.get();
        settingsDataClassesActivity.castInteractionManager = this.castInteractionManagerProvider.get();
        // Second provider-taking helper: injectMembers does not call get() here, so no
        // SignatureVerifier is requested by this method.
        ActivityFieldInjector2.injectPackageSignatureHelper(settingsDataClassesActivity, this.packageSignatureHelperProvider);
        ActivityFieldInjector2.injectLogoutUtil(settingsDataClassesActivity, this.logoutUtilProvider.get());
        settingsDataClassesActivity.jsonStore = this.jsonStoreProvider.get();
        settingsDataClassesActivity.intentActivityManager = this.intentActivityManagerProvider.get();
        ActivityFieldInjector2.injectDataClassUtils(settingsDataClassesActivity, this.dataClassUtilsProvider.get());
        ActivityFieldInjector2.injectAnalyticsNavigationMenu(settingsDataClassesActivity, this.analyticsNavigationMenuProvider.get());
        ActivityFieldInjector2.injectStorageInfoUpdateController(settingsDataClassesActivity, this.storageInfoUpdateControllerProvider.get());
        ActivityFieldInjector2.injectNavigationDrawerFragmentFactory(settingsDataClassesActivity, this.navigationDrawerFragmentFactoryProvider.get());
        ActivityFieldInjector2.injectLoggingHelper(settingsDataClassesActivity, this.loggingHelperProvider.get());
        ActivityFieldInjector2.injectBetaLabFeatureConfiguration(settingsDataClassesActivity, this.betaLabFeatureConfigurationProvider.get());
        // Uses the second AnalyticsTracker provider, argument forty-six. The first one, argument
        // six, was written to the analytics field near the top of the method.
        ActivityFieldInjector2.injectAnalyticsService(settingsDataClassesActivity, this.analyticsServiceProvider.get());
        ActivityFieldInjector2.injectOnAppModeChangedObservable(settingsDataClassesActivity, this.onAppModeChangedObservableProvider.get());
        // Direct assignments and helper calls are interleaved, but execution stays strictly top to
        // bottom, so moving a line changes when its provider's get() runs relative to the others.
        settingsDataClassesActivity.obtaZoCopyResultHandler = this.obtaZoCopyResultHandlerProvider.get();
        ActivityFieldInjector2.injectHowToBackUpSettingProfile(settingsDataClassesActivity, this.howToBackUpSettingProfileProvider.get());
        ActivityFieldInjector2.injectHowToBackUpSettingHelper(settingsDataClassesActivity, this.howToBackUpSettingHelperProvider.get());
        // Last step, done through this class's own static setter. Because it runs after every
        // other step, an exception anywhere earlier in the method leaves
        // dataclassesDataImplFactory unassigned.
        injectDataclassesDataImplFactory(settingsDataClassesActivity, this.dataclassesDataImplFactoryProvider.get());
    }
}
