package com.minonia.android.ui.application

import account.properties.DefaultAccountProperties
import android.accounts.AccountManager
import android.app.AlarmManager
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
import app.analytics.Lifecycle
import app.analytics2.LifecycleSessionHandler
import app.analytics2.LocalyticsPushService
import app.analytics7.AnalyticsEventMap
import app.analytics7.AnalyticsReceiverRegistrar
import app.analytics7.PrintServiceAnalyticsReceiver
import app.analytics7.PrintServiceAnalyticsReceiver_MembersInjector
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
import app.connectivity.ConnectivityState
import app.connectivity.PasswordManagerServiceStandIn
import app.crypto.AnalyticsReporter
import app.crypto.CryptoHelper
import app.crypto.StringCipher
import app.dashboard.DeepLinkDispatcher
import app.deeplink.DeeplinkDelegator
import app.deeplink.DescriptionCallback
import app.description.GroupDescriptionItemManager
import app.description3.EmptyActionListener
import app.di.TransferStatusKeys
import app.di.members.SharedMembersInjector
import app.di.members.StatusBinder
import app.di.placeholder.Marker
import app.di.placeholder.Placeholder
import app.di.providers2.VaultSyncNotificationProvider
import app.di.service.IntentLauncher
import app.dialog3.PictureStoryItemsValidator
import app.dialog3.StoryItemsValidator
import app.factories.LogFileManager
import app.factory.resources.PromoCardTitleProvider
import app.factory.resources.UpgradeStringsProvider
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
import app.ixvavio.transfer.TransferNotifier
import app.lazy.BuildVersionChecker
import app.lazy.CacheHolder
import app.lazy.ModelHolder
import app.lazy.SettingsHolder
import app.lazy.StateHolder
import app.lazy.ViewHolder
import app.listeners.ActionCallbacks
import app.listeners.NoOpActionCallbacks
import app.navigation.BaseHolder
import app.network.NetworkSession
import app.network4.Base
import app.network4.IntentFactory as Network4IntentFactory
import app.network5.SncConverter
import app.notification.DefaultNotificationBuilder
import app.notification4.NotificationComponentFactory
import app.placeholder.ReservedPlaceholder
import app.presenter.BasePresenter
import app.query.NameProvider
import app.query2.QueryLogicHelper
import app.recycler.touch.DescriptionInfoProvider
import app.referrer.InstallReferrerHandler
import app.session.SessionStore
import app.session.SharedPreferencesSessionStore
import app.settings.uipreferences.UiPreferencesSettingNotifier
import app.shared.contracts.CallbackListener
import app.sharing.ShareStatusManager
import app.singleton2.ProviderInstance
import app.stories.image.LoggingHelper
import app.stories2.NotificationIntents
import app.stories2.StoryDescriptionCache
import app.stub.NoOpLogSink
import app.sync.listener.NoOpSyncStateListener
import app.sync.listener.SyncStateListener
import app.sync4.DefaultSmsAppUtils
import app.toast.ToastHelper
import app.ui.fonts.RobotoFontFiles
import app.ui.injection.BaseInjectingActivity_MembersInjector
import app.util.singleton.BooleanToggle
import app.util.singleton.DisabledBooleanToggle
import app.warning.ActivityInjector
import app.warning.DeleteSingleFileDialog
import bitmap.PictureHelper
import broadcast.LocalBroadcastManager
import callbacks2.StringCallback
import capabilities.UriHelper
import cast.dialog.ItemViewHolder
import com.bridato.syncdrive.android.model.actions.UploadBroadcastReceiverMembersInjector
import com.bridato.syncdrive.android.model.actions.UploadFileAction.UploadBroadcastReceiver
import com.bridato.syncdrive.android.model.datalayer.api.dv.user.impl.AlarmReceiverMembersInjector
import com.bridato.syncdrive.android.model.datalayer.api.dv.user.impl.ServiceUnavailableHandler.AlarmReceiver
import com.bridato.syncdrive.android.model.gui.description.dto.AbstractDescriptionItem
import com.bridato.syncdrive.android.model.nab.NabSyncServiceHandlerFactory
import com.bridato.syncdrive.android.model.nab.utils.AccountPropertiesManager
import com.bridato.syncdrive.android.model.permission.PermissionNotificationCancelledReceiver
import com.bridato.syncdrive.android.model.permission.PermissionNotificationCancelledReceiverMembersInjector
import com.bridato.syncdrive.android.model.transport.DownloadDescriptionItemHolder
import com.bridato.syncdrive.android.model.util.AlarmReceiver as UtilAlarmReceiver
import com.bridato.syncdrive.android.model.util.AlarmReceiverMembersInjector as UtilAlarmReceiverMembersInjector
import com.bridato.syncdrive.android.model.util.AppInfo
import com.bridato.syncdrive.android.model.util.AuthenticationStorage
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter
import com.bridato.syncdrive.android.model.util.DefaultFileInputStreamFactory
import com.bridato.syncdrive.android.model.util.FileInputStreamFactory
import com.bridato.syncdrive.android.model.util.FileIntentFactory
import com.bridato.syncdrive.android.model.util.LogImpl
import com.bridato.syncdrive.android.model.util.MessageLooperThread
import com.bridato.syncdrive.android.model.util.PreferenceManager2
import com.bridato.syncdrive.android.model.util.SignatureVerifier
import com.bridato.syncdrive.android.model.util.StorageUpgradeAlarmBroadcastReceiver
import com.bridato.syncdrive.android.model.util.StorageUpgradeAlarmReceiverInjector
import com.bridato.syncdrive.android.model.util.UtilBase
import com.bridato.syncdrive.android.model.util.ZipArchiver
import com.bridato.syncdrive.android.model.util.sync.SyncService
import com.bridato.syncdrive.android.model.util.sync.SyncServiceMembersInjector
import com.bridato.syncdrive.android.model.util.sync.WaitForWifiService
import com.bridato.syncdrive.android.model.util.sync.WaitForWifiServiceMembersInjector
import com.bridato.syncdrive.android.ui.analytics.push.ExternalLinkNotificationClickReceiver
import com.bridato.syncdrive.android.ui.analytics.push.ExternalLinkNotificationClickReceiver_MembersInjector
import com.bridato.syncdrive.android.ui.application.ApplicationMembersInjector
import com.bridato.syncdrive.android.ui.application.SyncDriveApplicationMembersInjector
import com.bridato.syncdrive.android.ui.application.SyncDriveBaseApplication
import com.bridato.syncdrive.android.ui.cast.CastNotificationService
import com.bridato.syncdrive.android.ui.cast.CastNotificationService_MembersInjector
import com.bridato.syncdrive.android.ui.customViews.FontButtonView
import com.bridato.syncdrive.android.ui.customViews.FontButtonView_MembersInjector
import com.bridato.syncdrive.android.ui.deeplinking.DeepLinkingActivity
import com.bridato.syncdrive.android.ui.deeplinking.DeepLinkingActivity_MembersInjector
import com.bridato.syncdrive.android.ui.deeplinking.PhotosAndVideosDeeplinkingActivity
import com.bridato.syncdrive.android.ui.deeplinking.PhotosAndVideosDeeplinkingActivity_MembersInjector
import com.bridato.syncdrive.android.ui.gui.activities.AboutActivity
import com.bridato.syncdrive.android.ui.gui.activities.AboutActivityMembersInjector
import com.bridato.syncdrive.android.ui.gui.activities.AbstractLauncherActivity
import com.bridato.syncdrive.android.ui.gui.activities.ActivityFieldInjector
import com.bridato.syncdrive.android.ui.gui.activities.ActivityFieldInjector2
import com.bridato.syncdrive.android.ui.gui.activities.ActivityInjector as ActivitiesActivityInjector
import com.bridato.syncdrive.android.ui.gui.activities.AllFilesActivity
import com.bridato.syncdrive.android.ui.gui.activities.AppConfigurationSetting
import com.bridato.syncdrive.android.ui.gui.activities.ArtistViewPager
import com.bridato.syncdrive.android.ui.gui.activities.AuthErrorDialogActivity
import com.bridato.syncdrive.android.ui.gui.activities.BackupActionActivity
import com.bridato.syncdrive.android.ui.gui.activities.BaseActivity
import com.bridato.syncdrive.android.ui.gui.activities.BaseActivityUtils
import com.bridato.syncdrive.android.ui.gui.activities.ComposeSmsActivity
import com.bridato.syncdrive.android.ui.gui.activities.ConnectionsViewPager
import com.bridato.syncdrive.android.ui.gui.activities.ConnectivityWarningState
import com.bridato.syncdrive.android.ui.gui.activities.CreateSlideshowActivity
import com.bridato.syncdrive.android.ui.gui.activities.DialogBaseActivity
import com.bridato.syncdrive.android.ui.gui.activities.DisplayMessageActivity
import com.bridato.syncdrive.android.ui.gui.activities.FileActivityInjector
import com.bridato.syncdrive.android.ui.gui.activities.GalleryViewActivity
import com.bridato.syncdrive.android.ui.gui.activities.GetContentActivity
import com.bridato.syncdrive.android.ui.gui.activities.GridActivity
import com.bridato.syncdrive.android.ui.gui.activities.GridListViewPager
import com.bridato.syncdrive.android.ui.gui.activities.HelpActivity
import com.bridato.syncdrive.android.ui.gui.activities.LauncherActivityInjector
import com.bridato.syncdrive.android.ui.gui.activities.LicensesInfoActivity
import com.bridato.syncdrive.android.ui.gui.activities.ListActivity
import com.bridato.syncdrive.android.ui.gui.activities.MainMenuActivity
import com.bridato.syncdrive.android.ui.gui.activities.MessageCenterActivity
import com.bridato.syncdrive.android.ui.gui.activities.MiscActivityInjector
import com.bridato.syncdrive.android.ui.gui.activities.MiscFieldInjector
import com.bridato.syncdrive.android.ui.gui.activities.MusicViewPager
import com.bridato.syncdrive.android.ui.gui.activities.OneTouchUploadActivity
import com.bridato.syncdrive.android.ui.gui.activities.PhotoPrintShopActivity
import com.bridato.syncdrive.android.ui.gui.activities.PickerDocumentActivity
import com.bridato.syncdrive.android.ui.gui.activities.PickerGridActivity
import com.bridato.syncdrive.android.ui.gui.activities.PickerSongsActivity
import com.bridato.syncdrive.android.ui.gui.activities.PlayNowActivity
import com.bridato.syncdrive.android.ui.gui.activities.RenameStoryActivity
import com.bridato.syncdrive.android.ui.gui.activities.RestoreActivity
import com.bridato.syncdrive.android.ui.gui.activities.RestoreOptionsActivity
import com.bridato.syncdrive.android.ui.gui.activities.RestoreSetDefaultSmsAppQuestionActivity
import com.bridato.syncdrive.android.ui.gui.activities.RoamingActivity
import com.bridato.syncdrive.android.ui.gui.activities.RootActivity
import com.bridato.syncdrive.android.ui.gui.activities.SearchGalleryViewActivity
import com.bridato.syncdrive.android.ui.gui.activities.SongsActivity
import com.bridato.syncdrive.android.ui.gui.activities.SplashConnectingActivity
import com.bridato.syncdrive.android.ui.gui.activities.SplashLogoActivity
import com.bridato.syncdrive.android.ui.gui.activities.StandAloneMainMenuActivity
import com.bridato.syncdrive.android.ui.gui.activities.StoryDemoActivity
import com.bridato.syncdrive.android.ui.gui.activities.SupportActivity
import com.bridato.syncdrive.android.ui.gui.activities.ToolsActivity
import com.bridato.syncdrive.android.ui.gui.activities.UploadDownloadStatusActivity
import com.bridato.syncdrive.android.ui.gui.activities.UploadDownloadStatusActivityInjector
import com.bridato.syncdrive.android.ui.gui.activities.WebPageActivity
import com.bridato.syncdrive.android.ui.gui.dialogs.NetworkSwitchingDialogs
import com.bridato.syncdrive.android.ui.gui.dialogs.factory.AlertActivity
import com.bridato.syncdrive.android.ui.gui.dialogs.factory.WarningActivity
import com.bridato.syncdrive.android.ui.gui.dialogs.factory.WarningActivityMembersInjector
import com.bridato.syncdrive.android.ui.gui.dialogs.factory.WarningButtonsActivity
import com.bridato.syncdrive.android.ui.gui.dialogs.factory.WarningButtonsActivityMembersInjector
import com.bridato.syncdrive.android.ui.gui.dialogs.filedetails.DetailsActivity
import com.bridato.syncdrive.android.ui.gui.dialogs.filedetails.DetailsActivity_MembersInjector
import com.bridato.syncdrive.android.ui.gui.fragments.AbstractDataFragmentSetters
import com.bridato.syncdrive.android.ui.gui.fragments.AppModeChangeNotifier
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
import com.bridato.syncdrive.android.ui.musicplayer.MusicService
import com.bridato.syncdrive.android.ui.nab.AbstractEvdaRelActivity
import com.bridato.syncdrive.android.ui.nab.AbstractEvdaRelActivity_MembersInjector
import com.bridato.syncdrive.android.ui.nab.AppUpdateActivity
import com.bridato.syncdrive.android.ui.nab.AppUpdateActivity_MembersInjector
import com.bridato.syncdrive.android.ui.nab.ContactSnapshotFoundActivity
import com.bridato.syncdrive.android.ui.nab.ContactSnapshotFoundActivity_MembersInjector
import com.bridato.syncdrive.android.ui.nab.NabBaseActivity
import com.bridato.syncdrive.android.ui.nab.NabBaseActivity_MembersInjector
import com.bridato.syncdrive.android.ui.nab.NabBaseSplashActivity
import com.bridato.syncdrive.android.ui.nab.NabBaseSplashActivity_MembersInjector
import com.bridato.syncdrive.android.ui.nab.NabSettingsActivity
import com.bridato.syncdrive.android.ui.nab.NabSettingsActivity_MembersInjector
import com.bridato.syncdrive.android.ui.nab.NabSplashLogoActivity
import com.bridato.syncdrive.android.ui.nab.NabSplashLogoActivity_MembersInjector
import com.bridato.syncdrive.android.ui.nab.NotificationSettingsActivity
import com.bridato.syncdrive.android.ui.nab.NotificationSettingsActivity_MembersInjector
import com.bridato.syncdrive.android.ui.nab.PrivacyPolicyActivity
import com.bridato.syncdrive.android.ui.nab.PrivacyPolicyActivity_MembersInjector
import com.bridato.syncdrive.android.ui.nab.SettingsDataClassesActivity
import com.bridato.syncdrive.android.ui.nab.SettingsDataClassesActivity_MembersInjector
import com.bridato.syncdrive.android.ui.nab.SignUpFlowStepDataClassesActivity
import com.bridato.syncdrive.android.ui.nab.SignUpFlowStepDataClassesActivity_MembersInjector
import com.bridato.syncdrive.android.ui.nab.TermsOfService
import com.bridato.syncdrive.android.ui.nab.TermsOfService_MembersInjector
import com.bridato.syncdrive.android.ui.nab.util.ErrorDialogActivity
import com.bridato.syncdrive.android.ui.nab.util.ErrorDialogActivity_MembersInjector
import com.bridato.syncdrive.android.ui.permission.activities.PermissionActivity
import com.bridato.syncdrive.android.ui.permission.activities.SinglePermissionActivity
import com.bridato.syncdrive.android.ui.printshop.PrintShopCloudActivity
import com.bridato.syncdrive.android.ui.pulltoRefresh.indexable.RecycleIndelibleListView
import com.bridato.syncdrive.android.ui.pulltoRefresh.indexable.RecycleIndelibleListViewMembersInjector
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter
import com.bridato.syncdrive.android.ui.util.EmptyItem
import com.bridato.syncdrive.android.ui.util.UiUtilsHolder
import com.google.gson.Gson
import com.minonia.android.applogs.LogWriter
import com.minonia.android.applogs.LoggingSession
import com.minonia.android.applogs.LoggingTimeOutReceiver
import com.minonia.android.applogs.LoggingTimeOutReceiverMembersInjector
import com.minonia.android.common.service.ForegroundIntentService
import com.minonia.android.common.service.ForegroundIntentServiceMembersInjector
import com.minonia.android.common.service.ServiceHelper
import com.minonia.android.devoptions.UiDeveloperOptionsActivity
import com.minonia.android.dradavo.ui.DradaVoActivity
import com.minonia.android.features.flashbacks.FlashbackRegenerateBroadcast
import com.minonia.android.features.flashbacks.FlashbackRegenerateBroadcastInjector
import com.minonia.android.features.hibernation.HibernationDialogActivity
import com.minonia.android.features.homescreen.widget.ConnectionsCardView
import com.minonia.android.features.homescreen.widget.ConnectionsCardViewMembersInjector
import com.minonia.android.features.homescreen.widget.ConnectionsDataClassView
import com.minonia.android.features.homescreen.widget.ConnectionsDataClassViewMembersInjector
import com.minonia.android.features.homescreen.widget.StatusItemView
import com.minonia.android.features.homescreen.widget.StatusItemViewMembersInjector
import com.minonia.android.features.logout.WipeService
import com.minonia.android.features.logout.WipeServiceMembersInjector
import com.minonia.android.features.move.activity.FoldersAndFilesSelectionActivity
import com.minonia.android.features.obtazo.service.ObtaZoSyncAdapterIntentService
import com.minonia.android.features.obtazo.service.ObtaZoSyncAdapterIntentService_MembersInjector
import com.minonia.android.features.obtazo.ui.ObtaZoActivity
import com.minonia.android.features.refinepaths.view.SourcesSelectionActivity
import com.minonia.android.features.restore.RestoreForeGroundService
import com.minonia.android.features.restore.RestoreForeGroundService_MembersInjector
import com.minonia.android.features.settings.backup.HowToBackUpActivity
import com.minonia.android.features.settings.uipreferences.UiPreferencesActivity
import com.minonia.android.features.storage.view.StorageManagementActivity
import com.minonia.android.features.stories.model.AbstractCursorDescriptionItem
import com.minonia.android.features.stories.notification.StoriesNotificationBroadCast
import com.minonia.android.features.stories.notification.StoriesNotificationBroadCastMembersInjector
import com.minonia.android.features.userprofile.view.ProfileManagementActivity
import com.minonia.android.features.welbevik.view.WelbeVikActivity
import com.minonia.android.firebase.AndroidFirebaseMessagingService
import com.minonia.android.network.NetworkManager
import com.minonia.android.network.NetworkManagerProvider
import com.minonia.android.network.NetworkServiceProvider
import com.minonia.android.network.OkHttpClientServicesProvider
import com.minonia.android.network.RetrofitApiServicesProvider
import com.minonia.android.networkmanager.reachability.utils.ReachabilityEventPublisher
import com.minonia.android.networkmanager.reachability.utils.ReachabilityUtils
import com.minonia.android.notification.actionservice.NotificationActionActivity
import com.minonia.android.notification.actionservice.NotificationActionServices
import com.minonia.android.notification.buildservice.NotificationBuildServices
import com.minonia.android.seltevex.ui.SelteVexActivity
import com.minonia.android.settings.provider.dataclasses.DataclassesProvider
import com.minonia.android.settings.provider.dataclasses.DataclassesProvider_MembersInjector
import com.minonia.android.settings.provider.settings.SettingsProvider
import com.minonia.android.settings.provider.settings.SettingsProvider_MembersInjector
import com.minonia.android.slideshows.ui.changemusic.ChangeMusicActivity
import com.minonia.android.tagging.spm.ui.activities.EnableTaggingActivity
import com.minonia.android.tagging.spm.ui.activities.SettingTaggingActivity
import com.minonia.android.tallavio.view.PrintPuzzleLaunchActivity
import com.minonia.android.trash.ui.view.TrashCanActivity
import com.minonia.android.userpreferences.UserPreferencesConfigDefault
import com.minonia.android.userpreferences.UserPreferencesConfigurable
import com.minonia.android.userpreferences.UserPreferencesService
import com.minonia.android.uservalidation.view.UserValidationActivity
import com.minonia.mobilecomponents.android.backup.ParcelableBackupSession
import com.minonia.mobilecomponents.android.backup.ParcelableBackupSession_MembersInjector
import com.minonia.mobilecomponents.android.clientsync.SyncAdapterIntentService
import com.minonia.mobilecomponents.android.clientsync.SyncAdapterIntentServiceMembersInjector
import com.minonia.mobilecomponents.android.clientsync.provider.VaultContract
import com.minonia.mobilecomponents.android.clientsync.provider.VaultContract.FileSelveTroTable
import com.minonia.mobilecomponents.android.common.ux.customViews.FontTextView
import com.minonia.mobilecomponents.android.common.ux.customViews.FontTextViewMembersInjector
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.CommonAlertDialog
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.CommonAlertDialogMembersInjector
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory
import com.minonia.mobilecomponents.android.common.ux.gui.widget.DialogButtons
import com.minonia.mobilecomponents.android.common.ux.gui.widget.DialogButtonsMembersInjector
import com.minonia.mobilecomponents.android.common.ux.gui.widget.DialogTitle
import com.minonia.mobilecomponents.android.common.ux.gui.widget.DialogTitleMembersInjector
import com.minonia.mobilecomponents.android.nornelin.upload.transport.UploadQueue.UploadQueueService
import com.minonia.mobilecomponents.android.nornelin.util.ServiceUnavailableHandler.AlarmReceiver as ServiceUnavailableHandlerAlarmReceiver
import com.minonia.mobilecomponents.android.privatefolder.view.DeviceSecureWarningActivity
import com.minonia.mobilecomponents.android.storage.HandsetStorageHandler
import com.minonia.mobilecomponents.android.storage.HandsetStorageOther
import com.minonia.mobilecomponents.android.storage.HandsetStorageOther.MicroSDCardBroadcastReceiver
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
import intents.ViewIntentFactory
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
 * The application's dependency graph, in the form a generated Dagger component takes: it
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
    private val authenticationStorage: AuthenticationStorage get() = AuthenticationStorage(preferenceManager2, logger)
    private val indexHelper: IndexHelper get() = IndexHelper()
    private val settingsHolder: SettingsHolder get() = SettingsHolder()
    private val placeholder: Placeholder get() = Placeholder()
    private val storyDescriptionCache: StoryDescriptionCache get() = StoryDescriptionCache()
    private val assetManager: AssetManager get() = application.assets
    private val fontLoader: FontLoader get() = FontLoader(assetManager)
    private val typefaceResolver: TypefaceResolver get() = TypefaceResolver()
    private val fontNames: FontNames get() = RobotoFontFiles()
    private val fontSpan: FontSpan get() = FontSpan(application, fontNames)
    private val applicationLabelFormatter: ApplicationLabelFormatter get() = ApplicationLabelFormatter(resources = resources, log = logger)
    private val baseActivityUtils: BaseActivityUtils get() = BaseActivityUtils(application)
    private val viewHolder: ViewHolder get() = ViewHolder()
    private val layoutInflater: LayoutInflater get() = LayoutInflater.from(application)
    private val spanTokensHelper: SpanTokensHelper get() = SpanTokensHelper()
    private val pictureHelper: PictureHelper get() = PictureHelper(logger)
    private val windowManager: WindowManager get() = application.getSystemService(WindowManager::class.java)
    private val menuContentDescriber: MenuContentDescriber get() = MenuContentDescriber(
        resources = resources,
        log = logger,
        build = buildVersionChecker
    )
    private val connectivityWarningState: ConnectivityWarningState get() = ConnectivityWarningState(logger)
    private val thumbnailLoadListenerFactory: ThumbnailLoadListenerFactory get() = ThumbnailLoadListenerFactory(
        Provider { logger },
        Provider { application },
        Provider { connectivityWarningState },
        Provider { settingsHolder },
        Provider { placeholder }
    )
    private val deepLinkDispatcher: DeepLinkDispatcher get() = DeepLinkDispatcher()
    private val drawableBitmapConverter: DrawableBitmapConverter get() = DrawableBitmapConverter()
    private val uriUtils: UriUtils get() = UriUtils()
    private val vaultContract: VaultContract get() = VaultContract(application, uriUtils)
    private val fileSelveTroTable: FileSelveTroTable get() = FileSelveTroTable(vaultContract)
    private val queryLogicHelper: QueryLogicHelper get() = QueryLogicHelper(logger, fileSelveTroTable)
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
    private val uiUtilsHolder: UiUtilsHolder get() = UiUtilsHolder()
    private val deeplinkDelegator: DeeplinkDelegator get() = DeeplinkDelegator(androidClassesProvider = uiUtilsHolder, log = logger)
    private val analyticsEventMap: AnalyticsEventMap get() = AnalyticsEventMap(logger)
    private val network4IntentFactory: Network4IntentFactory get() = Network4IntentFactory()
    private val lifecycle: Lifecycle get() = LifecycleSessionHandler(log = logger)
    private val networkManager: NetworkManager by lazy { NetworkManagerProvider(
        Provider { logger },
        typed(NetworkServiceProvider(Provider { logger }, 0)),
        typed(OkHttpClientServicesProvider(Provider { logger })),
        typed(NetworkServiceProvider(Provider { logger }, 1)),
        typed(RetrofitApiServicesProvider(Provider { logger }))
    ).get() as NetworkManager }
    private val intentHandler: IntentHandler get() = LocalyticsPushService(context = application, log = logger)
    private val viewIntentFactory: ViewIntentFactory get() = ViewIntentFactory()
    private val dialogFactory: DialogFactory get() = DialogFactory(
        logger,
        toastHelper,
        R.string.ok,
        R.color.norvinia_brand_primary,
        application.getString(R.string.error_dialog_title),
        application.getString(R.string.information_dialog_title),
        application.getString(R.string.warning_generic_title)
    )
    private val signatureVerifier: SignatureVerifier get() = SignatureVerifier(application, logger)
    private val baseHolder: BaseHolder get() = BaseHolder()
    private val loggingHelper: LoggingHelper get() = LoggingHelper(preferenceManager2, logger)
    private val booleanToggle: BooleanToggle by lazy { DisabledBooleanToggle() }
    private val appModeChangeNotifier: AppModeChangeNotifier get() = AppModeChangeNotifier()
    private val emptyItem: EmptyItem get() = EmptyItem()
    private val syncStateListener: SyncStateListener get() = NoOpSyncStateListener()
    private val defaultSmsAppUtils: DefaultSmsAppUtils get() = DefaultSmsAppUtils(application, logger, debugConfig)
    private val providerInstance: ProviderInstance get() = ProviderInstance()
    private val nameProvider: NameProvider get() = TransferStatusKeys(appInfo)
    private val downloadDescriptionItemHolder: DownloadDescriptionItemHolder get() = DownloadDescriptionItemHolder(logger, dateAndUrlConverter, preferenceManager2)
    private val promoCardTitleProvider: PromoCardTitleProvider get() = UpgradeStringsProvider(resources = resources)
    private val androidSystemInfo: AndroidSystemInfo get() = AndroidSystemInfo(application)
    private val actionCallbacks: ActionCallbacks get() = NoOpActionCallbacks()
    private val looperUtils: LooperUtils get() = LooperUtils()
    private val connectivityState: ConnectivityState get() = PasswordManagerServiceStandIn()
    private val gson: Gson get() = Gson()
    private val userPreferencesConfigurable: UserPreferencesConfigurable get() = UserPreferencesConfigDefault()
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
    private val subscriptionManager: SubscriptionManager get() = SubscriptionManager(
        log = logger,
        context = application,
        preferenceManager = preferenceManager2
    )
    private val cryptoHelper: CryptoHelper get() = CryptoHelper()
    private val zipArchiver: ZipArchiver get() = ZipArchiver()
    private val logFileManager: LogFileManager get() = LogFileManager(logger, application, zipArchiver)
    private val alarmManager: AlarmManager get() = application.getSystemService(AlarmManager::class.java)
    private val loggingSession: LoggingSession get() = LoggingSession(
        context = application,
        log = logger,
        alarmManager = alarmManager,
        intentFactory = intentFactory,
        pendingIntentFactory = pendingIntentFactory,
        preferenceManager = preferenceManager2
    )
    private val logWriter: LogWriter get() = LogWriter(
        log = logger,
        context = application,
        encryptor = cryptoHelper,
        threadUtils = threadUtils,
        logFileProvider = logFileManager,
        loggingSession = loggingSession,
        featureToggle = debugConfig
    )
    private val stringCallback: StringCallback get() = NoOpLogSink()
    private val transferNotifier: TransferNotifier get() = VaultSyncNotificationProvider(
        notificationManager = notificationCenter,
        context = application
    )
    private val serviceHelper: ServiceHelper get() = ServiceHelper(application)

    /**
     * Every activity, service, receiver and provider that reaches AndroidInjection.inject, with the
     * setters of each class on its way up to the injecting base.
     */
    private val dispatchingAndroidInjector get() = DispatchingAndroidInjector_Factory.newInstance<Any>(
        mapOf(
            entry(PrintServiceAnalyticsReceiver::class.java) { injectPrintServiceAnalyticsReceiver(it) },
            entry(UploadBroadcastReceiver::class.java) { injectUploadBroadcastReceiver(it) },
            entry(AlarmReceiver::class.java) { injectAlarmReceiver(it) },
            entry(PermissionNotificationCancelledReceiver::class.java) { injectPermissionNotificationCancelledReceiver(it) },
            entry(UtilAlarmReceiver::class.java) { injectUtilAlarmReceiver(it) },
            entry(StorageUpgradeAlarmBroadcastReceiver::class.java) { injectStorageUpgradeAlarmBroadcastReceiver(it) },
            entry(SyncService::class.java) { injectSyncService(it) },
            entry(WaitForWifiService::class.java) { injectWaitForWifiService(it) },
            entry(ExternalLinkNotificationClickReceiver::class.java) { injectExternalLinkNotificationClickReceiver(it) },
            entry(CastNotificationService::class.java) { injectCastNotificationService(it) },
            entry(DeepLinkingActivity::class.java) { injectDeepLinkingActivity(it) },
            entry(PhotosAndVideosDeeplinkingActivity::class.java) { injectRootActivity(it); injectBaseActivity(it); injectPhotosAndVideosDeeplinkingActivity(it) },
            entry(AboutActivity::class.java) { injectRootActivity(it); injectBaseActivity(it) },
            entry(AllFilesActivity::class.java) { injectRootActivity(it); injectBaseActivity(it); injectAbstractLauncherActivity(it); injectAllFilesActivity(it) },
            entry(AppConfigurationSetting::class.java) { injectRootActivity(it); injectBaseActivity(it) },
            entry(ArtistViewPager::class.java) { injectRootActivity(it); injectBaseActivity(it); injectAbstractLauncherActivity(it); injectArtistViewPager(it) },
            entry(AuthErrorDialogActivity::class.java) { injectRootActivity(it); injectBaseActivity(it); injectAbstractLauncherActivity(it); injectAuthErrorDialogActivity(it) },
            entry(BackupActionActivity::class.java) { injectRootActivity(it); injectBaseActivity(it) },
            entry(ComposeSmsActivity::class.java) { injectRootActivity(it); injectBaseActivity(it); injectComposeSmsActivity(it) },
            entry(ConnectionsViewPager::class.java) { injectRootActivity(it); injectBaseActivity(it); injectAbstractLauncherActivity(it) },
            entry(CreateSlideshowActivity::class.java) { injectRootActivity(it); injectBaseActivity(it); injectCreateSlideshowActivity(it) },
            entry(DisplayMessageActivity::class.java) { injectRootActivity(it); injectBaseActivity(it); injectDisplayMessageActivity(it) },
            entry(GetContentActivity::class.java) { injectRootActivity(it) },
            entry(GridActivity::class.java) { injectRootActivity(it); injectBaseActivity(it); injectAbstractLauncherActivity(it) },
            entry(GridListViewPager::class.java) { injectRootActivity(it); injectBaseActivity(it); injectAbstractLauncherActivity(it); injectGridListViewPager(it) },
            entry(HelpActivity::class.java) { injectRootActivity(it); injectBaseActivity(it) },
            entry(LicensesInfoActivity::class.java) { injectRootActivity(it); injectBaseActivity(it) },
            entry(ListActivity::class.java) { injectRootActivity(it); injectBaseActivity(it); injectAbstractLauncherActivity(it); injectListActivity(it) },
            entry(MainMenuActivity::class.java) { injectRootActivity(it); injectBaseActivity(it); injectMainMenuActivity(it) },
            entry(MessageCenterActivity::class.java) { injectRootActivity(it); injectBaseActivity(it); injectAbstractLauncherActivity(it) },
            entry(MusicViewPager::class.java) { injectRootActivity(it); injectBaseActivity(it); injectAbstractLauncherActivity(it); injectMusicViewPager(it) },
            entry(OneTouchUploadActivity::class.java) { injectRootActivity(it); injectOneTouchUploadActivity(it) },
            entry(PhotoPrintShopActivity::class.java) { injectRootActivity(it); injectBaseActivity(it) },
            entry(PickerDocumentActivity::class.java) { injectRootActivity(it); injectBaseActivity(it); injectAbstractLauncherActivity(it); injectAllFilesActivity(it) },
            entry(PickerGridActivity::class.java) { injectRootActivity(it); injectBaseActivity(it); injectAbstractLauncherActivity(it) },
            entry(PickerSongsActivity::class.java) { injectRootActivity(it); injectBaseActivity(it); injectAbstractLauncherActivity(it); injectAllFilesActivity(it) },
            entry(PlayNowActivity::class.java) { injectRootActivity(it); injectBaseActivity(it); injectAbstractLauncherActivity(it); injectPlayNowActivity(it) },
            entry(RenameStoryActivity::class.java) { injectRootActivity(it); injectBaseActivity(it); injectRenameStoryActivity(it) },
            entry(RestoreActivity::class.java) { injectRootActivity(it); injectBaseActivity(it); injectAbstractLauncherActivity(it) },
            entry(RestoreOptionsActivity::class.java) { injectRootActivity(it); injectBaseActivity(it); injectRestoreOptionsActivity(it) },
            entry(RestoreSetDefaultSmsAppQuestionActivity::class.java) { injectRootActivity(it); injectBaseActivity(it); injectRestoreSetDefaultSmsAppQuestionActivity(it) },
            entry(RoamingActivity::class.java) { injectRootActivity(it); injectBaseActivity(it); injectAbstractLauncherActivity(it); injectRoamingActivity(it) },
            entry(SongsActivity::class.java) { injectRootActivity(it); injectBaseActivity(it); injectAbstractLauncherActivity(it); injectAllFilesActivity(it) },
            entry(SplashConnectingActivity::class.java) { injectRootActivity(it); injectBaseActivity(it); injectAbstractLauncherActivity(it); injectSplashConnectingActivity(it) },
            entry(SplashLogoActivity::class.java) { injectRootActivity(it); injectBaseActivity(it); injectAbstractLauncherActivity(it); injectSplashLogoActivity(it) },
            entry(StandAloneMainMenuActivity::class.java) { injectRootActivity(it); injectBaseActivity(it) },
            entry(StoryDemoActivity::class.java) { injectRootActivity(it); injectBaseActivity(it); injectStoryDemoActivity(it) },
            entry(SupportActivity::class.java) { injectRootActivity(it); injectBaseActivity(it); injectAbstractLauncherActivity(it) },
            entry(ToolsActivity::class.java) { injectRootActivity(it); injectBaseActivity(it) },
            entry(UploadDownloadStatusActivity::class.java) { injectRootActivity(it); injectBaseActivity(it); injectUploadDownloadStatusActivity(it) },
            entry(WebPageActivity::class.java) { injectRootActivity(it); injectBaseActivity(it) },
            entry(AlertActivity::class.java) { injectRootActivity(it); injectBaseActivity(it) },
            entry(WarningActivity::class.java) { injectRootActivity(it); injectBaseActivity(it); injectWarningActivity(it) },
            entry(WarningButtonsActivity::class.java) { injectRootActivity(it); injectBaseActivity(it); injectWarningActivity(it); injectWarningButtonsActivity(it) },
            entry(DetailsActivity::class.java) { injectRootActivity(it); injectBaseActivity(it); injectDetailsActivity(it) },
            entry(MusicService::class.java) {},
            entry(AppUpdateActivity::class.java) { injectNabBaseActivity(it); injectAppUpdateActivity(it) },
            entry(ContactSnapshotFoundActivity::class.java) { injectRootActivity(it); injectBaseActivity(it); injectContactSnapshotFoundActivity(it) },
            entry(NabSettingsActivity::class.java) { injectRootActivity(it); injectBaseActivity(it); injectAbstractLauncherActivity(it); injectNabSettingsActivity(it) },
            entry(NabSplashLogoActivity::class.java) { injectNabBaseActivity(it); injectNabBaseSplashActivity(it); injectNabSplashLogoActivity(it) },
            entry(NotificationSettingsActivity::class.java) { injectRootActivity(it); injectBaseActivity(it) },
            entry(PrivacyPolicyActivity::class.java) { injectNabBaseActivity(it); injectAbstractEvdaRelActivity(it); injectPrivacyPolicyActivity(it) },
            entry(SettingsDataClassesActivity::class.java) { injectRootActivity(it); injectBaseActivity(it) },
            entry(SignUpFlowStepDataClassesActivity::class.java) { injectNabBaseActivity(it); injectSignUpFlowStepDataClassesActivity(it) },
            entry(TermsOfService::class.java) { injectNabBaseActivity(it); injectAbstractEvdaRelActivity(it); injectTermsOfService(it) },
            entry(ErrorDialogActivity::class.java) { injectNabBaseActivity(it); injectErrorDialogActivity(it) },
            entry(PermissionActivity::class.java) {},
            entry(SinglePermissionActivity::class.java) {},
            entry(PrintShopCloudActivity::class.java) {},
            entry(LoggingTimeOutReceiver::class.java) { injectLoggingTimeOutReceiver(it) },
            entry(UiDeveloperOptionsActivity::class.java) {},
            entry(DradaVoActivity::class.java) {},
            entry(FlashbackRegenerateBroadcast::class.java) { injectFlashbackRegenerateBroadcast(it) },
            entry(HibernationDialogActivity::class.java) { injectRootActivity(it); injectBaseActivity(it) },
            entry(WipeService::class.java) { injectWipeService(it) },
            entry(FoldersAndFilesSelectionActivity::class.java) { injectRootActivity(it); injectBaseActivity(it); injectAbstractLauncherActivity(it); injectAllFilesActivity(it) },
            entry(ObtaZoSyncAdapterIntentService::class.java) { injectObtaZoSyncAdapterIntentService(it) },
            entry(ObtaZoActivity::class.java) { injectRootActivity(it); injectBaseActivity(it) },
            entry(SourcesSelectionActivity::class.java) {},
            entry(RestoreForeGroundService::class.java) { injectRestoreForeGroundService(it) },
            entry(HowToBackUpActivity::class.java) { injectRootActivity(it); injectBaseActivity(it) },
            entry(UiPreferencesActivity::class.java) { injectRootActivity(it); injectBaseActivity(it) },
            entry(StorageManagementActivity::class.java) { injectRootActivity(it); injectBaseActivity(it) },
            entry(StoriesNotificationBroadCast::class.java) { injectStoriesNotificationBroadCast(it) },
            entry(ProfileManagementActivity::class.java) { injectRootActivity(it); injectBaseActivity(it) },
            entry(WelbeVikActivity::class.java) { injectRootActivity(it); injectBaseActivity(it) },
            entry(AndroidFirebaseMessagingService::class.java) {},
            entry(NotificationActionActivity::class.java) {},
            entry(SelteVexActivity::class.java) {},
            entry(DataclassesProvider::class.java) { injectDataclassesProvider(it) },
            entry(SettingsProvider::class.java) { injectSettingsProvider(it) },
            entry(ChangeMusicActivity::class.java) {},
            entry(EnableTaggingActivity::class.java) {},
            entry(SettingTaggingActivity::class.java) {},
            entry(PrintPuzzleLaunchActivity::class.java) {},
            entry(TrashCanActivity::class.java) {},
            entry(UserValidationActivity::class.java) {},
            entry(SyncAdapterIntentService::class.java) { injectForegroundIntentService(it); injectSyncAdapterIntentService(it) },
            entry(UploadQueueService::class.java) {},
            entry(ServiceUnavailableHandlerAlarmReceiver::class.java) {},
            entry(DeviceSecureWarningActivity::class.java) {},
            entry(MicroSDCardBroadcastReceiver::class.java) {}
        ),
        emptyMap()
    )

    private fun <T> entry(type: Class<T>, inject: (T) -> Unit): Pair<Class<*>, Provider<AndroidInjector.Factory<*>>> =
        type to Provider { AndroidInjector.Factory<T> { AndroidInjector { instance -> inject(instance) } } }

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

    private fun injectPrintServiceAnalyticsReceiver(instance: PrintServiceAnalyticsReceiver) {
        PrintServiceAnalyticsReceiver_MembersInjector.injectLog(instance, logger)
        PrintServiceAnalyticsReceiver_MembersInjector.injectEventRegistry(instance, analyticsEventMap)
    }

    private fun injectUploadBroadcastReceiver(instance: UploadBroadcastReceiver) {
        UploadBroadcastReceiverMembersInjector.injectLogger(instance, logger)
    }

    private fun injectAlarmReceiver(instance: AlarmReceiver) {
        AlarmReceiverMembersInjector.injectUtils(instance, logger)
    }

    private fun injectPermissionNotificationCancelledReceiver(instance: PermissionNotificationCancelledReceiver) {
        PermissionNotificationCancelledReceiverMembersInjector.injectIntentFactory(instance, network4IntentFactory)
        PermissionNotificationCancelledReceiverMembersInjector.injectLog(instance, logger)
    }

    private fun injectUtilAlarmReceiver(instance: UtilAlarmReceiver) {
        UtilAlarmReceiverMembersInjector.injectSyncNotifier(instance, lifecycle)
        UtilAlarmReceiverMembersInjector.injectJobScheduler(instance, authenticationStorage)
        UtilAlarmReceiverMembersInjector.injectLogger(instance, logger)
        UtilAlarmReceiverMembersInjector.injectNetworkMonitor(instance, networkManager)
        UtilAlarmReceiverMembersInjector.injectPreferenceManager(instance, preferenceManager2)
        UtilAlarmReceiverMembersInjector.injectNabFactory(instance, nabSyncServiceHandlerFactory)
    }

    private fun injectStorageUpgradeAlarmBroadcastReceiver(instance: StorageUpgradeAlarmBroadcastReceiver) {
        StorageUpgradeAlarmReceiverInjector.injectLogger(instance, logger)
    }

    private fun injectSyncService(instance: SyncService) {
        SyncServiceMembersInjector.injectLogger(instance, logger)
        SyncServiceMembersInjector.injectNotifier(instance, notificationCenter)
    }

    private fun injectWaitForWifiService(instance: WaitForWifiService) {
        WaitForWifiServiceMembersInjector.injectLogger(instance, logger)
        WaitForWifiServiceMembersInjector.injectSettings(instance, preferenceStore)
        WaitForWifiServiceMembersInjector.injectNotifications(instance, selectionController)
    }

    private fun injectExternalLinkNotificationClickReceiver(instance: ExternalLinkNotificationClickReceiver) {
        ExternalLinkNotificationClickReceiver_MembersInjector.injectPushTracker(instance, intentHandler)
        ExternalLinkNotificationClickReceiver_MembersInjector.injectViewIntentFactory(instance, viewIntentFactory)
        ExternalLinkNotificationClickReceiver_MembersInjector.injectUriFactory(instance, uriUtils)
    }

    private fun injectCastNotificationService(instance: CastNotificationService) {
        CastNotificationService_MembersInjector.injectSyncUtils(instance, logger)
        CastNotificationService_MembersInjector.injectNotifier(instance, notificationCenter)
    }

    private fun injectDeepLinkingActivity(instance: DeepLinkingActivity) {
        DeepLinkingActivity_MembersInjector.injectAccountStatus(instance, authenticationStorage)
        DeepLinkingActivity_MembersInjector.injectIntentHandler(instance, intentHandler)
        DeepLinkingActivity_MembersInjector.injectDialogFactory(instance, dialogFactory)
        DeepLinkingActivity_MembersInjector.injectEventLogger(instance, placeholder)
        DeepLinkingActivity_MembersInjector.injectStringResolver(instance, applicationLabelFormatter)
    }

    private fun injectRootActivity(instance: RootActivity) {
        AboutActivityMembersInjector.injectPackageNameHelper(instance, appInfo)
        AboutActivityMembersInjector.injectAccountPropertiesManager(instance, accountPropertiesManager)
        AboutActivityMembersInjector.injectLocalBroadcastManager(instance, contentLocalBroadcastManager)
    }

    private fun injectBaseActivity(instance: BaseActivity) {
        ActivityFieldInjector2.injectPackageNameHelper(instance, appInfo)
        ActivityFieldInjector2.injectGroupDescriptionItemManager(instance, groupDescriptionItemManager)
        ActivityFieldInjector2.injectReachability(instance, selectionController)
        ActivityFieldInjector2.injectNetworkSwitchingDialogs(instance, networkSwitchingDialogs)
        ActivityFieldInjector2.injectPackageSignatureHelper(instance, Provider { signatureVerifier })
        ActivityFieldInjector2.injectNavigationDrawerFragmentFactory(instance, baseHolder)
        ActivityFieldInjector2.injectLoggingHelper(instance, loggingHelper)
        ActivityFieldInjector2.injectBetaLabFeatureConfiguration(instance, booleanToggle)
        ActivityFieldInjector2.injectOnAppModeChangedObservable(instance, appModeChangeNotifier)
        ActivityFieldInjector2.injectHowToBackUpSettingHelper(instance, howToBackUpSettingHelper)
    }

    private fun injectPhotosAndVideosDeeplinkingActivity(instance: PhotosAndVideosDeeplinkingActivity) {
        PhotosAndVideosDeeplinkingActivity_MembersInjector.injectPagerNavigator(instance, baseActivityUtils)
        PhotosAndVideosDeeplinkingActivity_MembersInjector.injectIntentFactory(instance, settingsHolder)
        PhotosAndVideosDeeplinkingActivity_MembersInjector.injectDialogFactory(instance, dialogFactory)
        PhotosAndVideosDeeplinkingActivity_MembersInjector.injectLastActionHolder(instance, placeholder)
    }

    private fun injectAbstractLauncherActivity(instance: AbstractLauncherActivity) {
        LauncherActivityInjector.injectThreadFactory(instance, threadFactory)
        LauncherActivityInjector.injectIntentFactory(instance, intentFactory)
        LauncherActivityInjector.injectIntentsBuilder(instance, storageUpgradeIntents)
        LauncherActivityInjector.injectPreferencesEndPoint(instance, preferenceStore)
        LauncherActivityInjector.injectToastFactory(instance, toastHelper)
        LauncherActivityInjector.injectPlaceholderHelper(instance, applicationLabelFormatter)
    }

    private fun injectAllFilesActivity(instance: AllFilesActivity) {
        ActivityFieldInjector.f(instance, queryLogicHelper)
    }

    private fun injectArtistViewPager(instance: ArtistViewPager) {
        MiscActivityInjector.m(instance, preferenceStore)
    }

    private fun injectAuthErrorDialogActivity(instance: AuthErrorDialogActivity) {
        MiscFieldInjector.h(instance, applicationLabelFormatter)
    }

    private fun injectComposeSmsActivity(instance: ComposeSmsActivity) {
        LauncherActivityInjector.injectComposeSmsPreferences(instance, preferenceStore)
    }

    private fun injectCreateSlideshowActivity(instance: CreateSlideshowActivity) {
        MiscActivityInjector.a(instance, emptyItem)
        MiscActivityInjector.p(instance, spanTokensHelper)
    }

    private fun injectDisplayMessageActivity(instance: DisplayMessageActivity) {
        MiscFieldInjector.b(instance, dateAndUrlConverter)
        MiscFieldInjector.c(instance, notificationManager)
        MiscFieldInjector.d(instance, preferenceStore)
    }

    private fun injectGridListViewPager(instance: GridListViewPager) {
        FileActivityInjector.injectAlbumPicker(instance, slideshowKeys)
        FileActivityInjector.injectMenuItemTinter(instance, menuContentDescriber)
        FileActivityInjector.injectPreferences(instance, preferenceStore)
        FileActivityInjector.injectPushNotificationHelper(instance, notificationCenter)
    }

    private fun injectListActivity(instance: ListActivity) {
        LauncherActivityInjector.injectListHelper(instance, settingsHolder)
    }

    private fun injectMainMenuActivity(instance: MainMenuActivity) {
        instance.smartLinkProcessor = stateHolder
        instance.smartLinkHandler = deeplinkDelegator
        instance.authHelper = huxManager
        instance.waitingForWifiLauncher = settingsHolder
        instance.syncServiceHandlerFactory = nabSyncServiceHandlerFactory
    }

    private fun injectMusicViewPager(instance: MusicViewPager) {
        MiscFieldInjector.e(instance, preferenceStore)
        MiscFieldInjector.j(instance, textUtils2)
    }

    private fun injectOneTouchUploadActivity(instance: OneTouchUploadActivity) {
        ActivitiesActivityInjector.injectOneTouchQueue(instance, syncStateListener)
        ActivitiesActivityInjector.injectOneTouchIdHelper(instance, authenticationStorage)
        ActivitiesActivityInjector.injectOneTouchSessionHelper(instance, selectionController)
        ActivitiesActivityInjector.injectOneTouchPreferences(instance, preferenceManager2)
        ActivitiesActivityInjector.injectOneTouchConfig(instance, preferenceStore)
        ActivitiesActivityInjector.injectOneTouchAnalytics(instance, toastHelper)
        ActivitiesActivityInjector.injectOneTouchSyncFactory(instance, nabSyncServiceHandlerFactory)
    }

    private fun injectPlayNowActivity(instance: PlayNowActivity) {
        LauncherActivityInjector.injectPlayNowPreferences(instance, preferenceStore)
    }

    private fun injectRenameStoryActivity(instance: RenameStoryActivity) {
        ActivityFieldInjector.h(instance, placeholder)
    }

    private fun injectRestoreOptionsActivity(instance: RestoreOptionsActivity) {
        MiscActivityInjector.g(instance, fontNames)
        MiscActivityInjector.i(instance, fontLoader)
        MiscActivityInjector.j(instance, logger)
        MiscActivityInjector.l(instance, signatureVerifier)
        MiscActivityInjector.n(instance, notificationCenter)
        MiscActivityInjector.o(instance, applicationLabelFormatter)
    }

    private fun injectRestoreSetDefaultSmsAppQuestionActivity(instance: RestoreSetDefaultSmsAppQuestionActivity) {
        MiscFieldInjector.a(instance, defaultSmsAppUtils)
        MiscFieldInjector.f(instance, packageManager)
        MiscFieldInjector.i(instance, applicationLabelFormatter)
        MiscFieldInjector.k(instance, toastHelper)
    }

    private fun injectRoamingActivity(instance: RoamingActivity) {
        ActivitiesActivityInjector.injectRoamingSessionHelper(instance, selectionController)
    }

    private fun injectSplashConnectingActivity(instance: SplashConnectingActivity) {
        LauncherActivityInjector.injectModelUtil(instance, authenticationStorage)
        LauncherActivityInjector.injectStorageManager(instance, storageLocator)
    }

    private fun injectSplashLogoActivity(instance: SplashLogoActivity) {
        ActivityFieldInjector.k(instance, preferenceManager2)
    }

    private fun injectStoryDemoActivity(instance: StoryDemoActivity) {
        MiscActivityInjector.k(instance, providerInstance)
    }

    private fun injectUploadDownloadStatusActivity(instance: UploadDownloadStatusActivity) {
        UploadDownloadStatusActivityInjector.b(instance, nameProvider)
        UploadDownloadStatusActivityInjector.f(instance, dateAndUrlConverter)
        UploadDownloadStatusActivityInjector.g(instance, downloadDescriptionItemHolder)
        UploadDownloadStatusActivityInjector.l(instance, signatureVerifier)
        UploadDownloadStatusActivityInjector.n(instance, toastHelper)
    }

    private fun injectWarningActivity(instance: WarningActivity) {
        WarningActivityMembersInjector.injectAppStateChecker(instance, preferenceManager2)
        WarningActivityMembersInjector.injectResourceStrings(instance, applicationLabelFormatter)
    }

    private fun injectWarningButtonsActivity(instance: WarningButtonsActivity) {
        WarningButtonsActivityMembersInjector.injectPreferences(instance, preferenceStore)
        WarningButtonsActivityMembersInjector.injectUpgradeButtonProvider(instance, promoCardTitleProvider)
    }

    private fun injectDetailsActivity(instance: DetailsActivity) {
        DetailsActivity_MembersInjector.injectTypefaceProvider(instance, fontLoader)
        DetailsActivity_MembersInjector.injectLayoutInflater(instance, layoutInflater)
    }

    private fun injectNabBaseActivity(instance: NabBaseActivity) {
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
        NabBaseActivity_MembersInjector.injectPasswordManagerService(instance, connectivityState)
        NabBaseActivity_MembersInjector.injectPlaceholderHelper(instance, applicationLabelFormatter)
        NabBaseActivity_MembersInjector.injectPreferenceManager(instance, preferenceManager2)
        NabBaseActivity_MembersInjector.injectPreferencesEndPoint(instance, preferenceStore)
        NabBaseActivity_MembersInjector.injectTermsOfServicesManager(instance, syncStateListener)
        NabBaseActivity_MembersInjector.injectTextUtils(instance, textUtils2)
        NabBaseActivity_MembersInjector.injectUserPreferencesService(instance, userPreferencesService)
        NabBaseActivity_MembersInjector.injectUserTypeUtils(instance, utilBase)
    }

    private fun injectAppUpdateActivity(instance: AppUpdateActivity) {
        AppUpdateActivity_MembersInjector.injectFontNames(instance, fontNames)
        AppUpdateActivity_MembersInjector.injectLog(instance, logger)
        AppUpdateActivity_MembersInjector.injectMFontUtil(instance, fontLoader)
        AppUpdateActivity_MembersInjector.injectPlaceholderHelper(instance, applicationLabelFormatter)
    }

    private fun injectContactSnapshotFoundActivity(instance: ContactSnapshotFoundActivity) {
        ContactSnapshotFoundActivity_MembersInjector.injectMPackageSignatureHelper(instance, signatureVerifier)
        ContactSnapshotFoundActivity_MembersInjector.injectMToastFactory(instance, toastHelper)
        ContactSnapshotFoundActivity_MembersInjector.injectNotificationManager(instance, notificationCenter)
    }

    private fun injectNabSettingsActivity(instance: NabSettingsActivity) {
        NabSettingsActivity_MembersInjector.injectMPreferencesEndPoint(instance, preferenceStore)
        NabSettingsActivity_MembersInjector.injectLog(instance, logger)
        NabSettingsActivity_MembersInjector.injectMPreferenceManager(instance, preferenceManager2)
        NabSettingsActivity_MembersInjector.injectNotificationManager(instance, notificationCenter)
    }

    private fun injectNabBaseSplashActivity(instance: NabBaseSplashActivity) {
        NabBaseSplashActivity_MembersInjector.injectStartUpController(instance, basePresenter)
        NabBaseSplashActivity_MembersInjector.injectReachability(instance, selectionController)
        NabBaseSplashActivity_MembersInjector.injectMNabSyncServiceHandlerFactory(instance, nabSyncServiceHandlerFactory)
        NabBaseSplashActivity_MembersInjector.injectMThreadFactory(instance, threadFactory)
        NabBaseSplashActivity_MembersInjector.injectPlaceholderHelper(instance, applicationLabelFormatter)
        NabBaseSplashActivity_MembersInjector.injectLoggingHelper(instance, loggingHelper)
    }

    private fun injectNabSplashLogoActivity(instance: NabSplashLogoActivity) {
        NabSplashLogoActivity_MembersInjector.injectSubscriptionManager(instance, subscriptionManager)
        NabSplashLogoActivity_MembersInjector.injectFeatureFlag(instance, featureFlagStore)
        NabSplashLogoActivity_MembersInjector.injectMCustomTypefaceSpan(instance, fontSpan)
        NabSplashLogoActivity_MembersInjector.injectMSpanTokensHelper(instance, spanTokensHelper)
        NabSplashLogoActivity_MembersInjector.injectMHandlerFactory(instance, stateHolder)
        NabSplashLogoActivity_MembersInjector.injectPlaceholderHelper(instance, applicationLabelFormatter)
        NabSplashLogoActivity_MembersInjector.injectDebugProperties(instance, debugConfig)
    }

    private fun injectAbstractEvdaRelActivity(instance: AbstractEvdaRelActivity) {
        AbstractEvdaRelActivity_MembersInjector.injectContextPool(instance, contextPool)
    }

    private fun injectPrivacyPolicyActivity(instance: PrivacyPolicyActivity) {
        PrivacyPolicyActivity_MembersInjector.injectMCustomTypefaceSpan(instance, fontSpan)
        PrivacyPolicyActivity_MembersInjector.injectMIntentFactory(instance, intentFactory)
        PrivacyPolicyActivity_MembersInjector.injectFontNames(instance, fontNames)
    }

    private fun injectSignUpFlowStepDataClassesActivity(instance: SignUpFlowStepDataClassesActivity) {
        SignUpFlowStepDataClassesActivity_MembersInjector.injectPlaceholderHelper(instance, applicationLabelFormatter)
    }

    private fun injectTermsOfService(instance: TermsOfService) {
        TermsOfService_MembersInjector.injectMTermsOfServicesManager(instance, syncStateListener)
    }

    private fun injectErrorDialogActivity(instance: ErrorDialogActivity) {
        ErrorDialogActivity_MembersInjector.injectIntentFactory(instance, placeholder)
        ErrorDialogActivity_MembersInjector.injectMAuthenticationStorage(instance, authenticationStorage)
        ErrorDialogActivity_MembersInjector.injectMDialogFactory(instance, dialogFactory)
        ErrorDialogActivity_MembersInjector.injectMFontUtil(instance, fontLoader)
        ErrorDialogActivity_MembersInjector.injectMThreadUtils(instance, threadUtils)
        ErrorDialogActivity_MembersInjector.injectMToastFactory(instance, toastHelper)
        ErrorDialogActivity_MembersInjector.injectNotificationManager(instance, notificationCenter)
        ErrorDialogActivity_MembersInjector.injectPlaceholderHelper(instance, applicationLabelFormatter)
    }

    private fun injectLoggingTimeOutReceiver(instance: LoggingTimeOutReceiver) {
        LoggingTimeOutReceiverMembersInjector.injectLogger(instance, logger)
        LoggingTimeOutReceiverMembersInjector.injectSessionManager(instance, logWriter)
    }

    private fun injectFlashbackRegenerateBroadcast(instance: FlashbackRegenerateBroadcast) {
        FlashbackRegenerateBroadcastInjector.injectLogger(instance, logger)
        FlashbackRegenerateBroadcastInjector.injectSettings(instance, preferenceManager2)
    }

    private fun injectWipeService(instance: WipeService) {
        WipeServiceMembersInjector.injectFlashbackIntentProvider(instance, storageUpgradeIntents)
        WipeServiceMembersInjector.injectLogger(instance, logger)
        WipeServiceMembersInjector.injectNotificationHelper(instance, notificationCenter)
        WipeServiceMembersInjector.injectThreadFactory(instance, threadFactory)
    }

    private fun injectObtaZoSyncAdapterIntentService(instance: ObtaZoSyncAdapterIntentService) {
        ObtaZoSyncAdapterIntentService_MembersInjector.injectVaultHelper(instance, placeholder)
        ObtaZoSyncAdapterIntentService_MembersInjector.injectBroadcaster(instance, localBroadcastManager)
        ObtaZoSyncAdapterIntentService_MembersInjector.injectLogger(instance, logger)
    }

    private fun injectRestoreForeGroundService(instance: RestoreForeGroundService) {
        RestoreForeGroundService_MembersInjector.injectLogger(instance, logger)
        RestoreForeGroundService_MembersInjector.injectSyncManager(instance, notificationCenter)
    }

    private fun injectStoriesNotificationBroadCast(instance: StoriesNotificationBroadCast) {
        StoriesNotificationBroadCastMembersInjector.injectLogger(instance, logger)
    }

    private fun injectDataclassesProvider(instance: DataclassesProvider) {
        DataclassesProvider_MembersInjector.injectSession(instance, stringCallback)
        DataclassesProvider_MembersInjector.injectLogger(instance, logger)
    }

    private fun injectSettingsProvider(instance: SettingsProvider) {
        SettingsProvider_MembersInjector.injectLogger(instance, logger)
    }

    private fun injectForegroundIntentService(instance: ForegroundIntentService) {
        ForegroundIntentServiceMembersInjector.injectLog(instance, logger)
    }

    private fun injectSyncAdapterIntentService(instance: SyncAdapterIntentService) {
        SyncAdapterIntentServiceMembersInjector.injectLogger(instance, logger)
        SyncAdapterIntentServiceMembersInjector.injectNotifier(instance, transferNotifier)
        SyncAdapterIntentServiceMembersInjector.injectServiceHelper(instance, serviceHelper)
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
        ActivitiesActivityInjector.injectGalleryStateHelper(activity, queryLogicHelper)
        ActivitiesActivityInjector.injectGalleryOptions(activity, uriHelper)
        ActivitiesActivityInjector.injectGalleryPrefetchHelper(activity, progressThumbnailFactory)
        ActivitiesActivityInjector.injectGalleryFilterHelper(activity, descriptionCallback)
        ActivitiesActivityInjector.injectGalleryFileMapper(activity, fileContentMapper)
    }

    override fun injectFragment(fragment: StoriesFragment<AbstractCursorDescriptionItem>) {
        AbstractDataFragmentSetters.setFragmentNavigator(fragment, textUtils2)
        AbstractDataFragmentSetters.setFragmentListener(fragment, fontLoader)
        AbstractDataFragmentSetters.setFragmentAdapterHelper(fragment, groupDescriptionItemManager)
        AbstractDataFragmentSetters.setFragmentItemProvider(fragment, stateHolder)
        AbstractDataFragmentSetters.setModelHolder(fragment, modelHolder)
        AbstractDataFragmentSetters.setResources(fragment, resources)
        AbstractDataFragmentSetters.setFragmentInitializer(fragment, shareStatusManager)
        AbstractDataFragmentSetters.setFragmentSelector(fragment, spanTokensHelper)
        AbstractDataFragmentSetters.setFragmentMenuHelper(fragment, storyDescriptionCache)
        AbstractDataFragmentSetters.setFragmentEventBus(fragment, contextPool)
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
        AbstractDataFragmentSetters.setFragmentNavigator(fragment, textUtils2)
        AbstractDataFragmentSetters.setFragmentListener(fragment, fontLoader)
        AbstractDataFragmentSetters.setFragmentAdapterHelper(fragment, groupDescriptionItemManager)
        AbstractDataFragmentSetters.setFragmentItemProvider(fragment, stateHolder)
        AbstractDataFragmentSetters.setModelHolder(fragment, modelHolder)
        AbstractDataFragmentSetters.setResources(fragment, resources)
        AbstractDataFragmentSetters.setFragmentInitializer(fragment, shareStatusManager)
        AbstractDataFragmentSetters.setFragmentSelector(fragment, spanTokensHelper)
        AbstractDataFragmentSetters.setFragmentMenuHelper(fragment, storyDescriptionCache)
        AbstractDataFragmentSetters.setFragmentEventBus(fragment, contextPool)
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
