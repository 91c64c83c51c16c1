/*
 * Fills the dependency fields of a NabSplashLogoActivity from 78 javax.inject providers, as a
 * Dagger MembersInjector for that activity. The providers arrive once, through the constructor or
 * the static create factory, and are kept in final fields. Nothing is resolved until injectMembers
 * is called with an activity. injectMembers then writes fields in three groups: first through
 * NabBaseActivity_MembersInjector, then through NabBaseSplashActivity_MembersInjector, and last
 * through this class's own eleven static inject methods. Those static methods can also set a
 * single field without building an injector.
 */
package com.bridato.syncdrive.android.ui.nab;

import broadcast.LocalBroadcastManager;

import app.di.placeholder.Placeholder;

import looper.LooperUtils;

import app.account4.AndroidAccountHelper;
import app.analytics.ActivityLifecycle;
import app.analytics.AnalyticsTracker;
import app.analytics.AppInfo;
import app.analytics.IntentHandler;
import app.auth6.AtpAuthHelper;
import app.auth6.AuthSession;
import app.util.singleton.BooleanToggle;
import app.config4.ConfigManager;
import app.config4.DebugConfig;
import app.config4.FeatureManager;
import app.connectivity.ConnectivityState;
import dagger.MembersInjector;
import feature.AppFeature;
import app.featureflags.FeatureFlagStore;
import app.font.FontSpan;
import hux.HuxManager;
import app.stories.image.LoggingHelper;
import app.logout.LogoutHelper;
import app.logout.LogoutTaskFactory;
import app.lazy.ModelHolder;
import app.lazy.StateHolder;
import app.account3.NotificationCenter;
import app.offline.AuthStateController;
import app.permission.PermissionManager;
import app.config.PreferenceStore;
import app.analytics4.UserAnalyticsTracker;
import app.listeners.ActionCallbacks;
import app.restore4.AutoRestoreService;
import security.SecurityProviderChecker;
import app.config5.SelectionController;
import sync.config.EvdaRelTaskFactory;
import span.SpanTokensHelper;
import app.presenter.BasePresenter;
import app.sync4.SyncConfigurationPreferences;
import system.AndroidSystemInfo;
import telephony.SubscriptionManager;
import text.TextUtils2;
import app.sync.listener.SyncStateListener;

import com.bridato.syncdrive.android.model.gui.description.local.LocalMediaManager;
import com.bridato.syncdrive.android.model.nab.NabSyncServiceHandlerFactory;
import com.bridato.syncdrive.android.model.nab.utils.AccountPropertiesManager;
import com.bridato.syncdrive.android.model.nab.utils.JsonStore;
import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.util.AuthenticationStorage;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.bridato.syncdrive.android.model.util.UtilBase;
import com.bridato.syncdrive.android.ui.gui.activities.BaseActivityUtils;
import com.bridato.syncdrive.android.ui.gui.activities.ConnectivityWarningState;
import com.bridato.syncdrive.android.ui.nab.adapters.SelectDataClassesAdapterFactory;
import com.bridato.syncdrive.android.ui.nab.model.DataClassUtils;
import com.bridato.syncdrive.android.ui.nab.model.DataClassesDataImplFactory;
import com.bridato.syncdrive.android.ui.nab.util.ActivityLauncher;
import com.bridato.syncdrive.android.ui.nab.util.ErrorDisplayerFactory;
import com.bridato.syncdrive.android.ui.nab.util.LocalContentsTaskFactory;
import com.bridato.syncdrive.android.ui.nab.util.NabHelper;
import com.bridato.syncdrive.android.ui.nab.util.NabUiUtils;
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import com.bridato.syncdrive.android.ui.util.MediaUtils;
import com.minonia.android.features.obtazo.ObtaZoNotifierHandler;
import com.minonia.android.snc.EvdaRelRequest;
import com.minonia.android.snc.SncErrorAnalytics;
import com.minonia.android.userpreferences.UserPreferencesService;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;

import java.util.concurrent.ThreadFactory;

import javax.inject.Provider;

/**
 * Keeps one Provider per injected value and never caches what they return, so each injectMembers
 * call asks the providers again. The one exception is featureManagerProvider, which is handed on
 * unresolved. The class and all its fields are final and injectMembers changes none of them, so
 * one instance can inject any number of activities.
 */
public final class NabSplashLogoActivity_MembersInjector implements MembersInjector<NabSplashLogoActivity> {
    /**
     * Fields are listed by type, not by the order they are filled. The constructor and
     * injectMembers share a different order, so pair a field with its use by name, not by
     * position.
     */
    private final Provider<AccountPropertiesManager> accountPropertiesManagerProvider;
    private final Provider<ActionCallbacks> autoProvisionAnalyticsProvider;
    /**
     * The two ActivityLauncher providers serve different levels. mActivityLauncherProvider feeds
     * the NabBaseActivity_MembersInjector call, and activityLauncherProvider feeds the
     * NabBaseSplashActivity_MembersInjector call. Each level gets its own get() result, so whether
     * both fields hold one object is up to the providers.
     */
    private final Provider<ActivityLauncher> activityLauncherProvider;
    private final Provider<ActivityLauncher> mActivityLauncherProvider;
    private final Provider<ConnectivityWarningState> mActivityRuntimeStateProvider;
    private final Provider<ActivityLifecycle> analyticsSessionManagerProvider;
    private final Provider<AndroidAccountHelper> androidAccountHelperProvider;
    private final Provider<AndroidSystemInfo> androidSystemInfoProvider;
    /**
     * There is one ApplicationLabelFormatter provider per level, and only the numeric suffix tells
     * them apart. The plain one goes to NabBaseActivity_MembersInjector, suffix 2 to
     * NabBaseSplashActivity_MembersInjector, and suffix 3 to this class's own
     * injectPlaceholderHelper.
     */
    private final Provider<ApplicationLabelFormatter> placeholderHelperProvider;
    private final Provider<ApplicationLabelFormatter> placeholderHelperProvider2;
    private final Provider<ApplicationLabelFormatter> placeholderHelperProvider3;
    /**
     * Both AppFeature providers feed the NabBaseActivity_MembersInjector level, and they sit side
     * by side as constructor parameters 31 and 32. Swapping them changes which feature each field
     * receives, with no type error to show it.
     */
    private final Provider<AppFeature> collectEmailNicknameAppFeatureProvider;
    private final Provider<AtpAuthHelper> atpHelperProvider;
    private final Provider<AuthSession> authenticationManagerProvider;
    private final Provider<AuthStateController> intentActivityManagerProvider;
    private final Provider<AuthenticationStorage> authenticationStorageProvider;
    private final Provider<AutoRestoreService> autoRestoreServiceProvider;
    private final Provider<BaseActivityUtils> mBaseActivityUtilsProvider;
    private final Provider<BasePresenter> startUpControllerProvider;
    private final Provider<BooleanToggle> betaLabFeatureConfigurationProvider;
    private final Provider<ConnectivityState> passwordManagerServiceProvider;
    private final Provider<ConfigManager> mApiConfigManagerProvider;
    private final Provider<DataClassesDataImplFactory> dataClassesDataImplFactoryProvider;
    private final Provider<DataClassUtils> dataClassUtilsProvider;
    private final Provider<DateAndUrlConverter> converterProvider;
    private final Provider<DebugConfig> debugPropertiesProvider;
    private final Provider<DialogFactory> mDialogFactoryProvider;
    /**
     * This is the only provider of a plain String. Its get() result goes unchanged through
     * NabBaseActivity_MembersInjector.injectEnvironment, so the activity sees exactly the string
     * the binding yields.
     */
    private final Provider<String> environmentProvider;
    private final Provider<LoggingHelper> loggingHelperProvider;
    private final Provider<Logger> mLogProvider;
    private final Provider<ErrorDisplayerFactory> mErrorDisplayerFactoryProvider;
    private final Provider<ObtaZoNotifierHandler> notifierHandlerProvider;
    private final Provider<FeatureFlagStore> featureFlagProvider;
    /**
     * The activity receives this Provider object itself rather than a FeatureManager, so the point
     * at which a FeatureManager is produced lies outside this class.
     */
    private final Provider<FeatureManager> featureManagerProvider;
    private final Provider<FontSpan> mCustomTypefaceSpanProvider;
    private final Provider<AppInfo> analyticsConfigurationsProvider;
    private final Provider<IntentHandler> campaignServiceProvider;
    private final Provider<JsonStore> jsonStoreProvider;
    private final Provider<LocalBroadcastManager> localBroadcastManagerProvider;
    private final Provider<LocalContentsTaskFactory> mLocalContentsTaskFactoryProvider;
    private final Provider<LocalMediaManager> mLocalMediaManagerProvider;
    private final Provider<LogoutHelper> logOutHelperProvider;
    private final Provider<LogoutTaskFactory> mLogOutTaskFactoryProvider;
    private final Provider<LooperUtils> looperUtilsProvider;
    private final Provider<AnalyticsTracker> analyticsProvider;
    private final Provider<Placeholder> mIntentFactoryProvider;
    private final Provider<NabHelper> nabHelperProvider;
    /**
     * Suffix-less feeds the NabBaseActivity_MembersInjector level (parameter 19), suffix 2 the
     * NabBaseSplashActivity_MembersInjector level (parameter 58). Both levels use a method named
     * injectMNabSyncServiceHandlerFactory, so the owning class of the call is what distinguishes
     * them.
     */
    private final Provider<NabSyncServiceHandlerFactory> mNabSyncServiceHandlerFactoryProvider;
    private final Provider<NabSyncServiceHandlerFactory> mNabSyncServiceHandlerFactoryProvider2;
    private final Provider<NabUiUtils> mNabUiUtilsProvider;
    private final Provider<NabUtil> mNabUtilProvider;
    private final Provider<NotificationCenter> notificationManagerProvider;
    private final Provider<AppFeature> offersAppFeatureProvider;
    /**
     * mPermissionManagerProvider serves the splash level (parameter 60) and
     * permissionManagerProvider the base level (parameter 44). The two names differ only by the m
     * prefix.
     */
    private final Provider<PermissionManager> mPermissionManagerProvider;
    private final Provider<PermissionManager> permissionManagerProvider;
    private final Provider<PreferenceManager2> preferenceManagerProvider;
    /**
     * Both PreferenceStore providers feed the NabBaseActivity_MembersInjector level, at parameters
     * 16 and 51. One field is named mPreferencesEndPoint and the other preferencesEndPoint, so
     * keep each call paired with the provider whose name matches its target.
     */
    private final Provider<PreferenceStore> mPreferencesEndPointProvider;
    private final Provider<PreferenceStore> preferencesEndPointProvider;
    private final Provider<SecurityProviderChecker> securityProviderCheckerProvider;
    private final Provider<SelectDataClassesAdapterFactory> selectDataClassesAdapterFactoryProvider;
    private final Provider<SelectionController> reachabilityProvider;
    private final Provider<SpanTokensHelper> mSpanTokensHelperProvider;
    private final Provider<SubscriptionManager> subscriptionManagerProvider;
    private final Provider<EvdaRelRequest> evdaRelRequestProvider;
    /**
     * The suffix-less provider, parameter 45, goes to the NabBaseActivity_MembersInjector level.
     * Suffix 2, parameter 77, goes to this class's own injectEvdaRelTaskFactory.
     */
    private final Provider<EvdaRelTaskFactory> evdaRelTaskFactoryProvider;
    private final Provider<EvdaRelTaskFactory> evdaRelTaskFactoryProvider2;
    private final Provider<SncErrorAnalytics> sncErrorEventHandlerProvider;
    /**
     * syncConfigurationPrefHelperProvider, parameter 22, feeds the base level.
     * mSyncConfigurationPrefHelperProvider, parameter 59, feeds the splash level.
     */
    private final Provider<SyncConfigurationPreferences> mSyncConfigurationPrefHelperProvider;
    private final Provider<SyncConfigurationPreferences> syncConfigurationPrefHelperProvider;
    private final Provider<SyncStateListener> termsOfServicesManagerProvider;
    private final Provider<HuxManager> huxManagerProvider;
    private final Provider<StateHolder> mHandlerFactoryProvider;
    private final Provider<TextUtils2> textUtilsProvider;
    private final Provider<ThreadFactory> mThreadFactoryProvider;
    private final Provider<UserAnalyticsTracker> analyticsProfileExtrasProvider;
    private final Provider<UserPreferencesService> userPreferencesServiceProvider;
    private final Provider<UtilBase> userTypeUtilsProvider;
    private final Provider<MediaUtils> utilsProvider;

    /**
     * The parameter order here is the contract with create() and with whatever builds this
     * injector. Several parameters share a type (ActivityLauncher, ApplicationLabelFormatter,
     * PermissionManager, PreferenceStore, NabSyncServiceHandlerFactory,
     * SyncConfigurationPreferences, EvdaRelTaskFactory, AppFeature). Reordering them compiles
     * cleanly but routes instances into the wrong fields. The providers are only stored here; none
     * is called until injectMembers runs.
     */
    public NabSplashLogoActivity_MembersInjector(Provider<Logger> mLogProvider, Provider<TextUtils2> textUtilsProvider, Provider<ConfigManager> mApiConfigManagerProvider, Provider<FeatureManager> featureManagerProvider, Provider<NabUtil> mNabUtilProvider, Provider<NabUiUtils> mNabUiUtilsProvider, Provider<BaseActivityUtils> mBaseActivityUtilsProvider, Provider<ActivityLauncher> mActivityLauncherProvider, Provider<ConnectivityWarningState> mActivityRuntimeStateProvider, Provider<DialogFactory> mDialogFactoryProvider, Provider<AnalyticsTracker> analyticsProvider, Provider<IntentHandler> campaignServiceProvider, Provider<ActivityLifecycle> analyticsSessionManagerProvider, Provider<AppInfo> analyticsConfigurationsProvider, Provider<JsonStore> jsonStoreProvider, Provider<PreferenceStore> mPreferencesEndPointProvider, Provider<SyncStateListener> termsOfServicesManagerProvider, Provider<ErrorDisplayerFactory> mErrorDisplayerFactoryProvider, Provider<NabSyncServiceHandlerFactory> mNabSyncServiceHandlerFactoryProvider, Provider<MediaUtils> utilsProvider, Provider<AuthenticationStorage> authenticationStorageProvider, Provider<SyncConfigurationPreferences> syncConfigurationPrefHelperProvider, Provider<AtpAuthHelper> atpHelperProvider, Provider<LooperUtils> looperUtilsProvider, Provider<Placeholder> mIntentFactoryProvider, Provider<NotificationCenter> notificationManagerProvider, Provider<UserAnalyticsTracker> analyticsProfileExtrasProvider, Provider<HuxManager> huxManagerProvider, Provider<LocalBroadcastManager> localBroadcastManagerProvider, Provider<String> environmentProvider, Provider<AppFeature> offersAppFeatureProvider, Provider<AppFeature> collectEmailNicknameAppFeatureProvider, Provider<AccountPropertiesManager> accountPropertiesManagerProvider, Provider<AndroidSystemInfo> androidSystemInfoProvider, Provider<AndroidAccountHelper> androidAccountHelperProvider, Provider<ApplicationLabelFormatter> placeholderHelperProvider, Provider<DateAndUrlConverter> converterProvider, Provider<UtilBase> userTypeUtilsProvider, Provider<ObtaZoNotifierHandler> notifierHandlerProvider, Provider<UserPreferencesService> userPreferencesServiceProvider, Provider<DataClassesDataImplFactory> dataClassesDataImplFactoryProvider, Provider<SelectDataClassesAdapterFactory> selectDataClassesAdapterFactoryProvider, Provider<DataClassUtils> dataClassUtilsProvider, Provider<PermissionManager> permissionManagerProvider, Provider<EvdaRelTaskFactory> evdaRelTaskFactoryProvider, Provider<ActionCallbacks> autoProvisionAnalyticsProvider, Provider<AutoRestoreService> autoRestoreServiceProvider, Provider<PreferenceManager2> preferenceManagerProvider, Provider<ConnectivityState> passwordManagerServiceProvider, Provider<BooleanToggle> betaLabFeatureConfigurationProvider, Provider<PreferenceStore> preferencesEndPointProvider, Provider<AuthSession> authenticationManagerProvider, Provider<BasePresenter> startUpControllerProvider, Provider<LocalContentsTaskFactory> mLocalContentsTaskFactoryProvider, Provider<LogoutTaskFactory> mLogOutTaskFactoryProvider, Provider<LocalMediaManager> mLocalMediaManagerProvider, Provider<SelectionController> reachabilityProvider, Provider<NabSyncServiceHandlerFactory> mNabSyncServiceHandlerFactoryProvider2, Provider<SyncConfigurationPreferences> mSyncConfigurationPrefHelperProvider, Provider<PermissionManager> mPermissionManagerProvider, Provider<ThreadFactory> mThreadFactoryProvider, Provider<NabHelper> nabHelperProvider, Provider<ApplicationLabelFormatter> placeholderHelperProvider2, Provider<LoggingHelper> loggingHelperProvider, Provider<EvdaRelRequest> evdaRelRequestProvider, Provider<SncErrorAnalytics> sncErrorEventHandlerProvider, Provider<ActivityLauncher> activityLauncherProvider, Provider<FontSpan> mCustomTypefaceSpanProvider, Provider<SpanTokensHelper> mSpanTokensHelperProvider, Provider<StateHolder> mHandlerFactoryProvider, Provider<LogoutHelper> logOutHelperProvider, Provider<ApplicationLabelFormatter> placeholderHelperProvider3, Provider<DebugConfig> debugPropertiesProvider, Provider<SecurityProviderChecker> securityProviderCheckerProvider, Provider<SubscriptionManager> subscriptionManagerProvider, Provider<FeatureFlagStore> featureFlagProvider, Provider<EvdaRelTaskFactory> evdaRelTaskFactoryProvider2, Provider<AuthStateController> intentActivityManagerProvider) {
        // Assignments follow parameter order, which is also the order injectMembers resolves them.
        // Parameters 1 to 52 feed the NabBaseActivity_MembersInjector calls, 53 to 67 the
        // NabBaseSplashActivity_MembersInjector calls, and 68 to 78 this class's own static
        // methods.
        this.mLogProvider = mLogProvider;
        this.textUtilsProvider = textUtilsProvider;
        this.mApiConfigManagerProvider = mApiConfigManagerProvider;
        // This provider is the fourth parameter. It is stored like the rest but is the one
        // injectMembers passes on without calling get().
        this.featureManagerProvider = featureManagerProvider;
        this.mNabUtilProvider = mNabUtilProvider;
        this.mNabUiUtilsProvider = mNabUiUtilsProvider;
        this.mBaseActivityUtilsProvider = mBaseActivityUtilsProvider;
        this.mActivityLauncherProvider = mActivityLauncherProvider;
        this.mActivityRuntimeStateProvider = mActivityRuntimeStateProvider;
        this.mDialogFactoryProvider = mDialogFactoryProvider;
        this.analyticsProvider = analyticsProvider;
        this.campaignServiceProvider = campaignServiceProvider;
        this.analyticsSessionManagerProvider = analyticsSessionManagerProvider;
        this.analyticsConfigurationsProvider = analyticsConfigurationsProvider;
        this.jsonStoreProvider = jsonStoreProvider;
        this.mPreferencesEndPointProvider = mPreferencesEndPointProvider;
        this.termsOfServicesManagerProvider = termsOfServicesManagerProvider;
        this.mErrorDisplayerFactoryProvider = mErrorDisplayerFactoryProvider;
        this.mNabSyncServiceHandlerFactoryProvider = mNabSyncServiceHandlerFactoryProvider;
        this.utilsProvider = utilsProvider;
        this.authenticationStorageProvider = authenticationStorageProvider;
        this.syncConfigurationPrefHelperProvider = syncConfigurationPrefHelperProvider;
        this.atpHelperProvider = atpHelperProvider;
        this.looperUtilsProvider = looperUtilsProvider;
        this.mIntentFactoryProvider = mIntentFactoryProvider;
        this.notificationManagerProvider = notificationManagerProvider;
        this.analyticsProfileExtrasProvider = analyticsProfileExtrasProvider;
        this.huxManagerProvider = huxManagerProvider;
        this.localBroadcastManagerProvider = localBroadcastManagerProvider;
        this.environmentProvider = environmentProvider;
        this.offersAppFeatureProvider = offersAppFeatureProvider;
        this.collectEmailNicknameAppFeatureProvider = collectEmailNicknameAppFeatureProvider;
        this.accountPropertiesManagerProvider = accountPropertiesManagerProvider;
        this.androidSystemInfoProvider = androidSystemInfoProvider;
        this.androidAccountHelperProvider = androidAccountHelperProvider;
        this.placeholderHelperProvider = placeholderHelperProvider;
        this.converterProvider = converterProvider;
        this.userTypeUtilsProvider = userTypeUtilsProvider;
        this.notifierHandlerProvider = notifierHandlerProvider;
        this.userPreferencesServiceProvider = userPreferencesServiceProvider;
        this.dataClassesDataImplFactoryProvider = dataClassesDataImplFactoryProvider;
        this.selectDataClassesAdapterFactoryProvider = selectDataClassesAdapterFactoryProvider;
        this.dataClassUtilsProvider = dataClassUtilsProvider;
        this.permissionManagerProvider = permissionManagerProvider;
        this.evdaRelTaskFactoryProvider = evdaRelTaskFactoryProvider;
        this.autoProvisionAnalyticsProvider = autoProvisionAnalyticsProvider;
        this.autoRestoreServiceProvider = autoRestoreServiceProvider;
        this.preferenceManagerProvider = preferenceManagerProvider;
        this.passwordManagerServiceProvider = passwordManagerServiceProvider;
        this.betaLabFeatureConfigurationProvider = betaLabFeatureConfigurationProvider;
        this.preferencesEndPointProvider = preferencesEndPointProvider;
        this.authenticationManagerProvider = authenticationManagerProvider;
        // startUpControllerProvider, parameter 53, opens the group that
        // NabBaseSplashActivity_MembersInjector consumes. That group runs through
        // activityLauncherProvider at parameter 67.
        this.startUpControllerProvider = startUpControllerProvider;
        this.mLocalContentsTaskFactoryProvider = mLocalContentsTaskFactoryProvider;
        this.mLogOutTaskFactoryProvider = mLogOutTaskFactoryProvider;
        this.mLocalMediaManagerProvider = mLocalMediaManagerProvider;
        this.reachabilityProvider = reachabilityProvider;
        this.mNabSyncServiceHandlerFactoryProvider2 = mNabSyncServiceHandlerFactoryProvider2;
        this.mSyncConfigurationPrefHelperProvider = mSyncConfigurationPrefHelperProvider;
        this.mPermissionManagerProvider = mPermissionManagerProvider;
        this.mThreadFactoryProvider = mThreadFactoryProvider;
        this.nabHelperProvider = nabHelperProvider;
        this.placeholderHelperProvider2 = placeholderHelperProvider2;
        this.loggingHelperProvider = loggingHelperProvider;
        this.evdaRelRequestProvider = evdaRelRequestProvider;
        this.sncErrorEventHandlerProvider = sncErrorEventHandlerProvider;
        this.activityLauncherProvider = activityLauncherProvider;
        // mCustomTypefaceSpanProvider, parameter 68, opens the last group. Those eleven providers
        // are used only by this class's own static inject methods.
        this.mCustomTypefaceSpanProvider = mCustomTypefaceSpanProvider;
        this.mSpanTokensHelperProvider = mSpanTokensHelperProvider;
        this.mHandlerFactoryProvider = mHandlerFactoryProvider;
        this.logOutHelperProvider = logOutHelperProvider;
        this.placeholderHelperProvider3 = placeholderHelperProvider3;
        this.debugPropertiesProvider = debugPropertiesProvider;
        this.securityProviderCheckerProvider = securityProviderCheckerProvider;
        this.subscriptionManagerProvider = subscriptionManagerProvider;
        this.featureFlagProvider = featureFlagProvider;
        this.evdaRelTaskFactoryProvider2 = evdaRelTaskFactoryProvider2;
        // No argument is checked for null. A null provider is stored as is. If it is one that
        // injectMembers calls get() on, that call throws NullPointerException. A null
        // featureManagerProvider would instead be handed on to the activity as null.
        this.intentActivityManagerProvider = intentActivityManagerProvider;
    }

    /**
     * Forwards its 78 arguments to the constructor in the same order. It returns the result typed
     * as the MembersInjector interface, so callers see only injectMembers. Each call builds a
     * fresh injector; nothing is shared between calls.
     */
    public static MembersInjector<NabSplashLogoActivity> create(Provider<Logger> mLogProvider, Provider<TextUtils2> textUtilsProvider, Provider<ConfigManager> mApiConfigManagerProvider, Provider<FeatureManager> featureManagerProvider, Provider<NabUtil> mNabUtilProvider, Provider<NabUiUtils> mNabUiUtilsProvider, Provider<BaseActivityUtils> mBaseActivityUtilsProvider, Provider<ActivityLauncher> mActivityLauncherProvider, Provider<ConnectivityWarningState> mActivityRuntimeStateProvider, Provider<DialogFactory> mDialogFactoryProvider, Provider<AnalyticsTracker> analyticsProvider, Provider<IntentHandler> campaignServiceProvider, Provider<ActivityLifecycle> analyticsSessionManagerProvider, Provider<AppInfo> analyticsConfigurationsProvider, Provider<JsonStore> jsonStoreProvider, Provider<PreferenceStore> mPreferencesEndPointProvider, Provider<SyncStateListener> termsOfServicesManagerProvider, Provider<ErrorDisplayerFactory> mErrorDisplayerFactoryProvider, Provider<NabSyncServiceHandlerFactory> mNabSyncServiceHandlerFactoryProvider, Provider<MediaUtils> utilsProvider, Provider<AuthenticationStorage> authenticationStorageProvider, Provider<SyncConfigurationPreferences> syncConfigurationPrefHelperProvider, Provider<AtpAuthHelper> atpHelperProvider, Provider<LooperUtils> looperUtilsProvider, Provider<Placeholder> mIntentFactoryProvider, Provider<NotificationCenter> notificationManagerProvider, Provider<UserAnalyticsTracker> analyticsProfileExtrasProvider, Provider<HuxManager> huxManagerProvider, Provider<LocalBroadcastManager> localBroadcastManagerProvider, Provider<String> environmentProvider, Provider<AppFeature> offersAppFeatureProvider, Provider<AppFeature> collectEmailNicknameAppFeatureProvider, Provider<AccountPropertiesManager> accountPropertiesManagerProvider, Provider<AndroidSystemInfo> androidSystemInfoProvider, Provider<AndroidAccountHelper> androidAccountHelperProvider, Provider<ApplicationLabelFormatter> placeholderHelperProvider, Provider<DateAndUrlConverter> converterProvider, Provider<UtilBase> userTypeUtilsProvider, Provider<ObtaZoNotifierHandler> notifierHandlerProvider, Provider<UserPreferencesService> userPreferencesServiceProvider, Provider<DataClassesDataImplFactory> dataClassesDataImplFactoryProvider, Provider<SelectDataClassesAdapterFactory> selectDataClassesAdapterFactoryProvider, Provider<DataClassUtils> dataClassUtilsProvider, Provider<PermissionManager> permissionManagerProvider, Provider<EvdaRelTaskFactory> evdaRelTaskFactoryProvider, Provider<ActionCallbacks> autoProvisionAnalyticsProvider, Provider<AutoRestoreService> autoRestoreServiceProvider, Provider<PreferenceManager2> preferenceManagerProvider, Provider<ConnectivityState> passwordManagerServiceProvider, Provider<BooleanToggle> betaLabFeatureConfigurationProvider, Provider<PreferenceStore> preferencesEndPointProvider, Provider<AuthSession> authenticationManagerProvider, Provider<BasePresenter> startUpControllerProvider, Provider<LocalContentsTaskFactory> mLocalContentsTaskFactoryProvider, Provider<LogoutTaskFactory> mLogOutTaskFactoryProvider, Provider<LocalMediaManager> mLocalMediaManagerProvider, Provider<SelectionController> reachabilityProvider, Provider<NabSyncServiceHandlerFactory> mNabSyncServiceHandlerFactoryProvider2, Provider<SyncConfigurationPreferences> mSyncConfigurationPrefHelperProvider, Provider<PermissionManager> mPermissionManagerProvider, Provider<ThreadFactory> mThreadFactoryProvider, Provider<NabHelper> nabHelperProvider, Provider<ApplicationLabelFormatter> placeholderHelperProvider2, Provider<LoggingHelper> loggingHelperProvider, Provider<EvdaRelRequest> evdaRelRequestProvider, Provider<SncErrorAnalytics> sncErrorEventHandlerProvider, Provider<ActivityLauncher> activityLauncherProvider, Provider<FontSpan> mCustomTypefaceSpanProvider, Provider<SpanTokensHelper> mSpanTokensHelperProvider, Provider<StateHolder> mHandlerFactoryProvider, Provider<LogoutHelper> logOutHelperProvider, Provider<ApplicationLabelFormatter> placeholderHelperProvider3, Provider<DebugConfig> debugPropertiesProvider, Provider<SecurityProviderChecker> securityProviderCheckerProvider, Provider<SubscriptionManager> subscriptionManagerProvider, Provider<FeatureFlagStore> featureFlagProvider, Provider<EvdaRelTaskFactory> evdaRelTaskFactoryProvider2, Provider<AuthStateController> intentActivityManagerProvider) {
        return new NabSplashLogoActivity_MembersInjector(mLogProvider, textUtilsProvider, mApiConfigManagerProvider, featureManagerProvider, mNabUtilProvider, mNabUiUtilsProvider, mBaseActivityUtilsProvider, mActivityLauncherProvider, mActivityRuntimeStateProvider, mDialogFactoryProvider, analyticsProvider, campaignServiceProvider, analyticsSessionManagerProvider, analyticsConfigurationsProvider, jsonStoreProvider, mPreferencesEndPointProvider, termsOfServicesManagerProvider, mErrorDisplayerFactoryProvider, mNabSyncServiceHandlerFactoryProvider, utilsProvider, authenticationStorageProvider, syncConfigurationPrefHelperProvider, atpHelperProvider, looperUtilsProvider, mIntentFactoryProvider, notificationManagerProvider, analyticsProfileExtrasProvider, huxManagerProvider, localBroadcastManagerProvider, environmentProvider, offersAppFeatureProvider, collectEmailNicknameAppFeatureProvider, accountPropertiesManagerProvider, androidSystemInfoProvider, androidAccountHelperProvider, placeholderHelperProvider, converterProvider, userTypeUtilsProvider, notifierHandlerProvider, userPreferencesServiceProvider, dataClassesDataImplFactoryProvider, selectDataClassesAdapterFactoryProvider, dataClassUtilsProvider, permissionManagerProvider, evdaRelTaskFactoryProvider, autoProvisionAnalyticsProvider, autoRestoreServiceProvider, preferenceManagerProvider, passwordManagerServiceProvider, betaLabFeatureConfigurationProvider, preferencesEndPointProvider, authenticationManagerProvider, startUpControllerProvider, mLocalContentsTaskFactoryProvider, mLogOutTaskFactoryProvider, mLocalMediaManagerProvider, reachabilityProvider, mNabSyncServiceHandlerFactoryProvider2, mSyncConfigurationPrefHelperProvider, mPermissionManagerProvider, mThreadFactoryProvider, nabHelperProvider, placeholderHelperProvider2, loggingHelperProvider, evdaRelRequestProvider, sncErrorEventHandlerProvider, activityLauncherProvider, mCustomTypefaceSpanProvider, mSpanTokensHelperProvider, mHandlerFactoryProvider, logOutHelperProvider, placeholderHelperProvider3, debugPropertiesProvider, securityProviderCheckerProvider, subscriptionManagerProvider, featureFlagProvider, evdaRelTaskFactoryProvider2, intentActivityManagerProvider);
    }

    /**
     * Writes the field straight onto the activity. A null subscriptionManager is stored as null,
     * and a null instance throws NullPointerException. The direct assignment compiles only while
     * the activity field is not private, so making that field private breaks this injector. Inside
     * injectMembers this is the eighth of the eleven own-level writes.
     */
    public static void injectSubscriptionManager(NabSplashLogoActivity instance, SubscriptionManager subscriptionManager) {
        instance.subscriptionManager = subscriptionManager;
    }

    /**
     * Another direct field write with no checks. In injectMembers it runs after
     * injectSubscriptionManager and before the EvdaRelTaskFactory write, as the ninth own-level
     * step.
     */
    public static void injectFeatureFlag(NabSplashLogoActivity instance, FeatureFlagStore featureFlag) {
        instance.featureFlag = featureFlag;
    }

    /**
     * This writes the EvdaRelTaskFactory field reachable through a NabSplashLogoActivity
     * reference. injectMembers feeds it from evdaRelTaskFactoryProvider2, not from the provider
     * used for the base-class field.
     */
    public static void injectEvdaRelTaskFactory(NabSplashLogoActivity instance, EvdaRelTaskFactory evdaRelTaskFactory) {
        // A null evdaRelTaskFactory is stored as is, and a null instance throws
        // NullPointerException at this assignment.
        instance.evdaRelTaskFactory = evdaRelTaskFactory;
    }

    /**
     * Stores an AuthStateController in a field named intentActivityManager. Since the type and
     * field name do not match, trace uses by the field name. injectMembers makes this the last
     * write of the whole call.
     */
    public static void injectIntentActivityManager(NabSplashLogoActivity instance, AuthStateController intentActivityManager) {
        instance.intentActivityManager = intentActivityManager;
    }

    /**
     * This is the first own-level write in injectMembers. It runs only after all 67 writes
     * delegated to the two other injector classes have finished.
     */
    public static void injectMCustomTypefaceSpan(NabSplashLogoActivity instance, FontSpan mCustomTypefaceSpan) {
        instance.mCustomTypefaceSpan = mCustomTypefaceSpan;
    }

    /**
     * Direct field write with no null check. injectMembers feeds it from
     * mSpanTokensHelperProvider, the second own-level step.
     */
    public static void injectMSpanTokensHelper(NabSplashLogoActivity instance, SpanTokensHelper mSpanTokensHelper) {
        instance.mSpanTokensHelper = mSpanTokensHelper;
    }

    /**
     * The field named mHandlerFactory receives a StateHolder. injectMembers fills it from
     * mHandlerFactoryProvider as the third own-level step.
     */
    public static void injectMHandlerFactory(NabSplashLogoActivity instance, StateHolder mHandlerFactory) {
        instance.mHandlerFactory = mHandlerFactory;
    }

    /**
     * This LogoutHelper is separate from the LogoutTaskFactory that
     * NabBaseSplashActivity_MembersInjector.injectMLogOutTaskFactory writes. The two come from
     * different providers and are set at different levels.
     */
    public static void injectLogOutHelper(NabSplashLogoActivity instance, LogoutHelper logOutHelper) {
        instance.logOutHelper = logOutHelper;
    }

    /**
     * Shares its name with the injectPlaceholderHelper methods of both other injector classes. An
     * unqualified call from inside this class always reaches this one. injectMembers passes it the
     * value from placeholderHelperProvider3, after the other two levels have already been filled
     * from their own providers.
     */
    public static void injectPlaceholderHelper(NabSplashLogoActivity instance, ApplicationLabelFormatter placeholderHelper) {
        instance.placeholderHelper = placeholderHelper;
    }

    /**
     * Direct write of the DebugConfig field. It is the sixth own-level step and receives the value
     * of debugPropertiesProvider.
     */
    public static void injectDebugProperties(NabSplashLogoActivity instance, DebugConfig debugProperties) {
        instance.debugProperties = debugProperties;
    }

    /**
     * Direct write with no null check. In injectMembers it runs just before
     * injectSubscriptionManager.
     */
    public static void injectSecurityProviderChecker(NabSplashLogoActivity instance, SecurityProviderChecker securityProviderChecker) {
        instance.securityProviderChecker = securityProviderChecker;
    }

    /**
     * Resolves one provider at a time and writes each result before asking the next. That makes 77
     * get() calls per invocation, one for every field except featureManagerProvider, in
     * constructor-parameter order. If a get() or a write throws, the fields already written stay
     * set and the rest keep their previous values; nothing is caught or undone. Calling it twice
     * on one activity repeats every get() and overwrites every field.
     */
    public void injectMembers(NabSplashLogoActivity instance) {
        // The NabBaseActivity_MembersInjector group comes first, with 52 calls through
        // injectAuthenticationManager. The field each call writes is defined by that class, not
        // here.
        NabBaseActivity_MembersInjector.injectMLog(instance, this.mLogProvider.get());
        NabBaseActivity_MembersInjector.injectTextUtils(instance, this.textUtilsProvider.get());
        NabBaseActivity_MembersInjector.injectMApiConfigManager(instance, this.mApiConfigManagerProvider.get());
        // Passes the Provider itself instead of calling get(). No FeatureManager is created during
        // injection, and this is the only call in the method that skips get().
        NabBaseActivity_MembersInjector.injectFeatureManagerProvider(instance, this.featureManagerProvider);
        NabBaseActivity_MembersInjector.injectMNabUtil(instance, this.mNabUtilProvider.get());
        NabBaseActivity_MembersInjector.injectMNabUiUtils(instance, this.mNabUiUtilsProvider.get());
        NabBaseActivity_MembersInjector.injectMBaseActivityUtils(instance, this.mBaseActivityUtilsProvider.get());
        // This is the base-level ActivityLauncher. The splash level is filled from
        // activityLauncherProvider by the final NabBaseSplashActivity_MembersInjector call further
        // down.
        NabBaseActivity_MembersInjector.injectMActivityLauncher(instance, this.mActivityLauncherProvider.get());
        NabBaseActivity_MembersInjector.injectMActivityRuntimeState(instance, this.mActivityRuntimeStateProvider.get());
        NabBaseActivity_MembersInjector.injectMDialogFactory(instance, this.mDialogFactoryProvider.get());
        NabBaseActivity_MembersInjector.injectAnalytics(instance, this.analyticsProvider.get());
        NabBaseActivity_MembersInjector.injectCampaignService(instance, this.campaignServiceProvider.get());
        NabBaseActivity_MembersInjector.injectAnalyticsSessionManager(instance, this.analyticsSessionManagerProvider.get());
        NabBaseActivity_MembersInjector.injectAnalyticsConfigurations(instance, this.analyticsConfigurationsProvider.get());
        NabBaseActivity_MembersInjector.injectJsonStore(instance, this.jsonStoreProvider.get());
        // This is the first of two PreferenceStore writes at this level. The second,
        // injectPreferencesEndPoint, takes preferencesEndPointProvider, so each call must stay
        // with the provider whose name matches it.
        NabBaseActivity_MembersInjector.injectMPreferencesEndPoint(instance, this.mPreferencesEndPointProvider.get());
        NabBaseActivity_MembersInjector.injectTermsOfServicesManager(instance, this.termsOfServicesManagerProvider.get());
        NabBaseActivity_MembersInjector.injectMErrorDisplayerFactory(instance, this.mErrorDisplayerFactoryProvider.get());
        // This is the base-level handler factory. The splash level gets its own from
        // mNabSyncServiceHandlerFactoryProvider2, through a method of the same name on the other
        // injector class.
        NabBaseActivity_MembersInjector.injectMNabSyncServiceHandlerFactory(instance, this.mNabSyncServiceHandlerFactoryProvider.get());
        NabBaseActivity_MembersInjector.injectUtils(instance, this.utilsProvider.get());
        NabBaseActivity_MembersInjector.injectAuthenticationStorage(instance, this.authenticationStorageProvider.get());
        NabBaseActivity_MembersInjector.injectSyncConfigurationPrefHelper(instance, this.syncConfigurationPrefHelperProvider.get());
        NabBaseActivity_MembersInjector.injectAtpHelper(instance, this.atpHelperProvider.get());
        NabBaseActivity_MembersInjector.injectLooperUtils(instance, this.looperUtilsProvider.get());
        NabBaseActivity_MembersInjector.injectMIntentFactory(instance, this.mIntentFactoryProvider.get());
        NabBaseActivity_MembersInjector.injectNotificationManager(instance, this.notificationManagerProvider.get());
        NabBaseActivity_MembersInjector.injectAnalyticsProfileExtras(instance, this.analyticsProfileExtrasProvider.get());
        NabBaseActivity_MembersInjector.injectHuxManager(instance, this.huxManagerProvider.get());
        NabBaseActivity_MembersInjector.injectLocalBroadcastManager(instance, this.localBroadcastManagerProvider.get());
        // The String from environmentProvider is written as returned, with no conversion or check
        // here.
        NabBaseActivity_MembersInjector.injectEnvironment(instance, this.environmentProvider.get());
        // The next two calls both take an AppFeature. Only the method and provider names tie each
        // field to its provider.
        NabBaseActivity_MembersInjector.injectOffersAppFeature(instance, this.offersAppFeatureProvider.get());
        NabBaseActivity_MembersInjector.injectCollectEmailNicknameAppFeature(instance, this.collectEmailNicknameAppFeatureProvider.get());
        NabBaseActivity_MembersInjector.injectAccountPropertiesManager(instance, this.accountPropertiesManagerProvider.get());
        NabBaseActivity_MembersInjector.injectAndroidSystemInfo(instance, this.androidSystemInfoProvider.get());
        NabBaseActivity_MembersInjector.injectAndroidAccountHelper(instance, this.androidAccountHelperProvider.get());
        // This is the first of three placeholderHelper writes, each taking a different
        // ApplicationLabelFormatter provider.
        NabBaseActivity_MembersInjector.injectPlaceholderHelper(instance, this.placeholderHelperProvider.get());
        NabBaseActivity_MembersInjector.injectConverter(instance, this.converterProvider.get());
        NabBaseActivity_MembersInjector.injectUserTypeUtils(instance, this.userTypeUtilsProvider.get());
        NabBaseActivity_MembersInjector.injectNotifierHandler(instance, this.notifierHandlerProvider.get());
        NabBaseActivity_MembersInjector.injectUserPreferencesService(instance, this.userPreferencesServiceProvider.get());
        NabBaseActivity_MembersInjector.injectDataClassesDataImplFactory(instance, this.dataClassesDataImplFactoryProvider.get());
        NabBaseActivity_MembersInjector.injectSelectDataClassesAdapterFactory(instance, this.selectDataClassesAdapterFactoryProvider.get());
        NabBaseActivity_MembersInjector.injectDataClassUtils(instance, this.dataClassUtilsProvider.get());
        // The base-level PermissionManager, from permissionManagerProvider. The splash level takes
        // mPermissionManagerProvider.
        NabBaseActivity_MembersInjector.injectPermissionManager(instance, this.permissionManagerProvider.get());
        // The base-level EvdaRelTaskFactory, taken from the suffix-less provider.
        NabBaseActivity_MembersInjector.injectEvdaRelTaskFactory(instance, this.evdaRelTaskFactoryProvider.get());
        NabBaseActivity_MembersInjector.injectAutoProvisionAnalytics(instance, this.autoProvisionAnalyticsProvider.get());
        NabBaseActivity_MembersInjector.injectAutoRestoreService(instance, this.autoRestoreServiceProvider.get());
        NabBaseActivity_MembersInjector.injectPreferenceManager(instance, this.preferenceManagerProvider.get());
        NabBaseActivity_MembersInjector.injectPasswordManagerService(instance, this.passwordManagerServiceProvider.get());
        NabBaseActivity_MembersInjector.injectBetaLabFeatureConfiguration(instance, this.betaLabFeatureConfigurationProvider.get());
        // The second PreferenceStore write at this level, taking the value from the provider
        // without the m prefix.
        NabBaseActivity_MembersInjector.injectPreferencesEndPoint(instance, this.preferencesEndPointProvider.get());
        NabBaseActivity_MembersInjector.injectAuthenticationManager(instance, this.authenticationManagerProvider.get());
        // Switches to NabBaseSplashActivity_MembersInjector. Its 15 calls, through
        // injectActivityLauncher, take constructor parameters 53 to 67 and run only after every
        // base-level write is done.
        NabBaseSplashActivity_MembersInjector.injectStartUpController(instance, this.startUpControllerProvider.get());
        NabBaseSplashActivity_MembersInjector.injectMLocalContentsTaskFactory(instance, this.mLocalContentsTaskFactoryProvider.get());
        NabBaseSplashActivity_MembersInjector.injectMLogOutTaskFactory(instance, this.mLogOutTaskFactoryProvider.get());
        NabBaseSplashActivity_MembersInjector.injectMLocalMediaManager(instance, this.mLocalMediaManagerProvider.get());
        NabBaseSplashActivity_MembersInjector.injectReachability(instance, this.reachabilityProvider.get());
        // The splash-level handler factory, taken from the suffix-2 provider rather than the one
        // used at the base level.
        NabBaseSplashActivity_MembersInjector.injectMNabSyncServiceHandlerFactory(instance, this.mNabSyncServiceHandlerFactoryProvider2.get());
        // The splash-level SyncConfigurationPreferences, separate from the base-level value taken
        // from syncConfigurationPrefHelperProvider.
        NabBaseSplashActivity_MembersInjector.injectMSyncConfigurationPrefHelper(instance, this.mSyncConfigurationPrefHelperProvider.get());
        // The splash-level PermissionManager; the base level already received its own from
        // permissionManagerProvider.
        NabBaseSplashActivity_MembersInjector.injectMPermissionManager(instance, this.mPermissionManagerProvider.get());
        NabBaseSplashActivity_MembersInjector.injectMThreadFactory(instance, this.mThreadFactoryProvider.get());
        NabBaseSplashActivity_MembersInjector.injectNabHelper(instance, this.nabHelperProvider.get());
        // This is the second placeholderHelper write, from the suffix-2 provider, made through the
        // splash-level injector class.
        NabBaseSplashActivity_MembersInjector.injectPlaceholderHelper(instance, this.placeholderHelperProvider2.get());
        NabBaseSplashActivity_MembersInjector.injectLoggingHelper(instance, this.loggingHelperProvider.get());
        NabBaseSplashActivity_MembersInjector.injectEvdaRelRequest(instance, this.evdaRelRequestProvider.get());
        NabBaseSplashActivity_MembersInjector.injectSncErrorEventHandler(instance, this.sncErrorEventHandlerProvider.get());
        // This is the last splash-level call. The ActivityLauncher it stores comes from a
        // different provider than the base-level one set earlier.
        NabBaseSplashActivity_MembersInjector.injectActivityLauncher(instance, this.activityLauncherProvider.get());
        // From here this class writes its own eleven fields, using constructor parameters 68 to
        // 78. The calls are unqualified, so each one reaches this class's static method rather
        // than a method of the same name on another injector.
        injectMCustomTypefaceSpan(instance, this.mCustomTypefaceSpanProvider.get());
        injectMSpanTokensHelper(instance, this.mSpanTokensHelperProvider.get());
        injectMHandlerFactory(instance, this.mHandlerFactoryProvider.get());
        injectLogOutHelper(instance, this.logOutHelperProvider.get());
        // This is the third placeholderHelper write, taking placeholderHelperProvider3. It
        // resolves to this class's own injectPlaceholderHelper.
        injectPlaceholderHelper(instance, this.placeholderHelperProvider3.get());
        injectDebugProperties(instance, this.debugPropertiesProvider.get());
        injectSecurityProviderChecker(instance, this.securityProviderCheckerProvider.get());
        // The eighth own-level write, taking subscriptionManagerProvider.
        injectSubscriptionManager(instance, this.subscriptionManagerProvider.get());
        // The ninth own-level write. Only the EvdaRelTaskFactory and AuthStateController writes
        // follow it.
        injectFeatureFlag(instance, this.featureFlagProvider.get());
        // This uses evdaRelTaskFactoryProvider2. The base-class EvdaRelTaskFactory field was
        // already filled from evdaRelTaskFactoryProvider, so each class level gets its own get()
        // result.
        injectEvdaRelTaskFactory(instance, this.evdaRelTaskFactoryProvider2.get());
        // This is the final step. Once it returns, all 78 injected values have been written across
        // the three levels.
        injectIntentActivityManager(instance, this.intentActivityManagerProvider.get());
    }
}
