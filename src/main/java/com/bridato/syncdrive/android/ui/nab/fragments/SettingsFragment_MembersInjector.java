/*
 * Fills the dependency fields of a SettingsFragment from 55 javax.inject providers and implements
 * Dagger's MembersInjector interface for it. The constructor, or create, captures the providers
 * once, and each injectMembers call then walks them in a fixed order. It first writes the fields
 * reached through a SyncBaseFragment cast, then hands several providers to DataFragmentInjector's
 * static helpers, then sets the fragment's own fields through this class's public static inject
 * methods. Most providers are resolved with get() during injection, while a few are stored
 * unresolved so the fragment can resolve them later. The injector keeps no state beyond its final
 * provider fields, so one instance can inject any number of fragments.
 */
package com.bridato.syncdrive.android.ui.nab.fragments;

import dagger.MembersInjector;

import app.analytics.AbTestTracker;
import app.analytics.AnalyticsTracker;
import app.account3.NotificationCenter;
import app.account4.AndroidAccountHelper;
import app.bundle.BundleBuilder;
import app.config.PreferenceStore;
import app.config4.ConfigManager;
import app.config4.FeatureManager;
import app.connect.UiPreferencesController;
import app.device.LocalFileDao;
import app.factory.resources.PromoCardTitleProvider;
import app.feature2.DialogFeature;
import app.network4.IntentFactory;
import app.permission.PermissionManager;
import app.query2.QueryLogicHelper;
import app.sync.api.ActivityResultHandler;
import app.sync.api.SyncEngine;
import app.sync.listener.SyncStateListener;
import app.sync4.SyncConfigurationPreferences;
import app.toast.ToastHelper;
import app.usage.SignUpChecker;
import javax.inject.Provider;
import feature.stub.FeatureSwitch;
import app.lazy.SettingsHolder;
import span.SpanTokensHelper;
import broadcast.LocalBroadcastManager;
import collage.CollageUtil;
import feature.AppFeature;

import com.bridato.syncdrive.android.model.nab.NabSyncServiceHandlerFactory;
import com.bridato.syncdrive.android.model.nab.utils.AccountPropertiesManager;
import com.bridato.syncdrive.android.model.nab.utils.JsonStore;
import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.util.AuthenticationStorage;
import com.bridato.syncdrive.android.model.util.FileIntentFactory;
import com.bridato.syncdrive.android.ui.gui.activities.BaseActivityUtils;
import com.bridato.syncdrive.android.ui.gui.fragments.DataFragmentInjector;
import com.bridato.syncdrive.android.ui.gui.fragments.SyncBaseFragment;
import com.bridato.syncdrive.android.ui.nab.model.DataClassUtils;
import com.bridato.syncdrive.android.ui.nab.util.ActivityLauncher;
import com.bridato.syncdrive.android.ui.nab.util.ErrorDisplayerFactory;
import com.bridato.syncdrive.android.ui.nab.util.NabUiUtils;
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import com.bridato.syncdrive.android.ui.util.PhotoEditLauncher;
import com.minonia.android.applogs.ClientLoggingUtils;
import com.minonia.android.features.appfeedback.AppFeedbackSender;
import com.minonia.android.features.privatefolder.PrivateFolderSyncTask;
import com.minonia.android.network.NetworkManager;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;

/**
 * Each provider sits in a final field that only the constructor sets, so the wiring cannot change
 * after construction. Nothing here checks a provider or its result for null. A null provider fails
 * with a NullPointerException only when injectMembers reaches its get() call, and for the
 * providers passed on unresolved it is simply stored as null.
 */
public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
  /**
   * Resolved first in injectMembers, and written directly onto the instance rather than through a
   * static inject method.
   */
  private final Provider<BaseActivityUtils> mBaseActivityUtilsProvider;

  /**
   * Feeds the mLog reached through the SyncBaseFragment cast. mLogProvider2 below is a separate
   * provider that feeds the mLog field seen from SettingsFragment itself.
   */
  private final Provider<Logger> mLogProvider;

  /**
   * Feeds the ConfigManager field reached through the base-class cast. mApiConfigManagerProvider2
   * feeds the same-named field seen from SettingsFragment.
   */
  private final Provider<ConfigManager> mApiConfigManagerProvider;

  /**
   * Never resolved here. injectMembers stores this provider itself on the fragment, so get() runs
   * only when the fragment calls it, and each such call goes back to this provider.
   */
  private final Provider<FeatureManager> featureManagerProvider;

  /**
   * First of three AuthenticationStorage providers. This one fills the base-class
   * authenticationStorage, mAuthenticationStorageProvider fills mAuthenticationStorage, and
   * authenticationStorageProvider2 fills the authenticationStorage seen from SettingsFragment.
   */
  private final Provider<AuthenticationStorage> authenticationStorageProvider;

  private final Provider<QueryLogicHelper> mFragmentQueryLogicHelperProvider;

  private final Provider<ApplicationLabelFormatter> placeholderHelperProvider;

  /**
   * Like featureManagerProvider, this is handed to the fragment as a provider, not as a resolved
   * object.
   */
  private final Provider<BundleBuilder> mBundleHelperProvider;

  /**
   * This provider and the next one, together with collageUtilProvider,
   * privateFolderLocalCacheDatabaseProvider and imageEditorHelperProvider, go to
   * DataFragmentInjector without a get() call here.
   */
  private final Provider<SyncEngine> storiesManagerProvider;

  private final Provider<ActivityResultHandler> storiesPlayerProvider;

  private final Provider<CollageUtil> collageUtilProvider;

  private final Provider<LocalFileDao> localFileDaoProvider;

  private final Provider<PrivateFolderSyncTask> privateFolderLocalCacheDatabaseProvider;

  private final Provider<PhotoEditLauncher> imageEditorHelperProvider;

  private final Provider<ActivityLauncher> mActivityLauncherProvider;

  private final Provider<NabUtil> mNabUtilProvider;

  private final Provider<ErrorDisplayerFactory> mErrorDisplayerFactoryProvider;

  private final Provider<ToastHelper> mToastFactoryProvider;

  private final Provider<NabUiUtils> mNabUiUtilsProvider;

  private final Provider<SpanTokensHelper> mSpanTokensHelperProvider;

  private final Provider<NabSyncServiceHandlerFactory> mNabSyncServiceHandlerFactoryProvider;

  private final Provider<DialogFactory> mDialogFactoryProvider;

  /**
   * Second AuthenticationStorage provider; its value goes only to mAuthenticationStorage.
   */
  private final Provider<AuthenticationStorage> mAuthenticationStorageProvider;

  /**
   * Second Logger provider. Its value goes to the subclass-visible mLog, while mLogProvider's
   * value goes to the base-class field.
   */
  private final Provider<Logger> mLogProvider2;

  private final Provider<AppFeedbackSender> appFeedbackManagerProvider;

  private final Provider<PreferenceStore> mPepProvider;

  private final Provider<DataClassUtils> mDataClassUtilsProvider;

  private final Provider<JsonStore> jsonStoreProvider;

  private final Provider<PermissionManager> mPermissionManagerProvider;

  private final Provider<SyncStateListener> termsOfServicesManagerProvider;

  /**
   * Third AuthenticationStorage provider; it writes the subclass-visible authenticationStorage
   * after the base-class one has been set.
   */
  private final Provider<AuthenticationStorage> authenticationStorageProvider2;

  private final Provider<LocalBroadcastManager> localBroadcastManagerProvider;

  private final Provider<IntentFactory> intentFactoryProvider;

  /**
   * Second ConfigManager provider, used only through injectMApiConfigManager.
   */
  private final Provider<ConfigManager> mApiConfigManagerProvider2;

  private final Provider<FileIntentFactory> fileProviderHandlerProvider;

  private final Provider<SyncConfigurationPreferences> syncConfigurationPrefHelperProvider;

  private final Provider<SettingsHolder> bundleFactoryProvider;

  private final Provider<SignUpChecker> storageMeterHelperProvider;

  private final Provider<DialogFeature> cloudForLifeRouterProvider;

  private final Provider<NotificationCenter> notificationManagerProvider;

  private final Provider<AccountPropertiesManager> accountPropertiesManagerProvider;

  private final Provider<AndroidAccountHelper> androidAccountHelperProvider;

  /**
   * First of six AppFeature providers. They share one type and are told apart only by their
   * position in the constructor and create parameter lists, and each feeds a different field.
   */
  private final Provider<AppFeature> mergeAccountsAppFeatureProvider;

  private final Provider<AppFeature> myAccountAppFeatureProvider;

  private final Provider<AppFeature> quotaManagementAppFeatureProvider;

  private final Provider<AppFeature> invalidateNabTokenAppFeatureProvider;

  private final Provider<AppFeature> taggingOptInManagerProvider;

  private final Provider<AppFeature> sharedStorageAppFeatureProvider;

  private final Provider<NetworkManager> networkManagerProvider;

  private final Provider<AbTestTracker> abTestingProvider;

  private final Provider<AnalyticsTracker> analyticsProvider;

  private final Provider<ClientLoggingUtils> clientLoggingUtilsProvider;

  private final Provider<FeatureSwitch> appsUsingCloudProvider;

  private final Provider<PromoCardTitleProvider> storageStringProvider;

  private final Provider<UiPreferencesController> uiPreferencesModelProvider;

  /**
   * Stores each argument in the field of the same name and resolves nothing, so building the
   * injector creates no dependency. The parameter order must match the call in create because
   * several parameters share a type: three AuthenticationStorage, six AppFeature, two Logger and
   * two ConfigManager. Swapping two of the same type would still compile but would wire the wrong
   * object into a field.
   */
  public SettingsFragment_MembersInjector(
      Provider<BaseActivityUtils> mBaseActivityUtilsProvider,
      Provider<Logger> mLogProvider,
      Provider<ConfigManager> mApiConfigManagerProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<AuthenticationStorage> authenticationStorageProvider,
      Provider<QueryLogicHelper> mFragmentQueryLogicHelperProvider,
      Provider<ApplicationLabelFormatter> placeholderHelperProvider,
      Provider<BundleBuilder> mBundleHelperProvider,
      Provider<SyncEngine> storiesManagerProvider,
      Provider<ActivityResultHandler> storiesPlayerProvider,
      Provider<CollageUtil> collageUtilProvider,
      Provider<LocalFileDao> localFileDaoProvider,
      Provider<PrivateFolderSyncTask> privateFolderLocalCacheDatabaseProvider,
      Provider<PhotoEditLauncher> imageEditorHelperProvider,
      Provider<ActivityLauncher> mActivityLauncherProvider,
      Provider<NabUtil> mNabUtilProvider,
      Provider<ErrorDisplayerFactory> mErrorDisplayerFactoryProvider,
      Provider<ToastHelper> mToastFactoryProvider,
      Provider<NabUiUtils> mNabUiUtilsProvider,
      Provider<SpanTokensHelper> mSpanTokensHelperProvider,
      Provider<NabSyncServiceHandlerFactory> mNabSyncServiceHandlerFactoryProvider,
      Provider<DialogFactory> mDialogFactoryProvider,
      Provider<AuthenticationStorage> mAuthenticationStorageProvider,
      Provider<Logger> mLogProvider2,
      Provider<AppFeedbackSender> appFeedbackManagerProvider,
      Provider<PreferenceStore> mPepProvider,
      Provider<DataClassUtils> mDataClassUtilsProvider,
      Provider<JsonStore> jsonStoreProvider,
      Provider<PermissionManager> mPermissionManagerProvider,
      Provider<SyncStateListener> termsOfServicesManagerProvider,
      Provider<AuthenticationStorage> authenticationStorageProvider2,
      Provider<LocalBroadcastManager> localBroadcastManagerProvider,
      Provider<IntentFactory> intentFactoryProvider,
      Provider<ConfigManager> mApiConfigManagerProvider2,
      Provider<FileIntentFactory> fileProviderHandlerProvider,
      Provider<SyncConfigurationPreferences> syncConfigurationPrefHelperProvider,
      Provider<SettingsHolder> bundleFactoryProvider,
      Provider<SignUpChecker> storageMeterHelperProvider,
      Provider<DialogFeature> cloudForLifeRouterProvider,
      Provider<NotificationCenter> notificationManagerProvider,
      Provider<AccountPropertiesManager> accountPropertiesManagerProvider,
      Provider<AndroidAccountHelper> androidAccountHelperProvider,
      Provider<AppFeature> mergeAccountsAppFeatureProvider,
      Provider<AppFeature> myAccountAppFeatureProvider,
      Provider<AppFeature> quotaManagementAppFeatureProvider,
      Provider<AppFeature> invalidateNabTokenAppFeatureProvider,
      Provider<AppFeature> taggingOptInManagerProvider,
      Provider<AppFeature> sharedStorageAppFeatureProvider,
      Provider<NetworkManager> networkManagerProvider,
      Provider<AbTestTracker> abTestingProvider,
      Provider<AnalyticsTracker> analyticsProvider,
      Provider<ClientLoggingUtils> clientLoggingUtilsProvider,
      Provider<FeatureSwitch> appsUsingCloudProvider,
      Provider<PromoCardTitleProvider> storageStringProvider,
      Provider<UiPreferencesController> uiPreferencesModelProvider) {
    this.mBaseActivityUtilsProvider = mBaseActivityUtilsProvider;
    this.mLogProvider = mLogProvider;
    this.mApiConfigManagerProvider = mApiConfigManagerProvider;
    this.featureManagerProvider = featureManagerProvider;
    this.authenticationStorageProvider = authenticationStorageProvider;
    this.mFragmentQueryLogicHelperProvider = mFragmentQueryLogicHelperProvider;
    this.placeholderHelperProvider = placeholderHelperProvider;
    this.mBundleHelperProvider = mBundleHelperProvider;
    this.storiesManagerProvider = storiesManagerProvider;
    this.storiesPlayerProvider = storiesPlayerProvider;
    this.collageUtilProvider = collageUtilProvider;
    this.localFileDaoProvider = localFileDaoProvider;
    this.privateFolderLocalCacheDatabaseProvider = privateFolderLocalCacheDatabaseProvider;
    this.imageEditorHelperProvider = imageEditorHelperProvider;
    this.mActivityLauncherProvider = mActivityLauncherProvider;
    this.mNabUtilProvider = mNabUtilProvider;
    this.mErrorDisplayerFactoryProvider = mErrorDisplayerFactoryProvider;
    this.mToastFactoryProvider = mToastFactoryProvider;
    this.mNabUiUtilsProvider = mNabUiUtilsProvider;
    this.mSpanTokensHelperProvider = mSpanTokensHelperProvider;
    this.mNabSyncServiceHandlerFactoryProvider = mNabSyncServiceHandlerFactoryProvider;
    this.mDialogFactoryProvider = mDialogFactoryProvider;
    this.mAuthenticationStorageProvider = mAuthenticationStorageProvider;
    this.mLogProvider2 = mLogProvider2;
    this.appFeedbackManagerProvider = appFeedbackManagerProvider;
    this.mPepProvider = mPepProvider;
    this.mDataClassUtilsProvider = mDataClassUtilsProvider;
    this.jsonStoreProvider = jsonStoreProvider;
    this.mPermissionManagerProvider = mPermissionManagerProvider;
    this.termsOfServicesManagerProvider = termsOfServicesManagerProvider;
    this.authenticationStorageProvider2 = authenticationStorageProvider2;
    this.localBroadcastManagerProvider = localBroadcastManagerProvider;
    this.intentFactoryProvider = intentFactoryProvider;
    this.mApiConfigManagerProvider2 = mApiConfigManagerProvider2;
    this.fileProviderHandlerProvider = fileProviderHandlerProvider;
    this.syncConfigurationPrefHelperProvider = syncConfigurationPrefHelperProvider;
    this.bundleFactoryProvider = bundleFactoryProvider;
    this.storageMeterHelperProvider = storageMeterHelperProvider;
    this.cloudForLifeRouterProvider = cloudForLifeRouterProvider;
    this.notificationManagerProvider = notificationManagerProvider;
    this.accountPropertiesManagerProvider = accountPropertiesManagerProvider;
    this.androidAccountHelperProvider = androidAccountHelperProvider;
    this.mergeAccountsAppFeatureProvider = mergeAccountsAppFeatureProvider;
    this.myAccountAppFeatureProvider = myAccountAppFeatureProvider;
    this.quotaManagementAppFeatureProvider = quotaManagementAppFeatureProvider;
    this.invalidateNabTokenAppFeatureProvider = invalidateNabTokenAppFeatureProvider;
    this.taggingOptInManagerProvider = taggingOptInManagerProvider;
    this.sharedStorageAppFeatureProvider = sharedStorageAppFeatureProvider;
    this.networkManagerProvider = networkManagerProvider;
    this.abTestingProvider = abTestingProvider;
    this.analyticsProvider = analyticsProvider;
    this.clientLoggingUtilsProvider = clientLoggingUtilsProvider;
    this.appsUsingCloudProvider = appsUsingCloudProvider;
    this.storageStringProvider = storageStringProvider;
    this.uiPreferencesModelProvider = uiPreferencesModelProvider;
  }

  /**
   * Static factory that forwards every argument, in the same order, to the constructor. It returns
   * the result typed as the MembersInjector interface, so callers depend only on injectMembers.
   * Each call builds a new injector.
   */
  public static MembersInjector<SettingsFragment> create(
      Provider<BaseActivityUtils> mBaseActivityUtilsProvider,
      Provider<Logger> mLogProvider,
      Provider<ConfigManager> mApiConfigManagerProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<AuthenticationStorage> authenticationStorageProvider,
      Provider<QueryLogicHelper> mFragmentQueryLogicHelperProvider,
      Provider<ApplicationLabelFormatter> placeholderHelperProvider,
      Provider<BundleBuilder> mBundleHelperProvider,
      Provider<SyncEngine> storiesManagerProvider,
      Provider<ActivityResultHandler> storiesPlayerProvider,
      Provider<CollageUtil> collageUtilProvider,
      Provider<LocalFileDao> localFileDaoProvider,
      Provider<PrivateFolderSyncTask> privateFolderLocalCacheDatabaseProvider,
      Provider<PhotoEditLauncher> imageEditorHelperProvider,
      Provider<ActivityLauncher> mActivityLauncherProvider,
      Provider<NabUtil> mNabUtilProvider,
      Provider<ErrorDisplayerFactory> mErrorDisplayerFactoryProvider,
      Provider<ToastHelper> mToastFactoryProvider,
      Provider<NabUiUtils> mNabUiUtilsProvider,
      Provider<SpanTokensHelper> mSpanTokensHelperProvider,
      Provider<NabSyncServiceHandlerFactory> mNabSyncServiceHandlerFactoryProvider,
      Provider<DialogFactory> mDialogFactoryProvider,
      Provider<AuthenticationStorage> mAuthenticationStorageProvider,
      Provider<Logger> mLogProvider2,
      Provider<AppFeedbackSender> appFeedbackManagerProvider,
      Provider<PreferenceStore> mPepProvider,
      Provider<DataClassUtils> mDataClassUtilsProvider,
      Provider<JsonStore> jsonStoreProvider,
      Provider<PermissionManager> mPermissionManagerProvider,
      Provider<SyncStateListener> termsOfServicesManagerProvider,
      Provider<AuthenticationStorage> authenticationStorageProvider2,
      Provider<LocalBroadcastManager> localBroadcastManagerProvider,
      Provider<IntentFactory> intentFactoryProvider,
      Provider<ConfigManager> mApiConfigManagerProvider2,
      Provider<FileIntentFactory> fileProviderHandlerProvider,
      Provider<SyncConfigurationPreferences> syncConfigurationPrefHelperProvider,
      Provider<SettingsHolder> bundleFactoryProvider,
      Provider<SignUpChecker> storageMeterHelperProvider,
      Provider<DialogFeature> cloudForLifeRouterProvider,
      Provider<NotificationCenter> notificationManagerProvider,
      Provider<AccountPropertiesManager> accountPropertiesManagerProvider,
      Provider<AndroidAccountHelper> androidAccountHelperProvider,
      Provider<AppFeature> mergeAccountsAppFeatureProvider,
      Provider<AppFeature> myAccountAppFeatureProvider,
      Provider<AppFeature> quotaManagementAppFeatureProvider,
      Provider<AppFeature> invalidateNabTokenAppFeatureProvider,
      Provider<AppFeature> taggingOptInManagerProvider,
      Provider<AppFeature> sharedStorageAppFeatureProvider,
      Provider<NetworkManager> networkManagerProvider,
      Provider<AbTestTracker> abTestingProvider,
      Provider<AnalyticsTracker> analyticsProvider,
      Provider<ClientLoggingUtils> clientLoggingUtilsProvider,
      Provider<FeatureSwitch> appsUsingCloudProvider,
      Provider<PromoCardTitleProvider> storageStringProvider,
      Provider<UiPreferencesController> uiPreferencesModelProvider) {
    // The argument list mirrors the parameter list position for position; the same-typed
    // providers, such as the six AppFeature ones, rely on that order alone.
    return new SettingsFragment_MembersInjector(mBaseActivityUtilsProvider, mLogProvider, mApiConfigManagerProvider, featureManagerProvider, authenticationStorageProvider, mFragmentQueryLogicHelperProvider, placeholderHelperProvider, mBundleHelperProvider, storiesManagerProvider, storiesPlayerProvider, collageUtilProvider, localFileDaoProvider, privateFolderLocalCacheDatabaseProvider, imageEditorHelperProvider, mActivityLauncherProvider, mNabUtilProvider, mErrorDisplayerFactoryProvider, mToastFactoryProvider, mNabUiUtilsProvider, mSpanTokensHelperProvider, mNabSyncServiceHandlerFactoryProvider, mDialogFactoryProvider, mAuthenticationStorageProvider, mLogProvider2, appFeedbackManagerProvider, mPepProvider, mDataClassUtilsProvider, jsonStoreProvider, mPermissionManagerProvider, termsOfServicesManagerProvider, authenticationStorageProvider2, localBroadcastManagerProvider, intentFactoryProvider, mApiConfigManagerProvider2, fileProviderHandlerProvider, syncConfigurationPrefHelperProvider, bundleFactoryProvider, storageMeterHelperProvider, cloudForLifeRouterProvider, notificationManagerProvider, accountPropertiesManagerProvider, androidAccountHelperProvider, mergeAccountsAppFeatureProvider, myAccountAppFeatureProvider, quotaManagementAppFeatureProvider, invalidateNabTokenAppFeatureProvider, taggingOptInManagerProvider, sharedStorageAppFeatureProvider, networkManagerProvider, abTestingProvider, analyticsProvider, clientLoggingUtilsProvider, appsUsingCloudProvider, storageStringProvider, uiPreferencesModelProvider);
  }

  /**
   * Assigns fields in a fixed order: base-class fields by cast, then DataFragmentInjector's
   * targets, then the fragment's own fields. Each get() here runs once per call; whether repeated
   * injections receive new objects depends on how the providers are scoped. If a get() or a helper
   * throws, the method stops and every field after that point stays unassigned.
   */
  @Override
  public void injectMembers(SettingsFragment instance) {
    // Written as a plain field access, which compiles because this class shares SettingsFragment's
    // package and the field is not private to it.
    instance.mBaseActivityUtils = mBaseActivityUtilsProvider.get();
    // The casts reach the base fragment's fields, which SettingsFragment shadows
    ((SyncBaseFragment) instance).mLog = mLogProvider.get();
    ((SyncBaseFragment) instance).mApiConfigManager = mApiConfigManagerProvider.get();
    // The provider itself is stored, not its result, so the fragment decides when, and how often,
    // to call get().
    instance.featureManagerProvider = featureManagerProvider;
    ((SyncBaseFragment) instance).authenticationStorage = authenticationStorageProvider.get();
    // These two are written directly, like the first field. The static inject methods of this
    // class exist only for the fields set from injectMActivityLauncher onward.
    instance.mFragmentQueryLogicHelper = mFragmentQueryLogicHelperProvider.get();
    instance.placeholderHelper = placeholderHelperProvider.get();
    // Second provider handed over unresolved, matching featureManagerProvider above.
    instance.mBundleHelperProvider = mBundleHelperProvider;
    // DataFragmentInjector's static helpers receive the providers rather than instances, so any
    // resolution for these five is left to those helpers.
    DataFragmentInjector.injectStoriesManagerProvider(instance, storiesManagerProvider);
    DataFragmentInjector.injectStoriesPlayerProvider(instance, storiesPlayerProvider);
    DataFragmentInjector.injectCollageUtilProvider(instance, collageUtilProvider);
    // Resolved eagerly with get(), unlike the provider hand-offs on either side of it.
    instance.localFileDao = localFileDaoProvider.get();
    DataFragmentInjector.injectPrivateFolderLocalCacheDatabaseProvider(instance, privateFolderLocalCacheDatabaseProvider);
    DataFragmentInjector.injectImageEditorHelperProvider(instance, imageEditorHelperProvider);
    // From here on, each field goes through a public static inject method of this class that does
    // one plain assignment. Another injector or a test can call those methods to set a single
    // field without building this class.
    injectMActivityLauncher(instance, mActivityLauncherProvider.get());
    injectMNabUtil(instance, mNabUtilProvider.get());
    injectMErrorDisplayerFactory(instance, mErrorDisplayerFactoryProvider.get());
    injectMToastFactory(instance, mToastFactoryProvider.get());
    injectMNabUiUtils(instance, mNabUiUtilsProvider.get());
    injectMSpanTokensHelper(instance, mSpanTokensHelperProvider.get());
    injectMNabSyncServiceHandlerFactory(instance, mNabSyncServiceHandlerFactoryProvider.get());
    injectMDialogFactory(instance, mDialogFactoryProvider.get());
    // mAuthenticationStorage is a separate field from both authenticationStorage fields and gets
    // its own provider's result.
    injectMAuthenticationStorage(instance, mAuthenticationStorageProvider.get());
    // Sets the mLog seen from SettingsFragment, not the base-class field written near the top.
    // Because mLogProvider2 is a different provider from mLogProvider, each field holds whatever
    // its own provider returned.
    injectMLog(instance, mLogProvider2.get());
    injectAppFeedbackManager(instance, appFeedbackManagerProvider.get());
    injectMPep(instance, mPepProvider.get());
    injectMDataClassUtils(instance, mDataClassUtilsProvider.get());
    injectJsonStore(instance, jsonStoreProvider.get());
    injectMPermissionManager(instance, mPermissionManagerProvider.get());
    injectTermsOfServicesManager(instance, termsOfServicesManagerProvider.get());
    // Writes the subclass-visible authenticationStorage from authenticationStorageProvider2, after
    // the cast near the top has already written the base-class one.
    injectAuthenticationStorage(instance, authenticationStorageProvider2.get());
    injectLocalBroadcastManager(instance, localBroadcastManagerProvider.get());
    injectIntentFactory(instance, intentFactoryProvider.get());
    // Same pattern for ConfigManager: the base-class field was set from mApiConfigManagerProvider,
    // and this call sets the subclass-visible one from mApiConfigManagerProvider2.
    injectMApiConfigManager(instance, mApiConfigManagerProvider2.get());
    injectFileProviderHandler(instance, fileProviderHandlerProvider.get());
    injectSyncConfigurationPrefHelper(instance, syncConfigurationPrefHelperProvider.get());
    injectBundleFactory(instance, bundleFactoryProvider.get());
    injectStorageMeterHelper(instance, storageMeterHelperProvider.get());
    injectCloudForLifeRouter(instance, cloudForLifeRouterProvider.get());
    injectNotificationManager(instance, notificationManagerProvider.get());
    injectAccountPropertiesManager(instance, accountPropertiesManagerProvider.get());
    injectAndroidAccountHelper(instance, androidAccountHelperProvider.get());
    // The six AppFeature values are assigned one per field, in the order their providers were
    // declared. Only the method name decides which field each value lands in.
    injectMergeAccountsAppFeature(instance, mergeAccountsAppFeatureProvider.get());
    injectMyAccountAppFeature(instance, myAccountAppFeatureProvider.get());
    injectQuotaManagementAppFeature(instance, quotaManagementAppFeatureProvider.get());
    injectInvalidateNabTokenAppFeature(instance, invalidateNabTokenAppFeatureProvider.get());
    injectTaggingOptInManager(instance, taggingOptInManagerProvider.get());
    injectSharedStorageAppFeature(instance, sharedStorageAppFeatureProvider.get());
    injectNetworkManager(instance, networkManagerProvider.get());
    injectAbTesting(instance, abTestingProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
    injectClientLoggingUtils(instance, clientLoggingUtilsProvider.get());
    injectAppsUsingCloud(instance, appsUsingCloudProvider.get());
    injectStorageString(instance, storageStringProvider.get());
    // Last assignment. A field added to this injector needs a provider field, a constructor and
    // create parameter in matching position, and a line in this method.
    injectUiPreferencesModel(instance, uiPreferencesModelProvider.get());
  }

  /**
   * Each static method below sets exactly one field with no checks, so null is stored as given;
   * injectMembers calls every one of them once.
   */
  public static void injectAbTesting(SettingsFragment instance, AbTestTracker abTesting) {
    instance.abTesting = abTesting;
  }

  public static void injectAccountPropertiesManager(SettingsFragment instance,
      AccountPropertiesManager accountPropertiesManager) {
    instance.accountPropertiesManager = accountPropertiesManager;
  }

  public static void injectAnalytics(SettingsFragment instance, AnalyticsTracker analytics) {
    instance.analytics = analytics;
  }

  public static void injectAndroidAccountHelper(SettingsFragment instance,
      AndroidAccountHelper androidAccountHelper) {
    instance.androidAccountHelper = androidAccountHelper;
  }

  public static void injectAppFeedbackManager(SettingsFragment instance,
      AppFeedbackSender appFeedbackManager) {
    instance.appFeedbackManager = appFeedbackManager;
  }

  public static void injectAppsUsingCloud(SettingsFragment instance, FeatureSwitch appsUsingCloud) {
    instance.appsUsingCloud = appsUsingCloud;
  }

  /**
   * The parameter is typed SettingsFragment, so this write resolves to the field visible from that
   * class, which hides the base-class field. The base-class field is reachable only through the
   * cast in injectMembers.
   */
  public static void injectAuthenticationStorage(SettingsFragment instance,
      AuthenticationStorage authenticationStorage) {
    instance.authenticationStorage = authenticationStorage;
  }

  public static void injectBundleFactory(SettingsFragment instance, SettingsHolder bundleFactory) {
    instance.bundleFactory = bundleFactory;
  }

  public static void injectClientLoggingUtils(SettingsFragment instance,
      ClientLoggingUtils clientLoggingUtils) {
    instance.clientLoggingUtils = clientLoggingUtils;
  }

  public static void injectCloudForLifeRouter(SettingsFragment instance,
      DialogFeature cloudForLifeRouter) {
    instance.cloudForLifeRouter = cloudForLifeRouter;
  }

  public static void injectFileProviderHandler(SettingsFragment instance,
      FileIntentFactory fileProviderHandler) {
    instance.fileProviderHandler = fileProviderHandler;
  }

  public static void injectIntentFactory(SettingsFragment instance, IntentFactory intentFactory) {
    instance.intentFactory = intentFactory;
  }

  /**
   * Takes a plain AppFeature, so the compiler cannot tell this setter's argument from that of the
   * other five AppFeature setters.
   */
  public static void injectInvalidateNabTokenAppFeature(SettingsFragment instance,
      AppFeature invalidateNabTokenAppFeature) {
    instance.invalidateNabTokenAppFeature = invalidateNabTokenAppFeature;
  }

  public static void injectJsonStore(SettingsFragment instance, JsonStore jsonStore) {
    instance.jsonStore = jsonStore;
  }

  public static void injectLocalBroadcastManager(SettingsFragment instance,
      LocalBroadcastManager localBroadcastManager) {
    instance.localBroadcastManager = localBroadcastManager;
  }

  public static void injectMActivityLauncher(SettingsFragment instance,
      ActivityLauncher mActivityLauncher) {
    instance.mActivityLauncher = mActivityLauncher;
  }

  /**
   * As with injectAuthenticationStorage, the static type SettingsFragment selects the
   * subclass-visible field, leaving the one reached through SyncBaseFragment untouched.
   */
  public static void injectMApiConfigManager(SettingsFragment instance,
      ConfigManager mApiConfigManager) {
    instance.mApiConfigManager = mApiConfigManager;
  }

  /**
   * Distinct from both authenticationStorage fields; injectMembers feeds it from
   * mAuthenticationStorageProvider.
   */
  public static void injectMAuthenticationStorage(SettingsFragment instance,
      AuthenticationStorage mAuthenticationStorage) {
    instance.mAuthenticationStorage = mAuthenticationStorage;
  }

  public static void injectMDataClassUtils(SettingsFragment instance,
      DataClassUtils mDataClassUtils) {
    instance.mDataClassUtils = mDataClassUtils;
  }

  public static void injectMDialogFactory(SettingsFragment instance, DialogFactory mDialogFactory) {
    instance.mDialogFactory = mDialogFactory;
  }

  public static void injectMErrorDisplayerFactory(SettingsFragment instance,
      ErrorDisplayerFactory mErrorDisplayerFactory) {
    instance.mErrorDisplayerFactory = mErrorDisplayerFactory;
  }

  /**
   * Writes the mLog resolved from SettingsFragment's static type; the base-class mLog is set
   * separately in injectMembers through the SyncBaseFragment cast.
   */
  public static void injectMLog(SettingsFragment instance, Logger mLog) {
    instance.mLog = mLog;
  }

  public static void injectMNabSyncServiceHandlerFactory(SettingsFragment instance,
      NabSyncServiceHandlerFactory mNabSyncServiceHandlerFactory) {
    instance.mNabSyncServiceHandlerFactory = mNabSyncServiceHandlerFactory;
  }

  public static void injectMNabUiUtils(SettingsFragment instance, NabUiUtils mNabUiUtils) {
    instance.mNabUiUtils = mNabUiUtils;
  }

  public static void injectMNabUtil(SettingsFragment instance, NabUtil mNabUtil) {
    instance.mNabUtil = mNabUtil;
  }

  public static void injectMPep(SettingsFragment instance, PreferenceStore mPep) {
    instance.mPep = mPep;
  }

  public static void injectMPermissionManager(SettingsFragment instance,
      PermissionManager mPermissionManager) {
    instance.mPermissionManager = mPermissionManager;
  }

  public static void injectMSpanTokensHelper(SettingsFragment instance,
      SpanTokensHelper mSpanTokensHelper) {
    instance.mSpanTokensHelper = mSpanTokensHelper;
  }

  public static void injectMToastFactory(SettingsFragment instance, ToastHelper mToastFactory) {
    instance.mToastFactory = mToastFactory;
  }

  /**
   * One of the six AppFeature setters; a call with the wrong AppFeature still compiles, so the
   * caller must pick the value by its provider.
   */
  public static void injectMergeAccountsAppFeature(SettingsFragment instance,
      AppFeature mergeAccountsAppFeature) {
    instance.mergeAccountsAppFeature = mergeAccountsAppFeature;
  }

  public static void injectMyAccountAppFeature(SettingsFragment instance,
      AppFeature myAccountAppFeature) {
    instance.myAccountAppFeature = myAccountAppFeature;
  }

  public static void injectNetworkManager(SettingsFragment instance,
      NetworkManager networkManager) {
    instance.networkManager = networkManager;
  }

  public static void injectNotificationManager(SettingsFragment instance,
      NotificationCenter notificationManager) {
    instance.notificationManager = notificationManager;
  }

  public static void injectQuotaManagementAppFeature(SettingsFragment instance,
      AppFeature quotaManagementAppFeature) {
    instance.quotaManagementAppFeature = quotaManagementAppFeature;
  }

  public static void injectSharedStorageAppFeature(SettingsFragment instance,
      AppFeature sharedStorageAppFeature) {
    instance.sharedStorageAppFeature = sharedStorageAppFeature;
  }

  public static void injectStorageMeterHelper(SettingsFragment instance,
      SignUpChecker storageMeterHelper) {
    instance.storageMeterHelper = storageMeterHelper;
  }

  public static void injectStorageString(SettingsFragment instance,
      PromoCardTitleProvider storageString) {
    instance.storageString = storageString;
  }

  public static void injectSyncConfigurationPrefHelper(SettingsFragment instance,
      SyncConfigurationPreferences syncConfigurationPrefHelper) {
    instance.syncConfigurationPrefHelper = syncConfigurationPrefHelper;
  }

  /**
   * Also takes an AppFeature, so the same rule as the other AppFeature setters applies: the
   * value's provider, not its type, decides correctness.
   */
  public static void injectTaggingOptInManager(SettingsFragment instance,
      AppFeature taggingOptInManager) {
    instance.taggingOptInManager = taggingOptInManager;
  }

  public static void injectTermsOfServicesManager(SettingsFragment instance,
      SyncStateListener termsOfServicesManager) {
    instance.termsOfServicesManager = termsOfServicesManager;
  }

  /**
   * Stores the controller as given; passing null leaves the field null.
   */
  public static void injectUiPreferencesModel(SettingsFragment instance,
      UiPreferencesController uiPreferencesModel) {
    instance.uiPreferencesModel = uiPreferencesModel;
  }
}
