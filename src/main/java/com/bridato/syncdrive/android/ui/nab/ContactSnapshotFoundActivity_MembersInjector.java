/*
 * Fills the injectable fields of a ContactSnapshotFoundActivity from a fixed set of javax.inject
 * providers, as Dagger members-injection. The static create method builds an injector that keeps
 * every provider it is given, and the constructor calls none of them. Each injectMembers call then
 * handles every slot in one of three ways: it calls get() and assigns the result, it stores the
 * provider object itself so the activity can resolve it later, or it passes the value or provider
 * to a static helper of another injector class. Inherited fields are filled first and the
 * activity's own three fields last, through this class's static inject methods, which also work on
 * their own.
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
import app.lazy.SettingsHolder;
import app.config4.ConfigManager;
import app.config4.FeatureManager;
import app.description.GroupDescriptionItemManager;
import app.font.FontSpan;
import intents.IntentFactory;
import app.stories.image.LoggingHelper;
import app.logout.NabSettingsHolder;
import app.analytics4.NavMenuTracker;
import app.navigation.BaseHolder;
import app.account3.NotificationCenter;
import app.offline.AuthStateController;
import app.offline.OfflineModeManager;
import app.permission.PermissionManager;
import app.config5.SelectionController;
import app.usage.StorageMeterFeature;
import app.toast.ToastHelper;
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
import com.bridato.syncdrive.android.ui.gui.activities.BaseActivityUtils;
import com.bridato.syncdrive.android.ui.gui.activities.ConnectivityWarningState;
import com.bridato.syncdrive.android.ui.gui.activities.RootActivity;
import com.bridato.syncdrive.android.ui.gui.activities.ActivityFieldInjector2;
import com.bridato.syncdrive.android.ui.gui.dialogs.NetworkSwitchingDialogs;
import com.bridato.syncdrive.android.ui.gui.fragments.AppModeChangeNotifier;
import com.bridato.syncdrive.android.ui.nab.model.DataClassUtils;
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

/**
 * Keeps one provider per injected slot. The constructor, create and injectMembers all take the
 * slots in the same positional order, so a slot added or removed has to be changed in all three
 * places at once.
 */
public final class ContactSnapshotFoundActivity_MembersInjector implements MembersInjector<ContactSnapshotFoundActivity> {
  private final Provider<ConfigManager> mApiConfigManagerProvider;

  /**
   * Given to the activity as a provider rather than a FeatureManager, so injection creates no
   * FeatureManager, and the activity calls get() itself when it needs one.
   */
  private final Provider<FeatureManager> featureManagerProvider;

  /**
   * Feeds the NotificationCenter field declared on RootActivity. The activity's own field of the
   * same name is fed from notificationManagerProvider2, and both have the type
   * Provider<NotificationCenter>, so swapping the two arguments compiles but fills the wrong
   * fields.
   */
  private final Provider<NotificationCenter> notificationManagerProvider;

  private final Provider<ConnectivityWarningState> mActivityRuntimeStateProvider;

  private final Provider<AppInfo> mPackageNameHelperProvider;

  /**
   * One of two AnalyticsTracker providers. This one is assigned directly to the field named
   * analytics, while analyticsServiceProvider goes through
   * ActivityFieldInjector2.injectAnalyticsService.
   */
  private final Provider<AnalyticsTracker> analyticsProvider;

  private final Provider<IntentHandler> campaignServiceProvider;

  private final Provider<ActivityLifecycle> analyticsSessionManagerProvider;

  private final Provider<PermissionManager> mPermissionManagerProvider;

  private final Provider<ActivityLauncher> mActivityLauncherProvider;

  private final Provider<MediaUtils> utilsProvider;

  private final Provider<NabUtil> mNabUtilProvider;

  private final Provider<NabUiUtils> nabUiUtilsProvider;

  private final Provider<IntentFactory> mIntentFactoryProvider;

  private final Provider<Logger> logProvider;

  private final Provider<PreferenceManager2> preferenceManagerProvider;

  private final Provider<ErrorDisplayerFactory> errorDisplayerFactoryProvider;

  private final Provider<AccountPropertiesManager> accountPropertiesManagerProvider;

  private final Provider<LocalBroadcastManager> localBroadcastManagerProvider;

  private final Provider<EvdaRelRequest> evdaRelRequestProvider;

  /**
   * This is a second AppInfo provider, separate from mPackageNameHelperProvider. The two feed
   * different packageNameHelper fields, one through BaseActivityFieldInjector and one through
   * ActivityFieldInjector2.
   */
  private final Provider<AppInfo> packageNameHelperProvider;

  private final Provider<GroupDescriptionItemManager> mGroupDescriptionItemManagerProvider;

  private final Provider<OfflineModeManager> mOfflineModeManagerProvider;

  private final Provider<SelectionController> reachabilityProvider;

  /**
   * Like featureManagerProvider, this is stored on the activity as a provider, so no
   * ActivityStateHandler is obtained during injection.
   */
  private final Provider<ActivityStateHandler> mActivityStateHandlerProvider;

  private final Provider<NetworkSwitchingDialogs> mNetworkSwitchingDialogsProvider;

  private final Provider<BaseActivityUtils> mBaseActivityUtilsProvider;

  private final Provider<LargeFileWarningIntentFactory> mWarningFactoryProvider;

  private final Provider<AuthenticationStorage> mAuthenticationStorageProvider;

  private final Provider<FontSpan> mCustomTypefaceSpanProvider;

  /**
   * Passed unresolved to ActivityFieldInjector2.injectBundle, so the Bundle is not obtained at
   * injection time.
   */
  private final Provider<Bundle> mBundleProvider;

  private final Provider<DialogFactory> dialogFactoryProvider;

  private final Provider<SettingsHolder> mBundleFactoryProvider;

  private final Provider<SyncStateListener> tosMangerProvider;

  private final Provider<CastPresenter> castInteractionManagerProvider;

  /**
   * First of two SignatureVerifier providers. This one is passed unresolved to
   * ActivityFieldInjector2.injectPackageSignatureHelper, while mPackageSignatureHelperProvider is
   * resolved and written to the activity's own field.
   */
  private final Provider<SignatureVerifier> packageSignatureHelperProvider;

  private final Provider<NabSettingsHolder> logoutUtilProvider;

  private final Provider<JsonStore> jsonStoreProvider;

  private final Provider<AuthStateController> intentActivityManagerProvider;

  private final Provider<DataClassUtils> dataClassUtilsProvider;

  private final Provider<NavMenuTracker> analyticsNavigationMenuProvider;

  private final Provider<StorageMeterFeature> storageInfoUpdateControllerProvider;

  private final Provider<BaseHolder> navigationDrawerFragmentFactoryProvider;

  private final Provider<LoggingHelper> loggingHelperProvider;

  private final Provider<BooleanToggle> betaLabFeatureConfigurationProvider;

  /**
   * Second AnalyticsTracker provider, separate from analyticsProvider. Because the two types
   * match, only the argument position decides which field each one reaches.
   */
  private final Provider<AnalyticsTracker> analyticsServiceProvider;

  private final Provider<AppModeChangeNotifier> onAppModeChangedObservableProvider;

  private final Provider<ObtaZoCopyReceiver> obtaZoCopyResultHandlerProvider;

  private final Provider<FeatureFlagBackUpAnalytics> howToBackUpSettingProfileProvider;

  private final Provider<HowToBackUpSettingHelper> howToBackUpSettingHelperProvider;

  /**
   * This provider and the two after it serve the fields declared on ContactSnapshotFoundActivity
   * itself, which injectMembers writes after every inherited field.
   */
  private final Provider<ToastHelper> mToastFactoryProvider;

  private final Provider<SignatureVerifier> mPackageSignatureHelperProvider;

  private final Provider<NotificationCenter> notificationManagerProvider2;

  /**
   * Only stores references and calls no provider, so building the injector creates none of the
   * dependencies. The arguments are positional, and four types appear twice (AppInfo,
   * AnalyticsTracker, SignatureVerifier and NotificationCenter). Within each such pair the
   * caller's order alone decides which field gets which binding, and the compiler cannot catch a
   * swap.
   */
  public ContactSnapshotFoundActivity_MembersInjector(
      Provider<ConfigManager> mApiConfigManagerProvider, Provider<FeatureManager> featureManagerProvider, Provider<NotificationCenter> notificationManagerProvider,
      Provider<ConnectivityWarningState> mActivityRuntimeStateProvider,
      Provider<AppInfo> mPackageNameHelperProvider,
      Provider<AnalyticsTracker> analyticsProvider, Provider<IntentHandler> campaignServiceProvider,
      Provider<ActivityLifecycle> analyticsSessionManagerProvider,
      Provider<PermissionManager> mPermissionManagerProvider,
      Provider<ActivityLauncher> mActivityLauncherProvider, Provider<MediaUtils> utilsProvider,
      Provider<NabUtil> mNabUtilProvider, Provider<NabUiUtils> nabUiUtilsProvider,
      Provider<IntentFactory> mIntentFactoryProvider,
      Provider<Logger> logProvider, Provider<PreferenceManager2> preferenceManagerProvider,
      Provider<ErrorDisplayerFactory> errorDisplayerFactoryProvider,
      Provider<AccountPropertiesManager> accountPropertiesManagerProvider,
      Provider<LocalBroadcastManager> localBroadcastManagerProvider,
      Provider<EvdaRelRequest> evdaRelRequestProvider,
      Provider<AppInfo> packageNameHelperProvider,
      Provider<GroupDescriptionItemManager> mGroupDescriptionItemManagerProvider,
      Provider<OfflineModeManager> mOfflineModeManagerProvider,
      Provider<SelectionController> reachabilityProvider,
      Provider<ActivityStateHandler> mActivityStateHandlerProvider,
      Provider<NetworkSwitchingDialogs> mNetworkSwitchingDialogsProvider,
      Provider<BaseActivityUtils> mBaseActivityUtilsProvider,
      Provider<LargeFileWarningIntentFactory> mWarningFactoryProvider,
      Provider<AuthenticationStorage> mAuthenticationStorageProvider,
      Provider<FontSpan> mCustomTypefaceSpanProvider, Provider<Bundle> mBundleProvider,
      Provider<DialogFactory> dialogFactoryProvider,
      Provider<SettingsHolder> mBundleFactoryProvider,
      Provider<SyncStateListener> tosMangerProvider,
      Provider<CastPresenter> castInteractionManagerProvider,
      Provider<SignatureVerifier> packageSignatureHelperProvider,
      Provider<NabSettingsHolder> logoutUtilProvider, Provider<JsonStore> jsonStoreProvider,
      Provider<AuthStateController> intentActivityManagerProvider,
      Provider<DataClassUtils> dataClassUtilsProvider,
      Provider<NavMenuTracker> analyticsNavigationMenuProvider,
      Provider<StorageMeterFeature> storageInfoUpdateControllerProvider,
      Provider<BaseHolder> navigationDrawerFragmentFactoryProvider,
      Provider<LoggingHelper> loggingHelperProvider,
      Provider<BooleanToggle> betaLabFeatureConfigurationProvider,
      Provider<AnalyticsTracker> analyticsServiceProvider,
      Provider<AppModeChangeNotifier> onAppModeChangedObservableProvider,
      Provider<ObtaZoCopyReceiver> obtaZoCopyResultHandlerProvider,
      Provider<FeatureFlagBackUpAnalytics> howToBackUpSettingProfileProvider,
      Provider<HowToBackUpSettingHelper> howToBackUpSettingHelperProvider,
      Provider<ToastHelper> mToastFactoryProvider,
      Provider<SignatureVerifier> mPackageSignatureHelperProvider, Provider<NotificationCenter> notificationManagerProvider2) {
    // Nothing here checks for null. A null provider causes no error until injectMembers calls
    // get() on it, and one that injectMembers stores or hands on unresolved passes the null along.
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
    this.mToastFactoryProvider = mToastFactoryProvider;
    this.mPackageSignatureHelperProvider = mPackageSignatureHelperProvider;
    this.notificationManagerProvider2 = notificationManagerProvider2;
  }

  /**
   * Returns the injector typed as the MembersInjector interface, so callers see only
   * injectMembers. The parameters match the constructor's exactly, in the same order.
   */
  public static MembersInjector<ContactSnapshotFoundActivity> create(
      Provider<ConfigManager> mApiConfigManagerProvider, Provider<FeatureManager> featureManagerProvider, Provider<NotificationCenter> notificationManagerProvider,
      Provider<ConnectivityWarningState> mActivityRuntimeStateProvider,
      Provider<AppInfo> mPackageNameHelperProvider,
      Provider<AnalyticsTracker> analyticsProvider, Provider<IntentHandler> campaignServiceProvider,
      Provider<ActivityLifecycle> analyticsSessionManagerProvider,
      Provider<PermissionManager> mPermissionManagerProvider,
      Provider<ActivityLauncher> mActivityLauncherProvider, Provider<MediaUtils> utilsProvider,
      Provider<NabUtil> mNabUtilProvider, Provider<NabUiUtils> nabUiUtilsProvider,
      Provider<IntentFactory> mIntentFactoryProvider,
      Provider<Logger> logProvider, Provider<PreferenceManager2> preferenceManagerProvider,
      Provider<ErrorDisplayerFactory> errorDisplayerFactoryProvider,
      Provider<AccountPropertiesManager> accountPropertiesManagerProvider,
      Provider<LocalBroadcastManager> localBroadcastManagerProvider,
      Provider<EvdaRelRequest> evdaRelRequestProvider,
      Provider<AppInfo> packageNameHelperProvider,
      Provider<GroupDescriptionItemManager> mGroupDescriptionItemManagerProvider,
      Provider<OfflineModeManager> mOfflineModeManagerProvider,
      Provider<SelectionController> reachabilityProvider,
      Provider<ActivityStateHandler> mActivityStateHandlerProvider,
      Provider<NetworkSwitchingDialogs> mNetworkSwitchingDialogsProvider,
      Provider<BaseActivityUtils> mBaseActivityUtilsProvider,
      Provider<LargeFileWarningIntentFactory> mWarningFactoryProvider,
      Provider<AuthenticationStorage> mAuthenticationStorageProvider,
      Provider<FontSpan> mCustomTypefaceSpanProvider, Provider<Bundle> mBundleProvider,
      Provider<DialogFactory> dialogFactoryProvider,
      Provider<SettingsHolder> mBundleFactoryProvider,
      Provider<SyncStateListener> tosMangerProvider,
      Provider<CastPresenter> castInteractionManagerProvider,
      Provider<SignatureVerifier> packageSignatureHelperProvider,
      Provider<NabSettingsHolder> logoutUtilProvider, Provider<JsonStore> jsonStoreProvider,
      Provider<AuthStateController> intentActivityManagerProvider,
      Provider<DataClassUtils> dataClassUtilsProvider,
      Provider<NavMenuTracker> analyticsNavigationMenuProvider,
      Provider<StorageMeterFeature> storageInfoUpdateControllerProvider,
      Provider<BaseHolder> navigationDrawerFragmentFactoryProvider,
      Provider<LoggingHelper> loggingHelperProvider,
      Provider<BooleanToggle> betaLabFeatureConfigurationProvider,
      Provider<AnalyticsTracker> analyticsServiceProvider,
      Provider<AppModeChangeNotifier> onAppModeChangedObservableProvider,
      Provider<ObtaZoCopyReceiver> obtaZoCopyResultHandlerProvider,
      Provider<FeatureFlagBackUpAnalytics> howToBackUpSettingProfileProvider,
      Provider<HowToBackUpSettingHelper> howToBackUpSettingHelperProvider,
      Provider<ToastHelper> mToastFactoryProvider,
      Provider<SignatureVerifier> mPackageSignatureHelperProvider, Provider<NotificationCenter> notificationManagerProvider2) {
    // Forwards every argument unchanged and in declaration order, so a change to the parameter
    // order must be made here and in the constructor together.
    return new ContactSnapshotFoundActivity_MembersInjector(mApiConfigManagerProvider, featureManagerProvider, notificationManagerProvider, mActivityRuntimeStateProvider, mPackageNameHelperProvider, analyticsProvider, campaignServiceProvider, analyticsSessionManagerProvider, mPermissionManagerProvider, mActivityLauncherProvider, utilsProvider, mNabUtilProvider, nabUiUtilsProvider, mIntentFactoryProvider, logProvider, preferenceManagerProvider, errorDisplayerFactoryProvider, accountPropertiesManagerProvider, localBroadcastManagerProvider, evdaRelRequestProvider, packageNameHelperProvider, mGroupDescriptionItemManagerProvider, mOfflineModeManagerProvider, reachabilityProvider, mActivityStateHandlerProvider, mNetworkSwitchingDialogsProvider, mBaseActivityUtilsProvider, mWarningFactoryProvider, mAuthenticationStorageProvider, mCustomTypefaceSpanProvider, mBundleProvider, dialogFactoryProvider, mBundleFactoryProvider, tosMangerProvider, castInteractionManagerProvider, packageSignatureHelperProvider, logoutUtilProvider, jsonStoreProvider, intentActivityManagerProvider, dataClassUtilsProvider, analyticsNavigationMenuProvider, storageInfoUpdateControllerProvider, navigationDrawerFragmentFactoryProvider, loggingHelperProvider, betaLabFeatureConfigurationProvider, analyticsServiceProvider, onAppModeChangedObservableProvider, obtaZoCopyResultHandlerProvider, howToBackUpSettingProfileProvider, howToBackUpSettingHelperProvider, mToastFactoryProvider, mPackageSignatureHelperProvider, notificationManagerProvider2);
  }

  /**
   * Writes one field on an activity that already exists and uses no provider, so it can be called
   * on its own with a ready value. injectMembers calls it with the value
   * mPackageSignatureHelperProvider gives at that moment.
   */
  public static void injectMPackageSignatureHelper(ContactSnapshotFoundActivity instance,
      SignatureVerifier mPackageSignatureHelper) {
    instance.mPackageSignatureHelper = mPackageSignatureHelper;
  }

  /**
   * Single-field setter, like the one above. injectMembers calls it after all inherited fields are
   * filled.
   */
  public static void injectMToastFactory(ContactSnapshotFoundActivity instance,
      ToastHelper mToastFactory) {
    instance.mToastFactory = mToastFactory;
  }

  /**
   * The instance has the static type ContactSnapshotFoundActivity, so this writes the subclass's
   * own notificationManager field and not the RootActivity field it hides.
   */
  public static void injectNotificationManager(ContactSnapshotFoundActivity instance,
      NotificationCenter notificationManager) {
    instance.notificationManager = notificationManager;
  }

  /**
   * Works on an activity that already exists and does not construct it. Each get() runs at the
   * moment of the call, so the activity keeps whatever the bindings supply then. The four slots
   * stored or handed on unresolved (featureManagerProvider, mActivityStateHandlerProvider,
   * mBundleProvider and packageSignatureHelperProvider) leave resolution to the activity. A null
   * instance throws NullPointerException at the first field assignment.
   */
  @Override
  public void injectMembers(ContactSnapshotFoundActivity instance) {
    instance.mApiConfigManager = mApiConfigManagerProvider.get();
    // Stores the provider object itself, not a FeatureManager.
    instance.featureManagerProvider = featureManagerProvider;
    // The activity hides this field with its own; the superclass field is set here.
    ((RootActivity) instance).notificationManager = notificationManagerProvider.get();
    instance.mActivityRuntimeState = mActivityRuntimeStateProvider.get();
    // Several inherited fields are set through static helpers of AboutActivityMembersInjector and
    // ActivityFieldInjector2 rather than by direct assignment. Which field each helper writes is
    // decided in those classes, not here.
    AboutActivityMembersInjector.injectPackageNameHelper(instance, mPackageNameHelperProvider.get());
    instance.analytics = analyticsProvider.get();
    instance.campaignService = campaignServiceProvider.get();
    instance.analyticsSessionManager = analyticsSessionManagerProvider.get();
    instance.mPermissionManager = mPermissionManagerProvider.get();
    instance.mActivityLauncher = mActivityLauncherProvider.get();
    AboutActivityMembersInjector.injectUtils(instance, utilsProvider.get());
    instance.mNabUtil = mNabUtilProvider.get();
    instance.nabUiUtils = nabUiUtilsProvider.get();
    instance.mIntentFactory = mIntentFactoryProvider.get();
    instance.log = logProvider.get();
    instance.preferenceManager = preferenceManagerProvider.get();
    instance.errorDisplayerFactory = errorDisplayerFactoryProvider.get();
    AboutActivityMembersInjector.injectAccountPropertiesManager(instance, accountPropertiesManagerProvider.get());
    AboutActivityMembersInjector.injectLocalBroadcastManager(instance, localBroadcastManagerProvider.get());
    AboutActivityMembersInjector.injectEvdaRelRequest(instance, evdaRelRequestProvider.get());
    ActivityFieldInjector2.injectPackageNameHelper(instance, packageNameHelperProvider.get());
    ActivityFieldInjector2.injectGroupDescriptionItemManager(instance, mGroupDescriptionItemManagerProvider.get());
    ActivityFieldInjector2.injectOfflineModeManager(instance, mOfflineModeManagerProvider.get());
    ActivityFieldInjector2.injectReachability(instance, reachabilityProvider.get());
    // Assigns the provider itself, so the activity obtains its ActivityStateHandler later through
    // get().
    instance.mActivityStateHandlerProvider = mActivityStateHandlerProvider;
    ActivityFieldInjector2.injectNetworkSwitchingDialogs(instance, mNetworkSwitchingDialogsProvider.get());
    instance.mBaseActivityUtils = mBaseActivityUtilsProvider.get();
    ActivityFieldInjector2.injectWarningFactory(instance, mWarningFactoryProvider.get());
    instance.mAuthenticationStorage = mAuthenticationStorageProvider.get();
    instance.mCustomTypefaceSpan = mCustomTypefaceSpanProvider.get();
    // Hands the helper the Bundle provider rather than a Bundle, so no Bundle is obtained during
    // injection.
    ActivityFieldInjector2.injectBundle(instance, mBundleProvider);
    instance.dialogFactory = dialogFactoryProvider.get();
    instance.mBundleFactory = mBundleFactoryProvider.get();
    instance.tosManger = tosMangerProvider.get();
    instance.castInteractionManager = castInteractionManagerProvider.get();
    // packageSignatureHelperProvider goes to the helper unresolved. The activity's own
    // SignatureVerifier field is filled separately at the end, from
    // mPackageSignatureHelperProvider.
    ActivityFieldInjector2.injectPackageSignatureHelper(instance, packageSignatureHelperProvider);
    ActivityFieldInjector2.injectLogoutUtil(instance, logoutUtilProvider.get());
    instance.jsonStore = jsonStoreProvider.get();
    instance.intentActivityManager = intentActivityManagerProvider.get();
    ActivityFieldInjector2.injectDataClassUtils(instance, dataClassUtilsProvider.get());
    ActivityFieldInjector2.injectAnalyticsNavigationMenu(instance, analyticsNavigationMenuProvider.get());
    ActivityFieldInjector2.injectStorageInfoUpdateController(instance, storageInfoUpdateControllerProvider.get());
    ActivityFieldInjector2.injectNavigationDrawerFragmentFactory(instance, navigationDrawerFragmentFactoryProvider.get());
    ActivityFieldInjector2.injectLoggingHelper(instance, loggingHelperProvider.get());
    ActivityFieldInjector2.injectBetaLabFeatureConfiguration(instance, betaLabFeatureConfigurationProvider.get());
    // Uses the second AnalyticsTracker binding, separate from the one already assigned to
    // analytics.
    ActivityFieldInjector2.injectAnalyticsService(instance, analyticsServiceProvider.get());
    ActivityFieldInjector2.injectOnAppModeChangedObservable(instance, onAppModeChangedObservableProvider.get());
    instance.obtaZoCopyResultHandler = obtaZoCopyResultHandlerProvider.get();
    ActivityFieldInjector2.injectHowToBackUpSettingProfile(instance, howToBackUpSettingProfileProvider.get());
    ActivityFieldInjector2.injectHowToBackUpSettingHelper(instance, howToBackUpSettingHelperProvider.get());
    // The activity's own three fields are written last, through this class's static setters, so
    // the single-field setters and full injection share one code path.
    injectMToastFactory(instance, mToastFactoryProvider.get());
    injectMPackageSignatureHelper(instance, mPackageSignatureHelperProvider.get());
    // Fills the subclass's notificationManager from a second provider. The RootActivity field of
    // the same name was set earlier from notificationManagerProvider, so the two fields can hold
    // different objects.
    injectNotificationManager(instance, notificationManagerProvider2.get());
  }
}
