/*
 * Fills a NotificationSettingsFragment's injected fields from sixteen providers captured at
 * construction. injectMembers first sets the fields inherited from its base classes, then the
 * fragment's own notificationAnalytics and notificationManager, which its onCreateView passes to
 * the adapter. Nine fields take a value fetched from a provider during the call.
 * featureManagerProvider and mBundleHelperProvider keep the provider itself, and five providers go
 * unresolved to DataFragmentInjector helpers. The static inject methods also let code in this
 * package set the two notification fields from ready values.
 */
package com.bridato.syncdrive.android.ui.nab.fragments;

import javax.inject.Provider;

import dagger.MembersInjector;

import com.bridato.syncdrive.android.model.util.AuthenticationStorage;
import com.bridato.syncdrive.android.ui.gui.activities.BaseActivityUtils;
import com.bridato.syncdrive.android.ui.gui.fragments.DataFragmentInjector;
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import com.bridato.syncdrive.android.ui.util.PhotoEditLauncher;
import com.minonia.android.features.privatefolder.PrivateFolderSyncTask;
import com.minonia.android.util.Logger;

import app.account3.NotificationCenter;
import app.account3.NotificationChannelDescriber;
import app.bundle.BundleBuilder;
import app.config4.ConfigManager;
import app.config4.FeatureManager;
import app.device.LocalFileDao;
import app.query2.QueryLogicHelper;
import app.sync.api.ActivityResultHandler;
import app.sync.api.SyncEngine;

import collage.CollageUtil;

public final class NotificationSettingsFragment_MembersInjector implements MembersInjector<NotificationSettingsFragment> {
  /**
   * Providers are stored in constructor order; the constructor and create take them positionally,
   * so callers must match that order exactly.
   */
  private final Provider<BaseActivityUtils> mBaseActivityUtilsProvider;

  private final Provider<Logger> mLogProvider;

  private final Provider<ConfigManager> mApiConfigManagerProvider;

  private final Provider<FeatureManager> featureManagerProvider;

  private final Provider<AuthenticationStorage> authenticationStorageProvider;

  private final Provider<QueryLogicHelper> mFragmentQueryLogicHelperProvider;

  private final Provider<ApplicationLabelFormatter> placeholderHelperProvider;

  private final Provider<BundleBuilder> mBundleHelperProvider;

  /**
   * Handed unresolved to DataFragmentInjector.injectStoriesManagerProvider.
   */
  private final Provider<SyncEngine> storiesManagerProvider;

  private final Provider<ActivityResultHandler> storiesPlayerProvider;

  private final Provider<CollageUtil> collageUtilProvider;

  private final Provider<LocalFileDao> localFileDaoProvider;

  private final Provider<PrivateFolderSyncTask> privateFolderLocalCacheDatabaseProvider;

  private final Provider<PhotoEditLauncher> imageEditorHelperProvider;

  /**
   * Feeds notificationAnalytics, which NotificationSettingsFragment passes to its adapter.
   */
  private final Provider<NotificationChannelDescriber> notificationAnalyticsProvider;

  /**
   * Feeds notificationManager; onCreateView calls getChannels on it, so it must yield a non-null
   * value before the view is built.
   */
  private final Provider<NotificationCenter> notificationManagerProvider;

  /**
   * Only stores the providers; nothing is resolved until injectMembers runs.
   */
  public NotificationSettingsFragment_MembersInjector(
      Provider<BaseActivityUtils> mBaseActivityUtilsProvider, Provider<Logger> mLogProvider,
      Provider<ConfigManager> mApiConfigManagerProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<AuthenticationStorage> authenticationStorageProvider,
      Provider<QueryLogicHelper> mFragmentQueryLogicHelperProvider,
      Provider<ApplicationLabelFormatter> placeholderHelperProvider,
      Provider<BundleBuilder> mBundleHelperProvider, Provider<SyncEngine> storiesManagerProvider,
      Provider<ActivityResultHandler> storiesPlayerProvider,
      Provider<CollageUtil> collageUtilProvider, Provider<LocalFileDao> localFileDaoProvider,
      Provider<PrivateFolderSyncTask> privateFolderLocalCacheDatabaseProvider,
      Provider<PhotoEditLauncher> imageEditorHelperProvider,
      Provider<NotificationChannelDescriber> notificationAnalyticsProvider,
      Provider<NotificationCenter> notificationManagerProvider) {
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
    this.notificationAnalyticsProvider = notificationAnalyticsProvider;
    this.notificationManagerProvider = notificationManagerProvider;
  }

  /**
   * Static factory that forwards every argument to the constructor and returns the MembersInjector
   * interface.
   */
  public static MembersInjector<NotificationSettingsFragment> create(
      Provider<BaseActivityUtils> mBaseActivityUtilsProvider, Provider<Logger> mLogProvider,
      Provider<ConfigManager> mApiConfigManagerProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<AuthenticationStorage> authenticationStorageProvider,
      Provider<QueryLogicHelper> mFragmentQueryLogicHelperProvider,
      Provider<ApplicationLabelFormatter> placeholderHelperProvider,
      Provider<BundleBuilder> mBundleHelperProvider, Provider<SyncEngine> storiesManagerProvider,
      Provider<ActivityResultHandler> storiesPlayerProvider,
      Provider<CollageUtil> collageUtilProvider, Provider<LocalFileDao> localFileDaoProvider,
      Provider<PrivateFolderSyncTask> privateFolderLocalCacheDatabaseProvider,
      Provider<PhotoEditLauncher> imageEditorHelperProvider,
      Provider<NotificationChannelDescriber> notificationAnalyticsProvider,
      Provider<NotificationCenter> notificationManagerProvider) {
    return new NotificationSettingsFragment_MembersInjector(mBaseActivityUtilsProvider, mLogProvider, mApiConfigManagerProvider, featureManagerProvider, authenticationStorageProvider, mFragmentQueryLogicHelperProvider, placeholderHelperProvider, mBundleHelperProvider, storiesManagerProvider, storiesPlayerProvider, collageUtilProvider, localFileDaoProvider, privateFolderLocalCacheDatabaseProvider, imageEditorHelperProvider, notificationAnalyticsProvider, notificationManagerProvider);
  }

  /**
   * Static setter for the package-private notificationAnalytics field, taking a value rather than
   * a provider.
   */
  public static void injectNotificationAnalytics(NotificationSettingsFragment instance,
      NotificationChannelDescriber notificationAnalytics) {
    instance.notificationAnalytics = notificationAnalytics;
  }

  /**
   * Static setter for notificationManager, used by injectMembers and available to other code in
   * this package.
   */
  public static void injectNotificationManager(NotificationSettingsFragment instance,
      NotificationCenter notificationManager) {
    instance.notificationManager = notificationManager;
  }

  /**
   * Each call fetches new values from the providers resolved here, so injecting the same fragment
   * twice replaces those fields.
   */
  public void injectMembers(NotificationSettingsFragment instance) {
    instance.mBaseActivityUtils = mBaseActivityUtilsProvider.get();
    instance.mLog = mLogProvider.get();
    instance.mApiConfigManager = mApiConfigManagerProvider.get();
    // The provider itself is stored, so FeatureManager is looked up when the fragment asks for it,
    // not now.
    instance.featureManagerProvider = featureManagerProvider;
    instance.authenticationStorage = authenticationStorageProvider.get();
    instance.mFragmentQueryLogicHelper = mFragmentQueryLogicHelperProvider.get();
    // This fragment declares no field of its own with this name, so a plain assignment reaches the
    // SyncBaseFragment field without the cast that
    // NotificationSettingsDisabledFragment_MembersInjector needs.
    instance.placeholderHelper = placeholderHelperProvider.get();
    // Stored unresolved, like featureManagerProvider.
    instance.mBundleHelperProvider = mBundleHelperProvider;
    // Providers go to DataFragmentInjector unresolved; how they are stored is decided there.
    DataFragmentInjector.injectStoriesManagerProvider(instance, storiesManagerProvider);
    DataFragmentInjector.injectStoriesPlayerProvider(instance, storiesPlayerProvider);
    DataFragmentInjector.injectCollageUtilProvider(instance, collageUtilProvider);
    // Fetched now and written straight to the inherited field.
    instance.localFileDao = localFileDaoProvider.get();
    DataFragmentInjector.injectPrivateFolderLocalCacheDatabaseProvider(instance, privateFolderLocalCacheDatabaseProvider);
    DataFragmentInjector.injectImageEditorHelperProvider(instance, imageEditorHelperProvider);
    // The fragment's own fields are set last, after every inherited one.
    injectNotificationAnalytics(instance, notificationAnalyticsProvider.get());
    injectNotificationManager(instance, notificationManagerProvider.get());
  }
}
