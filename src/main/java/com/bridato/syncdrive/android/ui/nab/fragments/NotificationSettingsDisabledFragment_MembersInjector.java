/*
 * Fills a NotificationSettingsDisabledFragment's injected fields from sixteen providers held since
 * construction. injectMembers writes fields declared up the class hierarchy, some through
 * DataFragmentInjector helpers, and then sets the fragment's own intentFactory and
 * placeholderHelper through the static inject methods. Nine fields receive a value fetched during
 * the call. featureManagerProvider and mBundleHelperProvider receive the provider itself, and five
 * providers are passed unresolved to DataFragmentInjector. Two providers share the
 * ApplicationLabelFormatter type: the first feeds the SyncBaseFragment field, and the second feeds
 * the same-named field declared on the fragment.
 */
package com.bridato.syncdrive.android.ui.nab.fragments;

import javax.inject.Provider;

import dagger.MembersInjector;

import com.bridato.syncdrive.android.model.util.AuthenticationStorage;
import com.bridato.syncdrive.android.ui.gui.activities.BaseActivityUtils;
import com.bridato.syncdrive.android.ui.gui.fragments.DataFragmentInjector;
import com.bridato.syncdrive.android.ui.gui.fragments.SyncBaseFragment;
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import com.bridato.syncdrive.android.ui.util.PhotoEditLauncher;
import com.minonia.android.features.privatefolder.PrivateFolderSyncTask;
import com.minonia.android.util.Logger;

import app.bundle.BundleBuilder;
import app.config4.ConfigManager;
import app.config4.FeatureManager;
import app.device.LocalFileDao;
import app.di.placeholder.Placeholder;
import app.query2.QueryLogicHelper;
import app.sync.api.ActivityResultHandler;
import app.sync.api.SyncEngine;

import collage.CollageUtil;

public final class NotificationSettingsDisabledFragment_MembersInjector implements MembersInjector<NotificationSettingsDisabledFragment> {
  /**
   * Each field holds a constructor argument in the same order as the parameters; callers must keep
   * that order, since the two ApplicationLabelFormatter providers could be swapped without a
   * compile error.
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
   * Passed unresolved to DataFragmentInjector.injectStoriesManagerProvider rather than fetched
   * here.
   */
  private final Provider<SyncEngine> storiesManagerProvider;

  private final Provider<ActivityResultHandler> storiesPlayerProvider;

  private final Provider<CollageUtil> collageUtilProvider;

  private final Provider<LocalFileDao> localFileDaoProvider;

  /**
   * Also passed unresolved to a DataFragmentInjector helper.
   */
  private final Provider<PrivateFolderSyncTask> privateFolderLocalCacheDatabaseProvider;

  private final Provider<PhotoEditLauncher> imageEditorHelperProvider;

  /**
   * Resolved once per injectMembers call and written through injectIntentFactory.
   */
  private final Provider<Placeholder> intentFactoryProvider;

  /**
   * The second ApplicationLabelFormatter provider, used only for the fragment's own
   * placeholderHelper at the end of injectMembers.
   */
  private final Provider<ApplicationLabelFormatter> placeholderHelperProvider2;

  /**
   * Stores every provider without resolving any of them; values are fetched only when
   * injectMembers runs.
   */
  public NotificationSettingsDisabledFragment_MembersInjector(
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
      Provider<Placeholder> intentFactoryProvider,
      Provider<ApplicationLabelFormatter> placeholderHelperProvider2) {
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
    this.intentFactoryProvider = intentFactoryProvider;
    this.placeholderHelperProvider2 = placeholderHelperProvider2;
  }

  /**
   * Static factory equivalent to the constructor, returning the instance typed as the
   * MembersInjector interface.
   */
  public static MembersInjector<NotificationSettingsDisabledFragment> create(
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
      Provider<Placeholder> intentFactoryProvider,
      Provider<ApplicationLabelFormatter> placeholderHelperProvider2) {
    return new NotificationSettingsDisabledFragment_MembersInjector(mBaseActivityUtilsProvider, mLogProvider, mApiConfigManagerProvider, featureManagerProvider, authenticationStorageProvider, mFragmentQueryLogicHelperProvider, placeholderHelperProvider, mBundleHelperProvider, storiesManagerProvider, storiesPlayerProvider, collageUtilProvider, localFileDaoProvider, privateFolderLocalCacheDatabaseProvider, imageEditorHelperProvider, intentFactoryProvider, placeholderHelperProvider2);
  }

  /**
   * Writes the fragment's intentFactory from a given value, so it can also be called without a
   * provider.
   */
  public static void injectIntentFactory(NotificationSettingsDisabledFragment instance,
      Placeholder intentFactory) {
    instance.intentFactory = intentFactory;
  }

  /**
   * Targets the placeholderHelper declared on NotificationSettingsDisabledFragment, not the
   * SyncBaseFragment field of the same name.
   */
  public static void injectPlaceholderHelper(NotificationSettingsDisabledFragment instance,
      ApplicationLabelFormatter placeholderHelper) {
    instance.placeholderHelper = placeholderHelper;
  }

  /**
   * Inherited fields are set first and the fragment's own last; each call fetches fresh values
   * from the providers resolved here, so injecting twice replaces them.
   */
  public void injectMembers(NotificationSettingsDisabledFragment instance) {
    instance.mBaseActivityUtils = mBaseActivityUtilsProvider.get();
    instance.mLog = mLogProvider.get();
    instance.mApiConfigManager = mApiConfigManagerProvider.get();
    // The provider itself is stored, so FeatureManager is looked up when the fragment asks for it,
    // not at injection time.
    instance.featureManagerProvider = featureManagerProvider;
    instance.authenticationStorage = authenticationStorageProvider.get();
    instance.mFragmentQueryLogicHelper = mFragmentQueryLogicHelperProvider.get();
    // Sets the field declared in SyncBaseFragment, which this fragment's own placeholderHelper hides.
    ((SyncBaseFragment) instance).placeholderHelper = placeholderHelperProvider.get();
    // Like featureManagerProvider, the BundleBuilder provider is stored unresolved.
    instance.mBundleHelperProvider = mBundleHelperProvider;
    // These helpers receive providers, not values; what they store is decided inside
    // DataFragmentInjector.
    DataFragmentInjector.injectStoriesManagerProvider(instance, storiesManagerProvider);
    DataFragmentInjector.injectStoriesPlayerProvider(instance, storiesPlayerProvider);
    DataFragmentInjector.injectCollageUtilProvider(instance, collageUtilProvider);
    // Fetched now and stored directly on the field.
    instance.localFileDao = localFileDaoProvider.get();
    DataFragmentInjector.injectPrivateFolderLocalCacheDatabaseProvider(instance, privateFolderLocalCacheDatabaseProvider);
    DataFragmentInjector.injectImageEditorHelperProvider(instance, imageEditorHelperProvider);
    // Resolved here and passed to the static setter, so the value comes from the provider held by
    // this injector.
    injectIntentFactory(instance, intentFactoryProvider.get());
    // Runs after the cast assignment above, so both same-named fields end up set, each from its
    // own provider.
    injectPlaceholderHelper(instance, placeholderHelperProvider2.get());
  }
}
