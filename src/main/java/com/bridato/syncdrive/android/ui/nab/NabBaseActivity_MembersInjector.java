/*
 * Fills the dependency fields of an already constructed NabBaseActivity from a fixed set of Dagger
 * providers, following the MembersInjector contract. The providers come in once, through create or
 * the constructor, and stay in final fields, so one injector can serve any number of activity
 * instances. Each call to injectMembers pulls a value from every provider in turn and passes it to
 * a matching public static setter, which writes one field of the activity. The feature manager is
 * the exception: its Provider object itself is stored on the activity, so resolving it is left to
 * the activity. The setters can also be called on their own to set a single member without
 * building an injector.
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
import broadcast.LocalBroadcastManager;
import app.config4.ConfigManager;
import app.config4.FeatureManager;
import app.connectivity.ConnectivityState;
import dagger.MembersInjector;
import feature.AppFeature;
import hux.HuxManager;
import javax.inject.Provider;
import app.sync.listener.SyncStateListener;
import app.listeners.ActionCallbacks;
import app.lazy.ModelHolder;
import app.di.placeholder.Placeholder;
import app.account3.NotificationCenter;
import app.permission.PermissionManager;
import app.config.PreferenceStore;
import app.restore4.AutoRestoreService;
import app.util.singleton.BooleanToggle;
import app.sync4.SyncConfigurationPreferences;
import sync.config.EvdaRelTaskFactory;
import system.AndroidSystemInfo;
import text.TextUtils2;
import app.analytics4.UserAnalyticsTracker;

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
import com.bridato.syncdrive.android.ui.nab.util.NabUiUtils;
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import com.bridato.syncdrive.android.ui.util.MediaUtils;
import com.minonia.android.features.obtazo.ObtaZoNotifierHandler;
import com.minonia.android.userpreferences.UserPreferencesService;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;

/**
 * Holds 52 providers, one for each member it writes. All of them are final and set only in the
 * constructor, so the injector keeps no per-activity state, and every injectMembers call works
 * from the same provider set.
 */
public final class NabBaseActivity_MembersInjector implements MembersInjector<NabBaseActivity> {
  private final Provider<Logger> mLogProvider;

  private final Provider<TextUtils2> textUtilsProvider;

  private final Provider<ConfigManager> mApiConfigManagerProvider;

  /**
   * Unlike every other field here, this Provider is never resolved by the injector. It is handed
   * to the activity as it is, so no FeatureManager is obtained during injection. The activity gets
   * one each time it calls get on it, in line with however that binding is scoped.
   */
  private final Provider<FeatureManager> featureManagerProvider;

  private final Provider<NabUtil> mNabUtilProvider;

  private final Provider<NabUiUtils> mNabUiUtilsProvider;

  private final Provider<BaseActivityUtils> mBaseActivityUtilsProvider;

  private final Provider<ActivityLauncher> mActivityLauncherProvider;

  /**
   * Supplies a ConnectivityWarningState. injectMActivityRuntimeState stores it in the activity's
   * mActivityRuntimeState field, so the field name and the type differ and must not be matched by
   * name alone.
   */
  private final Provider<ConnectivityWarningState> mActivityRuntimeStateProvider;

  private final Provider<DialogFactory> mDialogFactoryProvider;

  private final Provider<AnalyticsTracker> analyticsProvider;

  private final Provider<IntentHandler> campaignServiceProvider;

  private final Provider<ActivityLifecycle> analyticsSessionManagerProvider;

  private final Provider<AppInfo> analyticsConfigurationsProvider;

  private final Provider<JsonStore> jsonStoreProvider;

  /**
   * First of two PreferenceStore providers. This one feeds mPreferencesEndPoint, and
   * preferencesEndPointProvider near the end feeds preferencesEndPoint. Because both have the same
   * type, only their position in the constructor and in create tells them apart. Swapping the two
   * arguments would still compile, and each store would then land in the other field.
   */
  private final Provider<PreferenceStore> mPreferencesEndPointProvider;

  /**
   * Despite its name, this provider yields a SyncStateListener, and injectTermsOfServicesManager
   * writes that value into the activity's termsOfServicesManager field.
   */
  private final Provider<SyncStateListener> termsOfServicesManagerProvider;

  private final Provider<ErrorDisplayerFactory> mErrorDisplayerFactoryProvider;

  private final Provider<NabSyncServiceHandlerFactory> mNabSyncServiceHandlerFactoryProvider;

  private final Provider<MediaUtils> utilsProvider;

  private final Provider<AuthenticationStorage> authenticationStorageProvider;

  private final Provider<SyncConfigurationPreferences> syncConfigurationPrefHelperProvider;

  private final Provider<AtpAuthHelper> atpHelperProvider;

  private final Provider<LooperUtils> looperUtilsProvider;

  /**
   * Yields a Placeholder, which injectMIntentFactory stores in the activity's mIntentFactory
   * field. Nothing in this class uses the value beyond passing it on.
   */
  private final Provider<Placeholder> mIntentFactoryProvider;

  private final Provider<NotificationCenter> notificationManagerProvider;

  private final Provider<UserAnalyticsTracker> analyticsProfileExtrasProvider;

  private final Provider<HuxManager> huxManagerProvider;

  private final Provider<LocalBroadcastManager> localBroadcastManagerProvider;

  /**
   * A bare String provider. String carries no meaning of its own, so which string arrives depends
   * only on the binding behind this provider, and injectEnvironment stores it as given.
   */
  private final Provider<String> environmentProvider;

  /**
   * Shares the AppFeature type with collectEmailNicknameAppFeatureProvider below. As with the two
   * PreferenceStore providers, only the argument order keeps each feature in its own activity
   * field. For example, reversing the two in a call to create compiles, and the activity's
   * offersAppFeature would then hold the collect-email feature.
   */
  private final Provider<AppFeature> offersAppFeatureProvider;

  private final Provider<AppFeature> collectEmailNicknameAppFeatureProvider;

  private final Provider<AccountPropertiesManager> accountPropertiesManagerProvider;

  private final Provider<AndroidSystemInfo> androidSystemInfoProvider;

  private final Provider<AndroidAccountHelper> androidAccountHelperProvider;

  /**
   * Yields an ApplicationLabelFormatter, stored by injectPlaceholderHelper in the activity's
   * placeholderHelper field.
   */
  private final Provider<ApplicationLabelFormatter> placeholderHelperProvider;

  private final Provider<DateAndUrlConverter> converterProvider;

  /**
   * Yields a UtilBase, which injectUserTypeUtils writes into the activity's userTypeUtils field.
   */
  private final Provider<UtilBase> userTypeUtilsProvider;

  private final Provider<ObtaZoNotifierHandler> notifierHandlerProvider;

  private final Provider<UserPreferencesService> userPreferencesServiceProvider;

  private final Provider<DataClassesDataImplFactory> dataClassesDataImplFactoryProvider;

  private final Provider<SelectDataClassesAdapterFactory> selectDataClassesAdapterFactoryProvider;

  private final Provider<DataClassUtils> dataClassUtilsProvider;

  private final Provider<PermissionManager> permissionManagerProvider;

  private final Provider<EvdaRelTaskFactory> evdaRelTaskFactoryProvider;

  /**
   * Yields an ActionCallbacks, stored by injectAutoProvisionAnalytics in the activity's
   * autoProvisionAnalytics field.
   */
  private final Provider<ActionCallbacks> autoProvisionAnalyticsProvider;

  private final Provider<AutoRestoreService> autoRestoreServiceProvider;

  private final Provider<PreferenceManager2> preferenceManagerProvider;

  /**
   * Whatever the name suggests, this provider yields a ConnectivityState, and
   * injectPasswordManagerService writes that value into the activity's passwordManagerService
   * field.
   */
  private final Provider<ConnectivityState> passwordManagerServiceProvider;

  /**
   * Yields a BooleanToggle, which injectBetaLabFeatureConfiguration stores in the activity's
   * betaLabFeatureConfiguration field.
   */
  private final Provider<BooleanToggle> betaLabFeatureConfigurationProvider;

  /**
   * Second of the two PreferenceStore providers, feeding preferencesEndPoint. Keep it after
   * passwordManagerServiceProvider and before authenticationManagerProvider in every argument
   * list, or the two stores trade places.
   */
  private final Provider<PreferenceStore> preferencesEndPointProvider;

  private final Provider<AuthSession> authenticationManagerProvider;

  /**
   * Only stores each argument in the field of the same name and calls no get, so building the
   * injector resolves nothing and cannot fail on a broken binding. Arguments are not null-checked.
   * A null provider shows up later as a NullPointerException at its get call in injectMembers. For
   * featureManagerProvider it shows up only as a null Provider on the activity, because that one
   * is never called here.
   */
  public NabBaseActivity_MembersInjector(Provider<Logger> mLogProvider,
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
      Provider<AuthSession> authenticationManagerProvider) {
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
  }

  /**
   * Static factory that forwards its 52 arguments to the constructor in the same order and returns
   * the result as the MembersInjector interface, so callers depend only on that interface. Because
   * two pairs of parameters share a type (PreferenceStore and AppFeature), callers must keep the
   * exact order. The compiler cannot catch a swap within either pair.
   */
  public static MembersInjector<NabBaseActivity> create(Provider<Logger> mLogProvider,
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
      Provider<AuthSession> authenticationManagerProvider) {
    return new NabBaseActivity_MembersInjector(mLogProvider, textUtilsProvider, mApiConfigManagerProvider, featureManagerProvider, mNabUtilProvider, mNabUiUtilsProvider, mBaseActivityUtilsProvider, mActivityLauncherProvider, mActivityRuntimeStateProvider, mDialogFactoryProvider, analyticsProvider, campaignServiceProvider, analyticsSessionManagerProvider, analyticsConfigurationsProvider, jsonStoreProvider, mPreferencesEndPointProvider, termsOfServicesManagerProvider, mErrorDisplayerFactoryProvider, mNabSyncServiceHandlerFactoryProvider, utilsProvider, authenticationStorageProvider, syncConfigurationPrefHelperProvider, atpHelperProvider, looperUtilsProvider, mIntentFactoryProvider, notificationManagerProvider, analyticsProfileExtrasProvider, huxManagerProvider, localBroadcastManagerProvider, environmentProvider, offersAppFeatureProvider, collectEmailNicknameAppFeatureProvider, accountPropertiesManagerProvider, androidSystemInfoProvider, androidAccountHelperProvider, placeholderHelperProvider, converterProvider, userTypeUtilsProvider, notifierHandlerProvider, userPreferencesServiceProvider, dataClassesDataImplFactoryProvider, selectDataClassesAdapterFactoryProvider, dataClassUtilsProvider, permissionManagerProvider, evdaRelTaskFactoryProvider, autoProvisionAnalyticsProvider, autoRestoreServiceProvider, preferenceManagerProvider, passwordManagerServiceProvider, betaLabFeatureConfigurationProvider, preferencesEndPointProvider, authenticationManagerProvider);
  }

  /**
   * Like every static setter in this class, it writes the given value straight into one activity
   * field, with no null check and no other logic, so passing null clears the field. It needs
   * neither a provider nor an injector instance, which lets a caller set just this one member. It
   * relies on the field being reachable from this package.
   */
  public static void injectAccountPropertiesManager(NabBaseActivity instance,
      AccountPropertiesManager accountPropertiesManager) {
    instance.accountPropertiesManager = accountPropertiesManager;
  }

  public static void injectAnalytics(NabBaseActivity instance, AnalyticsTracker analytics) {
    instance.analytics = analytics;
  }

  public static void injectAnalyticsConfigurations(NabBaseActivity instance,
      AppInfo analyticsConfigurations) {
    instance.analyticsConfigurations = analyticsConfigurations;
  }

  public static void injectAnalyticsProfileExtras(NabBaseActivity instance,
      UserAnalyticsTracker analyticsProfileExtras) {
    instance.analyticsProfileExtras = analyticsProfileExtras;
  }

  public static void injectAnalyticsSessionManager(NabBaseActivity instance,
      ActivityLifecycle analyticsSessionManager) {
    instance.analyticsSessionManager = analyticsSessionManager;
  }

  public static void injectAndroidAccountHelper(NabBaseActivity instance,
      AndroidAccountHelper androidAccountHelper) {
    instance.androidAccountHelper = androidAccountHelper;
  }

  public static void injectAndroidSystemInfo(NabBaseActivity instance,
      AndroidSystemInfo androidSystemInfo) {
    instance.androidSystemInfo = androidSystemInfo;
  }

  /**
   * Stores the AtpAuthHelper as given. injectMembers calls it after the sync configuration and
   * before the looper utilities, but no setter reads any other field, so the order has no effect
   * on the stored values.
   */
  public static void injectAtpHelper(NabBaseActivity instance, AtpAuthHelper atpHelper) {
    instance.atpHelper = atpHelper;
  }

  public static void injectAuthenticationManager(NabBaseActivity instance,
      AuthSession authenticationManager) {
    instance.authenticationManager = authenticationManager;
  }

  public static void injectAuthenticationStorage(NabBaseActivity instance,
      AuthenticationStorage authenticationStorage) {
    instance.authenticationStorage = authenticationStorage;
  }

  public static void injectAutoProvisionAnalytics(NabBaseActivity instance,
      ActionCallbacks autoProvisionAnalytics) {
    instance.autoProvisionAnalytics = autoProvisionAnalytics;
  }

  public static void injectAutoRestoreService(NabBaseActivity instance,
      AutoRestoreService autoRestoreService) {
    instance.autoRestoreService = autoRestoreService;
  }

  public static void injectBetaLabFeatureConfiguration(NabBaseActivity instance,
      BooleanToggle betaLabFeatureConfiguration) {
    instance.betaLabFeatureConfiguration = betaLabFeatureConfiguration;
  }

  public static void injectCampaignService(NabBaseActivity instance,
      IntentHandler campaignService) {
    instance.campaignService = campaignService;
  }

  /**
   * Counterpart of injectOffersAppFeature. Both take an AppFeature, so at a direct call site only
   * the method name decides which activity field the feature lands in.
   */
  public static void injectCollectEmailNicknameAppFeature(NabBaseActivity instance,
      AppFeature collectEmailNicknameAppFeature) {
    instance.collectEmailNicknameAppFeature = collectEmailNicknameAppFeature;
  }

  public static void injectConverter(NabBaseActivity instance, DateAndUrlConverter converter) {
    instance.converter = converter;
  }

  public static void injectDataClassUtils(NabBaseActivity instance, DataClassUtils dataClassUtils) {
    instance.dataClassUtils = dataClassUtils;
  }

  public static void injectDataClassesDataImplFactory(NabBaseActivity instance,
      DataClassesDataImplFactory dataClassesDataImplFactory) {
    instance.dataClassesDataImplFactory = dataClassesDataImplFactory;
  }

  /**
   * Accepts any String, including null or empty, and stores it without trimming or validation.
   * Whatever checks apply to the environment value must happen where the activity reads it.
   */
  public static void injectEnvironment(NabBaseActivity instance, String environment) {
    instance.environment = environment;
  }

  /**
   * Takes a Provider rather than a FeatureManager and stores it unchanged. injectMembers passes
   * the injector's own featureManagerProvider field here, so the activity holds the very same
   * Provider object that the injector does.
   */
  public static void injectFeatureManagerProvider(NabBaseActivity instance,
      Provider<FeatureManager> featureManagerProvider) {
    instance.featureManagerProvider = featureManagerProvider;
  }

  public static void injectHuxManager(NabBaseActivity instance, HuxManager huxManager) {
    instance.huxManager = huxManager;
  }

  public static void injectJsonStore(NabBaseActivity instance, JsonStore jsonStore) {
    instance.jsonStore = jsonStore;
  }

  public static void injectLocalBroadcastManager(NabBaseActivity instance,
      LocalBroadcastManager localBroadcastManager) {
    instance.localBroadcastManager = localBroadcastManager;
  }

  public static void injectLooperUtils(NabBaseActivity instance, LooperUtils looperUtils) {
    instance.looperUtils = looperUtils;
  }

  public static void injectMActivityLauncher(NabBaseActivity instance,
      ActivityLauncher mActivityLauncher) {
    instance.mActivityLauncher = mActivityLauncher;
  }

  /**
   * Stores a ConnectivityWarningState, not some other runtime-state type, in
   * mActivityRuntimeState. Anything reading that field should expect this type.
   */
  public static void injectMActivityRuntimeState(NabBaseActivity instance,
      ConnectivityWarningState mActivityRuntimeState) {
    instance.mActivityRuntimeState = mActivityRuntimeState;
  }

  public static void injectMApiConfigManager(NabBaseActivity instance,
      ConfigManager mApiConfigManager) {
    instance.mApiConfigManager = mApiConfigManager;
  }

  public static void injectMBaseActivityUtils(NabBaseActivity instance,
      BaseActivityUtils mBaseActivityUtils) {
    instance.mBaseActivityUtils = mBaseActivityUtils;
  }

  public static void injectMDialogFactory(NabBaseActivity instance, DialogFactory mDialogFactory) {
    instance.mDialogFactory = mDialogFactory;
  }

  public static void injectMErrorDisplayerFactory(NabBaseActivity instance,
      ErrorDisplayerFactory mErrorDisplayerFactory) {
    instance.mErrorDisplayerFactory = mErrorDisplayerFactory;
  }

  public static void injectMIntentFactory(NabBaseActivity instance, Placeholder mIntentFactory) {
    instance.mIntentFactory = mIntentFactory;
  }

  public static void injectMLog(NabBaseActivity instance, Logger mLog) {
    instance.mLog = mLog;
  }

  public static void injectMNabSyncServiceHandlerFactory(NabBaseActivity instance,
      NabSyncServiceHandlerFactory mNabSyncServiceHandlerFactory) {
    instance.mNabSyncServiceHandlerFactory = mNabSyncServiceHandlerFactory;
  }

  public static void injectMNabUiUtils(NabBaseActivity instance, NabUiUtils mNabUiUtils) {
    instance.mNabUiUtils = mNabUiUtils;
  }

  public static void injectMNabUtil(NabBaseActivity instance, NabUtil mNabUtil) {
    instance.mNabUtil = mNabUtil;
  }

  /**
   * Writes mPreferencesEndPoint only. The separate preferencesEndPoint field is written by
   * injectPreferencesEndPoint, and each holds whatever its own provider returned, which may or may
   * not be the same store object.
   */
  public static void injectMPreferencesEndPoint(NabBaseActivity instance,
      PreferenceStore mPreferencesEndPoint) {
    instance.mPreferencesEndPoint = mPreferencesEndPoint;
  }

  public static void injectNotificationManager(NabBaseActivity instance,
      NotificationCenter notificationManager) {
    instance.notificationManager = notificationManager;
  }

  public static void injectNotifierHandler(NabBaseActivity instance,
      ObtaZoNotifierHandler notifierHandler) {
    instance.notifierHandler = notifierHandler;
  }

  /**
   * Writes offersAppFeature. Callers that set this directly must pass the offers feature, because
   * the parameter type alone cannot distinguish it from the collect-email feature.
   */
  public static void injectOffersAppFeature(NabBaseActivity instance,
      AppFeature offersAppFeature) {
    instance.offersAppFeature = offersAppFeature;
  }

  /**
   * Stores a ConnectivityState under the name passwordManagerService. The field is typed by what
   * the provider returns, not by what the name implies.
   */
  public static void injectPasswordManagerService(NabBaseActivity instance,
      ConnectivityState passwordManagerService) {
    instance.passwordManagerService = passwordManagerService;
  }

  public static void injectPermissionManager(NabBaseActivity instance,
      PermissionManager permissionManager) {
    instance.permissionManager = permissionManager;
  }

  public static void injectPlaceholderHelper(NabBaseActivity instance,
      ApplicationLabelFormatter placeholderHelper) {
    instance.placeholderHelper = placeholderHelper;
  }

  public static void injectPreferenceManager(NabBaseActivity instance,
      PreferenceManager2 preferenceManager) {
    instance.preferenceManager = preferenceManager;
  }

  /**
   * Second PreferenceStore setter, writing preferencesEndPoint. Setting only this one leaves
   * mPreferencesEndPoint unchanged, so the two fields can hold different stores.
   */
  public static void injectPreferencesEndPoint(NabBaseActivity instance,
      PreferenceStore preferencesEndPoint) {
    instance.preferencesEndPoint = preferencesEndPoint;
  }

  public static void injectSelectDataClassesAdapterFactory(NabBaseActivity instance,
      SelectDataClassesAdapterFactory selectDataClassesAdapterFactory) {
    instance.selectDataClassesAdapterFactory = selectDataClassesAdapterFactory;
  }

  public static void injectEvdaRelTaskFactory(NabBaseActivity instance,
      EvdaRelTaskFactory evdaRelTaskFactory) {
    instance.evdaRelTaskFactory = evdaRelTaskFactory;
  }

  public static void injectSyncConfigurationPrefHelper(NabBaseActivity instance,
      SyncConfigurationPreferences syncConfigurationPrefHelper) {
    instance.syncConfigurationPrefHelper = syncConfigurationPrefHelper;
  }

  /**
   * Stores a SyncStateListener in the activity's termsOfServicesManager field, matching the type
   * that termsOfServicesManagerProvider yields.
   */
  public static void injectTermsOfServicesManager(NabBaseActivity instance,
      SyncStateListener termsOfServicesManager) {
    instance.termsOfServicesManager = termsOfServicesManager;
  }

  public static void injectTextUtils(NabBaseActivity instance, TextUtils2 textUtils) {
    instance.textUtils = textUtils;
  }

  public static void injectUserPreferencesService(NabBaseActivity instance,
      UserPreferencesService userPreferencesService) {
    instance.userPreferencesService = userPreferencesService;
  }

  public static void injectUserTypeUtils(NabBaseActivity instance, UtilBase userTypeUtils) {
    instance.userTypeUtils = userTypeUtils;
  }

  public static void injectUtils(NabBaseActivity instance, MediaUtils utils) {
    instance.utils = utils;
  }

  /**
   * Resolves the providers in a fixed sequence and writes each result at once, so a field is set
   * only when its own step is reached. A get that throws stops the run: earlier fields stay set
   * and later ones keep their previous values. For example, if analyticsProvider fails at step
   * eleven, the ten fields before it, from mLog to mDialogFactory, are filled and jsonStore is
   * not. Calling this again on the same instance repeats every get and overwrites all fields;
   * whether the objects are new depends on each binding's scope.
   */
  @Override
  public void injectMembers(NabBaseActivity instance) {
    // The setters read no field of the activity, so no step depends on an earlier one having run.
    // Reordering these lines changes only which fields are already set when a later get throws.
    injectMLog(instance, mLogProvider.get());
    injectTextUtils(instance, textUtilsProvider.get());
    injectMApiConfigManager(instance, mApiConfigManagerProvider.get());
    // No get here: the Provider field itself is passed on, so creating a FeatureManager is put off
    // until the activity asks for one. A failure in that binding therefore cannot stop this
    // method.
    injectFeatureManagerProvider(instance, featureManagerProvider);
    injectMNabUtil(instance, mNabUtilProvider.get());
    injectMNabUiUtils(instance, mNabUiUtilsProvider.get());
    injectMBaseActivityUtils(instance, mBaseActivityUtilsProvider.get());
    injectMActivityLauncher(instance, mActivityLauncherProvider.get());
    injectMActivityRuntimeState(instance, mActivityRuntimeStateProvider.get());
    injectMDialogFactory(instance, mDialogFactoryProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
    injectCampaignService(instance, campaignServiceProvider.get());
    injectAnalyticsSessionManager(instance, analyticsSessionManagerProvider.get());
    injectAnalyticsConfigurations(instance, analyticsConfigurationsProvider.get());
    injectJsonStore(instance, jsonStoreProvider.get());
    // First of the two PreferenceStore reads. Each calls get on its own provider, so the activity
    // ends up with two separate stores if both providers hand out new objects. If they share a
    // scoped instance, both fields point to that instance.
    injectMPreferencesEndPoint(instance, mPreferencesEndPointProvider.get());
    injectTermsOfServicesManager(instance, termsOfServicesManagerProvider.get());
    injectMErrorDisplayerFactory(instance, mErrorDisplayerFactoryProvider.get());
    injectMNabSyncServiceHandlerFactory(instance, mNabSyncServiceHandlerFactoryProvider.get());
    injectUtils(instance, utilsProvider.get());
    injectAuthenticationStorage(instance, authenticationStorageProvider.get());
    injectSyncConfigurationPrefHelper(instance, syncConfigurationPrefHelperProvider.get());
    injectAtpHelper(instance, atpHelperProvider.get());
    injectLooperUtils(instance, looperUtilsProvider.get());
    injectMIntentFactory(instance, mIntentFactoryProvider.get());
    injectNotificationManager(instance, notificationManagerProvider.get());
    injectAnalyticsProfileExtras(instance, analyticsProfileExtrasProvider.get());
    injectHuxManager(instance, huxManagerProvider.get());
    injectLocalBroadcastManager(instance, localBroadcastManagerProvider.get());
    // Whatever String the provider yields, null or empty included, goes in unchecked.
    injectEnvironment(instance, environmentProvider.get());
    // The two AppFeature steps read from different providers. If each provider is bound to a
    // different feature, the two activity fields hold different features, even though the types
    // match.
    injectOffersAppFeature(instance, offersAppFeatureProvider.get());
    injectCollectEmailNicknameAppFeature(instance, collectEmailNicknameAppFeatureProvider.get());
    injectAccountPropertiesManager(instance, accountPropertiesManagerProvider.get());
    injectAndroidSystemInfo(instance, androidSystemInfoProvider.get());
    injectAndroidAccountHelper(instance, androidAccountHelperProvider.get());
    injectPlaceholderHelper(instance, placeholderHelperProvider.get());
    injectConverter(instance, converterProvider.get());
    injectUserTypeUtils(instance, userTypeUtilsProvider.get());
    injectNotifierHandler(instance, notifierHandlerProvider.get());
    injectUserPreferencesService(instance, userPreferencesServiceProvider.get());
    injectDataClassesDataImplFactory(instance, dataClassesDataImplFactoryProvider.get());
    injectSelectDataClassesAdapterFactory(instance, selectDataClassesAdapterFactoryProvider.get());
    injectDataClassUtils(instance, dataClassUtilsProvider.get());
    injectPermissionManager(instance, permissionManagerProvider.get());
    injectEvdaRelTaskFactory(instance, evdaRelTaskFactoryProvider.get());
    injectAutoProvisionAnalytics(instance, autoProvisionAnalyticsProvider.get());
    injectAutoRestoreService(instance, autoRestoreServiceProvider.get());
    injectPreferenceManager(instance, preferenceManagerProvider.get());
    // Resolves the ConnectivityState for passwordManagerService. A failure here leaves the
    // BooleanToggle, the second PreferenceStore and the AuthSession unset.
    injectPasswordManagerService(instance, passwordManagerServiceProvider.get());
    injectBetaLabFeatureConfiguration(instance, betaLabFeatureConfigurationProvider.get());
    // Second PreferenceStore read, independent of the one at step sixteen. Its result goes only to
    // preferencesEndPoint.
    injectPreferencesEndPoint(instance, preferencesEndPointProvider.get());
    // Last step. Every one of the 52 members is set only once this returns without throwing.
    injectAuthenticationManager(instance, authenticationManagerProvider.get());
  }
}
