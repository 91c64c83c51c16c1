/*
 * Fills in the dependency fields of a NabBaseSplashActivity that already exists, following
 * Dagger's MembersInjector contract. The static create method forwards to the constructor, which
 * only stores 67 javax.inject.Provider references in final fields and resolves none of them. When
 * injectMembers runs, it calls get() on each provider in a fixed order and hands each result to a
 * static setter. The first 52 setters are on NabBaseActivity_MembersInjector, and the last 15 are
 * declared here and assign straight to fields of the activity. The FeatureManager provider is the
 * one exception: it is passed on unresolved, so the activity can resolve it later.
 */
package com.bridato.syncdrive.android.ui.nab;

import looper.LooperUtils;

import app.account4.AndroidAccountHelper;
import app.analytics.ActivityLifecycle;
import app.analytics.AnalyticsTracker;
import app.analytics.AppInfo;
import app.analytics.IntentHandler;
import app.auth6.AtpAuthHelper;
import app.auth6.AuthSession;
import app.util.singleton.BooleanToggle;
import broadcast.LocalBroadcastManager;
import app.config4.ConfigManager;
import app.config4.FeatureManager;
import feature.AppFeature;
import hux.HuxManager;
import app.di.placeholder.Placeholder;
import app.stories.image.LoggingHelper;
import app.logout.LogoutTaskFactory;
import app.lazy.ModelHolder;
import app.account3.NotificationCenter;
import app.connectivity.ConnectivityState;
import app.permission.PermissionManager;
import app.config.PreferenceStore;
import app.analytics4.UserAnalyticsTracker;
import app.listeners.ActionCallbacks;
import app.config5.SelectionController;
import app.restore4.AutoRestoreService;
import sync.config.EvdaRelTaskFactory;
import app.presenter.BasePresenter;
import app.sync4.SyncConfigurationPreferences;
import system.AndroidSystemInfo;
import app.sync.listener.SyncStateListener;
import text.TextUtils2;

import com.bridato.syncdrive.android.model.gui.description.local.LocalMediaManager;
import com.bridato.syncdrive.android.model.nab.NabSyncServiceHandlerFactory;
import com.bridato.syncdrive.android.model.nab.utils.AccountPropertiesManager;
import com.bridato.syncdrive.android.model.nab.utils.JsonStore;
import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.util.AuthenticationStorage;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.bridato.syncdrive.android.model.util.UtilBase;
import com.bridato.syncdrive.android.ui.gui.activities.ConnectivityWarningState;
import com.bridato.syncdrive.android.ui.gui.activities.BaseActivityUtils;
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

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * The only state is the providers, so one injector can inject any number of activities. Each call
 * to injectMembers resolves every provider again, and whether that yields a new object or a shared
 * one is decided by the binding behind the provider, not here.
 */
public final class NabBaseSplashActivity_MembersInjector implements MembersInjector<NabBaseSplashActivity> {
  /**
   * Every provider field is final and set once in the constructor. The field order matches the
   * parameter order of the constructor and of create, and that order alone ties each positional
   * argument to its field.
   */
  private final Provider<Logger> mLogProvider;

  private final Provider<TextUtils2> textUtilsProvider;

  private final Provider<ConfigManager> mApiConfigManagerProvider;

  /**
   * Unlike the other providers, this one is never resolved in injectMembers. The Provider object
   * itself is passed on, so FeatureManager instances are obtained only when the activity calls
   * get() on it, possibly more than once.
   */
  private final Provider<FeatureManager> featureManagerProvider;

  private final Provider<NabUtil> mNabUtilProvider;

  private final Provider<NabUiUtils> mNabUiUtilsProvider;

  private final Provider<BaseActivityUtils> mBaseActivityUtilsProvider;

  /**
   * Same type as activityLauncherProvider at the end of the list. This one feeds
   * NabBaseActivity_MembersInjector.injectMActivityLauncher and the later one feeds this class's
   * injectActivityLauncher, so each fills a different field even if both resolve to the same
   * object.
   */
  private final Provider<ActivityLauncher> mActivityLauncherProvider;

  private final Provider<ConnectivityWarningState> mActivityRuntimeStateProvider;

  private final Provider<DialogFactory> mDialogFactoryProvider;

  private final Provider<AnalyticsTracker> analyticsProvider;

  private final Provider<IntentHandler> campaignServiceProvider;

  private final Provider<ActivityLifecycle> analyticsSessionManagerProvider;

  private final Provider<AppInfo> analyticsConfigurationsProvider;

  private final Provider<JsonStore> jsonStoreProvider;

  /**
   * One of two PreferenceStore providers: this one goes to injectMPreferencesEndPoint and
   * preferencesEndPointProvider goes to injectPreferencesEndPoint, both through
   * NabBaseActivity_MembersInjector. Because the two share a type, swapping them in a call to
   * create still compiles and silently crosses the fields.
   */
  private final Provider<PreferenceStore> mPreferencesEndPointProvider;

  private final Provider<SyncStateListener> termsOfServicesManagerProvider;

  private final Provider<ErrorDisplayerFactory> mErrorDisplayerFactoryProvider;

  /**
   * First of two NabSyncServiceHandlerFactory providers. Its value goes through
   * NabBaseActivity_MembersInjector, while mNabSyncServiceHandlerFactoryProvider2 feeds the setter
   * of the same name declared in this class.
   */
  private final Provider<NabSyncServiceHandlerFactory> mNabSyncServiceHandlerFactoryProvider;

  private final Provider<MediaUtils> utilsProvider;

  private final Provider<AuthenticationStorage> authenticationStorageProvider;

  /**
   * Paired with mSyncConfigurationPrefHelperProvider of the same type. This one is passed to
   * NabBaseActivity_MembersInjector.injectSyncConfigurationPrefHelper, the other to this class's
   * injectMSyncConfigurationPrefHelper.
   */
  private final Provider<SyncConfigurationPreferences> syncConfigurationPrefHelperProvider;

  private final Provider<AtpAuthHelper> atpHelperProvider;

  private final Provider<LooperUtils> looperUtilsProvider;

  private final Provider<Placeholder> mIntentFactoryProvider;

  private final Provider<NotificationCenter> notificationManagerProvider;

  private final Provider<UserAnalyticsTracker> analyticsProfileExtrasProvider;

  private final Provider<HuxManager> huxManagerProvider;

  private final Provider<LocalBroadcastManager> localBroadcastManagerProvider;

  /**
   * Provides a plain String, so the compiler cannot tell this argument apart from any other String
   * provider. Its place in the parameter list alone decides that the value ends up in
   * injectEnvironment.
   */
  private final Provider<String> environmentProvider;

  /**
   * Both this and collectEmailNicknameAppFeatureProvider supply AppFeature, and which field each
   * fills depends only on position. Passing them to create in the other order would compile and
   * swap the two features.
   */
  private final Provider<AppFeature> offersAppFeatureProvider;

  private final Provider<AppFeature> collectEmailNicknameAppFeatureProvider;

  private final Provider<AccountPropertiesManager> accountPropertiesManagerProvider;

  private final Provider<AndroidSystemInfo> androidSystemInfoProvider;

  private final Provider<AndroidAccountHelper> androidAccountHelperProvider;

  /**
   * First of two ApplicationLabelFormatter providers. Its value is set through
   * NabBaseActivity_MembersInjector.injectPlaceholderHelper, while placeholderHelperProvider2 goes
   * to the injectPlaceholderHelper declared in this class.
   */
  private final Provider<ApplicationLabelFormatter> placeholderHelperProvider;

  private final Provider<DateAndUrlConverter> converterProvider;

  private final Provider<UtilBase> userTypeUtilsProvider;

  private final Provider<ObtaZoNotifierHandler> notifierHandlerProvider;

  private final Provider<UserPreferencesService> userPreferencesServiceProvider;

  private final Provider<DataClassesDataImplFactory> dataClassesDataImplFactoryProvider;

  private final Provider<SelectDataClassesAdapterFactory> selectDataClassesAdapterFactoryProvider;

  private final Provider<DataClassUtils> dataClassUtilsProvider;

  /**
   * Paired with mPermissionManagerProvider. This one is passed to injectPermissionManager on
   * NabBaseActivity_MembersInjector, the other to this class's injectMPermissionManager.
   */
  private final Provider<PermissionManager> permissionManagerProvider;

  private final Provider<EvdaRelTaskFactory> evdaRelTaskFactoryProvider;

  private final Provider<ActionCallbacks> autoProvisionAnalyticsProvider;

  private final Provider<AutoRestoreService> autoRestoreServiceProvider;

  private final Provider<PreferenceManager2> preferenceManagerProvider;

  private final Provider<ConnectivityState> passwordManagerServiceProvider;

  private final Provider<BooleanToggle> betaLabFeatureConfigurationProvider;

  private final Provider<PreferenceStore> preferencesEndPointProvider;

  private final Provider<AuthSession> authenticationManagerProvider;

  /**
   * From here to the end of the list, the providers feed the setters declared in this class rather
   * than those of NabBaseActivity_MembersInjector. They appear in the same order as the calls at
   * the end of injectMembers.
   */
  private final Provider<BasePresenter> startUpControllerProvider;

  private final Provider<LocalContentsTaskFactory> mLocalContentsTaskFactoryProvider;

  private final Provider<LogoutTaskFactory> mLogOutTaskFactoryProvider;

  private final Provider<LocalMediaManager> mLocalMediaManagerProvider;

  private final Provider<SelectionController> reachabilityProvider;

  /**
   * Second NabSyncServiceHandlerFactory provider. It is resolved separately from
   * mNabSyncServiceHandlerFactoryProvider, so the two fields they fill may hold different objects
   * unless the binding is shared.
   */
  private final Provider<NabSyncServiceHandlerFactory> mNabSyncServiceHandlerFactoryProvider2;

  private final Provider<SyncConfigurationPreferences> mSyncConfigurationPrefHelperProvider;

  private final Provider<PermissionManager> mPermissionManagerProvider;

  /**
   * ThreadFactory is the java.util.concurrent interface. The activity receives whatever
   * implementation the binding supplies, resolved once per injectMembers call.
   */
  private final Provider<ThreadFactory> mThreadFactoryProvider;

  private final Provider<NabHelper> nabHelperProvider;

  private final Provider<ApplicationLabelFormatter> placeholderHelperProvider2;

  private final Provider<LoggingHelper> loggingHelperProvider;

  private final Provider<EvdaRelRequest> evdaRelRequestProvider;

  private final Provider<SncErrorAnalytics> sncErrorEventHandlerProvider;

  /**
   * Last parameter and last field. It must stay last in both the constructor and create, because
   * the positional argument lists on both sides rely on the same order.
   */
  private final Provider<ActivityLauncher> activityLauncherProvider;

  /**
   * Only stores the 67 providers; no get() runs here, so building the injector creates no
   * dependency. No argument is null-checked. A null provider fails with a NullPointerException at
   * its get() in injectMembers, except featureManagerProvider, which would be passed on as null.
   */
  public NabBaseSplashActivity_MembersInjector(Provider<Logger> mLogProvider,
      Provider<TextUtils2> textUtilsProvider, Provider<ConfigManager> mApiConfigManagerProvider,
      Provider<FeatureManager> featureManagerProvider, Provider<NabUtil> mNabUtilProvider,
      Provider<NabUiUtils> mNabUiUtilsProvider,
      Provider<BaseActivityUtils> mBaseActivityUtilsProvider,
      Provider<ActivityLauncher> mActivityLauncherProvider,
      Provider<ConnectivityWarningState> mActivityRuntimeStateProvider,
      Provider<DialogFactory> mDialogFactoryProvider, Provider<AnalyticsTracker> analyticsProvider,
      Provider<IntentHandler> campaignServiceProvider,
      Provider<ActivityLifecycle> analyticsSessionManagerProvider,
      Provider<AppInfo> analyticsConfigurationsProvider, Provider<JsonStore> jsonStoreProvider,
      Provider<PreferenceStore> mPreferencesEndPointProvider,
      Provider<SyncStateListener> termsOfServicesManagerProvider,
      Provider<ErrorDisplayerFactory> mErrorDisplayerFactoryProvider,
      Provider<NabSyncServiceHandlerFactory> mNabSyncServiceHandlerFactoryProvider,
      Provider<MediaUtils> utilsProvider,
      Provider<AuthenticationStorage> authenticationStorageProvider,
      Provider<SyncConfigurationPreferences> syncConfigurationPrefHelperProvider,
      Provider<AtpAuthHelper> atpHelperProvider, Provider<LooperUtils> looperUtilsProvider,
      Provider<Placeholder> mIntentFactoryProvider,
      Provider<NotificationCenter> notificationManagerProvider,
      Provider<UserAnalyticsTracker> analyticsProfileExtrasProvider,
      Provider<HuxManager> huxManagerProvider,
      Provider<LocalBroadcastManager> localBroadcastManagerProvider,
      Provider<String> environmentProvider, Provider<AppFeature> offersAppFeatureProvider,
      Provider<AppFeature> collectEmailNicknameAppFeatureProvider,
      Provider<AccountPropertiesManager> accountPropertiesManagerProvider,
      Provider<AndroidSystemInfo> androidSystemInfoProvider,
      Provider<AndroidAccountHelper> androidAccountHelperProvider,
      Provider<ApplicationLabelFormatter> placeholderHelperProvider,
      Provider<DateAndUrlConverter> converterProvider, Provider<UtilBase> userTypeUtilsProvider,
      Provider<ObtaZoNotifierHandler> notifierHandlerProvider,
      Provider<UserPreferencesService> userPreferencesServiceProvider,
      Provider<DataClassesDataImplFactory> dataClassesDataImplFactoryProvider,
      Provider<SelectDataClassesAdapterFactory> selectDataClassesAdapterFactoryProvider,
      Provider<DataClassUtils> dataClassUtilsProvider,
      Provider<PermissionManager> permissionManagerProvider,
      Provider<EvdaRelTaskFactory> evdaRelTaskFactoryProvider,
      Provider<ActionCallbacks> autoProvisionAnalyticsProvider,
      Provider<AutoRestoreService> autoRestoreServiceProvider,
      Provider<PreferenceManager2> preferenceManagerProvider,
      Provider<ConnectivityState> passwordManagerServiceProvider,
      Provider<BooleanToggle> betaLabFeatureConfigurationProvider,
      Provider<PreferenceStore> preferencesEndPointProvider,
      Provider<AuthSession> authenticationManagerProvider,
      Provider<BasePresenter> startUpControllerProvider,
      Provider<LocalContentsTaskFactory> mLocalContentsTaskFactoryProvider,
      Provider<LogoutTaskFactory> mLogOutTaskFactoryProvider,
      Provider<LocalMediaManager> mLocalMediaManagerProvider,
      Provider<SelectionController> reachabilityProvider,
      Provider<NabSyncServiceHandlerFactory> mNabSyncServiceHandlerFactoryProvider2,
      Provider<SyncConfigurationPreferences> mSyncConfigurationPrefHelperProvider,
      Provider<PermissionManager> mPermissionManagerProvider,
      Provider<ThreadFactory> mThreadFactoryProvider, Provider<NabHelper> nabHelperProvider,
      Provider<ApplicationLabelFormatter> placeholderHelperProvider2,
      Provider<LoggingHelper> loggingHelperProvider,
      Provider<EvdaRelRequest> evdaRelRequestProvider,
      Provider<SncErrorAnalytics> sncErrorEventHandlerProvider,
      Provider<ActivityLauncher> activityLauncherProvider) {
    // Each assignment copies a parameter to the field of the same name. With same-typed pairs,
    // such as the two PermissionManager providers, assigning a parameter to the wrong twin would
    // compile and misroute a dependency.
    this.mLogProvider = mLogProvider;
    this.textUtilsProvider = textUtilsProvider;
    this.mApiConfigManagerProvider = mApiConfigManagerProvider;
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
  }

  /**
   * Static entry point that forwards all 67 providers, unchanged and in the same order, to the
   * constructor. It returns the result typed as MembersInjector, so callers depend only on the
   * injectMembers contract.
   */
  public static MembersInjector<NabBaseSplashActivity> create(
      Provider<Logger> mLogProvider, Provider<TextUtils2> textUtilsProvider,
      Provider<ConfigManager> mApiConfigManagerProvider,
      Provider<FeatureManager> featureManagerProvider, Provider<NabUtil> mNabUtilProvider,
      Provider<NabUiUtils> mNabUiUtilsProvider,
      Provider<BaseActivityUtils> mBaseActivityUtilsProvider,
      Provider<ActivityLauncher> mActivityLauncherProvider,
      Provider<ConnectivityWarningState> mActivityRuntimeStateProvider,
      Provider<DialogFactory> mDialogFactoryProvider, Provider<AnalyticsTracker> analyticsProvider,
      Provider<IntentHandler> campaignServiceProvider,
      Provider<ActivityLifecycle> analyticsSessionManagerProvider,
      Provider<AppInfo> analyticsConfigurationsProvider, Provider<JsonStore> jsonStoreProvider,
      Provider<PreferenceStore> mPreferencesEndPointProvider,
      Provider<SyncStateListener> termsOfServicesManagerProvider,
      Provider<ErrorDisplayerFactory> mErrorDisplayerFactoryProvider,
      Provider<NabSyncServiceHandlerFactory> mNabSyncServiceHandlerFactoryProvider,
      Provider<MediaUtils> utilsProvider,
      Provider<AuthenticationStorage> authenticationStorageProvider,
      Provider<SyncConfigurationPreferences> syncConfigurationPrefHelperProvider,
      Provider<AtpAuthHelper> atpHelperProvider, Provider<LooperUtils> looperUtilsProvider,
      Provider<Placeholder> mIntentFactoryProvider,
      Provider<NotificationCenter> notificationManagerProvider,
      Provider<UserAnalyticsTracker> analyticsProfileExtrasProvider,
      Provider<HuxManager> huxManagerProvider,
      Provider<LocalBroadcastManager> localBroadcastManagerProvider,
      Provider<String> environmentProvider, Provider<AppFeature> offersAppFeatureProvider,
      Provider<AppFeature> collectEmailNicknameAppFeatureProvider,
      Provider<AccountPropertiesManager> accountPropertiesManagerProvider,
      Provider<AndroidSystemInfo> androidSystemInfoProvider,
      Provider<AndroidAccountHelper> androidAccountHelperProvider,
      Provider<ApplicationLabelFormatter> placeholderHelperProvider,
      Provider<DateAndUrlConverter> converterProvider, Provider<UtilBase> userTypeUtilsProvider,
      Provider<ObtaZoNotifierHandler> notifierHandlerProvider,
      Provider<UserPreferencesService> userPreferencesServiceProvider,
      Provider<DataClassesDataImplFactory> dataClassesDataImplFactoryProvider,
      Provider<SelectDataClassesAdapterFactory> selectDataClassesAdapterFactoryProvider,
      Provider<DataClassUtils> dataClassUtilsProvider,
      Provider<PermissionManager> permissionManagerProvider,
      Provider<EvdaRelTaskFactory> evdaRelTaskFactoryProvider,
      Provider<ActionCallbacks> autoProvisionAnalyticsProvider,
      Provider<AutoRestoreService> autoRestoreServiceProvider,
      Provider<PreferenceManager2> preferenceManagerProvider,
      Provider<ConnectivityState> passwordManagerServiceProvider,
      Provider<BooleanToggle> betaLabFeatureConfigurationProvider,
      Provider<PreferenceStore> preferencesEndPointProvider,
      Provider<AuthSession> authenticationManagerProvider,
      Provider<BasePresenter> startUpControllerProvider,
      Provider<LocalContentsTaskFactory> mLocalContentsTaskFactoryProvider,
      Provider<LogoutTaskFactory> mLogOutTaskFactoryProvider,
      Provider<LocalMediaManager> mLocalMediaManagerProvider,
      Provider<SelectionController> reachabilityProvider,
      Provider<NabSyncServiceHandlerFactory> mNabSyncServiceHandlerFactoryProvider2,
      Provider<SyncConfigurationPreferences> mSyncConfigurationPrefHelperProvider,
      Provider<PermissionManager> mPermissionManagerProvider,
      Provider<ThreadFactory> mThreadFactoryProvider, Provider<NabHelper> nabHelperProvider,
      Provider<ApplicationLabelFormatter> placeholderHelperProvider2,
      Provider<LoggingHelper> loggingHelperProvider,
      Provider<EvdaRelRequest> evdaRelRequestProvider,
      Provider<SncErrorAnalytics> sncErrorEventHandlerProvider,
      Provider<ActivityLauncher> activityLauncherProvider) {
    // The argument list mirrors the parameter list one for one. For example,
    // mNabSyncServiceHandlerFactoryProvider sits 19th and mNabSyncServiceHandlerFactoryProvider2
    // sits 58th, and moving either would hand the wrong provider to the constructor without any
    // compile error.
    return new NabBaseSplashActivity_MembersInjector(mLogProvider, textUtilsProvider, mApiConfigManagerProvider, featureManagerProvider, mNabUtilProvider, mNabUiUtilsProvider, mBaseActivityUtilsProvider, mActivityLauncherProvider, mActivityRuntimeStateProvider, mDialogFactoryProvider, analyticsProvider, campaignServiceProvider, analyticsSessionManagerProvider, analyticsConfigurationsProvider, jsonStoreProvider, mPreferencesEndPointProvider, termsOfServicesManagerProvider, mErrorDisplayerFactoryProvider, mNabSyncServiceHandlerFactoryProvider, utilsProvider, authenticationStorageProvider, syncConfigurationPrefHelperProvider, atpHelperProvider, looperUtilsProvider, mIntentFactoryProvider, notificationManagerProvider, analyticsProfileExtrasProvider, huxManagerProvider, localBroadcastManagerProvider, environmentProvider, offersAppFeatureProvider, collectEmailNicknameAppFeatureProvider, accountPropertiesManagerProvider, androidSystemInfoProvider, androidAccountHelperProvider, placeholderHelperProvider, converterProvider, userTypeUtilsProvider, notifierHandlerProvider, userPreferencesServiceProvider, dataClassesDataImplFactoryProvider, selectDataClassesAdapterFactoryProvider, dataClassUtilsProvider, permissionManagerProvider, evdaRelTaskFactoryProvider, autoProvisionAnalyticsProvider, autoRestoreServiceProvider, preferenceManagerProvider, passwordManagerServiceProvider, betaLabFeatureConfigurationProvider, preferencesEndPointProvider, authenticationManagerProvider, startUpControllerProvider, mLocalContentsTaskFactoryProvider, mLogOutTaskFactoryProvider, mLocalMediaManagerProvider, reachabilityProvider, mNabSyncServiceHandlerFactoryProvider2, mSyncConfigurationPrefHelperProvider, mPermissionManagerProvider, mThreadFactoryProvider, nabHelperProvider, placeholderHelperProvider2, loggingHelperProvider, evdaRelRequestProvider, sncErrorEventHandlerProvider, activityLauncherProvider);
  }

  /**
   * Resolves each provider with get() and writes the result into the instance, one dependency per
   * line. The order of the get() calls is the order in which any new objects are built. No call is
   * guarded, so an exception from a provider stops injection partway and leaves the later fields
   * unset.
   */
  @Override
  public void injectMembers(NabBaseSplashActivity instance) {
    // These calls go through the static setters of NabBaseActivity_MembersInjector. They all run
    // before any setter declared in this class, so by the time startUpController is set, every
    // field handled there has already been filled.
    NabBaseActivity_MembersInjector.injectMLog(instance, mLogProvider.get());
    NabBaseActivity_MembersInjector.injectTextUtils(instance, textUtilsProvider.get());
    NabBaseActivity_MembersInjector.injectMApiConfigManager(instance, mApiConfigManagerProvider.get());
    // Passes the Provider rather than its value, so no FeatureManager is built during injection.
    // The receiving field holds the provider, and resolution happens whenever the activity asks
    // for it.
    NabBaseActivity_MembersInjector.injectFeatureManagerProvider(instance, featureManagerProvider);
    NabBaseActivity_MembersInjector.injectMNabUtil(instance, mNabUtilProvider.get());
    NabBaseActivity_MembersInjector.injectMNabUiUtils(instance, mNabUiUtilsProvider.get());
    NabBaseActivity_MembersInjector.injectMBaseActivityUtils(instance, mBaseActivityUtilsProvider.get());
    NabBaseActivity_MembersInjector.injectMActivityLauncher(instance, mActivityLauncherProvider.get());
    NabBaseActivity_MembersInjector.injectMActivityRuntimeState(instance, mActivityRuntimeStateProvider.get());
    NabBaseActivity_MembersInjector.injectMDialogFactory(instance, mDialogFactoryProvider.get());
    NabBaseActivity_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
    NabBaseActivity_MembersInjector.injectCampaignService(instance, campaignServiceProvider.get());
    NabBaseActivity_MembersInjector.injectAnalyticsSessionManager(instance, analyticsSessionManagerProvider.get());
    NabBaseActivity_MembersInjector.injectAnalyticsConfigurations(instance, analyticsConfigurationsProvider.get());
    NabBaseActivity_MembersInjector.injectJsonStore(instance, jsonStoreProvider.get());
    NabBaseActivity_MembersInjector.injectMPreferencesEndPoint(instance, mPreferencesEndPointProvider.get());
    NabBaseActivity_MembersInjector.injectTermsOfServicesManager(instance, termsOfServicesManagerProvider.get());
    NabBaseActivity_MembersInjector.injectMErrorDisplayerFactory(instance, mErrorDisplayerFactoryProvider.get());
    // The class qualifier matters here. This class declares its own
    // injectMNabSyncServiceHandlerFactory, and an unqualified call would reach that one instead of
    // the setter on NabBaseActivity_MembersInjector.
    NabBaseActivity_MembersInjector.injectMNabSyncServiceHandlerFactory(instance, mNabSyncServiceHandlerFactoryProvider.get());
    NabBaseActivity_MembersInjector.injectUtils(instance, utilsProvider.get());
    NabBaseActivity_MembersInjector.injectAuthenticationStorage(instance, authenticationStorageProvider.get());
    NabBaseActivity_MembersInjector.injectSyncConfigurationPrefHelper(instance, syncConfigurationPrefHelperProvider.get());
    NabBaseActivity_MembersInjector.injectAtpHelper(instance, atpHelperProvider.get());
    NabBaseActivity_MembersInjector.injectLooperUtils(instance, looperUtilsProvider.get());
    NabBaseActivity_MembersInjector.injectMIntentFactory(instance, mIntentFactoryProvider.get());
    NabBaseActivity_MembersInjector.injectNotificationManager(instance, notificationManagerProvider.get());
    NabBaseActivity_MembersInjector.injectAnalyticsProfileExtras(instance, analyticsProfileExtrasProvider.get());
    NabBaseActivity_MembersInjector.injectHuxManager(instance, huxManagerProvider.get());
    NabBaseActivity_MembersInjector.injectLocalBroadcastManager(instance, localBroadcastManagerProvider.get());
    // environmentProvider and the two AppFeature providers on the next lines are told apart only
    // by position. This line and the two after it must keep their pairing with the providers of
    // the matching names.
    NabBaseActivity_MembersInjector.injectEnvironment(instance, environmentProvider.get());
    NabBaseActivity_MembersInjector.injectOffersAppFeature(instance, offersAppFeatureProvider.get());
    NabBaseActivity_MembersInjector.injectCollectEmailNicknameAppFeature(instance, collectEmailNicknameAppFeatureProvider.get());
    NabBaseActivity_MembersInjector.injectAccountPropertiesManager(instance, accountPropertiesManagerProvider.get());
    NabBaseActivity_MembersInjector.injectAndroidSystemInfo(instance, androidSystemInfoProvider.get());
    NabBaseActivity_MembersInjector.injectAndroidAccountHelper(instance, androidAccountHelperProvider.get());
    // Qualified for the same reason as the sync handler factory above. injectPlaceholderHelper
    // also exists in this class, where it receives the value of placeholderHelperProvider2
    // instead.
    NabBaseActivity_MembersInjector.injectPlaceholderHelper(instance, placeholderHelperProvider.get());
    NabBaseActivity_MembersInjector.injectConverter(instance, converterProvider.get());
    NabBaseActivity_MembersInjector.injectUserTypeUtils(instance, userTypeUtilsProvider.get());
    NabBaseActivity_MembersInjector.injectNotifierHandler(instance, notifierHandlerProvider.get());
    NabBaseActivity_MembersInjector.injectUserPreferencesService(instance, userPreferencesServiceProvider.get());
    NabBaseActivity_MembersInjector.injectDataClassesDataImplFactory(instance, dataClassesDataImplFactoryProvider.get());
    NabBaseActivity_MembersInjector.injectSelectDataClassesAdapterFactory(instance, selectDataClassesAdapterFactoryProvider.get());
    NabBaseActivity_MembersInjector.injectDataClassUtils(instance, dataClassUtilsProvider.get());
    // permissionManagerProvider feeds this setter. The second PermissionManager provider,
    // mPermissionManagerProvider, is resolved separately further down for this class's own field.
    NabBaseActivity_MembersInjector.injectPermissionManager(instance, permissionManagerProvider.get());
    NabBaseActivity_MembersInjector.injectEvdaRelTaskFactory(instance, evdaRelTaskFactoryProvider.get());
    NabBaseActivity_MembersInjector.injectAutoProvisionAnalytics(instance, autoProvisionAnalyticsProvider.get());
    NabBaseActivity_MembersInjector.injectAutoRestoreService(instance, autoRestoreServiceProvider.get());
    NabBaseActivity_MembersInjector.injectPreferenceManager(instance, preferenceManagerProvider.get());
    NabBaseActivity_MembersInjector.injectPasswordManagerService(instance, passwordManagerServiceProvider.get());
    NabBaseActivity_MembersInjector.injectBetaLabFeatureConfiguration(instance, betaLabFeatureConfigurationProvider.get());
    // Second PreferenceStore set in this method; the first went to injectMPreferencesEndPoint
    // above. Each is resolved with its own get() call.
    NabBaseActivity_MembersInjector.injectPreferencesEndPoint(instance, preferencesEndPointProvider.get());
    NabBaseActivity_MembersInjector.injectAuthenticationManager(instance, authenticationManagerProvider.get());
    // From here on, the unqualified calls resolve to the static setters declared in this class,
    // each of which assigns straight to a field of the activity.
    injectStartUpController(instance, startUpControllerProvider.get());
    injectMLocalContentsTaskFactory(instance, mLocalContentsTaskFactoryProvider.get());
    injectMLogOutTaskFactory(instance, mLogOutTaskFactoryProvider.get());
    injectMLocalMediaManager(instance, mLocalMediaManagerProvider.get());
    injectReachability(instance, reachabilityProvider.get());
    // Unqualified, so it reaches this class's setter. It stores the value of the second
    // NabSyncServiceHandlerFactory provider, independent of the one set earlier through
    // NabBaseActivity_MembersInjector.
    injectMNabSyncServiceHandlerFactory(instance, mNabSyncServiceHandlerFactoryProvider2.get());
    injectMSyncConfigurationPrefHelper(instance, mSyncConfigurationPrefHelperProvider.get());
    injectMPermissionManager(instance, mPermissionManagerProvider.get());
    injectMThreadFactory(instance, mThreadFactoryProvider.get());
    injectNabHelper(instance, nabHelperProvider.get());
    // Likewise resolves to this class's injectPlaceholderHelper and uses
    // placeholderHelperProvider2, not the provider passed earlier to
    // NabBaseActivity_MembersInjector.
    injectPlaceholderHelper(instance, placeholderHelperProvider2.get());
    injectLoggingHelper(instance, loggingHelperProvider.get());
    injectEvdaRelRequest(instance, evdaRelRequestProvider.get());
    injectSncErrorEventHandler(instance, sncErrorEventHandlerProvider.get());
    // Last assignment. When it returns, all 67 dependencies have been delivered: 66 as resolved
    // objects and one as the FeatureManager provider itself.
    injectActivityLauncher(instance, activityLauncherProvider.get());
  }

  /**
   * Each static setter below assigns its argument directly to a field of the activity, with no
   * null check on either argument. A null instance throws NullPointerException, while a null value
   * is simply stored. Because the setters are public and static, any code in reach can set one
   * field without building the whole injector.
   */
  public static void injectStartUpController(NabBaseSplashActivity instance,
      BasePresenter startUpController) {
    instance.startUpController = startUpController;
  }

  public static void injectMLocalContentsTaskFactory(NabBaseSplashActivity instance,
      LocalContentsTaskFactory mLocalContentsTaskFactory) {
    instance.mLocalContentsTaskFactory = mLocalContentsTaskFactory;
  }

  public static void injectMLogOutTaskFactory(NabBaseSplashActivity instance,
      LogoutTaskFactory mLogOutTaskFactory) {
    instance.mLogOutTaskFactory = mLogOutTaskFactory;
  }

  public static void injectMLocalMediaManager(NabBaseSplashActivity instance,
      LocalMediaManager mLocalMediaManager) {
    instance.mLocalMediaManager = mLocalMediaManager;
  }

  public static void injectReachability(NabBaseSplashActivity instance,
      SelectionController reachability) {
    instance.reachability = reachability;
  }

  /**
   * Shares its name with the setter on NabBaseActivity_MembersInjector but writes this class's
   * field. Callers must qualify the class name to pick the other one.
   */
  public static void injectMNabSyncServiceHandlerFactory(NabBaseSplashActivity instance,
      NabSyncServiceHandlerFactory mNabSyncServiceHandlerFactory) {
    instance.mNabSyncServiceHandlerFactory = mNabSyncServiceHandlerFactory;
  }

  public static void injectMSyncConfigurationPrefHelper(NabBaseSplashActivity instance,
      SyncConfigurationPreferences mSyncConfigurationPrefHelper) {
    instance.mSyncConfigurationPrefHelper = mSyncConfigurationPrefHelper;
  }

  public static void injectMPermissionManager(NabBaseSplashActivity instance,
      PermissionManager mPermissionManager) {
    instance.mPermissionManager = mPermissionManager;
  }

  /**
   * Stores the ThreadFactory as given and creates no thread, so threads exist only once the
   * activity uses the factory.
   */
  public static void injectMThreadFactory(NabBaseSplashActivity instance,
      ThreadFactory mThreadFactory) {
    instance.mThreadFactory = mThreadFactory;
  }

  public static void injectNabHelper(NabBaseSplashActivity instance, NabHelper nabHelper) {
    instance.nabHelper = nabHelper;
  }

  /**
   * Same name as the NabBaseActivity_MembersInjector setter, but this one writes the activity's
   * placeholderHelper field. In injectMembers it is fed from placeholderHelperProvider2.
   */
  public static void injectPlaceholderHelper(NabBaseSplashActivity instance,
      ApplicationLabelFormatter placeholderHelper) {
    instance.placeholderHelper = placeholderHelper;
  }

  public static void injectLoggingHelper(NabBaseSplashActivity instance,
      LoggingHelper loggingHelper) {
    instance.loggingHelper = loggingHelper;
  }

  public static void injectEvdaRelRequest(NabBaseSplashActivity instance,
      EvdaRelRequest evdaRelRequest) {
    instance.evdaRelRequest = evdaRelRequest;
  }

  public static void injectSncErrorEventHandler(NabBaseSplashActivity instance,
      SncErrorAnalytics sncErrorEventHandler) {
    instance.sncErrorEventHandler = sncErrorEventHandler;
  }

  /**
   * Fed from activityLauncherProvider, the second ActivityLauncher provider. The first reaches a
   * different field through NabBaseActivity_MembersInjector.injectMActivityLauncher.
   */
  public static void injectActivityLauncher(NabBaseSplashActivity instance,
      ActivityLauncher activityLauncher) {
    instance.activityLauncher = activityLauncher;
  }
}
