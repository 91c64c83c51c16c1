package com.minonia.android.ui.application

import account.properties.DefaultAccountProperties
import android.accounts.AccountManager
import android.app.NotificationManager
import android.content.pm.PackageManager
import android.content.res.AssetManager
import android.content.res.Resources
import android.net.ConnectivityManager
import android.os.Build
import android.os.storage.StorageManager
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager as ContentLocalBroadcastManager
import app.accessibility.MenuContentDescriber
import app.account3.NotificationCenter
import app.account4.AccountRemoveCallbackFactory
import app.account4.AndroidAccountHelper
import app.alarm.StorageUpgradeIntents
import app.analytics.IntentHandler
import app.analytics2.LocalyticsPushService
import app.analytics7.AnalyticsReceiverRegistrar
import app.auth5.StartUpController
import app.backup.tracking.DataChangeTimestamps
import app.backup3.HowToBackUpSettingHelper
import app.backup4.HowToBackUpNotifier
import app.bitmap.DrawableBitmapConverter
import app.cast.description.CastDescriptionMembersInjector
import app.cast.description.ItemBinder
import app.cast.description.ItemHolder
import app.cast.description.ItemPresenter
import app.cast.description.MovieDescriptionMembersInjector
import app.cast.description.SongDescriptionMembersInjector
import app.config.PreferenceStore
import app.config.SharedPreferenceStore
import app.config4.DebugConfig
import app.config5.SelectionController
import app.connect.UiPreferencesController
import app.connect.UiPreferencesControllerImpl
import app.connect.UiPreferencesStore
import app.crypto.AnalyticsReporter
import app.crypto.StringCipher
import app.dashboard.DeepLinkDispatcher
import app.deeplink.DescriptionCallback
import app.description.GroupDescriptionItemManager
import app.description3.EmptyActionListener
import app.di.members.SharedMembersInjector
import app.di.members.StatusBinder
import app.di.placeholder.Marker
import app.di.placeholder.Placeholder
import app.di.service.IntentLauncher
import app.dialog3.PictureStoryItemsValidator
import app.dialog3.StoryItemsValidator
import app.featureflags.FeatureFlagStore
import app.featureflags.ResourceFeatureFlags
import app.features.FolderItemsModel
import app.features.NoOpFolderItems
import app.flags.DvtModule2
import app.flags.ThreadFactoryProvider
import app.font.FontLoader
import app.font.FontNames
import app.font.FontSpan
import app.gallery.ProgressThumbnailFactory
import app.gallery.ThumbnailLoadListenerFactory
import app.home.stories.StoryCardMembersInjector
import app.home.stories.StoryDetailsView
import app.imagefetch.ImageFetcherHelper
import app.lazy.BuildVersionChecker
import app.lazy.CacheHolder
import app.lazy.ModelHolder
import app.lazy.SettingsHolder
import app.lazy.StateHolder
import app.lazy.ViewHolder
import app.listeners.ActionCallbacks
import app.listeners.NoOpActionCallbacks
import app.network.NetworkSession
import app.network4.Base
import app.network5.SncConverter
import app.notification.DefaultNotificationBuilder
import app.notification4.NotificationComponentFactory
import app.placeholder.ReservedPlaceholder
import app.presenter.BasePresenter
import app.recycler.touch.DescriptionInfoProvider
import app.referrer.InstallReferrerHandler
import app.session.SessionStore
import app.session.SharedPreferencesSessionStore
import app.settings.uipreferences.UiPreferencesSettingNotifier
import app.shared.contracts.CallbackListener
import app.sharing.ShareStatusManager
import app.stories.image.LoggingHelper
import app.stories2.NotificationIntents
import app.stories2.StoryDescriptionCache
import app.sync.listener.NoOpSyncStateListener
import app.sync.listener.SyncStateListener
import app.toast.ToastHelper
import app.ui.fonts.RobotoFontFiles
import app.ui.injection.BaseInjectingActivity_MembersInjector
import app.util.singleton.BooleanToggle
import app.util.singleton.DisabledBooleanToggle
import app.warning.ActivityInjector
import app.warning.DeleteSingleFileDialog
import bitmap.PictureHelper
import broadcast.LocalBroadcastManager
import capabilities.UriHelper
import cast.dialog.ItemViewHolder
import com.bridato.syncdrive.android.model.gui.description.dto.AbstractDescriptionItem
import com.bridato.syncdrive.android.model.nab.NabSyncServiceHandlerFactory
import com.bridato.syncdrive.android.model.nab.utils.AccountPropertiesManager
import com.bridato.syncdrive.android.model.util.AppInfo
import com.bridato.syncdrive.android.model.util.AuthenticationStorage
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter
import com.bridato.syncdrive.android.model.util.DefaultFileInputStreamFactory
import com.bridato.syncdrive.android.model.util.FileInputStreamFactory
import com.bridato.syncdrive.android.model.util.FileIntentFactory
import com.bridato.syncdrive.android.model.util.LogImpl
import com.bridato.syncdrive.android.model.util.MessageLooperThread
import com.bridato.syncdrive.android.model.util.PreferenceManager2
import com.bridato.syncdrive.android.model.util.UtilBase
import com.bridato.syncdrive.android.ui.application.ApplicationMembersInjector
import com.bridato.syncdrive.android.ui.application.SyncDriveApplicationMembersInjector
import com.bridato.syncdrive.android.ui.application.SyncDriveBaseApplication
import com.bridato.syncdrive.android.ui.customViews.FontButtonView
import com.bridato.syncdrive.android.ui.customViews.FontButtonView_MembersInjector
import com.bridato.syncdrive.android.ui.gui.activities.ActivityInjector as ActivitiesActivityInjector
import com.bridato.syncdrive.android.ui.gui.activities.BaseActivityUtils
import com.bridato.syncdrive.android.ui.gui.activities.ConnectivityWarningState
import com.bridato.syncdrive.android.ui.gui.activities.GalleryViewActivity
import com.bridato.syncdrive.android.ui.gui.activities.SearchGalleryViewActivity
import com.bridato.syncdrive.android.ui.gui.dialogs.NetworkSwitchingDialogs
import com.bridato.syncdrive.android.ui.gui.fragments.AbstractDataFragmentSetters
import com.bridato.syncdrive.android.ui.gui.fragments.FlashbackFragment
import com.bridato.syncdrive.android.ui.gui.fragments.StoriesFragment
import com.bridato.syncdrive.android.ui.gui.widget.AutoScrollPagerInjector
import com.bridato.syncdrive.android.ui.gui.widget.AutoScrollViewPager
import com.bridato.syncdrive.android.ui.gui.widget.BackupActionView
import com.bridato.syncdrive.android.ui.gui.widget.BackupActionViewInjector
import com.bridato.syncdrive.android.ui.gui.widget.SnapshotView
import com.bridato.syncdrive.android.ui.gui.widget.SnapshotViewInjector
import com.bridato.syncdrive.android.ui.gui.widget.carousel.CarouselView
import com.bridato.syncdrive.android.ui.gui.widget.carousel.CarouselView_MembersInjector
import com.bridato.syncdrive.android.ui.gui.widget.promocard.PromoCardContainer
import com.bridato.syncdrive.android.ui.nab.NabBaseActivity_MembersInjector
import com.bridato.syncdrive.android.ui.nab.NabBaseSplashActivity_MembersInjector
import com.bridato.syncdrive.android.ui.nab.NabSplashLogoActivity
import com.bridato.syncdrive.android.ui.nab.NabSplashLogoActivity_MembersInjector
import com.bridato.syncdrive.android.ui.pulltoRefresh.indexable.RecycleIndelibleListView
import com.bridato.syncdrive.android.ui.pulltoRefresh.indexable.RecycleIndelibleListViewMembersInjector
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter
import com.google.gson.Gson
import com.minonia.android.features.homescreen.widget.ConnectionsCardView
import com.minonia.android.features.homescreen.widget.ConnectionsCardViewMembersInjector
import com.minonia.android.features.homescreen.widget.ConnectionsDataClassView
import com.minonia.android.features.homescreen.widget.ConnectionsDataClassViewMembersInjector
import com.minonia.android.features.homescreen.widget.StatusItemView
import com.minonia.android.features.homescreen.widget.StatusItemViewMembersInjector
import com.minonia.android.features.stories.model.AbstractCursorDescriptionItem
import com.minonia.android.network.NetworkManager
import com.minonia.android.network.NetworkManagerProvider
import com.minonia.android.network.NetworkServiceProvider
import com.minonia.android.network.OkHttpClientServicesProvider
import com.minonia.android.network.RetrofitApiServicesProvider
import com.minonia.android.networkmanager.reachability.utils.ReachabilityEventPublisher
import com.minonia.android.networkmanager.reachability.utils.ReachabilityUtils
import com.minonia.android.notification.actionservice.NotificationActionServices
import com.minonia.android.notification.buildservice.NotificationBuildServices
import com.minonia.android.userpreferences.UserPreferencesConfigDefault
import com.minonia.android.userpreferences.UserPreferencesConfigurable
import com.minonia.android.userpreferences.UserPreferencesService
import com.minonia.mobilecomponents.android.backup.ParcelableBackupSession
import com.minonia.mobilecomponents.android.backup.ParcelableBackupSession_MembersInjector
import com.minonia.mobilecomponents.android.common.ux.customViews.FontTextView
import com.minonia.mobilecomponents.android.common.ux.customViews.FontTextViewMembersInjector
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.CommonAlertDialog
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.CommonAlertDialogMembersInjector
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory
import com.minonia.mobilecomponents.android.common.ux.gui.widget.DialogButtons
import com.minonia.mobilecomponents.android.common.ux.gui.widget.DialogButtonsMembersInjector
import com.minonia.mobilecomponents.android.common.ux.gui.widget.DialogTitle
import com.minonia.mobilecomponents.android.common.ux.gui.widget.DialogTitleMembersInjector
import com.minonia.mobilecomponents.android.storage.HandsetStorageHandler
import com.minonia.mobilecomponents.android.storage.HandsetStorageOther
import com.minonia.mobilecomponents.android.storage.QuaternaryStorage
import com.minonia.mobilecomponents.android.storage.ReadWriteStorage
import com.minonia.mobilecomponents.android.storage.SecondaryStorage
import com.minonia.mobilecomponents.android.storage.StorageEnvironment
import com.minonia.mobilecomponents.android.storage.StorageLocator
import com.minonia.mobilecomponents.android.storage.TertiaryStorage
import com.minonia.mockable.java.lang.ThreadUtils
import com.minonia.syncdrive.android.image.util.FileContentMapper
import com.minonia.syncdrive.btcloud.R
import concurrency.ContextPool
import dagger.Lazy
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector_Factory
import feature.keystore.KeystoreFeatureFlag
import fonts.TypefaceResolver
import hux.HuxManager
import identity.UserIdentifierTracker
import image.editor.EditorData
import intents.IntentFactory
import intents.PendingIntentFactory
import java.util.Properties
import java.util.concurrent.ThreadFactory
import javax.inject.Provider
import looper.LooperUtils
import mime.PathResolver
import network.provider.IndexHelper
import provider.instance.DefaultSlideshowKeys
import provider.instance.SlideshowKeys
import reachability.ConnectivityNetworkCallback
import singleton.factory.DeepLinkRouter
import span.SpanTokensHelper
import system.AndroidSystemInfo
import telephony.SubscriptionManager
import text.TextUtils2
import uri.UriUtils

/**
 * The application's dependency graph, written out by hand in the form of a generated component: it
 * creates the bindings from the first commit's classes and hands them to each type through that
 * type's MembersInjector setters. SyncDriveBaseApplication keeps it as its lifecycle handler and
 * routes every view injection request here.
 */
class ApplicationComponent(private val application: SyncDriveBaseApplication) : SyncDriveApplication {

    private val localBroadcastManager: LocalBroadcastManager get() = LocalBroadcastManager(application)
    private val callbackListener: CallbackListener get() = AnalyticsReceiverRegistrar()
    private val threadUtils: ThreadUtils get() = ThreadUtils()
    private val logger: LogImpl by lazy { LogImpl(threadUtils, application, null) }
    private val resources: Resources get() = application.resources
    private val accountManager: AccountManager get() = application.getSystemService(AccountManager::class.java)
    private val preferenceStore: PreferenceStore get() = SharedPreferenceStore(application)
    private val accountRemoveCallbackFactory: AccountRemoveCallbackFactory get() = AccountRemoveCallbackFactory(
        Provider { logger },
        Provider { application },
        Provider { preferenceStore }
    )
    private val androidAccountHelper: AndroidAccountHelper get() = AndroidAccountHelper(
        logger,
        resources,
        accountManager,
        accountRemoveCallbackFactory
    )
    private val intentFactory: IntentFactory get() = IntentFactory()
    private val intentLauncher: IntentLauncher get() = IntentLauncher(intentFactory = intentFactory, log = logger)
    private val sncConverter: SncConverter get() = SncConverter(log = logger)
    private val dateAndUrlConverter: DateAndUrlConverter get() = DateAndUrlConverter(application, logger, sncConverter)
    private val marker: Marker get() = Marker()
    private val fileInputStreamFactory: FileInputStreamFactory get() = DefaultFileInputStreamFactory()
    private val cacheHolder: CacheHolder get() = CacheHolder()
    private val storageManager: StorageManager get() = application.getSystemService(StorageManager::class.java)
    private val handsetStorageOther: HandsetStorageOther get() = HandsetStorageOther(logger, cacheHolder, application, storageManager)
    private val reservedPlaceholder: ReservedPlaceholder get() = ReservedPlaceholder()
    private val storageEnvironment: StorageEnvironment get() = StorageEnvironment(
        logger,
        handsetStorageOther,
        application,
        cacheHolder,
        reservedPlaceholder
    )
    private val secondaryStorage: SecondaryStorage get() = SecondaryStorage(logger, application)
    private val tertiaryStorage: TertiaryStorage get() = TertiaryStorage(logger, application)
    private val quaternaryStorage: QuaternaryStorage get() = QuaternaryStorage(logger, application)
    private val readWriteStorage: ReadWriteStorage get() = ReadWriteStorage(logger, handsetStorageOther)
    private val handsetStorageHandler: HandsetStorageHandler get() = HandsetStorageHandler(
        resources,
        storageEnvironment,
        secondaryStorage,
        tertiaryStorage,
        quaternaryStorage,
        handsetStorageOther,
        readWriteStorage
    )
    private val storageLocator: StorageLocator get() = StorageLocator(handsetStorageHandler)
    private val toastHelper: ToastHelper get() = ToastHelper(application)
    private val stateHolder: StateHolder get() = StateHolder()
    private val properties: Properties get() = Properties()
    private val debugConfig: DebugConfig get() = DebugConfig(
        logger,
        application,
        marker,
        fileInputStreamFactory,
        DEBUG_CONFIG_FILE,
        storageLocator,
        toastHelper,
        stateHolder,
        Provider { properties }
    )
    private val modelHolder: ModelHolder get() = ModelHolder()
    private val messageLooperThread: MessageLooperThread get() = MessageLooperThread(logger)
    private val nabSyncServiceHandlerFactory: NabSyncServiceHandlerFactory get() = NabSyncServiceHandlerFactory(logger)
    private val connectivityManager: ConnectivityManager get() = application.getSystemService(ConnectivityManager::class.java)
    private val contextPool: ContextPool get() = ContextPool()
    private val reachabilityEventPublisher: ReachabilityEventPublisher get() = ReachabilityEventPublisher(contextProvider = contextPool)
    private val reachabilityUtils: ReachabilityUtils get() = ReachabilityUtils()
    private val selectionController: SelectionController get() = ConnectivityNetworkCallback(
        connectivityManager = connectivityManager,
        log = logger,
        publisher = reachabilityEventPublisher,
        connectionTypeExtractor = reachabilityUtils
    )
    private val networkSwitchingDialogs: NetworkSwitchingDialogs get() = NetworkSwitchingDialogs(logger, modelHolder, selectionController, toastHelper)
    private val packageManager: PackageManager get() = application.packageManager
    private val appInfo: AppInfo get() = AppInfo(logger, application)
    private val featureFlagStore: FeatureFlagStore get() = ResourceFeatureFlags(debugConfig, resources, application)
    private val keystoreFeatureFlag: KeystoreFeatureFlag get() = KeystoreFeatureFlag(featureFlagProvider = Provider { featureFlagStore })
    private val stringCipher: StringCipher get() = AnalyticsReporter(
        log = logger,
        context = application,
        encryptionConfigurable = keystoreFeatureFlag
    )
    private val preferenceManager2: PreferenceManager2 get() = PreferenceManager2(logger, application, stringCipher)
    private val textUtils2: TextUtils2 get() = TextUtils2()
    private val dataChangeTimestamps: DataChangeTimestamps get() = DataChangeTimestamps(preferenceStore)
    private val accountPropertiesManager: AccountPropertiesManager get() = DefaultAccountProperties()
    private val networkSession: NetworkSession get() = NetworkSession(logger)
    private val notificationManager: NotificationManager get() = application.getSystemService(NotificationManager::class.java)
    private val buildVersionChecker: BuildVersionChecker get() = BuildVersionChecker()
    private val notificationComponentFactory: NotificationComponentFactory get() = NotificationComponentFactory(application, buildVersionChecker, logger)
    private val notificationBuildServices: NotificationBuildServices get() = NotificationBuildServices()
    private val notificationActionServices: NotificationActionServices get() = NotificationActionServices()
    private val defaultNotificationBuilder: DefaultNotificationBuilder get() = DefaultNotificationBuilder(application)
    private val notificationCenter: NotificationCenter get() = NotificationCenter(
        notificationManager,
        notificationComponentFactory,
        notificationBuildServices,
        notificationActionServices,
        defaultNotificationBuilder
    )
    private val sessionStore: SessionStore get() = SharedPreferencesSessionStore(application)
    private val userIdentifierTracker: UserIdentifierTracker get() = UserIdentifierTracker()
    private val dvtModule2: DvtModule2 get() = DvtModule2()
    private val threadFactoryProvider: ThreadFactoryProvider get() = ThreadFactoryProvider(module = dvtModule2)
    private val threadFactory: ThreadFactory get() = threadFactoryProvider.get()
    private val uiPreferencesStore: UiPreferencesStore get() = UiPreferencesStore(
        context = application,
        preferenceManager = preferenceManager2
    )
    private val uiPreferencesSettingNotifier: UiPreferencesSettingNotifier get() = UiPreferencesSettingNotifier(helper = uiPreferencesStore)
    private val uiPreferencesController: UiPreferencesController get() = UiPreferencesControllerImpl(
        settingHelper = uiPreferencesStore,
        uiPreferencesSettingPublisher = uiPreferencesSettingNotifier
    )
    private val deepLinkRouter: DeepLinkRouter by lazy { DeepLinkRouter() }
    private val howToBackUpSettingHelper: HowToBackUpSettingHelper get() = HowToBackUpSettingHelper(context = application)
    private val howToBackUpNotifier: HowToBackUpNotifier get() = HowToBackUpNotifier(howToBackUpSettingHelper = howToBackUpSettingHelper)
    private val huxManager: HuxManager get() = HuxManager()
    private val installReferrerHandler: InstallReferrerHandler get() = InstallReferrerHandler(logger, preferenceStore)
    private val androidSystemInfo: AndroidSystemInfo get() = AndroidSystemInfo(application)
    private val authenticationStorage: AuthenticationStorage get() = AuthenticationStorage(preferenceManager2, logger)
    private val actionCallbacks: ActionCallbacks get() = NoOpActionCallbacks()
    private val booleanToggle: BooleanToggle by lazy { DisabledBooleanToggle() }
    private val intentHandler: IntentHandler get() = LocalyticsPushService(context = application, log = logger)
    private val looperUtils: LooperUtils get() = LooperUtils()
    private val connectivityWarningState: ConnectivityWarningState get() = ConnectivityWarningState(logger)
    private val baseActivityUtils: BaseActivityUtils get() = BaseActivityUtils(application)
    private val dialogFactory: DialogFactory get() = DialogFactory(
        logger,
        toastHelper,
        R.string.ok,
        R.color.norvinia_brand_primary,
        application.getString(R.string.error_dialog_title),
        application.getString(R.string.information_dialog_title),
        application.getString(R.string.warning_generic_title)
    )
    private val placeholder: Placeholder get() = Placeholder()
    private val applicationLabelFormatter: ApplicationLabelFormatter get() = ApplicationLabelFormatter(resources = resources, log = logger)
    private val syncStateListener: SyncStateListener get() = NoOpSyncStateListener()
    private val gson: Gson get() = Gson()
    private val userPreferencesConfigurable: UserPreferencesConfigurable get() = UserPreferencesConfigDefault()
    private val networkManager: NetworkManager by lazy { NetworkManagerProvider(
        Provider { logger },
        typed(NetworkServiceProvider(Provider { logger }, 0)),
        typed(OkHttpClientServicesProvider(Provider { logger })),
        typed(NetworkServiceProvider(Provider { logger }, 1)),
        typed(RetrofitApiServicesProvider(Provider { logger }))
    ).get() as NetworkManager }
    private val userPreferencesService: UserPreferencesService get() = UserPreferencesService(
        log = logger,
        context = application,
        gson = gson,
        userPreferencesConfigurable = userPreferencesConfigurable,
        coroutineContextProvider = contextPool,
        preferenceManager = preferenceManager2,
        networkManager = networkManager
    )
    private val utilBase: UtilBase get() = UtilBase()
    private val basePresenter: BasePresenter get() = StartUpController(logger)
    private val loggingHelper: LoggingHelper get() = LoggingHelper(preferenceManager2, logger)
    private val subscriptionManager: SubscriptionManager get() = SubscriptionManager(
        log = logger,
        context = application,
        preferenceManager = preferenceManager2
    )
    private val fontNames: FontNames get() = RobotoFontFiles()
    private val fontSpan: FontSpan get() = FontSpan(application, fontNames)
    private val spanTokensHelper: SpanTokensHelper get() = SpanTokensHelper()
    private val indexHelper: IndexHelper get() = IndexHelper()
    private val settingsHolder: SettingsHolder get() = SettingsHolder()
    private val storyDescriptionCache: StoryDescriptionCache get() = StoryDescriptionCache()
    private val assetManager: AssetManager get() = application.assets
    private val fontLoader: FontLoader get() = FontLoader(assetManager)
    private val typefaceResolver: TypefaceResolver get() = TypefaceResolver()
    private val viewHolder: ViewHolder get() = ViewHolder()
    private val layoutInflater: LayoutInflater get() = LayoutInflater.from(application)
    private val pictureHelper: PictureHelper get() = PictureHelper(logger)
    private val windowManager: WindowManager get() = application.getSystemService(WindowManager::class.java)
    private val menuContentDescriber: MenuContentDescriber get() = MenuContentDescriber(
        resources = resources,
        log = logger,
        build = buildVersionChecker
    )
    private val thumbnailLoadListenerFactory: ThumbnailLoadListenerFactory get() = ThumbnailLoadListenerFactory(
        Provider { logger },
        Provider { application },
        Provider { connectivityWarningState },
        Provider { settingsHolder },
        Provider { placeholder }
    )
    private val deepLinkDispatcher: DeepLinkDispatcher get() = DeepLinkDispatcher()
    private val drawableBitmapConverter: DrawableBitmapConverter get() = DrawableBitmapConverter()
    private val storyItemsValidator: StoryItemsValidator get() = PictureStoryItemsValidator()
    private val uriHelper: UriHelper get() = UriHelper(itemsValidator = storyItemsValidator)
    private val progressThumbnailFactory: ProgressThumbnailFactory get() = ProgressThumbnailFactory(Provider { logger }, Provider { application })
    private val descriptionCallback: DescriptionCallback get() = EmptyActionListener()
    private val fileContentMapper: FileContentMapper get() = FileContentMapper(logger)
    private val groupDescriptionItemManager: GroupDescriptionItemManager get() = GroupDescriptionItemManager(logger)
    private val shareStatusManager: ShareStatusManager get() = ShareStatusManager(logger, preferenceStore, modelHolder)
    private val descriptionInfoProvider: DescriptionInfoProvider get() = DescriptionInfoProvider(application)
    private val folderItemsModel: FolderItemsModel get() = NoOpFolderItems()
    private val pendingIntentFactory: PendingIntentFactory get() = PendingIntentFactory()
    private val notificationIntents: NotificationIntents get() = NotificationIntents(application)
    private val storageUpgradeIntents: StorageUpgradeIntents get() = StorageUpgradeIntents(
        application,
        pendingIntentFactory,
        placeholder,
        appInfo,
        notificationIntents
    )
    private val contentLocalBroadcastManager: ContentLocalBroadcastManager get() = localBroadcastManager.get()
    private val slideshowKeys: SlideshowKeys get() = DefaultSlideshowKeys()
    private val uriUtils: UriUtils get() = UriUtils()
    private val pathResolver: PathResolver get() = PathResolver()
    private val fileIntentFactory: FileIntentFactory get() = FileIntentFactory(
        buildVersionChecker,
        uriUtils,
        application,
        intentFactory,
        pathResolver,
        logger
    )
    private val base: Base get() = Base()

    /** The activities that call AndroidInjection.inject, each with the injector of its members. */
    private val dispatchingAndroidInjector get() = DispatchingAndroidInjector_Factory.newInstance<Any>(
        mapOf<Class<*>, Provider<AndroidInjector.Factory<*>>>(
            NabSplashLogoActivity::class.java to Provider {
                AndroidInjector.Factory<NabSplashLogoActivity> { AndroidInjector { injectNabSplashLogoActivity(it) } }
            }
        ),
        emptyMap()
    )

    override fun inject(instance: SyncDriveBaseApplication) {
        ApplicationMembersInjector.injectPrintJobProvider(instance, localBroadcastManager)
        ApplicationMembersInjector.injectPrintServiceHelper(instance, callbackListener)
        ApplicationMembersInjector.injectUnusedListener(instance, androidAccountHelper)
        ApplicationMembersInjector.injectUnusedDependency(instance, intentLauncher)
        SyncDriveApplicationMembersInjector.injectUtilHelper(instance, dateAndUrlConverter)
        SyncDriveApplicationMembersInjector.injectSessionHelper(instance, debugConfig)
        SyncDriveApplicationMembersInjector.injectTaskRunner(instance, logger)
        SyncDriveApplicationMembersInjector.injectTaskFactory(instance, modelHolder)
        SyncDriveApplicationMembersInjector.injectPreferenceHelper(instance, messageLooperThread)
        SyncDriveApplicationMembersInjector.injectSyncServiceFactory(instance, Provider { nabSyncServiceHandlerFactory })
        SyncDriveApplicationMembersInjector.injectNetworkDialogs(instance, networkSwitchingDialogs)
        SyncDriveApplicationMembersInjector.injectPackageManager(instance, packageManager)
        SyncDriveApplicationMembersInjector.injectVersionInfo(instance, appInfo)
        SyncDriveApplicationMembersInjector.injectRetryHelper(instance, preferenceManager2)
        SyncDriveApplicationMembersInjector.injectKeyStore(instance, preferenceStore)
        SyncDriveApplicationMembersInjector.injectPlatformHelper(instance, textUtils2)
        SyncDriveApplicationMembersInjector.injectThreadUtils(instance, threadUtils)
        SyncDriveApplicationMembersInjector.injectQueueHelper(instance, dataChangeTimestamps)
        SyncDriveApplicationMembersInjector.injectAccountPropertiesManager(instance, accountPropertiesManager)
        SyncDriveApplicationMembersInjector.injectLoginHelper(instance, networkSession)
        SyncDriveApplicationMembersInjector.injectAccountHelper(instance, notificationCenter)
        SyncDriveApplicationMembersInjector.injectEventBus(instance, androidAccountHelper)
        SyncDriveApplicationMembersInjector.injectStartupHelper(instance, sessionStore)
        SyncDriveApplicationMembersInjector.injectDeviceHelper(instance, userIdentifierTracker)
        SyncDriveApplicationMembersInjector.injectThreadFactory(instance, threadFactory)
        SyncDriveApplicationMembersInjector.injectWatcherHelper(instance, uiPreferencesController)
        SyncDriveApplicationMembersInjector.injectReportHelper(instance, deepLinkRouter)
        SyncDriveApplicationMembersInjector.injectSessionStore(instance, uiPreferencesSettingNotifier)
        SyncDriveApplicationMembersInjector.injectTokenStore(instance, howToBackUpNotifier)
        SyncDriveApplicationMembersInjector.injectAnalyticsHelper(instance, huxManager)
        SyncDriveApplicationMembersInjector.injectNetworkHelper(instance, installReferrerHandler)
        BaseInjectingActivity_MembersInjector.injectDispatchingInjector(instance, dispatchingAndroidInjector)
    }

    private fun injectNabSplashLogoActivity(instance: NabSplashLogoActivity) {
        NabBaseActivity_MembersInjector.injectAccountPropertiesManager(instance, accountPropertiesManager)
        NabBaseActivity_MembersInjector.injectAndroidAccountHelper(instance, androidAccountHelper)
        NabBaseActivity_MembersInjector.injectAndroidSystemInfo(instance, androidSystemInfo)
        NabBaseActivity_MembersInjector.injectAuthenticationStorage(instance, authenticationStorage)
        NabBaseActivity_MembersInjector.injectAutoProvisionAnalytics(instance, actionCallbacks)
        NabBaseActivity_MembersInjector.injectBetaLabFeatureConfiguration(instance, booleanToggle)
        NabBaseActivity_MembersInjector.injectCampaignService(instance, intentHandler)
        NabBaseActivity_MembersInjector.injectConverter(instance, dateAndUrlConverter)
        NabBaseActivity_MembersInjector.injectHuxManager(instance, huxManager)
        NabBaseActivity_MembersInjector.injectLocalBroadcastManager(instance, localBroadcastManager)
        NabBaseActivity_MembersInjector.injectLooperUtils(instance, looperUtils)
        NabBaseActivity_MembersInjector.injectMActivityRuntimeState(instance, connectivityWarningState)
        NabBaseActivity_MembersInjector.injectMBaseActivityUtils(instance, baseActivityUtils)
        NabBaseActivity_MembersInjector.injectMDialogFactory(instance, dialogFactory)
        NabBaseActivity_MembersInjector.injectMIntentFactory(instance, placeholder)
        NabBaseActivity_MembersInjector.injectMLog(instance, logger)
        NabBaseActivity_MembersInjector.injectMNabSyncServiceHandlerFactory(instance, nabSyncServiceHandlerFactory)
        NabBaseActivity_MembersInjector.injectMPreferencesEndPoint(instance, preferenceStore)
        NabBaseActivity_MembersInjector.injectNotificationManager(instance, notificationCenter)
        NabBaseActivity_MembersInjector.injectPlaceholderHelper(instance, applicationLabelFormatter)
        NabBaseActivity_MembersInjector.injectPreferenceManager(instance, preferenceManager2)
        NabBaseActivity_MembersInjector.injectPreferencesEndPoint(instance, preferenceStore)
        NabBaseActivity_MembersInjector.injectTermsOfServicesManager(instance, syncStateListener)
        NabBaseActivity_MembersInjector.injectTextUtils(instance, textUtils2)
        NabBaseActivity_MembersInjector.injectUserPreferencesService(instance, userPreferencesService)
        NabBaseActivity_MembersInjector.injectUserTypeUtils(instance, utilBase)
        NabBaseSplashActivity_MembersInjector.injectStartUpController(instance, basePresenter)
        NabBaseSplashActivity_MembersInjector.injectReachability(instance, selectionController)
        NabBaseSplashActivity_MembersInjector.injectMNabSyncServiceHandlerFactory(instance, nabSyncServiceHandlerFactory)
        NabBaseSplashActivity_MembersInjector.injectMThreadFactory(instance, threadFactory)
        NabBaseSplashActivity_MembersInjector.injectPlaceholderHelper(instance, applicationLabelFormatter)
        NabBaseSplashActivity_MembersInjector.injectLoggingHelper(instance, loggingHelper)
        NabSplashLogoActivity_MembersInjector.injectSubscriptionManager(instance, subscriptionManager)
        NabSplashLogoActivity_MembersInjector.injectFeatureFlag(instance, featureFlagStore)
        NabSplashLogoActivity_MembersInjector.injectMCustomTypefaceSpan(instance, fontSpan)
        NabSplashLogoActivity_MembersInjector.injectMSpanTokensHelper(instance, spanTokensHelper)
        NabSplashLogoActivity_MembersInjector.injectMHandlerFactory(instance, stateHolder)
        NabSplashLogoActivity_MembersInjector.injectPlaceholderHelper(instance, applicationLabelFormatter)
        NabSplashLogoActivity_MembersInjector.injectDebugProperties(instance, debugConfig)
    }

    override fun dispatchEvent(event: EditorData) {
        event.logger = logger
    }

    override fun injectSearchGallery(controller: SearchGalleryViewActivity) {
        injectGalleryViewActivity(controller)
    }

    override fun injectGallery(activity: GalleryViewActivity<AbstractDescriptionItem>) {
        injectGalleryViewActivity(activity)
    }

    private fun <T : AbstractDescriptionItem> injectGalleryViewActivity(activity: GalleryViewActivity<T>) {
        ActivitiesActivityInjector.injectGalleryPermissionHelper(activity, pictureHelper)
        ActivitiesActivityInjector.injectGalleryWindowManager(activity, windowManager)
        ActivitiesActivityInjector.injectGalleryDownloader(activity, menuContentDescriber)
        ActivitiesActivityInjector.injectGalleryFileHelper(activity, thumbnailLoadListenerFactory)
        ActivitiesActivityInjector.injectGalleryDetailHelper(activity, deepLinkDispatcher)
        ActivitiesActivityInjector.injectGalleryBroadcastHelper(activity, drawableBitmapConverter)
        ActivitiesActivityInjector.injectGalleryModelHelper(activity, dateAndUrlConverter)
        ActivitiesActivityInjector.injectGalleryOptions(activity, uriHelper)
        ActivitiesActivityInjector.injectGalleryPrefetchHelper(activity, progressThumbnailFactory)
        ActivitiesActivityInjector.injectGalleryFilterHelper(activity, descriptionCallback)
        ActivitiesActivityInjector.injectGalleryFileMapper(activity, fileContentMapper)
    }

    override fun injectFragment(fragment: StoriesFragment<AbstractCursorDescriptionItem>) {
        AbstractDataFragmentSetters.setFragmentListener(fragment, fontLoader)
        AbstractDataFragmentSetters.setFragmentAdapterHelper(fragment, groupDescriptionItemManager)
        AbstractDataFragmentSetters.setFragmentItemProvider(fragment, stateHolder)
        AbstractDataFragmentSetters.setModelHolder(fragment, modelHolder)
        AbstractDataFragmentSetters.setResources(fragment, resources)
        AbstractDataFragmentSetters.setFragmentInitializer(fragment, shareStatusManager)
        AbstractDataFragmentSetters.setFragmentMenuHelper(fragment, storyDescriptionCache)
        AbstractDataFragmentSetters.setFragmentSettingsHelper(fragment, dateAndUrlConverter)
        AbstractDataFragmentSetters.setFragmentConfig(fragment, descriptionInfoProvider)
        AbstractDataFragmentSetters.setFragmentStorage(fragment, folderItemsModel)
        AbstractDataFragmentSetters.setFragmentHandler(fragment, fontNames)
        AbstractDataFragmentSetters.setFragmentAnalytics(fragment, storageUpgradeIntents)
        AbstractDataFragmentSetters.setFragmentFilter(fragment, contentLocalBroadcastManager)
        AbstractDataFragmentSetters.setFragmentActivityHelper(fragment, baseActivityUtils)
        AbstractDataFragmentSetters.setFragmentFactory(fragment, slideshowKeys)
        AbstractDataFragmentSetters.setCursorHolder(fragment, messageLooperThread)
        AbstractDataFragmentSetters.setCursorSettingsHelper(fragment, dateAndUrlConverter)
        AbstractDataFragmentSetters.setCursorUtilHelper(fragment, fileIntentFactory)
        AbstractDataFragmentSetters.setCursorRenderer(fragment, base)
        AbstractDataFragmentSetters.setCursorSortHelper(fragment, appInfo)
        AbstractDataFragmentSetters.setCursorFilter(fragment, contentLocalBroadcastManager)
        AbstractDataFragmentSetters.setCursorItemProvider(fragment, settingsHolder)
    }

    override fun injectHolder(holder: ItemHolder) {
        MovieDescriptionMembersInjector.injectUtils(holder, authenticationStorage)
    }

    override fun injectRecycleList(view: RecycleIndelibleListView) {
        RecycleIndelibleListViewMembersInjector.injectIndexHelper(view, indexHelper)
        RecycleIndelibleListViewMembersInjector.injectLogger(view, logger)
    }

    override fun injectCarousel(view: CarouselView) {
        CarouselView_MembersInjector.injectUtil(view, logger)
    }

    override fun injectStoryDetails(item: StoryDetailsView) {
        StoryCardMembersInjector.injectImageLoader(item, settingsHolder)
        StoryCardMembersInjector.injectNavigator(item, placeholder)
        StoryCardMembersInjector.injectStoryItemProvider(item, storyDescriptionCache)
    }

    override fun injectPresenter(item: ItemPresenter) {
        SongDescriptionMembersInjector.injectUtils(item, authenticationStorage)
    }

    override fun injectPromoCard(view: PromoCardContainer) {
        view.preferenceStore = preferenceManager2
        view.logger = logger
    }

    override fun injectFeature(view: ItemBinder) {
        CastDescriptionMembersInjector.injectConfig(view, authenticationStorage)
        CastDescriptionMembersInjector.injectLog(view, logger)
    }

    override fun injectListFragment(fragment: FlashbackFragment<AbstractCursorDescriptionItem>) {
        AbstractDataFragmentSetters.setFragmentListener(fragment, fontLoader)
        AbstractDataFragmentSetters.setFragmentAdapterHelper(fragment, groupDescriptionItemManager)
        AbstractDataFragmentSetters.setFragmentItemProvider(fragment, stateHolder)
        AbstractDataFragmentSetters.setModelHolder(fragment, modelHolder)
        AbstractDataFragmentSetters.setResources(fragment, resources)
        AbstractDataFragmentSetters.setFragmentInitializer(fragment, shareStatusManager)
        AbstractDataFragmentSetters.setFragmentMenuHelper(fragment, storyDescriptionCache)
        AbstractDataFragmentSetters.setFragmentSettingsHelper(fragment, dateAndUrlConverter)
        AbstractDataFragmentSetters.setFragmentConfig(fragment, descriptionInfoProvider)
        AbstractDataFragmentSetters.setFragmentStorage(fragment, folderItemsModel)
        AbstractDataFragmentSetters.setFragmentHandler(fragment, fontNames)
        AbstractDataFragmentSetters.setFragmentAnalytics(fragment, storageUpgradeIntents)
        AbstractDataFragmentSetters.setFragmentFilter(fragment, contentLocalBroadcastManager)
        AbstractDataFragmentSetters.setFragmentActivityHelper(fragment, baseActivityUtils)
        AbstractDataFragmentSetters.setFragmentFactory(fragment, slideshowKeys)
    }

    override fun injectAutoScrollPager(view: AutoScrollViewPager) {
        AutoScrollPagerInjector.injectAutoScrollPager(view, logger)
    }

    override fun injectStatus(view: StatusBinder) {
        SharedMembersInjector.injectHelper(view, logger)
    }

    override fun injectBackupAction(view: BackupActionView) {
        BackupActionViewInjector.injectBackupListener(view, fontLoader)
    }

    override fun injectConnectionsDataClass(viewholder: ConnectionsDataClassView) {
        ConnectionsDataClassViewMembersInjector.injectConnectionsDataProvider(viewholder, preferenceStore)
        ConnectionsDataClassViewMembersInjector.injectConnectionsRepository(viewholder, settingsHolder)
        ConnectionsDataClassViewMembersInjector.injectImageLoader(viewholder, placeholder)
    }

    override fun injectConnectionsCard(view: ConnectionsCardView) {
        ConnectionsCardViewMembersInjector.injectConnectionsRepository(view, settingsHolder)
        ConnectionsCardViewMembersInjector.injectImageLoader(view, placeholder)
    }

    override fun injectFontButton(button: FontButtonView) {
        FontButtonView_MembersInjector.injectFontLoader(button, typefaceResolver)
        FontButtonView_MembersInjector.injectFontStore(button, fontSpan)
    }

    override fun injectSnapshot(view: SnapshotView) {
        SnapshotViewInjector.injectSnapshotListener(view, fontNames)
        SnapshotViewInjector.injectBackupListener(view, fontLoader)
        SnapshotViewInjector.injectLogger(view, logger)
        SnapshotViewInjector.injectSettings(view, applicationLabelFormatter)
    }

    override fun injectViewHolder(holder: ItemViewHolder) {
    }

    override fun injectStatusItem(item: StatusItemView) {
        StatusItemViewMembersInjector.injectStatusIconProvider(item, applicationLabelFormatter)
    }

    override fun injectDeleteDialog(view: DeleteSingleFileDialog) {
        ActivityInjector.injectDependency(view, baseActivityUtils)
    }

    override fun injectImageFetcher(fetcher: ImageFetcherHelper) {
        fetcher.log = logger
    }

    override fun injectBackupView(view: ParcelableBackupSession) {
        ParcelableBackupSession_MembersInjector.injectLogger(view, logger)
        ParcelableBackupSession_MembersInjector.injectDispatcher(view, viewHolder)
    }

    override fun injectFontTextView(view: FontTextView) {
        FontTextViewMembersInjector.injectTypefaceProvider(view, typefaceResolver)
        FontTextViewMembersInjector.injectFontFamily(view, fontSpan)
    }

    override fun injectDialogTitle(view: DialogTitle) {
        DialogTitleMembersInjector.setFontConfig(view, fontNames)
        DialogTitleMembersInjector.setTypefaceProvider(view, fontLoader)
        DialogTitleMembersInjector.setLayoutInflater(view, layoutInflater)
    }

    override fun injectDialogButtons(view: DialogButtons?) {
        DialogButtonsMembersInjector.setFontConfig(view!!, fontNames)
        DialogButtonsMembersInjector.setTypefaceProvider(view, fontLoader)
        DialogButtonsMembersInjector.setLayoutInflater(view, layoutInflater)
    }

    override fun injectDialogFactory(dialog: CommonAlertDialog?) {
        CommonAlertDialogMembersInjector.injectLogger(dialog!!, logger)
        CommonAlertDialogMembersInjector.injectFontProvider(dialog, fontLoader)
        CommonAlertDialogMembersInjector.injectAnalytics(dialog, spanTokensHelper)
    }

    /**
     * The first commit's raw factories typed as the providers their callers take (some of those
     * types are package-private to the network package).
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> typed(factory: Provider<*>): Provider<T> = factory as Provider<T>

    private companion object {
        /** The debug properties file that DebugConfig looks for in the storage root. */
        const val DEBUG_CONFIG_FILE = "dbg.properties"
    }
}
