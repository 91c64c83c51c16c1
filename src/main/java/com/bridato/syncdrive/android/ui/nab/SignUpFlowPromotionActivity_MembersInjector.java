/*
 * Fills the dependency fields of a SignUpFlowPromotionActivity through Dagger's MembersInjector
 * contract. The constructor, or the static create factory that forwards to it, only stores a
 * javax.inject Provider per dependency and resolves nothing. When injectMembers runs on an
 * activity, it calls get() on the providers in a fixed sequence and passes each value to the
 * matching static setter on NabBaseActivity_MembersInjector, so the inherited fields are set
 * first. It then writes the activity's own placeholderHelper field through
 * injectPlaceholderHelper. The injector keeps no per-activity state, so one instance can fill any
 * number of activities.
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
import dagger.MembersInjector;
import feature.AppFeature;
import hux.HuxManager;
import app.di.placeholder.Placeholder;
import javax.inject.Provider;
import app.lazy.ModelHolder;
import app.account3.NotificationCenter;
import app.connectivity.ConnectivityState;
import app.permission.PermissionManager;
import app.config.PreferenceStore;
import app.analytics4.UserAnalyticsTracker;
import app.listeners.ActionCallbacks;
import app.restore4.AutoRestoreService;
import sync.config.EvdaRelTaskFactory;
import app.sync4.SyncConfigurationPreferences;
import system.AndroidSystemInfo;
import app.sync.listener.SyncStateListener;
import text.TextUtils2;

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
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;

/**
 * Every field is a final Provider, so the injector's state is fixed once constructed and all work
 * happens in injectMembers. Several providers share a type (PreferenceStore, AppFeature,
 * ApplicationLabelFormatter), so the compiler cannot catch two of them being swapped. They are
 * told apart only by their position in the parameter list and by which setter each one feeds.
 */
public final class SignUpFlowPromotionActivity_MembersInjector implements MembersInjector<SignUpFlowPromotionActivity> {
  /**
   * Fields are declared in a different order from the constructor parameters. The parameter list,
   * not this list, fixes the argument order that create and every caller must follow.
   */
  private final Provider<ActionCallbacks> autoProvisionAnalyticsProvider;

  private final Provider<AnalyticsTracker> analyticsProvider;

  private final Provider<ActivityLifecycle> analyticsSessionManagerProvider;

  private final Provider<UserAnalyticsTracker> analyticsProfileExtrasProvider;

  private final Provider<AppInfo> analyticsConfigurationsProvider;

  private final Provider<AndroidSystemInfo> androidSystemInfoProvider;

  private final Provider<AndroidAccountHelper> androidAccountHelperProvider;

  private final Provider<AtpAuthHelper> atpHelperProvider;

  private final Provider<AuthSession> authenticationManagerProvider;

  private final Provider<AuthenticationStorage> authenticationStorageProvider;

  private final Provider<AutoRestoreService> autoRestoreServiceProvider;

  private final Provider<BaseActivityUtils> mBaseActivityUtilsProvider;

  private final Provider<BooleanToggle> betaLabFeatureConfigurationProvider;

  private final Provider<DateAndUrlConverter> converterProvider;

  private final Provider<com.minonia.android.userpreferences.UserPreferencesService> userPreferencesServiceProvider;

  private final Provider<AccountPropertiesManager> accountPropertiesManagerProvider;

  private final Provider<DataClassUtils> dataClassUtilsProvider;

  private final Provider<ActivityLauncher> mActivityLauncherProvider;

  /**
   * First of two ApplicationLabelFormatter providers; it is parameter 36 of 53. Its value goes to
   * the base class through NabBaseActivity_MembersInjector.injectPlaceholderHelper, while
   * placeholderHelperProvider2, parameter 53, feeds this activity's own field.
   */
  private final Provider<ApplicationLabelFormatter> placeholderHelperProvider;

  private final Provider<ObtaZoNotifierHandler> notifierHandlerProvider;

  private final Provider<ConnectivityState> passwordManagerServiceProvider;

  /**
   * One of two PreferenceStore providers. This one is parameter 51 and feeds
   * injectPreferencesEndPoint. mPreferencesEndPointProvider is parameter 16 and feeds the separate
   * injectMPreferencesEndPoint setter, so the two inherited fields get values from different
   * providers.
   */
  private final Provider<PreferenceStore> preferencesEndPointProvider;

  private final Provider<PreferenceManager2> preferenceManagerProvider;

  private final Provider<UtilBase> userTypeUtilsProvider;

  private final Provider<ConfigManager> mApiConfigManagerProvider;

  /**
   * This provider and collectEmailNicknameAppFeatureProvider are both Provider<AppFeature>, at
   * positions 31 and 32. Swapping those two arguments in a call to create would still compile, and
   * each feature field would receive the other's value.
   */
  private final Provider<AppFeature> offersAppFeatureProvider;

  private final Provider<IntentHandler> campaignServiceProvider;

  private final Provider<AppFeature> collectEmailNicknameAppFeatureProvider;

  private final Provider<NotificationCenter> notificationManagerProvider;

  /**
   * Supplies a plain String rather than an object service. Like every other provider it is read
   * once per injectMembers call, and the result is stored through injectEnvironment.
   */
  private final Provider<String> environmentProvider;

  private final Provider<DataClassesDataImplFactory> dataClassesDataImplFactoryProvider;

  private final Provider<DialogFactory> mDialogFactoryProvider;

  private final Provider<JsonStore> jsonStoreProvider;

  private final Provider<LocalBroadcastManager> localBroadcastManagerProvider;

  private final Provider<ErrorDisplayerFactory> mErrorDisplayerFactoryProvider;

  /**
   * Unlike every other provider here, this one is handed on unresolved in injectMembers, so this
   * class never calls get() on it.
   */
  private final Provider<FeatureManager> featureManagerProvider;

  private final Provider<HuxManager> huxManagerProvider;

  private final Provider<Placeholder> mIntentFactoryProvider;

  private final Provider<Logger> mLogProvider;

  private final Provider<NabUtil> mNabUtilProvider;

  private final Provider<NabUiUtils> mNabUiUtilsProvider;

  private final Provider<NabSyncServiceHandlerFactory> mNabSyncServiceHandlerFactoryProvider;

  private final Provider<PreferenceStore> mPreferencesEndPointProvider;

  private final Provider<ConnectivityWarningState> mActivityRuntimeStateProvider;

  private final Provider<EvdaRelTaskFactory> evdaRelTaskFactoryProvider;

  private final Provider<SelectDataClassesAdapterFactory> selectDataClassesAdapterFactoryProvider;

  private final Provider<SyncConfigurationPreferences> syncConfigurationPrefHelperProvider;

  /**
   * Second ApplicationLabelFormatter provider, used only for the subclass's own placeholderHelper
   * field, which is the last value written during injection.
   */
  private final Provider<ApplicationLabelFormatter> placeholderHelperProvider2;

  private final Provider<PermissionManager> permissionManagerProvider;

  private final Provider<MediaUtils> utilsProvider;

  private final Provider<LooperUtils> looperUtilsProvider;

  private final Provider<TextUtils2> textUtilsProvider;

  private final Provider<SyncStateListener> termsOfServicesManagerProvider;

  /**
   * Stores each provider without calling it and without null checks. A null argument therefore
   * only surfaces when injectMembers calls get() on it, and the resulting NullPointerException
   * stops injection partway. A null featureManagerProvider is not caught by this class at all,
   * because it is forwarded as is. The parameters run from the logger provider first to
   * placeholderHelperProvider2 last, the same sequence create uses and injectMembers follows.
   */
  public SignUpFlowPromotionActivity_MembersInjector(Provider<Logger> mLogProvider,
      Provider<TextUtils2> textUtilsProvider, Provider<ConfigManager> mApiConfigManagerProvider,
      Provider<FeatureManager> featureManagerProvider, Provider<NabUtil> mNabUtilProvider,
      Provider<NabUiUtils> mNabUiUtilsProvider, Provider<BaseActivityUtils> mBaseActivityUtilsProvider,
      Provider<ActivityLauncher> mActivityLauncherProvider,
      Provider<ConnectivityWarningState> mActivityRuntimeStateProvider,
      Provider<DialogFactory> mDialogFactoryProvider, Provider<AnalyticsTracker> analyticsProvider,
      Provider<IntentHandler> campaignServiceProvider, Provider<ActivityLifecycle> analyticsSessionManagerProvider,
      Provider<AppInfo> analyticsConfigurationsProvider, Provider<JsonStore> jsonStoreProvider,
      Provider<PreferenceStore> mPreferencesEndPointProvider,
      Provider<SyncStateListener> termsOfServicesManagerProvider,
      Provider<ErrorDisplayerFactory> mErrorDisplayerFactoryProvider,
      Provider<NabSyncServiceHandlerFactory> mNabSyncServiceHandlerFactoryProvider,
      Provider<MediaUtils> utilsProvider, Provider<AuthenticationStorage> authenticationStorageProvider,
      Provider<SyncConfigurationPreferences> syncConfigurationPrefHelperProvider,
      Provider<AtpAuthHelper> atpHelperProvider, Provider<LooperUtils> looperUtilsProvider,
      Provider<Placeholder> mIntentFactoryProvider, Provider<NotificationCenter> notificationManagerProvider,
      Provider<UserAnalyticsTracker> analyticsProfileExtrasProvider, Provider<HuxManager> huxManagerProvider,
      Provider<LocalBroadcastManager> localBroadcastManagerProvider, Provider<String> environmentProvider,
      Provider<AppFeature> offersAppFeatureProvider,
      Provider<AppFeature> collectEmailNicknameAppFeatureProvider,
      Provider<AccountPropertiesManager> accountPropertiesManagerProvider,
      Provider<AndroidSystemInfo> androidSystemInfoProvider,
      Provider<AndroidAccountHelper> androidAccountHelperProvider,
      Provider<ApplicationLabelFormatter> placeholderHelperProvider,
      Provider<DateAndUrlConverter> converterProvider, Provider<UtilBase> userTypeUtilsProvider,
      Provider<ObtaZoNotifierHandler> notifierHandlerProvider,
      Provider<com.minonia.android.userpreferences.UserPreferencesService> userPreferencesServiceProvider,
      Provider<DataClassesDataImplFactory> dataClassesDataImplFactoryProvider,
      Provider<SelectDataClassesAdapterFactory> selectDataClassesAdapterFactoryProvider,
      Provider<DataClassUtils> dataClassUtilsProvider, Provider<PermissionManager> permissionManagerProvider,
      Provider<EvdaRelTaskFactory> evdaRelTaskFactoryProvider,
      Provider<ActionCallbacks> autoProvisionAnalyticsProvider,
      Provider<AutoRestoreService> autoRestoreServiceProvider,
      Provider<PreferenceManager2> preferenceManagerProvider,
      Provider<ConnectivityState> passwordManagerServiceProvider,
      Provider<BooleanToggle> betaLabFeatureConfigurationProvider,
      Provider<PreferenceStore> preferencesEndPointProvider, Provider<AuthSession> authenticationManagerProvider,
      Provider<ApplicationLabelFormatter> placeholderHelperProvider2) {
    // Assignments follow field declaration order rather than parameter order. Each one copies the
    // parameter of the same name, so the pairing of parameter to field is decided here by name,
    // not by position.
    this.autoProvisionAnalyticsProvider = autoProvisionAnalyticsProvider;
    this.analyticsProvider = analyticsProvider;
    this.analyticsSessionManagerProvider = analyticsSessionManagerProvider;
    this.analyticsProfileExtrasProvider = analyticsProfileExtrasProvider;
    this.analyticsConfigurationsProvider = analyticsConfigurationsProvider;
    this.androidSystemInfoProvider = androidSystemInfoProvider;
    this.androidAccountHelperProvider = androidAccountHelperProvider;
    this.atpHelperProvider = atpHelperProvider;
    this.authenticationManagerProvider = authenticationManagerProvider;
    this.authenticationStorageProvider = authenticationStorageProvider;
    this.autoRestoreServiceProvider = autoRestoreServiceProvider;
    this.mBaseActivityUtilsProvider = mBaseActivityUtilsProvider;
    this.betaLabFeatureConfigurationProvider = betaLabFeatureConfigurationProvider;
    this.converterProvider = converterProvider;
    this.userPreferencesServiceProvider = userPreferencesServiceProvider;
    this.accountPropertiesManagerProvider = accountPropertiesManagerProvider;
    this.dataClassUtilsProvider = dataClassUtilsProvider;
    this.mActivityLauncherProvider = mActivityLauncherProvider;
    this.placeholderHelperProvider = placeholderHelperProvider;
    this.notifierHandlerProvider = notifierHandlerProvider;
    this.passwordManagerServiceProvider = passwordManagerServiceProvider;
    this.preferencesEndPointProvider = preferencesEndPointProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
    this.userTypeUtilsProvider = userTypeUtilsProvider;
    this.mApiConfigManagerProvider = mApiConfigManagerProvider;
    this.offersAppFeatureProvider = offersAppFeatureProvider;
    this.campaignServiceProvider = campaignServiceProvider;
    this.collectEmailNicknameAppFeatureProvider = collectEmailNicknameAppFeatureProvider;
    this.notificationManagerProvider = notificationManagerProvider;
    this.environmentProvider = environmentProvider;
    this.dataClassesDataImplFactoryProvider = dataClassesDataImplFactoryProvider;
    this.mDialogFactoryProvider = mDialogFactoryProvider;
    this.jsonStoreProvider = jsonStoreProvider;
    this.localBroadcastManagerProvider = localBroadcastManagerProvider;
    this.mErrorDisplayerFactoryProvider = mErrorDisplayerFactoryProvider;
    this.featureManagerProvider = featureManagerProvider;
    this.huxManagerProvider = huxManagerProvider;
    this.mIntentFactoryProvider = mIntentFactoryProvider;
    this.mLogProvider = mLogProvider;
    this.mNabUtilProvider = mNabUtilProvider;
    this.mNabUiUtilsProvider = mNabUiUtilsProvider;
    this.mNabSyncServiceHandlerFactoryProvider = mNabSyncServiceHandlerFactoryProvider;
    this.mPreferencesEndPointProvider = mPreferencesEndPointProvider;
    this.mActivityRuntimeStateProvider = mActivityRuntimeStateProvider;
    this.evdaRelTaskFactoryProvider = evdaRelTaskFactoryProvider;
    this.selectDataClassesAdapterFactoryProvider = selectDataClassesAdapterFactoryProvider;
    this.syncConfigurationPrefHelperProvider = syncConfigurationPrefHelperProvider;
    this.placeholderHelperProvider2 = placeholderHelperProvider2;
    this.permissionManagerProvider = permissionManagerProvider;
    this.utilsProvider = utilsProvider;
    this.looperUtilsProvider = looperUtilsProvider;
    this.textUtilsProvider = textUtilsProvider;
    this.termsOfServicesManagerProvider = termsOfServicesManagerProvider;
  }

  /**
   * Takes exactly the constructor's parameter list and returns the new injector typed as the
   * MembersInjector interface, so callers need not depend on the concrete class.
   */
  public static MembersInjector<SignUpFlowPromotionActivity> create(Provider<Logger> mLogProvider,
      Provider<TextUtils2> textUtilsProvider, Provider<ConfigManager> mApiConfigManagerProvider,
      Provider<FeatureManager> featureManagerProvider, Provider<NabUtil> mNabUtilProvider,
      Provider<NabUiUtils> mNabUiUtilsProvider, Provider<BaseActivityUtils> mBaseActivityUtilsProvider,
      Provider<ActivityLauncher> mActivityLauncherProvider,
      Provider<ConnectivityWarningState> mActivityRuntimeStateProvider,
      Provider<DialogFactory> mDialogFactoryProvider, Provider<AnalyticsTracker> analyticsProvider,
      Provider<IntentHandler> campaignServiceProvider, Provider<ActivityLifecycle> analyticsSessionManagerProvider,
      Provider<AppInfo> analyticsConfigurationsProvider, Provider<JsonStore> jsonStoreProvider,
      Provider<PreferenceStore> mPreferencesEndPointProvider,
      Provider<SyncStateListener> termsOfServicesManagerProvider,
      Provider<ErrorDisplayerFactory> mErrorDisplayerFactoryProvider,
      Provider<NabSyncServiceHandlerFactory> mNabSyncServiceHandlerFactoryProvider,
      Provider<MediaUtils> utilsProvider, Provider<AuthenticationStorage> authenticationStorageProvider,
      Provider<SyncConfigurationPreferences> syncConfigurationPrefHelperProvider,
      Provider<AtpAuthHelper> atpHelperProvider, Provider<LooperUtils> looperUtilsProvider,
      Provider<Placeholder> mIntentFactoryProvider, Provider<NotificationCenter> notificationManagerProvider,
      Provider<UserAnalyticsTracker> analyticsProfileExtrasProvider, Provider<HuxManager> huxManagerProvider,
      Provider<LocalBroadcastManager> localBroadcastManagerProvider, Provider<String> environmentProvider,
      Provider<AppFeature> offersAppFeatureProvider,
      Provider<AppFeature> collectEmailNicknameAppFeatureProvider,
      Provider<AccountPropertiesManager> accountPropertiesManagerProvider,
      Provider<AndroidSystemInfo> androidSystemInfoProvider,
      Provider<AndroidAccountHelper> androidAccountHelperProvider,
      Provider<ApplicationLabelFormatter> placeholderHelperProvider,
      Provider<DateAndUrlConverter> converterProvider, Provider<UtilBase> userTypeUtilsProvider,
      Provider<ObtaZoNotifierHandler> notifierHandlerProvider,
      Provider<com.minonia.android.userpreferences.UserPreferencesService> userPreferencesServiceProvider,
      Provider<DataClassesDataImplFactory> dataClassesDataImplFactoryProvider,
      Provider<SelectDataClassesAdapterFactory> selectDataClassesAdapterFactoryProvider,
      Provider<DataClassUtils> dataClassUtilsProvider, Provider<PermissionManager> permissionManagerProvider,
      Provider<EvdaRelTaskFactory> evdaRelTaskFactoryProvider,
      Provider<ActionCallbacks> autoProvisionAnalyticsProvider,
      Provider<AutoRestoreService> autoRestoreServiceProvider,
      Provider<PreferenceManager2> preferenceManagerProvider,
      Provider<ConnectivityState> passwordManagerServiceProvider,
      Provider<BooleanToggle> betaLabFeatureConfigurationProvider,
      Provider<PreferenceStore> preferencesEndPointProvider, Provider<AuthSession> authenticationManagerProvider,
      Provider<ApplicationLabelFormatter> placeholderHelperProvider2) {
    // Arguments are forwarded positionally in the order they were received. Because positions 16
    // and 51, 31 and 32, and 36 and 53 each share a type, keeping this order identical to the
    // constructor's is what keeps each provider tied to the intended field.
    return new SignUpFlowPromotionActivity_MembersInjector(mLogProvider, textUtilsProvider, mApiConfigManagerProvider, featureManagerProvider, mNabUtilProvider, mNabUiUtilsProvider, mBaseActivityUtilsProvider, mActivityLauncherProvider, mActivityRuntimeStateProvider, mDialogFactoryProvider, analyticsProvider, campaignServiceProvider, analyticsSessionManagerProvider, analyticsConfigurationsProvider, jsonStoreProvider, mPreferencesEndPointProvider, termsOfServicesManagerProvider, mErrorDisplayerFactoryProvider, mNabSyncServiceHandlerFactoryProvider, utilsProvider, authenticationStorageProvider, syncConfigurationPrefHelperProvider, atpHelperProvider, looperUtilsProvider, mIntentFactoryProvider, notificationManagerProvider, analyticsProfileExtrasProvider, huxManagerProvider, localBroadcastManagerProvider, environmentProvider, offersAppFeatureProvider, collectEmailNicknameAppFeatureProvider, accountPropertiesManagerProvider, androidSystemInfoProvider, androidAccountHelperProvider, placeholderHelperProvider, converterProvider, userTypeUtilsProvider, notifierHandlerProvider, userPreferencesServiceProvider, dataClassesDataImplFactoryProvider, selectDataClassesAdapterFactoryProvider, dataClassUtilsProvider, permissionManagerProvider, evdaRelTaskFactoryProvider, autoProvisionAnalyticsProvider, autoRestoreServiceProvider, preferenceManagerProvider, passwordManagerServiceProvider, betaLabFeatureConfigurationProvider, preferencesEndPointProvider, authenticationManagerProvider, placeholderHelperProvider2);
  }

  /**
   * Sets only the subclass's own field and takes a ready value rather than a provider. Being
   * public and static, it can be called without an injector instance, with any
   * ApplicationLabelFormatter.
   */
  public static void injectPlaceholderHelper(SignUpFlowPromotionActivity instance,
      ApplicationLabelFormatter placeholderHelper) {
    // Writes the field directly, so placeholderHelper on SignUpFlowPromotionActivity must stay
    // visible from this package; making it private would stop this line compiling. No null check
    // is made, so a null argument is stored as is.
    instance.placeholderHelper = placeholderHelper;
  }

  /**
   * Resolves the dependencies at the moment it is called, passing each get() result straight to a
   * setter and caching nothing in the injector. Calling it twice on one activity repeats every
   * get() call and every setter call. If any get() throws, the fields later in the sequence are
   * left as they were.
   */
  @Override
  public void injectMembers(SignUpFlowPromotionActivity instance) {
    // Inherited fields are filled first through the base-class injector's static setters, in the
    // same order as the constructor parameters, starting with the logger.
    NabBaseActivity_MembersInjector.injectMLog(instance, mLogProvider.get());
    NabBaseActivity_MembersInjector.injectTextUtils(instance, textUtilsProvider.get());
    NabBaseActivity_MembersInjector.injectMApiConfigManager(instance, mApiConfigManagerProvider.get());
    // The provider itself, not a value, is passed here, so the activity receives a
    // Provider<FeatureManager> and decides when to obtain a FeatureManager from it; this injector
    // does not call get() for it.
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
    // Uses the PreferenceStore provider at position 16; the other one, at position 51, is resolved
    // separately near the end for injectPreferencesEndPoint.
    NabBaseActivity_MembersInjector.injectMPreferencesEndPoint(instance, mPreferencesEndPointProvider.get());
    NabBaseActivity_MembersInjector.injectTermsOfServicesManager(instance, termsOfServicesManagerProvider.get());
    NabBaseActivity_MembersInjector.injectMErrorDisplayerFactory(instance, mErrorDisplayerFactoryProvider.get());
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
    // The String from environmentProvider is fetched here per injection, like the object
    // dependencies around it, so a provider that returns different strings over time gives each
    // activity the value current at its injection.
    NabBaseActivity_MembersInjector.injectEnvironment(instance, environmentProvider.get());
    // Offers feature first, then the email/nickname feature, each from its own AppFeature
    // provider. Their order here matches their order in the parameter list, which is the only
    // thing that keeps them apart.
    NabBaseActivity_MembersInjector.injectOffersAppFeature(instance, offersAppFeatureProvider.get());
    NabBaseActivity_MembersInjector.injectCollectEmailNicknameAppFeature(instance, collectEmailNicknameAppFeatureProvider.get());
    NabBaseActivity_MembersInjector.injectAccountPropertiesManager(instance, accountPropertiesManagerProvider.get());
    NabBaseActivity_MembersInjector.injectAndroidSystemInfo(instance, androidSystemInfoProvider.get());
    NabBaseActivity_MembersInjector.injectAndroidAccountHelper(instance, androidAccountHelperProvider.get());
    // The base-class setter receives the value from placeholderHelperProvider. The subclass field
    // is filled separately at the end from placeholderHelperProvider2, so the two fields may hold
    // different ApplicationLabelFormatter instances.
    NabBaseActivity_MembersInjector.injectPlaceholderHelper(instance, placeholderHelperProvider.get());
    NabBaseActivity_MembersInjector.injectConverter(instance, converterProvider.get());
    NabBaseActivity_MembersInjector.injectUserTypeUtils(instance, userTypeUtilsProvider.get());
    NabBaseActivity_MembersInjector.injectNotifierHandler(instance, notifierHandlerProvider.get());
    NabBaseActivity_MembersInjector.injectUserPreferencesService(instance, userPreferencesServiceProvider.get());
    NabBaseActivity_MembersInjector.injectDataClassesDataImplFactory(instance, dataClassesDataImplFactoryProvider.get());
    NabBaseActivity_MembersInjector.injectSelectDataClassesAdapterFactory(instance, selectDataClassesAdapterFactoryProvider.get());
    NabBaseActivity_MembersInjector.injectDataClassUtils(instance, dataClassUtilsProvider.get());
    NabBaseActivity_MembersInjector.injectPermissionManager(instance, permissionManagerProvider.get());
    NabBaseActivity_MembersInjector.injectEvdaRelTaskFactory(instance, evdaRelTaskFactoryProvider.get());
    NabBaseActivity_MembersInjector.injectAutoProvisionAnalytics(instance, autoProvisionAnalyticsProvider.get());
    NabBaseActivity_MembersInjector.injectAutoRestoreService(instance, autoRestoreServiceProvider.get());
    NabBaseActivity_MembersInjector.injectPreferenceManager(instance, preferenceManagerProvider.get());
    NabBaseActivity_MembersInjector.injectPasswordManagerService(instance, passwordManagerServiceProvider.get());
    NabBaseActivity_MembersInjector.injectBetaLabFeatureConfiguration(instance, betaLabFeatureConfigurationProvider.get());
    // Uses the PreferenceStore provider at position 51, distinct from the one used for
    // injectMPreferencesEndPoint earlier in this method.
    NabBaseActivity_MembersInjector.injectPreferencesEndPoint(instance, preferencesEndPointProvider.get());
    NabBaseActivity_MembersInjector.injectAuthenticationManager(instance, authenticationManagerProvider.get());
    // Runs last, after every inherited field is set. It writes instance.placeholderHelper through
    // this class's own static setter, using the value from the second ApplicationLabelFormatter
    // provider.
    injectPlaceholderHelper(instance, placeholderHelperProvider2.get());
  }
}
