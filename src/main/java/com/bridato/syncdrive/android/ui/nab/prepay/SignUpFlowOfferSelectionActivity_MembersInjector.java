/*
 * Dagger members injector that fills the fields of a SignUpFlowOfferSelectionActivity after the
 * object already exists. It keeps one Provider per dependency and resolves none of them until
 * injectMembers runs. That method first hands 38 values to the static injectors of
 * NabBaseActivity_MembersInjector, which set the fields the activity inherits. It then sets the
 * activity's own log, preferencesEndPoint and presenter fields through the three static helpers at
 * the end. Two providers feed both layers: the logger and the preferences endpoint are each
 * fetched twice per injection, once for the base field and once for the subclass field.
 */
package com.bridato.syncdrive.android.ui.nab.prepay;

import system.AndroidSystemInfo;
import app.network4.IntentFactory;
import c.i.i.a.g.Build;
import looper.LooperUtils;
import broadcast.LocalBroadcastManager;
import c.i.i.a.i.TextUtils;

import com.bridato.syncdrive.android.model.configuration.ApiConfigManager;
import com.bridato.syncdrive.android.model.g.AnalyticsProfileExtras;
import com.bridato.syncdrive.android.model.datalayer.store.preferences.PreferencesEndPoint;
import com.bridato.syncdrive.android.model.nab.NabSyncServiceHandlerFactory;
import com.bridato.syncdrive.android.model.nab.utils.AccountPropertiesManager;
import com.bridato.syncdrive.android.model.nab.utils.JsonStore;
import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.notifier.NotifierHandler;
import com.bridato.syncdrive.android.model.util.AuthenticationStorage;
import com.bridato.syncdrive.android.model.util.DateFormatter;
import com.bridato.syncdrive.android.model.util.UserTypeUtils;
import com.bridato.syncdrive.android.model.util.sync.NetworkMonitor;
import com.bridato.syncdrive.android.ui.gui.activities.ActivityRuntimeState;
import com.bridato.syncdrive.android.ui.gui.activities.BaseActivityUtils;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;
import com.bridato.syncdrive.android.ui.nab.NabBaseActivity_MembersInjector;
import com.bridato.syncdrive.android.ui.nab.offer.SignUpFlowOfferSelectionPresentable;
import com.bridato.syncdrive.android.ui.nab.util.ActivityLauncher;
import com.bridato.syncdrive.android.ui.nab.util.ErrorDisplayerFactory;
import com.bridato.syncdrive.android.ui.nab.util.NabUiUtils;
import com.bridato.syncdrive.android.ui.util.ImageLoader;
import com.bridato.syncdrive.android.ui.util.PlaceholderHelper;
import com.minonia.android.f0.NotificationActionHelper;
import app.account4.AndroidAccountHelper;
import com.minonia.android.m.b.Analytics;
import com.minonia.android.m.b.AnalyticsConfigurations;
import com.minonia.android.m.b.AnalyticsSessionManager;
import com.minonia.android.m.b.CampaignService;
import com.minonia.android.p.a.AtpHelper;
import com.minonia.android.t0.TermsOfServicesManager;
import hux.HuxManager;
import com.minonia.android.util.Logger;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Instances come from create or from the constructor. The caller then passes each activity to
 * injectMembers. One injector can serve any number of activities because it holds only providers,
 * not resolved values.
 */
public final class SignUpFlowOfferSelectionActivity_MembersInjector implements MembersInjector<SignUpFlowOfferSelectionActivity> {
  /**
   * Feeds both the base mLog field and this activity's log field. get is called once for each, so
   * whether the two fields share one Logger depends on how the provider is bound.
   */
  private final Provider<Logger> logAndMLogProvider;

  private final Provider<TextUtils> textUtilsProvider;

  private final Provider<ApiConfigManager> mApiConfigManagerProvider;

  private final Provider<NabUtil> mNabUtilProvider;

  private final Provider<NabUiUtils> mNabUiUtilsProvider;

  private final Provider<BaseActivityUtils> mBaseActivityUtilsProvider;

  /**
   * Supplies the same launcher type the router wraps, but it is resolved separately and set on the
   * base class through injectMActivityLauncher. The router and the activity therefore hold one
   * shared launcher only if that binding is scoped.
   */
  private final Provider<ActivityLauncher> mActivityLauncherProvider;

  private final Provider<ActivityRuntimeState> mActivityRuntimeStateProvider;

  private final Provider<DialogFactory> mDialogFactoryProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<CampaignService> campaignServiceProvider;

  private final Provider<AnalyticsSessionManager> analyticsSessionManagerProvider;

  private final Provider<AnalyticsConfigurations> analyticsConfigurationsProvider;

  private final Provider<JsonStore> jsonStoreProvider;

  /**
   * Like the logger provider, this one is read twice per injection: once through
   * injectMPreferencesEndPoint and once for the activity's own preferencesEndPoint.
   */
  private final Provider<PreferencesEndPoint> mPreferencesEndPointAndPreferencesEndPointProvider;

  private final Provider<TermsOfServicesManager> termsOfServicesManagerProvider;

  private final Provider<ErrorDisplayerFactory> mErrorDisplayerFactoryProvider;

  private final Provider<Build> buildProvider;

  private final Provider<NabSyncServiceHandlerFactory> mNabSyncServiceHandlerFactoryProvider;

  /**
   * Supplies an ImageLoader, which reaches the base class through injectUtils.
   */
  private final Provider<ImageLoader> utilsProvider;

  private final Provider<AuthenticationStorage> authenticationStorageProvider;

  /**
   * Supplies a NetworkMonitor, which reaches the base class through
   * injectSyncConfigurationPrefHelper.
   */
  private final Provider<NetworkMonitor> syncConfigurationPrefHelperProvider;

  private final Provider<AtpHelper> atpHelperProvider;

  private final Provider<LooperUtils> looperUtilsProvider;

  private final Provider<IntentFactory> mIntentFactoryProvider;

  /**
   * Supplies a NotificationActionHelper, which is passed to injectNotificationManager.
   */
  private final Provider<NotificationActionHelper> notificationManagerProvider;

  private final Provider<AnalyticsProfileExtras> analyticsProfileExtrasProvider;

  private final Provider<HuxManager> huxManagerProvider;

  private final Provider<LocalBroadcastManager> localBroadcastManagerProvider;

  /**
   * Any Provider works here. A PrepayOfferSelectionRouter_Factory qualifies, since Dagger's
   * Factory type is itself a Provider. When that factory is passed directly, each injection builds
   * a fresh router around the launcher it resolves.
   */
  private final Provider<PrepayOfferSelectionRouter> prepayOfferSelectionRouterProvider;

  /**
   * Supplies a plain String, handed unchanged to the base class through injectEnvironment.
   */
  private final Provider<String> environmentProvider;

  private final Provider<AccountPropertiesManager> accountPropertiesManagerProvider;

  private final Provider<AndroidSystemInfo> androidSystemInfoProvider;

  private final Provider<AndroidAccountHelper> androidAccountHelperProvider;

  private final Provider<PlaceholderHelper> placeholderHelperProvider;

  /**
   * Supplies a DateFormatter, handed to the base class through injectConverter.
   */
  private final Provider<DateFormatter> converterProvider;

  private final Provider<UserTypeUtils> userTypeUtilsProvider;

  private final Provider<NotifierHandler> notifierHandlerProvider;

  /**
   * This is the only provider whose value goes solely to a field declared by the activity itself
   * rather than the base class, and it is resolved last.
   */
  private final Provider<SignUpFlowOfferSelectionPresentable> presenterProvider;

  /**
   * Stores each provider as given without calling get, so building the injector resolves no
   * dependency. A null provider is not rejected here and would only fail with a
   * NullPointerException when injectMembers calls get on it.
   */
  public SignUpFlowOfferSelectionActivity_MembersInjector(
      Provider<Logger> logAndMLogProvider,
      Provider<TextUtils> textUtilsProvider,
      Provider<ApiConfigManager> mApiConfigManagerProvider,
      Provider<NabUtil> mNabUtilProvider,
      Provider<NabUiUtils> mNabUiUtilsProvider,
      Provider<BaseActivityUtils> mBaseActivityUtilsProvider,
      Provider<ActivityLauncher> mActivityLauncherProvider,
      Provider<ActivityRuntimeState> mActivityRuntimeStateProvider,
      Provider<DialogFactory> mDialogFactoryProvider,
      Provider<Analytics> analyticsProvider,
      Provider<CampaignService> campaignServiceProvider,
      Provider<AnalyticsSessionManager> analyticsSessionManagerProvider,
      Provider<AnalyticsConfigurations> analyticsConfigurationsProvider,
      Provider<JsonStore> jsonStoreProvider,
      Provider<PreferencesEndPoint> mPreferencesEndPointAndPreferencesEndPointProvider,
      Provider<TermsOfServicesManager> termsOfServicesManagerProvider,
      Provider<ErrorDisplayerFactory> mErrorDisplayerFactoryProvider,
      Provider<Build> buildProvider,
      Provider<NabSyncServiceHandlerFactory> mNabSyncServiceHandlerFactoryProvider,
      Provider<ImageLoader> utilsProvider,
      Provider<AuthenticationStorage> authenticationStorageProvider,
      Provider<NetworkMonitor> syncConfigurationPrefHelperProvider,
      Provider<AtpHelper> atpHelperProvider,
      Provider<LooperUtils> looperUtilsProvider,
      Provider<IntentFactory> mIntentFactoryProvider,
      Provider<NotificationActionHelper> notificationManagerProvider,
      Provider<AnalyticsProfileExtras> analyticsProfileExtrasProvider,
      Provider<HuxManager> huxManagerProvider,
      Provider<LocalBroadcastManager> localBroadcastManagerProvider,
      Provider<PrepayOfferSelectionRouter> prepayOfferSelectionRouterProvider,
      Provider<String> environmentProvider,
      Provider<AccountPropertiesManager> accountPropertiesManagerProvider,
      Provider<AndroidSystemInfo> androidSystemInfoProvider,
      Provider<AndroidAccountHelper> androidAccountHelperProvider,
      Provider<PlaceholderHelper> placeholderHelperProvider,
      Provider<DateFormatter> converterProvider,
      Provider<UserTypeUtils> userTypeUtilsProvider,
      Provider<NotifierHandler> notifierHandlerProvider,
      Provider<SignUpFlowOfferSelectionPresentable> presenterProvider) {
    this.logAndMLogProvider = logAndMLogProvider;
    this.textUtilsProvider = textUtilsProvider;
    this.mApiConfigManagerProvider = mApiConfigManagerProvider;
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
    // The long name marks that this single provider serves both the inherited and the subclass
    // preferences endpoint fields.
    this.mPreferencesEndPointAndPreferencesEndPointProvider =
        mPreferencesEndPointAndPreferencesEndPointProvider;
    this.termsOfServicesManagerProvider = termsOfServicesManagerProvider;
    this.mErrorDisplayerFactoryProvider = mErrorDisplayerFactoryProvider;
    this.buildProvider = buildProvider;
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
    this.prepayOfferSelectionRouterProvider = prepayOfferSelectionRouterProvider;
    this.environmentProvider = environmentProvider;
    this.accountPropertiesManagerProvider = accountPropertiesManagerProvider;
    this.androidSystemInfoProvider = androidSystemInfoProvider;
    this.androidAccountHelperProvider = androidAccountHelperProvider;
    this.placeholderHelperProvider = placeholderHelperProvider;
    this.converterProvider = converterProvider;
    this.userTypeUtilsProvider = userTypeUtilsProvider;
    this.notifierHandlerProvider = notifierHandlerProvider;
    this.presenterProvider = presenterProvider;
  }

  /**
   * Static entry point with exactly the constructor's parameter list. It returns the injector as
   * the MembersInjector interface, so callers depend only on injectMembers.
   */
  public static MembersInjector<SignUpFlowOfferSelectionActivity> create(
      Provider<Logger> logAndMLogProvider,
      Provider<TextUtils> textUtilsProvider,
      Provider<ApiConfigManager> mApiConfigManagerProvider,
      Provider<NabUtil> mNabUtilProvider,
      Provider<NabUiUtils> mNabUiUtilsProvider,
      Provider<BaseActivityUtils> mBaseActivityUtilsProvider,
      Provider<ActivityLauncher> mActivityLauncherProvider,
      Provider<ActivityRuntimeState> mActivityRuntimeStateProvider,
      Provider<DialogFactory> mDialogFactoryProvider,
      Provider<Analytics> analyticsProvider,
      Provider<CampaignService> campaignServiceProvider,
      Provider<AnalyticsSessionManager> analyticsSessionManagerProvider,
      Provider<AnalyticsConfigurations> analyticsConfigurationsProvider,
      Provider<JsonStore> jsonStoreProvider,
      Provider<PreferencesEndPoint> mPreferencesEndPointAndPreferencesEndPointProvider,
      Provider<TermsOfServicesManager> termsOfServicesManagerProvider,
      Provider<ErrorDisplayerFactory> mErrorDisplayerFactoryProvider,
      Provider<Build> buildProvider,
      Provider<NabSyncServiceHandlerFactory> mNabSyncServiceHandlerFactoryProvider,
      Provider<ImageLoader> utilsProvider,
      Provider<AuthenticationStorage> authenticationStorageProvider,
      Provider<NetworkMonitor> syncConfigurationPrefHelperProvider,
      Provider<AtpHelper> atpHelperProvider,
      Provider<LooperUtils> looperUtilsProvider,
      Provider<IntentFactory> mIntentFactoryProvider,
      Provider<NotificationActionHelper> notificationManagerProvider,
      Provider<AnalyticsProfileExtras> analyticsProfileExtrasProvider,
      Provider<HuxManager> huxManagerProvider,
      Provider<LocalBroadcastManager> localBroadcastManagerProvider,
      Provider<PrepayOfferSelectionRouter> prepayOfferSelectionRouterProvider,
      Provider<String> environmentProvider,
      Provider<AccountPropertiesManager> accountPropertiesManagerProvider,
      Provider<AndroidSystemInfo> androidSystemInfoProvider,
      Provider<AndroidAccountHelper> androidAccountHelperProvider,
      Provider<PlaceholderHelper> placeholderHelperProvider,
      Provider<DateFormatter> converterProvider,
      Provider<UserTypeUtils> userTypeUtilsProvider,
      Provider<NotifierHandler> notifierHandlerProvider,
      Provider<SignUpFlowOfferSelectionPresentable> presenterProvider) {
    // Each call builds a separate injector, and no state is shared between the injectors it
    // returns.
    return new SignUpFlowOfferSelectionActivity_MembersInjector(logAndMLogProvider, textUtilsProvider, mApiConfigManagerProvider, mNabUtilProvider, mNabUiUtilsProvider, mBaseActivityUtilsProvider, mActivityLauncherProvider, mActivityRuntimeStateProvider, mDialogFactoryProvider, analyticsProvider, campaignServiceProvider, analyticsSessionManagerProvider, analyticsConfigurationsProvider, jsonStoreProvider, mPreferencesEndPointAndPreferencesEndPointProvider, termsOfServicesManagerProvider, mErrorDisplayerFactoryProvider, buildProvider, mNabSyncServiceHandlerFactoryProvider, utilsProvider, authenticationStorageProvider, syncConfigurationPrefHelperProvider, atpHelperProvider, looperUtilsProvider, mIntentFactoryProvider, notificationManagerProvider, analyticsProfileExtrasProvider, huxManagerProvider, localBroadcastManagerProvider, prepayOfferSelectionRouterProvider, environmentProvider, accountPropertiesManagerProvider, androidSystemInfoProvider, androidAccountHelperProvider, placeholderHelperProvider, converterProvider, userTypeUtilsProvider, notifierHandlerProvider, presenterProvider);
  }

  /**
   * Sets every injectable field of the given activity, base-class fields first and the activity's
   * own fields after. By the time the subclass fields are written, the inherited ones already hold
   * their values.
   */
  @Override
  public void injectMembers(SignUpFlowOfferSelectionActivity instance) {
    // Each get call happens here, at injection time. A provider without scope hands this activity
    // new objects, while a scoped one hands back a shared instance. The 38 calls in this group all
    // go to the inherited fields.
    NabBaseActivity_MembersInjector.injectMLog(instance, logAndMLogProvider.get());
    NabBaseActivity_MembersInjector.injectTextUtils(instance, textUtilsProvider.get());
    NabBaseActivity_MembersInjector.injectMApiConfigManager(instance, mApiConfigManagerProvider.get());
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
    // First read of the preferences endpoint provider; it is read again for the subclass field
    // near the end of this method.
    NabBaseActivity_MembersInjector.injectMPreferencesEndPoint(instance, mPreferencesEndPointAndPreferencesEndPointProvider.get());
    NabBaseActivity_MembersInjector.injectTermsOfServicesManager(instance, termsOfServicesManagerProvider.get());
    NabBaseActivity_MembersInjector.injectMErrorDisplayerFactory(instance, mErrorDisplayerFactoryProvider.get());
    NabBaseActivity_MembersInjector.injectBuild(instance, buildProvider.get());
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
    // The router goes into a field reached through NabBaseActivity_MembersInjector, not into a
    // field declared by this activity.
    NabBaseActivity_MembersInjector.injectPrepayOfferSelectionRouter(instance, prepayOfferSelectionRouterProvider.get());
    // The String from environmentProvider is passed as is; this injector never inspects or checks
    // it.
    NabBaseActivity_MembersInjector.injectEnvironment(instance, environmentProvider.get());
    NabBaseActivity_MembersInjector.injectAccountPropertiesManager(instance, accountPropertiesManagerProvider.get());
    NabBaseActivity_MembersInjector.injectAndroidSystemInfo(instance, androidSystemInfoProvider.get());
    NabBaseActivity_MembersInjector.injectAndroidAccountHelper(instance, androidAccountHelperProvider.get());
    NabBaseActivity_MembersInjector.injectPlaceholderHelper(instance, placeholderHelperProvider.get());
    NabBaseActivity_MembersInjector.injectConverter(instance, converterProvider.get());
    NabBaseActivity_MembersInjector.injectUserTypeUtils(instance, userTypeUtilsProvider.get());
    NabBaseActivity_MembersInjector.injectNotifierHandler(instance, notifierHandlerProvider.get());
    // Second read of the logger provider, now for the subclass's own log field. With an unscoped
    // binding, this field and the one set through injectMLog can hold different Logger objects.
    injectLog(instance, logAndMLogProvider.get());
    // Second read of the preferences endpoint provider, for the subclass field
    // preferencesEndPoint, following the same sharing rule as the logger.
    injectPreferencesEndPoint(instance, mPreferencesEndPointAndPreferencesEndPointProvider.get());
    // The presenter is set last, after every inherited and own field, and it reaches only this
    // activity's presenter field.
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Public and static so code outside this injector can set the field alone. It assigns directly,
   * which needs the log field to be visible from this package. It stores a null log as given and
   * throws NullPointerException if instance is null.
   */
  public static void injectLog(SignUpFlowOfferSelectionActivity instance, Logger log) {
    instance.log = log;
  }

  /**
   * Uses the same direct assignment as injectLog, for the subclass's preferencesEndPoint field; it
   * does not touch the value set through injectMPreferencesEndPoint.
   */
  public static void injectPreferencesEndPoint(SignUpFlowOfferSelectionActivity instance,
      PreferencesEndPoint preferencesEndPoint) {
    instance.preferencesEndPoint = preferencesEndPoint;
  }

  /**
   * Assigns the presenter field directly, with the same null behavior as injectLog.
   */
  public static void injectPresenter(SignUpFlowOfferSelectionActivity instance,
      SignUpFlowOfferSelectionPresentable presenter) {
    instance.presenter = presenter;
  }
}
