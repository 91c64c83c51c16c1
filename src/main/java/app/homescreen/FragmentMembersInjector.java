/*
 * Fills the dependency fields of an already created SlidesHomeScreenFragment from Dagger
 * providers. The constructor stores one Provider per dependency, 42 in all. injectMembers calls
 * get() on each of them in constructor order and passes every result to a matching static inject
 * method, which writes one field on the fragment. The static methods can also be called on their
 * own, so a single field can be set without the other forty-one providers. Apart from the
 * providers no state is kept, so one injector can fill any number of fragments, each with whatever
 * its providers return at that call.
 */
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
import dagger.MembersInjector;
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
 * Serves SlidesHomeScreenFragment only. A new field on the fragment is filled only if it also gets
 * a provider field, a constructor argument, a step in injectMembers and a static inject method
 * here.
 */
public final class FragmentMembersInjector implements MembersInjector<SlidesHomeScreenFragment> {
    /**
     * Each provider below feeds exactly one step of injectMembers and is read nowhere else. All of
     * them are final and set once by the constructor.
     */
    private final Provider<PermissionManager> permissionCheckerProvider;
    /**
     * backupPrefsProvider and networkCheckerProvider both supply PreferenceManager2 as separate
     * providers, each asked once per injection. With an unscoped binding the fragment ends up
     * holding two distinct objects. With a singleton binding both fields point to the same one.
     */
    private final Provider<PreferenceManager2> backupPrefsProvider;
    private final Provider<PreferenceStore> prefsProvider;
    private final Provider<RestoreSessionFactory> restoreNotifCheckerProvider;
    private final Provider<DescriptionListAdapterFactory> adapterProvider;
    private final Provider<SyncConfigurationPreferences> syncSettingsProvider;
    private final Provider<BackupController> syncManagerProvider;
    private final Provider<OpenItemActionFactory> openerFactoryProvider;
    private final Provider<LargeFileWarningIntentFactory> intentFactoryProvider;
    private final Provider<MessageSyncController> dataPollerProvider;
    private final Provider<SyncController> contactsLoaderProvider;
    private final Provider<AppInfo> intentActionResolverProvider;
    private final Provider<PreferenceManager2> networkCheckerProvider;
    private final Provider<RcsSettings> featureToggleProvider;
    private final Provider<StoryComponent> handlerFactoryProvider;
    private final Provider<SyncStateListener> accountCheckerProvider;
    private final Provider<AccountPropertiesManager> accountPropertiesManagerProvider;
    private final Provider<AnalyticsTracker> analyticsProvider;
    private final Provider<AppUpdateHandler> uiUtilProvider;
    private final Provider<AutoRestoreService> resourceProviderProvider;
    private final Provider<DrawableBitmapConverter> bitmapFactoryProvider;
    private final Provider<DialogFeature> whatsNewHelperProvider;
    private final Provider<LocalBroadcastManager> broadcastRegistrarProvider;
    private final Provider<LocalContentManager> localContentManagerProvider;
    private final Provider<ActivityLauncher> activityLauncherProvider;
    private final Provider<AddCollectionToPlayNowTaskFactory> queryTaskFactoryProvider;
    private final Provider<ConfigManager> featureFlagsProvider;
    private final Provider<SettingsHolder> argumentBuilderProvider;
    /**
     * A provider of providers: get() in injectMembers yields a Provider<BundleBuilder>, not a
     * BundleBuilder. The fragment therefore receives the provider itself and can obtain
     * BundleBuilder objects later, once per get() it makes on it.
     */
    private final Provider<Provider<BundleBuilder>> itemFormatterProviderProvider;
    private final Provider<BaseActivity> storageCheckerProvider;
    private final Provider<PresenterFactory> thumbnailLoaderFactoryProvider;
    private final Provider<DialogPresenterFactory> adapterFactoryProvider;
    private final Provider<StoryRepository> dataSourceProvider;
    private final Provider<FontLoader> fontProviderProvider;
    private final Provider<GalleryIntentFactory> thumbnailCacheProvider;
    private final Provider<Navigator> navigatorProvider;
    private final Provider<LocalCacheValidatorFactory> previewFactoryProvider;
    private final Provider<LocalDescriptionTaskFactory> homeScreenTaskProvider;
    private final Provider<HomescreenTaskFactory> documentCheckerProvider;
    private final Provider<LocalMediaManager> localMediaManagerProvider;
    private final Provider<ModelHolder> modelHolderProvider;
    private final Provider<NabUtil> nabUtilProvider;

    /**
     * Arguments are positional, and all of them have the Provider type. Swapping two with the same
     * element type still compiles but crosses the fields they fill: passing the network provider
     * first would put its object into backupPrefs. No argument is checked for null; a null
     * provider fails with a NullPointerException only when injectMembers calls get() on it.
     */
    public FragmentMembersInjector(Provider<PermissionManager> permissionCheckerProvider, Provider<PreferenceManager2> backupPrefsProvider, Provider<PreferenceStore> prefsProvider, Provider<RestoreSessionFactory> restoreNotifCheckerProvider, Provider<DescriptionListAdapterFactory> adapterProvider, Provider<SyncConfigurationPreferences> syncSettingsProvider, Provider<BackupController> syncManagerProvider, Provider<OpenItemActionFactory> openerFactoryProvider, Provider<LargeFileWarningIntentFactory> intentFactoryProvider, Provider<MessageSyncController> dataPollerProvider, Provider<SyncController> contactsLoaderProvider, Provider<AppInfo> intentActionResolverProvider, Provider<PreferenceManager2> networkCheckerProvider, Provider<RcsSettings> featureToggleProvider, Provider<StoryComponent> handlerFactoryProvider, Provider<SyncStateListener> accountCheckerProvider, Provider<AccountPropertiesManager> accountPropertiesManagerProvider, Provider<AnalyticsTracker> analyticsProvider, Provider<AppUpdateHandler> uiUtilProvider, Provider<AutoRestoreService> resourceProviderProvider, Provider<DrawableBitmapConverter> bitmapFactoryProvider, Provider<DialogFeature> whatsNewHelperProvider, Provider<LocalBroadcastManager> broadcastRegistrarProvider, Provider<LocalContentManager> localContentManagerProvider, Provider<ActivityLauncher> activityLauncherProvider, Provider<AddCollectionToPlayNowTaskFactory> queryTaskFactoryProvider, Provider<ConfigManager> featureFlagsProvider, Provider<SettingsHolder> argumentBuilderProvider, Provider<Provider<BundleBuilder>> itemFormatterProviderProvider, Provider<BaseActivity> storageCheckerProvider, Provider<PresenterFactory> thumbnailLoaderFactoryProvider, Provider<DialogPresenterFactory> adapterFactoryProvider, Provider<StoryRepository> dataSourceProvider, Provider<FontLoader> fontProviderProvider, Provider<GalleryIntentFactory> thumbnailCacheProvider, Provider<Navigator> navigatorProvider, Provider<LocalCacheValidatorFactory> previewFactoryProvider, Provider<LocalDescriptionTaskFactory> homeScreenTaskProvider, Provider<HomescreenTaskFactory> documentCheckerProvider, Provider<LocalMediaManager> localMediaManagerProvider, Provider<ModelHolder> modelHolderProvider, Provider<NabUtil> nabUtilProvider) {
        // The constructor only stores the providers and fetches nothing. Building the injector
        // therefore does no dependency work and cannot fail because of a provider.
        this.permissionCheckerProvider = permissionCheckerProvider;
        this.backupPrefsProvider = backupPrefsProvider;
        this.prefsProvider = prefsProvider;
        this.restoreNotifCheckerProvider = restoreNotifCheckerProvider;
        this.adapterProvider = adapterProvider;
        this.syncSettingsProvider = syncSettingsProvider;
        this.syncManagerProvider = syncManagerProvider;
        this.openerFactoryProvider = openerFactoryProvider;
        this.intentFactoryProvider = intentFactoryProvider;
        this.dataPollerProvider = dataPollerProvider;
        this.contactsLoaderProvider = contactsLoaderProvider;
        this.intentActionResolverProvider = intentActionResolverProvider;
        this.networkCheckerProvider = networkCheckerProvider;
        this.featureToggleProvider = featureToggleProvider;
        this.handlerFactoryProvider = handlerFactoryProvider;
        this.accountCheckerProvider = accountCheckerProvider;
        this.accountPropertiesManagerProvider = accountPropertiesManagerProvider;
        this.analyticsProvider = analyticsProvider;
        this.uiUtilProvider = uiUtilProvider;
        this.resourceProviderProvider = resourceProviderProvider;
        this.bitmapFactoryProvider = bitmapFactoryProvider;
        this.whatsNewHelperProvider = whatsNewHelperProvider;
        this.broadcastRegistrarProvider = broadcastRegistrarProvider;
        this.localContentManagerProvider = localContentManagerProvider;
        this.activityLauncherProvider = activityLauncherProvider;
        this.queryTaskFactoryProvider = queryTaskFactoryProvider;
        this.featureFlagsProvider = featureFlagsProvider;
        this.argumentBuilderProvider = argumentBuilderProvider;
        this.itemFormatterProviderProvider = itemFormatterProviderProvider;
        this.storageCheckerProvider = storageCheckerProvider;
        this.thumbnailLoaderFactoryProvider = thumbnailLoaderFactoryProvider;
        this.adapterFactoryProvider = adapterFactoryProvider;
        this.dataSourceProvider = dataSourceProvider;
        this.fontProviderProvider = fontProviderProvider;
        this.thumbnailCacheProvider = thumbnailCacheProvider;
        this.navigatorProvider = navigatorProvider;
        this.previewFactoryProvider = previewFactoryProvider;
        this.homeScreenTaskProvider = homeScreenTaskProvider;
        this.documentCheckerProvider = documentCheckerProvider;
        this.localMediaManagerProvider = localMediaManagerProvider;
        this.modelHolderProvider = modelHolderProvider;
        this.nabUtilProvider = nabUtilProvider;
    }

    /**
     * Calls get() once per provider at injection time rather than at construction. Each step only
     * assigns a field, so no step depends on an earlier one. If a get() throws, the fields set
     * before it stay assigned and the rest keep their previous values. For example, if
     * thumbnailCacheProvider.get() throws, the first 34 fields are already written and the last 7
     * are untouched.
     */
    @Override
    public void injectMembers(SlidesHomeScreenFragment instance) {
        // permissionChecker is written first only because its provider comes first in the
        // constructor. Steps can be reordered without effect as long as every provider keeps its
        // single call.
        injectPermissionChecker(instance, permissionCheckerProvider.get());
        injectBackupPrefs(instance, backupPrefsProvider.get());
        injectPrefs(instance, prefsProvider.get());
        injectRestoreNotifChecker(instance, restoreNotifCheckerProvider.get());
        injectAdapter(instance, adapterProvider.get());
        injectSyncSettings(instance, syncSettingsProvider.get());
        injectSyncManager(instance, syncManagerProvider.get());
        injectOpenerFactory(instance, openerFactoryProvider.get());
        injectIntentFactory(instance, intentFactoryProvider.get());
        injectDataPoller(instance, dataPollerProvider.get());
        injectContactsLoader(instance, contactsLoaderProvider.get());
        injectIntentActionResolver(instance, intentActionResolverProvider.get());
        // This is the second PreferenceManager2 step. Its result goes to networkChecker,
        // independently of the backupPrefs step above.
        injectNetworkChecker(instance, networkCheckerProvider.get());
        injectFeatureToggle(instance, featureToggleProvider.get());
        injectHandlerFactory(instance, handlerFactoryProvider.get());
        injectAccountChecker(instance, accountCheckerProvider.get());
        injectAccountPropertiesManager(instance, accountPropertiesManagerProvider.get());
        injectAnalytics(instance, analyticsProvider.get());
        injectUiUtil(instance, uiUtilProvider.get());
        injectResourceProvider(instance, resourceProviderProvider.get());
        injectBitmapFactory(instance, bitmapFactoryProvider.get());
        injectWhatsNewHelper(instance, whatsNewHelperProvider.get());
        injectBroadcastRegistrar(instance, broadcastRegistrarProvider.get());
        injectLocalContentManager(instance, localContentManagerProvider.get());
        injectActivityLauncher(instance, activityLauncherProvider.get());
        injectQueryTaskFactory(instance, queryTaskFactoryProvider.get());
        injectFeatureFlags(instance, featureFlagsProvider.get());
        injectArgumentBuilder(instance, argumentBuilderProvider.get());
        // Passes on the Provider<BundleBuilder> returned by the outer provider without calling
        // get() on it, so no BundleBuilder is created during injection.
        injectItemFormatterProvider(instance, itemFormatterProviderProvider.get());
        injectStorageChecker(instance, storageCheckerProvider.get());
        injectThumbnailLoaderFactory(instance, thumbnailLoaderFactoryProvider.get());
        injectAdapterFactory(instance, adapterFactoryProvider.get());
        injectDataSource(instance, dataSourceProvider.get());
        injectFontProvider(instance, fontProviderProvider.get());
        injectThumbnailCache(instance, thumbnailCacheProvider.get());
        injectNavigator(instance, navigatorProvider.get());
        injectPreviewFactory(instance, previewFactoryProvider.get());
        injectHomeScreenTask(instance, homeScreenTaskProvider.get());
        injectDocumentChecker(instance, documentCheckerProvider.get());
        injectLocalMediaManager(instance, localMediaManagerProvider.get());
        injectModelHolder(instance, modelHolderProvider.get());
        // This is the last of the 42 steps. Once it returns, every field covered here holds what
        // its provider returned.
        injectNabUtil(instance, nabUtilProvider.get());
    }

  /**
   * Each static inject method writes one fragment field directly, so those fields must be visible
   * from this package. Calling a method twice overwrites the earlier value, and passing null
   * stores null.
   */
  public static void injectPermissionChecker(SlidesHomeScreenFragment instance, PermissionManager permissionChecker) {
    instance.permissionChecker = permissionChecker;
  }

  /**
   * Fills backupPrefs. injectNetworkChecker fills networkChecker with the same type, so the two
   * can be swapped without a compile error when called directly.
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
   * The value is written to slidesAdapterFactory, not to a field named adapter. Searches for this
   * dependency on the fragment side must use that field name.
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
   * The target field is accountProperties, which is shorter than the method and provider names.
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
   * The value goes into offlineChecker, although the method, parameter and provider are all named
   * uiUtil. This method is the only link between the two names.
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
   * Stores the provider, not an instance. Each get() the fragment later makes on it is answered by
   * whatever binding backs BundleBuilder.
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
   * Writes localCheckTaskFactory. The homeScreenTask name appears only on this method and its
   * provider.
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
