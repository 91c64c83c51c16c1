package app.homescreen;

import app.album.action.OpenItemActionFactory;
import app.analytics.AnalyticsTracker;
import app.restore4.AutoRestoreService;
import app.bitmap.DrawableBitmapConverter;
import broadcast.LocalBroadcastManager;
import app.bundle.BundleBuilder;
import cache.validation.LocalCacheValidatorFactory;
import app.config4.ConfigManager;
import app.contacts.sync.SyncController;
import app.feature2.DialogFeature;
import app.font.FontLoader;
import app.gallery.GalleryIntentFactory;
import app.lazy.ModelHolder;
import app.lazy.SettingsHolder;
import injection.Injector;
import app.factory.sync.MessageSyncController;
import app.shared.contracts.Navigator;
import app.permission.PermissionManager;
import app.playnow.AddCollectionToPlayNowTaskFactory;
import app.config.PreferenceStore;
import app.dialog.DialogPresenterFactory;
import app.binding.PresenterFactory;
import javax.inject.Provider;
import app.rcs.RcsSettings;
import app.restore3.RestoreSessionFactory;
import app.stories.StoryRepository;
import app.sync4.SyncConfigurationPreferences;
import app.sync.listener.SyncStateListener;
import homescreen.HomescreenTaskFactory;
import features.stories.ui.StoryComponent;
import app.warning.LargeFileWarningIntentFactory;

import com.bridato.syncdrive.android.model.gui.description.local.LocalMediaManager;
import com.bridato.syncdrive.android.model.nab.utils.AccountPropertiesManager;
import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.util.AppInfo;
import com.bridato.syncdrive.android.ui.gui.activities.BaseActivity;
import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.bridato.syncdrive.android.model.util.sync.BackupController;
import com.bridato.syncdrive.android.ui.adapters.DescriptionListAdapterFactory;
import com.bridato.syncdrive.android.ui.nab.util.ActivityLauncher;
import com.bridato.syncdrive.android.ui.util.AppUpdateHandler;
import com.minonia.android.features.homescreen.tasks.LocalDescriptionTaskFactory;
import com.minonia.android.features.localcontent.LocalContentManager;

/**
 * Fills the dependency fields of a home screen fragment, one static method per field. Each method
 * only assigns; nothing is checked for null and nothing is called on the fragment. The fields must
 * stay visible to this package for these assignments to compile.
 */
public final class FragmentMembersInjector implements Injector<SlidesHomeScreenFragment> {
  /**
   * Like every setter here, a later call for the same instance replaces the earlier value.
   */
  public static void injectPermissionChecker(SlidesHomeScreenFragment instance, PermissionManager permissionChecker) {
    instance.permissionChecker = permissionChecker;
  }

  /**
   * PreferenceManager2 is injected twice, into backupPrefs and networkChecker. The two are told
   * apart only by which method is called, so a caller must not swap them.
   */
  public static void injectBackupPrefs(SlidesHomeScreenFragment instance, PreferenceManager2 backupPrefs) {
    instance.backupPrefs = backupPrefs;
  }

  public static void injectPrefs(SlidesHomeScreenFragment instance, PreferenceStore prefs) {
    instance.prefs = prefs;
  }

  public static void injectRestoreNotifChecker(SlidesHomeScreenFragment instance,
      RestoreSessionFactory restoreNotifChecker) {
    instance.restoreNotifChecker = restoreNotifChecker;
  }

  /**
   * The parameter is named adapter but lands in slidesAdapterFactory. Renaming either side will
   * not keep them in step.
   */
  public static void injectAdapter(SlidesHomeScreenFragment instance,
      DescriptionListAdapterFactory adapter) {
    instance.slidesAdapterFactory = adapter;
  }

  public static void injectSyncSettings(SlidesHomeScreenFragment instance,
      SyncConfigurationPreferences syncSettings) {
    instance.syncSettings = syncSettings;
  }

  public static void injectSyncManager(SlidesHomeScreenFragment instance,
      BackupController syncManager) {
    instance.syncManager = syncManager;
  }

  public static void injectOpenerFactory(SlidesHomeScreenFragment instance,
      OpenItemActionFactory openerFactory) {
    instance.openerFactory = openerFactory;
  }

  public static void injectIntentFactory(SlidesHomeScreenFragment instance,
      LargeFileWarningIntentFactory intentFactory) {
    instance.intentFactory = intentFactory;
  }

  public static void injectDataPoller(SlidesHomeScreenFragment instance,
      MessageSyncController dataPoller) {
    instance.dataPoller = dataPoller;
  }

  public static void injectContactsLoader(SlidesHomeScreenFragment instance,
      SyncController contactsLoader) {
    instance.contactsLoader = contactsLoader;
  }

  public static void injectIntentActionResolver(SlidesHomeScreenFragment instance, AppInfo intentActionResolver) {
    instance.intentActionResolver = intentActionResolver;
  }

  /**
   * Same type as injectBackupPrefs. Whether the two fields hold one object or two depends entirely
   * on what the caller passes.
   */
  public static void injectNetworkChecker(SlidesHomeScreenFragment instance,
      PreferenceManager2 networkChecker) {
    instance.networkChecker = networkChecker;
  }

  public static void injectFeatureToggle(SlidesHomeScreenFragment instance,
      RcsSettings featureToggle) {
    instance.featureToggle = featureToggle;
  }

  public static void injectHandlerFactory(SlidesHomeScreenFragment instance,
      StoryComponent handlerFactory) {
    instance.handlerFactory = handlerFactory;
  }

  public static void injectAccountChecker(SlidesHomeScreenFragment instance,
      SyncStateListener accountChecker) {
    instance.accountChecker = accountChecker;
  }

  /**
   * The method name and parameter say accountPropertiesManager, but the field is
   * accountProperties.
   */
  public static void injectAccountPropertiesManager(SlidesHomeScreenFragment instance,
      AccountPropertiesManager accountPropertiesManager) {
    instance.accountProperties = accountPropertiesManager;
  }

  public static void injectAnalytics(SlidesHomeScreenFragment instance,
      AnalyticsTracker analytics) {
    instance.analytics = analytics;
  }

  /**
   * The parameter is uiUtil, but it is stored in offlineChecker. Code reading the fragment sees
   * only the field name.
   */
  public static void injectUiUtil(SlidesHomeScreenFragment instance, AppUpdateHandler uiUtil) {
    instance.offlineChecker = uiUtil;
  }

  public static void injectResourceProvider(SlidesHomeScreenFragment instance,
      AutoRestoreService resourceProvider) {
    instance.resourceProvider = resourceProvider;
  }

  public static void injectBitmapFactory(SlidesHomeScreenFragment instance,
      DrawableBitmapConverter bitmapFactory) {
    instance.bitmapFactory = bitmapFactory;
  }

  public static void injectWhatsNewHelper(SlidesHomeScreenFragment instance,
      DialogFeature whatsNewHelper) {
    instance.whatsNewHelper = whatsNewHelper;
  }

  public static void injectBroadcastRegistrar(SlidesHomeScreenFragment instance,
      LocalBroadcastManager broadcastRegistrar) {
    instance.broadcastRegistrar = broadcastRegistrar;
  }

  public static void injectLocalContentManager(SlidesHomeScreenFragment instance,
      LocalContentManager localContentManager) {
    instance.localContentManager = localContentManager;
  }

  public static void injectActivityLauncher(SlidesHomeScreenFragment instance,
      ActivityLauncher activityLauncher) {
    instance.activityLauncher = activityLauncher;
  }

  public static void injectQueryTaskFactory(SlidesHomeScreenFragment instance,
      AddCollectionToPlayNowTaskFactory queryTaskFactory) {
    instance.queryTaskFactory = queryTaskFactory;
  }

  public static void injectFeatureFlags(SlidesHomeScreenFragment instance,
      ConfigManager featureFlags) {
    instance.featureFlags = featureFlags;
  }

  public static void injectArgumentBuilder(SlidesHomeScreenFragment instance,
      SettingsHolder argumentBuilder) {
    instance.argumentBuilder = argumentBuilder;
  }

  /**
   * A provider is stored rather than a BundleBuilder, so the fragment can ask for a builder each
   * time it needs one instead of holding a single shared instance.
   */
  public static void injectItemFormatterProvider(SlidesHomeScreenFragment instance,
      Provider<BundleBuilder> itemFormatterProvider) {
    instance.itemFormatterProvider = itemFormatterProvider;
  }

  public static void injectStorageChecker(SlidesHomeScreenFragment instance,
      BaseActivity storageChecker) {
    instance.storageChecker = storageChecker;
  }

  public static void injectThumbnailLoaderFactory(SlidesHomeScreenFragment instance,
      PresenterFactory thumbnailLoaderFactory) {
    instance.thumbnailLoaderFactory = thumbnailLoaderFactory;
  }

  /**
   * The method says adapterFactory, but the type is DialogPresenterFactory. The field name follows
   * the method, not the type.
   */
  public static void injectAdapterFactory(SlidesHomeScreenFragment instance,
      DialogPresenterFactory adapterFactory) {
    instance.adapterFactory = adapterFactory;
  }

  public static void injectDataSource(SlidesHomeScreenFragment instance,
      StoryRepository dataSource) {
    instance.dataSource = dataSource;
  }

  public static void injectFontProvider(SlidesHomeScreenFragment instance,
      FontLoader fontProvider) {
    instance.fontProvider = fontProvider;
  }

  public static void injectThumbnailCache(SlidesHomeScreenFragment instance,
      GalleryIntentFactory thumbnailCache) {
    instance.thumbnailCache = thumbnailCache;
  }

  public static void injectNavigator(SlidesHomeScreenFragment instance,
      Navigator navigator) {
    instance.navigator = navigator;
  }

  public static void injectPreviewFactory(SlidesHomeScreenFragment instance,
      LocalCacheValidatorFactory previewFactory) {
    instance.previewFactory = previewFactory;
  }

  /**
   * The parameter homeScreenTask is stored in localCheckTaskFactory, so searches by the injector
   * name will not find the field.
   */
  public static void injectHomeScreenTask(SlidesHomeScreenFragment instance,
      LocalDescriptionTaskFactory homeScreenTask) {
    instance.localCheckTaskFactory = homeScreenTask;
  }

  public static void injectDocumentChecker(SlidesHomeScreenFragment instance,
      HomescreenTaskFactory documentChecker) {
    instance.documentChecker = documentChecker;
  }

  public static void injectLocalMediaManager(SlidesHomeScreenFragment instance,
      LocalMediaManager localMediaManager) {
    instance.localMediaManager = localMediaManager;
  }

  public static void injectModelHolder(SlidesHomeScreenFragment instance,
      ModelHolder modelHolder) {
    instance.modelHolder = modelHolder;
  }

  public static void injectNabUtil(SlidesHomeScreenFragment instance, NabUtil nabUtil) {
    instance.nabUtil = nabUtil;
  }
}
