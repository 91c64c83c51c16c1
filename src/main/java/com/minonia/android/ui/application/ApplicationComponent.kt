package com.minonia.android.ui.application

import account.properties.DefaultAccountProperties
import actions.file.UploadFileActionFactoryAdapter
import album.AlbumHeaderAnalytics
import analytics.AnalyticsEventTagger
import analytics.AnalyticsModule
import analytics.AnalyticsSettings
import analytics.backup.AnalyticsTracker as BackupAnalyticsTracker2
import analytics.backup.MediaBackupAnalytics
import analytics.backup.MessageCenterCountHandler
import analytics.backup.NoOpCampaignListener
import analytics2.AppAnalytics
import analytics2.PrivateFolderDropOffRateAnalytics
import analytics3.EventTracker2
import android.accounts.AccountManager
import android.app.ActivityManager
import android.app.AlarmManager
import android.app.NotificationManager
import android.content.ClipboardManager
import android.content.ContentResolver
import android.content.ContentValues
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.AssetManager
import android.content.res.Resources
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.os.storage.StorageManager
import android.telephony.TelephonyManager
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager as ContentLocalBroadcastManager
import app.accessibility.AccessibilityHelper
import app.accessibility.MenuContentDescriber
import app.account3.NotificationActions
import app.account3.NotificationCenter
import app.account3.NotificationChannelDescriber
import app.account3.NotificationScheduler
import app.account3.SyncComponentFactory
import app.account3.SyncNotificationHandler
import app.account4.AccountRemoveCallbackFactory
import app.account4.AndroidAccountHelper
import app.adapters.factory.AdapterCreator
import app.adapters.factory.AdapterFactory
import app.adapters.factory.AdapterFactory2
import app.adapters.factory.DescriptionContainerCache
import app.adapters.factory.ListAdapterCreator
import app.adapters.factory.PagingMechanismFactory
import app.adapters.factory.StoryAdapterCreatorFactory
import app.adapters.factory.StoryAdapterFactory
import app.alarm.StorageUpgradeIntents
import app.alarm2.StoryAlarmScheduler
import app.album.action.ActionPresenterFactory
import app.album.action.CreateAlbumActionFactory
import app.album.action.DeleteFileDialogFactory
import app.album.action.DeletePlaylistsActionFactory
import app.album.action.FavoriteActionFactory
import app.album.action.ItemDetailsPresenterFactory
import app.album.action.OpenItemActionFactory
import app.album.action.RetrieveDetailsFactory
import app.album.action.UpdatePlaylistsAlbumsActionFactory
import app.album.action.UploadStatusUiUpdater
import app.analytics.ActivityLifecycle
import app.analytics.AnalyticsTracker
import app.analytics.AppInfo as AnalyticsAppInfo
import app.analytics.ErrorReportBuilder
import app.analytics.EventBatchSink
import app.analytics.FragmentHost
import app.analytics.IntentHandler
import app.analytics.Lifecycle
import app.analytics.StateRestorer
import app.analytics.puzzle.PuzzleFeatureCheck
import app.analytics.puzzle.PuzzleFeatureCheckImpl
import app.analytics.puzzle.PuzzleImageResizeListener
import app.analytics.puzzle.PuzzleImageResizeTask
import app.analytics.puzzle.PuzzleLauncherImpl
import app.analytics.trash.TrashAnalyticsTracker
import app.analytics2.AbTestingCampaignSaver
import app.analytics2.AbTestingProvider
import app.analytics2.AbTestingStore
import app.analytics2.ConfigProvider
import app.analytics2.InboxManager
import app.analytics2.LifecycleSessionHandler
import app.analytics2.LocalyticsCampaignManager
import app.analytics2.LocalyticsPushService
import app.analytics2.LocalyticsService
import app.analytics2.LocalyticsSessionManager
import app.analytics2.PushMessageData
import app.analytics3.EventStore
import app.analytics3.SipCallFactory
import app.analytics3.SipEventSender
import app.analytics4.ActivityLaunchTracker
import app.analytics4.AppLifecycleTracker
import app.analytics4.ConnectionsScreenController
import app.analytics4.NavMenuTracker
import app.analytics4.NavMenuTrackerFactory
import app.analytics4.PlanNameFormatter
import app.analytics4.SessionTimer
import app.analytics4.SettingsTracker
import app.analytics4.UserAnalyticsTracker
import app.analytics6.ClusterRemovalAnalytics
import app.analytics6.SearchAnalytics
import app.analytics7.AnalyticsEventMap
import app.analytics7.AnalyticsReceiverRegistrar
import app.analytics7.PrintServiceAnalyticsReceiver
import app.analytics7.PrintServiceAnalyticsReceiver_MembersInjector
import app.appinfo.AppInfo as AppinfoAppInfo
import app.assets.AssetQueryApi
import app.assets.LatestMediaStore
import app.auth.atp.AtpConfigApplier
import app.auth2.AuthSdkFacade
import app.auth3.AuthHelperImpl
import app.auth3.OkAuthorizationProvider
import app.auth3.OkAuthorizationProviderFactory
import app.auth3.SyncTriggerCallback
import app.auth4.AuthErrorHandler
import app.auth5.ClientInfo
import app.auth5.LocalConfigRefresher
import app.auth5.StartUpController
import app.auth6.AtpAuthHelper
import app.auth6.AtpAuthenticationManager
import app.auth6.AtpSessionConfig
import app.auth6.AuthSession
import app.auth6.ChangeListener
import app.auth7.AuthRequestConfig
import app.authsdk.AtpConfigurableWrapper
import app.authsdk.AuthCallbackAdapter
import app.authsdk.AuthSdkCallbackWrapper
import app.authsdk.AuthSdkInitializer
import app.authsdk.AuthSdkManager
import app.backup.analytics.BackUpAnalytics
import app.backup.analytics.FeatureFlagBackUpAnalytics
import app.backup.di.BackUpServiceFactory
import app.backup.di.DownloadFileActionFactory
import app.backup.di2.HibernationManager
import app.backup.di3.SourcePreferencesRepository
import app.backup.di4.ScanPathSourceResolver
import app.backup.tracking.DataChangeTimestamps
import app.backup.tracking.ErrorCallback
import app.backup.tracking.LoggingErrorListener
import app.backup.tracking.TimeChangedReceiver
import app.backup2.ObtaZoCache
import app.backup2.ObtaZoManager
import app.backup2.SyncHelperFactory
import app.backup3.HowToBackUpRepository
import app.backup3.HowToBackUpSettingHelper
import app.backup4.HowToBackUpNotifier
import app.binding.DescriptionGridBinder
import app.binding.PresenterFactory
import app.binding.ThumbnailItemBinder
import app.bitmap.DrawableBitmapConverter
import app.bundle.BundleBuilder
import app.cache.di.ThumbnailCacheHolder
import app.cast.CastAnalyticsReporter
import app.cast.description.CastDescriptionFactory
import app.cast.description.CastDescriptionMembersInjector
import app.cast.description.ItemBinder
import app.cast.description.ItemHolder
import app.cast.description.ItemPresenter
import app.cast.description.MovieDescriptionMembersInjector
import app.cast.description.SongDescriptionMembersInjector
import app.cast2.SmartViewManager
import app.checksum.ClientSyncChecksumLookup
import app.cleanup.SelteVexAnalytics
import app.cleanup.ui.ActivityPresenterFactory
import app.clientsync.query.ClientSyncQueryService
import app.clientsync.query.FolderQueryAdapter
import app.clientsync.query.FolderQueryWrapper
import app.clientsync.query.RepositoriesProvider
import app.clientsync.query.VaultSyncManager
import app.clientsync.query.VaultSyncRequesterFactory
import app.config.PreferenceStore
import app.config.SharedPreferenceStore
import app.config.provider.ApiConfigFloatProvider
import app.config3.AppConfigFileStore
import app.config3.AppConfigManager
import app.config3.AppConfigMap
import app.config4.ConfigManager
import app.config4.DebugConfig
import app.config4.DeviceMemoryConfig
import app.config4.FeatureManager
import app.config4.MemoryConfig
import app.config4.UserAgent
import app.config5.SelectionController
import app.config7.ConfigMerger
import app.config7.EvdaRelStore
import app.config7.MergeOrderStore
import app.connect.UiPreferencesController
import app.connect.UiPreferencesControllerImpl
import app.connect.UiPreferencesStore
import app.connectivity.ConnectivityState
import app.connectivity.PasswordManagerServiceStandIn
import app.consent.NoOpConsentFetcher
import app.contacts.EmptyContactsUtil
import app.contacts.sync.BackUpObserverStore
import app.contacts.sync.ContactSyncManager
import app.contacts.sync.ContactsBackUpService
import app.contentowner.ContentOwnerFilterStore
import app.contents.DataHelper
import app.contents.LocalDescriptionItemMapper
import app.contents.LocalDescriptionProviderFactory
import app.contents.LocalDetailDescriptionFactory
import app.contents.LocalDocumentSource
import app.contents.MediaItemLoader_Factory
import app.contents.MediaStoreDocumentScanner
import app.crypto.AnalyticsReporter
import app.crypto.CryptoHelper
import app.crypto.StringCipher
import app.dashboard.DeepLinkDispatcher
import app.dashboard.SelveTroGalleryPicker
import app.dashboard.SelveTroHelper
import app.datarange.DateRangeController
import app.daterange.DateRangePresenter
import app.db.upgrade.TimelineDatabaseUpgrader
import app.deeplink.DeeplinkDelegator
import app.deeplink.DescriptionCallback
import app.deeplink.GallerySectionProvider
import app.deeplink.MenuActionListener
import app.description.GroupDescriptionItemManager
import app.description.MimeTypeHelper
import app.description.RemoteDescriptionFactory
import app.description.list.FileController
import app.description.list.FileControllerImpl
import app.description.list.FileDescriptionsQuery
import app.description.list.FileDownloadController
import app.description.list.FileTransferController
import app.description.list.PlaylistQueryController
import app.description.list.RepositoryQueryController
import app.description.list.SummaryQueryController
import app.description3.EmptyActionListener
import app.description3.EmptyDescriptionListener
import app.description3.EmptyStateProvider
import app.detail.DetailedItemFactory
import app.device.LocalFileDao
import app.device.LocalFileHashCache
import app.device.MediaStoreSource
import app.di.TransferStatusKeys
import app.di.converter.WhatsNewLauncher
import app.di.dependency.UiPreferencesDeepLinkHandler
import app.di.members.SharedMembersInjector
import app.di.members.StatusBinder
import app.di.placeholder.Marker
import app.di.placeholder.Placeholder
import app.di.providers2.ClientSyncRepositoryResolver
import app.di.providers2.RemoteFileSyncAdapter
import app.di.providers2.ThumbnailUrlProvider
import app.di.providers2.VaultSyncNotificationProvider
import app.di.resource.SipConfigImpl
import app.di.service.IntentLauncher
import app.di.session.CornerRadiusUpdater
import app.di.session.CornerSettingAnalytics
import app.di.settings.DradaVoLauncher
import app.di.singleton.NoOpShareHandler
import app.di.singleton2.ScannerObserverList
import app.di2.TrashCanIntentProvider
import app.di3.MusicFragment
import app.dialog.ContextMenuHelper
import app.dialog.DialogPresenterFactory
import app.dialog3.PictureStoryItemsValidator
import app.dialog3.StoryItemsValidator
import app.dialog3.StoryPlaybackController
import app.download.MediaFileHelper
import app.dradavo.DradaVoFragment
import app.dv.DvConfigurableImpl
import app.dv.config.ClientConfig
import app.dv.copy.DvSessionFactory
import app.dv.repo.FeatureState
import app.dv.repo.FolderDetailFactory
import app.dv.repo.RepositoryProvider
import app.dv.repo.UsageProvider
import app.elvotix.ElvoTixDatabase
import app.elvotix.PrivateFolderUsageProvider
import app.elvotix.PrivateRepositoryHelper
import app.evdalix.ActivityIntentFactory
import app.evdarel.EvdaRelXmlParserFactory
import app.exclude.ExcludeFolderFilter
import app.factories.LogFileManager
import app.factories2.BackUpManagerFacade
import app.factories2.BackUpServiceRegistry
import app.factory.VaultItemReader
import app.factory.backup.BackupFactory
import app.factory.deeplink.LaunchIntentProvider
import app.factory.deeplink.LogHolder
import app.factory.helper.FolderItemMapper
import app.factory.preferences.WorkerFactoryImpl
import app.factory.presenter.FileNodeParserFactory
import app.factory.presenter.PlaylistParserFactory
import app.factory.presenter.XmlDvJobParserFactory
import app.factory.resources.PromoCardTitleProvider
import app.factory.resources.UpgradeStringsProvider
import app.factory.sync.MessageMinderConfig
import app.factory.sync.MessageSyncController
import app.favorites.FavoritesAnalytics
import app.feature.FeatureCallback
import app.feature.FeatureManager as FeatureFeatureManager
import app.feature.FeatureView
import app.feature2.DefaultDialogFeature
import app.featureflags.FeatureFlagStore
import app.featureflags.ResourceFeatureFlags
import app.features.FolderItemsModel
import app.features.NoOpFolderItems
import app.feedback.AppFeedbackApiModule
import app.feedback.count.AppEventCounter
import app.feedback.params.ParamsEditor
import app.feedback.params.SharedPrefsParamsStore
import app.filecache.LocalFileHashRepository
import app.filter.model.FilterPreferencesStore
import app.filter2.FilterOptionsAdapterFactory
import app.filter3.FilterPresenterImpl
import app.filter4.FilterFragment
import app.flags.DvtModule2
import app.flags.ThreadFactoryProvider
import app.flags2.FalseFeatureFlag
import app.flags2.FeatureFlag
import app.flashback.FlashbacksNotifier
import app.folder.ApplicationNameProvider
import app.folder.DataStorage
import app.folder.ErrorResponseParser
import app.folder.FileHasher as FolderFileHasher
import app.folder.FileMetadataGenerator
import app.folder.FileUriProvider
import app.folder.FolderMediaChecker
import app.folder.HttpDateParser
import app.folder.WakeLockHelper
import app.folder.transfer.FolderTransferListener
import app.font.FontLoader
import app.font.FontNames
import app.font.FontSpan
import app.gallery.AlbumCache
import app.gallery.GalleryIntentFactory
import app.gallery.MediaHelper
import app.gallery.ProgressThumbnailFactory
import app.gallery.StoryItemHelper
import app.gallery.ThumbnailLoadListenerFactory
import app.headers.HeaderAppender
import app.highlights.BitmapImageReader
import app.home.stories.StoryCardMembersInjector
import app.home.stories.StoryDetailsView
import app.homescreen.HomeScreenFragment
import app.homescreen.HomeScreenFragmentInjector
import app.homescreen.SlidesHomeScreenFragment
import app.homescreen.FragmentMembersInjector as SlidesHomeScreenFragmentMembersInjector
import app.httpauth.HttpAuthHeaders
import app.imagefetch.ImageFetcherFactory
import app.imagefetch.ImageFetcherHelper
import app.imagemeta.NoDimensionImageReprocessor
import app.injection2.ProfileUiModule
import app.input.ServiceProvider
import app.intent.IntentActivityManagerImpl
import app.intents.IntentFilterFactory
import app.io.FileInputOpener
import app.io.FileOutputOpener
import app.io3.FileInputStreamFactory as Io3FileInputStreamFactory
import app.io3.FileOutputStreamFactory
import app.io3.InputStreamTracker
import app.io3.OutputStreamTracker
import app.io3.TrackedFileInputStreamFactory
import app.io3.TrackedFileOutputStreamFactory as Io3TrackedFileOutputStreamFactory
import app.ixrirex.AnalyticsAggregator
import app.ixvavio.transfer.DvFileRepository as TransferDvFileRepository
import app.ixvavio.transfer.LinkBuilder2
import app.ixvavio.transfer.TransferNotifier
import app.ixvavio.trash.TrashCanService
import app.ixvavio.trash.UserSession
import app.launch.ActivityLauncher2
import app.lazy.BuildVersionChecker
import app.lazy.CacheHolder
import app.lazy.CursorHolder
import app.lazy.ModelHolder
import app.lazy.SettingsHolder
import app.lazy.StateHolder
import app.lazy.TaskHolder
import app.lazy.ViewHolder
import app.list.query.CursorStoryQueryAdapter
import app.list.query.CursorStoryQueryHandler
import app.list.query.StoryListQueryHandler
import app.listeners.ActionCallbacks
import app.listeners.NoOpActionCallbacks
import app.localcontent.ui.LocalContentUploadHeaderFragment
import app.localfiles.LocalDescriptionFactoryImpl
import app.localfiles.LocalFileBrowserFactory
import app.localscan.LocalDocumentScanner
import app.localscan.MediaCursorMapper
import app.localscan.UriHashFilter
import app.logout.LogoutHelper
import app.logout.WlLogoutHelper
import app.logout.LogoutTaskFactory
import app.logout.NabSettingsHolder
import app.logout.Resettable
import app.media2.MediaTableObserverFactory
import app.mediaquery.MediaQueryHelper
import app.mediaquery.MediaStoreHelper as MediaqueryMediaStoreHelper
import app.mediastore.DownloadController
import app.mediastore.FileDownloader
import app.mediastore.MediaStoreHelper
import app.messaging.FirebaseMessagingCallback2
import app.messaging.HandlerFactory
import app.messaging.MessagingCallbackDispatcher
import app.metadata.ErrorCodeParser
import app.metadata.MetadataWriter
import app.model.ItemSource
import app.move.MoveDialogControllerFactory
import app.nab.NabLcidProvider
import app.navigation.BaseHolder
import app.navigation.NavigationDrawerUtilFactory
import app.net.RequestHeaderDecorator
import app.net2.UrlCodec
import app.network.NetworkServiceConfig
import app.network.NetworkSession
import app.network.SslAnalytics
import app.network.headers.DvHeaders
import app.network.headers2.RequestHeaderBuilder
import app.network2.LenientGsonProvider
import app.network2.NetworkModule
import app.network4.Base
import app.network4.IntentFactory as Network4IntentFactory
import app.network4.MusicIntentFactory
import app.network5.ResponseStreamHelper
import app.network5.SncConverter
import app.notification.DefaultNotificationBuilder
import app.notification2.MusicNotificationBuilder
import app.notification2.NotificationActionHandler
import app.notification4.NotificationComponentFactory
import app.offline.OfflineModeManager
import app.passwordmanager.PasswordManagerExitHandler
import app.pelretec.ActionDialogFactory
import app.pelretec.ItemDialogFactory
import app.permission.PermissionManager
import app.permission.PermissionRequests
import app.playlist.FolderDetailProvider
import app.playlist.PlaylistDefinitionApi
import app.playlist.PlaylistDefinitionManager
import app.playnow.AddCollectionSelectionState
import app.playnow.AddCollectionToPlayNowTaskFactory
import app.playnow.PlayNowTaskState
import app.preferences.SortPreferencesImpl
import app.presenter.BasePresenter
import app.prinetro.PrineTroFragment
import app.printing.PrintShopLauncher
import app.privatefolder.callbacks.ItemsVisibilityUpdateListenerWrapperFactory
import app.privatefolder3.SettingsPresenterImpl
import app.provider.feedback.QuaroZaApi
import app.provider.feedback.QuaroZaApiImpl
import app.provider.misc.SqliteBulkTransactionExecutorFactory
import app.provider.sync.ValidationManager
import app.provider3.TrashCanPresenter
import app.puzzle2.PuzzleLauncher as PuzzleLauncherPortImpl
import app.quanetra.ConfigUpdater as QuanetraConfigUpdater
import app.quanetra.QuaneTraManager
import app.quaroza.task.CreateShareTask
import app.quaroza.task.MembersTask
import app.quaroza.task.ShareLogHolder
import app.quaroza.task.SharesInfoTask
import app.query.ExtensionFilter
import app.query.NameProvider
import app.query.PageSizeResolver
import app.query2.QueryLogicHelper
import app.rcs.RcsSettings
import app.receivers.ReceiverManager
import app.receivers.ReceiverRegistryFactory
import app.recovery.BatchRecovery
import app.recovery.FinalizeRequestTask
import app.recovery.FinalizeService
import app.recovery.FinalizeTaskFactory
import app.recovery.FolderRetryRecovery
import app.recovery.RepoRecovery
import app.recovery2.FileCreateSender
import app.recovery2.FileCreateSenderFactory
import app.recovery2.RecoveryDatabase
import app.recycler.touch.DescriptionInfoProvider
import app.referrer.InstallReferrerHandler
import app.report.CreditsFragment
import app.repository.RepositoryResolver
import app.request.ItemRequestParamsFactory
import app.request.RequestBuilder as RequestRequestBuilder
import app.request2.FileRequestBuilder
import app.request2.ShareUrlBuilder
import app.request2.UploadRequestBuilder
import app.request3.RequestBuilder as Request3RequestBuilder
import app.request4.RequestBuilder
import app.restore.RestoreFacade
import app.restore.RestoreManager
import app.restore2.RestoreNotificationHandlerFactory
import app.restore2.RestoreTaskListener
import app.restore3.DefaultSmsChecker
import app.restore3.RestoreCallback
import app.restore3.RestoreCompletionNotifier
import app.restore3.RestoreComponentFactory
import app.restore3.RestoreViewFactory
import app.restore4.AutoRestoreService
import app.results.ResultListener
import app.screenshots.album.ScreenshotsAlbumHeader
import app.search.di.SearchIntentFactory
import app.search.intent.SearchDeepLinkHandler
import app.search.intent.TagManagementDeepLinkHandler
import app.search2.SearchActions
import app.search2.SearchImageLoader
import app.search4.CoroutineContexts
import app.search4.Helper as SearchHelper
import app.search4.SearchTagFilter
import app.service.SsoManager
import app.services.WelbeVikIntentFactory
import app.session.SessionStore
import app.session.SharedPreferencesSessionStore
import app.settings.backup.HowToBackUpPresenter
import app.settings.backup2.HowToBackUpFragment
import app.settings.backuphelp.HowToBackUpNavigator
import app.settings.uipreferences.UiPreferencesSettingNotifier
import app.share.intents.IntentFactory as IntentsIntentFactory
import app.share.network.ShareApi
import app.share2.ShareController
import app.share2.ShareOptionsHelper
import app.shared.contracts.CallbackListener
import app.sharing.ShareStatusManager
import app.signature.EvdaRelVerifier
import app.signature.SignatureVerifier
import app.signature.SignatureVerifierFactory
import app.signon.SignOnValidator
import app.singleton.PlainObject
import app.singleton2.ProviderInstance
import app.slideshow.data.SlideShowLocalDataSource
import app.slideshow.ui.InstantSlideShowView
import app.snc.FileApi
import app.snc.SncNetworkManager
import app.snc.SncRequestHeaderBuilder
import app.sort.SortPresenter
import app.sso.SsoCallback
import app.startup.FileNodeGrouper
import app.status.StatusProvider
import app.storage.usage.UpdateStorageWebFragment
import app.storage.usage2.StorageUsagePresenter
import app.storage2.StorageManagementPresenterImpl
import app.stories.StoriesFeatureFlags
import app.stories.StoryRepository
import app.stories.StoryRepositoryImpl
import app.stories.callbacks.StoryActionCallbacks
import app.stories.callbacks.StoryNotificationBuilderFactory
import app.stories.callbacks.StoryNotificationController
import app.stories.image.FlashbacksConfigListener
import app.stories.image.LoggingHelper
import app.stories.image.MediaItemSelector
import app.stories.image.StoryImageLoader
import app.stories.migration.MigrationHelper
import app.stories.visitor.StoryVisitor
import app.stories2.NotificationIntents
import app.stories2.SharedPreferencesStore
import app.stories2.StoriesSyncListener
import app.stories2.StoryActivityDelegate
import app.stories2.StoryDescriptionCache
import app.stories2.StoryThumbnailHelper
import app.stories4.MigratingStoryItemQueryController
import app.stories4.MigratingStoryQueryProvider
import app.stories6.LegacyStoryProvider
import app.stories7.StoriesBroadcaster
import app.stories7.StoriesFormatter
import app.stories8.StoryItemListener
import app.stories9.FlashbackDataSource
import app.stories9.SmartAlbumDataSource
import app.stories9.StoryDataSource
import app.story.helper.StoryDbHelper
import app.storydescription.DescriptionItemResolver
import app.stream.StreamCollectionCloser
import app.stub.NoOpLogSink
import app.suggest.model.SearchService
import app.sync.SyncSettingsAdapter
import app.sync.api.NotificationProvider
import app.sync.api.PreferenceStore as ApiPreferenceStore
import app.sync.api.StateFlags
import app.sync.api.SyncEngine
import app.sync.client.ContactsSyncConfig
import app.sync.client.ContactsSyncSettings
import app.sync.client.SyncConfig
import app.sync.client.SyncEngineController
import app.sync.client.SyncEngineControllerProvider
import app.sync.client.SyncSettings
import app.sync.config.ThemesFragment
import app.sync.di.StoryDescriptionMapper
import app.sync.listener.NoOpSyncStateListener
import app.sync.listener.SyncStateListener
import app.sync.system.SimStateChangeListener
import app.sync.system.SimStateChangedReceiver
import app.sync3.SyncRequestFactory
import app.sync4.AttributeModelReporter
import app.sync4.BackupStatusStore
import app.sync4.ClientSyncRepository
import app.sync4.DefaultSmsAppUtils
import app.sync4.SyncConfigurationPreferences
import app.sync4.SyncServiceChecker
import app.sync5.VaultSyncStarter
import app.tagging.ApiConfiguration
import app.tagging.RetrofitTaggingProvider
import app.tagging.api.TaggingSource
import app.tagging2.EnrollmentAnalytics
import app.tagging2.OptInModelImpl
import app.tasks.factory.AlbumService
import app.tasks.factory.ItemTaskFactory
import app.tasks.factory.MediaTaskFactory
import app.tasks.factory.QueryTaskFactory
import app.thumbnail4.FolderItemTransferHandler
import app.toast.ToastHelper
import app.tos.TosActionStore
import app.tos.TosHeaderPresenter
import app.touch.UiPreferencesFragment
import app.tracking.FileInputStreamFactory as TrackingFileInputStreamFactory
import app.tracking.StreamTracker
import app.transfer.CancelAllTask
import app.transfer.DownloadQueue
import app.transfer.FileDetailTaskFactory
import app.transfer4.HttpRequestFactory
import app.transfer4.TransferTaskFactory
import app.trash.ViewFactory as TrashViewFactory
import app.ui.dialog.ImageEditorAnalytics
import app.ui.filter.FilterOptionsManager
import app.ui.filter.FilterOptionsManagerProvider
import app.ui.flashback.FlashbackDateFormatter
import app.ui.fonts.RobotoFontFiles
import app.ui.injection.BaseInjectingActivity_MembersInjector
import app.ui.keyboard.KeyboardHelper
import app.ui.nav.FragmentCreator
import app.ui.nav.FragmentFactory
import app.ui.nav.NavigationHelper
import app.ui.nav.TabFragmentFactory
import app.ui.session.PrivateFolderMapper
import app.uipreferences.UiPreferencesPresenter
import app.upload.UploadFileActionFactory
import app.upload.content.ContentManagerFactory
import app.upload.content.UploadTaskFactory
import app.upload.di.UploadActionFactory
import app.usage.SignUpChecker
import app.usage.StorageManagementNavigator
import app.usage.StorageMeterFeature
import app.usage.StorageMeterFeatureImpl
import app.usage.UsageTaskFactory
import app.usage2.UsageRepositoryImpl
import app.util.singleton.BooleanToggle
import app.util.singleton.DisabledBooleanToggle
import app.util5.DateFormatFactory
import app.util5.EmptyBean
import app.util5.EmptyMarker
import app.vault.callback.ItemListener
import app.visibility.VisibilityBinder
import app.warning.ActivityInjector
import app.warning.DeleteSingleFileDialog
import app.warning.LargeFileWarningIntentFactory
import app.warning.LocalContentWarningDialog
import app.warning.NoInternetDialog
import app.warning.WarningIntentFactory
import app.welbevik.WelbeVikPresenter
import app.whatsnew.WhatsNewPanelSettings
import app.whatsnew2.WhatsNewViewFactory
import atp.AtpAuthHandler
import atp.AtpTokenRefresher
import auth.AuthConfig
import auth.AuthRequestSender
import auth.ClientInfoSource
import background.WorkManagerTaskScheduler
import backup.BackupProgressListener
import backup.report.BackupSummaryMapper
import batch.MaxArgsSqliteBatcher
import bitmap.MediaLoader
import bitmap.PictureHelper
import broadcast.LocalBroadcastManager
import cache.ItemCache
import cache.validation.LocalCacheValidatorFactory
import callbacks2.StringCallback
import capabilities.UriHelper
import cast.dialog.ItemViewHolder
import collage.CollageUtil
import com.bridato.syncdrive.android.model.actions.UploadBroadcastReceiverMembersInjector
import com.bridato.syncdrive.android.model.actions.UploadFileAction.UploadBroadcastReceiver
import com.bridato.syncdrive.android.model.configuration.ApiConfigManager
import com.bridato.syncdrive.android.model.configuration.ExcludePathsHelper
import com.bridato.syncdrive.android.model.configuration.settings.preferences.PreferencesEndPointImpl
import com.bridato.syncdrive.android.model.configuration.storage.SdCardBroadcastReceiver
import com.bridato.syncdrive.android.model.configuration.storage.SdCardBroadcastReceiverMembersInjector
import com.bridato.syncdrive.android.model.datalayer.api.dv.user.impl.AlarmReceiverMembersInjector
import com.bridato.syncdrive.android.model.datalayer.api.dv.user.impl.DvFileRepository
import com.bridato.syncdrive.android.model.datalayer.api.dv.user.impl.DvFileRepositoryFactory
import com.bridato.syncdrive.android.model.datalayer.api.dv.user.impl.FolderQueryApiImpl
import com.bridato.syncdrive.android.model.datalayer.api.dv.user.impl.RepositoryApiImpl
import com.bridato.syncdrive.android.model.datalayer.api.dv.user.impl.ServiceUnavailableHandler as ImplServiceUnavailableHandler
import com.bridato.syncdrive.android.model.datalayer.api.dv.user.impl.ServiceUnavailableHandler.AlarmReceiver
import com.bridato.syncdrive.android.model.datalayer.api.dv.user.impl.UsageApiImpl
import com.bridato.syncdrive.android.model.datalayer.api.dv.user.impl.WlUserAccount
import com.bridato.syncdrive.android.model.datalayer.api.dvext.user.impl.PlaylistDefinitionManagerImpl
import com.bridato.syncdrive.android.model.datalayer.api.dvext.user.impl.PlaylistManagerImpl
import com.bridato.syncdrive.android.model.datalayer.gui.endpoints.impl.LocalDataEndPointImpl
import com.bridato.syncdrive.android.model.datalayer.gui.endpoints.impl.RemoteDataEndPointImpl
import com.bridato.syncdrive.android.model.datalayer.gui.endpoints.impl.UserEndPointImpl
import com.bridato.syncdrive.android.model.gui.description.dto.AbstractDescriptionItem
import com.bridato.syncdrive.android.model.gui.description.local.LocalDocumentsHandler
import com.bridato.syncdrive.android.model.gui.description.local.LocalMediaManager
import com.bridato.syncdrive.android.model.manager.FileCacheManagerImpl
import com.bridato.syncdrive.android.model.manager.PreviewCache
import com.bridato.syncdrive.android.model.nab.AuthFallback
import com.bridato.syncdrive.android.model.nab.NabSyncServiceHandlerFactory
import com.bridato.syncdrive.android.model.nab.SyncManagerServiceUtils
import com.bridato.syncdrive.android.model.nab.TokenProviderImpl
import com.bridato.syncdrive.android.model.nab.model.UserInfo
import com.bridato.syncdrive.android.model.nab.utils.AccountPropertiesManager
import com.bridato.syncdrive.android.model.nab.utils.ContactAnalyticHandler
import com.bridato.syncdrive.android.model.nab.utils.JsonStore
import com.bridato.syncdrive.android.model.nab.utils.JsonStoreImpl
import com.bridato.syncdrive.android.model.nab.utils.NabUtil
import com.bridato.syncdrive.android.model.permission.PermissionNotificationCancelledReceiver
import com.bridato.syncdrive.android.model.permission.PermissionNotificationCancelledReceiverMembersInjector
import com.bridato.syncdrive.android.model.transport.AdHocDownloader
import com.bridato.syncdrive.android.model.transport.DownloadDescriptionItemHolder
import com.bridato.syncdrive.android.model.util.Action
import com.bridato.syncdrive.android.model.util.AlarmReceiver as UtilAlarmReceiver
import com.bridato.syncdrive.android.model.util.AlarmReceiverMembersInjector as UtilAlarmReceiverMembersInjector
import com.bridato.syncdrive.android.model.util.AppInfo
import com.bridato.syncdrive.android.model.util.AppVersionUpdater
import com.bridato.syncdrive.android.model.util.AuthenticationStorage
import com.bridato.syncdrive.android.model.util.BootReceiver
import com.bridato.syncdrive.android.model.util.BootReceiverMembersInjector
import com.bridato.syncdrive.android.model.util.CoroutinesUtils
import com.bridato.syncdrive.android.model.util.DataStorage as UtilDataStorage
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter
import com.bridato.syncdrive.android.model.util.DateParser
import com.bridato.syncdrive.android.model.util.DefaultFileInputStreamFactory
import com.bridato.syncdrive.android.model.util.DescriptionItemDeduper
import com.bridato.syncdrive.android.model.util.DimensionResolver
import com.bridato.syncdrive.android.model.util.FileHandleFactoryImpl
import com.bridato.syncdrive.android.model.util.FileHasher
import com.bridato.syncdrive.android.model.util.FileInputStreamFactory
import com.bridato.syncdrive.android.model.util.FileIntentFactory
import com.bridato.syncdrive.android.model.util.FileStreamFactory
import com.bridato.syncdrive.android.model.util.FileUtils
import com.bridato.syncdrive.android.model.util.HeroMarker
import com.bridato.syncdrive.android.model.util.LocalItemResolver
import com.bridato.syncdrive.android.model.util.LogImpl
import com.bridato.syncdrive.android.model.util.MessageLooperThread
import com.bridato.syncdrive.android.model.util.ModelUtilConstants
import com.bridato.syncdrive.android.model.util.NoOpAction
import com.bridato.syncdrive.android.model.util.ObjectWriterFactory
import com.bridato.syncdrive.android.model.util.PlayNowDatabase
import com.bridato.syncdrive.android.model.util.PreferenceManager2
import com.bridato.syncdrive.android.model.util.RandomAccessFileFactory
import com.bridato.syncdrive.android.model.util.ReaderFactory
import com.bridato.syncdrive.android.model.util.SdCardMountedReadOnlyReceiver
import com.bridato.syncdrive.android.model.util.SdCardMountedReadOnlyReceiverMembersInjector
import com.bridato.syncdrive.android.model.util.SelectionHandler
import com.bridato.syncdrive.android.model.util.SignatureVerifier as UtilSignatureVerifier
import com.bridato.syncdrive.android.model.util.StorageUpgradeAlarmBroadcastReceiver
import com.bridato.syncdrive.android.model.util.StorageUpgradeAlarmReceiverInjector
import com.bridato.syncdrive.android.model.util.StorageUpgradeNotificationUtil
import com.bridato.syncdrive.android.model.util.StreamReaderFactory
import com.bridato.syncdrive.android.model.util.ThreadHelper
import com.bridato.syncdrive.android.model.util.TimerManager
import com.bridato.syncdrive.android.model.util.TrackedFileOutputStreamFactory
import com.bridato.syncdrive.android.model.util.TrackedObjectWriterFactory
import com.bridato.syncdrive.android.model.util.TrackedRandomAccessFileFactory
import com.bridato.syncdrive.android.model.util.UploadQueueTask
import com.bridato.syncdrive.android.model.util.UtilBase
import com.bridato.syncdrive.android.model.util.WeakListHolder
import com.bridato.syncdrive.android.model.util.WeakStreamRegistry
import com.bridato.syncdrive.android.model.util.ZipArchiver
import com.bridato.syncdrive.android.model.util.sync.BackupController
import com.bridato.syncdrive.android.model.util.sync.FileSizeComparator
import com.bridato.syncdrive.android.model.util.sync.SyncBackUpTask
import com.bridato.syncdrive.android.model.util.sync.SyncService
import com.bridato.syncdrive.android.model.util.sync.SyncServiceMembersInjector
import com.bridato.syncdrive.android.model.util.sync.SyncState
import com.bridato.syncdrive.android.model.util.sync.WaitForWifiService
import com.bridato.syncdrive.android.model.util.sync.WaitForWifiServiceMembersInjector
import com.bridato.syncdrive.android.network.interfaces.appfeedback.AppFeedbackApi
import com.bridato.syncdrive.android.ui.adapters.CursorDescriptionAdapterFactory
import com.bridato.syncdrive.android.ui.analytics.push.ExternalLinkNotificationClickReceiver
import com.bridato.syncdrive.android.ui.analytics.push.ExternalLinkNotificationClickReceiver_MembersInjector
import com.bridato.syncdrive.android.ui.analytics.push.PushActionHandler
import com.bridato.syncdrive.android.ui.analytics.push.RichPushService
import com.bridato.syncdrive.android.ui.appfeedback.RatingManager
import com.bridato.syncdrive.android.ui.application.ApplicationMembersInjector
import com.bridato.syncdrive.android.ui.application.SyncDriveApplicationMembersInjector
import com.bridato.syncdrive.android.ui.application.SyncDriveBaseApplication
import com.bridato.syncdrive.android.ui.cast.CastManager
import com.bridato.syncdrive.android.ui.cast.CastNotificationService
import com.bridato.syncdrive.android.ui.cast.CastNotificationService_MembersInjector
import com.bridato.syncdrive.android.ui.cast.CastPresenter
import com.bridato.syncdrive.android.ui.cast.CastSessionController
import com.bridato.syncdrive.android.ui.cast.SlideShowCastHelper
import com.bridato.syncdrive.android.ui.cast.SlideshowManager
import com.bridato.syncdrive.android.ui.customViews.FontButtonView
import com.bridato.syncdrive.android.ui.customViews.FontButtonView_MembersInjector
import com.bridato.syncdrive.android.ui.deeplinking.DeepLinkRouter as DeepLinkIntentRouter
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
import com.bridato.syncdrive.android.ui.gui.activities.BackupOnMobileQuestionActivity
import com.bridato.syncdrive.android.ui.gui.activities.BackupOnMobileQuestionActivityMembersInjector
import com.bridato.syncdrive.android.ui.gui.activities.BaseActivity
import com.bridato.syncdrive.android.ui.gui.activities.BaseActivityUtils
import com.bridato.syncdrive.android.ui.gui.activities.BaseFileActivity
import com.bridato.syncdrive.android.ui.gui.activities.ComposeSmsActivity
import com.bridato.syncdrive.android.ui.gui.activities.ConnectionsViewPager
import com.bridato.syncdrive.android.ui.gui.activities.ConnectivityWarningState
import com.bridato.syncdrive.android.ui.gui.activities.ConsentConnectingActivity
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
import com.bridato.syncdrive.android.ui.gui.activities.PausedStatusPresenter
import com.bridato.syncdrive.android.ui.gui.activities.PausedUploadStatusText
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
import com.bridato.syncdrive.android.ui.gui.fragments.AboutFragment
import com.bridato.syncdrive.android.ui.gui.fragments.AbstractDataFragment
import com.bridato.syncdrive.android.ui.gui.fragments.AbstractDataFragmentSetters
import com.bridato.syncdrive.android.ui.gui.fragments.AccountHeaderFragment
import com.bridato.syncdrive.android.ui.gui.fragments.AllTabFragment
import com.bridato.syncdrive.android.ui.gui.fragments.AppConfigurationFragment
import com.bridato.syncdrive.android.ui.gui.fragments.AppModeChangeNotifier
import com.bridato.syncdrive.android.ui.gui.fragments.AppVersionFragment
import com.bridato.syncdrive.android.ui.gui.fragments.AppVersionFragmentInjector
import com.bridato.syncdrive.android.ui.gui.fragments.BackUpStatusFragment
import com.bridato.syncdrive.android.ui.gui.fragments.BackupActionFragment
import com.bridato.syncdrive.android.ui.gui.fragments.BatteryAlertFragment
import com.bridato.syncdrive.android.ui.gui.fragments.DataFragmentInjector
import com.bridato.syncdrive.android.ui.gui.fragments.DataViewFragment
import com.bridato.syncdrive.android.ui.gui.fragments.FlashbackFragment
import com.bridato.syncdrive.android.ui.gui.fragments.FragmentFieldInjector
import com.bridato.syncdrive.android.ui.gui.fragments.FragmentMembersInjector
import com.bridato.syncdrive.android.ui.gui.fragments.HamburgerMenuFragment
import com.bridato.syncdrive.android.ui.gui.fragments.ItemBackupScreenFragment
import com.bridato.syncdrive.android.ui.gui.fragments.LocalContentFragmentMembersInjector
import com.bridato.syncdrive.android.ui.gui.fragments.LocationReminderFragment
import com.bridato.syncdrive.android.ui.gui.fragments.NabFragmentMembersInjector
import com.bridato.syncdrive.android.ui.gui.fragments.RestoreActionFragment
import com.bridato.syncdrive.android.ui.gui.fragments.RestoreScannerFragment
import com.bridato.syncdrive.android.ui.gui.fragments.SongCollectionFragment
import com.bridato.syncdrive.android.ui.gui.fragments.SplashScreenFragment
import com.bridato.syncdrive.android.ui.gui.fragments.StoriesFragment
import com.bridato.syncdrive.android.ui.gui.fragments.SyncBaseFragment
import com.bridato.syncdrive.android.ui.gui.fragments.TermsAndConditionsFragment
import com.bridato.syncdrive.android.ui.gui.fragments.ToolsFragment
import com.bridato.syncdrive.android.ui.gui.fragments.ViewFragmentMembersInjector
import com.bridato.syncdrive.android.ui.gui.fragments.WebViewFragment
import com.bridato.syncdrive.android.ui.gui.fragments.WebViewFragment_MembersInjector
import com.bridato.syncdrive.android.ui.gui.views.album.AlbumHeaderFavorite
import com.bridato.syncdrive.android.ui.gui.widget.AutoScrollPagerInjector
import com.bridato.syncdrive.android.ui.gui.widget.AutoScrollViewPager
import com.bridato.syncdrive.android.ui.gui.widget.BackupActionView
import com.bridato.syncdrive.android.ui.gui.widget.BackupActionViewInjector
import com.bridato.syncdrive.android.ui.gui.widget.SnapshotView
import com.bridato.syncdrive.android.ui.gui.widget.SnapshotViewInjector
import com.bridato.syncdrive.android.ui.gui.widget.carousel.CarouselView
import com.bridato.syncdrive.android.ui.gui.widget.carousel.CarouselView_MembersInjector
import com.bridato.syncdrive.android.ui.gui.widget.promocard.PromoCardContainer
import com.bridato.syncdrive.android.ui.musicplayer.AudioBecomingNoisyReceiver
import com.bridato.syncdrive.android.ui.musicplayer.MiniMusicPlayerFragment
import com.bridato.syncdrive.android.ui.musicplayer.MiniMusicPlayerFragmentInjector
import com.bridato.syncdrive.android.ui.musicplayer.MiniPlayerBaseFragmentInjector
import com.bridato.syncdrive.android.ui.musicplayer.MusicPlayerFragment
import com.bridato.syncdrive.android.ui.musicplayer.MusicService
import com.bridato.syncdrive.android.ui.musicplayer.PlayerMembersInjector
import com.bridato.syncdrive.android.ui.musicplayer.RecentlyPlayedFragment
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
import com.bridato.syncdrive.android.ui.nab.SignUpFlowPromotionActivity
import com.bridato.syncdrive.android.ui.nab.SignUpFlowPromotionActivity_MembersInjector
import com.bridato.syncdrive.android.ui.nab.SignUpFlowStepDataClassesActivity
import com.bridato.syncdrive.android.ui.nab.SignUpFlowStepDataClassesActivity_MembersInjector
import com.bridato.syncdrive.android.ui.nab.TermsOfService
import com.bridato.syncdrive.android.ui.nab.TermsOfService_MembersInjector
import com.bridato.syncdrive.android.ui.nab.adapters.SelectDataClassesAdapterFactory
import com.bridato.syncdrive.android.ui.nab.fragments.NotificationSettingsDisabledFragment
import com.bridato.syncdrive.android.ui.nab.fragments.NotificationSettingsDisabledFragment_MembersInjector
import com.bridato.syncdrive.android.ui.nab.fragments.NotificationSettingsFragment
import com.bridato.syncdrive.android.ui.nab.fragments.NotificationSettingsFragment_MembersInjector
import com.bridato.syncdrive.android.ui.nab.fragments.SelectDataClassesFragment
import com.bridato.syncdrive.android.ui.nab.fragments.SelectDataClassesFragment_MembersInjector
import com.bridato.syncdrive.android.ui.nab.fragments.SettingsDataClassesFragment
import com.bridato.syncdrive.android.ui.nab.fragments.SettingsDataClassesFragment_MembersInjector
import com.bridato.syncdrive.android.ui.nab.fragments.SettingsFragment
import com.bridato.syncdrive.android.ui.nab.fragments.SettingsFragment_MembersInjector
import com.bridato.syncdrive.android.ui.nab.model.DataClassHelper
import com.bridato.syncdrive.android.ui.nab.model.DataClassUtils
import com.bridato.syncdrive.android.ui.nab.model.DataClassesDataImplFactory
import com.bridato.syncdrive.android.ui.nab.model.DefaultDataClassHelper
import com.bridato.syncdrive.android.ui.nab.prepay.SignUpFlowOfferSelectionActivity
import com.bridato.syncdrive.android.ui.nab.util.ActivityLauncher
import com.bridato.syncdrive.android.ui.nab.util.ActivityLauncherImpl
import com.bridato.syncdrive.android.ui.nab.util.ErrorDialogActivity
import com.bridato.syncdrive.android.ui.nab.util.ErrorDialogActivity_MembersInjector
import com.bridato.syncdrive.android.ui.nab.util.ErrorDisplayerFactory
import com.bridato.syncdrive.android.ui.nab.util.LocalContentsTaskFactory
import com.bridato.syncdrive.android.ui.nab.util.NabHelper
import com.bridato.syncdrive.android.ui.nab.util.NabHelper_Factory
import com.bridato.syncdrive.android.ui.nab.util.NabUiUtils
import com.bridato.syncdrive.android.ui.permission.activities.PermissionActivity
import com.bridato.syncdrive.android.ui.permission.activities.PermissionActivity_MembersInjector
import com.bridato.syncdrive.android.ui.permission.activities.SinglePermissionActivity
import com.bridato.syncdrive.android.ui.printshop.PrintShopCloudActivity
import com.bridato.syncdrive.android.ui.printshop.PrintShopCloudActivity_MembersInjector
import com.bridato.syncdrive.android.ui.pulltoRefresh.indexable.RecycleIndelibleListView
import com.bridato.syncdrive.android.ui.pulltoRefresh.indexable.RecycleIndelibleListViewMembersInjector
import com.bridato.syncdrive.android.ui.receiver.LogoutReceiver
import com.bridato.syncdrive.android.ui.receiver.LogoutReceiverMembersInjector
import com.bridato.syncdrive.android.ui.receiver.UpdateInstalledReceiver
import com.bridato.syncdrive.android.ui.receiver.UpdateInstalledReceiverMembersInjector
import com.bridato.syncdrive.android.ui.scanpaths.ScanPathConfig
import com.bridato.syncdrive.android.ui.sncConfiguration.SslErrorDialog
import com.bridato.syncdrive.android.ui.sncConfiguration.SslErrorDialogMembersInjector
import com.bridato.syncdrive.android.ui.util.ActivityStateHandler
import com.bridato.syncdrive.android.ui.util.AlbumActionLauncherFactory
import com.bridato.syncdrive.android.ui.util.AppUpdateHandler
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter
import com.bridato.syncdrive.android.ui.util.BackupStatusListener
import com.bridato.syncdrive.android.ui.util.ContextMenuVisibilityHelper
import com.bridato.syncdrive.android.ui.util.CopyrightWarningHelper
import com.bridato.syncdrive.android.ui.util.EmptyItem
import com.bridato.syncdrive.android.ui.util.MainMenuDeeplinkDispatcher
import com.bridato.syncdrive.android.ui.util.MediaUtils
import com.bridato.syncdrive.android.ui.util.PickerHelper
import com.bridato.syncdrive.android.ui.util.PickerHelperFactory
import com.bridato.syncdrive.android.ui.util.SdCardNotifier
import com.bridato.syncdrive.android.ui.util.SelveTroAlbumLauncher
import com.bridato.syncdrive.android.ui.util.UiHelper
import com.bridato.syncdrive.android.ui.util.UiUtilsHolder
import com.bridato.syncdrive.android.ui.util.UserOwnerChecker
import com.google.android.gms.common.GoogleApiAvailability
import com.google.gson.Gson
import com.minonia.android.Id3Activity
import com.minonia.android.appconfigs.AppConfigReceiver
import com.minonia.android.appconfigs.AppConfigReceiverMembersInjector
import com.minonia.android.applogs.AppLogManager
import com.minonia.android.applogs.ClientLoggingUtils
import com.minonia.android.applogs.LogWriter
import com.minonia.android.applogs.LoggingSession
import com.minonia.android.applogs.LoggingTimeOutReceiver
import com.minonia.android.applogs.LoggingTimeOutReceiverMembersInjector
import com.minonia.android.assetscanner.integration.AssetScannerSdkManager
import com.minonia.android.assetscanner.integration.MediaUpdateListener
import com.minonia.android.assetscanner.integration.MusicAssetObserver
import com.minonia.android.assetscanner.integration.PhotoVideoObserver
import com.minonia.android.backupskip.BackUpSkipAnalyticsProvider
import com.minonia.android.backupskip.BackUpSkipLifecycleObserver
import com.minonia.android.cache.CacheManager
import com.minonia.android.common.service.ForegroundIntentService
import com.minonia.android.common.service.ForegroundIntentServiceMembersInjector
import com.minonia.android.common.service.ServiceHelper
import com.minonia.android.devoptions.DeveloperOptionsActivity
import com.minonia.android.devoptions.DeveloperOptionsActivityMembersInjector
import com.minonia.android.devoptions.UiDeveloperOptionsActivity
import com.minonia.android.dradavo.model.DradaVoModelFactory
import com.minonia.android.dradavo.model.DradaVoModelImpl
import com.minonia.android.dradavo.ui.DradaVoActivity
import com.minonia.android.dradavo.ui.presenters.DradaVoPresenter
import com.minonia.android.environment.EnvironmentSettings
import com.minonia.android.features.appfeedback.AppFeedbackManagerImpl
import com.minonia.android.features.appfeedback.AppFeedbackSender
import com.minonia.android.features.appfeedback.AppInfo as AppfeedbackAppInfo
import com.minonia.android.features.appfeedback.InstallationIdProvider
import com.minonia.android.features.appfeedback.config.CachedConfigStore
import com.minonia.android.features.appfeedback.config.ConfigUpdater
import com.minonia.android.features.appfeedback.config.PreferencesConfigStore
import com.minonia.android.features.assistantlink.ExternalSearchActivity
import com.minonia.android.features.daterange.view.DateRangeFragment
import com.minonia.android.features.flashbacks.FlashbackRegenerateBroadcast
import com.minonia.android.features.flashbacks.FlashbackRegenerateBroadcastInjector
import com.minonia.android.features.hibernation.HibernationDialogActivity
import com.minonia.android.features.homescreen.widget.ConnectionsCardView
import com.minonia.android.features.homescreen.widget.ConnectionsCardViewMembersInjector
import com.minonia.android.features.homescreen.widget.ConnectionsDataClassView
import com.minonia.android.features.homescreen.widget.ConnectionsDataClassViewMembersInjector
import com.minonia.android.features.homescreen.widget.StatusItemView
import com.minonia.android.features.homescreen.widget.StatusItemViewMembersInjector
import com.minonia.android.features.localcontent.LocalContentManager
import com.minonia.android.features.localcontent.upload.BackupHeaderController
import com.minonia.android.features.localcontent.upload.UploadEligibilityChecker
import com.minonia.android.features.localcontent.upload.UploadStatusStorage
import com.minonia.android.features.logout.WipeService
import com.minonia.android.features.logout.WipeServiceMembersInjector
import com.minonia.android.features.migrate.DownloadMigrator
import com.minonia.android.features.move.activity.FoldersAndFilesSelectionActivity
import com.minonia.android.features.obtazo.AccessTokenProvider
import com.minonia.android.features.obtazo.CopyFileAndMonitorJobOperationFactory
import com.minonia.android.features.obtazo.ObtaZoAnalytics
import com.minonia.android.features.obtazo.ObtaZoCopyManager
import com.minonia.android.features.obtazo.ObtaZoNotifierHandler
import com.minonia.android.features.obtazo.ObtaZoSyncTaskFactory
import com.minonia.android.features.obtazo.ObtaZoUxServiceProvider
import com.minonia.android.features.obtazo.notifier.NotifierNetwork
import com.minonia.android.features.obtazo.notifier.NotifierRegister
import com.minonia.android.features.obtazo.service.ObtaZoSyncAdapterIntentService
import com.minonia.android.features.obtazo.service.ObtaZoSyncAdapterIntentService_MembersInjector
import com.minonia.android.features.obtazo.ui.AddToObtaZoPickerDialog
import com.minonia.android.features.obtazo.ui.CopyToCloudDialog
import com.minonia.android.features.obtazo.ui.ObtaZoActivity
import com.minonia.android.features.obtazo.ui.ObtaZoErrorDialogUtil
import com.minonia.android.features.obtazo.ui.ObtaZoPicker
import com.minonia.android.features.obtazo.ui.ObtaZoPresenter
import com.minonia.android.features.printservice.sdk.FujiPrintConfig
import com.minonia.android.features.printservice.sdk.fuji.CloudInterfaceDependencies
import com.minonia.android.features.printservice.sdk.fuji.CloudInterfaceDependenciesFactory
import com.minonia.android.features.printservice.sdk.fuji.CloudInterfaceFujiService
import com.minonia.android.features.printservice.sdk.fuji.CloudInterfaceFujiServiceMembersInjector
import com.minonia.android.features.privatefolder.CopyThenDeleteOperationFactory
import com.minonia.android.features.privatefolder.PrivateFolderSettings
import com.minonia.android.features.privatefolder.PrivateFolderSettingsProvider
import com.minonia.android.features.privatefolder.PrivateFolderSyncTask
import com.minonia.android.features.privatefolder.SelveTroDataChecker
import com.minonia.android.features.refinepaths.BackupPathHelper
import com.minonia.android.features.refinepaths.MediaNewFolderHandler
import com.minonia.android.features.refinepaths.presenter.SourcesSelectionPresenter
import com.minonia.android.features.refinepaths.view.SourcesSelectionActivity
import com.minonia.android.features.restore.RestoreForeGroundService
import com.minonia.android.features.restore.RestoreForeGroundService_MembersInjector
import com.minonia.android.features.restore.RestoreScannerManager
import com.minonia.android.features.screenshotsalbum.PictureScreenshotClassifier
import com.minonia.android.features.search.model.PictureDescriptionRetriever
import com.minonia.android.features.search.model.PlaylistDescriptionRetriever
import com.minonia.android.features.settings.backup.HowToBackUpActivity
import com.minonia.android.features.settings.uipreferences.UiPreferencesActivity
import com.minonia.android.features.sharedstorage.SharedStorageFeature
import com.minonia.android.features.sharedstorage.ui.SharedStorageActivity
import com.minonia.android.features.storage.fragments.StorageMeterFragment
import com.minonia.android.features.storage.fragments.StorageMeterFragmentMembersInjector
import com.minonia.android.features.storage.view.StorageManagementActivity
import com.minonia.android.features.stories.builder.MediaItemBuilder
import com.minonia.android.features.stories.builder.StoryBuilder
import com.minonia.android.features.stories.collections.controllers.StoryItemQueryControllerImpl
import com.minonia.android.features.stories.collections.controllers.StoryQueryControllerImpl
import com.minonia.android.features.stories.highlightsmanager.ClientHighlightsMigrator
import com.minonia.android.features.stories.model.AbstractCursorDescriptionItem
import com.minonia.android.features.stories.notification.StoriesNotificationBroadCast
import com.minonia.android.features.stories.notification.StoriesNotificationBroadCastMembersInjector
import com.minonia.android.features.stories.tasks.StoryDescriptionTaskFactory
import com.minonia.android.features.userprofile.UserProfileApiRepository
import com.minonia.android.features.userprofile.UserProfileDialogHelper
import com.minonia.android.features.userprofile.UserProfileUxServiceProvider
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
import com.minonia.android.networkmanager.transport.listeners.BatteryState
import com.minonia.android.networkmanager.transport.listeners.TelephonyState
import com.minonia.android.notification.actionservice.NotificationActionActivity
import com.minonia.android.notification.actionservice.NotificationActionReceiver
import com.minonia.android.notification.actionservice.NotificationActionReceiverMembersInjector
import com.minonia.android.notification.actionservice.NotificationActionServices
import com.minonia.android.notification.buildservice.NotificationBuildServices
import com.minonia.android.privatefolder.PrivateFolderLauncher
import com.minonia.android.privatefolder.WlStorageQuotaProtocol
import com.minonia.android.privatefolder.configuration.Id3ConfigImpl
import com.minonia.android.privatefolder.configuration.PrivateFolderConfigImpl
import com.minonia.android.privatefolder.configuration.PrivateFolderRepositoryImpl
import com.minonia.android.scanpathalbums.ScanPathAlbumsManager
import com.minonia.android.scanpathalbums.view.ScanPathAlbumsSources
import com.minonia.android.scanpathalbums.view.ScanPathAlbumsViewFactory
import com.minonia.android.screenshots.ScreenshotsAlbumManager
import com.minonia.android.search.api.provider.SearchProvider
import com.minonia.android.search.enhanced.api.retrofit.LanlaLinApi
import com.minonia.android.search.glue.ImageEditorLauncher
import com.minonia.android.search.glue.LanlaLinConfigImpl
import com.minonia.android.search.glue.MostUsedTagsConfigImpl
import com.minonia.android.search.glue.SearchConfiguration
import com.minonia.android.search.glue.SearchItemActionProviderImpl
import com.minonia.android.search.glue.SearchLocaleResolver
import com.minonia.android.search.glue.SearchMenuController
import com.minonia.android.search.glue.SearchPrintHelper
import com.minonia.android.search.glue.SearchUiConfigImpl
import com.minonia.android.search.glue.SearchUiThumbnailsProviderImpl
import com.minonia.android.search.glue.TaggingDataValidatorImpl
import com.minonia.android.search.glue.TaggingOptInManager
import com.minonia.android.search.glue.TaggingSearchIntentFactory
import com.minonia.android.search.glue.TaggingSettingsImpl
import com.minonia.android.search.ui.activities.SearchActivity
import com.minonia.android.search.ui.db.SearchDatabase
import com.minonia.android.search.ui.fragments.AbstractSearchResultGridFragment
import com.minonia.android.search.ui.fragments.DefaultSearchFragment
import com.minonia.android.search.ui.fragments.SearchFragment
import com.minonia.android.search.ui.fragments.SearchPersonFileResultGridFragment
import com.minonia.android.search.ui.fragments.SearchQueryFragment
import com.minonia.android.search.ui.fragments.SearchResultFragment
import com.minonia.android.search.ui.manager.MostUsedTagsHandler
import com.minonia.android.search.ui.manager.SearchCleanManagerImpl
import com.minonia.android.search.ui.manager.SearchProvidersManager
import com.minonia.android.search.ui.models.SuggestionModel
import com.minonia.android.seltevex.SelteVex
import com.minonia.android.seltevex.tasks.DeleteTaskImpl
import com.minonia.android.seltevex.ui.SelteVexActivity
import com.minonia.android.settings.provider.dataclasses.DataclassesProvider
import com.minonia.android.settings.provider.dataclasses.DataclassesProvider_MembersInjector
import com.minonia.android.settings.provider.settings.SettingsProvider
import com.minonia.android.settings.provider.settings.SettingsProvider_MembersInjector
import com.minonia.android.share.sdk.model.ShareDownloadHelper
import com.minonia.android.share.sdk.model.ShareFilesModelImpl
import com.minonia.android.share.sdk.model.ShareLinkModelImpl
import com.minonia.android.share.sdk.model.ShareModelImpl
import com.minonia.android.share.sdk.presenter.ShareFilesPresenter
import com.minonia.android.share.sdk.presenter.ShareLinkPresenter
import com.minonia.android.share.sdk.util.ShareUtil
import com.minonia.android.share.ux.ShareSheetActivity
import com.minonia.android.share.ux.ShareSheetLauncher
import com.minonia.android.slideshows.database.SlideShowDatabase
import com.minonia.android.slideshows.ui.changemusic.ChangeMusicActivity
import com.minonia.android.slideshows.ui.slideshow.SlideShowActivity
import com.minonia.android.slideshows.ui.slideshow.core.SlideshowLauncherImpl
import com.minonia.android.slideshows.ui.slideshow.localization.SlideShowLocaleProvider
import com.minonia.android.slideshows.ui.slideshow.model.DefaultSlideShowModel
import com.minonia.android.slideshows.ui.slideshow.presenter.DefaultSlideShowPresenter
import com.minonia.android.snc.EvdaRelRequest
import com.minonia.android.snc.GlobalSncConfiguration
import com.minonia.android.snc.LocalSncConfiguration
import com.minonia.android.snc.LocalizationManager
import com.minonia.android.snc.SncErrorAnalytics
import com.minonia.android.stories.sharalike.SaveSlideshowHelperImpl
import com.minonia.android.stories.sharalike.StoriesManagerImpl
import com.minonia.android.stories.sharalike.StoriesPlayerImpl
import com.minonia.android.stories.sharalike.db.StoryDb
import com.minonia.android.stories.sharalike.generation.service.StoryGenerationService
import com.minonia.android.stories.sharalike.generation.service.StoryGenerationServiceMembersInjector
import com.minonia.android.tagging.api.TaggingDataValidator
import com.minonia.android.tagging.api.TaggingProvider
import com.minonia.android.tagging.retrofit.cache.TaggingCache
import com.minonia.android.tagging.retrofit.cache.TaggingDatabase
import com.minonia.android.tagging.retrofit.cache.TagsByFileDao
import com.minonia.android.tagging.spm.presenters.EnableTaggingPresenterImpl
import com.minonia.android.tagging.spm.presenters.TaggingSettingPresenter
import com.minonia.android.tagging.spm.ui.activities.EnableTaggingActivity
import com.minonia.android.tagging.spm.ui.activities.SettingTaggingActivity
import com.minonia.android.tallavio.view.PrintPuzzleLaunchActivity
import com.minonia.android.thumbnails.DvSaltUtil
import com.minonia.android.thumbnails.ThumbnailConfiguration
import com.minonia.android.thumbnails.ThumbnailLinkBuilder
import com.minonia.android.thumbnails.ThumbnailLoader
import com.minonia.android.trash.TrashCanApiImpl
import com.minonia.android.trash.model.AutoTrashCleaningModel
import com.minonia.android.trash.model.AutoTrashCleaningModelImpl
import com.minonia.android.trash.ui.view.TrashCanActivity
import com.minonia.android.userpreferences.UserPreferencesConfigDefault
import com.minonia.android.userpreferences.UserPreferencesConfigurable
import com.minonia.android.userpreferences.UserPreferencesService
import com.minonia.android.userprofilesdk.UserProfileAnalytics
import com.minonia.android.userprofilesdk.UserProfileRepositoryAdapter
import com.minonia.android.userprofilesdk.UserProfileServiceManager
import com.minonia.android.userprofilesdk.cache.UserProfileCacheManager
import com.minonia.android.uservalidation.view.UserValidationActivity
import com.minonia.android.util.DateConverter
import com.minonia.android.whatsnew.WhatsNewActivity
import com.minonia.android.whatsnew.WhatsNewActivityMembersInjector
import com.minonia.auth.wl.activities.AuthWebUiActivity
import com.minonia.auth.wl.activities.AuthWebUiMembersInjector
import com.minonia.mobilecomponents.android.assetscanner.manager.AssetScannerFactory
import com.minonia.mobilecomponents.android.assetscanner.manager.LocalAssetScanner
import com.minonia.mobilecomponents.android.assetscanner.manager.MusicAssetScanner
import com.minonia.mobilecomponents.android.assetscanner.manager.PhotoVideoAssetScanner
import com.minonia.mobilecomponents.android.assetscanner.manager.PhotoVideoScannerFactory
import com.minonia.mobilecomponents.android.backup.BackupService
import com.minonia.mobilecomponents.android.backup.BackupServiceMembersInjector
import com.minonia.mobilecomponents.android.backup.BackupSyncAdapterFactory
import com.minonia.mobilecomponents.android.backup.LocalBackupSessionFactory_Factory
import com.minonia.mobilecomponents.android.backup.ParcelableBackupSession
import com.minonia.mobilecomponents.android.backup.ParcelableBackupSession_MembersInjector
import com.minonia.mobilecomponents.android.clientsync.CacheTaskFactory
import com.minonia.mobilecomponents.android.clientsync.ClientSyncSessionFactory
import com.minonia.mobilecomponents.android.clientsync.ClientSyncVaultCache
import com.minonia.mobilecomponents.android.clientsync.RepositorySyncHelper
import com.minonia.mobilecomponents.android.clientsync.SyncAdapter
import com.minonia.mobilecomponents.android.clientsync.SyncAdapterIntentService
import com.minonia.mobilecomponents.android.clientsync.SyncAdapterIntentServiceMembersInjector
import com.minonia.mobilecomponents.android.clientsync.SyncService as ClientsyncSyncService
import com.minonia.mobilecomponents.android.clientsync.SyncServiceMembersInjector as ClientsyncSyncServiceMembersInjector
import com.minonia.mobilecomponents.android.clientsync.features.delete.DeleteFilesMetaFromVaultCacheTask
import com.minonia.mobilecomponents.android.clientsync.managers.ClientSyncManagerFactory
import com.minonia.mobilecomponents.android.clientsync.models.GroupedFolderItemSourceFactory
import com.minonia.mobilecomponents.android.clientsync.provider.VaultContract
import com.minonia.mobilecomponents.android.clientsync.provider.VaultContract.FileSelveTroTable
import com.minonia.mobilecomponents.android.clientsync.provider.VaultContract.FileUris
import com.minonia.mobilecomponents.android.clientsync.provider.VaultContract.ObtaZoFileTable
import com.minonia.mobilecomponents.android.clientsync.provider.VaultContract.RepositoryClientAttributesTable
import com.minonia.mobilecomponents.android.clientsync.provider.VaultContract.RepositoryClientAttributesUris
import com.minonia.mobilecomponents.android.clientsync.provider.VaultContract.ScanPathAlbumsTable
import com.minonia.mobilecomponents.android.clientsync.provider.VaultContract.ScreenshotsTable
import com.minonia.mobilecomponents.android.clientsync.provider.VaultDatabase
import com.minonia.mobilecomponents.android.clientsync.provider.VaultDatabase.UpgradeHandler
import com.minonia.mobilecomponents.android.clientsync.provider.VaultProvider
import com.minonia.mobilecomponents.android.clientsync.provider.VaultProviderMembersInjector
import com.minonia.mobilecomponents.android.common.ux.customViews.FontTextView
import com.minonia.mobilecomponents.android.common.ux.customViews.FontTextViewMembersInjector
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.CommonAlertDialog
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.CommonAlertDialogMembersInjector
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory
import com.minonia.mobilecomponents.android.common.ux.gui.widget.DialogButtons
import com.minonia.mobilecomponents.android.common.ux.gui.widget.DialogButtonsMembersInjector
import com.minonia.mobilecomponents.android.common.ux.gui.widget.DialogTitle
import com.minonia.mobilecomponents.android.common.ux.gui.widget.DialogTitleMembersInjector
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv.IxvaVio
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv_ext.PlayListApi
import com.minonia.mobilecomponents.android.ixvavio.interfaces.trashCan.TrashCanApi
import com.minonia.mobilecomponents.android.ixvavio.model.network.DvConfigurable
import com.minonia.mobilecomponents.android.messageminder.MessageStateDatabaseHelper
import com.minonia.mobilecomponents.android.messageminder.MessageStateStore
import com.minonia.mobilecomponents.android.messageminder.MessageStateStoreImpl
import com.minonia.mobilecomponents.android.messageminder.MessagesServiceFactory
import com.minonia.mobilecomponents.android.messageminder.observerstore.MmBackUpObserverStore
import com.minonia.mobilecomponents.android.messageminder.observerstore.MmRestoreObserverStore
import com.minonia.mobilecomponents.android.nornelin.download.callback.FolderItemTransferObserverStore
import com.minonia.mobilecomponents.android.nornelin.impl.DigitalVaultBackUpService
import com.minonia.mobilecomponents.android.nornelin.impl.DigitalVaultBackUpServiceFactory
import com.minonia.mobilecomponents.android.nornelin.impl.DigitalVaultRestoreServiceFactory
import com.minonia.mobilecomponents.android.nornelin.impl.NorneLinConfiguration
import com.minonia.mobilecomponents.android.nornelin.observerstore.DVTBackUpObserverStore
import com.minonia.mobilecomponents.android.nornelin.observerstore.DVTRestoreObserverStore
import com.minonia.mobilecomponents.android.nornelin.upload.service.BatchFileCreatorHandler.BatchFileCreatorHandlerFactory
import com.minonia.mobilecomponents.android.nornelin.upload.service.BatchFileCreatorHandlerProvider
import com.minonia.mobilecomponents.android.nornelin.upload.service.UploadService
import com.minonia.mobilecomponents.android.nornelin.upload.service.UploadServiceImpl
import com.minonia.mobilecomponents.android.nornelin.upload.transport.DataSession
import com.minonia.mobilecomponents.android.nornelin.upload.transport.QueueProgressStorage
import com.minonia.mobilecomponents.android.nornelin.upload.transport.UploadQueue
import com.minonia.mobilecomponents.android.nornelin.upload.transport.UploadQueue.UploadQueueService
import com.minonia.mobilecomponents.android.nornelin.util.ServiceUnavailableHandler
import com.minonia.mobilecomponents.android.nornelin.util.ServiceUnavailableHandler.AlarmReceiver as ServiceUnavailableHandlerAlarmReceiver
import com.minonia.mobilecomponents.android.playlist.models.PlaylistsFactory
import com.minonia.mobilecomponents.android.playlist.tasks.CreatePlaylistTaskFactory
import com.minonia.mobilecomponents.android.playlist.tasks.DeletePlaylistTaskFactory
import com.minonia.mobilecomponents.android.playlist.tasks.FetchPlaylistsTaskFactory
import com.minonia.mobilecomponents.android.playlist.tasks.PlaylistItemTaskFactory
import com.minonia.mobilecomponents.android.playlist.tasks.PlaylistTaskFactory
import com.minonia.mobilecomponents.android.playlist.tasks.UpdatePlaylistTaskFactory
import com.minonia.mobilecomponents.android.playlist.util.PlaylistUtil
import com.minonia.mobilecomponents.android.privatefolder.model.PrivateFolderModel
import com.minonia.mobilecomponents.android.privatefolder.model.PrivateFolderModelImpl
import com.minonia.mobilecomponents.android.privatefolder.storage.model.StorageUsageModelImpl as PrivateFolderStorageUsageModel
import com.minonia.mobilecomponents.android.privatefolder.view.DeviceSecureWarningActivity
import com.minonia.mobilecomponents.android.restore.RestoreTask.RestoreCallback as RestoreTaskRestoreCallback
import com.minonia.mobilecomponents.android.restore.RestoreTaskFactory
import com.minonia.mobilecomponents.android.snc.manager.ConfigurationFacade
import com.minonia.mobilecomponents.android.snc.manager.ConfigurationManager
import com.minonia.mobilecomponents.android.storage.HandsetStorageHandler
import com.minonia.mobilecomponents.android.storage.HandsetStorageOther
import com.minonia.mobilecomponents.android.storage.HandsetStorageOther.MicroSDCardBroadcastReceiver
import com.minonia.mobilecomponents.android.storage.QuaternaryStorage
import com.minonia.mobilecomponents.android.storage.ReadWriteStorage
import com.minonia.mobilecomponents.android.storage.SecondaryStorage
import com.minonia.mobilecomponents.android.storage.StorageEnvironment
import com.minonia.mobilecomponents.android.storage.StorageLocator
import com.minonia.mobilecomponents.android.storage.TertiaryStorage
import com.minonia.mobilecomponents.android.thumbnailmanager.BitmapRotator
import com.minonia.mobilecomponents.android.thumbnailmanager.CacheConfig
import com.minonia.mobilecomponents.android.thumbnailmanager.LocalThumbnailsFactory
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManager
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManagerImpl
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailLocalFileDao
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailManager
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailRequestFactory
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailRetryHash
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailUrlBuilder
import com.minonia.mobilecomponents.android.thumbnailmanager.ValueLoadTaskFactory
import com.minonia.mockable.java.lang.ThreadUtils
import com.minonia.print.service.fuji.FujiPrintService
import com.minonia.salt.LinkBuilder
import com.minonia.salt.util.Log
import com.minonia.syncdrive.android.image.util.FileContentMapper
import com.minonia.syncdrive.android.image.util.LowMemoryChecker
import com.minonia.syncdrive.btcloud.R
import concurrency.ContextPool
import config.ConfigValueStore
import content.ContentClient
import core.platform.helpers.android.bundle.BundleFactory
import coroutine.CoroutineContextProvider2
import coroutine.SlideshowErrorMapper
import coroutine.UrlUtilWrapper
import cyvelia.ObtaZoDatabase
import cyvelia.VaultManager
import dagger.Lazy
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.DispatchingAndroidInjector_Factory
import description3.DescriptionLoader
import details.DescriptionRequest
import device.DeviceDetails
import endpoint.RemoteDataEndPoint
import factories.RemoveAndGetNextUseCase
import factories.pair.UserProfileDaoImpl
import factories.pair.UserProfileDatabaseHelper
import feature.AppFeature
import feature.keystore.KeystoreFeatureFlag
import feature.stub.NoOpFeatureSwitch
import features.stories.ui.StoryComponent
import features.stories.ui.StoryDescriptionLoaderProvider
import fenrono.ContentQueryClient
import fenrono.ContentUploader
import fenrono.FileFinalizer
import fileio.FileFactory
import fonts.TypefaceResolver
import hux.HuxManager
import identity.UserIdentifierTracker
import image.editor.EditorData
import images.ImageCache
import imaging.ImageManager
import injection.Id3Authenticator
import injection.Id3Service2
import intents.IntentFactory
import intents.PendingIntentFactory
import intents.ViewIntentFactory
import java.text.NumberFormat
import java.util.Calendar
import java.util.Properties
import java.util.concurrent.ThreadFactory
import javax.inject.Provider
import json.JsonObjectFactory
import labels.Labeled
import lanlalin.LanlaLinImpl
import links.LinkHelper
import looper.LooperUtils
import media.MediaBitmapLoader
import media.date.FileDateHelper
import media.description.Analytics2
import media.thumbnail.ServiceThumbnailLoader
import mediascanner.receiver.MediaScannerFinishedReceiver
import migration.MigrationManager
import mime.PathResolver
import mock.provider.Marker as ProviderMarker
import mock.provider.Sentinel
import move.MoveFilesHelper
import move.MoveFilesHelperFactory
import net.brimeza.TokenRefreshApi
import network.provider.IndexHelper
import permissions.PermissionChecker
import permissions.PermissionHelper
import permissions.PermissionsPresenter
import pik.PlateformeSpecificImageReader
import playlist.service.PlaylistService
import popup.PopupHelper
import printoptions.FloatingPanelPresenter
import privatefolder.PrivateFolderAuthSession
import privatefolder.PrivateFolderAuthorizationManager
import privatefolder.model.SettingsModelImpl
import progress2.ProgressSource
import provider.instance.DefaultSlideshowKeys
import provider.instance.SlideshowKeys
import push.PushMessageReceiver
import quaroza.session.ShareRequestConfig
import query.QueryBuilder
import reachability.ConnectivityNetworkCallback
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.simplexml.SimpleXmlConverterFactory
import sd.ContentTypeProvider
import sdk.AccessTokenSource
import sdk.config.ConfigAccessor
import search.query.QueryMapperContract
import search.query.SearchQueryMapper
import security.SecurityProviderChecker
import selvetro.ui.SelveTroIntentProvider
import settings.AppSettings
import settings.SettingsFragment2
import sharing.FamilyShareConfiguration
import singleton.factory.DeepLinkRouter
import singleton.provider.AndroidClassesProvider
import slideshow.SlideShowNavigatorImpl
import slideshow2.SlideShowTracker
import slideshows.di.SlideshowModuleFactory
import sort.SortFragment
import span.SpanTokensHelper
import storage.AppStorage
import storage.FeedbackStore
import storage.JsonMapper
import sync.config.EvdaRelTaskFactory
import system.AndroidSystemInfo
import tagging.TaggingOptInManager as TaggingOptInApiManager
import tagging.search.TaggingSearchProvider
import tasks.PlaylistTaskFactory as TasksPlaylistTaskFactory
import telephony.SubscriptionManager
import text.TextUtils2
import tracking.BackupAnalyticsTracker
import transfer3.TransferObserver
import transfer4.NorneLinManager
import ui.sectiontitle.LocalisedSectionTitleFormatter
import upload.FolderItemPreparer
import upload.UploadErrorHandler.UploadErrorHandlerFactory
import upload.UploadErrorHandlerFactoryImpl
import uri.UriUtils
import userprofile.network.UserProfileNetworkManager
import userprofile2.ProfileManagementPresenter
import workmanager.BackgroundTaskFactory
import workmanager.BackgroundWorkerFactory
import wrapper.FamilyShareOnUserProfileExist
import zenvara.ZenvaRaLauncher

/**
 * The application's dependency graph, in the form a generated Dagger component takes: it
 * creates the bindings from the app's classes and hands them to each type through that
 * type's MembersInjector setters. SyncDriveBaseApplication keeps it as its lifecycle handler and
 * routes every view injection request here.
 */
class ApplicationComponent(private val application: SyncDriveBaseApplication) : SyncDriveApplication {

    private val resources: Resources by lazy { application.resources }
    private val threadUtils: ThreadUtils by lazy { ThreadUtils() }
    private val logger: LogImpl by lazy { LogImpl(threadUtils, application, null) }
    private val cacheHolder: CacheHolder by lazy { CacheHolder() }
    private val storageManager: StorageManager by lazy { application.getSystemService(StorageManager::class.java) }
    private val handsetStorageOther: HandsetStorageOther by lazy { HandsetStorageOther(logger, cacheHolder, application, storageManager) }
    private val reservedPlaceholder: app.placeholder.ReservedPlaceholder? by lazy { try { app.placeholder.ReservedPlaceholder() } catch (t: Throwable) { logger.error("ApplicationComponent", "motorola specific environment could not be loaded", t); null } }
    private val storageEnvironment: StorageEnvironment by lazy { StorageEnvironment(
        logger,
        handsetStorageOther,
        application,
        cacheHolder,
        reservedPlaceholder
    ) }
    private val secondaryStorage: SecondaryStorage by lazy { SecondaryStorage(logger, application) }
    private val tertiaryStorage: TertiaryStorage by lazy { TertiaryStorage(logger, application) }
    private val quaternaryStorage: QuaternaryStorage by lazy { QuaternaryStorage(logger, application) }
    private val readWriteStorage: ReadWriteStorage by lazy { ReadWriteStorage(logger, handsetStorageOther) }
    private val handsetStorageHandler: HandsetStorageHandler by lazy { HandsetStorageHandler(
        resources,
        storageEnvironment,
        secondaryStorage,
        tertiaryStorage,
        quaternaryStorage,
        handsetStorageOther,
        readWriteStorage
    ) }
    private val storageLocator: StorageLocator by lazy { StorageLocator(handsetStorageHandler) }
    private val sncConverter: SncConverter by lazy { SncConverter(log = logger) }
    private val dateAndUrlConverter: DateAndUrlConverter by lazy { DateAndUrlConverter(application, logger, sncConverter) }
    private val taskHolder: TaskHolder by lazy { TaskHolder() }
    private val marker: Marker by lazy { Marker() }
    private val weakStreamRegistry: WeakStreamRegistry by lazy { WeakStreamRegistry(logger) }
    private val trackedFileOutputStreamFactory: TrackedFileOutputStreamFactory by lazy { FileHandleFactoryImpl(weakStreamRegistry) }
    private val errorCallback: ErrorCallback by lazy { LoggingErrorListener() }
    private val evdaRelXmlParserFactory: EvdaRelXmlParserFactory by lazy { EvdaRelXmlParserFactory(Provider { sncConverter }, Provider { logger }) }
    private val gson: Gson by lazy { Gson() }
    private val configMerger: ConfigMerger by lazy { ConfigMerger(logger, gson) }
    private val responseStreamHelper: ResponseStreamHelper by lazy { ResponseStreamHelper() }
    private val evdaRelStore: EvdaRelStore by lazy { EvdaRelStore(
        logger = logger,
        xmlConfigParserFactory = evdaRelXmlParserFactory,
        configMerger = configMerger,
        context = application,
        gson = gson,
        sncConverter = sncConverter,
        evdaRelUtils = responseStreamHelper
    ) }
    private val configValueStore: ConfigValueStore by lazy { ConfigValueStore(log = logger, evdaRelStore = evdaRelStore, gson = gson) }
    private val fileInputStreamFactory: FileInputStreamFactory by lazy { DefaultFileInputStreamFactory() }
    private val toastHelper: ToastHelper by lazy { ToastHelper(application) }
    private val stateHolder: StateHolder by lazy { StateHolder() }
    private val properties: Properties by lazy { Properties() }
    private val debugConfig: DebugConfig by lazy { DebugConfig(
        logger,
        application,
        marker,
        fileInputStreamFactory,
        DEBUG_CONFIG_FILE,
        storageLocator,
        toastHelper,
        stateHolder,
        Provider { properties }
    ) }
    private val featureFlagStore: FeatureFlagStore by lazy { ResourceFeatureFlags(debugConfig, resources, application) }
    private val keystoreFeatureFlag: KeystoreFeatureFlag by lazy { KeystoreFeatureFlag(featureFlagProvider = Provider { featureFlagStore }) }
    private val stringCipher: StringCipher by lazy { AnalyticsReporter(
        log = logger,
        context = application,
        encryptionConfigurable = keystoreFeatureFlag
    ) }
    private val preferenceManager2: PreferenceManager2 by lazy { PreferenceManager2(logger, application, stringCipher) }
    private val mergeOrderStore: MergeOrderStore by lazy { MergeOrderStore(gson = gson, preferenceManager = preferenceManager2) }
    private val contextPool: ContextPool by lazy { ContextPool() }
    private val textUtils2: TextUtils2 by lazy { TextUtils2() }
    private val modelHolder: ModelHolder by lazy { ModelHolder() }
    private val networkManager: NetworkManager by lazy { NetworkManagerProvider(
        Provider { logger },
        typed(NetworkServiceProvider(Provider { logger }, 0)),
        typed(OkHttpClientServicesProvider(Provider { logger })),
        typed(NetworkServiceProvider(Provider { logger }, 1)),
        typed(RetrofitApiServicesProvider(Provider { logger }))
    ).get() as NetworkManager }
    private val fileApi: FileApi by lazy { networkManager.obtainRetrofitApi(268435456) as app.snc.FileApi }
    private val emptyMarker: EmptyMarker by lazy { EmptyMarker() }
    private val signatureVerifierFactory: SignatureVerifierFactory by lazy { SignatureVerifierFactory(Provider { logger }, Provider { emptyMarker }) }
    private val signatureVerifier: SignatureVerifier by lazy { signatureVerifierFactory.get() as SignatureVerifier }
    private val emptyBean: EmptyBean by lazy { EmptyBean() }
    private val evdaRelVerifier: EvdaRelVerifier by lazy { EvdaRelVerifier(logger, signatureVerifier, emptyBean) }
    private val sncRequestHeaderBuilder: SncRequestHeaderBuilder get() = SncRequestHeaderBuilder()
    private val sncNetworkManager: SncNetworkManager by lazy { SncNetworkManager(
        context = application,
        logger = logger,
        textUtils = textUtils2,
        modelHolder = modelHolder,
        fileApiProvider = Provider { fileApi },
        evdaRelStore = evdaRelStore,
        evdaRelVerifier = evdaRelVerifier,
        headerBuilder = sncRequestHeaderBuilder,
        responseStreamHelper = responseStreamHelper,
        networkManagerProvider = Provider { networkManager }
    ) }
    private val configurationManager: ConfigurationManager by lazy { ConfigurationManager(
        evdaRel = configValueStore,
        log = logger,
        evdaRelStore = evdaRelStore,
        mergeOrderStore = mergeOrderStore,
        contextPool = contextPool,
        preferenceManager = preferenceManager2,
        sncNetworkManager = sncNetworkManager
    ) }
    private val configurationFacade: ConfigurationFacade by lazy { ConfigurationFacade(
        configurationManager = configurationManager,
        evdaRelStore = evdaRelStore
    ) }
    private val configAccessor: ConfigAccessor by lazy { ConfigAccessor(
        configurationSdk = configurationFacade,
        logger = logger,
        gson = gson
    ) }
    private val notificationManager: NotificationManager by lazy { application.getSystemService(NotificationManager::class.java) }
    private val buildVersionChecker: BuildVersionChecker by lazy { BuildVersionChecker() }
    private val notificationComponentFactory: NotificationComponentFactory by lazy { NotificationComponentFactory(application, buildVersionChecker, logger) }
    private val notificationBuildServices: NotificationBuildServices by lazy { NotificationBuildServices() }
    private val notificationActionServices: NotificationActionServices by lazy { NotificationActionServices() }
    private val defaultNotificationBuilder: DefaultNotificationBuilder get() = DefaultNotificationBuilder(application)
    private val notificationCenter: NotificationCenter by lazy { NotificationCenter(
        notificationManager,
        notificationComponentFactory,
        notificationBuildServices,
        notificationActionServices,
        defaultNotificationBuilder
    ) }
    private val sharedPreferences: SharedPreferences by lazy { android.preference.PreferenceManager.getDefaultSharedPreferences(application) }
    private val abTestingStore: AbTestingStore by lazy { AbTestingStore(sharedPreferences = sharedPreferences, gson = gson, log = logger) }
    private val abTestingCampaignSaver: AbTestingCampaignSaver by lazy { AbTestingCampaignSaver(store = abTestingStore) }
    private val eventBatchSink: EventBatchSink by lazy { NoOpCampaignListener() }
    private val localyticsCampaignManager: LocalyticsCampaignManager by lazy { LocalyticsCampaignManager(log = logger, provider = eventBatchSink) }
    private val fragmentHost: FragmentHost by lazy { InboxManager(logger, abTestingCampaignSaver, localyticsCampaignManager) }
    private val featureManager: FeatureManager by lazy { FeatureManager(
        configManager,
        textUtils2,
        Provider { featureFlagStore },
        fragmentHost
    ) }
    private val accountManager: AccountManager by lazy { application.getSystemService(AccountManager::class.java) }
    private val preferenceStore: PreferenceStore by lazy { SharedPreferenceStore(application) }
    private val accountRemoveCallbackFactory: AccountRemoveCallbackFactory by lazy { AccountRemoveCallbackFactory(
        Provider { logger },
        Provider { application },
        Provider { preferenceStore }
    ) }
    private val androidAccountHelper: AndroidAccountHelper by lazy { AndroidAccountHelper(
        logger,
        resources,
        accountManager,
        accountRemoveCallbackFactory
    ) }
    private val intentFactory: IntentFactory by lazy { IntentFactory() }
    private val assetManager: AssetManager by lazy { application.assets }
    private val packageManager: PackageManager by lazy { application.packageManager }
    private val appInfo: AppInfo by lazy { AppInfo(logger, application) }
    private val androidSystemInfo: AndroidSystemInfo by lazy { AndroidSystemInfo(application) }
    private val authenticationStorage: AuthenticationStorage by lazy { AuthenticationStorage(preferenceManager2, logger) }
    private val jsonStore: JsonStore by lazy { JsonStoreImpl(sharedPreferences, gson) }
    private val dvtModule2: DvtModule2 by lazy { DvtModule2() }
    private val threadFactoryProvider: ThreadFactoryProvider by lazy { ThreadFactoryProvider(module = dvtModule2) }
    private val threadFactory: ThreadFactory get() = threadFactoryProvider.get()
    private val nabUtil: NabUtil by lazy { NabUtil(
        application,
        configManager,
        textUtils2,
        androidAccountHelper,
        intentFactory,
        assetManager,
        logger,
        packageManager,
        buildVersionChecker,
        Provider { permissionManager },
        stringCipher,
        appInfo,
        androidSystemInfo,
        authenticationStorage,
        jsonStore,
        threadFactory,
        dateAndUrlConverter,
        Provider { featureManager }
    ) }
    private val syncState: SyncState by lazy { SyncState(logger) }
    private val localContentsTaskFactory: LocalContentsTaskFactory by lazy { LocalContentsTaskFactory(
        Provider { logger },
        Provider { modelHolder },
        Provider { dataHelper },
        Provider { jsonStore },
        Provider { configManager }
    ) }
    private val alarmManager: AlarmManager by lazy { application.getSystemService(AlarmManager::class.java) }
    private val timerManager: TimerManager by lazy { TimerManager(
        application,
        preferenceStore,
        logger,
        debugConfig,
        alarmManager,
        configManager,
        buildVersionChecker
    ) }
    private val contentResolver: ContentResolver by lazy { application.contentResolver }
    private val uriUtils: UriUtils by lazy { UriUtils() }
    private val vaultContract: VaultContract by lazy { VaultContract(application, uriUtils) }
    private val fileUris: FileUris by lazy { FileUris(vaultContract) }
    private val calendar: Calendar by lazy { Calendar.getInstance() }
    private val dateConverter: DateConverter by lazy { DateAndUrlConverter(application, logger, sncConverter) }
    private val windowManager: WindowManager by lazy { application.getSystemService(WindowManager::class.java) }
    private val activityManager: ActivityManager by lazy { application.getSystemService(ActivityManager::class.java) }
    private val memoryConfig: MemoryConfig by lazy { DeviceMemoryConfig(
        logger,
        cacheHolder,
        taskHolder,
        windowManager,
        activityManager,
        application.resources.configuration.screenLayout
    ) }
    // FileCacheProvider 0 builds the preview cache from its folder on a thread of its own (downloads wait for it).
    private val previewCache: PreviewCache by lazy { com.minonia.android.di.FileCacheProvider(com.minonia.android.di.DiScope(), Provider { threadFactory }, Provider { FileCacheManagerImpl(
        logger,
        marker,
        utilDataStorage,
        memoryConfig,
        preferenceManager2,
        textUtils2,
        threadUtils
    ) }, 0).get() as PreviewCache }
    private val userAgent: UserAgent by lazy { UserAgent(application, buildVersionChecker, configManager, packageManager) }
    private val ixvaVio: IxvaVio by lazy { networkManager.obtainRetrofitApi(285212672) as com.minonia.mobilecomponents.android.ixvavio.interfaces.dv.IxvaVio }
    private val log: Log by lazy { LogImpl(threadUtils, application, null) }
    private val linkBuilder: LinkBuilder get() = LinkBuilder(log)
    private val pathResolver: PathResolver by lazy { PathResolver() }
    private val fileIntentFactory: FileIntentFactory by lazy { FileIntentFactory(
        buildVersionChecker,
        uriUtils,
        application,
        intentFactory,
        pathResolver,
        logger
    ) }
    private val mediaStoreHelper: MediaStoreHelper by lazy { MediaStoreHelper(
        log = logger,
        context = application,
        dataStorage = utilDataStorage,
        storage = storageLocator,
        fileProviderHandler = fileIntentFactory
    ) }
    private val providerMarker: ProviderMarker by lazy { ProviderMarker() }
    private val previewFolder: String get() = utilDataStorage.getPreviewFolder()
    private val thumbnailRecipe: String get() = configManager.getFindJpegRecipe()?.getName().orEmpty()
    private val dvSaltUtil: DvSaltUtil by lazy { DvSaltUtil(
        apiConfigManager = configManager,
        featureManagerProvider = Provider { featureManager },
        deviceProperties = memoryConfig,
        dataStorage = utilDataStorage,
        debugProperties = debugConfig,
        client = userAgent,
        userAccount = featureState,
        authenticationStorage = authenticationStorage,
        previewFolderProvider = Provider { previewFolder },
        recipe = Provider { thumbnailRecipe }
    ).also { util -> // the thumbnail address follows the configuration (it has none before the first download)
        configManager.addListener(object : ConfigManager.ConfigListener { override fun onChanged() = util.setBaseUrl(configManager.transcodeUrl) })
    } }
    private val fileRequestBuilder: FileRequestBuilder get() = FileRequestBuilder(
        dateConverter,
        logger,
        textUtils2,
        linkBuilder,
        requestHeaderBuilder,
        featureState,
        mediaStoreHelper,
        providerMarker,
        Provider { featureManager },
        dvSaltUtil
    )
    private val streamTracker: StreamTracker by lazy { StreamTracker(logger) }
    private val trackingFileInputStreamFactory: TrackingFileInputStreamFactory by lazy { FileStreamFactory(streamTracker) }
    private val fileHasher: FileHasher by lazy { FileHasher(
        fileAccessor = trackingFileInputStreamFactory,
        logger = logger,
        fileStreamProvider = mediaStoreHelper
    ) }
    private val analyticsAppInfo: AnalyticsAppInfo by lazy { ConfigProvider(configManager, fileHasher, authenticationStorage) }
    private val errorReportBuilder: ErrorReportBuilder get() = ErrorReportBuilder(analyticsConfigurations = analyticsAppInfo)
    private val messagingCallbackDispatcher: MessagingCallbackDispatcher by lazy { MessagingCallbackDispatcher(log = logger) }
    private val localyticsService: LocalyticsService by lazy { LocalyticsService(
        application,
        logger,
        errorReportBuilder,
        analyticsAppInfo,
        sharedPreferences,
        textUtils2,
        messagingCallbackDispatcher,
        Provider<app.messaging.FirebaseMessagingCallback> { FirebaseMessagingCallback2(application, logger, analyticsAppInfo, stateRestorer, intentHandler) }
    ) }
    private val analyticsSettings: AnalyticsSettings by lazy { SipConfigImpl(
        resources = resources,
        apiConfigManager = configManager,
        featureManagerProvider = Provider { featureManager },
        authenticationStorage = authenticationStorage,
        packageNameHelper = appInfo
    ) }
    private val sipCallFactory: SipCallFactory by lazy { SipCallFactory(
        sipApiProvider = Provider { networkManager.obtainRetrofitApi(369098752) as app.analytics3.SipApi },
        sipConfigurable = analyticsSettings
    ) }
    private val eventStore: EventStore by lazy { EventStore(log = logger) }
    private val sipEventSender: SipEventSender by lazy { SipEventSender(
        sipApi = sipCallFactory,
        eventStore = eventStore,
        sipConfigurable = analyticsSettings,
        analyticsConfigurations = analyticsAppInfo,
        log = logger
    ) }
    private val analyticsEventTagger: AnalyticsEventTagger by lazy { AnalyticsEventTagger(
        logger,
        errorReportBuilder,
        application,
        sipEventSender,
        eventStore
    ) }
    private val analyticsServices: List<AnalyticsTracker?> get() = @Suppress("UNCHECKED_CAST") (com.bridato.syncdrive.android.ui.application.AnalyticsListFactory(com.bridato.syncdrive.android.ui.application.ApplicationModule(), Provider { featureManager }, Provider { localyticsService }, Provider { analyticsEventTagger }, 0).get() as List<AnalyticsTracker?>)
    private val analyticsTracker: AnalyticsTracker by lazy { AnalyticsAggregator(services = analyticsServices, utils = errorReportBuilder) }
    private val featureState: FeatureState by lazy { WlUserAccount(
        log = logger,
        textUtils = textUtils2,
        preferencesEndPoint = preferenceStore,
        authManProvider = Provider { authSession },
        ixvaVioProvider = Provider { ixvaVio },
        remoteFileRequestBuilderProvider = Provider { fileRequestBuilder },
        featureManagerProvider = Provider { featureManager },
        apiConfigManager = configManager,
        analyticsService = analyticsTracker,
        contextPool = contextPool
    ) }
    private val requestHeaderBuilder: RequestHeaderBuilder get() = RequestHeaderBuilder(
        userAgent,
        configManager,
        authenticationStorage,
        featureState,
        Provider { featureManager }
    )
    private val globalSncConfiguration: GlobalSncConfiguration by lazy { GlobalSncConfiguration(
        apiConfigManager = configManager,
        client = userAgent,
        resources = resources,
        authenticationStorage = authenticationStorage,
        requestHeaderBuilder = requestHeaderBuilder,
        featureManager = featureManager
    ) }
    private val localSncConfiguration: LocalSncConfiguration by lazy { LocalSncConfiguration(
        apiConfigManager = configManager,
        client = userAgent,
        resources = resources,
        authenticationStorage = authenticationStorage,
        requestHeaderBuilder = requestHeaderBuilder
    ) }
    /** One for the app: only the instance SyncDriveApplication init()s hears the downloads end, and its waiters share its lock. */
    private val evdaRelRequest: EvdaRelRequest by lazy { EvdaRelRequest(
        log = logger,
        apiConfigManager = configManager,
        featureManagerProvider = Provider { featureManager },
        globalSncConfiguration = globalSncConfiguration,
        localSncConfiguration = localSncConfiguration,
        coroutineContextProvider = contextPool,
        configurationSdk = configurationFacade,
        converter = dateAndUrlConverter,
        authenticationStorage = authenticationStorage,
        analyticsService = analyticsTracker,
        preferenceManager = preferenceManager2
    ) }
    private val atpAuthHelper: AtpAuthHelper by lazy { AtpAuthHelper(
        configManager,
        logger,
        previewCache,
        application,
        authenticationStorage,
        textUtils2,
        preferenceManager2,
        networkManager,
        application,
        evdaRelRequest,
        Provider { featureManager }
    ) }
    private val authFallback: AuthFallback by lazy { com.bridato.syncdrive.android.model.nab.AuthFallbackImpl() }
    private val tokenRefreshApi: TokenRefreshApi by lazy { networkManager.obtainRetrofitApi(301989888) as net.brimeza.TokenRefreshApi }
    private val authSdkCallbackWrapper: AuthSdkCallbackWrapper by lazy { AuthSdkCallbackWrapper(log = logger) }
    private val featureCallback: FeatureCallback by lazy { AuthCallbackAdapter(callbackWrapper = authSdkCallbackWrapper) }
    private val atpAuthHandler: AtpAuthHandler by lazy { AtpAuthHandler(
        log = logger,
        textUtils = textUtils2,
        atpCallback = featureCallback,
        networkManager = networkManager
    ) }
    private val atpTokenRefresher: AtpTokenRefresher by lazy { AtpTokenRefresher(
        atpApiProvider = Provider { tokenRefreshApi },
        atpAuthHandler = atpAuthHandler,
        log = logger,
        textUtils = textUtils2
    ) }
    private val atpConfigApplier: AtpConfigApplier by lazy { AtpConfigApplier(atpAuthManager = atpTokenRefresher) }
    private val atpConfigurableWrapper: AtpConfigurableWrapper by lazy { AtpConfigurableWrapper(log = logger) }
    private val ssoCallback: SsoCallback by lazy { AuthSdkInitializer(
        authSdkCallbackWrapper = authSdkCallbackWrapper,
        atpConfigurableWrapper = atpConfigurableWrapper
    ) }
    private val signOnValidator: SignOnValidator by lazy { SignOnValidator(
        log = logger,
        silentSignOnApi = Provider<app.api.EmptyMarker> { unbound("EmptyMarker") },
        textUtils = textUtils2,
        ssoCallback = ssoCallback
    ) }
    private val ssoManager: SsoManager by lazy { SsoManager(accountManager = signOnValidator) }
    private val authSdkFacade: AuthSdkFacade by lazy { AuthSdkFacade(
        atpManager = atpConfigApplier,
        authSdkCallbackWrapper = authSdkCallbackWrapper,
        atpConfigurableWrapper = atpConfigurableWrapper,
        ssoManager = ssoManager
    ) }
    private val authSdkManager: AuthSdkManager by lazy { AuthSdkManager(authenticationManager = authSdkFacade) }
    private val featureView: FeatureView get() = AtpSessionConfig(
        requestHeaderBuilder,
        configManager,
        authenticationStorage,
        userAgent,
        authFallback,
        featureState,
        Provider { featureManager }
    )
    private val changeListener: ChangeListener by lazy { app.auth5.GlobalConfigAuthCondition(evdaRelRequest, logger) }
    private val syncTriggerCallback: SyncTriggerCallback by lazy { LocalConfigRefresher(evdaRelRequest = evdaRelRequest, log = logger) }
    private val authSession: AtpAuthenticationManager by lazy { AtpAuthenticationManager(
        atpAuthHelper,
        configManager,
        logger,
        Provider<app.auth3.AuthCallback> { app.auth3.AuthenticationListenerImpl(
            Provider { uploadQueue },
            Provider { downloadQueue },
            logger,
            preferenceStore,
            authErrorHandler,
            Provider { syncConfigurationPreferences }
        ) },
        authenticationStorage,
        textUtils2,
        threadUtils,
        authFallback,
        authSdkManager,
        featureView,
        changeListener,
        syncTriggerCallback
    ) }
    private val clientConfig: ClientConfig get() = authRequestConfig
    private val fileSelveTroTable: FileSelveTroTable by lazy { FileSelveTroTable(vaultContract) }
    private val screenshotsTable: ScreenshotsTable by lazy { ScreenshotsTable(vaultContract) }
    private val scanPathAlbumsTable: ScanPathAlbumsTable by lazy { ScanPathAlbumsTable(vaultContract) }
    private val obtaZoFileTable: ObtaZoFileTable by lazy { ObtaZoFileTable(vaultContract) }
    private val vaultItemReader: VaultItemReader by lazy { VaultItemReader() }
    private val upgradeHandler: UpgradeHandler by lazy { TimelineDatabaseUpgrader(log = logger, apiConfigManager = configManager) }
    private val vaultDatabase: VaultDatabase by lazy { VaultDatabase(application, preferenceManager2, logger, upgradeHandler) }
    private val elvoTixDatabase: ElvoTixDatabase by lazy { ElvoTixDatabase(
        context = application,
        preferenceManager = preferenceManager2,
        log = logger,
        onDataBaseUpgrade = upgradeHandler
    ) }
    private val obtaZoDatabase: ObtaZoDatabase by lazy { ObtaZoDatabase(
        context = application,
        preferenceManager = preferenceManager2,
        log = logger,
        upgradeHandler = upgradeHandler
    ) }
    private val vaultManager: VaultManager by lazy { VaultManager(
        vaultDatabase = vaultDatabase,
        elvoTixDatabase = elvoTixDatabase,
        obtaZoDatabase = obtaZoDatabase
    ) }
    private val repositoryClientAttributesUris: RepositoryClientAttributesUris by lazy { RepositoryClientAttributesUris(vaultContract) }
    private val clientSyncVaultCache: ClientSyncVaultCache by lazy { ClientSyncVaultCache(
        log = logger,
        contentResolver = contentResolver,
        file = fileUris,
        calendarProvider = Provider { calendar },
        converter = dateConverter,
        clientSyncConfigurable = clientConfig,
        unknownTimeline = application.getString(R.string.unknown_timeline_date_text),
        localAssetsDate = application.getString(R.string.local_assets_date_text),
        selveTroJoin = fileSelveTroTable,
        screenShotFolderJoin = screenshotsTable,
        scanPathAlbumsFolderJoin = scanPathAlbumsTable,
        obtaZoJoin = obtaZoFileTable,
        clientSyncFolderItemConverter = vaultItemReader,
        vaultDatabaseHelper = vaultManager,
        repository = repositoryClientAttributesUris,
        elvoTixDatabase = elvoTixDatabase,
        vaultDatabase = vaultDatabase,
        contextPool = contextPool
    ) }
    private val maxArgsSqliteBatcher: MaxArgsSqliteBatcher by lazy { MaxArgsSqliteBatcher() }
    private val deleteFilesMetaFromVaultCacheTask: DeleteFilesMetaFromVaultCacheTask get() = DeleteFilesMetaFromVaultCacheTask(
        log = logger,
        contextPool = contextPool,
        databaseHelper = vaultDatabase,
        privateDatabaseHelper = elvoTixDatabase,
        maxArgsSqliteBatcher = maxArgsSqliteBatcher,
        converter = dateConverter
    )
    private val network4IntentFactory: Network4IntentFactory by lazy { Network4IntentFactory() }
    private val vaultSyncStarter: VaultSyncStarter by lazy { VaultSyncStarter(
        log = logger,
        context = application,
        intentFactory = network4IntentFactory
    ) }
    private val mimeTypeHelper: MimeTypeHelper by lazy { MimeTypeHelper(configManager) }
    private val fileUtils: FileUtils by lazy { FileUtils(mimeTypeHelper) }
    private val cacheConfig: CacheConfig by lazy { CacheConfig() }
    private val mediaBitmapLoader: MediaBitmapLoader by lazy { MediaBitmapLoader() }
    private val bitmapRotator: BitmapRotator by lazy { BitmapRotator() }
    private val localThumbnailsFactory: LocalThumbnailsFactory by lazy { LocalThumbnailsFactory(
        logger,
        application,
        mediaBitmapLoader,
        bitmapRotator,
        storageLocator,
        com.minonia.android.di.UtilityProviderFactory(com.minonia.android.di.DiScope(), 0).get() as Int,
        com.minonia.android.di.UtilityProviderFactory(com.minonia.android.di.DiScope(), 0).get() as Int
    ) }
    private val valueLoadTaskFactory: ValueLoadTaskFactory by lazy { ValueLoadTaskFactory(
        Provider { threadUtils },
        Provider { localThumbnailsFactory },
        Provider { logger }
    ) }
    private val thumbnailConfiguration: ThumbnailConfiguration by lazy { checkNotNull(dvSaltUtil.getThumbnailConfiguration()) }
    private val fileContentMapper: FileContentMapper by lazy { FileContentMapper(logger) }
    private val drawableBitmapConverter: DrawableBitmapConverter by lazy { DrawableBitmapConverter() }
    private val imageManager: ImageManager by lazy { com.minonia.android.di.GlideHelperProvider(com.minonia.android.di.DiScope(), Provider { logger }, Provider { drawableBitmapConverter }).get() as imaging.ImageManager }
    private val thumbnailCacheManager: ThumbnailCacheManager by lazy { ThumbnailCacheManagerImpl(
        logger,
        cacheConfig,
        mediaBitmapLoader,
        modelHolder,
        valueLoadTaskFactory,
        thumbnailConfiguration,
        fileContentMapper,
        imageManager,
        application
    ) }
    private val weakListHolder: WeakListHolder by lazy { WeakListHolder() }
    private val randomAccessFileFactory: RandomAccessFileFactory by lazy { TrackedRandomAccessFileFactory(weakListHolder) }
    private val downloadController: DownloadController by lazy { FileDownloader(
        buildVersionChecker,
        logger,
        utilDataStorage,
        storageLocator,
        trackedFileOutputStreamFactory,
        randomAccessFileFactory,
        configManager
    ) }
    private val localCacheValidatorFactory: LocalCacheValidatorFactory by lazy { LocalCacheValidatorFactory(
        Provider { logger },
        Provider { threadUtils },
        Provider { utilDataStorage },
        Provider { fileUtils },
        Provider { thumbnailCacheManager },
        Provider { downloadController }
    ) }
    private val inputStreamTracker: InputStreamTracker by lazy { InputStreamTracker(logger) }
    private val io3FileInputStreamFactory: Io3FileInputStreamFactory by lazy { TrackedFileInputStreamFactory(inputStreamTracker) }
    private val fileUriProvider: FileUriProvider by lazy { FileUriProvider(buildVersionChecker, uriUtils, application) }
    private val applicationNameProvider: ApplicationNameProvider by lazy { ApplicationNameProvider(logger, application) }
    private val mediaFileHelper: MediaFileHelper by lazy { MediaFileHelper(
        log = logger,
        context = application,
        fileProviderHandler = fileUriProvider,
        packageNameHelper = applicationNameProvider
    ) }
    private val folderFileHasher: FolderFileHasher by lazy { FolderFileHasher(io3FileInputStreamFactory, logger, mediaFileHelper) }
    private val mediaStoreSource: MediaStoreSource by lazy { MediaStoreSource(
        context = application,
        security = folderFileHasher,
        log = logger,
        mediaStoreHelper = mediaStoreHelper
    ) }
    private val dvFileRepository: DvFileRepository by lazy { dvFileRepositoryFactory.create(app.di.providers2.RemoteFileSyncAdapter.NoOpTransportCallback()) }
    private val dvFileService: app.dv.repo.DvFileService by lazy { app.clientsync.query.FileNodeResolvingRepository(dvFileRepository, clientSyncQueryService) }
    private val thumbnailRetryHash: ThumbnailRetryHash by lazy { ThumbnailRetryHash(application, logger) }
    /** Also the download queue's NorneLinApi (DownloadFileTask, TransferTaskFactory, the backup actions): one controller. */
    private val fileTransferController: FileDownloadController by lazy { FileDownloadController(
        configManager,
        logger,
        textUtils2,
        downloadController,
        dvFileService,
        previewCache,
        dateAndUrlConverter,
        thumbnailRetryHash
    ).also { it.contentManagerFactory = contentManagerFactory } }
    private val backupPathHelper: BackupPathHelper by lazy { BackupPathHelper(
        apiConfigManager = configManager,
        featureManagerProvider = Provider { featureManager },
        log = logger,
        preferencesEndPoint = preferenceStore,
        gson = gson,
        context = application,
        dataStorage = utilDataStorage,
        contextPool = contextPool,
        permissionManager = Provider { permissionManager },
        build = buildVersionChecker
    ) }
    private val excludePathsHelper: ExcludePathsHelper by lazy { ExcludePathsHelper(
        logger,
        configManager,
        fileTransferController,
        backupPathHelper,
        utilDataStorage
    ) }
    private val localBroadcastManager: LocalBroadcastManager by lazy { LocalBroadcastManager(application) }
    private val placeholder: Placeholder by lazy { Placeholder() }
    private val localFileHashCache: LocalFileHashCache by lazy { LocalFileHashCache(
        application,
        logger,
        modelHolder,
        com.minonia.android.di.LocalProviderFactory(com.minonia.android.di.DiScope(), 3).get() as String,
        excludePathsHelper,
        localBroadcastManager,
        placeholder,
        preferenceStore,
        // Under scoped storage the cache holds device files by their MediaStore place (as FileManagerSelector chooses).
        if (MediaStoreHelper.isScopedStorage()) app.mediastore.MediaStoreDownloader(application, buildVersionChecker, logger, utilDataStorage,
            storageLocator, trackedFileOutputStreamFactory, randomAccessFileFactory, configManager, mediaStoreHelper) else downloadController,
        mimeTypeHelper
    ) }
    private val localFileDao: LocalFileDao by lazy { com.minonia.android.di.ThumbnailSourceProvider(com.minonia.android.di.DiScope(), Provider { configManager }, Provider { mediaStoreSource }, Provider { localFileHashCache }, 1).get() as app.device.LocalFileDao }
    private val privateFolderSyncTask: PrivateFolderSyncTask get() = PrivateFolderSyncTask(
        context = application,
        log = logger,
        looperUtils = modelHolder,
        name = "private_local_file_cache.db",
        excludePathsHelper = excludePathsHelper,
        localBroadcastManager = localBroadcastManager,
        intentFactory = placeholder,
        preferencesEndPoint = preferenceStore,
        localFileManager = downloadController,
        typeRecognized = mimeTypeHelper
    )
    private val fileDateHelper: FileDateHelper by lazy { FileDateHelper(application) }
    // The stories' database as StoriesProvider.provideDb builds it.
    private val storyDb: StoryDb by lazy { androidx.room.Room.databaseBuilder(application, StoryDb::class.java, "stories-sharalike.db").build() }
    private val storiesFormatter: StoriesFormatter by lazy { StoriesFormatter(resources) }
    private val storiesBroadcaster: StoriesBroadcaster by lazy { StoriesBroadcaster(application, localBroadcastManager) }
    private val storyDbHelper: StoryDbHelper by lazy { StoryDbHelper(logger, storyDb, storiesFormatter, storiesBroadcaster) }
    private val apiPreferenceStore: ApiPreferenceStore by lazy { SharedPreferencesStore(application) }
    private val serviceHelper: ServiceHelper by lazy { ServiceHelper(application) }
    private val plateformeSpecificImageReader: PlateformeSpecificImageReader by lazy { BitmapImageReader(logger, application) }
    private val itemListener: ItemListener by lazy { WorkManagerTaskScheduler(context = application) }
    private val syncEngine: SyncEngine by lazy { StoriesManagerImpl(
        logger,
        application,
        storyDbHelper,
        apiPreferenceStore,
        storiesBroadcaster,
        storiesFormatter,
        serviceHelper,
        Provider { plateformeSpecificImageReader },
        false,
        itemListener
    ) }
    private val powerManager: PowerManager by lazy { application.getSystemService(PowerManager::class.java) }
    private val connectivityManager: ConnectivityManager by lazy { application.getSystemService(ConnectivityManager::class.java) }
    private val reachabilityEventPublisher: ReachabilityEventPublisher by lazy { ReachabilityEventPublisher(contextProvider = contextPool) }
    private val reachabilityUtils: ReachabilityUtils by lazy { ReachabilityUtils() }
    private val selectionController: SelectionController by lazy { ConnectivityNetworkCallback(
        connectivityManager = connectivityManager,
        log = logger,
        publisher = reachabilityEventPublisher,
        connectionTypeExtractor = reachabilityUtils
    ) }
    private val telephonyManager: TelephonyManager by lazy { application.getSystemService(TelephonyManager::class.java) }
    private val looper: Looper by lazy { Looper.getMainLooper() }
    private val base: Base by lazy { Base() }
    private val telephonyState: TelephonyState by lazy { TelephonyState(application, logger, telephonyManager, looper, base) }
    private val progressSource: ProgressSource by lazy { ApiConfigFloatProvider(apiConfigManager = configManager) }
    private val batteryState: BatteryState by lazy { BatteryState(application, logger, progressSource, looper) }
    private val httpAuthHeaders: HttpAuthHeaders by lazy { HttpAuthHeaders(norneLinManager, featureManager) }
    private val httpRequestFactory: HttpRequestFactory by lazy { HttpRequestFactory(
        dateConverter,
        logger,
        httpAuthHeaders,
        norneLinManager,
        featureManager,
        mediaFileHelper
    ) }
    private val uploadTaskFactory: UploadTaskFactory by lazy { UploadTaskFactory(
        Provider { logger },
        Provider { contentManagerFactory },
        Provider { threadUtils },
        Provider { ixvaVio },
        Provider { norneLinManager },
        Provider { mediaFileHelper },
        Provider { io3FileInputStreamFactory },
        Provider { httpRequestFactory },
        Provider { httpAuthHeaders },
        Provider { uploadService },
        Provider { featureManager }
    ) }
    private val dataSession: DataSession by lazy { DataSession() }
    private val queueProgressStorage: QueueProgressStorage by lazy { QueueProgressStorage(application, logger) }
    private val transferTaskFactory: TransferTaskFactory by lazy { TransferTaskFactory(
        Provider { folderFileHasher },
        Provider { norneLinManager },
        Provider<app.nornelin.NorneLinApi> { fileTransferController },
        Provider { contextPool }
    ) }
    private val folderItemTransferObserverStore: FolderItemTransferObserverStore by lazy { FolderItemTransferObserverStore(coroutineContextProvider = contextPool) }
    private val dVTBackUpObserverStore: DVTBackUpObserverStore by lazy { DVTBackUpObserverStore(coroutineContextProvider = contextPool) }
    private val httpDateParser: HttpDateParser by lazy { HttpDateParser() }
    private val serviceUnavailableHandler: ServiceUnavailableHandler by lazy { ServiceUnavailableHandler(
        logger,
        norneLinManager,
        Provider { uploadQueue },
        httpDateParser,
        alarmManager
    ) }
    private val dataStorage: DataStorage by lazy { DataStorage(
        logger,
        dateConverter,
        taskHolder,
        marker,
        application,
        norneLinManager,
        storageLocator
    ) }
    private val wakeLockHelper: WakeLockHelper by lazy { WakeLockHelper(log = logger) }
    private val fileDetailTaskFactory: FileDetailTaskFactory by lazy { FileDetailTaskFactory(
        Provider<app.nornelin.AvailabilityChecker> { app.nornelin.RemoteAvailabilityChecker(usageProvider) },
        Provider { contextPool }
    ) }
    private val folderMediaChecker: FolderMediaChecker by lazy { FolderMediaChecker(mediaStoreHelper = mediaFileHelper) }
    private val folderItemPreparer: FolderItemPreparer by lazy { FolderItemPreparer(
        log = logger,
        security = folderFileHasher,
        folderItemUtils = folderMediaChecker
    ) }
    private val batchFileCreatorHandlerProvider: BatchFileCreatorHandlerProvider by lazy { BatchFileCreatorHandlerProvider(
        Provider { logger },
        Provider { folderItemPreparer },
        com.minonia.mobilecomponents.android.nornelin.upload.batch.BatchFileCreationDelegate.provide(
            com.minonia.mobilecomponents.android.nornelin.upload.batch.BatchFileCreationProducer(
                Provider { contextPool },
                com.minonia.mobilecomponents.android.nornelin.upload.job.BatchFileJobMonitorFactoryImpl.provide(
                    com.minonia.mobilecomponents.android.nornelin.upload.job.BatchFileJobMonitorProvider(Provider { ixvaVioBrowser }, Provider { norneLinManager })),
                Provider { norneLinManager },
                Provider { com.minonia.mobilecomponents.android.nornelin.upload.batch.utils.ErrorMapper() },
                com.minonia.mobilecomponents.android.nornelin.upload.batch.utils.BatchFileCreateExecutorFactoryImpl.provide(
                    com.minonia.mobilecomponents.android.nornelin.upload.batch.utils.BatchFileCreateExecutorProvider(
                        Provider { filecreate.FileCreateModelFactory(resources, norneLinManager, folderFileHasher) },
                        Provider { ixvaVioBrowser }, Provider { norneLinManager }))))
    ) }
    /** The DV file-create and job-status browsers the batch upload sends through (DV address, DV headers). */
    private val ixvaVioBrowser: com.minonia.mobilecomponents.android.ixvavio.apis.IxvaVioBrowser by lazy {
        val params = com.minonia.mobilecomponents.android.ixvavio.apis.base.data.BaseBrowserParams(
            com.minonia.mobilecomponents.android.ixvavio.DvConnectivityImpl(configManager, networkManager,
                com.minonia.mobilecomponents.android.ixvavio.IxvaVioRequestInterceptor(requestHeaderBuilder)), logger)
        val xmlBodyArguments = com.minonia.mobilecomponents.android.ixvavio.apis.base.request.body.xml.XmlBodyArguments(
            dvConfigurable, com.minonia.mobilecomponents.android.ixvavio.helpers.OkHttpInstantiator())
        com.minonia.mobilecomponents.android.ixvavio.apis.IxvaVioBrowser(
            com.minonia.mobilecomponents.android.ixvavio.apis.file.FileApiBrowser(params,
                com.minonia.mobilecomponents.android.ixvavio.apis.file.create.FileCreateRequest_Factory_Impl.create(
                    com.minonia.mobilecomponents.android.ixvavio.apis.file.create.FileCreateRequest_Factory(Provider { dvConfigurable },
                        com.minonia.mobilecomponents.android.ixvavio.apis.file.create.body.FileCreateBody_Factory_Impl.create(
                            com.minonia.mobilecomponents.android.ixvavio.apis.file.create.body.FileCreateBody_Factory(Provider { xmlBodyArguments })))).get()),
            com.minonia.mobilecomponents.android.ixvavio.apis.job.JobApiBrowser(params,
                com.minonia.mobilecomponents.android.ixvavio.apis.job.get.JobStatusRequest_Factory_Impl.create(
                    com.minonia.mobilecomponents.android.ixvavio.apis.job.get.JobStatusRequest_Factory(Provider { dvConfigurable })).get()))
    }
    private val batchFileCreatorHandlerFactory: BatchFileCreatorHandlerFactory by lazy { com.minonia.mobilecomponents.android.nornelin.upload.service.BatchFileCreatorHandlerFactoryImpl.provide(batchFileCreatorHandlerProvider).get() }
    private val uploadErrorHandlerFactory: UploadErrorHandlerFactory by lazy { UploadErrorHandlerFactoryImpl(dvtConfigurable = norneLinManager, log = logger) }
    private val uploadQueue: UploadQueue by lazy { UploadQueue(
        context = application,
        contextPool = contextPool,
        logger = logger,
        wcsSession = modelHolder,
        transferManager = application,
        powerManager = powerManager,
        networkStateRetriever = selectionController,
        telephonyState = telephonyState,
        batteryState = batteryState,
        uploadTaskFactory = uploadTaskFactory,
        serviceState = dataSession,
        progressStore = queueProgressStorage,
        transferTaskFactory = transferTaskFactory,
        resources = resources,
        settings = norneLinManager,
        observerStoreProvider = Provider { folderItemTransferObserverStore },
        backUpObserverStore = dVTBackUpObserverStore,
        serviceUnavailableHandler = serviceUnavailableHandler,
        mediaFileHelper = mediaFileHelper,
        fileHasher = folderFileHasher,
        sdCardDetector = dataStorage,
        wakeLockHelper = wakeLockHelper,
        fileDetailTaskFactory = fileDetailTaskFactory,
        handsetStorageHandler = storageLocator,
        folderMediaChecker = folderMediaChecker,
        responseHandler = folderItemPreparer,
        batchFileCreatorHandlerFactory = batchFileCreatorHandlerFactory,
        featureManager = featureManager,
        uploadErrorHandlerFactory = uploadErrorHandlerFactory
    ) }
    private val dateParser: DateParser by lazy { DateParser() }
    private val implServiceUnavailableHandler: ImplServiceUnavailableHandler by lazy { ImplServiceUnavailableHandler(
        logger,
        configManager,
        Provider { uploadQueue },
        dateParser,
        alarmManager
    ) }
    private val uploadRequestBuilder: UploadRequestBuilder get() = UploadRequestBuilder(configManager, authSession, requestHeaderBuilder)
    private val usageProvider: UsageProvider by lazy { UsageApiImpl(
        application,
        authSession,
        implServiceUnavailableHandler,
        logger,
        preferenceStore,
        contextPool,
        uploadRequestBuilder,
        Provider { ixvaVio }
    ) }
    private val shareUrlBuilder: ShareUrlBuilder get() = ShareUrlBuilder(requestHeaderBuilder)
    private val deviceHeaders: Map<String, String> get() = @Suppress("UNCHECKED_CAST") (com.bridato.syncdrive.android.ui.application.DeviceInfoFactory(com.bridato.syncdrive.android.ui.application.ApplicationModule(), 2).get() as Map<String, String>)
    private val repositoryApiImpl: RepositoryApiImpl by lazy { RepositoryApiImpl(
        logger,
        authSession,
        shareUrlBuilder,
        configManager,
        Provider { ixvaVio },
        deviceHeaders
    ) }
    private val folderItemMapper: FolderItemMapper by lazy { FolderItemMapper(log = logger) }
    private val threadHelper: ThreadHelper by lazy { ThreadHelper(log = logger) }
    private val clientSyncQueryService: ClientSyncQueryService by lazy { ClientSyncQueryService(
        logger = logger,
        urlCodec = dateAndUrlConverter,
        calendarProvider = Provider { calendar },
        queryTypeHelper = textUtils2,
        clientSyncManagerFactory = clientSyncManagerFactory,
        vaultCache = clientSyncVaultCache,
        sortResolver = folderItemMapper,
        threadHelper = threadHelper
    ) }
    private val repositoryProvider: RepositoryProvider by lazy { RepositoriesProvider(
        repositoryApiImpl,
        clientSyncQueryService,
        configManager,
        Provider { featureManager }
    ) }
    private val clientSyncRepository: ClientSyncRepository by lazy { ClientSyncRepository(logger, clientSyncManagerFactory, folderItemMapper) }
    private val norneLinManager: NorneLinManager by lazy { NorneLinConfiguration(
        apiConfigManager = configManager,
        authenticationManager = authSession,
        authenticationStorage = authenticationStorage,
        client = userAgent,
        userAccount = featureState,
        debugProperties = debugConfig,
        localCacheValidatorFactory = localCacheValidatorFactory,
        localFileDao = localFileDao,
        privateFolderLocalCacheDatabaseProvider = Provider { privateFolderSyncTask },
        dateHelper = fileDateHelper,
        storiesManagerProvider = Provider { syncEngine },
        syncState = syncState,
        deviceProperties = memoryConfig,
        analyticsService = analyticsTracker,
        preferencesEndPoint = preferenceStore,
        usageManagerProvider = Provider { usageProvider },
        repositoryManager = repositoryProvider,
        remoteFileRequestBuilder = fileRequestBuilder,
        vaultSyncManager = vaultSyncManager,
        notificationManager = notificationCenter,
        syncConfigurationPrefHelper = syncConfigurationPreferences,
        log = logger,
        clientSyncDataHelper = clientSyncRepository,
        serviceHelper = serviceHelper,
        typeRecognized = mimeTypeHelper
    ) }
    private val outputStreamTracker: OutputStreamTracker by lazy { OutputStreamTracker(logger) }
    private val fileOutputStreamFactory: FileOutputStreamFactory by lazy { Io3TrackedFileOutputStreamFactory(outputStreamTracker) }
    private val fileMetadataGenerator: FileMetadataGenerator by lazy { FileMetadataGenerator(
        dataStorage,
        logger,
        folderFileHasher,
        fileOutputStreamFactory,
        dateConverter,
        mediaFileHelper,
        norneLinManager
    ) }
    private val errorResponseParser: ErrorResponseParser by lazy { ErrorResponseParser(networkManager) }
    private val fileFinalizer: FileFinalizer by lazy { FileFinalizer(
        logger,
        application,
        norneLinManager,
        httpRequestFactory,
        fileMetadataGenerator,
        errorResponseParser,
        threadUtils,
        serviceUnavailableHandler,
        Provider { ixvaVio },
        true
    ) }
    private val requestBuilder: RequestBuilder get() = RequestBuilder(logger, httpAuthHeaders, dateConverter, norneLinManager)
    private val contentUploader: ContentUploader by lazy { ContentUploader(
        logger,
        application,
        Provider { ixvaVio },
        requestBuilder,
        norneLinManager,
        serviceUnavailableHandler,
        errorResponseParser
    ) }
    private val contentQueryClient: ContentQueryClient by lazy { ContentQueryClient(
        logger,
        application,
        folderFileHasher,
        httpAuthHeaders,
        Provider { ixvaVio },
        norneLinManager,
        serviceUnavailableHandler
    ) }
    private val uploadService: UploadService by lazy { UploadServiceImpl(
        log = logger,
        fileCreateOperationProvider = Provider { fileFinalizer },
        contentCreateOperation = contentUploader,
        contentQueryOperationProvider = Provider { contentQueryClient }
    ) }
    private val contentManagerFactory: ContentManagerFactory by lazy { ContentManagerFactory(Provider { logger }, Provider { uploadService }) }
    private val fileNodeParserFactory: FileNodeParserFactory by lazy { FileNodeParserFactory(Provider { dateAndUrlConverter }, Provider { logger }) }
    private val shortLivedToken: String get() = com.minonia.android.di.FileCacheProvider(com.minonia.android.di.DiScope(), Provider<Any> { authSession }, Provider<Any> { logger }, 1).get() as String
    private val featureFeatureManager: FeatureFeatureManager get() = featureManager
    private val dvFileRepositoryFactory: DvFileRepositoryFactory by lazy { DvFileRepositoryFactory(
        Provider { logger },
        Provider { configManager },
        Provider { authSession },
        Provider { contentManagerFactory },
        Provider { fileRequestBuilder },
        Provider { fileNodeParserFactory },
        Provider { threadUtils },
        Provider { ixvaVio },
        Provider { networkManager.obtainRetrofitApi(285214464) as com.bridato.syncdrive.android.network.interfaces.generic.HttpApi },
        Provider { requestHeaderBuilder },
        Provider { norneLinManager },
        Provider { shortLivedToken },
        Provider { mediaFileHelper },
        Provider { io3FileInputStreamFactory },
        Provider { httpAuthHeaders },
        Provider { httpRequestFactory },
        Provider { uploadService },
        Provider { featureFeatureManager }
    ) }
    private val metadataWriter: MetadataWriter by lazy { MetadataWriter(
        utilDataStorage,
        logger,
        fileDateHelper,
        fileHasher,
        trackedFileOutputStreamFactory,
        dateAndUrlConverter,
        Provider { syncEngine },
        mediaStoreHelper
    ) }
    private val transferDvFileRepository: TransferDvFileRepository by lazy { RemoteFileSyncAdapter(
        remoteFileManagerImplFactory = dvFileRepositoryFactory,
        metaDataXMLGenerator = metadataWriter,
        apiConfigManager = configManager,
        authenticationManager = authSession,
        remoteFileRequestBuilder = httpRequestFactory
    ) }
    private val fileCreateSenderFactory: FileCreateSenderFactory by lazy { FileCreateSenderFactory(
        Provider { logger },
        Provider { clientConfig },
        Provider { transferDvFileRepository }
    ) }
    private val fileCreateSender: FileCreateSender by lazy { fileCreateSenderFactory.get() as FileCreateSender }
    private val finalizeTaskFactory: FinalizeTaskFactory by lazy { FinalizeTaskFactory(Provider { fileCreateSender }) }
    private val fileOutputOpener: FileOutputOpener by lazy { Io3TrackedFileOutputStreamFactory(outputStreamTracker) }
    private val fileInputOpener: FileInputOpener by lazy { TrackedFileInputStreamFactory(inputStreamTracker) }
    private val recoveryDatabase: RecoveryDatabase by lazy { RecoveryDatabase(
        fileOutputOpener,
        fileInputOpener,
        clientConfig,
        vaultDatabase,
        application,
        logger
    ) }
    private val folderRetryRecovery: FolderRetryRecovery by lazy { app.recovery.RecoveryFactory(Provider { logger }, Provider { recoveryDatabase }, Provider { finalizeTaskFactory }, Provider { clientConfig }, 0).get() as app.recovery.FolderRetryRecovery }
    private val batchRecovery: BatchRecovery by lazy { BatchRecovery(
        finalizeTaskFactory,
        logger,
        recoveryDatabase,
        folderRetryRecovery
    ) }
    private val finalizeService: FinalizeService by lazy { networkManager.obtainRetrofitApi(285213184) as app.recovery.FinalizeService }
    private val labeled: Labeled by lazy { NabLcidProvider(context = application, nabUtil = nabUtil) }
    private val finalizeRequestTask: FinalizeRequestTask get() = FinalizeRequestTask(Provider { finalizeService }, clientConfig, labeled)
    private val repoRecovery: RepoRecovery by lazy { RepoRecovery(logger, batchRecovery, finalizeRequestTask, recoveryDatabase) }
    private val repositoryResolver: RepositoryResolver by lazy { ClientSyncRepositoryResolver(repositoryManager = repositoryProvider) }
    private val privateRepositoryHelper: PrivateRepositoryHelper by lazy { PrivateRepositoryHelper(
        repositoryManagerProvider = Provider { repositoryResolver },
        clientSyncConfigurable = clientConfig,
        ixvaVioProvider = Provider { ixvaVio },
        elvoTixDatabase = elvoTixDatabase,
        log = logger
    ) }
    private val privateFolderUsageProvider: PrivateFolderUsageProvider by lazy { PrivateFolderUsageProvider(syncHelper = privateRepositoryHelper) }
    private val jsonObjectFactory: JsonObjectFactory by lazy { JsonObjectFactory() }
    private val errorCodeParser: ErrorCodeParser by lazy { ErrorCodeParser(networkManager) }
    private val sqliteBulkTransactionExecutorFactory: SqliteBulkTransactionExecutorFactory by lazy { SqliteBulkTransactionExecutorFactory() }
    private val cacheTaskFactory: CacheTaskFactory by lazy { CacheTaskFactory(
        Provider { logger },
        Provider { clientConfig },
        Provider { dateConverter },
        Provider { jsonObjectFactory },
        Provider { intentFactory },
        Provider { localBroadcastManager },
        Provider { deleteFilesMetaFromVaultCacheTask },
        Provider { errorCodeParser },
        Provider { vaultManager },
        Provider { sqliteBulkTransactionExecutorFactory }
    ) }
    private val repositorySyncHelper: RepositorySyncHelper by lazy { RepositorySyncHelper(
        contentResolver,
        clientConfig,
        logger,
        vaultDatabase,
        Provider { elvoTixDatabase },
        vaultContract,
        intentFactory,
        textUtils2,
        preferenceManager2,
        Provider { ixvaVio },
        repoRecovery,
        privateRepositoryHelper,
        privateFolderUsageProvider,
        cacheTaskFactory,
        sqliteBulkTransactionExecutorFactory,
        application,
        Provider { shortLivedToken },
        Provider { featureManager }
    ) }
    private val clientSyncSessionFactory: ClientSyncSessionFactory by lazy { ClientSyncSessionFactory(
        Provider { vaultDatabase },
        Provider { logger },
        Provider { clientConfig },
        Provider { vaultManager }
    ) }
    private val groupedFolderItemSourceFactory: GroupedFolderItemSourceFactory by lazy { GroupedFolderItemSourceFactory(
        Provider { clientSyncVaultCache },
        Provider { logger },
        Provider { contextPool }
    ) }
    private val clientSyncManagerFactory: ClientSyncManagerFactory by lazy { ClientSyncManagerFactory(
        contextPool = Provider { contextPool },
        clientSyncVaultCache = Provider { clientSyncVaultCache },
        deleteFilesMetaFromVaultCacheTask = Provider { deleteFilesMetaFromVaultCacheTask },
        syncAdapterService = Provider { vaultSyncStarter },
        syncAdapterHelper = Provider { repositorySyncHelper },
        intentFilterFactory = Provider { base },
        repositoryWriterFactory = Provider { clientSyncSessionFactory },
        clientSyncConfigurable = Provider { clientConfig },
        log = Provider { logger },
        clientSyncGroupedFolderItemSourceFactory = Provider { groupedFolderItemSourceFactory },
        defaultRepositoryWriterFactory = Provider { clientSyncSessionFactory },
        defaultClientSyncGroupedFolderItemSourceFactory = Provider { groupedFolderItemSourceFactory }
    ) }
    private val authRequestConfig: AuthRequestConfig by lazy { AuthRequestConfig(
        authenticationManager = authSession,
        apiConfigManager = configManager,
        client = userAgent,
        userAccount = featureState,
        requestHeaderBuilder = requestHeaderBuilder,
        authenticationStorage = authenticationStorage
    ) }
    private val vaultSyncManager: VaultSyncManager by lazy { VaultSyncManager(
        logger,
        application,
        preferenceStore,
        preferenceManager2,
        modelHolder,
        threadFactory,
        configManager,
        nabUtil,
        androidAccountHelper,
        clientSyncManagerFactory,
        textUtils2,
        authRequestConfig,
        authSession,
        Provider { featureManager },
        analyticsTracker
    ) }
    private val uploadQueueTask: UploadQueueTask get() = UploadQueueTask(logger, modelHolder, uploadQueue, syncState)
    private val dVTRestoreObserverStore: DVTRestoreObserverStore by lazy { DVTRestoreObserverStore(coroutineContextProvider = contextPool) }
    private val digitalVaultRestoreServiceFactory: DigitalVaultRestoreServiceFactory by lazy { DigitalVaultRestoreServiceFactory(
        Provider { downloadQueue },
        Provider { contextPool },
        Provider { dVTRestoreObserverStore },
        Provider { logger },
        Provider { norneLinManager },
        Provider { folderItemTransferObserverStore }
    ) }
    /** The one files restore service (SwitchingProvider's restore case: a single tracker, 116/1); it is also the TransferObserver. */
    private val digitalVaultRestoreService: com.minonia.mobilecomponents.android.nornelin.impl.DigitalVaultRestoreService by lazy { digitalVaultRestoreServiceFactory.create(app.transfer3.TransferTracker(116L, 1L)) }
    private val transferObserver: TransferObserver get() = digitalVaultRestoreService
    private val downloadQueue: DownloadQueue by lazy { DownloadQueue(
        context = application,
        log = logger,
        urlEncoder = dateConverter,
        fileTaskProvider = Provider { app.transfer.DownloadFileTask(fileTransferController, logger, contextPool, threadUtils, downloadQueue) },
        selectionController = selectionController,
        telephonyState = telephonyState,
        batteryState = batteryState,
        powerManager = powerManager,
        fileQuery = transferTaskFactory,
        persistence = norneLinManager,
        restoreObserverStore = dVTRestoreObserverStore,
        folderObserverStore = folderItemTransferObserverStore,
        wakeLockHelper = wakeLockHelper,
        restoreInfo = transferObserver
    ) }
    private val cancelAllTask: CancelAllTask get() = CancelAllTask(logger, modelHolder, downloadQueue)
    private val permissionChecker: PermissionChecker by lazy { PermissionChecker() }
    private val syncSettings: SyncSettings by lazy { ContactsSyncSettings(authSession, requestHeaderBuilder, logger) }
    private val syncConfig: SyncConfig by lazy { ContactsSyncConfig(configManager) }
    private val contactSyncManager: ContactSyncManager by lazy { ContactSyncManager(modelHolder) }
    private val syncEngineControllerProvider: SyncEngineControllerProvider by lazy { SyncEngineControllerProvider(
        Provider { application },
        Provider { logger },
        Provider { textUtils2 },
        Provider { permissionChecker },
        Provider { syncSettings },
        Provider { syncConfig },
        Provider { contactSyncManager },
        Provider { networkManager.obtainRetrofitApi(286261248) as app.api3.NabRetrofitApi },
        Provider { modelHolder },
        Provider { networkManager }
    ) }
    private val syncEngineController: SyncEngineController by lazy { syncEngineControllerProvider.get() as SyncEngineController }
    private val objectWriterFactory: ObjectWriterFactory by lazy { TrackedObjectWriterFactory(weakStreamRegistry) }
    private val readerFactory: ReaderFactory by lazy { StreamReaderFactory(streamTracker) }
    private val playNowDatabase: PlayNowDatabase by lazy { PlayNowDatabase(application, logger, objectWriterFactory, readerFactory) }
    private val groupDescriptionItemManager: GroupDescriptionItemManager by lazy { GroupDescriptionItemManager(logger) }
    private val appSettings: AppSettings by lazy { MessageMinderConfig(
        apiConfigManager = configManager,
        featureManagerProvider = Provider { featureManager },
        authenticationManager = authSession,
        syncConfigurationPrefHelper = syncConfigurationPreferences,
        log = logger,
        permissionManager = permissionManager,
        userAccount = featureState,
        usageManager = usageProvider,
        debugProperties = debugConfig,
        client = userAgent,
        dataStorage = utilDataStorage,
        nabUtil = nabUtil,
        preferencesEndPoint = preferenceStore
    ) }
    private val rcsSettings: RcsSettings by lazy { RcsSettings(appSettings) }
    private val messageStateDatabaseHelper: MessageStateDatabaseHelper by lazy { com.minonia.mobilecomponents.android.messageminder.MessageStateDatabaseHelper(application, "mms") }
    private val messageStateStore: MessageStateStore by lazy { MessageStateStoreImpl(
        logger,
        messageStateDatabaseHelper,
        appSettings,
        Provider { ContentValues() }
    ) }
    private val nabSyncServiceHandlerFactory: NabSyncServiceHandlerFactory by lazy { NabSyncServiceHandlerFactory(logger, application, authenticationStorage, stringCipher) }
    private val resettable: ActivityStateHandler by lazy { ActivityStateHandler(
        application,
        logger,
        modelHolder,
        objectWriterFactory,
        readerFactory
    ) }
    private val thumbnailLocalFileDao: ThumbnailLocalFileDao by lazy { com.minonia.android.di.ThumbnailSourceProvider(com.minonia.android.di.DiScope(), Provider { configManager }, Provider { mediaStoreSource }, Provider { localFileHashCache }, 2).get() as com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailLocalFileDao }
    private val thumbnailCacheHolder: ThumbnailCacheHolder by lazy { ThumbnailCacheHolder() }
    private val thumbnailUrlBuilder: ThumbnailUrlBuilder get() = ThumbnailUrlBuilder(
        fileContentMapper = fileContentMapper,
        saltConfigurable = thumbnailConfiguration
    )
    private val thumbnailManager: ThumbnailManager by lazy { ThumbnailManager(
        thumbnailConfigurable = thumbnailConfiguration,
        thumbnailCacheManager = thumbnailCacheManager,
        thumbnailLocalFileDao = thumbnailLocalFileDao,
        log = logger,
        imageManager = imageManager,
        context = application,
        clearThumbnailCache = thumbnailCacheHolder,
        localThumbnailsFactory = localThumbnailsFactory,
        thumbnailURLBuilder = thumbnailUrlBuilder,
        logSalt = log,
        fileContentMapper = fileContentMapper,
        thumbnailRetryHash = thumbnailRetryHash
    ) }
    private val logoutHelper: LogoutHelper by lazy { WlLogoutHelper(
        logger,
        application,
        configManager,
        Provider { previewCache },
        syncConfigurationPreferences,
        preferenceStore,
        preferenceManager2,
        Provider { utilDataStorage },
        localFileDao,
        Provider { playNowDatabase },
        Provider { groupDescriptionItemManager },
        clientSyncQueryService,
        Provider { syncEngine },
        Provider { privateFolderSyncTask },
        rcsSettings,
        Provider { callStateStore },
        Provider { smsStateStore },
        Provider { messageStateStore },
        sharedPreferences,
        Provider { rcsStateStore },
        Provider { nabSyncServiceHandlerFactory },
        Provider { resettable },
        localBroadcastManager,
        textUtils2,
        usageProvider,
        obtaZoUxServiceProvider,
        thumbnailManager,
        Provider { featureManager }
    ) }
    private val favoritesAnalytics: FavoritesAnalytics by lazy { FavoritesAnalytics(
        logger,
        application,
        analyticsTracker,
        clientSyncManagerFactory
    ) }
    private val logoutTaskFactory: LogoutTaskFactory by lazy { LogoutTaskFactory(
        Provider { logger },
        Provider { application },
        Provider { modelHolder },
        Provider { timerManager },
        Provider { configManager },
        Provider { authenticationStorage },
        Provider<app.offline.AuthStateController> { authStateController },
        Provider { vaultSyncManager },
        Provider { uploadQueue },
        Provider { uploadQueueTask },
        Provider { cancelAllTask },
        Provider { toastHelper },
        Provider { implServiceUnavailableHandler },
        Provider { notificationCenter },
        Provider { nabUtil },
        Provider { syncEngineController },
        Provider { logoutHelper },
        Provider { favoritesAnalytics },
        Provider<app.logout.Clearable> { com.minonia.android.search.glue.SearchOptInCleaner(optInModel) }
    ) }
    private val urlCodec: UrlCodec by lazy { DateAndUrlConverter(application, logger, sncConverter) }
    private val pictureScreenshotClassifier: PictureScreenshotClassifier by lazy { PictureScreenshotClassifier(log = logger, apiConfigManager = configManager) }
    private val itemCache: ItemCache by lazy { ItemCache() }
    private val thumbnailLoader: ThumbnailLoader by lazy { ThumbnailLoader(log = logger, thumbnailService = thumbnailManager) }
    private val localDescriptionItemMapper: LocalDescriptionItemMapper by lazy { LocalDescriptionItemMapper(
        logger,
        marker,
        pictureScreenshotClassifier,
        itemCache,
        mediaStoreHelper,
        configManager,
        thumbnailLoader,
        application,
        mimeTypeHelper
    ) }
    private val analytics2: Analytics2 by lazy { Analytics2(
        descriptionItemBuilder = localDescriptionItemMapper,
        storage = storageLocator,
        log = logger
    ) }
    private val remoteDescriptionFactory: RemoteDescriptionFactory by lazy { RemoteDescriptionFactory(
        groupDescriptionItemManager,
        configManager,
        logger,
        dateAndUrlConverter,
        analytics2,
        authSession,
        mimeTypeHelper,
        clientSyncQueryService,
        dvFileService,
        linkBuilder,
        Provider { featureManager },
        downloadController,
        dvSaltUtil
    ) }
    private val stateFlags: StateFlags by lazy { StoriesFeatureFlags(featureManager, configManager) }
    private val mediaItemSelector: MediaItemSelector by lazy { MediaItemSelector() }
    private val descriptionItemResolver: DescriptionItemResolver by lazy { DescriptionItemResolver(
        logger,
        clientSyncManagerFactory,
        clientSyncQueryService,
        urlCodec,
        remoteDescriptionFactory,
        syncEngine,
        stateFlags,
        localFileDao,
        mediaItemSelector,
        folderItemMapper
    ) }
    private val storyDataSource: StoryDataSource by lazy { StoryDataSource(
        logger,
        contextPool,
        descriptionItemResolver,
        Provider { syncEngine }
    ) }
    private val storyDescriptionMapper: StoryDescriptionMapper by lazy { StoryDescriptionMapper(
        clientSyncManagerFactory = clientSyncManagerFactory,
        remoteDescriptionFactory = remoteDescriptionFactory,
        searchQueryResultHelper = clientSyncQueryService,
        clientSyncUtil = folderItemMapper,
        localFileDao = localFileDao,
        context = application,
        log = logger
    ) }
    private val storyQueryControllerImpl: StoryQueryControllerImpl by lazy { StoryQueryControllerImpl(
        collectionManagerServiceProvider = Provider { collectionManagerService },
        converter = storyDescriptionMapper,
        contextPool = contextPool,
        featureManagerProvider = Provider { featureManager }
    ) }
    private val clientHighlightsMigrator: ClientHighlightsMigrator by lazy { ClientHighlightsMigrator(
        log = logger,
        storyToDescriptionItemConverter = descriptionItemResolver,
        featureManagerProvider = Provider { featureManager },
        storiesManagerProvider = Provider { syncEngine },
        authenticationManager = authSession,
        searchQueryResultHelper = clientSyncQueryService,
        clientSyncManagerFactory = clientSyncManagerFactory,
        collectionManagerServiceProvider = Provider { collectionManagerService },
        evdaRelProvider = configAccessor,
        preferenceManager = preferenceManager2,
        analyticsService = analyticsTracker,
        vaultSyncManager = vaultSyncManager,
        contextPool = contextPool
    ) }
    private val storyComponent: StoryComponent by lazy { MigratingStoryQueryProvider(
        legacyStoryQueryController = storyDataSource,
        legacyStoryToDescriptionItemConverter = descriptionItemResolver,
        storyQueryController = storyQueryControllerImpl,
        storyToDescriptionItemConverter = storyDescriptionMapper,
        clientHighlightsMigrator = clientHighlightsMigrator
    ) }
    private val legacyStoryProvider: LegacyStoryProvider by lazy { LegacyStoryProvider(
        legacyStoryQueryController = storyDataSource,
        legacyStoryToDescriptionItemConverter = descriptionItemResolver
    ) }
    private val settingsHolder: SettingsHolder by lazy { SettingsHolder() }
    private val storyItemHelper: StoryItemHelper by lazy { StoryItemHelper(
        storyComponent,
        legacyStoryProvider,
        settingsHolder,
        placeholder
    ) }
    private val activityLifecycle: ActivityLifecycle by lazy { LocalyticsSessionManager(logger, analyticsAppInfo) }
    private val pendingIntentFactory: PendingIntentFactory by lazy { PendingIntentFactory() }
    private val notificationIntents: NotificationIntents by lazy { NotificationIntents(application) }
    private val storageUpgradeIntents: StorageUpgradeIntents by lazy { StorageUpgradeIntents(
        application,
        pendingIntentFactory,
        placeholder,
        appInfo,
        notificationIntents
    ) }
    private val storyAlarmScheduler: StoryAlarmScheduler by lazy { StoryAlarmScheduler(
        alarmManager,
        storageUpgradeIntents,
        nabUtil,
        logger,
        configManager
    ) }
    private val downloadDescriptionItemHolder: DownloadDescriptionItemHolder by lazy { DownloadDescriptionItemHolder(logger, dateAndUrlConverter, preferenceManager2) }
    private val messageLooperThread: MessageLooperThread by lazy { MessageLooperThread(logger) }
    private val folderQueryApiImpl: FolderQueryApiImpl by lazy { FolderQueryApiImpl(clientSyncRepository, folderItemMapper) }
    private val repositoryName: String get() = checkNotNull(configManager.getRepositoryName())
    private val uriHashFilter: UriHashFilter by lazy { UriHashFilter() }
    private val mediaQueryHelper: MediaQueryHelper by lazy { MediaQueryHelper(storageLocator) }
    private val mediaqueryMediaStoreHelper: MediaqueryMediaStoreHelper by lazy { MediaqueryMediaStoreHelper(log = logger, context = application) }
    private val mediaCursorMapper: MediaCursorMapper by lazy { MediaCursorMapper(
        logger = logger,
        fileFactory = marker,
        storage = storageLocator,
        mediaStoreHelper = mediaqueryMediaStoreHelper
    ) }
    private val assetQueryApi: AssetQueryApi by lazy { LocalDescriptionFactoryImpl(
        application,
        uriHashFilter,
        mediaQueryHelper,
        logger,
        storageLocator,
        mediaqueryMediaStoreHelper,
        mediaCursorMapper
    ) }
    private val mediaNewFolderHandler: MediaNewFolderHandler by lazy { MediaNewFolderHandler(
        log = logger,
        notificationManager = notificationCenter,
        gson = gson,
        preferencesEndPoint = preferenceStore,
        context = application,
        syncConfigurationPrefHelper = syncConfigurationPreferences,
        featureManagerProvider = Provider { featureManager },
        backupPathHelper = backupPathHelper,
        contextPool = contextPool
    ) }
    private val latestMediaStore: LatestMediaStore by lazy { SyncSettingsAdapter(
        log = logger,
        apiConfigManager = configManager,
        syncState = syncState,
        dataStorage = utilDataStorage,
        syncUtils = backupController,
        mediaNewFolderHandler = mediaNewFolderHandler
    ) }
    private val mediaTableObserverFactory: MediaTableObserverFactory by lazy { MediaTableObserverFactory(
        Provider { application },
        Provider { assetQueryApi },
        Provider { mediaQueryHelper },
        Provider { logger },
        Provider { mediaqueryMediaStoreHelper },
        Provider { latestMediaStore }
    ) }
    private val excludeFolderFilter: ExcludeFolderFilter by lazy { ExcludeFolderFilter(excludePathsHelper, configManager) }
    private val uploadEligibilityChecker: UploadEligibilityChecker by lazy { UploadEligibilityChecker(
        log = logger,
        clientSyncManagerFactory = clientSyncManagerFactory,
        assetFolderItemValidator = excludeFolderFilter
    ) }
    private val uploadStatusStorage: UploadStatusStorage by lazy { UploadStatusStorage(log = logger, coroutineContextProvider = contextPool) }
    private val descriptionItemDeduper: DescriptionItemDeduper by lazy { DescriptionItemDeduper() }
    private val localItemResolver: LocalItemResolver by lazy { LocalItemResolver(
        featureManagerProvider = Provider { featureManager },
        privateFolderLocalCacheDatabaseProvider = Provider { privateFolderSyncTask },
        localFileDao = localFileDao
    ) }
    private val localDocumentSource: LocalDocumentSource by lazy { MediaStoreDocumentScanner(
        contentResolver,
        excludePathsHelper,
        configManager,
        backupController,
        logger,
        storageLocator,
        utilDataStorage,
        permissionManager,
        application,
        preferenceStore,
        localItemResolver,
        configAccessor,
        mediaqueryMediaStoreHelper
    ) }
    private val localDocumentsHandler: LocalDocumentsHandler by lazy { LocalDocumentsHandler(logger, localDocumentSource, application) }
    private val mediaScannerFinishedReceiver: MediaScannerFinishedReceiver by lazy { MediaScannerFinishedReceiver(application, logger, looper, base) }
    private val localMediaManager: LocalMediaManager by lazy { LocalMediaManager(
        application,
        configManager,
        descriptionItemDeduper,
        excludePathsHelper,
        logger,
        fileUtils,
        localDocumentsHandler,
        permissionManager,
        base,
        syncConfigurationPreferences,
        threadFactory,
        mediaScannerFinishedReceiver,
        localItemResolver,
        mediaStoreHelper,
        Provider { assetScannerSdkManager },
        nabUtil
    ) }
    private val localContentManager: LocalContentManager by lazy { LocalContentManager(
        log = logger,
        photoVideoAssetScanner = photoVideoAssetScanner,
        uploadFolderItemValidating = uploadEligibilityChecker,
        uploadStatusStorage = uploadStatusStorage,
        contextPool = contextPool,
        featureManagerProvider = Provider { featureManager },
        localMediaManager = localMediaManager,
        localFileDaoWrapper = localItemResolver,
        preferenceManager = preferenceManager2,
        syncConfigurationPrefHelper = syncConfigurationPreferences,
        folderItemTransferObserverStore = folderItemTransferObserverStore,
        clientSyncManagerFactory = clientSyncManagerFactory
    ) }
    private val photoVideoScannerFactory: PhotoVideoScannerFactory by lazy { PhotoVideoScannerFactory(
        Provider { application },
        Provider { assetQueryApi },
        Provider { mediaQueryHelper },
        Provider { logger },
        Provider { mediaTableObserverFactory },
        Provider { localContentManager },
        Provider { mediaqueryMediaStoreHelper },
        Provider { storageLocator }
    ) }
    private val localFileBrowserFactory: LocalFileBrowserFactory by lazy { LocalFileBrowserFactory(
        Provider { logger },
        Provider { latestMediaStore },
        Provider { contentResolver },
        Provider { storageLocator },
        Provider { mediaCursorMapper },
        Provider { mediaqueryMediaStoreHelper }
    ) }
    private val localDocumentScanner: LocalDocumentScanner by lazy { LocalDocumentScanner(
        logger,
        assetQueryApi,
        mediaQueryHelper,
        localFileBrowserFactory,
        application
    ) }
    // Each scanner tells its own observers (the ScannerObserverList factory, InstanceProvider, makes a new
    // list each time): LocalContentManager keeps what the photo/video scanner found, not the last scan of documents or music.
    private val photoVideoAssetScanner: PhotoVideoAssetScanner by lazy { PhotoVideoAssetScanner(
        photoVideoAssetObserverStore = ScannerObserverList(),
        context = application,
        photoVideoHandlerThreadFactory = photoVideoScannerFactory,
        localDescriptionItemsUtils = localDocumentScanner
    ) }
    private val localAssetScanner: LocalAssetScanner by lazy { LocalAssetScanner(
        assetObserverStore = ScannerObserverList(),
        localDescriptionItemsUtils = localDocumentScanner,
        assetScannerConfigurable = latestMediaStore
    ) }
    private val assetScannerFactory: AssetScannerFactory by lazy { AssetScannerFactory(
        Provider { application },
        Provider { assetQueryApi },
        Provider { mediaQueryHelper },
        Provider { logger },
        Provider { mediaTableObserverFactory },
        Provider { localContentManager },
        Provider { mediaqueryMediaStoreHelper },
        Provider { storageLocator }
    ) }
    private val musicAssetScanner: MusicAssetScanner by lazy { MusicAssetScanner(
        assetObserverStore = ScannerObserverList(),
        context = application,
        musicHandlerThreadFactory = assetScannerFactory,
        localDescriptionItemsUtils = localDocumentScanner,
        assetScannerConfigurable = latestMediaStore
    ) }
    private val mediaUpdateListener: MediaUpdateListener get() = localMediaManager
    private val photoVideoObserver: PhotoVideoObserver by lazy { PhotoVideoObserver(
        mediaUpdateListenerProvider = Provider { mediaUpdateListener },
        log = logger,
        assetScannerUtil = analytics2
    ) }
    private val musicAssetObserver: MusicAssetObserver by lazy { MusicAssetObserver(
        mediaUpdateListenerProvider = Provider { mediaUpdateListener },
        log = logger,
        assetScannerUtil = analytics2
    ) }
    private val assetScannerSdkManager: AssetScannerSdkManager by lazy { AssetScannerSdkManager(
        log = logger,
        context = application,
        photoVideoAssetScanner = photoVideoAssetScanner,
        documentAssetScanner = localAssetScanner,
        musicAssetScanner = musicAssetScanner,
        descriptionItemBuilder = localDescriptionItemMapper,
        storage = storageLocator,
        assetFolderItemValidator = excludeFolderFilter,
        mediaStoreHelper = mediaStoreHelper,
        apiConfigManager = configManager,
        assetScannerUtil = analytics2,
        photoVideoObserver = photoVideoObserver,
        musicAssetObserver = musicAssetObserver,
        localMediaManager = localMediaManager,
        syncConfigurationPrefHelper = syncConfigurationPreferences
    ) }
    private val restoreComponentFactory: RestoreComponentFactory by lazy { RestoreComponentFactory(
        Provider { logger },
        Provider { modelHolder },
        Provider { configManager },
        Provider { folderQueryApiImpl },
        Provider { remoteDescriptionFactory },
        Provider { thumbnailCacheManager },
        Provider { fileUtils },
        Provider { repositoryName },
        Provider { localFileDao },
        Provider { assetScannerSdkManager }
    ) }
    private val restoreViewFactory: RestoreViewFactory by lazy { RestoreViewFactory(
        Provider { logger },
        Provider { rcsSettings },
        Provider { featureManager }
    ) }
    private val openStreamRegistry: filestreams.OpenStreamRegistry by lazy { filestreams.OpenStreamRegistry() }
    private val trackedOutputStreamFactory: filestreams.TrackedOutputStreamFactory by lazy { filestreams.DefaultTrackedOutputStreamFactory(openStreamRegistry) }
    private val messageThreadIdResolver: com.minonia.mobilecomponents.android.messageminder.ThreadIdResolver by lazy { com.minonia.mobilecomponents.android.messageminder.ThreadIdResolver(application) }
    private val rcsMessageHelper: app.rcs.RcsMessageHelper by lazy { app.rcs.RcsMessageHelper(rcsSettings, logger, contentResolver, uriUtils) }
    private val callStateStore: MessageStateStore by lazy { MessageStateStoreImpl(logger, MessageStateDatabaseHelper(application, "call"), appSettings, Provider { ContentValues() }) }
    private val smsStateStore: MessageStateStore by lazy { MessageStateStoreImpl(logger, MessageStateDatabaseHelper(application, "sms"), appSettings, Provider { ContentValues() }) }
    private val rcsStateStore: app.rcs.MessageStateStore by lazy { app.rcs.MessageStateStore(logger, app.rcs.RcsMessageStateDatabaseHelper(application, "rcs"), appSettings, Provider { ContentValues() }) }
    private val messageTypeConfigs: Map<com.minonia.mobilecomponents.android.messageminder.MessageType, com.minonia.mobilecomponents.android.messageminder.MessageTypeConfig> by lazy {
        val values = Provider { ContentValues() }
        val smsStore = app.sms.SmsMessageStore(logger, contentResolver, appSettings, uriUtils, values, rcsSettings)
        val mmsStore = mms.MmsMessageStore(logger, contentResolver, trackedOutputStreamFactory, appSettings, uriUtils, values, rcsSettings)
        val rcsStore = app.rcs.RcsMessageProvider(logger, contentResolver, uriUtils, values, appSettings, messageThreadIdResolver, rcsSettings,
            filestreams.DefaultFileStreamFactory(trackedOutputStreamFactory, filestreams.DefaultInputStreamFactory()),
            com.minonia.mobilecomponents.android.messageminder.rcs.Equivalences(
                app.rcs.RcsToSmsTranslator(logger, contentResolver, appSettings, uriUtils, values, rcsSettings, messageThreadIdResolver, rcsMessageHelper),
                app.rcs.RcsToMmsTranslator(logger, contentResolver, trackedOutputStreamFactory, appSettings, uriUtils, values, rcsSettings,
                    app.rcs.MediaMetadataReader(application), messageThreadIdResolver, rcsMessageHelper)),
            rcsStateStore, pathResolver, app.rcs.RcsThreadHelper(application, logger, textUtils2))
        mapOf(
            com.minonia.mobilecomponents.android.messageminder.MessageType.CALL to com.minonia.mobilecomponents.android.messageminder.MessageTypeConfig(
                call.messages.CallClientMessageStore(logger, contentResolver, appSettings, uriUtils, android.provider.CallLog.Calls.CONTENT_URI, values, rcsSettings),
                callStateStore, Provider { configManager.getCallImportLevel() }, Provider { configManager.getCallDeleteLevel() }),
            com.minonia.mobilecomponents.android.messageminder.MessageType.SMS to com.minonia.mobilecomponents.android.messageminder.MessageTypeConfig(
                smsStore, smsStateStore, Provider { configManager.getSmsImportLevel() }, Provider { configManager.getSmsDeleteLevel() }),
            com.minonia.mobilecomponents.android.messageminder.MessageType.MMS to com.minonia.mobilecomponents.android.messageminder.MessageTypeConfig(
                mmsStore, messageStateStore, Provider { configManager.getMmsImportLevel() }, Provider { configManager.getMmsDeleteLevel() }),
            com.minonia.mobilecomponents.android.messageminder.MessageType.RCS to com.minonia.mobilecomponents.android.messageminder.MessageTypeConfig(
                rcsStore, rcsStateStore, Provider { configManager.getRcsImportLevel() }, Provider { configManager.getRcsDeleteLevel() })
        )
    }
    private val messageManager: com.minonia.mobilecomponents.android.messageminder.MessagesService2 by lazy { com.minonia.mobilecomponents.android.messageminder.MessagesService2(
        appSettings,
        logger,
        Provider { networkManager.obtainRetrofitApi(285214208) as com.minonia.mobilecomponents.android.messageminder.MessageApi },
        messageTypeConfigs,
        application,
        selectionController,
        telephonyState,
        batteryState,
        Provider { networkManager.obtainRetrofitApi(285213952) as app.api2.ContentApi },
        com.minonia.mobilecomponents.android.messageminder.ConnectionPolicyImpl(selectionController, appSettings),
        rcsSettings,
        localBroadcastManager,
        app.headers.HttpHeaderBuilder(appSettings),
        mmBackUpObserverStore,
        mmRestoreObserverStore,
        rcsMessageHelper
    ) }
    private val mmBackUpObserverStore: MmBackUpObserverStore by lazy { MmBackUpObserverStore(coroutineContextProvider = contextPool) }
    private val mmRestoreObserverStore: MmRestoreObserverStore by lazy { MmRestoreObserverStore(coroutineContextProvider = contextPool) }
    private val messagesServiceFactory: MessagesServiceFactory by lazy { MessagesServiceFactory(
        Provider<com.minonia.mobilecomponents.android.messageminder.MessageManager> { messageManager },
        Provider { mmBackUpObserverStore },
        Provider { mmRestoreObserverStore },
        Provider { rcsSettings },
        Provider { appSettings },
        Provider { logger },
        Provider { contextPool },
        Provider<MutableList<app.transfer3.TransferTracker>> { mutableListOf(app.transfer3.TransferTracker(1L, 0L), app.transfer3.TransferTracker(8L, 0L)) },
        Provider { app.transfer3.TransferTracker(9L, 1L) }
    ) }
    private val messageSyncController: MessageSyncController by lazy { MessageSyncController(
        messagesServiceFactory = messagesServiceFactory,
        log = logger,
        mmConfigurable = appSettings
    ) }
    private val restoreScannerManager: RestoreScannerManager by lazy { RestoreScannerManager(
        restoreComponentFactory,
        preferenceStore,
        notificationCenter,
        configManager,
        logger,
        vaultSyncManager,
        preferenceManager2,
        restoreViewFactory,
        messageSyncController,
        Provider { featureManager }
    ) }
    private val defaultSmsAppUtils: DefaultSmsAppUtils by lazy { DefaultSmsAppUtils(application, logger, debugConfig) }
    private val restoreCallback: DefaultSmsChecker by lazy { DefaultSmsChecker(
        logger,
        application,
        packageManager,
        preferenceStore,
        defaultSmsAppUtils
    ) }
    private val bundleBuilder: BundleBuilder get() = BundleBuilder(
        configManager,
        groupDescriptionItemManager,
        logger,
        settingsHolder
    )
    private val networkSwitchingDialogs: NetworkSwitchingDialogs by lazy { NetworkSwitchingDialogs(logger, modelHolder, selectionController, toastHelper) }
    private val restoreManager: RestoreManager by lazy { RestoreManager() }
    private val restoreFacade: RestoreFacade by lazy { RestoreFacade(log = logger, manager = restoreManager) }
    private val downloadFileActionFactory: DownloadFileActionFactory by lazy { DownloadFileActionFactory(
        Provider { logger },
        Provider { dateAndUrlConverter },
        Provider { fileUtils },
        Provider { downloadDescriptionItemHolder },
        Provider { configManager },
        Provider { downloadQueue },
        Provider { utilDataStorage },
        Provider { fileTransferController },
        Provider { thumbnailCacheManager },
        Provider { networkSwitchingDialogs },
        Provider { toastHelper },
        Provider { pausedStatusPresenter },
        Provider { application },
        Provider { windowManager },
        Provider { notificationCenter },
        Provider { preferenceStore },
        Provider { localFileDao },
        Provider { privateFolderSyncTask },
        Provider { digitalVaultRestoreService },
        Provider { restoreFacade },
        Provider { permissionManager },
        Provider { selectionController },
        Provider { serviceHelper }
    ) }
    private val pageSizeResolver: PageSizeResolver by lazy { PageSizeResolver(configManager) }
    private val queryMapperContract: QueryMapperContract by lazy { SearchQueryMapper(configManager, logger, dateAndUrlConverter, pageSizeResolver) }
    private val offlineModeManager: OfflineModeManager by lazy { OfflineModeManager(
        application,
        Provider<app.offline.AuthStateController> { authStateController },
        selectionController,
        authenticationStorage,
        logger,
        preferenceManager2,
        modelHolder,
        stateHolder
    ) }
    private val playListApi: PlayListApi by lazy { networkManager.obtainRetrofitApi(285212928) as com.minonia.mobilecomponents.android.ixvavio.interfaces.dv_ext.PlayListApi }
    private val dvConfigurable: DvConfigurable by lazy { DvConfigurableImpl(
        apiConfigManager = configManager,
        client = userAgent,
        userAccount = featureState,
        requestHeaderBuilder = requestHeaderBuilder,
        authenticationStorage = authenticationStorage,
        authenticationManager = authSession
    ) }
    private val dvHeaders: DvHeaders by lazy { DvHeaders(configManager, authSession, requestHeaderBuilder) }
    private val createPlaylistTaskFactory: CreatePlaylistTaskFactory by lazy { CreatePlaylistTaskFactory(
        Provider { logger },
        Provider { playListApi },
        Provider { dvConfigurable },
        Provider { dvHeaders },
        Provider { clientSyncManagerFactory },
        Provider { dateConverter }
    ) }
    private val deletePlaylistTaskFactory: DeletePlaylistTaskFactory by lazy { DeletePlaylistTaskFactory(
        Provider { logger },
        Provider { playListApi },
        Provider { dvConfigurable },
        Provider { dvHeaders }
    ) }
    private val playlistsFactory: PlaylistsFactory by lazy { PlaylistsFactory(Provider { playlistService }) }
    private val fetchPlaylistsTaskFactory: FetchPlaylistsTaskFactory by lazy { FetchPlaylistsTaskFactory(
        Provider { playListApi },
        Provider { logger },
        Provider { dvConfigurable },
        Provider { dvHeaders },
        Provider { clientSyncManagerFactory },
        Provider { dateConverter },
        Provider { playlistsFactory }
    ) }
    private val updatePlaylistTaskFactory: UpdatePlaylistTaskFactory by lazy { UpdatePlaylistTaskFactory(
        Provider { logger },
        Provider { playListApi },
        Provider { dvConfigurable },
        Provider { dvHeaders },
        Provider { clientSyncManagerFactory },
        Provider { dateConverter }
    ) }
    private val playlistTaskFactory: PlaylistTaskFactory by lazy { PlaylistTaskFactory(
        Provider { logger },
        Provider { playListApi },
        Provider { dvConfigurable },
        Provider { dvHeaders },
        Provider { clientSyncManagerFactory },
        Provider { dateConverter }
    ) }
    private val playlistItemTaskFactory: PlaylistItemTaskFactory by lazy { PlaylistItemTaskFactory(
        Provider { logger },
        Provider { playListApi },
        Provider { dvConfigurable },
        Provider { dvHeaders }
    ) }
    private val playlistUtil: PlaylistUtil by lazy { PlaylistUtil(log = logger) }
    private val playlistService: PlaylistService by lazy { PlaylistService(
        log = logger,
        dvConfigurable = dvConfigurable,
        playListApiProvider = Provider { playListApi },
        contextPool = contextPool,
        playlistApiRequestBuilder = dvHeaders,
        createPlaylistTaskFactory = createPlaylistTaskFactory,
        deletePlaylistTaskFactory = deletePlaylistTaskFactory,
        fetchPlaylistsTaskFactory = fetchPlaylistsTaskFactory,
        updatePlaylistMetadataTaskFactory = updatePlaylistTaskFactory,
        updatePlaylistPathTaskFactory = playlistTaskFactory,
        updatePlaylistTaskFactory = playlistItemTaskFactory,
        playlistUtil = playlistUtil
    ) }
    private val playlistDefinitionManager: PlaylistDefinitionManager by lazy { PlaylistDefinitionManagerImpl(
        apiConfigManager = configManager,
        authenticationManager = authSession,
        playListApiProvider = Provider { playListApi },
        requestHeaderBuilder = requestHeaderBuilder,
        log = logger,
        playlistService = playlistService
    ) }
    private val playlistParserFactory: PlaylistParserFactory by lazy { PlaylistParserFactory(
        Provider { dateAndUrlConverter },
        Provider { logger },
        Provider { configManager },
        Provider { authSession }
    ) }
    private val playlistDefinitionApi: PlaylistDefinitionApi by lazy { PlaylistManagerImpl(
        apiConfigManager = configManager,
        authenticationManager = authSession,
        log = logger,
        converter = dateAndUrlConverter,
        xmlPlaylistParserFactory = playlistParserFactory,
        playListApiProvider = Provider { playListApi },
        requestHeaderBuilder = requestHeaderBuilder,
        playlistService = playlistService,
        clientSyncDataHelper = clientSyncRepository,
        playlistUtil = playlistUtil
    ) }
    private val heroMarker: HeroMarker by lazy { HeroMarker(fileUtils) }
    private val playlistQueryController: PlaylistQueryController by lazy { PlaylistQueryController(
        queryMapperContract,
        offlineModeManager,
        logger,
        modelHolder,
        remoteDescriptionFactory,
        playlistDefinitionManager,
        playlistDefinitionApi,
        pageSizeResolver,
        textUtils2,
        heroMarker
    ) }
    private val summaryQueryController: SummaryQueryController by lazy { SummaryQueryController(
        queryMapperContract,
        logger,
        modelHolder,
        Provider<app.dv.repo.FolderQueryFactory> { app.clientsync.query.FolderSearchQuery(clientSyncQueryService) },
        remoteDescriptionFactory,
        pageSizeResolver
    ) }
    private val fileDescriptionsQuery: FileDescriptionsQuery by lazy { FileDescriptionsQuery(
        queryMapperContract,
        logger,
        modelHolder,
        pageSizeResolver,
        Provider { app.description.list.DescriptionListBuilder(
            remoteDescriptionFactory,
            logger,
            heroMarker,
            dateAndUrlConverter,
            configManager,
            Provider { folderDetailProvider },
            Provider { folderDetailFactory },
            localFileDao,
            Provider<app.dv.repo.FolderQueryFactory> { app.clientsync.query.FolderSearchQuery(clientSyncQueryService) },
            Provider { repositoryProvider },
            Provider { privateFolderSyncTask },
            Provider<com.minonia.android.features.obtazo.ObtaZoRepository> { obtaZoFolderQuery },
            Provider { featureManager }
        ) }
    ) }
    private val repositoryQueryController: RepositoryQueryController by lazy { RepositoryQueryController(
        queryMapperContract,
        configManager,
        Provider { repositoryProvider },
        logger,
        pageSizeResolver,
        modelHolder
    ) }
    private val folderDetailProvider: FolderDetailProvider by lazy { FolderQueryAdapter(clientSyncQueryService) }
    private val folderDetailFactory: FolderDetailFactory by lazy { FolderQueryWrapper(clientSyncQueryService) }
    private val detailedItemFactory: DetailedItemFactory by lazy { DetailedItemFactory(
        Provider { folderDetailProvider },
        Provider { folderDetailFactory },
        Provider<app.dv.repo.FolderQueryFactory> { app.clientsync.query.FolderSearchQuery(clientSyncQueryService) },
        Provider { dvFileService },
        Provider { repositoryProvider },
        logger,
        dateAndUrlConverter,
        remoteDescriptionFactory,
        configManager,
        localFileDao,
        heroMarker,
        Provider { privateFolderSyncTask },
        Provider<com.minonia.android.features.obtazo.ObtaZoRepository> { obtaZoFolderQuery },
        Provider { featureManager }
    ) }
    private val obtaZoFolderQuery: com.minonia.android.features.obtazo.ObtaZoFolderQuery by lazy { com.minonia.android.features.obtazo.ObtaZoFolderQuery(
        logger,
        dateAndUrlConverter,
        folderItemMapper,
        clientSyncManagerFactory,
        familyShareConfiguration,
        linkBuilder,
        com.minonia.android.features.obtazo.thumbnails.ObtaZoMediaImageFactory(
            Provider { familyShareConfiguration.getShareToken() },
            Provider { ixvaVio },
            Provider { familyShareConfiguration.getObtaZoUrl().toString() },
            Provider { familyShareConfiguration.getOwnerUid() }
        ),
        contentTypeProvider
    ) }
    private val fileController: FileController get() = fileControllerImpl
    private val descriptionLoader: DescriptionLoader by lazy { DescriptionLoader(
        downloadDescriptionItemHolder,
        Provider { bundleBuilder },
        downloadFileActionFactory,
        playlistQueryController,
        fileController,
        notificationCenter,
        downloadQueue,
        logger,
        Provider { cancelAllTask },
        application,
        configManager,
        threadUtils,
        looper
    ) }
    private val largeFileWarningIntentFactory: LargeFileWarningIntentFactory by lazy { LargeFileWarningIntentFactory(application, logger, configManager) }
    private val baseActivityUtils: BaseActivityUtils by lazy { BaseActivityUtils(application, largeFileWarningIntentFactory) }
    private val nameProvider: NameProvider by lazy { TransferStatusKeys(appInfo) }
    private val pausedStatusPresenter: PausedStatusPresenter by lazy { PausedStatusPresenter(
        logger,
        application,
        baseActivityUtils,
        uploadQueue,
        downloadQueue,
        configManager,
        resources,
        downloadDescriptionItemHolder,
        nameProvider
    ) }
    private val restoreNotificationHandlerFactory: RestoreNotificationHandlerFactory by lazy { RestoreNotificationHandlerFactory(
        Provider { pausedStatusPresenter },
        Provider { logger },
        Provider { application },
        Provider { notificationCenter },
        Provider { autoRestoreService }
    ) }
    private val fileFactory: FileFactory by lazy { FileFactory() }
    private val installationIdProvider: InstallationIdProvider by lazy { InstallationIdProvider(
        application,
        Provider { logger },
        fileFactory,
        randomAccessFileFactory,
        trackedFileOutputStreamFactory
    ) }
    private val appinfoAppInfo: AppinfoAppInfo by lazy { AppinfoAppInfo(application) }
    private val appfeedbackAppInfo: AppfeedbackAppInfo by lazy { AppfeedbackAppInfo(
        configManager,
        application.packageName,
        installationIdProvider,
        appinfoAppInfo
    ) }
    private val preferencesConfigStore: PreferencesConfigStore by lazy { PreferencesConfigStore(application, logger) }
    private val cachedConfigStore: CachedConfigStore by lazy { CachedConfigStore(preferencesConfigStore) }
    private val configUpdater: ConfigUpdater by lazy { ConfigUpdater(appfeedbackAppInfo, cachedConfigStore) }
    private val sharedPrefsParamsStore: SharedPrefsParamsStore by lazy { SharedPrefsParamsStore(application, logger) }
    private val paramsEditor: ParamsEditor by lazy { ParamsEditor(sharedPrefsParamsStore) }
    private val appEventCounter: AppEventCounter by lazy { AppEventCounter(configUpdater, paramsEditor) }
    private val feedbackStore: FeedbackStore by lazy { FeedbackStore(application) }
    private val appFeedbackApi: AppFeedbackApi by lazy { networkManager.obtainRetrofitApi(318767104) as com.bridato.syncdrive.android.network.interfaces.appfeedback.AppFeedbackApi }
    private val jsonMapper: JsonMapper by lazy { JsonMapper(gson) }
    private val appConfigMap: AppConfigMap by lazy { AppConfigMap(application) }
    private val appStorage: AppStorage by lazy { AppStorage(
        application,
        logger,
        true,
        (application.applicationInfo.flags and android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0
    ) }
    private val appConfigFileStore: AppConfigFileStore by lazy { AppConfigFileStore(application, logger, jsonMapper, appStorage) }
    private val appConfigManager: AppConfigManager by lazy { AppConfigManager(
        application,
        logger,
        jsonMapper,
        appConfigMap,
        appConfigFileStore,
        appStorage
    ) }
    private val appFeedbackSender: AppFeedbackSender by lazy { AppFeedbackManagerImpl(
        appEventCounter,
        configUpdater,
        feedbackStore,
        logger,
        Provider { appFeedbackApi },
        threadFactory,
        networkManager,
        appConfigManager,
        configAccessor,
        Provider { appFeedbackApiModule }
    ) }
    private val restoreCompletionNotifier: RestoreCompletionNotifier get() = restoreCallback
    private val RestoreTaskRestoreCallback: RestoreTaskRestoreCallback by lazy { RestoreTaskListener(
        logger,
        application,
        restoreNotificationHandlerFactory,
        pausedStatusPresenter,
        appFeedbackSender,
        analyticsTracker,
        toastHelper,
        Provider { featureManager },
        restoreCompletionNotifier,
        autoRestoreService
    ) }
    private val folderTransferListener: FolderTransferListener by lazy { FolderTransferListener(
        log = logger,
        dataStorage = dataStorage,
        downloadDescriptionItemHolder = downloadDescriptionItemHolder,
        privateFolderLocalCacheDatabaseProvider = Provider { privateFolderSyncTask },
        typeRecognizationUtils = fileUtils,
        thumbnailCacheManager = thumbnailCacheManager
    ) }
    private val restoreTaskFactory: RestoreTaskFactory by lazy { RestoreTaskFactory(
        Provider { logger },
        Provider { application },
        Provider { modelHolder },
        Provider { restoreCallback },
        Provider { backupController },
        Provider { powerManager },
        Provider { descriptionLoader },
        Provider { downloadDescriptionItemHolder },
        Provider { messageLooperThread },
        Provider { RestoreTaskRestoreCallback },
        Provider { rcsSettings },
        Provider { messagesServiceFactory },
        Provider { appSettings },
        Provider { appFeedbackSender },
        Provider { restoreFacade },
        Provider { analyticsTracker },
        Provider { digitalVaultRestoreService },
        Provider<transfer3.TransferCallback> { folderTransferListener },
        Provider { serviceHelper }
    ) }
    private val autoRestoreService: AutoRestoreService by lazy { AutoRestoreService(
        log = logger,
        context = application,
        featureManagerProvider = Provider { featureManager },
        preferenceManager = preferenceManager2,
        notificationManager = notificationCenter,
        nabUtil = nabUtil,
        downloadDescriptionItemHolder = downloadDescriptionItemHolder,
        messageLooperThread = messageLooperThread,
        restoreScannerManager = restoreScannerManager,
        syncUtils = backupController,
        restoreTaskFactory = restoreTaskFactory
    ) }
    private val applicationLabelFormatter: ApplicationLabelFormatter by lazy { ApplicationLabelFormatter(resources = resources, log = logger) }
    private val syncComponentFactory: SyncComponentFactory by lazy { SyncComponentFactory(
        Provider { application },
        Provider { logger },
        Provider { notificationCenter },
        Provider { featureManager },
        Provider { nabUtil },
        Provider { syncState },
        Provider { localContentsTaskFactory },
        Provider { logoutTaskFactory },
        Provider { nabSyncServiceHandlerFactory },
        Provider { preferenceStore },
        Provider { placeholder },
        Provider { localBroadcastManager },
        Provider { storyItemHelper },
        Provider { analyticsTracker },
        Provider { activityLifecycle },
        Provider { jsonStore },
        Provider { imageManager },
        Provider { storyAlarmScheduler },
        Provider { apiPreferenceStore },
        Provider { drawableBitmapConverter },
        Provider { dateAndUrlConverter },
        Provider { autoRestoreService },
        Provider { applicationLabelFormatter }
    ) }
    private val syncNotificationHandler: SyncNotificationHandler by lazy { syncComponentFactory.get() as SyncNotificationHandler }
    private val syncServiceChecker: SyncServiceChecker by lazy { SyncServiceChecker(
        application,
        logger,
        Provider { backupController },
        messageSyncController,
        uploadQueue,
        syncConfigurationPreferences,
        syncEngineController,
        nabUtil,
        permissionManager,
        localItemResolver,
        assetScannerSdkManager
    ) }
    private val syncRequestFactory: SyncRequestFactory by lazy { SyncRequestFactory(
        Provider { logger },
        Provider { syncServiceChecker },
        Provider { preferenceStore },
        Provider { configManager },
        Provider { authSession },
        Provider { syncState },
        Provider { contextPool },
        Provider { evdaRelRequest }
    ) }
    private val backupAnalyticsTracker: BackupAnalyticsTracker by lazy { BackupAnalyticsTracker(analyticsTracker) }
    private val backupStatusStore: BackupStatusStore by lazy { BackupStatusStore(preferenceStore, backupAnalyticsTracker) }
    private val contactAnalyticHandler: ContactAnalyticHandler by lazy { ContactAnalyticHandler(
        application,
        analyticsTracker,
        androidAccountHelper,
        logger
    ) }
    private val accountPropertiesManager: AccountPropertiesManager by lazy { DefaultAccountProperties() }
    private val usageTaskFactory: UsageTaskFactory by lazy { UsageTaskFactory(Provider { usageProvider }, Provider { contextPool }) }
    private val storageUpgradeNotificationUtil: StorageUpgradeNotificationUtil by lazy { StorageUpgradeNotificationUtil(
        application,
        logger,
        usageTaskFactory,
        preferenceStore,
        configManager,
        notificationCenter,
        syncNotificationHandler,
        jsonStore,
        nabUtil,
        Provider { featureManager }
    ) }
    private val backupSummaryMapper: BackupSummaryMapper by lazy { BackupSummaryMapper() }
    private val attributeModelReporter: AttributeModelReporter by lazy { AttributeModelReporter(
        apiConfigManager = configManager,
        reachability = selectionController
    ) }
    private val backUpObserverStore: BackUpObserverStore by lazy { BackUpObserverStore() }
    private val contactsObserverStore: java.lang.ref.WeakReference<app.contacts.sync.BackUpObserverStore> get() = java.lang.ref.WeakReference(backUpObserverStore)
    private val contactsBackUpService: ContactsBackUpService by lazy { ContactsBackUpService(
        nabSyncManager = syncEngineController,
        contactsObserverStore = contactsObserverStore
    ) }
    private val eventTracker2: EventTracker2 by lazy { ImageEditorAnalytics(
        log = logger,
        resources = resources,
        analyticsService = analyticsTracker
    ) }
    private val backUpSkipAnalyticsProvider: BackUpSkipAnalyticsProvider by lazy { BackUpSkipAnalyticsProvider(
        context = application,
        eventTracker = eventTracker2,
        log = logger
    ) }
    private val mediaBackupAnalytics: MediaBackupAnalytics by lazy { MediaBackupAnalytics(
        analyticsServiceProvider = Provider { analyticsTracker },
        preferencesEndPoint = preferenceStore
    ) }
    private val digitalVaultBackUpServiceFactory: DigitalVaultBackUpServiceFactory by lazy { DigitalVaultBackUpServiceFactory(
        Provider { uploadQueue },
        Provider { contextPool },
        Provider { dVTBackUpObserverStore },
        Provider { norneLinManager },
        Provider { logger },
        Provider { modelHolder },
        Provider { folderItemTransferObserverStore }
    ) }
    private val digitalVaultBackUpService: DigitalVaultBackUpService by lazy { digitalVaultBackUpServiceFactory.create(arrayListOf(app.transfer3.TransferTracker(32L, 0L), app.transfer3.TransferTracker(64L, 0L), app.transfer3.TransferTracker(16L, 0L), app.transfer3.TransferTracker(4L, 0L))) }
    private val uploadStatusUiUpdater: UploadStatusUiUpdater by lazy { UploadStatusUiUpdater(logger, uploadQueue, dateAndUrlConverter) }
    private val pausedUploadStatusText: PausedUploadStatusText by lazy { PausedUploadStatusText(
        logger,
        application,
        baseActivityUtils,
        uploadQueue,
        downloadQueue,
        configManager,
        resources,
        downloadDescriptionItemHolder,
        nameProvider
    ) }
    private val folderItemTransferHandler: FolderItemTransferHandler by lazy { FolderItemTransferHandler(
        localFileDao = localFileDao,
        thumbnailCacheManager = thumbnailCacheManager,
        privateFolderLocalCacheDatabaseProvider = Provider { privateFolderSyncTask },
        textUtils = textUtils2,
        log = logger,
        syncState = syncState,
        remoteDescriptionFactory = remoteDescriptionFactory
    ) }
    private val backUpServiceRegistry: BackUpServiceRegistry by lazy { BackUpServiceRegistry() }
    private val backUpManagerFacade: BackUpManagerFacade by lazy { BackUpManagerFacade(backUpManager = backUpServiceRegistry) }
    private val backUpServiceFactory: BackUpServiceFactory by lazy { BackUpServiceFactory(
        Provider { logger },
        Provider { modelHolder },
        Provider { backupController },
        Provider { preferenceStore },
        Provider { dateConverter },
        Provider { preferenceManager2 },
        Provider { configManager },
        Provider { syncState },
        Provider { uploadQueue },
        Provider { digitalVaultBackUpService },
        Provider { notificationCenter },
        Provider { analytics2 },
        Provider { uploadStatusUiUpdater },
        Provider { usageTaskFactory },
        Provider<app.nornelin.NorneLinApi> { fileTransferController },
        Provider { selectionController },
        Provider { toastHelper },
        Provider { largeFileWarningIntentFactory },
        Provider { pausedUploadStatusText },
        Provider { networkSwitchingDialogs },
        Provider { appFeedbackSender },
        Provider { folderItemTransferHandler },
        Provider { resources },
        Provider { localContentManager },
        Provider { backUpManagerFacade },
        Provider { thumbnailCacheManager },
        Provider { backUpSkipAnalyticsProvider },
        Provider { featureManager }
    ) }
    private val uploadFileActionFactory: UploadFileActionFactory by lazy { UploadFileActionFactoryAdapter(uiUploadFileActionFactory = backUpServiceFactory) }
    private val uploadActionFactory: UploadActionFactory by lazy { UploadActionFactory(
        uploadQueueProvider = Provider { uploadQueue },
        uploadFileActionFactoryWrapperProvider = Provider { uploadFileActionFactory }
    ) }
    private val backupProgressListener: BackupProgressListener get() = backupController
    private val fileSizeComparator: FileSizeComparator by lazy { FileSizeComparator() }
    private val syncBackUpTask: SyncBackUpTask get() = SyncBackUpTask(
        uploadQueue,
        preferenceStore,
        configManager,
        authSession,
        backupController,
        localItemResolver,
        storageLocator,
        analytics2,
        fileController,
        threadFactory,
        syncNotificationHandler,
        syncConfigurationPreferences,
        logger,
        syncState,
        powerManager,
        messageLooperThread,
        backupAnalyticsTracker,
        rcsSettings,
        uploadActionFactory,
        attributeModelReporter,
        assetScannerSdkManager,
        messagesServiceFactory,
        appSettings,
        backUpSkipAnalyticsProvider,
        Provider { permissionManager },
        selectionController,
        evdaRelRequest,
        backupProgressListener,
        application,
        serviceHelper,
        fileSizeComparator
    )
    private val backupController: BackupController by lazy { BackupController(
        application,
        syncNotificationHandler,
        syncRequestFactory,
        logger,
        selectionController,
        configManager,
        storageLocator,
        utilDataStorage,
        backupStatusStore,
        Provider { syncConfigurationPreferences },
        Provider { uploadQueue },
        syncState,
        nabUtil,
        preferenceManager2,
        preferenceStore,
        appFeedbackSender,
        nabSyncServiceHandlerFactory,
        backupAnalyticsTracker,
        contactAnalyticHandler,
        activityManager,
        accountPropertiesManager,
        notificationCenter,
        Provider { permissionManager },
        androidAccountHelper,
        storageUpgradeNotificationUtil,
        appConfigManager,
        backupSummaryMapper,
        attributeModelReporter,
        contactsBackUpService,
        errorCallback,
        null,
        backUpSkipAnalyticsProvider,
        Provider { featureManager },
        placeholder,
        serviceHelper,
        mediaBackupAnalytics,
        Provider { syncBackUpTask }
    ) }
    private val syncConfigurationPreferences: SyncConfigurationPreferences by lazy { SyncConfigurationPreferences(
        application,
        configManager,
        logger,
        backupController,
        timerManager
    ) }
    private val permissionRequests: PermissionRequests by lazy { PermissionRequests(resources) }
    private val permissionHelper: PermissionHelper by lazy { PermissionHelper(true) }
    private val permissionManager: PermissionManager by lazy { PermissionManager(
        syncConfigurationPreferences,
        permissionRequests,
        analyticsTracker,
        permissionHelper,
        stateHolder,
        application,
        modelHolder,
        logger,
        appInfo,
        notificationCenter,
        featureManager
    ) }
    private val utilDataStorage: UtilDataStorage by lazy { UtilDataStorage(
        logger,
        storageLocator,
        dateAndUrlConverter,
        taskHolder,
        marker,
        trackedFileOutputStreamFactory,
        application,
        errorCallback,
        configAccessor,
        Provider { permissionManager },
        appInfo
    ) }
    private val sessionStore: SessionStore by lazy { SharedPreferencesSessionStore(application) }
    private val syncManagerServiceUtils: SyncManagerServiceUtils by lazy { SyncManagerServiceUtils() }
    private val deviceDetails: DeviceDetails by lazy { DeviceDetails(application) }
    private val sentinel: Sentinel by lazy { Sentinel() }
    private val lifecycle: Lifecycle by lazy { LifecycleSessionHandler(log = logger) }
    private val quaneTraManager: QuaneTraManager by lazy { QuaneTraManager(
        preferenceManager2,
        evdaRelRequest,
        stringCipher,
        sentinel,
        textUtils2,
        debugConfig,
        featureFlagStore,
        logger,
        configAccessor,
        evdaRelRequest,
        networkManager,
        selectionController,
        lifecycle
    ) }
    private val localizationManager: LocalizationManager by lazy { LocalizationManager(
        configurationSdk = configurationFacade,
        log = logger,
        gson = gson
    ) }
    private val appVersionUpdater: AppVersionUpdater by lazy { AppVersionUpdater(
        preferenceManager = preferenceManager2,
        packageNameHelper = appInfo
    ) }
    private val configManager: ConfigManager by lazy { ConfigManager(
        context = application,
        resources = resources,
        storageSettings = utilDataStorage,
        storageLocator = storageLocator,
        keyValueStore = preferenceStore,
        logger = logger,
        featureFlagStoreProvider = Provider { featureFlagStore },
        settingsProvider = debugConfig,
        networkState = authenticationStorage,
        contentResolver = contentResolver,
        permissionChecker = Provider { permissionManager },
        sdkLevel = Build.VERSION.SDK_INT,
        stringUtils = textUtils2,
        resourceProvider = appConfigManager,
        deviceStore = sessionStore,
        syncInfo = modelHolder,
        syncManagerUtils = syncManagerServiceUtils,
        prefsProvider = preferenceManager2,
        deviceInfo = Provider { deviceDetails },
        screenInfo = Provider { memoryConfig },
        windowManagerProvider = Provider { windowManager },
        networkProvider = Provider { networkManager },
        pinStore = Provider { quaneTraManager },
        configProvider = configAccessor,
        evdaRelValues = localizationManager,
        featureSyncTrigger = appVersionUpdater,
        blockedEventsStore = Provider { analyticsTracker },
        uploadLimitProvider = configAccessor,
        store = jsonStore
    ) }
    /** The flashbacks' and the highlights' HighlightManager factory. */
    private val highlightManagerFactory: app.stories3.StoryFactory get() = app.stories3.StoryFactory(
        Provider { clientSyncManagerFactory },
        Provider { stateFlags },
        Provider { mediaItemBuilder },
        Provider { syncEngine },
        Provider { loggingHelper },
        Provider { logger },
        Provider { storyRepository },
        Provider { nabUtil },
        Provider { storyAlarmScheduler }
    )
    private val backgroundTaskFactory: BackgroundTaskFactory by lazy { WorkerFactoryImpl(
        flashbacksGenerationWorkerProvider = Provider<app.di.context.FlashbackWorkerDelegate> { app.di.context.FlashbackWorkerDelegate(
            application,
            logger,
            app.highlights.FlashbacksGenerator(
                highlightManagerFactory,
                logger,
                app.stories3.FlashbackSettings(deviceDetails, application, featureFlagStore, nabUtil, preferenceManager2),
                app.highlights.FlashbacksWriter(mediaItemBuilder, syncEngine, Provider { java.util.Calendar.getInstance() }, clientSyncManagerFactory, logger, DateFormatFactory())
            ),
            intentFactory,
            localBroadcastManager,
            notificationProvider
        ) }
    ) }
    private val backgroundWorkerFactory: BackgroundWorkerFactory by lazy { BackgroundWorkerFactory(
        log = logger,
        backgroundTaskFactory = backgroundTaskFactory
    ) }
    private val migrationManager: MigrationManager by lazy { MigrationManager() }
    private val sncErrorAnalytics: SncErrorAnalytics by lazy { SncErrorAnalytics(
        analyticsServiceProvider = Provider { analyticsTracker },
        resources = resources
    ) }
    private val migrationHelper: MigrationHelper by lazy { MigrationHelper(
        migrationManager,
        application,
        logger,
        appInfo,
        textUtils2,
        evdaRelRequest,
        sncErrorAnalytics,
        clientHighlightsMigrator,
        configurationFacade
    ) }
    private val callbackListener: CallbackListener by lazy { AnalyticsReceiverRegistrar() }
    private val intentLauncher: IntentLauncher by lazy { IntentLauncher(intentFactory = intentFactory, log = logger) }
    private val cryptoHelper: CryptoHelper by lazy { CryptoHelper() }
    private val zipArchiver: ZipArchiver by lazy { ZipArchiver() }
    private val logFileManager: LogFileManager by lazy { LogFileManager(logger, application, zipArchiver) }
    private val loggingSession: LoggingSession by lazy { LoggingSession(
        context = application,
        log = logger,
        alarmManager = alarmManager,
        intentFactory = intentFactory,
        pendingIntentFactory = pendingIntentFactory,
        preferenceManager = preferenceManager2
    ) }
    private val logWriter: LogWriter by lazy { LogWriter(
        log = logger,
        context = application,
        encryptor = cryptoHelper,
        threadUtils = threadUtils,
        logFileProvider = logFileManager,
        loggingSession = loggingSession,
        featureToggle = debugConfig
    ) }
    private val appLogManager: AppLogManager by lazy { ClientLoggingUtils(
        logger,
        configManager,
        nabUtil,
        logWriter,
        Provider { featureManager }
    ) }
    private val dialogFactory: DialogFactory by lazy { DialogFactory(
        logger,
        toastHelper,
        R.string.ok,
        R.color.norvinia_brand_primary,
        application.getString(R.string.error_dialog_title),
        application.getString(R.string.information_dialog_title),
        application.getString(R.string.warning_generic_title)
    ) }
    private val cursorHolder: CursorHolder by lazy { CursorHolder() }
    private val userOwnerChecker: UserOwnerChecker by lazy { UserOwnerChecker(application, cursorHolder) }
    private val spanTokensHelper: SpanTokensHelper by lazy { SpanTokensHelper() }
    private val nabUiUtils: NabUiUtils by lazy { NabUiUtils(
        application,
        dialogFactory,
        marker,
        nabUtil,
        androidAccountHelper,
        configManager,
        logger,
        userOwnerChecker,
        applicationLabelFormatter,
        spanTokensHelper,
        apiPreferenceStore
    ) }
    private val dataChangeTimestamps: DataChangeTimestamps by lazy { DataChangeTimestamps(preferenceStore) }
    private val okAuthorizationProvider: OkAuthorizationProvider by lazy { OkAuthorizationProviderFactory(Provider { logger }).get() as OkAuthorizationProvider }
    private val requestHeaderDecorator: RequestHeaderDecorator by lazy { RequestHeaderDecorator(Provider { featureManager }, userAgent, featureState) }
    private val lenientGsonConverterFactory: GsonConverterFactory by lazy { GsonConverterFactory.create(LenientGsonProvider(NetworkModule()).get() as Gson) }
    private val appFeedbackApiModule: AppFeedbackApiModule by lazy { AppFeedbackApiModule(
        logger,
        Provider { featureManager },
        configManager,
        lenientGsonConverterFactory,
        okAuthorizationProvider,
        appinfoAppInfo,
        application,
        authenticationStorage,
        userAgent,
        androidSystemInfo,
        installationIdProvider,
        requestHeaderDecorator,
        appFeedbackSender
    ) }
    private val networkSession: NetworkSession by lazy { NetworkServiceConfig(
        application,
        logger,
        configManager,
        Provider { featureManager },
        evdaRelRequest,
        selectionController,
        offlineModeManager,
        SslAnalytics(application, logger, analyticsTracker),
        preferenceManager2,
        intentFactory,
        appInfo,
        okAuthorizationProvider,
        requestHeaderDecorator,
        authenticationStorage,
        authSession,
        fileRequestBuilder,
        userAgent,
        androidSystemInfo,
        appFeedbackSender,
        syncEngineController,
        TokenProviderImpl(authenticationStorage),
        GsonConverterFactory.create(),
        lifecycle,
        lenientGsonConverterFactory,
        GsonConverterFactory.create(gson),
        GsonConverterFactory.create(gson),
        SimpleXmlConverterFactory.createNonStrict()
    ) }
    private val featureFlagBackUpAnalytics: FeatureFlagBackUpAnalytics by lazy { FeatureFlagBackUpAnalytics(
        analyticsService = analyticsTracker,
        featureFlag = featureFlagStore
    ) }
    private val featureFlag: FeatureFlag by lazy { FalseFeatureFlag() }
    private val appUpdateHandler: AppUpdateHandler by lazy { AppUpdateHandler(
        nabUtil,
        appInfo,
        logger,
        Provider { uploadQueue },
        placeholder,
        configManager,
        notificationCenter,
        dateAndUrlConverter,
        featureFlag,
        preferenceManager2
    ) }
    private val dateRangeController: DateRangeController by lazy { DateRangeController(preferencesEndPoint = preferenceStore) }
    private val filterOptionsManagerProvider: FilterOptionsManagerProvider by lazy { FilterOptionsManagerProvider(
        Provider { logger },
        Provider { featureManager },
        Provider { stateFlags },
        Provider { resources },
        Provider { application },
        Provider { dateRangeController }
    ) }
    private val filterOptionsManager: FilterOptionsManager by lazy { filterOptionsManagerProvider.get() as FilterOptionsManager }
    private val environment: String get() = com.bridato.syncdrive.android.ui.application.BuildTypeFactory(com.bridato.syncdrive.android.ui.application.ApplicationModule(), 0).get() as String
    private val devOrQa: Boolean get() = environment == "dev" || environment == "qa"
    private val authConfig: AuthConfig by lazy { AuthConfig(enabled = devOrQa) }
    private val storiesSyncListener: StoriesSyncListener by lazy { StoriesSyncListener(
        logger,
        nabUtil,
        preferenceManager2,
        preferenceStore,
        configManager,
        Provider { featureManager },
        Provider { syncEngine }
    ) }
    private val backUpSkipLifecycleObserver: BackUpSkipLifecycleObserver by lazy { BackUpSkipLifecycleObserver(
        analyticsProvider = backUpSkipAnalyticsProvider,
        permissionManager = Provider { permissionManager }
    ) }
    private val userIdentifierTracker: UserIdentifierTracker by lazy { UserIdentifierTracker() }
    private val userInfo: UserInfo by lazy { UserInfo(nabUtil) }
    private val utilBase: UtilBase by lazy { UtilBase() }
    private val planNameFormatter: PlanNameFormatter by lazy { PlanNameFormatter(logger) }
    private val userAnalyticsTracker: UserAnalyticsTracker by lazy { UserAnalyticsTracker(
        logger,
        sharedPreferences,
        jsonStore,
        Provider { permissionManager },
        nabUtil,
        application,
        analyticsTracker,
        userInfo,
        fragmentHost,
        dateAndUrlConverter,
        utilBase,
        planNameFormatter,
        userAgent,
        preferenceStore
    ) }
    private val settingsTracker: SettingsTracker by lazy { SettingsTracker(analyticsTracker, userAnalyticsTracker) }
    private val backUpAnalytics: BackUpAnalytics by lazy { BackUpAnalytics(
        analyticsSettings = settingsTracker,
        analyticsService = analyticsTracker
    ) }
    private val selteVex: SelteVex by lazy { SelteVex() }
    private val storageMeterFeature: StorageMeterFeature by lazy { StorageMeterFeatureImpl(featureManagerProvider = Provider { featureManager }) }
    private val storageManagementNavigator: StorageManagementNavigator by lazy { StorageManagementNavigator(
        storageInfoUpdateController = storageMeterFeature,
        intentFactory = network4IntentFactory
    ) }
    private val appFeature: AppFeature by lazy { NoOpShareHandler() }
    private val utilSignatureVerifier: UtilSignatureVerifier by lazy { UtilSignatureVerifier(application, logger) }
    private val activityLauncher: ActivityLauncher by lazy { ActivityLauncherImpl(
        preferenceManager = preferenceManager2,
        intentFactory = intentFactory,
        packageNameHelper = appInfo,
        quotaManagementAppFeature = storageManagementNavigator,
        deleteAccountAppFeature = appFeature,
        action_settings = application.getString(R.string.action_settings),
        log = logger,
        packageSignatureHelper = utilSignatureVerifier,
        toastFactory = toastHelper
    ) }
    private val launchIntentProvider: LaunchIntentProvider by lazy { LaunchIntentProvider(
        featureManagerProvider = Provider { featureManager },
        selteVex = selteVex,
        activityLauncher = activityLauncher,
        apiConfigManager = configManager
    ) }
    private val dataClassHelper: DataClassHelper by lazy { DefaultDataClassHelper() }
    private val dataClassUtils: DataClassUtils by lazy { DataClassUtils(
        application,
        configManager,
        nabUtil,
        baseActivityUtils,
        authenticationStorage,
        jsonStore,
        settingsTracker,
        permissionManager,
        logger,
        dataClassHelper
    ) }
    private val uiPreferencesStore: UiPreferencesStore by lazy { UiPreferencesStore(
        context = application,
        preferenceManager = preferenceManager2
    ) }
    private val uiPreferencesSettingNotifier: UiPreferencesSettingNotifier by lazy { UiPreferencesSettingNotifier(helper = uiPreferencesStore) }
    private val uiPreferencesController: UiPreferencesController by lazy { UiPreferencesControllerImpl(
        settingHelper = uiPreferencesStore,
        uiPreferencesSettingPublisher = uiPreferencesSettingNotifier
    ) }
    private val deepLinkRouter: DeepLinkRouter by lazy { DeepLinkRouter() }
    private val passwordManagerExitHandler: PasswordManagerExitHandler by lazy { PasswordManagerExitHandler(
        settingsHolder,
        placeholder,
        connectivityState,
        dialogFactory,
        jsonStore,
        nabUtil
    ) }
    private val selveTroAlbumLauncher: SelveTroAlbumLauncher by lazy { SelveTroAlbumLauncher(
        selveTroDao = SelveTroDataChecker(logger, clientSyncRepository),
        vaultSyncManager = vaultSyncManager,
        log = logger,
        provider = Provider { fileController },
        context = application,
        thumbnailLoader = thumbnailLoader,
        util = dimensionResolver,
        fileContentMapper = fileContentMapper,
        selveTroIntentGetter = SelveTroIntentProvider(intentFactory),
        selveTro = fileSelveTroTable,
        deviceProperties = memoryConfig,
        intentFactory = placeholder
    ) }
    private val screenshotsAlbumManager: ScreenshotsAlbumManager by lazy { ScreenshotsAlbumManager(
        log = logger,
        intentFactory = intentFactory,
        provider = Provider { remoteDataEndPoint },
        screenshot = screenshotsTable,
        vaultSyncManager = vaultSyncManager,
        context = application,
        thumbnailLoader = thumbnailLoader,
        preferenceManager = preferenceManager2,
        util = dimensionResolver,
        fileContentMapper = fileContentMapper,
        analyticsService = analyticsTracker,
        deviceProperties = memoryConfig
    ) }
    private val deepLinkIntentRouter: DeepLinkIntentRouter by lazy { DeepLinkIntentRouter(
        navigationConfig = placeholder,
        uriParser = settingsHolder,
        featureFlags = configManager,
        nabUtil = nabUtil,
        provisioningState = authenticationStorage,
        logger = logger,
        accountIntentFactory = DefaultDialogFeature(),
        preferenceStore = analyticsTracker,
        basePath = DEEP_LINK_BASE,
        accountManager = appFeature,
        dialogHelper = passwordManagerExitHandler,
        manageStorageLauncher = storageManagementNavigator,
        deleteAccountLauncher = appFeature,
        activityLauncher = activityLauncher,
        selveTroLauncher = selveTroAlbumLauncher,
        screenshotAlbumLauncher = screenshotsAlbumManager,
        fallbackIntentResolver = deepLinkRouter,
        intentFactory = trashCanIntentProvider,
        userProfileProvider = Provider { featureManager }
    ) }
    private val pushActionHandler: PushActionHandler by lazy { PushActionHandler(
        application,
        notificationCenter,
        appUpdateHandler,
        logger,
        authSession,
        deepLinkIntentRouter,
        viewIntentFactory,
        uriUtils,
        DEEP_LINK_BASE,
        pushMessageData,
        activityLauncher
    ) }
    private val stateRestorer: StateRestorer by lazy { PushMessageReceiver(logger, pushActionHandler) }
    private val fragmentCreator: FragmentCreator get() = FragmentCreator(configManager, Provider { featureManager }, authenticationStorage, connectivityState, nabUtil, jsonStore)
    private val navigationHelper: NavigationHelper get() = NavigationHelper(jsonStore, nabUtil)
    private val abTestingProvider: AbTestingProvider by lazy { AbTestingProvider(abTestingStore) }
    private val navMenuTracker: NavMenuTracker get() = NavMenuTrackerFactory(Provider { analyticsTracker }).get() as NavMenuTracker
    private val navigationDrawerUtilFactory: NavigationDrawerUtilFactory get() = NavigationDrawerUtilFactory(
        Provider { permissionManager },
        Provider { syncConfigurationPreferences },
        Provider { syncEngineController },
        Provider { nabUtil },
        Provider { logger },
        Provider { clientSyncRepository }
    )
    private val shareRequestConfig: ShareRequestConfig get() = ShareRequestConfig(Provider { shareApi }, authenticationStorage, gson)
    private val fujiPrintConfig: FujiPrintConfig get() = FujiPrintConfig(configManager, Provider { featureManager }, nabUtil)
    private val printShopLauncher: PrintShopLauncher get() = PrintShopLauncher(
        FujiPrintService(fujiPrintConfig, logger),
        dialogFactory,
        logger,
        configManager,
        descriptionLoader,
        queryLogicHelper,
        authSession,
        analyticsTracker,
        clientSyncRepository,
        modelHolder,
        authenticationStorage,
        placeholder,
        preferenceStore,
        appInfo,
        DEEP_LINK_BASE,
        FloatingPanelPresenter(),
        Provider { featureManager },
        applicationLabelFormatter
    )
    private val userProfileUxServiceProvider: UserProfileUxServiceProvider get() = UserProfileUxServiceProvider(
        placeholder,
        settingsHolder,
        logger,
        authStateController,
        UserProfileDialogHelper(dialogFactory, UserProfileAnalytics(analyticsTracker)),
        UserProfileRepositoryAdapter(userProfileServiceManager)
    )
    private val appAnalytics: AppAnalytics get() = AppAnalytics(analyticsTracker, logger)
    private val privateFolderDropOffRateAnalytics: PrivateFolderDropOffRateAnalytics get() = PrivateFolderDropOffRateAnalytics(sharedPreferences, appAnalytics, logger)
    private val privateFolderConfig: ItemSource get() = PrivateFolderConfigImpl(application, configManager, authenticationStorage)
    private val privateFolderAuthSession: PrivateFolderAuthSession by lazy { PrivateFolderAuthSession(privateFolderConfig, logger) }
    private val validationManager: ValidationManager by lazy { ValidationManager() }
    private val id3Authenticator: Id3Authenticator by lazy { Id3Authenticator(logger) }
    private val privateFolderAuthorizationManager: PrivateFolderAuthorizationManager by lazy { PrivateFolderAuthorizationManager(
        validationManager,
        privateFolderConfig,
        preferenceManager2,
        Id3ConfigImpl(configManager),
        toastHelper,
        Id3Service2(id3Authenticator),
        privateFolderDropOffRateAnalytics,
        logger,
        privateFolderAuthSession
    ) }
    private val privateFolderMapper: PrivateFolderMapper get() = PrivateFolderMapper(logger, configManager, authSession, ModelUtilConstants())
    private val dvSessionFactory: DvSessionFactory get() = DvSessionFactory(
        Provider { XmlDvJobParserFactory(Provider { dateAndUrlConverter }, Provider { logger }, Provider { fileNodeParserFactory }) },
        Provider { requestHeaderBuilder },
        Provider { fileRequestBuilder },
        Provider { errorCodeParser },
        Provider { logger },
        Provider { configManager },
        Provider { authSession },
        Provider { threadUtils }
    )
    private val copyThenDeleteOperationFactory: CopyThenDeleteOperationFactory get() = CopyThenDeleteOperationFactory(
        Provider { dvSessionFactory },
        Provider { dvFileService },
        Provider { repositoryProvider },
        Provider { logger },
        Provider { BundleFactory() },
        Provider { apiConfigManager },
        Provider { contextPool },
        Provider { ixvaVio },
        Provider { authenticationStorage.shortLivedToken }
    )
    private val privateFolderModel: PrivateFolderModel by lazy { PrivateFolderModelImpl(
        logger,
        preferenceManager2,
        PrivateFolderRepositoryImpl(
            application,
            copyThenDeleteOperationFactory,
            ItemsVisibilityUpdateListenerWrapperFactory(preferenceStore),
            vaultSyncRequesterFactory,
            uploadActionFactory,
            dvFileService,
            privateFolderMapper,
            logger,
            contextPool,
            AndroidClassesProvider()
        ),
        contextPool
    ) }
    private val privateFolderLauncher: PrivateFolderLauncher get() = PrivateFolderLauncher(
        placeholder,
        appAnalytics,
        privateFolderModel,
        logger,
        sharedPreferences,
        DefaultDialogFeature(),
        configManager,
        dialogFactory,
        privateFolderDropOffRateAnalytics,
        preferenceManager2,
        privateFolderAuthorizationManager,
        privateFolderAuthSession,
        toastHelper,
        privateFolderMapper
    )
    private val descriptionContainerCache: DescriptionContainerCache by lazy { DescriptionContainerCache(logger, memoryConfig) }
    private val pagingMechanismFactory: PagingMechanismFactory get() = PagingMechanismFactory(
        Provider { logger },
        Provider { remoteDataEndPoint },
        Provider<Any> { LocalDataEndPointImpl(logger, EmptyDescriptionListener(), LocalDescriptionProviderFactory(Provider { logger }, Provider { modelHolder }, Provider { playNowDatabase })) },
        Provider { StoryListQueryHandler(SmartAlbumDataSource(logger, descriptionItemResolver, modelHolder)) },
        Provider { offlineModeManager },
        Provider { pageSizeResolver },
        Provider { dialogFactory },
        Provider { toastHelper },
        Provider { largeFileWarningIntentFactory },
        Provider { baseActivityUtils },
        Provider { descriptionContainerCache },
        Provider { vaultSyncManager },
        Provider { applicationLabelFormatter },
        Provider { ContentOwnerFilterStore(preferenceStore) }
    )
    private val addCollectionSelectionState: AddCollectionSelectionState by lazy { AddCollectionSelectionState(logger) }
    private val shareUtil: ShareUtil get() = ShareUtil(
        logger,
        application,
        playlistQueryController,
        fileControllerImpl,
        localFileDao,
        dateAndUrlConverter,
        fileIntentFactory,
        contextPool
    )
    private val shareOptionsHelper: ShareOptionsHelper get() = ShareOptionsHelper(
        logger,
        modelHolder,
        selectionHandler,
        dialogFactory,
        toastHelper,
        pagingMechanismFactory,
        addCollectionSelectionState,
        queryLogicHelper,
        preferenceStore,
        analyticsTracker,
        dvFileService,
        application.getSystemService(ClipboardManager::class.java),
        Provider { featureManager },
        emptyItem,
        placeholder,
        quaroZaApi,
        shareRequestConfig,
        shareUtil,
        configManager,
        applicationLabelFormatter
    )
    private val shareModelImpl: ShareModelImpl by lazy { ShareModelImpl(logger) }
    private val shareSheetLauncher: ShareSheetLauncher by lazy { ShareSheetLauncher(logger).also { it.intentFactory = intentFactory } }
    private val shareController: ShareController get() = ShareController(
        logger,
        toastHelper,
        configManager,
        Provider { featureManager },
        emptyItem,
        preferenceStore,
        shareModelImpl,
        shareOptionsHelper,
        shareSheetLauncher,
        shareUtil,
        quaroZaApi,
        shareRequestConfig
    )
    private val imageCache: ImageCache by lazy { ImageCache() }
    private val thumbnailItemBinder: ThumbnailItemBinder get() = ThumbnailItemBinder(
        application,
        logger,
        configManager,
        Provider { thumbnailCacheManager },
        dimensionResolver,
        uiHelper,
        baseActivityUtils,
        dateAndUrlConverter,
        storyImageLoader,
        imageManager,
        albumCache,
        fileContentMapper,
        CoroutinesUtils(contextPool),
        thumbnailManager,
        memoryConfig,
        MediaLoader(application)
    )
    private val descriptionGridBinder: DescriptionGridBinder get() = DescriptionGridBinder(
        application,
        logger,
        configManager,
        Provider { thumbnailCacheManager },
        dimensionResolver,
        uiHelper,
        baseActivityUtils,
        dateAndUrlConverter,
        storyImageLoader,
        imageManager,
        albumCache,
        fileContentMapper,
        CoroutinesUtils(contextPool),
        thumbnailManager,
        memoryConfig,
        MediaLoader(application)
    )
    // The list rows' binder (AdapterFactory's DescriptionListener: DescriptionItemAdapter casts it to DescriptionViewBinder).
    private val descriptionViewBinder: app.binding.DescriptionViewBinder get() = app.binding.DescriptionViewBinderFactory(
        Provider { application }, Provider { logger }, Provider { configManager }, Provider { thumbnailCacheManager },
        Provider { dateAndUrlConverter }, Provider { deviceDetails }, Provider { uiHelper }, Provider { baseActivityUtils },
        Provider { windowManager }, Provider { imageManager }, Provider { fileContentMapper }, Provider { thumbnailManager },
        Provider { MediaLoader(application) }
    ).get() as app.binding.DescriptionViewBinder
    private val actionPresenterFactory: ActionPresenterFactory get() = ActionPresenterFactory(
        Provider { logger }, Provider { authSession }, Provider { dialogFactory }, Provider { configManager },
        Provider { request3RequestBuilder }, Provider { ixvaVio }, Provider { dateAndUrlConverter },
        Provider { preferenceManager2 }, Provider { analyticsTracker }
    )
    private val adapterFactory: AdapterFactory get() = AdapterFactory(
        Provider { application },
        Provider { logger },
        Provider { featureManager },
        Provider { memoryConfig },
        Provider { pagingMechanismFactory },
        Provider { descriptionContainerCache },
        Provider { descriptionViewBinder },
        Provider { thumbnailItemBinder },
        Provider { uiHelper },
        Provider { baseActivityUtils },
        Provider { VisibilityBinder() },
        Provider { fontLoader },
        Provider { thumbnailManager },
        Provider { accessibilityHelper },
        Provider { descriptionGridBinder },
        Provider { lowMemoryChecker },
        Provider { uploadStatusStorage }
    )
    private val descriptionRequest: DescriptionRequest by lazy { DescriptionRequest() }
    private val selveTroHelper: SelveTroHelper get() = SelveTroHelper(logger, vaultSyncRequesterFactory, selveTroAlbumLauncher, analyticsTracker)
    private val screenshotsAlbumHeader: ScreenshotsAlbumHeader get() = ScreenshotsAlbumHeader(screenshotsAlbumManager)
    private val albumHeaderFavorite: AlbumHeaderFavorite get() = AlbumHeaderFavorite(
        application,
        logger,
        Provider { remoteDataEndPoint },
        thumbnailLoader,
        dimensionResolver,
        fileContentMapper,
        vaultSyncManager,
        analyticsTracker,
        memoryConfig
    )
    private val scanPathAlbumsSources: ScanPathAlbumsSources get() = ScanPathAlbumsViewFactory(
        Provider { logger },
        Provider { scanPathAlbumsTable },
        Provider { remoteDataEndPoint },
        Provider { ScanPathAlbumsManager(intentFactory, scanPathAlbumsTable, application, thumbnailLoader, dimensionResolver, memoryConfig, contextPool, Provider { featureManager }) },
        Provider { contextPool }
    ).get() as ScanPathAlbumsSources
    private val itemTaskFactory: ItemTaskFactory get() = ItemTaskFactory(Provider { logger }, Provider { playNowDatabase }, Provider { contextPool }, Provider { RemoveAndGetNextUseCase(playNowDatabase, logger) })
    private val dradaVoPresenter: DradaVoPresenter get() = DradaVoPresenter(
        logger,
        contextPool,
        DradaVoModelFactory(
            Provider { clientSyncManagerFactory },
            Provider { photoVideoAssetScanner },
            Provider { contextPool },
            Provider { logger },
            Provider { LocalFileHashRepository(localFileHashCache, backupController) },
            Provider { app.mediaquery.MediaStoreHelper(logger, application) },
            Provider { uriUtils }
        ).get() as DradaVoModelImpl,
        sharedPreferences,
        sentinel
    )
    private val slideShowLocalDataSource: SlideShowLocalDataSource by lazy { SlideShowLocalDataSource(SlideshowModuleFactory(AnalyticsModule(), Provider { application }, 1).get() as SlideShowDatabase) }
    private val storiesPlayer: StoriesPlayerImpl get() = StoriesPlayerImpl(
        logger,
        descriptionItemResolver,
        textUtils2,
        groupDescriptionItemManager,
        authenticationStorage,
        featureState,
        dialogFactory,
        SlideshowLauncherImpl(slideShowLocalDataSource, CoroutineContextProvider2())
    )
    /** DataHelper reports every pending-media count it loads to its listener; nothing in the app keeps them, so the listener logs them (LoadInfo.toString). */
    private val dataHelper: DataHelper get() = MediaItemLoader_Factory(
        Provider { syncServiceChecker },
        Provider { DataHelper.LoadInfoListener { path, info -> logger.d("DataHelper", "loaded %s: %s", path, info) } }
    ).get()
    private val wlStorageQuotaProtocol: WlStorageQuotaProtocol by lazy { WlStorageQuotaProtocol(nabUtil, usageProvider, dateConverter, contextPool) }
    private val puzzleImageResizeTask: PuzzleImageResizeTask by lazy { PuzzleImageResizeTask(contextPool, logger, application, imageManager, linkBuilder, fileContentMapper, thumbnailConfiguration) }
    private val puzzleLauncherPort: PuzzleLauncherPortImpl by lazy { PuzzleLauncherPortImpl(PuzzleImageResizeListener(puzzleImageResizeTask), logger) }
    private val puzzleLauncher: PuzzleLauncherImpl get() = PuzzleLauncherImpl(
        puzzleLauncherPort,
        configManager,
        Provider { featureManager },
        dialogFactory,
        logger,
        puzzleImageResizeTask,
        printShopLauncher,
        selectionController
    )
    private val obtaZoAnalytics: ObtaZoAnalytics get() = ObtaZoAnalytics(analyticsTracker)
    private val obtaZoUxServiceProvider: ObtaZoUxServiceProvider get() = ObtaZoUxServiceProvider(placeholder, authStateController, familyShareConfiguration, userProfileServiceManager, userProfileUxServiceProvider, contextPool, selectionController, authSession, clientSyncQueryService, logger)
    private val obtaZoPicker: ObtaZoPicker get() = ObtaZoPicker(
        activityLauncher,
        AddToObtaZoPickerDialog().also {
            it.intentFactory = placeholder
            it.alertDialogBuilderFactory = emptyItem
            it.preferencesEndPoint = preferenceStore
        },
        CopyToCloudDialog(placeholder, emptyItem),
        logger,
        ObtaZoCopyManager(
            CopyFileAndMonitorJobOperationFactory(
                Provider { dvSessionFactory },
                Provider { ObtaZoSyncTaskFactory(Provider { requestHeaderBuilder }, Provider { fileRequestBuilder }, Provider { logger }, Provider { configManager }, Provider { threadUtils }) },
                Provider { logger },
                Provider { BundleFactory() },
                Provider { providerMarker },
                Provider { threadUtils },
                Provider { contextPool }
            ),
            logger,
            familyShareConfiguration,
            Provider { ixvaVio },
            apiConfigManager,
            authSession,
            localBroadcastManager,
            intentFactory,
            BundleFactory(),
            vaultSyncRequesterFactory,
            ClientSyncChecksumLookup(clientSyncManagerFactory),
            Provider { familyShareConfiguration.shareToken },
            Provider { authenticationStorage.shortLivedToken },
            Provider { ixvaVio },
            obtaZoAnalytics,
            contextPool
        ),
        obtaZoUxServiceProvider,
        configManager,
        emptyItem,
        dateAndUrlConverter,
        obtaZoAnalytics,
        toastHelper,
        selectionController,
        ObtaZoErrorDialogUtil(logger, emptyItem, obtaZoAnalytics),
        contextPool
    )
    private val pickerHelper: PickerHelper get() = PickerHelper(
        groupDescriptionItemManager,
        logger,
        queryLogicHelper,
        albumActionLauncherFactory,
        intentFactory,
        privateFolderLauncher,
        SelveTroGalleryPicker(logger, intentFactory, Provider { bundleBuilder }, descriptionLoader, retrieveDetailsFactory, authSession, dateAndUrlConverter, request3RequestBuilder, configManager, analyticsTracker, dialogFactory, selveTroHelper),
        obtaZoPicker
    )
    private val trashCanIntentProvider: TrashCanIntentProvider by lazy { TrashCanIntentProvider(ActivityIntentFactory(Provider { resources }, Provider { ServiceProvider() })) }
    private val authErrorHandler: AuthErrorHandler by lazy { AuthErrorHandler(
        intentActivityManagerProvider = Provider { authStateController },
        nabUtil = nabUtil,
        context = application
    ) }
    private val authHelperImpl: AuthHelperImpl by lazy { AuthHelperImpl(
        logger,
        application,
        atpAuthHelper,
        authenticationStorage,
        textUtils2,
        analyticsTracker,
        syncEngineController,
        appInfo,
        authRequestSender,
        configManager,
        selectionController,
        preferenceManager2,
        utilDataStorage,
        marker,
        offlineModeManager,
        usageTaskFactory,
        vaultSyncManager,
        authErrorHandler,
        localFileDao,
        localMediaManager,
        localDocumentsHandler,
        appVersionUpdater
    ) }
    private val authStateController: IntentActivityManagerImpl by lazy { IntentActivityManagerImpl(
        application,
        authHelperImpl,
        authRequestSender,
        configManager,
        logger,
        preferenceManager2,
        offlineModeManager,
        resources,
        Provider { resettable },
        largeFileWarningIntentFactory,
        connectivityWarningState,
        Provider { playNowDatabase },
        settingsHolder,
        placeholder,
        activityLauncher,
        trashCanIntentProvider,
        Provider { featureManager }
    ) }
    private val pushMessageData: PushMessageData by lazy { PushMessageData(logger, application, textUtils2) }
    private val notificationActions: NotificationActions by lazy { NotificationActions(
        application,
        placeholder,
        settingsHolder,
        logger,
        buildVersionChecker,
        deepLinkIntentRouter,
        DEEP_LINK_BASE,
        activityLauncher,
        analyticsTracker,
        pushMessageData
    ) }
    private val notificationScheduler: NotificationScheduler by lazy { NotificationScheduler(
        application,
        logger,
        intentFactory,
        pendingIntentFactory,
        notificationCenter,
        configManager,
        featureFlagStore,
        MusicNotificationBuilder(application, nameProvider, WarningIntentFactory(application, logger)),
        notificationActions,
        NotificationActionHandler(application, notificationActions, activityLauncher),
        analyticsTracker,
        activityLauncher,
        preferenceStore,
        preferenceManager2,
        applicationLabelFormatter,
        nabUtil,
        Provider { obtaZoNotifierHandler },
        settingsHolder,
        Provider { featureManager },
        promoCardTitleProvider,
        buildVersionChecker
    ) }
    private val userProfileApiRepository: UserProfileApiRepository by lazy { UserProfileApiRepository(
        authSession,
        configManager,
        requestHeaderBuilder,
        Provider { networkManager.obtainRetrofitApi(352321536) as userprofile.network.UserProfileApi },
        selectionController
    ) }
    private val userProfileServiceManager: UserProfileServiceManager by lazy { UserProfileServiceManager(
        logger,
        UserProfileNetworkManager(userProfileApiRepository, logger),
        UserProfileCacheManager(logger, application, UserProfileDaoImpl(UserProfileDatabaseHelper(application, logger), logger), contextPool),
        userProfileApiRepository,
        application,
        contextPool
    ) }
    private val obtaZoNotifierHandler: ObtaZoNotifierHandler by lazy { ObtaZoNotifierHandler(
        logger,
        NotifierRegister(
            androidSystemInfo,
            configManager,
            authenticationStorage,
            userAgent,
            logger,
            NotifierNetwork(
                Provider { networkManager.obtainRetrofitApi(285213696) as com.bridato.syncdrive.android.network.interfaces.notifier.NotifierApi },
                logger,
                gson,
                configManager,
                requestHeaderBuilder
            ),
            preferenceStore,
            messagingCallbackDispatcher,
            contextPool
        ),
        notificationCenter,
        userProfileServiceManager,
        Provider { featureManager },
        apiConfigManager,
        PreferencesEndPointImpl(application),
        nabUtil,
        authenticationStorage,
        notificationScheduler,
        messagingCallbackDispatcher,
        contextPool
    ) }
    private val appLifecycleTracker: AppLifecycleTracker by lazy { AppLifecycleTracker(
        ActivityLaunchTracker(analyticsTracker, descriptionItemResolver, packageManager, authStateController, logger, selectionController, application),
        syncStateListener,
        nabSyncServiceHandlerFactory,
        nabUtil,
        userAnalyticsTracker,
        SessionTimer(
            analyticsTracker,
            "SessionTimer",
            com.minonia.android.di.UtilityProviderFactory(com.minonia.android.di.DiScope(), 5).get() as java.util.concurrent.ScheduledExecutorService,
            configManager,
            analyticsAppInfo,
            textUtils2
        ),
        analyticsTracker,
        configManager,
        authenticationStorage,
        preferenceStore,
        networkManager,
        appUpdateHandler,
        threadFactory,
        jsonStore,
        logger,
        lifecycle,
        featureFlag,
        evdaRelRequest,
        preferenceManager2
    ) }
    private val usageRepository: UsageRepositoryImpl by lazy { UsageRepositoryImpl(
        logger,
        authSession,
        configManager,
        authenticationStorage,
        connectivityWarningState,
        userAgent,
        appInfo,
        usageTaskFactory,
        usageProvider,
        textUtils2
    ) }
    // The search screens read and write this database on the main context (SearchQueryFragment's recent and suggested
    // queries, MostUsedTagsHandler's hints, SearchCleanManagerImpl), so it allows main-thread queries (SearchProvider2's
    // database refused them and the search screen crashed as it opened).
    private val searchDatabase: SearchDatabase by lazy { androidx.room.Room.databaseBuilder(application, SearchDatabase::class.java, "search.db")
        .addMigrations(SearchDatabase.migration)
        .allowMainThreadQueries()
        .build() }
    private val taggingSettings: TaggingSettingsImpl by lazy { TaggingSettingsImpl(
        gson,
        authSession,
        configManager,
        Provider { featureManager },
        Provider { networkManager.obtainRetrofitApi(285343744) as app.settings4.SettingsApi },
        requestHeaderBuilder,
        localizationManager
    ) }
    private val optInModel: OptInModelImpl by lazy { OptInModelImpl(application, logger, taggingSettings, SearchCleanManagerImpl(searchDatabase, CoroutineContexts())) }
    private val taggingOptInApiManager: TaggingOptInApiManager by lazy { TaggingOptInApiManager(
        logger,
        intentFactory,
        optInModel,
        taggingSettings,
        EnrollmentAnalytics(analyticsTracker)
    ) }
    private val taggingOptInManager: TaggingOptInManager by lazy { TaggingOptInManager(
        taggingOptInApiManager,
        Provider { featureManager },
        MostUsedTagsHandler(
            searchDatabase.hintDao,
            searchProvider,
            MostUsedTagsConfigImpl(configManager),
            SearchTagFilter(MostUsedTagsConfigImpl(configManager)),
            logger,
            CoroutineContexts()
        )
    ) }
    private val mainMenuDeeplinkDispatcher: MainMenuDeeplinkDispatcher by lazy { MainMenuDeeplinkDispatcher(
        deeplinkDelegator,
        setOf(
            HowToBackUpNavigator(placeholder),
            UiPreferencesDeepLinkHandler(network4IntentFactory),
            SearchDeepLinkHandler(taggingOptInManager, intentsIntentFactory),
            TagManagementDeepLinkHandler(taggingOptInManager, placeholder)
        )
    ) }
    private val downloadMigrator: DownloadMigrator by lazy { DownloadMigrator(
        context = application,
        log = logger,
        mediaStoreHelper = mediaStoreHelper,
        dataStorage = utilDataStorage,
        contextPool = contextPool,
        storage = storageLocator
    ) }
    private val cornerRadiusUpdater: CornerRadiusUpdater by lazy { CornerRadiusUpdater(
        context = application,
        featureManagerProvider = Provider { featureManager }
    ) }
    private val flashbacksConfigListener: FlashbacksConfigListener by lazy { FlashbacksConfigListener(
        logger,
        Provider { featureManager },
        Provider { storyAlarmScheduler },
        preferenceManager2,
        Provider { syncEngine }
    ) }
    private val hibernationManager: HibernationManager by lazy { HibernationManager(
        logger = logger,
        context = application,
        analyticsTracker = analyticsTracker,
        preferenceStore = preferenceStore,
        contactsBackUpService = contactsBackUpService,
        digitalVaultBackUpService = digitalVaultBackUpService,
        messagesServiceFactory = messagesServiceFactory,
        configManager = configManager,
        placeholder = placeholder,
        notificationCenter = notificationCenter,
        featureManager = featureManager
    ) }
    private val howToBackUpSettingHelper: HowToBackUpSettingHelper by lazy { HowToBackUpSettingHelper(context = application) }
    private val howToBackUpNotifier: HowToBackUpNotifier by lazy { HowToBackUpNotifier(howToBackUpSettingHelper = howToBackUpSettingHelper) }
    private val huxManager: HuxManager by lazy { HuxManager() }
    private val installReferrerHandler: InstallReferrerHandler by lazy { InstallReferrerHandler(logger, preferenceStore) }
    private val simStateChangedReceiver: SimStateChangedReceiver by lazy { SimStateChangedReceiver(application, logger, looper, base) }
    private val simStateChangeListener: SimStateChangeListener by lazy { SimStateChangeListener(logger, nabUtil, simStateChangedReceiver) }
    private val microSDCardBroadcastReceiver: MicroSDCardBroadcastReceiver by lazy { MicroSDCardBroadcastReceiver().also { injectMicroSDCardBroadcastReceiver(it) } }
    private val audioBecomingNoisyReceiver: AudioBecomingNoisyReceiver by lazy { AudioBecomingNoisyReceiver(application) }
    private val logoutReceiver: LogoutReceiver by lazy { LogoutReceiver() }
    private val sdCardBroadcastReceiver: SdCardBroadcastReceiver by lazy { SdCardBroadcastReceiver().also { injectSdCardBroadcastReceiver(it) } }
    private val receiverRegistryFactory: ReceiverRegistryFactory by lazy { ReceiverRegistryFactory(
        Provider { logger },
        Provider { simStateChangedReceiver },
        Provider { batteryState },
        Provider { telephonyState },
        Provider { simStateChangeListener },
        Provider { syncConfigurationPreferences },
        Provider { microSDCardBroadcastReceiver },
        Provider { application },
        Provider { mediaScannerFinishedReceiver },
        Provider { base },
        Provider { audioBecomingNoisyReceiver },
        Provider { logoutReceiver },
        Provider { appInfo },
        Provider { sdCardBroadcastReceiver }
    ) }
    private val receiverManager: ReceiverManager by lazy { receiverRegistryFactory.get() as ReceiverManager }
    private val indexHelper: IndexHelper by lazy { IndexHelper() }
    private val dimensionResolver: DimensionResolver by lazy { DimensionResolver() }
    private val storyRepository: StoryRepository by lazy { StoryRepositoryImpl(logger, descriptionItemResolver, Provider { syncEngine }) }
    private val loggingHelper: LoggingHelper by lazy { LoggingHelper(preferenceManager2, logger) }
    private val flashbackDateFormatter: FlashbackDateFormatter by lazy { FlashbackDateFormatter(
        preferenceManager2,
        resources,
        loggingHelper,
        nabUtil,
        storyRepository,
        clientSyncRepository
    ) }
    private val storyImageLoader: StoryImageLoader by lazy { StoryImageLoader(
        logger = logger,
        resources = resources,
        apiConfig = configManager,
        titleFormatter = storyItemHelper,
        imageLoader = imageManager,
        fileContentMapper = fileContentMapper,
        thumbnailLoader = thumbnailLoader
    ) }
    private val storyItemListener: StoryItemListener by lazy { StoryVisitor(
        application,
        logger,
        dimensionResolver,
        storyItemHelper,
        storyRepository,
        flashbackDateFormatter,
        storyImageLoader,
        thumbnailLoader,
        stateFlags,
        memoryConfig
    ) }
    private val storyDescriptionCache: StoryDescriptionCache by lazy { StoryDescriptionCache() }
    private val fontLoader: FontLoader by lazy { FontLoader(assetManager) }
    private val mediaUtils: MediaUtils by lazy { MediaUtils(preferenceManager2, stringCipher, configManager, logger) }
    private val typefaceResolver: TypefaceResolver by lazy { TypefaceResolver() }
    private val fontNames: FontNames by lazy { RobotoFontFiles() }
    private val fontSpan: FontSpan by lazy { FontSpan(application, fontNames) }
    private val viewHolder: ViewHolder by lazy { ViewHolder() }
    private val layoutInflater: LayoutInflater by lazy { LayoutInflater.from(application) }
    private val adHocDownloader: AdHocDownloader by lazy { AdHocDownloader(
        fileUtils,
        Provider { fileTransferController },
        thumbnailCacheManager,
        fileContentMapper,
        selectionController,
        telephonyState,
        batteryState,
        logger,
        windowManager,
        localFileDao
    ) }
    private val contextMenuHelper: ContextMenuHelper by lazy { ContextMenuHelper(mimeTypeHelper) }
    // One editor: it keeps the pending request code between the editor's start and its result.
    private val imageEditor: image.editor.ImageEditor by lazy { image.editor.ImageEditor(
        logger,
        application,
        image.editor.ImageEditorEventHandler(logger, app.ui.dialog.ImageMediaUriResolver(logger, resources, localFileDao, fileIntentFactory, textUtils2, Provider { featureManager }, mediaStoreHelper)),
        toastHelper,
        app.ui.dialog.ImageEditSaveHandler(logger, backupController, Provider { syncConfigurationPreferences }, configManager, dialogFactory, applicationLabelFormatter, mediaStoreHelper),
        EditorData().also { dispatchEvent(it) }
    ) }
    private val photoEditLauncher: com.bridato.syncdrive.android.ui.util.PhotoEditLauncher by lazy { com.bridato.syncdrive.android.ui.util.PhotoEditLauncher(
        logger,
        textUtils2,
        dialogFactory,
        image.editor.EditorResourceHelper(logger, resources),
        Provider { imageEditor },
        analyticsTracker,
        localFileDao,
        configManager,
        adHocDownloader,
        permissionManager
    ) }
    private val dialogPresenterFactory: DialogPresenterFactory by lazy { DialogPresenterFactory(
        Provider { logger },
        Provider { thumbnailCacheManager },
        Provider { mimeTypeHelper },
        Provider { fileUtils },
        Provider { adHocDownloader },
        Provider { contextMenuHelper },
        Provider { dialogFactory },
        Provider { toastHelper },
        Provider { configManager },
        Provider { dateAndUrlConverter },
        Provider { analyticsTracker },
        Provider { fileIntentFactory },
        Provider { utilDataStorage },
        Provider { permissionManager },
        Provider { downloadController }
    ) }
    private val mediaHelper: MediaHelper by lazy { MediaHelper() }
    private val galleryIntentFactory: GalleryIntentFactory by lazy { GalleryIntentFactory(
        placeholder,
        configManager,
        settingsHolder,
        textUtils2,
        mediaHelper
    ) }
    private val pictureHelper: PictureHelper by lazy { PictureHelper(logger) }
    private val tasksPlaylistTaskFactory: TasksPlaylistTaskFactory by lazy { TasksPlaylistTaskFactory(
        Provider { logger },
        Provider { modelHolder },
        Provider { playlistDefinitionManager }
    ) }
    private val selectionHandler: SelectionHandler by lazy { SelectionHandler(
        application,
        logger,
        dateAndUrlConverter,
        objectWriterFactory,
        readerFactory
    ) }
    private val remoteDataEndPoint: RemoteDataEndPoint by lazy { RemoteDataEndPointImpl(
        fileController,
        logger,
        nabUtil,
        modelHolder,
        vaultSyncManager,
        tasksPlaylistTaskFactory,
        fileDetailTaskFactory,
        selectionHandler
    ) }
    private val itemDetailsPresenterFactory: ItemDetailsPresenterFactory by lazy { ItemDetailsPresenterFactory(
        Provider { logger },
        Provider { mimeTypeHelper },
        Provider { configManager },
        Provider { remoteDataEndPoint },
        Provider { dialogFactory },
        Provider { dateAndUrlConverter },
        Provider { analyticsTracker }
    ) }
    private val cursorStoryQueryHandler: CursorStoryQueryHandler by lazy { CursorStoryQueryHandler(storyComponent) }
    private val flashbackDataSource: FlashbackDataSource by lazy { FlashbackDataSource(
        Provider { syncEngine },
        contextPool,
        descriptionItemResolver
    ) }
    private val storyItemQueryControllerImpl: StoryItemQueryControllerImpl by lazy { StoryItemQueryControllerImpl(
        collectionManagerServiceProvider = Provider { collectionManagerService },
        converter = storyDescriptionMapper,
        contextPool = contextPool
    ) }
    private val storyDescriptionLoaderProvider: StoryDescriptionLoaderProvider by lazy { MigratingStoryItemQueryController(
        legacyStoryItemQueryController = flashbackDataSource,
        storyItemQueryController = storyItemQueryControllerImpl,
        clientHighlightsMigrator = clientHighlightsMigrator
    ) }
    private val cursorStoryQueryAdapter: CursorStoryQueryAdapter by lazy { CursorStoryQueryAdapter(storyDescriptionLoaderProvider) }
    private val contentTypeProvider: ContentTypeProvider by lazy { ContentOwnerFilterStore(preferencesEndPoint = preferenceStore) }
    private val adapterFactory2: AdapterFactory2 by lazy { CursorDescriptionAdapterFactory(
        logger,
        Provider { cursorStoryQueryHandler },
        Provider { cursorStoryQueryAdapter },
        offlineModeManager,
        pageSizeResolver,
        dialogFactory,
        toastHelper,
        largeFileWarningIntentFactory,
        baseActivityUtils,
        applicationLabelFormatter,
        contentTypeProvider
    ) }
    private val openItemActionFactory: OpenItemActionFactory by lazy { OpenItemActionFactory(
        Provider { mimeTypeHelper },
        Provider { configManager },
        Provider { remoteDataEndPoint },
        Provider { dialogFactory }
    ) }
    private val menuContentDescriber: MenuContentDescriber by lazy { MenuContentDescriber(
        resources = resources,
        log = logger,
        build = buildVersionChecker
    ) }
    private val moveDialogControllerFactory: MoveDialogControllerFactory by lazy { MoveDialogControllerFactory(
        Provider { logger },
        Provider { toastHelper },
        Provider { dialogFactory },
        Provider { appFeedbackSender },
        Provider { authSession },
        Provider { fileRequestBuilder },
        Provider { configManager },
        Provider { ixvaVio },
        Provider { requestHeaderBuilder }
    ) }
    private val moveFilesHelperFactory: MoveFilesHelperFactory by lazy { MoveFilesHelperFactory(
        Provider { logger },
        Provider { descriptionLoader },
        Provider { vaultSyncManager },
        Provider { messageLooperThread },
        Provider { preferenceStore },
        Provider { moveDialogControllerFactory },
        Provider { toastHelper },
        Provider { analyticsTracker }
    ) }
    private val moveFilesHelper: MoveFilesHelper by lazy { moveFilesHelperFactory.get() as MoveFilesHelper }
    private val connectivityWarningState: ConnectivityWarningState by lazy { ConnectivityWarningState(logger) }
    private val thumbnailLoadListenerFactory: ThumbnailLoadListenerFactory by lazy { ThumbnailLoadListenerFactory(
        Provider { logger },
        Provider { application },
        Provider { connectivityWarningState },
        Provider { settingsHolder },
        Provider { placeholder }
    ) }
    private val albumService: AlbumService by lazy { AlbumService(
        Provider { logger },
        Provider { modelHolder },
        Provider { playlistDefinitionApi }
    ) }
    private val createAlbumActionFactory: CreateAlbumActionFactory by lazy { CreateAlbumActionFactory(
        Provider { logger },
        Provider { toastHelper },
        Provider { dialogFactory },
        Provider { albumService },
        Provider { analyticsTracker }
    ) }
    private val queryTaskFactory: QueryTaskFactory by lazy { QueryTaskFactory(
        Provider { logger },
        Provider { modelHolder },
        Provider { playlistDefinitionApi },
        Provider { queryMapperContract },
        Provider { detailedItemFactory },
        Provider { selectionHandler }
    ) }
    private val albumCache: AlbumCache by lazy { AlbumCache(
        logger,
        textUtils2,
        playlistDefinitionApi,
        remoteDescriptionFactory,
        utilDataStorage,
        fileContentMapper
    ) }
    private val updatePlaylistsAlbumsActionFactory: UpdatePlaylistsAlbumsActionFactory by lazy { UpdatePlaylistsAlbumsActionFactory(
        Provider { logger },
        Provider { toastHelper },
        Provider { dialogFactory },
        Provider { queryTaskFactory },
        Provider { baseActivityUtils },
        Provider { albumCache }
    ) }
    private val welbeVikIntentFactory: WelbeVikIntentFactory by lazy { WelbeVikIntentFactory(intentFactory = intentFactory) }
    private val albumActionLauncherFactory: AlbumActionLauncherFactory by lazy { AlbumActionLauncherFactory(
        Provider { bundleBuilder },
        Provider { createAlbumActionFactory },
        Provider { updatePlaylistsAlbumsActionFactory },
        Provider { welbeVikIntentFactory }
    ) }
    private val localContentWarningDialog: LocalContentWarningDialog get() = LocalContentWarningDialog(
        dialogFactory = dialogFactory,
        analyticsService = analyticsTracker
    )
    private val puzzleFeatureCheck: PuzzleFeatureCheck by lazy { PuzzleFeatureCheckImpl(featureManagerProvider = Provider { featureManager }) }
    private val linkHelper: LinkHelper by lazy { LinkHelper() }
    private val storyActivityDelegate: StoryActivityDelegate by lazy { StoryActivityDelegate(
        Provider<app.sync.api.ActivityResultHandler> { storiesPlayer },
        storyDescriptionCache,
        localBroadcastManager,
        linkHelper,
        toastHelper,
        storageUpgradeIntents
    ) }
    private val retrieveDetailsFactory: RetrieveDetailsFactory by lazy { RetrieveDetailsFactory(
        Provider { logger },
        Provider { toastHelper },
        Provider { dialogFactory },
        Provider { ixvaVio }
    ) }
    private val deepLinkDispatcher: DeepLinkDispatcher by lazy { DeepLinkDispatcher() }
    private val smartViewManager: SmartViewManager by lazy { app.cast2.SmartViewManager.getInstance(application) }
    private val castDescriptionFactory: CastDescriptionFactory by lazy { CastDescriptionFactory(application) }
    private val castSessionController: CastSessionController by lazy { CastSessionController(
        logger,
        smartViewManager,
        castDescriptionFactory,
        configManager,
        intentFactory,
        application,
        activityManager,
        serviceHelper,
        mediaUtils
    ) }
    private val castManager: CastManager by lazy { CastManager(
        logger,
        castSessionController,
        configManager,
        intentFactory,
        baseActivityUtils,
        application
    ) }
    private val queryLogicHelper: QueryLogicHelper by lazy { QueryLogicHelper(logger, fileSelveTroTable) }
    private val request3RequestBuilder: Request3RequestBuilder get() = Request3RequestBuilder(
        logger,
        requestHeaderBuilder,
        debugConfig,
        textUtils2,
        dateAndUrlConverter,
        authSession
    )
    private val contextMenuVisibilityHelper: ContextMenuVisibilityHelper by lazy { ContextMenuVisibilityHelper(
        queryLogicHelper,
        mimeTypeHelper,
        application,
        configManager,
        stateFlags,
        storyComponent,
        puzzleFeatureCheck,
        nabUtil,
        logger,
        Provider { featureManager }
    ) }
    private val storyItemsValidator: StoryItemsValidator by lazy { PictureStoryItemsValidator() }
    private val uriHelper: UriHelper by lazy { UriHelper(itemsValidator = storyItemsValidator) }
    private val progressThumbnailFactory: ProgressThumbnailFactory by lazy { ProgressThumbnailFactory(Provider { logger }, Provider { application }) }
    private val descriptionCallback: DescriptionCallback by lazy { EmptyActionListener() }
    private val storyThumbnailHelper: StoryThumbnailHelper by lazy { StoryThumbnailHelper(
        localFileDao,
        configManager,
        linkBuilder,
        Provider { dvSaltUtil }
    ) }
    private val mediaItemBuilder: MediaItemBuilder get() = MediaItemBuilder(
        storyThumbnailHelper,
        uriUtils,
        logger,
        authSession,
        urlCodec,
        jsonObjectFactory,
        featureManager,
        storyItemsValidator,
        localFileDao,
        Provider { featureManager }
    )
    private val storyBuilder: StoryBuilder get() = StoryBuilder(logger, mediaItemBuilder, clientSyncRepository)
    private val storyPlaybackController: StoryPlaybackController by lazy { StoryPlaybackController(
        log = logger,
        dialogFactory = dialogFactory,
        storyPlayerBuilder = storyBuilder,
        storiesFeatureFlag = stateFlags,
        playStoryUtil = storyActivityDelegate,
        analyticsService = analyticsTracker,
        textUtils = textUtils2,
        itemsValidator = storyItemsValidator,
        contextPool = contextPool
    ) }
    private val resultListener: ResultListener by lazy { TrashAnalyticsTracker(analyticsService = analyticsTracker) }
    private val trashCanApi: TrashCanApi by lazy { networkManager.obtainRetrofitApi(285213440) as com.minonia.mobilecomponents.android.ixvavio.interfaces.trashCan.TrashCanApi }
    private val trashCanApiImpl: TrashCanApiImpl by lazy { TrashCanApiImpl(
        trashCanApiProvider = Provider { trashCanApi },
        log = logger,
        ixvaVioProvider = Provider { ixvaVio },
        contextPool = contextPool
    ) }
    private val trashCanService: TrashCanService get() = trashCanApiImpl
    private val handler: Handler by lazy { com.minonia.android.di.UtilityProviderFactory(com.minonia.android.di.DiScope(), 3).get() as android.os.Handler }
    private val vaultSyncRequesterFactory: VaultSyncRequesterFactory by lazy { VaultSyncRequesterFactory(
        Provider { vaultSyncManager },
        Provider { handler },
        Provider { logger }
    ) }
    private val userSession: TrashCanPresenter by lazy { TrashCanPresenter(
        trashCanApi = trashCanService,
        apiConfigManager = configManager,
        featureManagerProvider = Provider { featureManager },
        authenticationManager = authSession,
        storageMeterTaskFactory = usageTaskFactory,
        log = logger,
        storageUpgradeNotificationUtil = storageUpgradeNotificationUtil,
        requestHeaderBuilder = requestHeaderBuilder,
        converter = dateAndUrlConverter,
        vaultSyncRequestFactory = vaultSyncRequesterFactory
    ) }
    private val autoTrashCleaningModel: AutoTrashCleaningModel by lazy { AutoTrashCleaningModelImpl(
        trashCanApi = trashCanApiImpl,
        userSession = userSession,
        converter = dateConverter,
        log = logger
    ) }
    private val deleteFileDialogFactory: DeleteFileDialogFactory by lazy { DeleteFileDialogFactory(
        Provider { logger },
        Provider { usageTaskFactory },
        Provider { toastHelper },
        Provider { remoteDataEndPoint },
        Provider { dialogFactory },
        Provider { appFeedbackSender },
        Provider { storageUpgradeNotificationUtil },
        Provider { albumCache },
        Provider { configManager },
        Provider { resultListener },
        Provider { autoTrashCleaningModel },
        Provider { featureManager },
        Provider { applicationLabelFormatter }
    ) }
    private val presenterFactory: PresenterFactory by lazy { PresenterFactory(
        Provider { logger },
        Provider { groupDescriptionItemManager },
        Provider { thumbnailCacheManager },
        Provider { localCacheValidatorFactory },
        Provider { configManager },
        Provider { dateAndUrlConverter },
        Provider { toastHelper },
        Provider { baseActivityUtils },
        Provider { appFeedbackSender },
        Provider { authenticationStorage },
        Provider { fileIntentFactory },
        Provider { imageManager },
        Provider { fileContentMapper },
        Provider { featureState },
        Provider { uriUtils },
        Provider { downloadController }
    ) }
    private val favoriteActionFactory: FavoriteActionFactory by lazy { FavoriteActionFactory(
        Provider { logger },
        Provider { toastHelper },
        Provider { dialogFactory },
        Provider { favoritesAnalytics },
        Provider { ixvaVio }
    ) }
    private val shareStatusManager: ShareStatusManager by lazy { ShareStatusManager(logger, preferenceStore, modelHolder) }
    private val descriptionInfoProvider: DescriptionInfoProvider by lazy { DescriptionInfoProvider(application) }
    private val folderItemsModel: FolderItemsModel by lazy { NoOpFolderItems() }
    private val contentLocalBroadcastManager: ContentLocalBroadcastManager get() = localBroadcastManager.get()
    private val slideshowKeys: SlideshowKeys by lazy { DefaultSlideshowKeys() }
    private val fileControllerImpl: FileControllerImpl by lazy { FileControllerImpl(
        logger,
        vaultSyncManager,
        summaryQueryController,
        fileDescriptionsQuery,
        playlistQueryController,
        repositoryQueryController,
        detailedItemFactory,
        dvFileService,
        downloadController,
        queryMapperContract,
        marker,
        clientSyncManagerFactory
    ) }
    private val slideShowCastHelper: SlideShowCastHelper by lazy { SlideShowCastHelper(
        clientSyncQueryService,
        remoteDescriptionFactory,
        logger,
        threadUtils,
        fileControllerImpl,
        storyComponent,
        localFileDao
    ) }
    private val keyboardHelper: KeyboardHelper by lazy { KeyboardHelper(context = application) }
    private val uiHelper: UiHelper by lazy { UiHelper(resources) }
    private val lowMemoryChecker: LowMemoryChecker by lazy { LowMemoryChecker() }
    private val adapterCreator: AdapterCreator by lazy { ListAdapterCreator(
        application,
        logger,
        Provider { featureManager },
        memoryConfig,
        adapterFactory2,
        Provider { storyItemListener },
        uiHelper,
        baseActivityUtils,
        lowMemoryChecker
    ) }
    private val backupStatusListener: BackupStatusListener by lazy { BackupStatusListener(
        syncState,
        backupController,
        preferenceStore,
        configManager,
        preferenceManager2,
        nabUtil,
        appFeedbackSender
    ) }
    private val apiConfiguration: ApiConfiguration by lazy { SearchConfiguration(
        gson,
        authSession,
        Provider { networkManager.obtainRetrofitApi(285278208) as tagging2.TaggingApi },
        requestHeaderBuilder,
        Provider { featureManager },
        application,
        textUtils2
    ) }
    private val taggingDatabase: TaggingDatabase by lazy { TaggingDatabase(context = application, log = logger) }
    private val tagsByFileDao: TagsByFileDao by lazy { TagsByFileDao(log = logger) }
    private val taggingCache: TaggingCache by lazy { TaggingCache(
        log = logger,
        taggingDatabase = taggingDatabase,
        tagsByFileDao = tagsByFileDao,
        gson = gson
    ) }
    private val taggingProvider: TaggingProvider by lazy { RetrofitTaggingProvider(
        log = logger,
        configuration = apiConfiguration,
        taggingCache = taggingCache
    ) }
    private val taggingDataValidator: TaggingDataValidator by lazy { TaggingDataValidatorImpl(clientSyncDataHelper = clientSyncRepository) }
    private val searchProvider: SearchProvider by lazy { TaggingSearchProvider(
        log = logger,
        taggingProvider = taggingProvider,
        taggingDataValidator = taggingDataValidator
    ) }
    private val searchIntentFactory: SearchIntentFactory by lazy { SearchIntentFactory(
        context = application,
        intentFactory = intentFactory,
        searchProvider = searchProvider
    ) }
    private val intentsIntentFactory: IntentsIntentFactory by lazy { TaggingSearchIntentFactory(
        taggingSearchIntent = searchIntentFactory,
        featureManagerProvider = Provider { featureManager }
    ) }
    private val menuActionListener: MenuActionListener by lazy { SearchMenuController(searchIntentFactory = intentsIntentFactory) }
    // The search screen (the search glue module: SearchModuleProviderFactory's bindings).
    private val sharedStorageAuthorization: com.minonia.android.features.sharedstorage.SharedStorageAuthorization get() =
        com.minonia.android.features.sharedstorage.SharedStorageAuthorizationImpl(authSession, requestHeaderBuilder)
    private val sharedStorageModel: com.minonia.android.features.sharedstorage.ui.SharedStorageModel get() =
        com.minonia.android.features.sharedstorage.ui.SharedStorageModel(configurationFacade, sharedStorageAuthorization)
    private val collectionManagerService: com.minonia.mobilecomponents.android.collectionmanager.network.CollectionManagerService by lazy {
        com.minonia.mobilecomponents.android.collectionmanager.network.CollectionManagerService(
            app.ui.injection2.AuthHeaderProvider(authSession, requestHeaderBuilder),
            networkManager.obtainRetrofitApi(285409280) as app.collections.api.CollectionsApi,
            logger,
            contextPool
        )
    }
    private val searchProvidersManager: SearchProvidersManager by lazy { SearchProvidersManager(application, logger, listOf(searchProvider)) }
    private val searchUiConfig: StatusProvider by lazy { SearchUiConfigImpl(configManager, Provider { featureManager }, applicationLabelFormatter) }
    private val searchService: SearchService by lazy { LanlaLinImpl(logger, LanlaLinConfigImpl(
        gson,
        authSession,
        Provider { networkManager.obtainRetrofitApi(285474816) as LanlaLinApi },
        requestHeaderBuilder,
        Provider { featureManager },
        application
    )) }
    private val pictureDescriptionRetriever: PictureDescriptionRetriever get() = PictureDescriptionRetriever(clientSyncRepository, remoteDescriptionFactory, folderItemMapper, localFileDao, contextPool)
    private val playlistDescriptionRetriever: PlaylistDescriptionRetriever get() = PlaylistDescriptionRetriever(logger, playlistDefinitionApi, playlistDefinitionManager, dateAndUrlConverter, contextPool)
    private val searchImageLoader: SearchImageLoader get() = SearchUiThumbnailsProviderImpl(
        logger,
        application,
        settingsHolder,
        placeholder,
        imageManager,
        dimensionResolver,
        linkBuilder,
        fileContentMapper,
        pictureDescriptionRetriever,
        mediaUtils,
        localFileDao,
        dialogPresenterFactory,
        presenterFactory,
        galleryIntentFactory,
        Provider { groupDescriptionItemManager },
        playlistDescriptionRetriever,
        remoteDescriptionFactory,
        contextPool,
        thumbnailLoader,
        memoryConfig,
        thumbnailConfiguration
    )
    private val searchActions: SearchActions get() = SearchItemActionProviderImpl(
        logger,
        copyrightWarningHelper(),
        configManager,
        Provider { featureManager },
        shareController,
        contextMenuVisibilityHelper,
        pictureDescriptionRetriever,
        descriptionLoader,
        Provider { bundleBuilder },
        deleteFileDialogFactory,
        favoriteActionFactory,
        authSession,
        toastHelper,
        dateAndUrlConverter,
        request3RequestBuilder,
        queryLogicHelper,
        pickerHelper,
        albumActionLauncherFactory,
        placeholder,
        vaultSyncManager,
        preferenceStore,
        stateFlags,
        storyBuilder,
        dialogFactory,
        Provider { storiesPlayer },
        castManager,
        storyDescriptionCache,
        storageUpgradeIntents,
        localBroadcastManager,
        appFeedbackSender,
        privateFolderLauncher,
        CollageUtil(logger),
        SearchPrintHelper(printShopLauncher, Provider { featureManager }),
        ImageEditorLauncher(photoEditLauncher, Provider { featureManager }),
        com.minonia.android.search.glue.PuzzleLauncher(configManager, puzzleLauncher, puzzleFeatureCheck),
        Provider { playNowDatabase },
        itemDetailsPresenterFactory,
        playNowTaskState,
        DeletePlaylistsActionFactory(Provider { logger }, Provider { remoteDataEndPoint }, Provider { dialogFactory }, Provider { applicationLabelFormatter }),
        playlistDescriptionRetriever,
        remoteDescriptionFactory,
        storyPlaybackController,
        addCollectionToPlayNowTaskFactory,
        castSessionController,
        castPresenter,
        slideshowManager,
        galleryIntentFactory,
        slideShowCastHelper,
        retrieveDetailsFactory,
        settingsHolder,
        selveTroHelper,
        vaultSyncRequesterFactory,
        contextPool,
        applicationLabelFormatter
    )

    private fun injectSearchResultGrid(instance: AbstractSearchResultGridFragment<*>) {
        instance.log = logger
        instance.searchProviderManager = searchProvidersManager
        instance.analyticsService = analyticsTracker
        instance.searchItemActionProvider = searchActions
        instance.toastFactory = toastHelper
        instance.spanTokensHelper = spanTokensHelper
        instance.searchConfiguration = searchUiConfig
        instance.reachability = selectionController
    }

    private fun injectSearchResultFragment(instance: SearchResultFragment) {
        injectSearchResultGrid(instance)
        instance.lanlaLinApi = searchService
        instance.searchQueryAnalytics = SearchAnalytics(analyticsTracker)
        instance.thumbnailsProvider = searchImageLoader
        instance.simpleDateFormatFactory = DateFormatFactory()
        instance.database = searchDatabase
        instance.searchUtils = SearchLocaleResolver()
    }
    private val itemRequestParamsFactory: ItemRequestParamsFactory by lazy { ItemRequestParamsFactory(Provider { dateConverter }) }
    private val headerAppender: HeaderAppender by lazy { HeaderAppender(requestHeaderBuilder) }
    private val requestRequestBuilder: RequestRequestBuilder get() = RequestRequestBuilder(logger, headerAppender, thumbnailConfiguration)
    private val plainObject: PlainObject by lazy { PlainObject() }
    private val imageFetcherFactory: ImageFetcherFactory by lazy { ThumbnailRequestFactory(
        logger,
        itemRequestParamsFactory,
        requestRequestBuilder,
        plainObject,
        selectionController,
        networkManager,
        thumbnailConfiguration
    ) }
    private val logHolder: LogHolder by lazy { LogHolder(nabUtil = nabUtil, log = logger) }
    private val uiUtilsHolder: UiUtilsHolder by lazy { UiUtilsHolder() }
    private val deeplinkDelegator: DeeplinkDelegator by lazy { DeeplinkDelegator(androidClassesProvider = uiUtilsHolder, log = logger) }
    private val activityPresenterFactory: ActivityPresenterFactory by lazy { ActivityPresenterFactory() }
    private val ratingManager: RatingManager by lazy { RatingManager(
        appfeedbackAppInfo,
        configUpdater,
        paramsEditor,
        appFeedbackSender,
        logger,
        analyticsTracker,
        activityPresenterFactory,
        dialogFactory
    ) }
    private val analyticsEventMap: AnalyticsEventMap by lazy { AnalyticsEventMap(logger) }
    private val streamCollectionCloser: StreamCollectionCloser by lazy { StreamCollectionCloser(logger, streamTracker, weakStreamRegistry) }
    private val quanetraConfigUpdater: QuanetraConfigUpdater by lazy { SdCardNotifier(logger, toastHelper) }
    private val messageCenterCountHandler: MessageCenterCountHandler by lazy { MessageCenterCountHandler(
        analyticsInboxManager = fragmentHost,
        preferencesEndPoint = preferenceStore,
        notificationManager = notificationCenter,
        log = logger
    ) }
    private val authRequestSender: AuthRequestSender by lazy { UserEndPointImpl(
        modelHolder,
        Provider<app.offline.AuthStateController> { authStateController },
        authSession,
        logger,
        authenticationStorage,
        preferenceStore,
        Provider { repositoryProvider },
        nabUtil,
        evdaRelRequest
    ) }
    private val action: Action by lazy { NoOpAction() }
    private val storyNotificationBuilderFactory: StoryNotificationBuilderFactory by lazy { StoryNotificationBuilderFactory(
        Provider { syncNotificationHandler },
        Provider { syncNotificationHandler },
        Provider { logger }
    ) }
    private val storyDescriptionTaskFactory: StoryDescriptionTaskFactory by lazy { StoryDescriptionTaskFactory(
        Provider { logger },
        Provider { syncEngine },
        Provider { storyDescriptionCache },
        Provider { descriptionItemResolver },
        Provider { contextPool }
    ) }
    private val flashbacksNotifier: FlashbacksNotifier by lazy { FlashbacksNotifier(
        log = logger,
        mediaNotificationListener = syncNotificationHandler
    ) }
    private val storyActionCallbacks: StoryActionCallbacks get() = storyNotificationController
    private val intentHandler: IntentHandler by lazy { LocalyticsPushService(context = application, log = logger) }
    private val viewIntentFactory: ViewIntentFactory by lazy { ViewIntentFactory() }
    private val nabSettingsHolder: NabSettingsHolder by lazy { NabSettingsHolder(
        application,
        syncConfigurationPreferences,
        appInfo,
        Provider { utilSignatureVerifier },
        nabUtil
    ) }
    private val baseHolder: BaseHolder by lazy { BaseHolder() }
    private val booleanToggle: BooleanToggle by lazy { DisabledBooleanToggle() }
    private val appModeChangeNotifier: AppModeChangeNotifier by lazy { AppModeChangeNotifier() }
    private val slideshowManager: SlideshowManager by lazy { SlideshowManager(
        configManager,
        logger,
        castSessionController,
        preferenceStore,
        resources
    ) }
    private val noDimensionImageReprocessor: NoDimensionImageReprocessor by lazy { NoDimensionImageReprocessor(
        application,
        logger,
        Provider { dvFileService },
        authSession,
        dateAndUrlConverter,
        configManager,
        vaultSyncManager,
        Provider { ixvaVio },
        request3RequestBuilder,
        clientSyncRepository
    ) }
    private val connectionsScreenController: ConnectionsScreenController by lazy { ConnectionsScreenController(
        analyticsTracker,
        logger,
        syncEngineController,
        nabUtil
    ) }
    private val emptyItem: EmptyItem by lazy { EmptyItem() }
    private val castAnalyticsReporter: CastAnalyticsReporter by lazy { CastAnalyticsReporter(analyticsTracker) }
    private val castPresenter: CastPresenter by lazy { CastPresenter(
        castSessionController,
        dialogFactory,
        contextMenuVisibilityHelper,
        Provider { featureManager },
        selectionController,
        slideshowManager,
        castAnalyticsReporter,
        permissionManager
    ) }
    private val backupHeaderController: BackupHeaderController by lazy { BackupHeaderController(
        featureManagerProvider = Provider { featureManager },
        syncUtils = backupController,
        syncConfigurationPrefHelper = syncConfigurationPreferences
    ) }
    private val fragmentFactory: FragmentFactory by lazy { app.factory2.StoryFragmentFactory(Provider { featureManager }) }
    private val tabFragmentFactory: TabFragmentFactory by lazy { TabFragmentFactory(
        application,
        logger,
        preferenceStore,
        settingsHolder,
        configManager,
        Provider { featureManager },
        fragmentFactory
    ) }
    private val syncStateListener: SyncStateListener by lazy { app.sync.listener.TermsOfServicesManager(sharedPreferences, analyticsTracker) }
    private val localDetailDescriptionFactory: LocalDetailDescriptionFactory by lazy { LocalDetailDescriptionFactory(analytics2, logger, storageLocator) }
    private val scanPathSourceResolver: ScanPathSourceResolver by lazy { ScanPathSourceResolver(
        log = logger,
        featureManagerProvider = Provider { featureManager },
        backupPathHelper = backupPathHelper
    ) }
    private val playNowTaskState: PlayNowTaskState by lazy { PlayNowTaskState(logger) }
    private val musicIntentFactory: MusicIntentFactory by lazy { MusicIntentFactory() }
    private val addCollectionToPlayNowTaskFactory: AddCollectionToPlayNowTaskFactory by lazy { AddCollectionToPlayNowTaskFactory(
        Provider { logger },
        Provider { playNowDatabase },
        Provider { pagingMechanismFactory },
        Provider { toastHelper },
        Provider { playNowTaskState },
        Provider { configManager },
        Provider { serviceHelper },
        Provider { musicIntentFactory },
        Provider { pagingMechanismFactory },
        Provider { pagingMechanismFactory }
    ) }
    private val backupAnalyticsTracker2: BackupAnalyticsTracker2 by lazy { BackupAnalyticsTracker2(
        analyticsServiceProvider = Provider { analyticsTracker }
    ) }
    private val providerInstance: ProviderInstance by lazy { ProviderInstance() }
    private val promoCardTitleProvider: PromoCardTitleProvider by lazy { UpgradeStringsProvider(resources = resources) }
    private val actionCallbacks: ActionCallbacks by lazy { NoOpActionCallbacks() }
    private val dataClassesDataImplFactory: DataClassesDataImplFactory by lazy { DataClassesDataImplFactory(
        Provider { usageTaskFactory },
        Provider { preferenceStore },
        Provider { featureFlagStore },
        Provider { jsonStore },
        Provider { nabUtil },
        Provider { textUtils2 },
        Provider { dateAndUrlConverter }
    ) }
    private val looperUtils: LooperUtils by lazy { LooperUtils() }
    private val errorDisplayerFactory: ErrorDisplayerFactory by lazy { ErrorDisplayerFactory(
        Provider { dialogFactory },
        Provider { analyticsTracker },
        Provider { logger },
        Provider { emptyItem },
        Provider { configManager },
        Provider { nabUtil },
        Provider { applicationLabelFormatter },
        Provider { activityLauncher }
    ) }
    private val connectivityState: ConnectivityState by lazy { PasswordManagerServiceStandIn() }
    private val dataClassSettingLinks: Map<String, dataclasses.DataClassSetting> get() = hashMapOf<String, dataclasses.DataClassSetting>("contacts.sync" to tormemex.TormeMexItem(application))
    private val accessibilityHelper: AccessibilityHelper by lazy { AccessibilityHelper(context = application, log = logger) }
    private val selectDataClassesAdapterFactory: SelectDataClassesAdapterFactory by lazy { SelectDataClassesAdapterFactory(
        Provider { selectionController },
        Provider { dateAndUrlConverter },
        Provider { featureManager },
        Provider { dataClassSettingLinks },
        Provider { accessibilityHelper },
        Provider { backupPathHelper },
        Provider { dataClassHelper },
        Provider { applicationLabelFormatter }
    ) }
    private val evdaRelTaskFactory: EvdaRelTaskFactory by lazy { EvdaRelTaskFactory(
        Provider { logger },
        Provider { modelHolder },
        Provider { atpAuthHelper },
        Provider { nabUtil }
    ) }
    private val userPreferencesConfigurable: UserPreferencesConfigurable by lazy { UserPreferencesConfigDefault() }
    private val userPreferencesService: UserPreferencesService by lazy { UserPreferencesService(
        log = logger,
        context = application,
        gson = gson,
        userPreferencesConfigurable = userPreferencesConfigurable,
        coroutineContextProvider = contextPool,
        preferenceManager = preferenceManager2,
        networkManager = networkManager
    ) }
    private val notificationChannelDescriber: NotificationChannelDescriber by lazy { NotificationChannelDescriber(application, analyticsTracker) }
    private val basePresenter: BasePresenter by lazy { StartUpController(logger) }
    private val sharedPreferenceStore: SharedPreferenceStore by lazy { SharedPreferenceStore(application) }
    private val nabHelper_Factory: NabHelper_Factory by lazy { NabHelper_Factory(
        Provider { spanTokensHelper },
        Provider { activityLauncher },
        Provider { nabUtil },
        Provider { modelHolder },
        Provider { logger },
        Provider { configManager },
        Provider<app.offline.AuthStateController> { authStateController },
        Provider { sharedPreferenceStore }
    ) }
    private val nabHelper: NabHelper get() = nabHelper_Factory.get()
    private val subscriptionManager: SubscriptionManager by lazy { SubscriptionManager(
        log = logger,
        context = application,
        preferenceManager = preferenceManager2
    ) }
    private val googleApiAvailability: GoogleApiAvailability by lazy { com.google.android.gms.common.GoogleApiAvailability.getInstance() }
    private val securityProviderChecker: SecurityProviderChecker by lazy { SecurityProviderChecker(
        googleApiAvailability = googleApiAvailability,
        dialogFactory = dialogFactory,
        log = logger
    ) }
    private val apiConfigManager: ApiConfigManager by lazy { ApiConfigManager(
        configManager,
        configAccessor,
        Provider { featureManager },
        preferenceManager2
    ) }
    private val accessTokenSource: AccessTokenSource by lazy { AccessTokenProvider(
        apiConfigManager = apiConfigManager,
        authenticationStorage = authenticationStorage
    ) }
    private val obtaZoCache: ObtaZoCache by lazy { SyncHelperFactory(Provider { stringCipher }, Provider { preferenceManager2 }).get() as ObtaZoCache }
    private val shareApi: ShareApi by lazy { networkManager.obtainRetrofitApi(285540352) as app.share.network.ShareApi }
    private val shareLogHolder: ShareLogHolder by lazy { ShareLogHolder(log = logger) }
    private val createShareTask: CreateShareTask get() = CreateShareTask(log = logger)
    private val sharesInfoTask: SharesInfoTask get() = SharesInfoTask(log = logger)
    private val membersTask: MembersTask get() = MembersTask(log = logger)
    private val quaroZaApi: QuaroZaApi by lazy { QuaroZaApiImpl(
        shareAuthTask = shareLogHolder,
        shareTask = createShareTask,
        sharesInfoTask = sharesInfoTask,
        membersTask = membersTask
    ) }
    private val familyShareConfiguration: FamilyShareConfiguration by lazy { ObtaZoManager(
        log = logger,
        quaroZaConfigurable = accessTokenSource,
        quaroZaCacheManager = obtaZoCache,
        quaroZaApiProvider = Provider { shareApi },
        quaroZaService = quaroZaApi,
        obtaZoPollingIntervalConfiguration = configManager
    ) }
    private val storyNotificationController: StoryNotificationController by lazy { StoryNotificationController(
        storyNotificationBuilderFactory,
        apiPreferenceStore,
        logger,
        Provider { syncEngine },
        mediaItemSelector,
        configManager,
        clientSyncRepository,
        thumbnailLoader,
        storyAlarmScheduler,
        storyDescriptionTaskFactory,
        nabUtil,
        flashbacksNotifier,
        descriptionItemResolver,
        syncNotificationHandler,
        Provider { featureManager },
        Provider { notificationCenter }
    ) }
    private val stringCallback: StringCallback by lazy { NoOpLogSink() }
    private val notificationProvider: NotificationProvider get() = storyNotificationController
    private val clientInfoSource: ClientInfoSource by lazy { ClientInfo(userAgent, featureManager, configManager) }
    private val activityLauncher2: ActivityLauncher2 by lazy { ActivityLauncher2(activityLauncher = activityLauncher) }
    private val backupFactory: BackupFactory by lazy { BackupFactory(Provider { viewHolder }, Provider { logger }) }
    private val familyShareOnUserProfileExist: FamilyShareOnUserProfileExist by lazy { FamilyShareOnUserProfileExist() }
    private val localBackupSessionFactory_Factory: LocalBackupSessionFactory_Factory by lazy { LocalBackupSessionFactory_Factory(
        Provider { application },
        Provider { logger },
        Provider { backupController },
        Provider { modelHolder },
        Provider { stateHolder },
        Provider { backupFactory },
        Provider { familyShareOnUserProfileExist },
        Provider { preferenceManager2 },
        Provider { configManager }
    ) }
    private val backupSyncAdapterFactory: BackupSyncAdapterFactory by lazy { com.minonia.mobilecomponents.android.backup.BackupSyncAdapterFactory(Provider { application }, Provider { logger }, Provider { modelHolder }, typed(localBackupSessionFactory_Factory)) }
    private val transferNotifier: TransferNotifier by lazy { VaultSyncNotificationProvider(
        notificationManager = notificationCenter,
        context = application
    ) }
    private val syncAdapter: SyncAdapter by lazy { SyncAdapter(application, repositorySyncHelper) }
    private val repositoryClientAttributesTable: RepositoryClientAttributesTable by lazy { RepositoryClientAttributesTable(vaultContract) }
    private val queryBuilder: QueryBuilder get() = QueryBuilder()
    private val thumbnailLinkBuilder: ThumbnailLinkBuilder get() = ThumbnailLinkBuilder(
        localFileDao,
        configManager,
        authSession,
        linkBuilder,
        dvSaltUtil
    )
    private val linkBuilder2: LinkBuilder2 by lazy { ThumbnailUrlProvider(thumbnailBuilder = thumbnailLinkBuilder) }

    /**
     * Every activity, service, receiver and provider that reaches AndroidInjection.inject, with the
     * setters of each class on its way up to the injecting base.
     */
    private val dispatchingAndroidInjector: DispatchingAndroidInjector<Any> get() = DispatchingAndroidInjector_Factory.newInstance<Any>(
        mapOf(
            entry(PrintServiceAnalyticsReceiver::class.java) { injectPrintServiceAnalyticsReceiver(it) },
            entry(TimeChangedReceiver::class.java) {
                it.logger = logger
                it.backupTimer = timerManager
                it.syncSettings = syncConfigurationPreferences
            },
            entry(UploadBroadcastReceiver::class.java) { injectUploadBroadcastReceiver(it) },
            entry(SdCardBroadcastReceiver::class.java) { injectSdCardBroadcastReceiver(it) },
            entry(AlarmReceiver::class.java) { injectAlarmReceiver(it) },
            entry(PermissionNotificationCancelledReceiver::class.java) { injectPermissionNotificationCancelledReceiver(it) },
            entry(UtilAlarmReceiver::class.java) { injectUtilAlarmReceiver(it) },
            entry(BootReceiver::class.java) { injectBootReceiver(it) },
            entry(SdCardMountedReadOnlyReceiver::class.java) { injectSdCardMountedReadOnlyReceiver(it) },
            entry(StorageUpgradeAlarmBroadcastReceiver::class.java) { injectStorageUpgradeAlarmBroadcastReceiver(it) },
            entry(SyncService::class.java) { injectSyncService(it) },
            entry(WaitForWifiService::class.java) { injectWaitForWifiService(it) },
            entry(ExternalLinkNotificationClickReceiver::class.java) { injectExternalLinkNotificationClickReceiver(it) },
            entry(RichPushService::class.java) {
                it.thumbnailLoader = thumbnailLoader
                it.notificationManager = notificationCenter
                it.pushIntentHandler = pushMessageData
                it.log = logger
                it.apiConfigManager = configManager
            },
            entry(CastNotificationService::class.java) { injectCastNotificationService(it) },
            entry(cast.dialog.CastDialogFragment::class.java) {
                it.castSessionManager = castAnalyticsReporter
                cast.dialog.CastDialogFragment_MembersInjector.injectToaster(it, toastHelper)
                it.appResources = resources
                it.serviceHelper = serviceHelper
                cast.dialog.CastDialogFragment_MembersInjector.injectNotificationHelper(it, notificationCenter)
                it.log = logger
                it.deviceAdapter = singleton.AccountManager2()
                it.fontApplier = applicationLabelFormatter
                it.castController = castSessionController
            },
            entry(DeepLinkingActivity::class.java) { injectDeepLinkingActivity(it) },
            entry(PhotosAndVideosDeeplinkingActivity::class.java) { injectRootActivity(it); injectBaseActivity(it); injectPhotosAndVideosDeeplinkingActivity(it) },
            entry(AboutActivity::class.java) { injectRootActivity(it); injectBaseActivity(it); AboutActivityMembersInjector.injectPageReplacer(it, syncStateListener) },
            entry(AllFilesActivity::class.java) { injectRootActivity(it); injectBaseActivity(it); injectAbstractLauncherActivity(it); injectAllFilesActivity(it) },
            entry(AppConfigurationSetting::class.java) { injectRootActivity(it); injectBaseActivity(it); ActivitiesActivityInjector.injectAppConfigurationUiUtils(it, nabUiUtils) },
            entry(ArtistViewPager::class.java) { injectRootActivity(it); injectBaseActivity(it); injectAbstractLauncherActivity(it); injectArtistViewPager(it) },
            entry(AuthErrorDialogActivity::class.java) { injectRootActivity(it); injectBaseActivity(it); injectAbstractLauncherActivity(it); injectDialogBaseActivity(it); injectAuthErrorDialogActivity(it) },
            entry(BackupActionActivity::class.java) {
                injectRootActivity(it)
                injectBaseActivity(it)
                it.syncConfigurationPrefHelper = syncConfigurationPreferences
                it.localDescriptionChecker = dataHelper
                it.converter = dateAndUrlConverter
                it.syncState = syncState
                it.syncAllNowMenuHelper = backupStatusListener
                it.looperUtils = modelHolder
                it.activityLauncher = activityLauncher
                it.abTesting = abTestingProvider
                it.queryLogicHelper = queryLogicHelper
                it.searchManager = taggingOptInManager
                it.fragmentMenuHelper = contextMenuVisibilityHelper
                it.storageString = promoCardTitleProvider
                it.placeholderHelper = applicationLabelFormatter
            },
            entry(ComposeSmsActivity::class.java) { injectRootActivity(it); injectBaseActivity(it); injectComposeSmsActivity(it) },
            entry(ConnectionsViewPager::class.java) { injectRootActivity(it); injectBaseActivity(it); injectAbstractLauncherActivity(it); injectConnectionsViewPager(it) },
            entry(ConsentConnectingActivity::class.java) {
                it.consentSdkApi = NoOpConsentFetcher()
                it.authenticationHelper = authHelperImpl
                it.intentActivityManager = authStateController
                it.analytics = analyticsTracker
            },
            entry(CreateSlideshowActivity::class.java) { injectRootActivity(it); injectBaseActivity(it); injectCreateSlideshowActivity(it) },
            entry(DisplayMessageActivity::class.java) { injectRootActivity(it); injectBaseActivity(it); injectDisplayMessageActivity(it) },
            entry(GetContentActivity::class.java) {
                injectRootActivity(it)
                ActivitiesActivityInjector.injectGetContent(it, activityLauncher, syncStateListener, nabSyncServiceHandlerFactory, nabUtil,
                    appUpdateHandler, appFeedbackSender, authenticationStorage, preferenceManager2)
            },
            entry(GridActivity::class.java) {
                injectRootActivity(it); injectBaseActivity(it); injectAbstractLauncherActivity(it); injectGridActivity(it)
            },
            entry(GridListViewPager::class.java) { injectRootActivity(it); injectBaseActivity(it); injectAbstractLauncherActivity(it); injectGridListViewPager(it) },
            entry(GalleryViewActivity::class.java) { injectRootActivity(it); injectBaseActivity(it); injectAbstractLauncherActivity(it); injectBaseFileActivity(it); it.inject() },
            entry(HelpActivity::class.java) { injectRootActivity(it); injectBaseActivity(it) },
            entry(LicensesInfoActivity::class.java) { injectRootActivity(it); injectBaseActivity(it) },
            entry(ListActivity::class.java) { injectRootActivity(it); injectBaseActivity(it); injectAbstractLauncherActivity(it); injectListActivity(it) },
            entry(MainMenuActivity::class.java) { injectRootActivity(it); injectBaseActivity(it); injectMainMenuActivity(it) },
            entry(MessageCenterActivity::class.java) { injectRootActivity(it); injectBaseActivity(it); injectAbstractLauncherActivity(it); injectMessageCenterActivity(it) },
            entry(MusicViewPager::class.java) { injectRootActivity(it); injectBaseActivity(it); injectAbstractLauncherActivity(it); injectMusicViewPager(it) },
            entry(OneTouchUploadActivity::class.java) { injectRootActivity(it); injectOneTouchUploadActivity(it) },
            entry(PhotoPrintShopActivity::class.java) {
                injectRootActivity(it); injectBaseActivity(it)
                ActivitiesActivityInjector.injectPrintShopLauncher(it, printShopLauncher)
                ActivitiesActivityInjector.injectPrintShopSelection(it, shareController)
            },
            entry(PickerDocumentActivity::class.java) { injectRootActivity(it); injectBaseActivity(it); injectAbstractLauncherActivity(it); injectAllFilesActivity(it) },
            entry(PickerGridActivity::class.java) {
                injectRootActivity(it); injectBaseActivity(it); injectAbstractLauncherActivity(it); injectGridActivity(it)
                ActivitiesActivityInjector.injectPickerGrid(it, appFeedbackSender)
            },
            entry(PickerSongsActivity::class.java) { injectRootActivity(it); injectBaseActivity(it); injectAbstractLauncherActivity(it); injectAllFilesActivity(it); injectSongsActivity(it); injectPickerSongsActivity(it) },
            entry(PlayNowActivity::class.java) { injectRootActivity(it); injectBaseActivity(it); injectAbstractLauncherActivity(it); injectPlayNowActivity(it) },
            entry(RenameStoryActivity::class.java) { injectRootActivity(it); injectBaseActivity(it); injectRenameStoryActivity(it) },
            entry(RestoreActivity::class.java) {
                injectRootActivity(it); injectBaseActivity(it); injectAbstractLauncherActivity(it); injectDialogBaseActivity(it)
                ActivitiesActivityInjector.injectRestore(it, preferenceStore, utilSignatureVerifier, notificationCenter, toastHelper,
                    backupAnalyticsTracker2, autoRestoreService, restoreScannerManager, selectionController, permissionManager)
            },
            entry(RestoreOptionsActivity::class.java) { injectRootActivity(it); injectBaseActivity(it); injectRestoreOptionsActivity(it) },
            entry(RestoreSetDefaultSmsAppQuestionActivity::class.java) { injectRootActivity(it); injectBaseActivity(it); injectRestoreSetDefaultSmsAppQuestionActivity(it) },
            entry(RoamingActivity::class.java) { injectRootActivity(it); injectBaseActivity(it); injectAbstractLauncherActivity(it); injectDialogBaseActivity(it); injectRoamingActivity(it) },
            entry(SongsActivity::class.java) { injectRootActivity(it); injectBaseActivity(it); injectAbstractLauncherActivity(it); injectAllFilesActivity(it); injectSongsActivity(it) },
            entry(SplashConnectingActivity::class.java) { injectRootActivity(it); injectBaseActivity(it); injectAbstractLauncherActivity(it); injectDialogBaseActivity(it); injectSplashConnectingActivity(it) },
            entry(SplashLogoActivity::class.java) { injectRootActivity(it); injectBaseActivity(it); injectAbstractLauncherActivity(it); injectDialogBaseActivity(it); injectSplashLogoActivity(it) },
            entry(StandAloneMainMenuActivity::class.java) {
                injectRootActivity(it)
                injectBaseActivity(it)
                it.syncManager = backupController
                it.authPreferences = preferenceStore
                it.screenStateManager = syncConfigurationPreferences
                it.syncServiceHandlerFactory = nabSyncServiceHandlerFactory
                it.activityLifecycleHelper = backupStatusListener
                it.nabUiUtils = nabUiUtils
                it.intentProcessor = logHolder
                it.deepLinkIntentFactory = deepLinkIntentRouter
                it.searchMenuHelper = menuActionListener
            },
            entry(StoryDemoActivity::class.java) { injectRootActivity(it); injectBaseActivity(it); injectStoryDemoActivity(it) },
            entry(com.minonia.android.screenshots.view.ScreenshotsAlbumActivity::class.java) {
                injectRootActivity(it); injectBaseActivity(it); injectAbstractLauncherActivity(it)
                it.analyticsService = analyticsTracker
                it.fragmentMenuHelper = contextMenuVisibilityHelper
                it.placeholderHelper = applicationLabelFormatter
                it.screenshotsAlbumPresentable = screenshots.album.ScreenshotsAlbumPresenterImpl(
                    logger,
                    preferenceManager2,
                    actionPresenterFactory,
                    app.screenshots.ScreenshotsAlbumModel(
                        logger,
                        preferenceManager2,
                        com.minonia.android.features.screenshotsalbum.ScreenshotsProcessingTask(
                            logger, application, vaultDatabase, preferenceManager2, clientSyncRepository, screenshotsAlbumManager, contextPool),
                        vaultSyncManager,
                        preferenceStore,
                        vaultSyncRequesterFactory
                    ),
                    it
                )
            },
            entry(selvetro.ui.SelveTroEmptyStateFragment::class.java) {
                it.log = logger
                it.galleryPickerForSelveTro = SelveTroGalleryPicker(logger, intentFactory, Provider { bundleBuilder }, descriptionLoader, retrieveDetailsFactory, authSession, dateAndUrlConverter, request3RequestBuilder, configManager, analyticsTracker, dialogFactory, selveTroHelper)
            },
            entry(selvetro.ui.PrintOptionsPanel::class.java) {
                it.log = logger
                it.printOptionsListener = deepLinkDispatcher
                it.featureFlagApi = fujiPrintConfig
                it.printOptionsFactory = app.print.options.PrintOptionsFactory(application, logger, it.featureFlagApi)
                it.imageManager = imageManager
            },
            entry(printoptions.PrintOptionsFragment::class.java) {
                it.log = logger
                it.printOptionsListener = deepLinkDispatcher
                it.featureFlagApi = fujiPrintConfig
                it.printOptionsFactory = app.print.options.PrintOptionsFactory(application, logger, it.featureFlagApi)
                it.imageManager = imageManager
            },
            entry(com.minonia.print.service.fuji.selvetro.views.SelveTroActivity::class.java) {
                it.log = logger
                it.selveTroLauncher = selveTroAlbumLauncher
                it.selveTroAlbumHeader = client.integration.kit.app.print.folder.header.PrintFolderAlbumHeader(vaultSyncManager)
            },
            entry(SupportActivity::class.java) {
                injectRootActivity(it); injectBaseActivity(it); injectAbstractLauncherActivity(it)
                it.fragmentScreenProvider = Provider<androidx.fragment.app.Fragment> { app.peldedex.PeldeDexFragment() }
            },
            entry(app.peldedex.PeldeDexFragment::class.java) { it.log = logger },
            entry(app.contacts2.ContactBackupFragment::class.java) {
                app.contacts2.ContactBackupFragmentMembersInjector.injectLog(it, logger)
                app.contacts2.ContactBackupFragmentMembersInjector.injectPresenter(it, syncEngineController)
            },
            entry(app.contacts2.ContactSourcesDialogFragment::class.java) { it.nabSyncManager = syncEngineController },
            entry(com.minonia.android.privatefolder.view.PrivateFolderActivity::class.java) {
                injectRootActivity(it)
                injectBaseActivity(it)
                injectAbstractLauncherActivity(it)
                it.intentFactory = intentFactory
                it.cameraHelper = app.ui.session.PhotoCaptureLauncher(permissionManager, appInfo, selectionController)
                it.toastFactory = toastHelper
                it.privateFolderAnalytics = appAnalytics
                it.privateFolderManager = privateFolderLauncher
                it.cloudForLifeRouter = DefaultDialogFeature()
                it.privateFolderDropOffRateAnalytics = privateFolderDropOffRateAnalytics
                it.privateFolderAuthSession = privateFolderAuthSession
                it.appLaunchEventHelper = appLifecycleTracker
                it.placeholderHelper = applicationLabelFormatter
                // The activity is the presenter's view; nothing else creates the presenter.
                it.privateFolderPresenter = app.privatefolder.PrivateFolderPresenterImpl(privateFolderModel, it)
            },
            entry(ToolsActivity::class.java) { injectRootActivity(it); injectBaseActivity(it) },
            entry(UploadDownloadStatusActivity::class.java) { injectRootActivity(it); injectBaseActivity(it); injectUploadDownloadStatusActivity(it) },
            entry(WebPageActivity::class.java) { injectRootActivity(it); injectBaseActivity(it) },
            entry(AlertActivity::class.java) { injectRootActivity(it); injectBaseActivity(it) },
            entry(WarningActivity::class.java) { injectRootActivity(it); injectBaseActivity(it); injectWarningActivity(it) },
            entry(WarningButtonsActivity::class.java) { injectRootActivity(it); injectBaseActivity(it); injectWarningActivity(it); injectWarningButtonsActivity(it) },
            entry(DetailsActivity::class.java) { injectRootActivity(it); injectBaseActivity(it); injectDetailsActivity(it) },
            entry(MusicService::class.java) { injectMusicService(it) },
            entry(AppUpdateActivity::class.java) { injectNabBaseActivity(it); injectAppUpdateActivity(it) },
            entry(ContactSnapshotFoundActivity::class.java) { injectRootActivity(it); injectBaseActivity(it); injectContactSnapshotFoundActivity(it) },
            entry(NabSettingsActivity::class.java) { injectRootActivity(it); injectBaseActivity(it); injectAbstractLauncherActivity(it); injectNabSettingsActivity(it) },
            entry(NabSplashLogoActivity::class.java) { injectNabBaseActivity(it); injectNabBaseSplashActivity(it); injectNabSplashLogoActivity(it) },
            entry(NotificationSettingsActivity::class.java) { injectRootActivity(it); injectBaseActivity(it); injectNotificationSettingsActivity(it) },
            entry(PrivacyPolicyActivity::class.java) { injectNabBaseActivity(it); injectAbstractEvdaRelActivity(it); injectPrivacyPolicyActivity(it) },
            entry(SettingsDataClassesActivity::class.java) { injectRootActivity(it); injectBaseActivity(it); injectSettingsDataClassesActivity(it) },
            entry(SignUpFlowPromotionActivity::class.java) { injectNabBaseActivity(it); injectSignUpFlowPromotionActivity(it) },
            entry(SignUpFlowStepDataClassesActivity::class.java) { injectNabBaseActivity(it); injectSignUpFlowStepDataClassesActivity(it) },
            entry(TermsOfService::class.java) { injectNabBaseActivity(it); injectAbstractEvdaRelActivity(it); injectTermsOfService(it) },
            entry(SignUpFlowOfferSelectionActivity::class.java) {
                injectNabBaseActivity(it)
                it.log = logger
                it.preferencesEndPoint = PreferencesEndPointImpl(application)
                it.presenter = com.bridato.syncdrive.android.ui.nab.offer.SignUpFlowOfferSelectionPresenter_Factory(
                    Provider { logger },
                    Provider { authenticationStorage },
                    Provider { analyticsTracker },
                    Provider<com.bridato.syncdrive.android.model.datalayer.store.preferences.PreferencesEndPoint> { PreferencesEndPointImpl(application) },
                    Provider { com.bridato.syncdrive.android.ui.nab.prepay.PrepayOfferSelectionRouter(activityLauncher) },
                    Provider { activityLauncher },
                    Provider { applicationLabelFormatter },
                    Provider { jsonStore }
                ).get()
            },
            entry(ErrorDialogActivity::class.java) { injectNabBaseActivity(it); injectErrorDialogActivity(it) },
            entry(PermissionActivity::class.java) { injectPermissionActivity(it) },
            entry(SinglePermissionActivity::class.java) { injectSinglePermissionActivity(it) },
            entry(PrintShopCloudActivity::class.java) { PrintShopCloudActivity_MembersInjector.injectPrintShopLauncher(it, printShopLauncher) },
            entry(LogoutReceiver::class.java) { injectLogoutReceiver(it) },
            entry(UpdateInstalledReceiver::class.java) { injectUpdateInstalledReceiver(it) },
            entry(SslErrorDialog::class.java) { injectNabBaseActivity(it); injectSslErrorDialog(it) },
            entry(AppConfigReceiver::class.java) { injectAppConfigReceiver(it) },
            entry(LoggingTimeOutReceiver::class.java) { injectLoggingTimeOutReceiver(it) },
            entry(UiDeveloperOptionsActivity::class.java) { injectUiDeveloperOptionsActivity(it) },
            entry(DeveloperOptionsActivity::class.java) { injectDeveloperOptionsActivity(it) },
            entry(DradaVoActivity::class.java) { injectDradaVoActivity(it) },
            entry(SearchActivity::class.java) {
                it.log = logger
                it.thumbnailsProvider = searchImageLoader
                it.contextCompatWrapper = SearchHelper()
            },
            entry(SearchFragment::class.java) {
                it.log = logger
                it.searchProviderManager = searchProvidersManager
                it.database = searchDatabase
                it.searchQueryAnalytics = SearchAnalytics(analyticsTracker)
            },
            entry(SearchQueryFragment::class.java) {
                it.log = logger
                it.thumbnailsProvider = searchImageLoader
                it.searchProviderManager = searchProvidersManager
                it.searchItemActionProvider = searchActions
                it.analyticsService = analyticsTracker
                it.database = searchDatabase
                it.mostUsedTagsHandler = MostUsedTagsHandler(
                    searchDatabase.hintDao,
                    searchProvider,
                    MostUsedTagsConfigImpl(configManager),
                    SearchTagFilter(MostUsedTagsConfigImpl(configManager)),
                    logger,
                    CoroutineContexts()
                )
                it.suggestionModel = SuggestionModel(searchService, searchUiConfig, logger)
                it.contextPool = CoroutineContexts()
            },
            entry(SearchResultFragment::class.java) { injectSearchResultFragment(it) },
            entry(DefaultSearchFragment::class.java) { injectSearchResultFragment(it) },
            entry(SearchPersonFileResultGridFragment::class.java) {
                injectSearchResultGrid(it)
                it.thumbnailsProvider = searchImageLoader
                it.simpleDateFormatFactory = DateFormatFactory()
                it.localBroadcastManager = localBroadcastManager
                it.intentFilterFactory = IntentFilterFactory()
                it.database = searchDatabase
                it.removePersonAnalytics = ClusterRemovalAnalytics(analyticsTracker)
                it.searchUtils = SearchLocaleResolver()
            },
            entry(ExternalSearchActivity::class.java) {
                it.log = logger
                it.activityLauncher = activityLauncher
            },
            entry(FlashbackRegenerateBroadcast::class.java) { injectFlashbackRegenerateBroadcast(it) },
            entry(HibernationDialogActivity::class.java) {
                injectRootActivity(it)
                injectBaseActivity(it)
                it.logger = logger
                it.dialogFactory = dialogFactory
                it.placeholderHelper = applicationLabelFormatter
                it.settingsHelper = hibernationManager
                it.preferenceEndPoint = preferenceStore
            },
            entry(WipeService::class.java) { injectWipeService(it) },
            entry(FoldersAndFilesSelectionActivity::class.java) { injectRootActivity(it); injectBaseActivity(it); injectAbstractLauncherActivity(it); injectAllFilesActivity(it) },
            entry(ObtaZoSyncAdapterIntentService::class.java) { injectObtaZoSyncAdapterIntentService(it) },
            entry(ObtaZoActivity::class.java) {
                injectRootActivity(it)
                injectBaseActivity(it)
                it.obtaZoPresenter = ObtaZoPresenter(
                    obtaZoPicker,
                    it,
                    obtaZoUxServiceProvider,
                    userProfileUxServiceProvider,
                    placeholder,
                    logger,
                    selectionController,
                    localBroadcastManager,
                    base,
                    authSession,
                    obtaZoNotifierHandler,
                    activityLauncher,
                    UserProfileAnalytics(analyticsTracker),
                    obtaZoAnalytics,
                    contentTypeProvider,
                    ObtaZoErrorDialogUtil(logger, emptyItem, obtaZoAnalytics)
                )
                it.obtaZoByContentOwnerFilterable = contentTypeProvider
            },
            entry(SourcesSelectionActivity::class.java) { injectSourcesSelectionActivity(it) },
            entry(RestoreForeGroundService::class.java) { injectRestoreForeGroundService(it) },
            entry(HowToBackUpActivity::class.java) { injectRootActivity(it); injectBaseActivity(it) },
            entry(UiPreferencesActivity::class.java) { injectRootActivity(it); injectBaseActivity(it) },
            entry(SharedStorageActivity::class.java) {
                injectRootActivity(it)
                injectBaseActivity(it)
                injectAbstractLauncherActivity(it)
                it.logger = logger
                // UrlGetApi is served by the network session's ApiServiceBuilder (build service 385875968).
                it.sharedStorageServiceProvider = Provider { com.minonia.android.features.sharedstorage.SharedStorageService(
                    sharedStorageModel,
                    com.minonia.android.features.sharedstorage.tasks.SharedStorageEligibilityCheck(logger, Provider { networkManager.obtainRetrofitApi(385875968) as http.UrlGetApi }, sharedStorageAuthorization, contextPool)
                ) }
                it.sharedStorageDialogFactory = com.minonia.android.features.sharedstorage.SharedStorageDialogHelper(dialogFactory)
                it.handlerFactory = stateHolder
                it.looperUtils = modelHolder
            },
            entry(com.minonia.android.features.sharedstorage.ui.SharedStorageFragment::class.java) {
                it.log = logger
                it.sharedStorageDialogFactory = com.minonia.android.features.sharedstorage.SharedStorageDialogHelper(dialogFactory)
                it.sharedStoragePresenter = com.minonia.android.features.sharedstorage.ui.SharedStoragePresenter(
                    logger,
                    com.minonia.android.features.sharedstorage.js.PwaCallbackFactory(Provider { logger }, Provider { gson }, Provider { sharedStorageAuthorization }, Provider { contextPool }),
                    sharedStorageModel
                )
            },
            entry(StorageManagementActivity::class.java) { injectRootActivity(it); injectBaseActivity(it); injectStorageManagementActivity(it) },
            entry(StoriesNotificationBroadCast::class.java) { injectStoriesNotificationBroadCast(it) },
            entry(ProfileManagementActivity::class.java) {
                injectRootActivity(it)
                injectBaseActivity(it)
                it.dispatchingAndroidInjector = dispatchingAndroidInjector
                it.profileNavigator = ProfileUiModule().createProfileNavigator(it)
                it.profileManagementPresentable = ProfileManagementPresenter(it, obtaZoUxServiceProvider, obtaZoNotifierHandler, UserProfileAnalytics(analyticsTracker))
                it.intentFactory = placeholder
                it.bundle = Bundle()
            },
            entry(WelbeVikActivity::class.java) {
                injectRootActivity(it)
                injectBaseActivity(it)
                it.androidClassesProvider = uiUtilsHolder
                it.toastFactory = toastHelper
                it.intentFactory = intentFactory
                it.zenvaRaLauncher = ZenvaRaLauncher()
                it.presenter = WelbeVikPresenter(ActivityIntentFactory(Provider { resources }, Provider { ServiceProvider() }))
            },
            entry(AndroidFirebaseMessagingService::class.java) { injectAndroidFirebaseMessagingService(it) },
            entry(NotificationActionActivity::class.java) { injectNotificationActionActivity(it) },
            entry(SelteVexActivity::class.java) {
                it.clientSyncManagerFactory = clientSyncManagerFactory
                it.deleteTask = DeleteTaskImpl(clientConfig, clientSyncManagerFactory, Provider { ixvaVio }, contextPool, logger)
                it.thumbnailService = ServiceThumbnailLoader(thumbnailManager)
                it.analytics = SelteVexAnalytics(analyticsTracker)
            },
            entry(DataclassesProvider::class.java) { injectDataclassesProvider(it) },
            entry(SettingsProvider::class.java) { injectSettingsProvider(it) },
            entry(ChangeMusicActivity::class.java) {
                // The music providers the screen stacks (their layouts: slideshows_music_provider_cloud / _spotify).
                it.musicProvideFragmentList = Provider<List<androidx.fragment.app.Fragment>> {
                    listOf(app.slideshow.music.MusicPickerFragment(), app.spotify.picker.SpotifyMusicFragment())
                }
            },
            entry(app.slideshow.music.MusicPickerFragment::class.java) {
                it.myMusicPresenter = com.minonia.android.music.provider.cloud.presenter.MyMusicPresenterImpl(
                    it,
                    app.di.sync.MusicTracksPresenter(it, musicItemLoader, app.auth.di.SlideshowMediaIdsStore(sharedPreferences)),
                    app.injection.MusicPickerPresenter(it, app.highlights.ChangeMusicNavigator()),
                    contextPool
                )
            },
            entry(app.spotify.search.SpotifySearchFragment::class.java) {
                val spotifyConfig = app.highlights.SpotifyConfig(resources)
                it.toastFactory = toastHelper
                it.spotifySearchMusicPresentable = com.minonia.android.music.provider.spotify.search.presenter.SpotifySearchMusicPresenterImpl(
                    it,
                    com.minonia.android.music.provider.spotify.search.model.SpotifySearchMusicModelImpl(logger, spotifyConfig, it,
                        app.factory.service.SpotifyApiClient(logger, spotifyConfig), app.spotify.prefs.SpotifyPrefs(sharedPreferences)),
                    com.minonia.android.music.provider.spotify.coroutines.CoroutineContextProvider()
                )
                it.log = logger
                it.imageManager = imageManager
                it.spotifyPlayer = com.minonia.android.music.provider.spotify.search.model.SpotifyPreviewPlayerImpl(logger)
            },
            entry(app.spotify.picker.SpotifyMusicFragment::class.java) {
                it.spotifyMusicPresenter = com.minonia.android.music.provider.spotify.presenter.SpotifyMusicPresenterImpl(
                    it,
                    app.spotify2.DefaultSpotifyTrackStore(it, musicItemLoader, app.spotify.prefs.SpotifyPrefs(sharedPreferences)),
                    app.ui.settings.MusicPickerPresenter(it, app.highlights.ChangeMusicNavigator()),
                    com.minonia.android.music.provider.spotify.coroutines.CoroutineContextProvider()
                )
            },
            entry(StoryGenerationService::class.java) { injectForegroundIntentService(it); injectStoryGenerationService(it) },
            entry(EnableTaggingActivity::class.java) {
                it.presenter = EnableTaggingPresenterImpl(optInModel, analyticsTracker, EnrollmentAnalytics(analyticsTracker))
                it.log = logger
            },
            // The tagging pages use their screen's presenter (the one the screen attached itself to); the description
            // shown from the settings screen gets an opt-in presenter of its own, attached to no screen.
            entry(com.minonia.android.tagging.spm.ui.fragments.TaggingOptInFragment::class.java) {
                it.presenter = (it.requireActivity() as EnableTaggingActivity).presenter as EnableTaggingPresenterImpl
                it.log = logger
                it.analyticsService = analyticsTracker
            },
            entry(com.minonia.android.tagging.spm.ui.fragments.TaggingDescriptionFragment::class.java) {
                it.configuration = taggingSettings
                it.presenter = (it.requireActivity() as? EnableTaggingActivity)?.presenter as? EnableTaggingPresenterImpl
                    ?: EnableTaggingPresenterImpl(optInModel, analyticsTracker, EnrollmentAnalytics(analyticsTracker))
                it.log = logger
            },
            entry(com.minonia.android.tagging.spm.ui.fragments.TaggingSettingsFragment::class.java) {
                it.presenter = (it.requireActivity() as SettingTaggingActivity).presenter
            },
            entry(SettingTaggingActivity::class.java) {
                it.presenter = TaggingSettingPresenter(optInModel, analyticsTracker, taggingProvider)
                it.log = logger
            },
            entry(PrintPuzzleLaunchActivity::class.java) {
                it.puzzleLaunchable = puzzleLauncherPort
                it.log = logger
            },
            entry(com.minonia.android.tallavio.view.PuzzleViewActivity::class.java) {
                it.fileFactory = marker
                it.puzzleLaunchable = puzzleLauncherPort
                it.puzzlePlayAnalayticsManager = app.analytics.puzzle.PuzzleEventTracker(analyticsTracker)
                it.log = logger
            },
            entry(app.userprofile4.UserProfileFragment::class.java) {
                it.userProfilePresentable = com.minonia.android.userprofilesdk.presenter.UserProfilePresenter(
                    app.userprofile3.UserProfileController(logger, userProfileServiceManager, userProfileApiRepository), it, UserProfileAnalytics(analyticsTracker))
                it.userProfileUxConfigurable = UserProfileDialogHelper(dialogFactory, UserProfileAnalytics(analyticsTracker))
                it.keyboardHelper = keyboardHelper
            },
            entry(TrashCanActivity::class.java) { injectTrashCanActivity(it) },
            entry(UserValidationActivity::class.java) {
                it.log = logger
                it.userValidationManager = validationManager
            },
            entry(AuthWebUiActivity::class.java) { injectAuthWebUiActivity(it) },
            entry(BackupService::class.java) { injectBackupService(it) },
            entry(SyncAdapterIntentService::class.java) { injectForegroundIntentService(it); injectSyncAdapterIntentService(it) },
            entry(ClientsyncSyncService::class.java) { injectClientsyncSyncService(it) },
            entry(VaultProvider::class.java) { injectVaultProvider(it) },
            entry(UploadQueueService::class.java) {
                it.logger = logger
                it.serviceState = dataSession
                it.uploadQueue = uploadQueue
            },
            entry(ServiceUnavailableHandlerAlarmReceiver::class.java) {
                it.logger = logger
                it.uploadQueue = uploadQueue
            },
            entry(DeviceSecureWarningActivity::class.java) {
                it.privateFolderAnalytics = appAnalytics
                it.dialogFactory = dialogFactory
            },
            entry(WhatsNewActivity::class.java) { injectRootActivity(it); injectBaseActivity(it); injectWhatsNewActivity(it) },
            entry(BackupOnMobileQuestionActivity::class.java) { injectRootActivity(it); injectBaseActivity(it); injectBackupOnMobileQuestionActivity(it) },
            entry(MicroSDCardBroadcastReceiver::class.java) { injectMicroSDCardBroadcastReceiver(it) },
            entry(NotificationActionReceiver::class.java) { injectNotificationActionReceiver(it) },
            entry(Id3Activity::class.java) {
                it.log = logger
                it.id3Authenticator = id3Authenticator
            },
            entry(HomeScreenFragment::class.java) { injectSyncBaseFragment(it); injectHomeScreenFragment(it) },
            entry(SlidesHomeScreenFragment::class.java) { injectSyncBaseFragment(it); injectSlidesHomeScreenFragment(it) },
            entry(BackUpStatusFragment::class.java) { injectSyncBaseFragment(it); injectBackUpStatusFragment(it) },
            entry(ShareSheetActivity::class.java) { injectRootActivity(it); injectBaseActivity(it); injectShareSheetActivity(it) },
            entry(SlideShowActivity::class.java) { injectSlideShowActivity(it) },
            entry(CreditsFragment::class.java) { it.log = logger },
            entry(MusicFragment::class.java) { it.log = logger },
            entry(CloudInterfaceFujiService::class.java) {
                CloudInterfaceFujiServiceMembersInjector.injectDependencies(it, CloudInterfaceDependenciesFactory(
                    Provider { fileUris },
                    Provider { settingsHolder },
                    Provider { shareController },
                    Provider { authSession },
                    Provider { dateAndUrlConverter },
                    Provider { textUtils2 },
                    Provider { thumbnailLinkBuilder },
                    Provider { logger },
                    Provider { configManager },
                    Provider { fileSelveTroTable },
                    Provider { clientSyncRepository },
                    Provider { thumbnailLoader },
                    Provider { featureManager }
                ).get() as CloudInterfaceDependencies)
                CloudInterfaceFujiServiceMembersInjector.injectLogger(it, logger)
            },
            entry(HamburgerMenuFragment::class.java) { injectSyncBaseFragment(it); injectHamburgerMenuFragment(it) },
            entry(app.storage.usage.StorageUsageFragment::class.java) {
                injectSyncBaseFragment(it)
                it.fontNames = fontNames
                it.fontUtil = fontLoader
                it.selectPlanFragment = app.storage.usage.SelectPlanFragment()
                it.converter = dateAndUrlConverter
                it.log = logger
            },
            entry(UpdateStorageWebFragment::class.java) {
                injectSyncBaseFragment(it)
                it.log = logger
                it.textUtils = textUtils2
                it.reachability = selectionController
            },
            entry(FilterFragment::class.java) {
                injectSyncBaseFragment(it)
                it.filterOptionsAdapterFactory = FilterOptionsAdapterFactory(Provider { application }, Provider { logger }, Provider { configManager })
                it.sortAndFilterUtils = filterOptionsManager
                it.filterPresentable = FilterPresenterImpl(it, FilterPreferencesStore(resources, preferenceStore, Provider { featureManager }, stateFlags))
            },
            entry(SortFragment::class.java) {
                injectSyncBaseFragment(it)
                it.selectableStringAdapterFactory = StoryAdapterCreatorFactory(Provider { application }, Provider { logger }, Provider { configManager }, Provider { fontLoader })
                it.analyticsTracker = analyticsTracker
                it.sortAndFilterUtils = filterOptionsManager
                it.sortPresentable = SortPresenter(it, SortPreferencesImpl(application, preferenceStore))
                it.dateRangeModel = dateRangeController
            },
            entry(DateRangeFragment::class.java) {
                injectSyncBaseFragment(it)
                it.presenter = DateRangePresenter(it, dateRangeController)
                it.log = log
                it.fontUtil = fontLoader
            },
            entry(PrineTroFragment::class.java) {
                injectSyncBaseFragment(it)
                it.sortAndFilterUtils = filterOptionsManager
            },
            entry(WebViewFragment::class.java) {
                injectSyncBaseFragment(it)
                WebViewFragment_MembersInjector.injectDialogManager(it, dialogFactory)
                WebViewFragment_MembersInjector.injectLogger(it, logger)
                WebViewFragment_MembersInjector.injectConnectivityChecker(it, connectivityWarningState)
                WebViewFragment_MembersInjector.injectAppsUsingCloudHelper(it, NoOpFeatureSwitch())
            },
            entry(HowToBackUpFragment::class.java) {
                injectSyncBaseFragment(it)
                it.presenter = HowToBackUpPresenter(HowToBackUpRepository(howToBackUpSettingHelper, howToBackUpNotifier))
            },
            entry(UiPreferencesFragment::class.java) {
                injectSyncBaseFragment(it)
                it.uiPreferencesModel = uiPreferencesController
                it.presenter = UiPreferencesPresenter(uiPreferencesController)
                it.tagEventUiPreferencesSetting = CornerSettingAnalytics(analyticsTracker)
            },
            entry(RecentlyPlayedFragment::class.java) {
                injectSyncBaseFragment(it)
                PlayerMembersInjector.setMediaHelper(it, analyticsTracker)
                PlayerMembersInjector.setCastManager(it, castSessionController)
                PlayerMembersInjector.setSettingsStore(it, dateAndUrlConverter)
                PlayerMembersInjector.setRemoteConfig(it, authSession)
                PlayerMembersInjector.setPlayerProvider(it, Provider { bundleBuilder })
                PlayerMembersInjector.setDialogFactory(it, dialogFactory)
                PlayerMembersInjector.setTracker(it, descriptionLoader)
                PlayerMembersInjector.setNavigator(it, favoriteActionFactory)
                PlayerMembersInjector.setImageLoader(it, contextMenuVisibilityHelper)
                PlayerMembersInjector.setLayoutInflater(it, layoutInflater)
                PlayerMembersInjector.setUserPreferences(it, preferenceStore)
                PlayerMembersInjector.setDataStore(it, StoryAdapterFactory(
                    Provider { logger },
                    Provider { configManager },
                    Provider { dateAndUrlConverter },
                    Provider { pagingMechanismFactory },
                    Provider { itemTaskFactory },
                    Provider { VisibilityBinder() },
                    Provider { thumbnailItemBinder },
                    Provider { playNowDatabase }
                ))
                PlayerMembersInjector.setDeviceInfo(it, itemTaskFactory)
                PlayerMembersInjector.setAppPreferences(it, preferenceStore)
                PlayerMembersInjector.setProgressController(it, itemDetailsPresenterFactory)
                PlayerMembersInjector.setClickListener(it, openItemActionFactory)
                PlayerMembersInjector.setFeatureFlags(it, vaultSyncManager)
                PlayerMembersInjector.setStorage(it, request3RequestBuilder)
                PlayerMembersInjector.setAdapterFactory(it, copyrightWarningHelper())
                PlayerMembersInjector.setSubscriptionStore(it, shareController)
            },
            entry(NotificationSettingsFragment::class.java) {
                injectSyncBaseFragment(it)
                NotificationSettingsFragment_MembersInjector.injectNotificationAnalytics(it, notificationChannelDescriber)
                NotificationSettingsFragment_MembersInjector.injectNotificationManager(it, notificationCenter)
            },
            entry(NotificationSettingsDisabledFragment::class.java) {
                injectSyncBaseFragment(it)
                NotificationSettingsDisabledFragment_MembersInjector.injectIntentFactory(it, placeholder)
                NotificationSettingsDisabledFragment_MembersInjector.injectPlaceholderHelper(it, applicationLabelFormatter)
            },
            entry(SelectDataClassesFragment::class.java) {
                injectSyncBaseFragment(it)
                SelectDataClassesFragment_MembersInjector.injectPermissionManager(it, permissionManager)
                SelectDataClassesFragment_MembersInjector.injectNabContactsUtil(it, EmptyContactsUtil())
                SelectDataClassesFragment_MembersInjector.injectDataClassUtils(it, dataClassUtils)
                SelectDataClassesFragment_MembersInjector.injectNabUiUtils(it, nabUiUtils)
                SelectDataClassesFragment_MembersInjector.injectConverter(it, dateAndUrlConverter)
                SelectDataClassesFragment_MembersInjector.injectAccessibilityFeatureManager(it, accessibilityHelper)
                SelectDataClassesFragment_MembersInjector.injectUiDataClassesSettingsLinkMap(it, dataClassSettingLinks)
                SelectDataClassesFragment_MembersInjector.injectIntentFactory(it, intentFactory)
                SelectDataClassesFragment_MembersInjector.injectBackupPathHelper(it, backupPathHelper)
                SelectDataClassesFragment_MembersInjector.injectSelectDataClassesAdapterFactory(it, selectDataClassesAdapterFactory)
                SelectDataClassesFragment_MembersInjector.injectDataClassHelper(it, dataClassHelper)
            },
            entry(SettingsDataClassesFragment::class.java) {
                injectSyncBaseFragment(it)
                SettingsDataClassesFragment_MembersInjector.injectAnalyticsSettings(it, settingsTracker)
                SettingsDataClassesFragment_MembersInjector.injectNabUiUtils(it, nabUiUtils)
                SettingsDataClassesFragment_MembersInjector.injectPlaceholderHelper(it, applicationLabelFormatter)
                SettingsDataClassesFragment_MembersInjector.injectUserPreferencesService(it, userPreferencesService)
            },
            entry(AccountHeaderFragment::class.java) {
                injectSyncBaseFragment(it)
                it.log = logger
                it.analyticsInboxManager = fragmentHost
                it.messageCenterCountHandler = messageCenterCountHandler
                it.analyticsNavigationMenu = navMenuTracker
                it.intentFactory = intentFactory
                it.bundleFactory = settingsHolder
                it.navigationDrawerMenuHelper = navigationHelper
                it.apiConfigManager = configManager
                it.configProvider = Provider { featureManager }
                it.activityLauncher = activityLauncher
            },
            entry(AboutFragment::class.java) {
                injectSyncBaseFragment(it)
                FragmentMembersInjector.setActivityLauncher(it, activityLauncher)
                FragmentMembersInjector.setLicenseHelper(it, placeholder)
            },
            entry(BackupActionFragment::class.java) {
                injectSyncBaseFragment(it)
                FragmentMembersInjector.setLauncher(it, activityLauncher)
                FragmentMembersInjector.setEventTracker(it, analyticsTracker)
                FragmentMembersInjector.setLoginLauncher(it, placeholder)
                FragmentMembersInjector.setContactsHelper(it, dateAndUrlConverter)
                FragmentMembersInjector.setDialogHelper(it, dialogFactory)
                FragmentMembersInjector.setErrorDisplayerFactory(it, errorDisplayerFactory)
                FragmentMembersInjector.setMenuHelper(it, contextMenuVisibilityHelper)
                FragmentMembersInjector.setDataHelper(it, dataHelper)
                FragmentMembersInjector.setAsyncHelper(it, modelHolder)
                FragmentMembersInjector.setNabSyncServiceHandlerFactory(it, nabSyncServiceHandlerFactory)
                FragmentMembersInjector.setUiUtils(it, nabUiUtils)
                FragmentMembersInjector.setNabUtil(it, nabUtil)
                FragmentMembersInjector.setPermissionChecker(it, permissionManager)
                FragmentMembersInjector.setMenuProvider(it, backupStatusListener)
                FragmentMembersInjector.setSettings(it, syncConfigurationPreferences)
                FragmentMembersInjector.setActionProvider(it, appInfo)
                FragmentMembersInjector.setStringProvider(it, applicationLabelFormatter)
                FragmentMembersInjector.setLinkHelper(it, spanTokensHelper)
                FragmentMembersInjector.setPromoCardTitleProvider(it, promoCardTitleProvider)
            },
            entry(AppConfigurationFragment::class.java) {
                injectSyncBaseFragment(it)
                FragmentFieldInjector.injectNabHandler(it, fontLoader)
                FragmentFieldInjector.injectNabUiUtils(it, nabUiUtils)
                FragmentFieldInjector.injectCommonUiUtil(it, applicationLabelFormatter)
            },
            entry(ItemBackupScreenFragment::class.java) {
                injectSyncBaseFragment(it)
                FragmentFieldInjector.injectDataHandler(it, analyticsTracker)
                FragmentFieldInjector.injectModelUtil(it, dateAndUrlConverter)
                FragmentFieldInjector.injectUiUtil(it, contextMenuVisibilityHelper)
                FragmentFieldInjector.injectAlertController(it, preferenceStore)
                FragmentFieldInjector.injectAppUtil(it, backupStatusListener)
                FragmentFieldInjector.injectSyncSetting(it, textUtils2)
                FragmentFieldInjector.injectSettingsStore(it, messageSyncController)
                FragmentFieldInjector.injectNumberFormat(it, NumberFormat.getInstance())
                FragmentFieldInjector.injectPackageManager(it, packageManager)
                FragmentFieldInjector.injectTabletUtil(it, applicationLabelFormatter)
            },
            entry(AppVersionFragment::class.java) {
                injectSyncBaseFragment(it)
                AppVersionFragmentInjector.injectAppLogger(it, ClientLoggingUtils(logger, configManager, nabUtil, logWriter, Provider { featureManager }))
                AppVersionFragmentInjector.injectToastFactory(it, toastHelper)
            },
            entry(RestoreActionFragment::class.java) { injectRestoreActionFragment(it) },
            entry(com.bridato.syncdrive.android.ui.gui.fragments.AutoRestoreFragment::class.java) {
                injectRestoreActionFragment(it)
                it.appUtils = logger
                it.autoRestoreService = autoRestoreService
                it.notificationManager = notificationCenter
            },
            entry(BatteryAlertFragment::class.java) {
                injectSyncBaseFragment(it)
                LocalContentFragmentMembersInjector.injectPreferenceHelper(it, preferenceStore)
            },
            entry(RestoreScannerFragment::class.java) {
                injectSyncBaseFragment(it)
                ViewFragmentMembersInjector.injectFragmentField(it, backupAnalyticsTracker2)
            },
            entry(ToolsFragment::class.java) {
                injectSyncBaseFragment(it)
                AbstractDataFragmentSetters.setDialogFactory(it, dialogFactory)
                AbstractDataFragmentSetters.setTransferManager(it, downloadDescriptionItemHolder)
                AbstractDataFragmentSetters.setPreferenceStore(it, downloadQueue)
                AbstractDataFragmentSetters.setListenerHolder(it, fontLoader)
                AbstractDataFragmentSetters.setLayoutInflater(it, layoutInflater)
                AbstractDataFragmentSetters.setNabUiUtils(it, nabUiUtils)
                AbstractDataFragmentSetters.setNabUtil(it, nabUtil)
                AbstractDataFragmentSetters.setSyncHelper(it, utilSignatureVerifier)
                AbstractDataFragmentSetters.setAccountPropertiesManager(it, accountPropertiesManager)
                AbstractDataFragmentSetters.setTaskRunner(it, DefaultDialogFeature())
                AbstractDataFragmentSetters.setSelteVex(it, selteVex)
                AbstractDataFragmentSetters.setAppContext(it, largeFileWarningIntentFactory)
                AbstractDataFragmentSetters.setNetworkHelper(it, appFeature)
                AbstractDataFragmentSetters.setUiHelper(it, applicationLabelFormatter)
                AbstractDataFragmentSetters.setActivityLauncher(it, activityLauncher)
                AbstractDataFragmentSetters.setImageLoader(it, configManager)
                AbstractDataFragmentSetters.setUtilHelper(it, authenticationStorage)
                AbstractDataFragmentSetters.setVersionInfo(it, DradaVoLauncher(intentFactory, logger, analyticsTracker))
            },
            entry(LocalContentUploadHeaderFragment::class.java) { injectSyncBaseFragment(it) },
            entry(SplashScreenFragment::class.java) { injectSyncBaseFragment(it) },
            entry(SettingsFragment2::class.java) {
                it.settingsPresentable = SettingsPresenterImpl(
                    it,
                    SettingsModelImpl(preferenceManager2, privateFolderAuthorizationManager),
                    PrivateFolderSettingsProvider(PrivateFolderSettings(logger, Id3Service2(id3Authenticator), toastHelper, privateFolderAuthSession, authenticationStorage, Id3ConfigImpl(configManager)))
                )
                it.dialogFactory = dialogFactory
            },
            entry(app.storage.usage2.StorageUsageFragment::class.java) {
                it.storageUsagePresentable = StorageUsagePresenter(it, PrivateFolderStorageUsageModel(elvoTixDatabase, wlStorageQuotaProtocol, contextPool), wlStorageQuotaProtocol, dateConverter)
                it.dialogFactory = dialogFactory
            },
            entry(SettingsFragment::class.java) { injectSyncBaseFragment(it); injectSettingsFragment(it) },
            entry(StorageMeterFragment::class.java) {
                injectSyncBaseFragment(it)
                StorageMeterFragmentMembersInjector.injectActivityLauncher(it, activityLauncher)
                StorageMeterFragmentMembersInjector.injectAnalytics(it, promoCardTitleProvider)
                StorageMeterFragmentMembersInjector.injectConfigProvider(it, offlineModeManager)
                StorageMeterFragmentMembersInjector.injectEventBus(it, spanTokensHelper)
                StorageMeterFragmentMembersInjector.injectImageLoader(it, preferenceStore)
                StorageMeterFragmentMembersInjector.injectJsonStore(it, jsonStore)
                StorageMeterFragmentMembersInjector.injectNabUiUtils(it, nabUiUtils)
                StorageMeterFragmentMembersInjector.injectPreferences(it, usageTaskFactory)
                StorageMeterFragmentMembersInjector.injectScreenUtil(it, applicationLabelFormatter)
                StorageMeterFragmentMembersInjector.injectSizeFormatter(it, dateAndUrlConverter)
                StorageMeterFragmentMembersInjector.injectStorageRepository(it, usageProvider)
                StorageMeterFragmentMembersInjector.injectStorageStatusProvider(it, storageMeterFeature)
                StorageMeterFragmentMembersInjector.injectUiUtil(it, uiHelper)
            },
            entry(DradaVoFragment::class.java) { it.presenter = dradaVoPresenter },
            entry(DataViewFragment::class.java) { injectSyncBaseFragment(it); injectAbstractDataFragment(it); injectDataViewFragment(it) },
            entry(StoriesFragment::class.java) { injectSyncBaseFragment(it); injectAbstractDataFragment(it); injectStoriesFragment(it) },
            entry(com.minonia.android.features.stories.views.StoryDataViewFragment::class.java) {
                injectSyncBaseFragment(it)
                injectAbstractDataFragment(it)
                injectStoriesFragment(it)
                it.storyViewHelper = com.minonia.android.features.stories.views.StoryViewHelper(dialogFactory, storyActionsProvider)
                it.storyActionProviderFactory = storyActionsProvider
            },
            entry(com.minonia.android.features.stories.views.StoryItemDataViewFragment::class.java) {
                injectSyncBaseFragment(it)
                injectAbstractDataFragment(it)
                injectStoriesFragment(it)
                it.storyQueryControllerFactory = storyComponent
                it.storyActionProviderFactory = storyActionsProvider
                it.storyViewHelper = com.minonia.android.features.stories.views.StoryViewHelper(dialogFactory, storyActionsProvider)
                it.storyItemDataViewAnalytics = app.analytics.story.StoryAnalytics(analyticsTracker)
            },
            entry(SongCollectionFragment::class.java) { injectSyncBaseFragment(it); injectAbstractDataFragment(it); injectDataViewFragment(it) },
            entry(AllTabFragment::class.java) {
                injectSyncBaseFragment(it)
                injectAbstractDataFragment(it)
                injectDataViewFragment(it)
                LocalContentFragmentMembersInjector.injectLocalContentManager(it, localContentManager)
                LocalContentFragmentMembersInjector.injectMediaTypeHelper(it, clientSyncQueryService)
                LocalContentFragmentMembersInjector.injectDataHelper(it, GallerySectionProvider(logger, clientSyncQueryService, EmptyStateProvider(), LocalisedSectionTitleFormatter(application, logger)))
                LocalContentFragmentMembersInjector.injectLoadingHelper(it, LocalisedSectionTitleFormatter(application, logger))
                LocalContentFragmentMembersInjector.injectFilesVisitorFactory(it, presenterFactory)
            },
            entry(MiniMusicPlayerFragment::class.java) {
                injectSyncBaseFragment(it)
                injectMusicPlayerFragment(it)
                MiniMusicPlayerFragmentInjector.injectPreferences(it, preferenceStore)
                MiniMusicPlayerFragmentInjector.injectPlayNowProvider(it, Provider { playNowDatabase })
                com.bridato.syncdrive.android.ui.musicplayer.MiniPlayerBaseFragmentInjector.injectFavoriteActionFactory(it, favoriteActionFactory)
            },
            entry(LocationReminderFragment::class.java) {
                injectSyncBaseFragment(it)
                FragmentMembersInjector.setSecondaryLauncher(it, activityLauncher)
                FragmentMembersInjector.setStringProvider(it, spanTokensHelper)
                FragmentMembersInjector.setPreferences(it, apiPreferenceStore)
            },
            entry(TermsAndConditionsFragment::class.java) {
                injectSyncBaseFragment(it)
                DataFragmentInjector.injectMediaHelper(it, syncStateListener)
                DataFragmentInjector.injectActivityLauncher(it, activityLauncher)
                DataFragmentInjector.injectTransferHelper(it, TosHeaderPresenter(analyticsTracker, TosActionStore(sharedPreferences)))
                DataFragmentInjector.injectAppComponent(it, spanTokensHelper)
            }
        ),
        emptyMap()
    )

    private fun <T> entry(type: Class<T>, inject: (T) -> Unit): Pair<Class<*>, Provider<AndroidInjector.Factory<*>>> =
        type to Provider { AndroidInjector.Factory<T> { AndroidInjector { instance -> inject(instance) } } }

    override fun inject(instance: SyncDriveBaseApplication) {
        ApplicationMembersInjector.injectConfigurationHelper(instance, configManager)
        ApplicationMembersInjector.injectLayoutHelper(instance, userAgent)
        ApplicationMembersInjector.injectWorkerFactory(instance, backgroundWorkerFactory)
        ApplicationMembersInjector.injectPrintJobProvider(instance, localBroadcastManager)
        ApplicationMembersInjector.injectMigrationHelper(instance, migrationHelper)
        ApplicationMembersInjector.injectPrintServiceHelper(instance, callbackListener)
        ApplicationMembersInjector.injectUnusedListener(instance, androidAccountHelper)
        ApplicationMembersInjector.injectUnusedDependency(instance, intentLauncher)
        SyncDriveApplicationMembersInjector.injectAppLogs(instance, appLogManager)
        SyncDriveApplicationMembersInjector.injectLegacyCrashSettings(instance, appLifecycleTracker)
        SyncDriveApplicationMembersInjector.injectAccountStore(instance, notificationScheduler)
        SyncDriveApplicationMembersInjector.injectViewHelper(instance, mainMenuDeeplinkDispatcher)
        instance.networkChangeListener = networkManager
        SyncDriveApplicationMembersInjector.injectUtilHelper(instance, dateAndUrlConverter)
        SyncDriveApplicationMembersInjector.injectSettingsProvider(instance, Provider { utilDataStorage })
        SyncDriveApplicationMembersInjector.injectSessionHelper(instance, debugConfig)
        SyncDriveApplicationMembersInjector.injectSyncProvider(instance, Provider { downloadQueue })
        SyncDriveApplicationMembersInjector.injectNotificationProvider(instance, Provider<app.offline.AuthStateController> { authStateController })
        SyncDriveApplicationMembersInjector.injectLocalMediaManager(instance, localMediaManager)
        SyncDriveApplicationMembersInjector.injectTaskRunner(instance, logger)
        SyncDriveApplicationMembersInjector.injectFeedbackProvider(instance, Provider { logoutTaskFactory })
        SyncDriveApplicationMembersInjector.injectTaskFactory(instance, modelHolder)
        SyncDriveApplicationMembersInjector.injectPreferenceHelper(instance, messageLooperThread)
        SyncDriveApplicationMembersInjector.injectSyncServiceFactory(instance, Provider { nabSyncServiceHandlerFactory })
        SyncDriveApplicationMembersInjector.injectNabUiUtils(instance, nabUiUtils)
        SyncDriveApplicationMembersInjector.injectNabUtil(instance, nabUtil)
        SyncDriveApplicationMembersInjector.injectNetworkDialogs(instance, networkSwitchingDialogs)
        SyncDriveApplicationMembersInjector.injectPackageManager(instance, packageManager)
        SyncDriveApplicationMembersInjector.injectVersionInfo(instance, appInfo)
        SyncDriveApplicationMembersInjector.injectRetryHelper(instance, preferenceManager2)
        SyncDriveApplicationMembersInjector.injectKeyStore(instance, preferenceStore)
        SyncDriveApplicationMembersInjector.injectSyncStatusProvider(instance, Provider { backupController })
        SyncDriveApplicationMembersInjector.injectPlatformHelper(instance, textUtils2)
        SyncDriveApplicationMembersInjector.injectThreadUtils(instance, threadUtils)
        SyncDriveApplicationMembersInjector.injectQueueHelper(instance, dataChangeTimestamps)
        SyncDriveApplicationMembersInjector.injectUploadQueue(instance, Provider { uploadQueue })
        SyncDriveApplicationMembersInjector.injectSchedulerHelper(instance, vaultSyncManager)
        SyncDriveApplicationMembersInjector.injectAccountPropertiesManager(instance, accountPropertiesManager)
        SyncDriveApplicationMembersInjector.injectLoginHelper(instance, networkSession)
        SyncDriveApplicationMembersInjector.injectBackupHelper(instance, analyticsTracker)
        SyncDriveApplicationMembersInjector.injectAccountHelper(instance, notificationCenter)
        SyncDriveApplicationMembersInjector.injectContactHelper(instance, favoritesAnalytics)
        SyncDriveApplicationMembersInjector.injectCacheProvider(instance, Provider { permissionManager })
        SyncDriveApplicationMembersInjector.injectBackupProvider(instance, activityLifecycle)
        SyncDriveApplicationMembersInjector.injectRegistrationHelper(instance, featureFlagBackUpAnalytics)
        SyncDriveApplicationMembersInjector.injectEventBus(instance, androidAccountHelper)
        SyncDriveApplicationMembersInjector.injectStartupHelper(instance, sessionStore)
        SyncDriveApplicationMembersInjector.injectAppFeedbackProvider(instance, Provider { appFeedbackSender })
        SyncDriveApplicationMembersInjector.injectEvdaRelRequest(instance, evdaRelRequest)
        SyncDriveApplicationMembersInjector.injectDialogHelper(instance, appUpdateHandler)
        SyncDriveApplicationMembersInjector.injectSecurityHelper(instance, filterOptionsManager)
        SyncDriveApplicationMembersInjector.injectMediaHelper(instance, atpAuthHelper)
        SyncDriveApplicationMembersInjector.injectSyncHelper(instance, storageUpgradeNotificationUtil)
        SyncDriveApplicationMembersInjector.injectMediaProvider(instance, authConfig)
        SyncDriveApplicationMembersInjector.injectFileHelper(instance, storiesSyncListener)
        SyncDriveApplicationMembersInjector.injectBackupSkipHelper(instance, backUpSkipLifecycleObserver)
        SyncDriveApplicationMembersInjector.injectDeviceHelper(instance, userIdentifierTracker)
        SyncDriveApplicationMembersInjector.injectBackupSkipAnalytics(instance, backUpSkipAnalyticsProvider)
        SyncDriveApplicationMembersInjector.injectStorageProvider(instance, Provider { syncConfigurationPreferences })
        SyncDriveApplicationMembersInjector.injectRegistrationStore(instance, backUpAnalytics)
        SyncDriveApplicationMembersInjector.injectPolicyHelper(instance, launchIntentProvider)
        SyncDriveApplicationMembersInjector.injectThreadFactory(instance, threadFactory)
        SyncDriveApplicationMembersInjector.injectDataClassUtils(instance, dataClassUtils)
        SyncDriveApplicationMembersInjector.injectWatcherHelper(instance, uiPreferencesController)
        SyncDriveApplicationMembersInjector.injectReportHelper(instance, deepLinkRouter)
        SyncDriveApplicationMembersInjector.injectSessionStore(instance, uiPreferencesSettingNotifier)
        SyncDriveApplicationMembersInjector.injectDownloadMigrator(instance, downloadMigrator)
        SyncDriveApplicationMembersInjector.injectLocalStore(instance, cornerRadiusUpdater)
        SyncDriveApplicationMembersInjector.injectConfigProvider(instance, Provider { featureManager })
        SyncDriveApplicationMembersInjector.injectTokenHelper(instance, pausedUploadStatusText)
        SyncDriveApplicationMembersInjector.injectIntentHelper(instance, flashbacksConfigListener)
        SyncDriveApplicationMembersInjector.injectActivityHelper(instance, uploadStatusUiUpdater)
        SyncDriveApplicationMembersInjector.injectJobHelper(instance, hibernationManager)
        SyncDriveApplicationMembersInjector.injectTokenStore(instance, howToBackUpNotifier)
        SyncDriveApplicationMembersInjector.injectAnalyticsHelper(instance, huxManager)
        SyncDriveApplicationMembersInjector.injectNetworkHelper(instance, installReferrerHandler)
        SyncDriveApplicationMembersInjector.injectPermissionHelper(instance, receiverManager)
        SyncDriveApplicationMembersInjector.injectLocalContentManager(instance, localContentManager)
        SyncDriveApplicationMembersInjector.injectConfigurationStore(instance, configManager)
        BaseInjectingActivity_MembersInjector.injectDispatchingInjector(instance, dispatchingAndroidInjector)
    }

    private fun injectPrintServiceAnalyticsReceiver(instance: PrintServiceAnalyticsReceiver) {
        PrintServiceAnalyticsReceiver_MembersInjector.injectAnalytics(instance, analyticsTracker)
        PrintServiceAnalyticsReceiver_MembersInjector.injectLog(instance, logger)
        PrintServiceAnalyticsReceiver_MembersInjector.injectEventRegistry(instance, analyticsEventMap)
    }

    private fun injectUploadBroadcastReceiver(instance: UploadBroadcastReceiver) {
        UploadBroadcastReceiverMembersInjector.injectLogger(instance, logger)
    }

    private fun injectMicroSDCardBroadcastReceiver(instance: MicroSDCardBroadcastReceiver) {
        com.minonia.mobilecomponents.android.storage.HandsetStorageOther_MicroSDCardBroadcastReceiver_MembersInjector.injectLogger(instance, logger)
    }

    private fun injectSdCardBroadcastReceiver(instance: SdCardBroadcastReceiver) {
        SdCardBroadcastReceiverMembersInjector.injectForegroundChecker(instance, configManager)
        SdCardBroadcastReceiverMembersInjector.injectTransferManager(instance, streamCollectionCloser)
        SdCardBroadcastReceiverMembersInjector.injectDataStorage(instance, utilDataStorage)
        SdCardBroadcastReceiverMembersInjector.injectSyncController(instance, downloadQueue)
        SdCardBroadcastReceiverMembersInjector.injectBroadcaster(instance, placeholder)
        SdCardBroadcastReceiverMembersInjector.injectLogger(instance, logger)
        SdCardBroadcastReceiverMembersInjector.injectHandsetStorageHandler(instance, storageLocator)
        SdCardBroadcastReceiverMembersInjector.injectNotificationHelper(instance, notificationCenter)
        SdCardBroadcastReceiverMembersInjector.injectPreferences(instance, preferenceStore)
        SdCardBroadcastReceiverMembersInjector.injectSdCardHelper(instance, quanetraConfigUpdater)
        SdCardBroadcastReceiverMembersInjector.injectBackupStatus(instance, backupController)
        SdCardBroadcastReceiverMembersInjector.injectUploadQueue(instance, uploadQueue)
    }

    private fun injectAlarmReceiver(instance: AlarmReceiver) {
        AlarmReceiverMembersInjector.injectUtils(instance, logger)
        AlarmReceiverMembersInjector.injectUploadQueue(instance, uploadQueue)
    }

    private fun injectPermissionNotificationCancelledReceiver(instance: PermissionNotificationCancelledReceiver) {
        PermissionNotificationCancelledReceiverMembersInjector.injectIntentFactory(instance, network4IntentFactory)
        PermissionNotificationCancelledReceiverMembersInjector.injectLog(instance, logger)
    }

    private fun injectUtilAlarmReceiver(instance: UtilAlarmReceiver) {
        UtilAlarmReceiverMembersInjector.injectEventTracker(instance, storyAlarmScheduler)
        UtilAlarmReceiverMembersInjector.injectSyncNotifier(instance, lifecycle)
        UtilAlarmReceiverMembersInjector.injectAlarmSettings(instance, configManager)
        UtilAlarmReceiverMembersInjector.injectJobScheduler(instance, authenticationStorage)
        UtilAlarmReceiverMembersInjector.injectBackUpSkipAnalytics(instance, backUpSkipAnalyticsProvider)
        UtilAlarmReceiverMembersInjector.injectIxvaVioProvider(instance, Provider { featureManager })
        UtilAlarmReceiverMembersInjector.injectLogger(instance, logger)
        UtilAlarmReceiverMembersInjector.injectNabRepo(instance, Provider { permissionManager })
        UtilAlarmReceiverMembersInjector.injectRefinePaths(instance, mediaNewFolderHandler)
        UtilAlarmReceiverMembersInjector.injectStorageHelper(instance, messageCenterCountHandler)
        UtilAlarmReceiverMembersInjector.injectDescriptionHelper(instance, syncEngineController)
        UtilAlarmReceiverMembersInjector.injectNabUtil(instance, nabUtil)
        UtilAlarmReceiverMembersInjector.injectNetworkMonitor(instance, networkManager)
        UtilAlarmReceiverMembersInjector.injectPreferenceManager(instance, preferenceManager2)
        UtilAlarmReceiverMembersInjector.injectEvdaRel(instance, evdaRelRequest)
        UtilAlarmReceiverMembersInjector.injectTaskHolder(instance, storageUpgradeNotificationUtil)
        UtilAlarmReceiverMembersInjector.injectSyncSettings(instance, syncConfigurationPreferences)
        UtilAlarmReceiverMembersInjector.injectRlHandler(instance, syncNotificationHandler)
        UtilAlarmReceiverMembersInjector.injectNabFactory(instance, nabSyncServiceHandlerFactory)
        UtilAlarmReceiverMembersInjector.injectSyncHandler(instance, backupController)
        UtilAlarmReceiverMembersInjector.injectRetryState(instance, timerManager)
        UtilAlarmReceiverMembersInjector.injectRetryPolicy(instance, authRequestSender)
    }

    private fun injectBootReceiver(instance: BootReceiver) {
        BootReceiverMembersInjector.injectScheduler(instance, action)
        BootReceiverMembersInjector.injectLogger(instance, logger)
        BootReceiverMembersInjector.injectUserSettings(instance, configManager)
        BootReceiverMembersInjector.injectDeviceInfo(instance, syncConfigurationPreferences)
        BootReceiverMembersInjector.injectSessionHelper(instance, storyAlarmScheduler)
        BootReceiverMembersInjector.injectVi(instance, storyActionCallbacks)
        BootReceiverMembersInjector.injectMpProvider(instance, Provider { syncEngine })
        BootReceiverMembersInjector.injectSyncManager(instance, backupController)
        BootReceiverMembersInjector.injectFeatureFlagsProvider(instance, Provider { featureManager })
        BootReceiverMembersInjector.injectNabUtil(instance, nabUtil)
        BootReceiverMembersInjector.injectHelper(instance, notificationCenter)
        BootReceiverMembersInjector.injectStorageUpgradeUtil(instance, storageUpgradeNotificationUtil)
    }

    private fun injectSdCardMountedReadOnlyReceiver(instance: SdCardMountedReadOnlyReceiver) {
        SdCardMountedReadOnlyReceiverMembersInjector.injectMountState(instance, utilDataStorage)
        SdCardMountedReadOnlyReceiverMembersInjector.injectStorageEvents(instance, storageLocator)
    }

    private fun injectStorageUpgradeAlarmBroadcastReceiver(instance: StorageUpgradeAlarmBroadcastReceiver) {
        StorageUpgradeAlarmReceiverInjector.injectLogger(instance, logger)
        StorageUpgradeAlarmReceiverInjector.injectNabUtil(instance, nabUtil)
        StorageUpgradeAlarmReceiverInjector.injectUpgradeUtil(instance, storageUpgradeNotificationUtil)
    }

    private fun injectSyncService(instance: SyncService) {
        SyncServiceMembersInjector.injectSyncManager(instance, syncBackUpTask)
        SyncServiceMembersInjector.injectSettingsProvider(instance, Provider { featureManager })
        SyncServiceMembersInjector.injectLogger(instance, logger)
        SyncServiceMembersInjector.injectUploadQueue(instance, uploadQueue)
        SyncServiceMembersInjector.injectNotifier(instance, notificationCenter)
    }

    private fun injectWaitForWifiService(instance: WaitForWifiService) {
        WaitForWifiServiceMembersInjector.injectLogger(instance, logger)
        WaitForWifiServiceMembersInjector.injectSettings(instance, preferenceStore)
        WaitForWifiServiceMembersInjector.injectSyncCoordinator(instance, backupController)
        WaitForWifiServiceMembersInjector.injectNotifications(instance, selectionController)
    }

    private fun injectExternalLinkNotificationClickReceiver(instance: ExternalLinkNotificationClickReceiver) {
        ExternalLinkNotificationClickReceiver_MembersInjector.injectPushTracker(instance, intentHandler)
        ExternalLinkNotificationClickReceiver_MembersInjector.injectViewIntentFactory(instance, viewIntentFactory)
        ExternalLinkNotificationClickReceiver_MembersInjector.injectUriFactory(instance, uriUtils)
    }

    private fun injectCastNotificationService(instance: CastNotificationService) {
        CastNotificationService_MembersInjector.injectCastManager(instance, castSessionController)
        CastNotificationService_MembersInjector.injectSyncUtils(instance, logger)
        CastNotificationService_MembersInjector.injectNotifier(instance, notificationCenter)
    }

    private fun injectDeepLinkingActivity(instance: DeepLinkingActivity) {
        DeepLinkingActivity_MembersInjector.injectLauncher(instance, activityLauncher)
        DeepLinkingActivity_MembersInjector.injectAppStateHolder(instance, configManager)
        DeepLinkingActivity_MembersInjector.injectAppFeedback(instance, appFeedbackSender)
        DeepLinkingActivity_MembersInjector.injectAppUpdateHandler(instance, appUpdateHandler)
        DeepLinkingActivity_MembersInjector.injectAccountStatus(instance, authenticationStorage)
        DeepLinkingActivity_MembersInjector.injectIntentHandler(instance, intentHandler)
        DeepLinkingActivity_MembersInjector.injectDeepLinkAnalytics(instance, logHolder)
        DeepLinkingActivity_MembersInjector.injectDialogFactory(instance, dialogFactory)
        DeepLinkingActivity_MembersInjector.injectFeatureFlags(instance, Provider { featureManager })
        DeepLinkingActivity_MembersInjector.injectEventLogger(instance, placeholder)
        DeepLinkingActivity_MembersInjector.injectNabUtil(instance, nabUtil)
        DeepLinkingActivity_MembersInjector.injectStringResolver(instance, applicationLabelFormatter)
        DeepLinkingActivity_MembersInjector.injectDeviceInfo(instance, authStateController)
        DeepLinkingActivity_MembersInjector.injectDeepLinkHelper(instance, deepLinkIntentRouter)
        DeepLinkingActivity_MembersInjector.injectPrintsAndGiftsNavigator(instance, printShopLauncher)
    }

    private fun injectBackupOnMobileQuestionActivity(instance: BackupOnMobileQuestionActivity) {
        BackupOnMobileQuestionActivityMembersInjector.injectMSyncController(instance, backupController)
        BackupOnMobileQuestionActivityMembersInjector.injectMLocalBroadcastManager(instance, localBroadcastManager)
        BackupOnMobileQuestionActivityMembersInjector.injectPopupHelper(instance, PopupHelper())
    }

    private fun injectWhatsNewActivity(instance: WhatsNewActivity) {
        WhatsNewActivityMembersInjector.injectAnnouncer(instance, accessibilityHelper)
        WhatsNewActivityMembersInjector.injectAnalytics(instance, analyticsTracker)
        WhatsNewActivityMembersInjector.injectSettings(instance, preferenceStore)
        WhatsNewActivityMembersInjector.injectPreferences(instance, applicationLabelFormatter)
        WhatsNewActivityMembersInjector.injectWhatsNewSetting(instance, WhatsNewPanelSettings(preferenceManager2, Provider { featureManager }))
        WhatsNewActivityMembersInjector.injectPanelProvider(instance, WhatsNewViewFactory(Provider { uiUtilsHolder }))
    }

    private fun injectPermissionActivity(instance: PermissionActivity) {
        PermissionActivity_MembersInjector.injectPermissionManager(instance, permissionManager)
        PermissionActivity_MembersInjector.injectActivityLauncher(instance, activityLauncher)
        PermissionActivity_MembersInjector.injectPlaceholderHelper(instance, applicationLabelFormatter)
        PermissionActivity_MembersInjector.injectPreferenceStore(instance, preferenceStore)
    }

    private fun injectSinglePermissionActivity(instance: SinglePermissionActivity) {
        instance.placeholderHelper = applicationLabelFormatter
        instance.permissionsPresenter = PermissionsPresenter(instance, permissionChecker, permissionHelper)
        instance.activityLauncher = activityLauncher
    }

    private fun injectStorageManagementActivity(instance: StorageManagementActivity) {
        instance.storageManagementPresentable = StorageManagementPresenterImpl(logger, instance, usageRepository)
        instance.fontNames = fontNames
        instance.placeholderHelper = applicationLabelFormatter
    }

    private fun injectDradaVoActivity(instance: DradaVoActivity) {
        instance.log = logger
        instance.analyticsService = analyticsTracker
    }

    private fun injectAndroidFirebaseMessagingService(instance: AndroidFirebaseMessagingService) {
        instance.log = logger
        instance.firebaseMessagingUtils = messagingCallbackDispatcher
    }

    private fun injectNotificationActionActivity(instance: NotificationActionActivity) {
        instance.notificationManager = notificationCenter
        instance.notificationActionServices = notificationActionServices
        instance.coroutineContextProvider = contextPool
    }

    private fun injectUiDeveloperOptionsActivity(instance: UiDeveloperOptionsActivity) {
        instance.util = logger
    }

    private fun injectDeveloperOptionsActivity(instance: DeveloperOptionsActivity) {
        DeveloperOptionsActivityMembersInjector.injectConfiguration(instance, apiConfigManager)
        DeveloperOptionsActivityMembersInjector.injectCacheManager(instance, CacheManager(application))
        DeveloperOptionsActivityMembersInjector.injectEnvironmentSettings(instance, EnvironmentSettings(application))
        DeveloperOptionsActivityMembersInjector.injectNabUtil(instance, nabUtil)
    }

    private fun injectTrashCanActivity(instance: TrashCanActivity) {
        instance.toastHelper = toastHelper
        instance.apiConfigManager = configManager
        instance.log = logger
        instance.trashCanModel = userSession
        instance.trashCanUtil = FileNodeGrouper()
        instance.autoTrashCleaningModel = autoTrashCleaningModel
        instance.adapterFactory = TrashViewFactory(
            Provider { application },
            Provider { imageManager },
            Provider { configManager },
            Provider { featureManager },
            Provider { mimeTypeHelper },
            Provider { fileContentMapper },
            Provider { mediaUtils },
            Provider { dateAndUrlConverter },
            Provider { accessibilityHelper },
            Provider { thumbnailLoader }
        )
        instance.trashAnalytics = TrashAnalyticsTracker(analyticsTracker)
    }

    private fun injectSourcesSelectionActivity(instance: SourcesSelectionActivity) {
        instance.presenter = SourcesSelectionPresenter(
            SourcePreferencesRepository(logger, preferenceStore, backupPathHelper, gson, ScanPathConfig(configAccessor, configurationFacade, logger)),
            instance,
            contextPool,
            excludePathsHelper,
            localMediaManager,
            logger,
            analyticsTracker
        )
        instance.analyticsService = analyticsTracker
        instance.analyticsSessionManager = activityLifecycle
        instance.dialogFactory = dialogFactory
        instance.toastFactory = toastHelper
        instance.placeholderHelper = applicationLabelFormatter
    }

    private fun injectNotificationActionReceiver(instance: NotificationActionReceiver) {
        NotificationActionReceiverMembersInjector.injectServices(instance, notificationActionServices)
        NotificationActionReceiverMembersInjector.injectThreadUtils(instance, threadUtils)
        NotificationActionReceiverMembersInjector.injectNotificationHelper(instance, notificationCenter)
    }

    private fun injectRestoreActionFragment(instance: RestoreActionFragment) {
        injectSyncBaseFragment(instance)
        AppVersionFragmentInjector.injectEventBus(instance, backupAnalyticsTracker2)
        AppVersionFragmentInjector.injectFeedbackManager(instance, appFeedbackSender)
        AppVersionFragmentInjector.injectTransferUtil(instance, utilDataStorage)
        AppVersionFragmentInjector.injectFileSystemInfo(instance, marker)
        AppVersionFragmentInjector.injectModelHelper(instance, dateAndUrlConverter)
        AppVersionFragmentInjector.injectRestoreUtil(instance, defaultSmsAppUtils)
        AppVersionFragmentInjector.injectTransport(instance, downloadDescriptionItemHolder)
        AppVersionFragmentInjector.injectRouter(instance, downloadQueue)
        AppVersionFragmentInjector.injectPackageInfo(instance, packageManager)
        AppVersionFragmentInjector.injectDeviceInfo(instance, permissionManager)
        AppVersionFragmentInjector.injectPrefs(instance, preferenceStore)
        AppVersionFragmentInjector.injectRestoreManager(instance, restoreTaskFactory)
        AppVersionFragmentInjector.injectWifiController(instance, largeFileWarningIntentFactory)
        AppVersionFragmentInjector.injectNetworkUtil(instance, rcsSettings)
        AppVersionFragmentInjector.injectLocaleUtil(instance, selectionController)
    }

    private fun injectSyncBaseFragment(instance: SyncBaseFragment) {
        instance.mLog = logger
        instance.mBundleHelperProvider = Provider { bundleBuilder }
        instance.mApiConfigManager = configManager
        instance.mFragmentQueryLogicHelper = queryLogicHelper
        instance.authenticationStorage = authenticationStorage
        instance.mBaseActivityUtils = baseActivityUtils
        instance.placeholderHelper = applicationLabelFormatter
        instance.localFileDao = localFileDao
        instance.featureManagerProvider = Provider { featureManager }
        DataFragmentInjector.injectCollageUtilProvider(instance, Provider { CollageUtil(logger) })
        DataFragmentInjector.injectStoriesPlayerProvider(instance, Provider { storiesPlayer })
        DataFragmentInjector.injectImageEditorHelperProvider(instance, Provider { photoEditLauncher })
        DataFragmentInjector.injectPrivateFolderLocalCacheDatabaseProvider(instance, Provider { privateFolderSyncTask })
        DataFragmentInjector.injectStoriesManagerProvider(instance, Provider { syncEngine })
    }

    private fun injectHomeScreenFragment(instance: HomeScreenFragment) {
        HomeScreenFragmentInjector.injectActivityLauncher(instance, activityLauncher)
        HomeScreenFragmentInjector.injectJsonStore(instance, jsonStore)
        HomeScreenFragmentInjector.injectNavigator(instance, settingsHolder)
        HomeScreenFragmentInjector.injectDateFormatter(instance, dateAndUrlConverter)
        HomeScreenFragmentInjector.injectErrorDisplayerFactory(instance, errorDisplayerFactory)
        HomeScreenFragmentInjector.injectRouter(instance, placeholder)
        HomeScreenFragmentInjector.injectSyncServiceHandlerFactory(instance, nabSyncServiceHandlerFactory)
        HomeScreenFragmentInjector.injectUiUtils(instance, nabUiUtils)
        HomeScreenFragmentInjector.injectNabUtil(instance, nabUtil)
        HomeScreenFragmentInjector.injectPackageInfo(instance, appInfo)
        HomeScreenFragmentInjector.injectCertProvider(instance, Provider { utilSignatureVerifier })
        HomeScreenFragmentInjector.injectKeyValueStore(instance, preferenceStore)
        HomeScreenFragmentInjector.injectPermissionChecker(instance, permissionManager)
        HomeScreenFragmentInjector.injectPreferencesProvider(instance, preferenceManager2)
        HomeScreenFragmentInjector.injectPrefsStore(instance, preferenceStore)
        HomeScreenFragmentInjector.injectFeatureFlags(instance, syncConfigurationPreferences)
        HomeScreenFragmentInjector.injectSyncScheduler(instance, backupController)
        HomeScreenFragmentInjector.injectContactsSyncer(instance, syncEngineController)
        HomeScreenFragmentInjector.injectConfigLoader(instance, evdaRelTaskFactory)
    }

    private fun injectSlidesHomeScreenFragment(instance: SlidesHomeScreenFragment) {
        SlidesHomeScreenFragmentMembersInjector.injectPermissionChecker(instance, permissionManager)
        SlidesHomeScreenFragmentMembersInjector.injectBackupPrefs(instance, preferenceManager2)
        SlidesHomeScreenFragmentMembersInjector.injectPrefs(instance, preferenceStore)
        SlidesHomeScreenFragmentMembersInjector.injectRestoreNotifChecker(instance, app.restore3.RestoreSessionFactory(
            Provider { logger }, Provider { modelHolder }, Provider { configManager }, Provider { messageSyncController },
            Provider<app.dv.repo.FolderQueryFactory> { app.clientsync.query.FolderSearchQuery(clientSyncQueryService) },
            Provider { preferenceStore }, Provider { notificationCenter }, Provider { rcsSettings }))
        SlidesHomeScreenFragmentMembersInjector.injectAdapter(instance, com.bridato.syncdrive.android.ui.adapters.DescriptionListAdapterFactory(
            Provider { logger }, Provider { deviceDetails }, Provider { pagingMechanismFactory }, Provider { thumbnailItemBinder },
            Provider { VisibilityBinder() }, Provider { fontLoader }, Provider { thumbnailManager }, Provider { mediaUtils },
            Provider { accessibilityHelper }, Provider { uploadStatusStorage }, Provider { featureManager }))
        SlidesHomeScreenFragmentMembersInjector.injectSyncSettings(instance, syncConfigurationPreferences)
        SlidesHomeScreenFragmentMembersInjector.injectSyncManager(instance, backupController)
        SlidesHomeScreenFragmentMembersInjector.injectOpenerFactory(instance, openItemActionFactory)
        SlidesHomeScreenFragmentMembersInjector.injectIntentFactory(instance, largeFileWarningIntentFactory)
        SlidesHomeScreenFragmentMembersInjector.injectDataPoller(instance, messageSyncController)
        SlidesHomeScreenFragmentMembersInjector.injectContactsLoader(instance, syncEngineController)
        SlidesHomeScreenFragmentMembersInjector.injectIntentActionResolver(instance, appInfo)
        SlidesHomeScreenFragmentMembersInjector.injectNetworkChecker(instance, preferenceManager2)
        SlidesHomeScreenFragmentMembersInjector.injectFeatureToggle(instance, rcsSettings)
        SlidesHomeScreenFragmentMembersInjector.injectHandlerFactory(instance, storyComponent)
        SlidesHomeScreenFragmentMembersInjector.injectAccountChecker(instance, syncStateListener)
        SlidesHomeScreenFragmentMembersInjector.injectAccountPropertiesManager(instance, accountPropertiesManager)
        SlidesHomeScreenFragmentMembersInjector.injectAnalytics(instance, analyticsTracker)
        SlidesHomeScreenFragmentMembersInjector.injectUiUtil(instance, appUpdateHandler)
        SlidesHomeScreenFragmentMembersInjector.injectResourceProvider(instance, autoRestoreService)
        SlidesHomeScreenFragmentMembersInjector.injectBitmapFactory(instance, drawableBitmapConverter)
        SlidesHomeScreenFragmentMembersInjector.injectWhatsNewHelper(instance, DefaultDialogFeature())
        SlidesHomeScreenFragmentMembersInjector.injectBroadcastRegistrar(instance, localBroadcastManager)
        SlidesHomeScreenFragmentMembersInjector.injectLocalContentManager(instance, localContentManager)
        SlidesHomeScreenFragmentMembersInjector.injectActivityLauncher(instance, activityLauncher)
        SlidesHomeScreenFragmentMembersInjector.injectQueryTaskFactory(instance, addCollectionToPlayNowTaskFactory)
        SlidesHomeScreenFragmentMembersInjector.injectFeatureFlags(instance, configManager)
        SlidesHomeScreenFragmentMembersInjector.injectArgumentBuilder(instance, settingsHolder)
        SlidesHomeScreenFragmentMembersInjector.injectItemFormatterProvider(instance, Provider { bundleBuilder })
        SlidesHomeScreenFragmentMembersInjector.injectStorageChecker(instance, instance.activity as? BaseActivity)
        SlidesHomeScreenFragmentMembersInjector.injectThumbnailLoaderFactory(instance, presenterFactory)
        SlidesHomeScreenFragmentMembersInjector.injectAdapterFactory(instance, dialogPresenterFactory)
        SlidesHomeScreenFragmentMembersInjector.injectDataSource(instance, storyRepository)
        SlidesHomeScreenFragmentMembersInjector.injectFontProvider(instance, fontLoader)
        SlidesHomeScreenFragmentMembersInjector.injectThumbnailCache(instance, galleryIntentFactory)
        SlidesHomeScreenFragmentMembersInjector.injectNavigator(instance, SelveTroGalleryPicker(logger, intentFactory, Provider { bundleBuilder }, descriptionLoader, retrieveDetailsFactory, authSession, dateAndUrlConverter, request3RequestBuilder, configManager, analyticsTracker, dialogFactory, selveTroHelper))
        SlidesHomeScreenFragmentMembersInjector.injectPreviewFactory(instance, localCacheValidatorFactory)
        SlidesHomeScreenFragmentMembersInjector.injectHomeScreenTask(instance, com.minonia.android.features.homescreen.tasks.LocalDescriptionTaskFactory(
            Provider { logger }, Provider { modelHolder }, Provider { dataHelper }, Provider { contextPool }))
        SlidesHomeScreenFragmentMembersInjector.injectDocumentChecker(instance, homescreen.HomescreenTaskFactory(
            Provider { logger }, Provider { modelHolder }, Provider { localDocumentsHandler }))
        SlidesHomeScreenFragmentMembersInjector.injectLocalMediaManager(instance, localMediaManager)
        SlidesHomeScreenFragmentMembersInjector.injectModelHolder(instance, modelHolder)
        SlidesHomeScreenFragmentMembersInjector.injectNabUtil(instance, nabUtil)
    }

    private fun injectBackUpStatusFragment(instance: BackUpStatusFragment) {
        DataFragmentInjector.injectSyncManager(instance, backupController)
        DataFragmentInjector.injectBackUpAnalytics(instance, backUpAnalytics)
        DataFragmentInjector.injectAnalyticsTracker(instance, analyticsTracker)
        DataFragmentInjector.injectBackUpSkipAnalyticsProvider(instance, backUpSkipAnalyticsProvider)
        DataFragmentInjector.injectBackUpService(instance, digitalVaultBackUpService)
        DataFragmentInjector.injectBroadcastManager(instance, localBroadcastManager)
        DataFragmentInjector.injectBackUpManager(instance, configManager)
        DataFragmentInjector.injectDateFormatter(instance, dateAndUrlConverter)
        DataFragmentInjector.injectDialogFactory(instance, dialogFactory)
        DataFragmentInjector.injectLocalMediaManager(instance, localMediaManager)
        DataFragmentInjector.injectLogger(instance, logger)
        DataFragmentInjector.injectSyncPreferences(instance, preferenceStore)
        DataFragmentInjector.injectBackUpRunningChecker(instance, backupStatusListener)
        DataFragmentInjector.injectScheduleManager(instance, syncConfigurationPreferences)
        DataFragmentInjector.injectNetworkListenerRegistry(instance, messageLooperThread)
        DataFragmentInjector.injectTaskManager(instance, MediaTaskFactory(
            Provider { logger },
            Provider { syncConfigurationPreferences },
            Provider { localMediaManager },
            Provider { dataHelper },
            Provider { contextPool }
        ))
        DataFragmentInjector.injectSettingsLazy(instance, Provider { permissionManager })
        DataFragmentInjector.injectUserPreferences(instance, preferenceManager2)
        DataFragmentInjector.injectPreferences(instance, sharedPreferenceStore)
        DataFragmentInjector.injectNetworkTypeChecker(instance, selectionController)
        DataFragmentInjector.injectResources(instance, resources)
    }

    private fun injectHamburgerMenuFragment(instance: HamburgerMenuFragment) {
        NabFragmentMembersInjector.injectMenuItemFilterFactory(instance, fragmentCreator)
        NabFragmentMembersInjector.injectPasswordManagerLauncher(instance, passwordManagerExitHandler)
        NabFragmentMembersInjector.injectConnectivityState(instance, connectivityState)
        NabFragmentMembersInjector.injectResourceHelper(instance, applicationLabelFormatter)
        NabFragmentMembersInjector.injectSettings(instance, preferenceStore)
        NabFragmentMembersInjector.injectPrivateFolderLauncher(instance, privateFolderLauncher)
        NabFragmentMembersInjector.injectScanQrLauncher(instance, appFeature)
        NabFragmentMembersInjector.injectManageStorageLauncher(instance, storageManagementNavigator)
        NabFragmentMembersInjector.injectResources(instance, resources)
        NabFragmentMembersInjector.injectSyncStatus(instance, backupController)
        NabFragmentMembersInjector.injectTrashLauncher(instance, trashCanIntentProvider)
        NabFragmentMembersInjector.injectDialogNavigator(instance, userProfileUxServiceProvider)
        NabFragmentMembersInjector.injectAbTestManager(instance, abTestingProvider)
        NabFragmentMembersInjector.injectActivityLauncher(instance, activityLauncher)
        NabFragmentMembersInjector.injectScreenTracker(instance, navMenuTracker)
        NabFragmentMembersInjector.injectEventTracker(instance, analyticsTracker)
        NabFragmentMembersInjector.injectAccountHelper(instance, androidAccountHelper)
        NabFragmentMembersInjector.injectAppFeedbackSender(instance, appFeedbackSender)
        NabFragmentMembersInjector.injectBooleanToggle(instance, booleanToggle)
        NabFragmentMembersInjector.injectContactsBackUpService(instance, contactsBackUpService)
        NabFragmentMembersInjector.injectNavigationDrawerUtilFactory(instance, navigationDrawerUtilFactory)
        NabFragmentMembersInjector.injectContentProvider(instance, fileUris)
        NabFragmentMembersInjector.injectFontProvider(instance, fontNames)
        NabFragmentMembersInjector.injectJsonStore(instance, jsonStore)
        NabFragmentMembersInjector.injectTokenStore(instance, logoutHelper)
        NabFragmentMembersInjector.injectUserState(instance, configManager)
        NabFragmentMembersInjector.injectNavigationConfig(instance, settingsHolder)
        NabFragmentMembersInjector.injectDataClassUtils(instance, dataClassUtils)
        NabFragmentMembersInjector.injectDialogFactory(instance, dialogFactory)
        NabFragmentMembersInjector.injectFontLoader(instance, fontLoader)
        NabFragmentMembersInjector.injectAppConfig(instance, shareRequestConfig)
        NabFragmentMembersInjector.injectLogger(instance, logger)
        NabFragmentMembersInjector.injectLogoutTaskFactory(instance, logoutTaskFactory)
        NabFragmentMembersInjector.injectContactSyncState(instance, syncEngineController)
        NabFragmentMembersInjector.injectNabUtil(instance, nabUtil)
        NabFragmentMembersInjector.injectConfigLoader(instance, offlineModeManager)
        NabFragmentMembersInjector.injectPrintShopDelegate(instance, printShopLauncher)
        NabFragmentMembersInjector.injectNavigationHelper(instance, navigationHelper)
    }

    private fun injectMusicPlayerFragment(instance: MusicPlayerFragment) {
        MiniPlayerBaseFragmentInjector.injectEventBus(instance, pictureHelper)
        MiniPlayerBaseFragmentInjector.injectConnectivityMonitor(instance, fontLoader)
        MiniPlayerBaseFragmentInjector.injectAnalytics(instance, localCacheValidatorFactory)
        MiniPlayerBaseFragmentInjector.injectMediaStore(instance, messageLooperThread)
        MiniPlayerBaseFragmentInjector.injectMediaPlayer(instance, openItemActionFactory)
        MiniPlayerBaseFragmentInjector.injectImageCache(instance, itemTaskFactory)
        MiniPlayerBaseFragmentInjector.injectNetworkMonitor(instance, fontNames)
        MiniPlayerBaseFragmentInjector.injectPlaybackQueue(instance, itemDetailsPresenterFactory)
        MiniPlayerBaseFragmentInjector.injectPlayNowList(instance, Provider { playNowDatabase })
        MiniPlayerBaseFragmentInjector.injectSongProvider(instance, bundleBuilder)
        MiniPlayerBaseFragmentInjector.injectPlaybackStatus(instance, vaultSyncManager)
        MiniPlayerBaseFragmentInjector.injectSongProviderLazy(instance, Provider { bundleBuilder })
        MiniPlayerBaseFragmentInjector.injectListProvider(instance, descriptionLoader)
        MiniPlayerBaseFragmentInjector.injectLocalSettings(instance, dateAndUrlConverter)
        MiniPlayerBaseFragmentInjector.injectGuiHelper(instance, copyrightWarningHelper())
        MiniPlayerBaseFragmentInjector.injectPresenter(instance, shareController)
        MiniPlayerBaseFragmentInjector.injectImageLoader(instance, analyticsTracker)
        MiniPlayerBaseFragmentInjector.injectDialogFactory(instance, dialogFactory)
        MiniPlayerBaseFragmentInjector.injectAdHocDownloader(instance, adHocDownloader)
        MiniPlayerBaseFragmentInjector.injectResourceProvider(instance, authSession)
        MiniPlayerBaseFragmentInjector.injectTransferHelper(instance, request3RequestBuilder)
        MiniPlayerBaseFragmentInjector.injectRetryHash(instance, thumbnailRetryHash)
        MiniPlayerBaseFragmentInjector.injectPlaybackEngine(instance, intentFactory)
        MiniPlayerBaseFragmentInjector.injectSettingsReader(instance, dateAndUrlConverter)
        MiniPlayerBaseFragmentInjector.injectImageCache(instance, imageCache)
        MiniPlayerBaseFragmentInjector.injectCastManager(instance, castSessionController)
        MiniPlayerBaseFragmentInjector.injectNavigator(instance, albumActionLauncherFactory)
        MiniPlayerBaseFragmentInjector.injectPrivateFolderHelper(instance, privateFolderLauncher)
        MiniPlayerBaseFragmentInjector.injectPreferences(instance, preferenceStore)
        MiniPlayerBaseFragmentInjector.injectPlaybackController(instance, deleteFileDialogFactory)
    }

    /** The share's copyright notice helper with the fields its check reads, as PickerHelperFactory (variant 1) fills them. */
    private fun copyrightWarningHelper() = PickerHelperFactory(anyProvider(dialogFactory), anyProvider(preferenceStore),
        anyProvider(preferenceManager2), anyProvider(mediaUtils), anyProvider(configManager), anyProvider(featureManager),
        anyProvider(nabUtil), anyProvider(androidSystemInfo), 1).get() as CopyrightWarningHelper

    /** A provider of the value under the type a factory's parameter names (the factory casts it back). */
    @Suppress("UNCHECKED_CAST")
    private fun <T> anyProvider(value: Any): Provider<T> = Provider { value as T }

    private fun <T : AbstractDescriptionItem> injectAbstractDataFragment(instance: AbstractDataFragment<T>) {
        instance.fileDetailsActionFactory = itemDetailsPresenterFactory
        instance.menuHelper = contextMenuVisibilityHelper
        instance.deleteFileDialogFactory = deleteFileDialogFactory
        instance.actionHandler = shareController
        instance.descriptionLoader = descriptionLoader
        instance.appResources = resources
        instance.preferences = preferenceStore
        instance.shareStatusManager = shareStatusManager
        instance.copyrightWarningHelper = copyrightWarningHelper()
        instance.appFeedbackManager = appFeedbackSender
        instance.offlineModeManager = offlineModeManager
        instance.groupDescriptionItemManager = groupDescriptionItemManager
        instance.mInflater = layoutInflater
        instance.handlerFactory = HandlerFactory(Provider { logger })
        instance.storyBuilder = storyBuilder
        instance.dialogFactory = dialogFactory
        instance.analyticsTracker = analyticsTracker
        // "Save story as album": PlaylistLauncher creates the album from the story's items under the name.
        val playlistLauncher = app.storydescription.PlaylistLauncher(logger, descriptionItemResolver, albumActionLauncherFactory, placeholder, storyItemHelper, apiPreferenceStore, stateFlags)
        instance.storyCreator = stories.StoryCreator { items, title, activity, showProgress, showResult, listener, source ->
            @Suppress("UNCHECKED_CAST")
            playlistLauncher.launchAlbumCreation(items as List<com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem>, title, activity, showProgress, showResult, listener, source)
        }
        instance.mimeTypeHelper = mimeTypeHelper
        instance.threadUtils = threadUtils
        instance.localBroadcastManager = contentLocalBroadcastManager
        instance.fontLoader = fontLoader
        instance.stateHolder = stateHolder
        instance.modelHolder = modelHolder
        instance.spanTokensHelper = spanTokensHelper
        instance.fontNames = fontNames
        instance.toastHelper = toastHelper
        instance.storyDescriptionCache = storyDescriptionCache
        instance.appConfig = shareRequestConfig
        instance.storageUpgradeIntents = storageUpgradeIntents
        instance.storyItemHelper = storyItemHelper
        instance.castHelper = slideShowCastHelper
        instance.folderItemsModel = folderItemsModel
        instance.textUtils = textUtils2
        AbstractDataFragmentSetters.setFragmentPolicy(instance, moveFilesHelper)
        instance.slideshowKeys = slideshowKeys
        instance.selectionActionHelper = storyPlaybackController
        instance.deepLinkDispatcher = deepLinkDispatcher
        instance.descriptionRequest = descriptionRequest
        instance.authSession = authSession
        instance.requestBuilder = request3RequestBuilder
        instance.selveTroHelper = selveTroHelper
        instance.retrieveDetailsFactory = retrieveDetailsFactory
        instance.dateAndUrlConverter = dateAndUrlConverter
        instance.mediaUtils = mediaUtils
        instance.contextPool = contextPool
        instance.localCacheValidatorFactory = localCacheValidatorFactory
        instance.dialogPresenterFactory = dialogPresenterFactory
        instance.descriptionItemResolver = descriptionItemResolver
        instance.descriptionInfoProvider = descriptionInfoProvider
        instance.transcodeActionFactory = openItemActionFactory
        instance.removeActionFactory = updatePlaylistsAlbumsActionFactory
        instance.printShopLauncher = printShopLauncher
        instance.placeholder = placeholder
        instance.stateFlags = stateFlags
        instance.puzzleLauncher = puzzleLauncher
    }

    private fun injectDataViewFragment(instance: DataViewFragment) {
        instance.fileIntentFactory = fileIntentFactory
        instance.albumActionLauncherFactory = albumActionLauncherFactory
        instance.noInternetDialog = NoInternetDialog(dialogFactory)
        instance.localContentWarningDialog = localContentWarningDialog
        instance.dataProvider = Provider { playNowDatabase }
        instance.adapterFactory = adapterFactory
        instance.taggingSource = albumHeaderFavorite
        instance.presenterFactory = presenterFactory
        instance.privateFolderActions = privateFolderLauncher
        instance.actionDialogFactory = ActionDialogFactory(
            Provider { toastHelper },
            Provider { dialogFactory },
            Provider { ItemDialogFactory(Provider { contextPool }, Provider { playlistDefinitionApi }) },
            Provider { analyticsTracker },
            Provider { selectionController },
            Provider { logger }
        )
        instance.booleanToggle = booleanToggle
        instance.progressListener = scanPathAlbumsSources
        instance.deletePlaylistsActionFactory = DeletePlaylistsActionFactory(Provider { logger }, Provider { remoteDataEndPoint }, Provider { dialogFactory }, Provider { applicationLabelFormatter })
        instance.groupTaggingSource = screenshotsAlbumHeader
        instance.vaultSyncManager = vaultSyncManager
        instance.vaultSyncRequesterFactory = vaultSyncRequesterFactory
        instance.addCollectionToPlayNowTaskFactory = addCollectionToPlayNowTaskFactory
        instance.playNowTaskState = playNowTaskState
        instance.taggingSourceBinder = AlbumHeaderAnalytics(application, analyticsTracker)
        instance.taggingSourcesProvider = Provider { listOf<TaggingSource>(albumHeaderFavorite, screenshotsAlbumHeader) }
        instance.batteryState = batteryState
        instance.searchItemActions = screenshotsAlbumManager
        instance.selectionController = selectionController
        instance.castManager = castManager
        instance.favoriteActionFactory = favoriteActionFactory
        instance.shareHandler = selveTroAlbumLauncher
        instance.filterOptionsManager = filterOptionsManager
        instance.obtaZoAnalytics = obtaZoAnalytics
        instance.obtaZoActions = obtaZoPicker
        instance.pickerHelper = pickerHelper
        instance.albumHeaderFavorite = albumHeaderFavorite
        instance.actionPresenterFactory = actionPresenterFactory
        instance.backupStatusListener = backupStatusListener
        instance.itemTaskFactory = itemTaskFactory
        instance.galleryIntentFactory = galleryIntentFactory
        instance.messageLooperThread = messageLooperThread
        instance.menuActionListener = menuActionListener
    }

    private fun injectShareSheetActivity(instance: ShareSheetActivity) {
        instance.shareLinkPresentable = ShareLinkPresenter(
            shareModelImpl,
            instance,
            ShareLinkModelImpl(shareModelImpl, shareUtil, shareRequestConfig, quaroZaApi, logger, contextPool),
            shareOptionsHelper,
            logger,
            contextPool
        )
        instance.shareFilesPresentable = ShareFilesPresenter(
            shareModelImpl,
            instance,
            ShareFilesModelImpl(shareModelImpl, application, logger, shareUtil, ShareDownloadHelper(adHocDownloader, bundleBuilder, logger), mimeTypeHelper, contextPool),
            intentFactory,
            logger,
            shareOptionsHelper
        )
        instance.featureFlagsProvider = Provider { featureManager }
        instance.analyticsService = analyticsTracker
        instance.util = dimensionResolver
        instance.shareUtil = shareUtil
        instance.remoteDescriptionObserver = albumCache
        instance.thumbnailLoader = thumbnailLoader
        instance.alertDialogBuilderFactory = emptyItem
        instance.shareOptionsHelper = shareOptionsHelper
        instance.deviceProperties = memoryConfig
    }

    private fun injectSlideShowActivity(instance: SlideShowActivity) {
        instance.textUtils = textUtils2
        instance.localeProvider = SlideShowLocaleProvider(resources)
        val viewable = InstantSlideShowView(instance, logger, toastHelper, SlideshowErrorMapper(), UrlUtilWrapper())
        viewable.slideShowCreditsFragment = CreditsFragment()
        viewable.slideShowThemesFragment = ThemesFragment()
        viewable.slideShowMusicFragment = MusicFragment()
        instance.viewable = viewable
        instance.presentable = DefaultSlideShowPresenter(
            viewable,
            DefaultSlideShowModel(
                logger,
                instance,
                ExtensionFilter(mimeTypeHelper),
                SaveSlideshowHelperImpl(log, playlistDefinitionApi, contextPool),
                slideShowLocalDataSource,
                sharedPreferences,
                SlideShowTracker(logger, resources, analyticsTracker),
                CoroutineContextProvider2()
            ),
            SlideShowNavigatorImpl(instance),
            SlideshowErrorMapper(),
            resources
        )
    }

    private fun injectSettingsFragment(instance: SettingsFragment) {
        SettingsFragment_MembersInjector.injectAbTesting(instance, abTestingProvider)
        SettingsFragment_MembersInjector.injectAccountPropertiesManager(instance, accountPropertiesManager)
        SettingsFragment_MembersInjector.injectAnalytics(instance, analyticsTracker)
        SettingsFragment_MembersInjector.injectAndroidAccountHelper(instance, androidAccountHelper)
        SettingsFragment_MembersInjector.injectAppFeedbackManager(instance, appFeedbackSender)
        SettingsFragment_MembersInjector.injectAppsUsingCloud(instance, NoOpFeatureSwitch())
        SettingsFragment_MembersInjector.injectAuthenticationStorage(instance, authenticationStorage)
        SettingsFragment_MembersInjector.injectBundleFactory(instance, settingsHolder)
        SettingsFragment_MembersInjector.injectClientLoggingUtils(instance, ClientLoggingUtils(logger, configManager, nabUtil, logWriter, Provider { featureManager }))
        SettingsFragment_MembersInjector.injectCloudForLifeRouter(instance, DefaultDialogFeature())
        SettingsFragment_MembersInjector.injectFileProviderHandler(instance, fileIntentFactory)
        SettingsFragment_MembersInjector.injectIntentFactory(instance, network4IntentFactory)
        SettingsFragment_MembersInjector.injectInvalidateNabTokenAppFeature(instance, appFeature)
        SettingsFragment_MembersInjector.injectJsonStore(instance, jsonStore)
        SettingsFragment_MembersInjector.injectLocalBroadcastManager(instance, localBroadcastManager)
        SettingsFragment_MembersInjector.injectMActivityLauncher(instance, activityLauncher)
        SettingsFragment_MembersInjector.injectMApiConfigManager(instance, configManager)
        SettingsFragment_MembersInjector.injectMAuthenticationStorage(instance, authenticationStorage)
        SettingsFragment_MembersInjector.injectMDataClassUtils(instance, dataClassUtils)
        SettingsFragment_MembersInjector.injectMDialogFactory(instance, dialogFactory)
        SettingsFragment_MembersInjector.injectMErrorDisplayerFactory(instance, errorDisplayerFactory)
        SettingsFragment_MembersInjector.injectMLog(instance, logger)
        SettingsFragment_MembersInjector.injectMNabSyncServiceHandlerFactory(instance, nabSyncServiceHandlerFactory)
        SettingsFragment_MembersInjector.injectMNabUiUtils(instance, nabUiUtils)
        SettingsFragment_MembersInjector.injectMNabUtil(instance, nabUtil)
        SettingsFragment_MembersInjector.injectMPep(instance, preferenceStore)
        SettingsFragment_MembersInjector.injectMPermissionManager(instance, permissionManager)
        SettingsFragment_MembersInjector.injectMSpanTokensHelper(instance, spanTokensHelper)
        SettingsFragment_MembersInjector.injectMToastFactory(instance, toastHelper)
        SettingsFragment_MembersInjector.injectMergeAccountsAppFeature(instance, appFeature)
        SettingsFragment_MembersInjector.injectMyAccountAppFeature(instance, appFeature)
        SettingsFragment_MembersInjector.injectNetworkManager(instance, networkManager)
        SettingsFragment_MembersInjector.injectNotificationManager(instance, notificationCenter)
        SettingsFragment_MembersInjector.injectQuotaManagementAppFeature(instance, storageManagementNavigator)
        SettingsFragment_MembersInjector.injectSharedStorageAppFeature(instance, SharedStorageFeature(network4IntentFactory, Provider { featureManager }))
        SettingsFragment_MembersInjector.injectStorageMeterHelper(instance, SignUpChecker(configManager, authenticationStorage, jsonStore, preferenceStore))
        SettingsFragment_MembersInjector.injectStorageString(instance, promoCardTitleProvider)
        SettingsFragment_MembersInjector.injectSyncConfigurationPrefHelper(instance, syncConfigurationPreferences)
        SettingsFragment_MembersInjector.injectTaggingOptInManager(instance, taggingOptInManager)
        SettingsFragment_MembersInjector.injectTermsOfServicesManager(instance, syncStateListener)
        SettingsFragment_MembersInjector.injectUiPreferencesModel(instance, uiPreferencesController)
    }

    private fun injectRootActivity(instance: RootActivity) {
        AboutActivityMembersInjector.injectPackageNameHelper(instance, appInfo)
        AboutActivityMembersInjector.injectUtils(instance, mediaUtils)
        AboutActivityMembersInjector.injectAccountPropertiesManager(instance, accountPropertiesManager)
        AboutActivityMembersInjector.injectLocalBroadcastManager(instance, contentLocalBroadcastManager)
        AboutActivityMembersInjector.injectEvdaRelRequest(instance, evdaRelRequest)
        instance.mApiConfigManager = configManager
        instance.featureManagerProvider = Provider { featureManager }
        instance.notificationManager = notificationCenter
        instance.mActivityRuntimeState = connectivityWarningState
        instance.analytics = analyticsTracker
        instance.campaignService = intentHandler
        instance.analyticsSessionManager = activityLifecycle
        instance.mPermissionManager = permissionManager
        instance.mActivityLauncher = activityLauncher
        instance.mNabUtil = nabUtil
        instance.nabUiUtils = nabUiUtils
        instance.mIntentFactory = intentFactory
        instance.log = logger
        instance.preferenceManager = preferenceManager2
        instance.errorDisplayerFactory = errorDisplayerFactory
    }

    private fun injectBaseActivity(instance: BaseActivity) {
        ActivityFieldInjector2.injectPackageNameHelper(instance, appInfo)
        ActivityFieldInjector2.injectGroupDescriptionItemManager(instance, groupDescriptionItemManager)
        ActivityFieldInjector2.injectOfflineModeManager(instance, offlineModeManager)
        ActivityFieldInjector2.injectReachability(instance, selectionController)
        ActivityFieldInjector2.injectNetworkSwitchingDialogs(instance, networkSwitchingDialogs)
        ActivityFieldInjector2.injectWarningFactory(instance, largeFileWarningIntentFactory)
        ActivityFieldInjector2.injectPackageSignatureHelper(instance, Provider { utilSignatureVerifier })
        ActivityFieldInjector2.injectLogoutUtil(instance, nabSettingsHolder)
        ActivityFieldInjector2.injectDataClassUtils(instance, dataClassUtils)
        ActivityFieldInjector2.injectStorageInfoUpdateController(instance, storageMeterFeature)
        ActivityFieldInjector2.injectNavigationDrawerFragmentFactory(instance, baseHolder)
        ActivityFieldInjector2.injectLoggingHelper(instance, loggingHelper)
        ActivityFieldInjector2.injectBetaLabFeatureConfiguration(instance, booleanToggle)
        ActivityFieldInjector2.injectAnalyticsService(instance, analyticsTracker)
        ActivityFieldInjector2.injectOnAppModeChangedObservable(instance, appModeChangeNotifier)
        ActivityFieldInjector2.injectHowToBackUpSettingProfile(instance, featureFlagBackUpAnalytics)
        ActivityFieldInjector2.injectHowToBackUpSettingHelper(instance, howToBackUpSettingHelper)
        ActivityFieldInjector2.injectBundle(instance, Provider { android.os.Bundle() })
        ActivityFieldInjector2.injectAnalyticsNavigationMenu(instance, app.analytics4.NavMenuTrackerFactory(Provider { analyticsTracker }).get() as app.analytics4.NavMenuTracker)
        instance.mActivityStateHandler = resettable
        instance.mActivityStateHandlerProvider = Provider { resettable }
        instance.mBundleFactory = settingsHolder
        instance.tosManger = syncStateListener
        instance.dialogFactory = dialogFactory
        instance.castInteractionManager = castPresenter
        instance.jsonStore = jsonStore
        instance.mCustomTypefaceSpan = fontSpan
        instance.intentActivityManager = authStateController
        instance.obtaZoCopyResultHandler = com.minonia.android.features.obtazo.ui.ObtaZoCopyReceiver(
            localBroadcastManager,
            base,
            toastHelper,
            emptyItem,
            logger,
            resources,
            com.minonia.android.features.obtazo.ObtaZoAnalytics(analyticsTracker)
        )
        instance.mBaseActivityUtils = baseActivityUtils
        instance.mAuthenticationStorage = authenticationStorage
    }

    private fun injectPhotosAndVideosDeeplinkingActivity(instance: PhotosAndVideosDeeplinkingActivity) {
        PhotosAndVideosDeeplinkingActivity_MembersInjector.injectImageBinder(instance, storyImageLoader)
        PhotosAndVideosDeeplinkingActivity_MembersInjector.injectSettings(instance, localFileDao)
        PhotosAndVideosDeeplinkingActivity_MembersInjector.injectPagerNavigator(instance, baseActivityUtils)
        PhotosAndVideosDeeplinkingActivity_MembersInjector.injectIntentFactory(instance, settingsHolder)
        PhotosAndVideosDeeplinkingActivity_MembersInjector.injectMediaLoader(instance, presenterFactory)
        PhotosAndVideosDeeplinkingActivity_MembersInjector.injectDialogFactory(instance, dialogFactory)
        PhotosAndVideosDeeplinkingActivity_MembersInjector.injectDeeplinkHelper(instance, dialogPresenterFactory)
        PhotosAndVideosDeeplinkingActivity_MembersInjector.injectDetailsHelper(instance, galleryIntentFactory)
        PhotosAndVideosDeeplinkingActivity_MembersInjector.injectLastActionHolder(instance, placeholder)
        PhotosAndVideosDeeplinkingActivity_MembersInjector.injectLocalCacheValidatorFactory(instance, localCacheValidatorFactory)
        PhotosAndVideosDeeplinkingActivity_MembersInjector.injectItemResolver(instance, descriptionItemResolver)
    }

    private fun injectAbstractLauncherActivity(instance: AbstractLauncherActivity) {
        LauncherActivityInjector.injectThreadFactory(instance, threadFactory)
        LauncherActivityInjector.injectApiConfigManager(instance, configManager)
        LauncherActivityInjector.injectCastController(instance, castSessionController)
        LauncherActivityInjector.injectDataContainer(instance, slideshowManager)
        LauncherActivityInjector.injectIntentBuilder(instance, galleryIntentFactory)
        LauncherActivityInjector.injectIntentFactory(instance, intentFactory)
        LauncherActivityInjector.injectIntentsBuilder(instance, storageUpgradeIntents)
        LauncherActivityInjector.injectPreferencesEndPoint(instance, preferenceStore)
        LauncherActivityInjector.injectToastFactory(instance, toastHelper)
        LauncherActivityInjector.injectVaultSyncManager(instance, vaultSyncManager)
        LauncherActivityInjector.injectNoDimensionImageScanner(instance, noDimensionImageReprocessor)
        LauncherActivityInjector.injectPlaceholderHelper(instance, applicationLabelFormatter)
        LauncherActivityInjector.injectPrivateFolderManagerApi(instance, privateFolderLauncher)
    }

    private fun injectAllFilesActivity(instance: AllFilesActivity) {
        ActivityFieldInjector.injectQueryLogicHelper(instance, queryLogicHelper)
    }

    private fun injectArtistViewPager(instance: ArtistViewPager) {
        MiscActivityInjector.injectStateStore(instance, preferenceStore)
    }

    private fun injectDialogBaseActivity(instance: DialogBaseActivity) {
        ActivityFieldInjector.injectCastHelper(instance, castSessionController)
        ActivityFieldInjector.injectUtilHelper(instance, utilDataStorage)
    }

    private fun injectAuthErrorDialogActivity(instance: AuthErrorDialogActivity) {
        MiscFieldInjector.injectStringResolver(instance, applicationLabelFormatter)
    }

    private fun injectComposeSmsActivity(instance: ComposeSmsActivity) {
        LauncherActivityInjector.injectComposeSmsPreferences(instance, preferenceStore)
    }

    private fun injectConnectionsViewPager(instance: ConnectionsViewPager) {
        ActivityFieldInjector.injectFragmentProvider(instance, Provider<androidx.fragment.app.Fragment> { app.contacts2.ContactBackupFragment() })
        ActivityFieldInjector.injectTabStateHelper(instance, connectionsScreenController)
        ActivityFieldInjector.injectNabUtil(instance, nabUtil)
        ActivityFieldInjector.injectPermissionHelper(instance, permissionManager)
        ActivityFieldInjector.injectLifecycleHelper(instance, backupStatusListener)
        ActivityFieldInjector.injectSyncPreferences(instance, syncConfigurationPreferences)
        ActivityFieldInjector.injectSyncManager(instance, backupController)
        ActivityFieldInjector.injectNabUiUtils(instance, nabUiUtils)
    }

    private fun injectCreateSlideshowActivity(instance: CreateSlideshowActivity) {
        MiscActivityInjector.injectDialogHelper(instance, emptyItem)
        MiscActivityInjector.injectCastStarter(instance, castPresenter)
        MiscActivityInjector.injectCastManager(instance, castManager)
        MiscActivityInjector.injectSlideshowSettings(instance, slideshowManager)
        MiscActivityInjector.injectSpannableFormatter(instance, spanTokensHelper)
    }

    private fun injectDisplayMessageActivity(instance: DisplayMessageActivity) {
        MiscFieldInjector.injectDateAndUrlConverter(instance, dateAndUrlConverter)
        MiscFieldInjector.injectNotificationManager(instance, notificationManager)
        MiscFieldInjector.injectPreferences(instance, preferenceStore)
        MiscFieldInjector.injectPermissionManager(instance, permissionManager)
    }

    /** The full-screen viewer's file-screen base (GalleryViewActivity is its one subclass). */
    private fun injectBaseFileActivity(instance: BaseFileActivity) {
        FileActivityInjector.injectLogger(instance, logger)
        FileActivityInjector.injectActionHelper(instance, slideshowKeys)
        FileActivityInjector.injectConfigHelper(instance, preferenceStore)
        FileActivityInjector.injectContentProvider(instance, Provider { ContentClient() })
        FileActivityInjector.injectThumbnailCacheManagerProvider(instance, Provider { thumbnailCacheManager })
        FileActivityInjector.injectBundleBuilderProvider(instance, Provider { bundleBuilder })
        FileActivityInjector.injectSettingsProvider(instance, Provider { CollageUtil(logger) })
        FileActivityInjector.injectRegistrar(instance, shareStatusManager)
    }

    private fun injectGridListViewPager(instance: GridListViewPager) {
        FileActivityInjector.injectMostUsedTagsManager(instance, taggingOptInManager)
        FileActivityInjector.injectAlbumPicker(instance, slideshowKeys)
        FileActivityInjector.injectPuzzleFeature(instance, puzzleFeatureCheck)
        FileActivityInjector.injectPuzzleLauncher(instance, puzzleLauncher)
        FileActivityInjector.injectRestrictionChecker(instance, localContentWarningDialog)
        FileActivityInjector.injectBackupHeaderController(instance, backupHeaderController)
        FileActivityInjector.injectShareHelper(instance, menuActionListener)
        FileActivityInjector.injectFragmentParamsFactory(instance, tabFragmentFactory)
        FileActivityInjector.injectAnalyticsSession(instance, albumCache)
        FileActivityInjector.injectMenuItemTinter(instance, menuContentDescriber)
        FileActivityInjector.injectIntentFactory(instance, intentsIntentFactory)
        FileActivityInjector.injectPreferences(instance, preferenceStore)
        FileActivityInjector.injectConfigProvider(instance, Provider { featureManager })
        FileActivityInjector.injectPushNotificationHelper(instance, notificationCenter)
    }

    private fun injectListActivity(instance: ListActivity) {
        LauncherActivityInjector.injectListHelper(instance, settingsHolder)
        LauncherActivityInjector.injectListUtil(instance, photoEditLauncher)
    }

    private fun injectMainMenuActivity(instance: MainMenuActivity) {
        instance.usageTaskFactory = usageTaskFactory
        instance.featureHelper = backupStatusListener
        instance.authManager = syncConfigurationPreferences
        instance.syncSettings = backupController
        instance.searchNavigator = menuActionListener
        instance.dialogResultHandler = appFeature
        instance.whatsNewLauncher = WhatsNewLauncher(WhatsNewPanelSettings(preferenceManager2, Provider { featureManager }), intentFactory)
        instance.syncStatusProvider = taggingOptInManager
        instance.appFeedbackHelper = appFeedbackSender
        instance.lobInfoProvider = autoRestoreService
        instance.memberFlowLauncher = appFeature
        instance.intentHandler = logHolder
        instance.smartLinkProcessor = stateHolder
        instance.smartLinkHandler = deeplinkDelegator
        instance.authHelper = huxManager
        instance.activityLauncher = activityLauncher
        instance.tokenProvider = authSession
        instance.waitingForWifiLauncher = settingsHolder
        instance.logoutTask = logoutTaskFactory
        instance.syncServiceHandlerFactory = nabSyncServiceHandlerFactory
        instance.ratingManager = ratingManager
        instance.authPreferences = preferenceStore
    }

    private fun injectMessageCenterActivity(instance: MessageCenterActivity) {
        MiscActivityInjector.injectInboxFragmentProvider(instance, fragmentHost)
    }

    private fun injectMusicViewPager(instance: MusicViewPager) {
        MiscFieldInjector.injectPreferences(instance, preferenceStore)
        MiscFieldInjector.injectSettings(instance, textUtils2)
    }

    private fun injectOneTouchUploadActivity(instance: OneTouchUploadActivity) {
        ActivitiesActivityInjector.injectOneTouchProvider(instance, Provider { syncConfigurationPreferences })
        ActivitiesActivityInjector.injectOneTouchUriRewriter(instance, mediaStoreHelper)
        ActivitiesActivityInjector.injectOneTouchQueue(instance, syncStateListener)
        ActivitiesActivityInjector.injectOneTouchStorageHelper(instance, pictureScreenshotClassifier)
        ActivitiesActivityInjector.injectOneTouchIdHelper(instance, authenticationStorage)
        ActivitiesActivityInjector.injectOneTouchTracker(instance, utilDataStorage)
        ActivitiesActivityInjector.injectOneTouchSessionHelper(instance, selectionController)
        ActivitiesActivityInjector.injectOneTouchPreferences(instance, preferenceManager2)
        ActivitiesActivityInjector.injectOneTouchRequestHelper(instance, uploadActionFactory)
        ActivitiesActivityInjector.injectOneTouchUiUtils(instance, appUpdateHandler)
        ActivitiesActivityInjector.injectOneTouchConfig(instance, preferenceStore)
        ActivitiesActivityInjector.injectOneTouchAnalytics(instance, toastHelper)
        ActivitiesActivityInjector.injectOneTouchSyncFactory(instance, nabSyncServiceHandlerFactory)
        ActivitiesActivityInjector.injectOneTouchMapper(instance, fileController)
        ActivitiesActivityInjector.injectOneTouchUploadTracker(instance, localDetailDescriptionFactory)
        ActivitiesActivityInjector.injectOneTouchFeedback(instance, appFeedbackSender)
        ActivitiesActivityInjector.injectOneTouchBackupHelper(instance, localDescriptionItemMapper)
        ActivitiesActivityInjector.injectOneTouchSettings(instance, analytics2)
        ActivitiesActivityInjector.injectOneTouchNabUtils(instance, nabUiUtils)
        ActivitiesActivityInjector.injectOneTouchUploadPolicy(instance, scanPathSourceResolver)
    }

    private fun injectSongsActivity(instance: SongsActivity) {
        FileActivityInjector.injectMenuHelper(instance, contextMenuVisibilityHelper)
        FileActivityInjector.injectPlaybackFactory(instance, addCollectionToPlayNowTaskFactory)
    }

    private fun injectPickerSongsActivity(instance: PickerSongsActivity) {
        FileActivityInjector.injectFeedbackHelper(instance, appFeedbackSender)
    }

    private fun injectPlayNowActivity(instance: PlayNowActivity) {
        LauncherActivityInjector.injectCastManager(instance, castManager)
        LauncherActivityInjector.injectPlayNowHelper(instance, descriptionLoader)
        LauncherActivityInjector.injectPlayNowUtil(instance, contextMenuVisibilityHelper)
        LauncherActivityInjector.injectPlayNowPreferences(instance, preferenceStore)
        LauncherActivityInjector.injectObtaZoManager(instance, obtaZoPicker)
        LauncherActivityInjector.injectPlayNowPrivateFolder(instance, privateFolderLauncher)
    }

    private fun injectRenameStoryActivity(instance: RenameStoryActivity) {
        ActivityFieldInjector.injectStoryRenamer(instance, placeholder)
        ActivityFieldInjector.injectNameValidator(instance, storyItemHelper)
    }

    private fun injectRestoreOptionsActivity(instance: RestoreOptionsActivity) {
        MiscActivityInjector.injectRestoreController(instance, backupAnalyticsTracker2)
        MiscActivityInjector.injectFontSource(instance, fontNames)
        MiscActivityInjector.injectFontProvider(instance, fontLoader)
        MiscActivityInjector.injectLogger(instance, logger)
        MiscActivityInjector.injectSignatureVerifier(instance, utilSignatureVerifier)
        MiscActivityInjector.injectAnalyticsTracker(instance, notificationCenter)
        MiscActivityInjector.injectStringResolver(instance, applicationLabelFormatter)
    }

    private fun injectRestoreSetDefaultSmsAppQuestionActivity(instance: RestoreSetDefaultSmsAppQuestionActivity) {
        MiscFieldInjector.injectSmsAppIntentFactory(instance, defaultSmsAppUtils)
        MiscFieldInjector.injectPackageManager(instance, packageManager)
        MiscFieldInjector.injectStringResolver(instance, applicationLabelFormatter)
        MiscFieldInjector.injectToastMaker(instance, toastHelper)
    }

    private fun injectRoamingActivity(instance: RoamingActivity) {
        ActivitiesActivityInjector.injectRoamingSessionHelper(instance, selectionController)
    }

    private fun injectSplashConnectingActivity(instance: SplashConnectingActivity) {
        LauncherActivityInjector.injectModelUtil(instance, authenticationStorage)
        LauncherActivityInjector.injectStorageManager(instance, storageLocator)
        LauncherActivityInjector.injectSplashHelper(instance, authRequestSender)
        LauncherActivityInjector.injectSplashLogic(instance, authStateController)
        instance.mLoggerProvider = Provider { featureManager }
    }

    private fun injectSplashLogoActivity(instance: SplashLogoActivity) {
        ActivityFieldInjector.injectAppFeedback(instance, appFeedbackSender)
        ActivityFieldInjector.injectHandler(instance, handler)
        ActivityFieldInjector.injectPreferenceHelper(instance, preferenceManager2)
    }

    private fun injectStoryDemoActivity(instance: StoryDemoActivity) {
        MiscActivityInjector.injectMediaUrlProvider(instance, configManager)
        MiscActivityInjector.injectVideoDependency(instance, providerInstance)
    }

    private fun injectUploadDownloadStatusActivity(instance: UploadDownloadStatusActivity) {
        UploadDownloadStatusActivityInjector.injectAnalyticsTracker(instance, appFeedbackSender)
        UploadDownloadStatusActivityInjector.injectIntentActions(instance, nameProvider)
        UploadDownloadStatusActivityInjector.injectAuthenticator(instance, authSession)
        UploadDownloadStatusActivityInjector.injectDownloadCancelProvider(instance, Provider { cancelAllTask })
        UploadDownloadStatusActivityInjector.injectCancelProvider(instance, Provider { uploadQueueTask })
        UploadDownloadStatusActivityInjector.injectSizeFormatter(instance, dateAndUrlConverter)
        UploadDownloadStatusActivityInjector.injectTransportConfig(instance, downloadDescriptionItemHolder)
        UploadDownloadStatusActivityInjector.injectRestoreCanceller(instance, descriptionLoader)
        UploadDownloadStatusActivityInjector.injectDownloadQueue(instance, downloadQueue)
        UploadDownloadStatusActivityInjector.injectPausedPresenter(instance, pausedStatusPresenter)
        UploadDownloadStatusActivityInjector.injectMessageHandler(instance, messageLooperThread)
        UploadDownloadStatusActivityInjector.injectSignatureVerifier(instance, utilSignatureVerifier)
        UploadDownloadStatusActivityInjector.injectRestoreState(instance, RestoreTaskRestoreCallback)
        UploadDownloadStatusActivityInjector.injectToaster(instance, toastHelper)
        UploadDownloadStatusActivityInjector.injectUploadQueue(instance, uploadQueue)
        UploadDownloadStatusActivityInjector.injectUploadPresenter(instance, pausedUploadStatusText)
        UploadDownloadStatusActivityInjector.injectUploadHelper(instance, uploadStatusUiUpdater)
    }

    private fun injectWarningActivity(instance: WarningActivity) {
        WarningActivityMembersInjector.injectApplicationStateManager(instance, configManager)
        WarningActivityMembersInjector.injectTaskRunner(instance, logoutTaskFactory)
        WarningActivityMembersInjector.injectAppStateChecker(instance, preferenceManager2)
        WarningActivityMembersInjector.injectResourceStrings(instance, applicationLabelFormatter)
        WarningActivityMembersInjector.injectAppCloser(instance, authStateController)
    }

    private fun injectWarningButtonsActivity(instance: WarningButtonsActivity) {
        WarningButtonsActivityMembersInjector.injectAnalyticsTracker(instance, analyticsTracker)
        WarningButtonsActivityMembersInjector.injectJsonStore(instance, jsonStore)
        WarningButtonsActivityMembersInjector.injectActivityLauncher(instance, activityLauncher)
        WarningButtonsActivityMembersInjector.injectPreferences(instance, preferenceStore)
        WarningButtonsActivityMembersInjector.injectUpgradeButtonProvider(instance, promoCardTitleProvider)
        WarningButtonsActivityMembersInjector.injectUiBlocker(instance, storageUpgradeNotificationUtil)
    }

    private fun injectDetailsActivity(instance: DetailsActivity) {
        DetailsActivity_MembersInjector.injectTypefaceProvider(instance, fontLoader)
        DetailsActivity_MembersInjector.injectLayoutInflater(instance, layoutInflater)
    }

    private fun injectNabBaseActivity(instance: NabBaseActivity) {
        NabBaseActivity_MembersInjector.injectAccountPropertiesManager(instance, accountPropertiesManager)
        NabBaseActivity_MembersInjector.injectAnalytics(instance, analyticsTracker)
        NabBaseActivity_MembersInjector.injectAnalyticsConfigurations(instance, analyticsAppInfo)
        NabBaseActivity_MembersInjector.injectAnalyticsProfileExtras(instance, userAnalyticsTracker)
        NabBaseActivity_MembersInjector.injectAnalyticsSessionManager(instance, activityLifecycle)
        NabBaseActivity_MembersInjector.injectAndroidAccountHelper(instance, androidAccountHelper)
        NabBaseActivity_MembersInjector.injectAndroidSystemInfo(instance, androidSystemInfo)
        NabBaseActivity_MembersInjector.injectAtpHelper(instance, atpAuthHelper)
        NabBaseActivity_MembersInjector.injectAuthenticationManager(instance, authSession)
        NabBaseActivity_MembersInjector.injectAuthenticationStorage(instance, authenticationStorage)
        NabBaseActivity_MembersInjector.injectAutoProvisionAnalytics(instance, actionCallbacks)
        NabBaseActivity_MembersInjector.injectAutoRestoreService(instance, autoRestoreService)
        NabBaseActivity_MembersInjector.injectBetaLabFeatureConfiguration(instance, booleanToggle)
        NabBaseActivity_MembersInjector.injectCampaignService(instance, intentHandler)
        NabBaseActivity_MembersInjector.injectCollectEmailNicknameAppFeature(instance, appFeature)
        NabBaseActivity_MembersInjector.injectConverter(instance, dateAndUrlConverter)
        NabBaseActivity_MembersInjector.injectDataClassUtils(instance, dataClassUtils)
        NabBaseActivity_MembersInjector.injectDataClassesDataImplFactory(instance, dataClassesDataImplFactory)
        NabBaseActivity_MembersInjector.injectEnvironment(instance, environment)
        NabBaseActivity_MembersInjector.injectFeatureManagerProvider(instance, Provider { featureManager })
        NabBaseActivity_MembersInjector.injectHuxManager(instance, huxManager)
        NabBaseActivity_MembersInjector.injectJsonStore(instance, jsonStore)
        NabBaseActivity_MembersInjector.injectLocalBroadcastManager(instance, localBroadcastManager)
        NabBaseActivity_MembersInjector.injectLooperUtils(instance, looperUtils)
        NabBaseActivity_MembersInjector.injectMActivityLauncher(instance, activityLauncher)
        NabBaseActivity_MembersInjector.injectMActivityRuntimeState(instance, connectivityWarningState)
        NabBaseActivity_MembersInjector.injectMApiConfigManager(instance, configManager)
        NabBaseActivity_MembersInjector.injectMBaseActivityUtils(instance, baseActivityUtils)
        NabBaseActivity_MembersInjector.injectMDialogFactory(instance, dialogFactory)
        NabBaseActivity_MembersInjector.injectMErrorDisplayerFactory(instance, errorDisplayerFactory)
        NabBaseActivity_MembersInjector.injectMIntentFactory(instance, placeholder)
        NabBaseActivity_MembersInjector.injectMLog(instance, logger)
        NabBaseActivity_MembersInjector.injectMNabSyncServiceHandlerFactory(instance, nabSyncServiceHandlerFactory)
        NabBaseActivity_MembersInjector.injectMNabUiUtils(instance, nabUiUtils)
        NabBaseActivity_MembersInjector.injectMNabUtil(instance, nabUtil)
        NabBaseActivity_MembersInjector.injectMPreferencesEndPoint(instance, preferenceStore)
        NabBaseActivity_MembersInjector.injectNotificationManager(instance, notificationCenter)
        NabBaseActivity_MembersInjector.injectOffersAppFeature(instance, appFeature)
        NabBaseActivity_MembersInjector.injectPasswordManagerService(instance, connectivityState)
        NabBaseActivity_MembersInjector.injectPermissionManager(instance, permissionManager)
        NabBaseActivity_MembersInjector.injectPlaceholderHelper(instance, applicationLabelFormatter)
        NabBaseActivity_MembersInjector.injectPreferenceManager(instance, preferenceManager2)
        NabBaseActivity_MembersInjector.injectPreferencesEndPoint(instance, preferenceStore)
        NabBaseActivity_MembersInjector.injectSelectDataClassesAdapterFactory(instance, selectDataClassesAdapterFactory)
        NabBaseActivity_MembersInjector.injectEvdaRelTaskFactory(instance, evdaRelTaskFactory)
        NabBaseActivity_MembersInjector.injectSyncConfigurationPrefHelper(instance, syncConfigurationPreferences)
        NabBaseActivity_MembersInjector.injectTermsOfServicesManager(instance, syncStateListener)
        NabBaseActivity_MembersInjector.injectTextUtils(instance, textUtils2)
        NabBaseActivity_MembersInjector.injectUserPreferencesService(instance, userPreferencesService)
        NabBaseActivity_MembersInjector.injectUserTypeUtils(instance, utilBase)
        NabBaseActivity_MembersInjector.injectNotifierHandler(instance, obtaZoNotifierHandler)
        NabBaseActivity_MembersInjector.injectUtils(instance, mediaUtils)
    }

    private fun injectAppUpdateActivity(instance: AppUpdateActivity) {
        AppUpdateActivity_MembersInjector.injectAppUpdateHandler(instance, appUpdateHandler)
        AppUpdateActivity_MembersInjector.injectFontNames(instance, fontNames)
        AppUpdateActivity_MembersInjector.injectLog(instance, logger)
        AppUpdateActivity_MembersInjector.injectMFontUtil(instance, fontLoader)
        AppUpdateActivity_MembersInjector.injectPlaceholderHelper(instance, applicationLabelFormatter)
    }

    private fun injectContactSnapshotFoundActivity(instance: ContactSnapshotFoundActivity) {
        ContactSnapshotFoundActivity_MembersInjector.injectMPackageSignatureHelper(instance, utilSignatureVerifier)
        ContactSnapshotFoundActivity_MembersInjector.injectMToastFactory(instance, toastHelper)
        ContactSnapshotFoundActivity_MembersInjector.injectNotificationManager(instance, notificationCenter)
    }

    private fun injectNabSettingsActivity(instance: NabSettingsActivity) {
        NabSettingsActivity_MembersInjector.injectMPreferencesEndPoint(instance, preferenceStore)
        NabSettingsActivity_MembersInjector.injectMPermissionManager(instance, permissionManager)
        NabSettingsActivity_MembersInjector.injectAnalyticsService(instance, analyticsTracker)
        NabSettingsActivity_MembersInjector.injectLog(instance, logger)
        NabSettingsActivity_MembersInjector.injectMPreferenceManager(instance, preferenceManager2)
        NabSettingsActivity_MembersInjector.injectJsonStore(instance, jsonStore)
        NabSettingsActivity_MembersInjector.injectQuotaManagementAppFeature(instance, storageManagementNavigator)
        NabSettingsActivity_MembersInjector.injectDeleteAccountAppFeature(instance, appFeature)
        NabSettingsActivity_MembersInjector.injectWhatsNewFeature(instance, appFeature)
        NabSettingsActivity_MembersInjector.injectActivityLauncher(instance, activityLauncher)
        NabSettingsActivity_MembersInjector.injectDataclassesDataImplFactory(instance, dataClassesDataImplFactory)
        NabSettingsActivity_MembersInjector.injectNotificationManager(instance, notificationCenter)
        NabSettingsActivity_MembersInjector.injectNotificationAnalytics(instance, notificationChannelDescriber)
    }

    private fun injectNabBaseSplashActivity(instance: NabBaseSplashActivity) {
        NabBaseSplashActivity_MembersInjector.injectStartUpController(instance, basePresenter)
        NabBaseSplashActivity_MembersInjector.injectMLocalContentsTaskFactory(instance, localContentsTaskFactory)
        NabBaseSplashActivity_MembersInjector.injectMLogOutTaskFactory(instance, logoutTaskFactory)
        NabBaseSplashActivity_MembersInjector.injectMLocalMediaManager(instance, localMediaManager)
        NabBaseSplashActivity_MembersInjector.injectReachability(instance, selectionController)
        NabBaseSplashActivity_MembersInjector.injectMNabSyncServiceHandlerFactory(instance, nabSyncServiceHandlerFactory)
        NabBaseSplashActivity_MembersInjector.injectMSyncConfigurationPrefHelper(instance, syncConfigurationPreferences)
        NabBaseSplashActivity_MembersInjector.injectMPermissionManager(instance, permissionManager)
        NabBaseSplashActivity_MembersInjector.injectMThreadFactory(instance, threadFactory)
        NabBaseSplashActivity_MembersInjector.injectNabHelper(instance, nabHelper)
        NabBaseSplashActivity_MembersInjector.injectPlaceholderHelper(instance, applicationLabelFormatter)
        NabBaseSplashActivity_MembersInjector.injectLoggingHelper(instance, loggingHelper)
        NabBaseSplashActivity_MembersInjector.injectEvdaRelRequest(instance, evdaRelRequest)
        NabBaseSplashActivity_MembersInjector.injectSncErrorEventHandler(instance, sncErrorAnalytics)
        NabBaseSplashActivity_MembersInjector.injectActivityLauncher(instance, activityLauncher)
    }

    private fun injectNabSplashLogoActivity(instance: NabSplashLogoActivity) {
        NabSplashLogoActivity_MembersInjector.injectSubscriptionManager(instance, subscriptionManager)
        NabSplashLogoActivity_MembersInjector.injectFeatureFlag(instance, featureFlagStore)
        NabSplashLogoActivity_MembersInjector.injectEvdaRelTaskFactory(instance, evdaRelTaskFactory)
        NabSplashLogoActivity_MembersInjector.injectMCustomTypefaceSpan(instance, fontSpan)
        NabSplashLogoActivity_MembersInjector.injectMSpanTokensHelper(instance, spanTokensHelper)
        NabSplashLogoActivity_MembersInjector.injectMHandlerFactory(instance, stateHolder)
        NabSplashLogoActivity_MembersInjector.injectLogOutHelper(instance, logoutHelper)
        NabSplashLogoActivity_MembersInjector.injectPlaceholderHelper(instance, applicationLabelFormatter)
        NabSplashLogoActivity_MembersInjector.injectDebugProperties(instance, debugConfig)
        NabSplashLogoActivity_MembersInjector.injectSecurityProviderChecker(instance, securityProviderChecker)
        NabSplashLogoActivity_MembersInjector.injectIntentActivityManager(instance, authStateController)
    }

    private fun injectNotificationSettingsActivity(instance: NotificationSettingsActivity) {
        NotificationSettingsActivity_MembersInjector.injectNotificationAnalytics(instance, notificationChannelDescriber)
    }

    private fun injectAbstractEvdaRelActivity(instance: AbstractEvdaRelActivity) {
        AbstractEvdaRelActivity_MembersInjector.injectContextPool(instance, contextPool)
        AbstractEvdaRelActivity_MembersInjector.injectEvdaRelRequest(instance, evdaRelRequest)
    }

    private fun injectPrivacyPolicyActivity(instance: PrivacyPolicyActivity) {
        PrivacyPolicyActivity_MembersInjector.injectMCustomTypefaceSpan(instance, fontSpan)
        PrivacyPolicyActivity_MembersInjector.injectMIntentFactory(instance, intentFactory)
        PrivacyPolicyActivity_MembersInjector.injectFontNames(instance, fontNames)
    }

    private fun injectSettingsDataClassesActivity(instance: SettingsDataClassesActivity) {
        SettingsDataClassesActivity_MembersInjector.injectDataclassesDataImplFactory(instance, dataClassesDataImplFactory)
    }

    private fun injectSignUpFlowPromotionActivity(instance: SignUpFlowPromotionActivity) {
        SignUpFlowPromotionActivity_MembersInjector.injectPlaceholderHelper(instance, applicationLabelFormatter)
    }

    private fun injectSignUpFlowStepDataClassesActivity(instance: SignUpFlowStepDataClassesActivity) {
        SignUpFlowStepDataClassesActivity_MembersInjector.injectMPermissionManager(instance, permissionManager)
        SignUpFlowStepDataClassesActivity_MembersInjector.injectDataclassesDataImplFactory(instance, dataClassesDataImplFactory)
        SignUpFlowStepDataClassesActivity_MembersInjector.injectPlaceholderHelper(instance, applicationLabelFormatter)
        SignUpFlowStepDataClassesActivity_MembersInjector.injectSelectDataClassesListener(instance, com.bridato.syncdrive.android.ui.nab.fragments.LoggingSignUpFlowSelectDataClassesListener(logger))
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
        ErrorDialogActivity_MembersInjector.injectSubscriptionManager(instance, subscriptionManager)
    }

    private fun injectLogoutReceiver(instance: LogoutReceiver) {
        LogoutReceiverMembersInjector.injectActivityLauncher(instance, activityLauncher)
        LogoutReceiverMembersInjector.injectAccountStatus(instance, configManager)
        LogoutReceiverMembersInjector.injectMediaDataclassConfig(instance, authenticationStorage)
        LogoutReceiverMembersInjector.injectLogger(instance, logger)
        LogoutReceiverMembersInjector.injectTaskLauncher(instance, logoutTaskFactory)
        LogoutReceiverMembersInjector.injectNabUiUtils(instance, nabUiUtils)
        LogoutReceiverMembersInjector.injectAppInfo(instance, appInfo)
        LogoutReceiverMembersInjector.injectCertificateValidator(instance, utilSignatureVerifier)
        LogoutReceiverMembersInjector.injectPreferenceStore(instance, preferenceStore)
        LogoutReceiverMembersInjector.injectSyncSettings(instance, syncConfigurationPreferences)
        LogoutReceiverMembersInjector.injectNabUtil(instance, nabUtil)
        LogoutReceiverMembersInjector.injectSessionManager(instance, preferenceManager2)
        LogoutReceiverMembersInjector.injectStatusHandler(instance, syncNotificationHandler)
    }

    private fun injectUpdateInstalledReceiver(instance: UpdateInstalledReceiver) {
        UpdateInstalledReceiverMembersInjector.injectAppUpgradeHandler(instance, appUpdateHandler)
        UpdateInstalledReceiverMembersInjector.injectLogger(instance, logger)
        UpdateInstalledReceiverMembersInjector.injectPreferenceStore(instance, preferenceStore)
    }

    private fun injectSslErrorDialog(instance: SslErrorDialog) {
        SslErrorDialogMembersInjector.injectErrorDisplayerFactory(instance, errorDisplayerFactory)
        SslErrorDialogMembersInjector.injectLogger(instance, logger)
    }

    private fun injectAppConfigReceiver(instance: AppConfigReceiver) {
        AppConfigReceiverMembersInjector.injectLogger(instance, logger)
        AppConfigReceiverMembersInjector.injectListener(instance, configManager)
        AppConfigReceiverMembersInjector.injectConfigManager(instance, configManager)
    }

    private fun injectLoggingTimeOutReceiver(instance: LoggingTimeOutReceiver) {
        LoggingTimeOutReceiverMembersInjector.injectLogger(instance, logger)
        LoggingTimeOutReceiverMembersInjector.injectSessionManager(instance, logWriter)
    }

    private fun injectFlashbackRegenerateBroadcast(instance: FlashbackRegenerateBroadcast) {
        FlashbackRegenerateBroadcastInjector.injectFlashbackManager(instance, Provider { featureManager })
        FlashbackRegenerateBroadcastInjector.injectLogger(instance, logger)
        FlashbackRegenerateBroadcastInjector.injectNabUtil(instance, nabUtil)
        FlashbackRegenerateBroadcastInjector.injectSettings(instance, preferenceManager2)
        FlashbackRegenerateBroadcastInjector.injectScheduler(instance, Provider { syncEngine })
    }

    private fun injectWipeService(instance: WipeService) {
        WipeServiceMembersInjector.injectAlarmScheduler(instance, storyAlarmScheduler)
        WipeServiceMembersInjector.injectLogoutHelper(instance, logoutHelper)
        WipeServiceMembersInjector.injectFlashbackIntentProvider(instance, storageUpgradeIntents)
        WipeServiceMembersInjector.injectLogger(instance, logger)
        WipeServiceMembersInjector.injectNabUtil(instance, nabUtil)
        WipeServiceMembersInjector.injectNotificationHelper(instance, notificationCenter)
        WipeServiceMembersInjector.injectThreadFactory(instance, threadFactory)
    }

    private fun injectObtaZoSyncAdapterIntentService(instance: ObtaZoSyncAdapterIntentService) {
        ObtaZoSyncAdapterIntentService_MembersInjector.injectSyncConfig(instance, authSession)
        // The family share's deletes go to its own database (family_share.db), not the user's vault.
        ObtaZoSyncAdapterIntentService_MembersInjector.injectDeleteTask(instance, com.minonia.android.di.DeleteFilesMetaProvider(com.minonia.android.di.DiScope(),
            Provider { logger }, Provider { contextPool }, Provider { obtaZoDatabase }, Provider { maxArgsSqliteBatcher }, Provider { dateConverter }).get() as DeleteFilesMetaFromVaultCacheTask)
        ObtaZoSyncAdapterIntentService_MembersInjector.injectIxvaVio(instance, Provider { ixvaVio })
        ObtaZoSyncAdapterIntentService_MembersInjector.injectAccount(instance, familyShareConfiguration)
        ObtaZoSyncAdapterIntentService_MembersInjector.injectDatabaseHelper(instance, obtaZoDatabase)
        ObtaZoSyncAdapterIntentService_MembersInjector.injectVaultHelper(instance, placeholder)
        ObtaZoSyncAdapterIntentService_MembersInjector.injectBroadcaster(instance, localBroadcastManager)
        ObtaZoSyncAdapterIntentService_MembersInjector.injectLogger(instance, logger)
        ObtaZoSyncAdapterIntentService_MembersInjector.injectSyncAdapterFactory(instance, cacheTaskFactory)
        ObtaZoSyncAdapterIntentService_MembersInjector.injectName(instance, Provider { familyShareConfiguration.getShareToken() })
    }

    private fun injectRestoreForeGroundService(instance: RestoreForeGroundService) {
        RestoreForeGroundService_MembersInjector.injectLogger(instance, logger)
        RestoreForeGroundService_MembersInjector.injectSyncManager(instance, notificationCenter)
    }

    private fun injectStoriesNotificationBroadCast(instance: StoriesNotificationBroadCast) {
        StoriesNotificationBroadCastMembersInjector.injectLogger(instance, logger)
        StoriesNotificationBroadCastMembersInjector.injectStoriesManager(instance, storyNotificationController)
    }

    private fun injectDataclassesProvider(instance: DataclassesProvider) {
        DataclassesProvider_MembersInjector.injectSession(instance, stringCallback)
        DataclassesProvider_MembersInjector.injectLogger(instance, logger)
        DataclassesProvider_MembersInjector.injectDatabaseHelper(instance, com.minonia.android.settings.provider.dataclasses.DataclassesDatabaseHelperFactory(
            Provider { application }, Provider { logger }, Provider<app.database.DatabaseConfigurer> { app.stub.NoOpDatabaseListener() }).get())
    }

    private fun injectSettingsProvider(instance: SettingsProvider) {
        SettingsProvider_MembersInjector.injectLogger(instance, logger)
    }

    private fun injectForegroundIntentService(instance: ForegroundIntentService) {
        ForegroundIntentServiceMembersInjector.injectLog(instance, logger)
    }

    private fun injectStoryGenerationService(instance: StoryGenerationService) {
        StoryGenerationServiceMembersInjector.injectStoryChangesHandler(instance, storiesBroadcaster)
        StoryGenerationServiceMembersInjector.injectServiceHelper(instance, serviceHelper)
        StoryGenerationServiceMembersInjector.injectForegroundNotifier(instance, notificationProvider)
        StoryGenerationServiceMembersInjector.injectStoryHelper(instance, apiPreferenceStore)
        StoryGenerationServiceMembersInjector.injectStoryGenerator(instance, highlightsManager)
    }

    /** The highlight stories' generator: the last days' images, capped, smart-selected and saved as stories (ListFactory). */
    private val highlightsManager: app.highlights.HighlightsManager get() = app.highlights.ListFactory(
        Provider { logger },
        Provider { highlightsConfig },
        Provider { highlightManagerFactory },
        Provider { app.highlights.StoryFactory(Provider { mediaItemBuilder }, Provider { storiesGenerator }, Provider { DateFormatFactory() },
            Provider { clientSyncManagerFactory }, 1).get() as app.highlights.HighlightsSourceStorage },
        Provider { storiesGenerator },
        Provider { mediaItemBuilder },
        Provider { clientSyncManagerFactory }
    ).get() as app.highlights.HighlightsManager

    /**
     * HighlightsConfig in ConfigFactory's order (max hero items, days, min hero items, month-day and month-day-year formats, locale,
     * separator): the stories' resources StoriesProvider reads (its kinds 8, 9, 6, 1, 2, 0, 3).
     */
    private val highlightsConfig: app.memories.HighlightsConfigurable get() = app.highlights.ConfigFactory(
        Provider { deviceDetails },
        Provider { resources.getInteger(R.integer.stories_sharalike_recently_uploaded_images_count) },
        Provider { resources.getInteger(R.integer.stories_sharalike_days_count) },
        Provider { resources.getInteger(R.integer.stories_sharalike_minimum_images_count) },
        Provider { resources.getString(R.string.stories_sharalike_date_format_month_day) },
        Provider { resources.getString(R.string.stories_sharalike_date_format_month_day_year) },
        Provider { resources.getString(R.string.stories_sharalike_current_locale) },
        Provider { resources.getString(R.string.stories_sharalike_date_format_separator) }
    ).get() as app.memories.HighlightsConfigurable

    /** The stories' StoryConverter (StoriesProvider kind 4): at least the minimum images a story, at most the maximum stories kept. */
    private val storiesGenerator: app.stories5.StoriesGenerator get() = app.stories5.StoriesGeneratorFactory(
        Provider { logger }, Provider { application }, Provider { storyDbHelper }, Provider { storiesFormatter },
        Provider { com.minonia.android.features.stories.tasks.StoryGenerationEventReporterProvider(Provider { analyticsTracker },
            Provider { resources.getString(R.string.stories_sharalike_smart_select_provider_name) }).get() as app.sync.api.ResultCallback },
        Provider { plateformeSpecificImageReader },
        Provider { resources.getInteger(R.integer.stories_sharalike_minimum_images_count) },
        Provider { resources.getInteger(R.integer.stories_sharalike_max_stories_count) }
    ).get() as app.stories5.StoriesGenerator

    private fun injectAuthWebUiActivity(instance: AuthWebUiActivity) {
        AuthWebUiMembersInjector.injectServiceConfig(instance, clientInfoSource)
        AuthWebUiMembersInjector.injectUrlEncoder(instance, dateConverter)
        AuthWebUiMembersInjector.injectErrorHandler(instance, activityLauncher2)
        AuthWebUiMembersInjector.injectLogger(instance, logger)
        AuthWebUiMembersInjector.injectAuthHandler(instance, auth.AuthHandler(app.auth5.AuthWebListener(
            logger, authenticationStorage, authHelperImpl, authStateController, nabUtil, activityLauncher2, localBroadcastManager)))
    }

    private fun injectBackupService(instance: BackupService) {
        BackupServiceMembersInjector.injectLogger(instance, logger)
        BackupServiceMembersInjector.injectSyncAdapterFactory(instance, backupSyncAdapterFactory)
    }

    private fun injectSyncAdapterIntentService(instance: SyncAdapterIntentService) {
        SyncAdapterIntentServiceMembersInjector.injectLogger(instance, logger)
        SyncAdapterIntentServiceMembersInjector.injectNotifier(instance, transferNotifier)
        SyncAdapterIntentServiceMembersInjector.injectServiceHelper(instance, serviceHelper)
        SyncAdapterIntentServiceMembersInjector.injectSyncHandler(instance, repositorySyncHelper)
    }

    private fun injectClientsyncSyncService(instance: ClientsyncSyncService) {
        ClientsyncSyncServiceMembersInjector.injectLogger(instance, logger)
        ClientsyncSyncServiceMembersInjector.injectSyncAdapter(instance, syncAdapter)
    }

    /** The story actions of the stories screens: the collections' or the legacy ones, by the highlights migration. */
    private val storyActionsProvider: app.stories4.MigratingStoryActionProvider by lazy { app.stories4.MigratingStoryActionProvider(
        app.stories6.StoryActionHandler(placeholder, storyPlaybackController, descriptionItemResolver, pickerHelper, copyrightWarningHelper(),
            queryLogicHelper, shareController, descriptionLoader, printShopLauncher, albumActionLauncherFactory, storyItemHelper, storyBuilder,
            mediaUtils, logger, contextPool, Provider { syncEngine }),
        com.minonia.android.features.stories.collections.controllers.StoryActionProviderImpl(storyItemQueryControllerImpl, storyDescriptionMapper,
            storyQueryControllerImpl, shareController, descriptionLoader, printShopLauncher, storyPlaybackController, storyBuilder, mediaUtils,
            contextPool, logger),
        clientHighlightsMigrator
    ) }

    private val musicItemLoader: app.highlights.MusicItemLoader by lazy { app.highlights.MusicItemLoader(
        descriptionItemResolver, imageManager, authenticationStorage, logger, featureState) }

    /** StoriesFragment's own fields (it declares its own copies beside AbstractDataFragment's). */
    private fun <T : AbstractCursorDescriptionItem> injectStoriesFragment(instance: StoriesFragment<T>) {
        AbstractDataFragmentSetters.setCursorHelper(instance, presenterFactory)
        AbstractDataFragmentSetters.setCursorProvider(instance, descriptionLoader)
        AbstractDataFragmentSetters.setCursorLoader(instance, storyItemHelper)
        AbstractDataFragmentSetters.setCursorAdapterHelper(instance, favoriteActionFactory)
        AbstractDataFragmentSetters.setCursorSelector(instance, dialogPresenterFactory)
        AbstractDataFragmentSetters.setCursorThumbnailManager(instance, thumbnailManager)
        AbstractDataFragmentSetters.setCursorUtil(instance, pickerHelper)
        AbstractDataFragmentSetters.setCursorSync(instance, galleryIntentFactory)
        AbstractDataFragmentSetters.setCursorListener(instance, keyboardHelper)
        AbstractDataFragmentSetters.setCursorHolder(instance, messageLooperThread)
        AbstractDataFragmentSetters.setCursorNabUiUtils(instance, nabUiUtils)
        AbstractDataFragmentSetters.setCursorNabUtil(instance, nabUtil)
        AbstractDataFragmentSetters.setCursorPager(instance, adapterCreator)
        AbstractDataFragmentSetters.setCursorFormatter(instance, backupStatusListener)
        AbstractDataFragmentSetters.setCursorSettingsHelper(instance, dateAndUrlConverter)
        AbstractDataFragmentSetters.setCursorConfig(instance, vaultSyncManager)
        AbstractDataFragmentSetters.setCursorObtaZo(instance, obtaZoPicker)
        AbstractDataFragmentSetters.setCursorUtilHelper(instance, fileIntentFactory)
        AbstractDataFragmentSetters.setCursorObserver(instance, menuActionListener)
        AbstractDataFragmentSetters.setCursorRenderer(instance, base)
        AbstractDataFragmentSetters.setCursorAdapterFactory(instance, albumActionLauncherFactory)
        AbstractDataFragmentSetters.setCursorSortHelper(instance, appInfo)
        AbstractDataFragmentSetters.setCursorFilter(instance, contentLocalBroadcastManager)
        AbstractDataFragmentSetters.setCursorPrivateFolder(instance, privateFolderLauncher)
        AbstractDataFragmentSetters.setCursorExecutor(instance, authSession)
        AbstractDataFragmentSetters.setCursorBinder(instance, request3RequestBuilder)
        AbstractDataFragmentSetters.setCursorItemProvider(instance, settingsHolder)
        instance.storyCache = storyDescriptionCache
    }

    private fun injectGridActivity(instance: GridActivity) {
        ActivitiesActivityInjector.injectGrid(instance, settingsHolder, groupDescriptionItemManager, Provider { syncEngine }, modelHolder,
            storyImageLoader, storyComponent, stateFlags, slideshowKeys, mediaHelper, albumActionLauncherFactory, storyItemHelper,
            fragmentFactory, printShopLauncher, com.minonia.android.features.stories.tasks.GetStoryTask(storyDescriptionCache, storyComponent),
            placeholder)
        ActivitiesActivityInjector.injectGridStoryActions(instance, storyActionsProvider)
        instance.bundleFactory = bundleBuilder
    }

    private fun injectMusicService(instance: MusicService) {
        instance.logger = logger
        instance.stateStore = preferenceStore
        instance.toaster = toastHelper
        instance.networkStatus = authSession
        instance.networkUtils = authenticationStorage
        instance.userSession = modelHolder
        instance.taskScheduler = itemTaskFactory
        instance.castManager = castSessionController
        instance.notificationCenter = notificationCenter
        instance.audioManager = application.getSystemService(android.media.AudioManager::class.java)
        instance.featureCodeProvider = featureState
    }

    private fun injectVaultProvider(instance: VaultProvider) {
        VaultProviderMembersInjector.injectUriMatcher(instance, android.content.UriMatcher(android.content.UriMatcher.NO_MATCH))
        VaultProviderMembersInjector.injectContentResolver(instance, contentResolver)
        VaultProviderMembersInjector.injectUserDetailsDatabaseProvider(instance, Provider { obtaZoDatabase })
        VaultProviderMembersInjector.injectLogger(instance, logger)
        VaultProviderMembersInjector.injectFileSelveTroUri(instance, fileSelveTroTable)
        VaultProviderMembersInjector.injectDatabaseHelperProvider(instance, Provider { elvoTixDatabase })
        VaultProviderMembersInjector.injectRepositoryClientAttributesUri(instance, repositoryClientAttributesTable)
        VaultProviderMembersInjector.injectScanPathAlbumsUri(instance, scanPathAlbumsTable)
        VaultProviderMembersInjector.injectScreenshotsUri(instance, screenshotsTable)
        VaultProviderMembersInjector.injectQueryBuilderProvider(instance, Provider { queryBuilder })
        VaultProviderMembersInjector.injectVaultCache(instance, linkBuilder2)
        VaultProviderMembersInjector.injectObtaZoFileUri(instance, obtaZoFileTable)
        VaultProviderMembersInjector.injectVaultContract(instance, vaultContract)
        VaultProviderMembersInjector.injectDatabaseHelper(instance, vaultDatabase)
    }

    override fun dispatchEvent(event: EditorData) {
        event.logger = logger
        event.eventTracker = eventTracker2
    }

    override fun injectSearchGallery(controller: SearchGalleryViewActivity) {
        injectGalleryViewActivity(controller)
    }

    override fun injectGallery(activity: GalleryViewActivity<AbstractDescriptionItem>) {
        injectGalleryViewActivity(activity)
    }

    private fun <T : AbstractDescriptionItem> injectGalleryViewActivity(activity: GalleryViewActivity<T>) {
        ActivitiesActivityInjector.injectGalleryDetailHelperFactory(activity, dialogPresenterFactory)
        ActivitiesActivityInjector.injectGalleryDataLoader(activity, galleryIntentFactory)
        ActivitiesActivityInjector.injectGalleryCursorHelper(activity, localCacheValidatorFactory)
        ActivitiesActivityInjector.injectGalleryAccountHelper(activity, downloadController)
        ActivitiesActivityInjector.injectGalleryPermissionHelper(activity, pictureHelper)
        ActivitiesActivityInjector.injectGalleryAdapterHelper(activity, itemDetailsPresenterFactory)
        ActivitiesActivityInjector.injectGalleryPagerHelper(activity, adapterFactory2)
        ActivitiesActivityInjector.injectGalleryPresenter(activity, openItemActionFactory)
        ActivitiesActivityInjector.injectGalleryWindowManager(activity, windowManager)
        ActivitiesActivityInjector.injectGalleryActionHandler(activity, mediaStoreHelper)
        ActivitiesActivityInjector.injectGalleryDownloader(activity, menuContentDescriber)
        ActivitiesActivityInjector.injectGalleryTransferHelper(activity, moveFilesHelper)
        ActivitiesActivityInjector.injectGalleryFileHelper(activity, thumbnailLoadListenerFactory)
        ActivitiesActivityInjector.injectGalleryUtilHelper(activity, albumActionLauncherFactory)
        ActivitiesActivityInjector.injectGalleryWarningDialog(activity, localContentWarningDialog)
        ActivitiesActivityInjector.injectGalleryPuzzleFeatureCheck(activity, puzzleFeatureCheck)
        ActivitiesActivityInjector.injectGalleryMediaHelper(activity, puzzleLauncher)
        ActivitiesActivityInjector.injectGalleryEventHelper(activity, storyActivityDelegate)
        ActivitiesActivityInjector.injectGalleryBinder(activity, retrieveDetailsFactory)
        ActivitiesActivityInjector.injectGalleryDetailHelper(activity, deepLinkDispatcher)
        ActivitiesActivityInjector.injectGalleryBroadcastHelper(activity, drawableBitmapConverter)
        ActivitiesActivityInjector.injectGalleryPrivateFolderProvider(activity, Provider { privateFolderSyncTask })
        ActivitiesActivityInjector.injectGalleryCastManager(activity, castManager)
        ActivitiesActivityInjector.injectGalleryModelHelper(activity, dateAndUrlConverter)
        ActivitiesActivityInjector.injectGalleryStateHelper(activity, queryLogicHelper)
        ActivitiesActivityInjector.injectGalleryNavigationHelper(activity, descriptionLoader)
        ActivitiesActivityInjector.injectGalleryTranslator(activity, request3RequestBuilder)
        ActivitiesActivityInjector.injectGalleryDialogHelper(activity, contextMenuVisibilityHelper)
        ActivitiesActivityInjector.injectGalleryShareHelper(activity, localFileDao)
        ActivitiesActivityInjector.injectGalleryOptions(activity, uriHelper)
        ActivitiesActivityInjector.injectGalleryPrefetchHelper(activity, progressThumbnailFactory)
        ActivitiesActivityInjector.injectGalleryFilterHelper(activity, descriptionCallback)
        ActivitiesActivityInjector.injectGalleryLinkHelper(activity, storyPlaybackController)
        ActivitiesActivityInjector.injectGalleryRouterHelper(activity, authSession)
        ActivitiesActivityInjector.injectGalleryTimerHelper(activity, descriptionItemResolver)
        ActivitiesActivityInjector.injectGalleryScrollHelper(activity, updatePlaylistsAlbumsActionFactory)
        ActivitiesActivityInjector.injectGalleryMediaListHelper(activity, deleteFileDialogFactory)
        ActivitiesActivityInjector.injectGalleryItemActionFactory(activity, dialogPresenterFactory)
        ActivitiesActivityInjector.injectGalleryImageHelper(activity, presenterFactory)
        ActivitiesActivityInjector.injectGalleryAdapterManager(activity, favoriteActionFactory)
        ActivitiesActivityInjector.injectGalleryManager(activity, previewCache)
        ActivitiesActivityInjector.injectGalleryFileMapper(activity, fileContentMapper)
        ActivitiesActivityInjector.injectGalleryScreenHelper(activity, photoEditLauncher)
        ActivitiesActivityInjector.injectGalleryLayoutHelper(activity, pagingMechanismFactory)
        ActivitiesActivityInjector.injectGalleryLoader(activity, selveTroHelper)
        ActivitiesActivityInjector.injectGalleryCacheHelper(activity, printShopLauncher)
        ActivitiesActivityInjector.injectGalleryTrackerHelper(activity, stateFlags)
        ActivitiesActivityInjector.injectGalleryTaskHelper(activity, shareController)
        ActivitiesActivityInjector.injectGalleryObtaZoHelper(activity, obtaZoPicker)
        ActivitiesActivityInjector.injectGalleryPrivateFolderHelper(activity, privateFolderLauncher)
        // The viewer's own fields, which no injector method sets; its item loader has no member called.
        activity.screenshotFactory = actionPresenterFactory
        activity.descriptionItemRepository = storyComponent
        activity.itemLoaderProvider = Provider { object : items.ItemLoader<com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem> {} }
        activity.bundleHelperProvider = Provider { bundleBuilder }
        activity.upgradeHelper = copyrightWarningHelper()
    }

    override fun injectFragment(fragment: StoriesFragment<AbstractCursorDescriptionItem>) {
        AbstractDataFragmentSetters.setFragmentPresenter(fragment, stateFlags)
        AbstractDataFragmentSetters.setStoriesBuilder(fragment, storyBuilder)
        AbstractDataFragmentSetters.setFragmentLoader(fragment, storyItemHelper)
        AbstractDataFragmentSetters.setFragmentNavigator(fragment, textUtils2)
        AbstractDataFragmentSetters.setFragmentListener(fragment, fontLoader)
        AbstractDataFragmentSetters.setFragmentAdapterHelper(fragment, groupDescriptionItemManager)
        AbstractDataFragmentSetters.setFragmentItemProvider(fragment, stateHolder)
        AbstractDataFragmentSetters.setFragmentRenderer(fragment, placeholder)
        AbstractDataFragmentSetters.setFragmentController(fragment, localCacheValidatorFactory)
        AbstractDataFragmentSetters.setModelHolder(fragment, modelHolder)
        AbstractDataFragmentSetters.setFragmentSyncHelper(fragment, offlineModeManager)
        AbstractDataFragmentSetters.setResources(fragment, resources)
        AbstractDataFragmentSetters.setFragmentStateHelper(fragment, itemDetailsPresenterFactory)
        AbstractDataFragmentSetters.setFragmentHelper(fragment, analyticsTracker)
        AbstractDataFragmentSetters.setFragmentInitializer(fragment, shareStatusManager)
        AbstractDataFragmentSetters.setAppFeedbackHelper(fragment, appFeedbackSender)
        AbstractDataFragmentSetters.setFragmentSelector(fragment, spanTokensHelper)
        AbstractDataFragmentSetters.setFragmentExecutor(fragment, authSession)
        AbstractDataFragmentSetters.setFragmentMenuHelper(fragment, storyDescriptionCache)
        AbstractDataFragmentSetters.setFragmentEventBus(fragment, contextPool)
        AbstractDataFragmentSetters.setFragmentViewModel(fragment, mimeTypeHelper)
        AbstractDataFragmentSetters.setFragmentSettingsHelper(fragment, dateAndUrlConverter)
        AbstractDataFragmentSetters.setFragmentTracker(fragment, openItemActionFactory)
        AbstractDataFragmentSetters.setFragmentBinder(fragment, updatePlaylistsAlbumsActionFactory)
        AbstractDataFragmentSetters.setFragmentConfig(fragment, descriptionInfoProvider)
        AbstractDataFragmentSetters.setFragmentViewHelper(fragment, dialogPresenterFactory)
        AbstractDataFragmentSetters.setFragmentStorage(fragment, folderItemsModel)
        AbstractDataFragmentSetters.setFragmentHandler(fragment, fontNames)
        AbstractDataFragmentSetters.setFragmentPolicy(fragment, moveFilesHelper)
        AbstractDataFragmentSetters.setFragmentAnalytics(fragment, storageUpgradeIntents)
        AbstractDataFragmentSetters.setFragmentSortHelper(fragment, descriptionItemResolver)
        AbstractDataFragmentSetters.setFragmentFilter(fragment, contentLocalBroadcastManager)
        AbstractDataFragmentSetters.setFragmentRouter(fragment, retrieveDetailsFactory)
        AbstractDataFragmentSetters.setFragmentActivityHelper(fragment, baseActivityUtils)
        AbstractDataFragmentSetters.setFragmentFactory(fragment, slideshowKeys)
        AbstractDataFragmentSetters.setFragmentCastHelper(fragment, slideShowCastHelper)
        AbstractDataFragmentSetters.setFragmentBridge(fragment, deleteFileDialogFactory)
        AbstractDataFragmentSetters.setCursorHelper(fragment, presenterFactory)
        AbstractDataFragmentSetters.setCursorProvider(fragment, descriptionLoader)
        AbstractDataFragmentSetters.setCursorLoader(fragment, storyItemHelper)
        AbstractDataFragmentSetters.setCursorAdapterHelper(fragment, favoriteActionFactory)
        AbstractDataFragmentSetters.setCursorDecorator(fragment, syncNotificationHandler)
        AbstractDataFragmentSetters.setCursorSelector(fragment, dialogPresenterFactory)
        AbstractDataFragmentSetters.setCursorThumbnailManager(fragment, thumbnailManager)
        AbstractDataFragmentSetters.setCursorSync(fragment, galleryIntentFactory)
        AbstractDataFragmentSetters.setCursorListener(fragment, keyboardHelper)
        AbstractDataFragmentSetters.setCursorHolder(fragment, messageLooperThread)
        AbstractDataFragmentSetters.setCursorNabUiUtils(fragment, nabUiUtils)
        AbstractDataFragmentSetters.setCursorNabUtil(fragment, nabUtil)
        AbstractDataFragmentSetters.setCursorPager(fragment, adapterCreator)
        AbstractDataFragmentSetters.setCursorFormatter(fragment, backupStatusListener)
        AbstractDataFragmentSetters.setCursorSettingsHelper(fragment, dateAndUrlConverter)
        AbstractDataFragmentSetters.setCursorConfig(fragment, vaultSyncManager)
        AbstractDataFragmentSetters.setCursorUtilHelper(fragment, fileIntentFactory)
        AbstractDataFragmentSetters.setCursorObserver(fragment, menuActionListener)
        AbstractDataFragmentSetters.setCursorRenderer(fragment, base)
        AbstractDataFragmentSetters.setCursorAdapterFactory(fragment, albumActionLauncherFactory)
        AbstractDataFragmentSetters.setCursorSortHelper(fragment, appInfo)
        AbstractDataFragmentSetters.setCursorFilter(fragment, contentLocalBroadcastManager)
        AbstractDataFragmentSetters.setCursorExecutor(fragment, authSession)
        AbstractDataFragmentSetters.setCursorBinder(fragment, request3RequestBuilder)
        AbstractDataFragmentSetters.setCursorItemProvider(fragment, settingsHolder)
        AbstractDataFragmentSetters.setCursorUtil(fragment, pickerHelper)
        AbstractDataFragmentSetters.setCursorObtaZo(fragment, obtaZoPicker)
        AbstractDataFragmentSetters.setCursorPrivateFolder(fragment, privateFolderLauncher)
        AbstractDataFragmentSetters.setFragmentDispatcher(fragment, puzzleLauncher)
        AbstractDataFragmentSetters.setFragmentLogger(fragment, shareController)
    }

    override fun injectHolder(holder: ItemHolder) {
        MovieDescriptionMembersInjector.injectUtils(holder, authenticationStorage)
        MovieDescriptionMembersInjector.injectFeatureHelper(holder, featureState)
    }

    override fun injectRecycleList(view: RecycleIndelibleListView) {
        RecycleIndelibleListViewMembersInjector.injectIndexHelper(view, indexHelper)
        RecycleIndelibleListViewMembersInjector.injectLogger(view, logger)
    }

    override fun injectCarousel(view: CarouselView) {
        CarouselView_MembersInjector.injectHelper(view, configManager)
        CarouselView_MembersInjector.injectUtil(view, logger)
    }

    override fun injectStoryDetails(item: StoryDetailsView) {
        StoryCardMembersInjector.injectAnalytics(item, analyticsTracker)
        StoryCardMembersInjector.injectImageLoader(item, settingsHolder)
        StoryCardMembersInjector.injectNavigator(item, placeholder)
        StoryCardMembersInjector.injectStoryTracker(item, storyItemListener)
        StoryCardMembersInjector.injectStoryItemProvider(item, storyDescriptionCache)
        StoryCardMembersInjector.injectThumbnails(item, storyItemHelper)
    }

    override fun injectPresenter(item: ItemPresenter) {
        SongDescriptionMembersInjector.injectUtils(item, authenticationStorage)
        SongDescriptionMembersInjector.injectFeatureHelper(item, featureState)
    }

    override fun injectPromoCard(view: PromoCardContainer) {
        view.settings = configManager
        view.preferenceStore = preferenceManager2
        view.storage = mediaUtils
        view.logger = logger
        view.nabUtil = nabUtil
        view.jsonStore = jsonStore
    }

    override fun injectFeature(view: ItemBinder) {
        CastDescriptionMembersInjector.injectDataSource(view, configManager)
        CastDescriptionMembersInjector.injectConnector(view, authSession)
        CastDescriptionMembersInjector.injectConfig(view, authenticationStorage)
        CastDescriptionMembersInjector.injectLog(view, logger)
    }

    override fun injectListFragment(fragment: FlashbackFragment<AbstractCursorDescriptionItem>) {
        AbstractDataFragmentSetters.setFragmentPresenter(fragment, stateFlags)
        AbstractDataFragmentSetters.setStoriesBuilder(fragment, storyBuilder)
        AbstractDataFragmentSetters.setFragmentLoader(fragment, storyItemHelper)
        AbstractDataFragmentSetters.setFragmentNavigator(fragment, textUtils2)
        AbstractDataFragmentSetters.setFragmentListener(fragment, fontLoader)
        AbstractDataFragmentSetters.setFragmentAdapterHelper(fragment, groupDescriptionItemManager)
        AbstractDataFragmentSetters.setFragmentItemProvider(fragment, stateHolder)
        AbstractDataFragmentSetters.setFragmentRenderer(fragment, placeholder)
        AbstractDataFragmentSetters.setFragmentController(fragment, localCacheValidatorFactory)
        AbstractDataFragmentSetters.setModelHolder(fragment, modelHolder)
        AbstractDataFragmentSetters.setFragmentSyncHelper(fragment, offlineModeManager)
        AbstractDataFragmentSetters.setResources(fragment, resources)
        AbstractDataFragmentSetters.setFragmentStateHelper(fragment, itemDetailsPresenterFactory)
        AbstractDataFragmentSetters.setFragmentHelper(fragment, analyticsTracker)
        AbstractDataFragmentSetters.setFragmentInitializer(fragment, shareStatusManager)
        AbstractDataFragmentSetters.setAppFeedbackHelper(fragment, appFeedbackSender)
        AbstractDataFragmentSetters.setFragmentSelector(fragment, spanTokensHelper)
        AbstractDataFragmentSetters.setFragmentExecutor(fragment, authSession)
        AbstractDataFragmentSetters.setFragmentMenuHelper(fragment, storyDescriptionCache)
        AbstractDataFragmentSetters.setFragmentEventBus(fragment, contextPool)
        AbstractDataFragmentSetters.setFragmentViewModel(fragment, mimeTypeHelper)
        AbstractDataFragmentSetters.setFragmentSettingsHelper(fragment, dateAndUrlConverter)
        AbstractDataFragmentSetters.setFragmentTracker(fragment, openItemActionFactory)
        AbstractDataFragmentSetters.setFragmentBinder(fragment, updatePlaylistsAlbumsActionFactory)
        AbstractDataFragmentSetters.setFragmentConfig(fragment, descriptionInfoProvider)
        AbstractDataFragmentSetters.setFragmentViewHelper(fragment, dialogPresenterFactory)
        AbstractDataFragmentSetters.setFragmentStorage(fragment, folderItemsModel)
        AbstractDataFragmentSetters.setFragmentHandler(fragment, fontNames)
        AbstractDataFragmentSetters.setFragmentPolicy(fragment, moveFilesHelper)
        AbstractDataFragmentSetters.setFragmentAnalytics(fragment, storageUpgradeIntents)
        AbstractDataFragmentSetters.setFragmentSortHelper(fragment, descriptionItemResolver)
        AbstractDataFragmentSetters.setFragmentFilter(fragment, contentLocalBroadcastManager)
        AbstractDataFragmentSetters.setFragmentRouter(fragment, retrieveDetailsFactory)
        AbstractDataFragmentSetters.setFragmentActivityHelper(fragment, baseActivityUtils)
        AbstractDataFragmentSetters.setFragmentFactory(fragment, slideshowKeys)
        AbstractDataFragmentSetters.setFragmentCastHelper(fragment, slideShowCastHelper)
        AbstractDataFragmentSetters.setFragmentBridge(fragment, deleteFileDialogFactory)
        AbstractDataFragmentSetters.setFragmentDispatcher(fragment, puzzleLauncher)
        AbstractDataFragmentSetters.setFragmentLogger(fragment, shareController)
    }

    override fun injectAutoScrollPager(view: AutoScrollViewPager) {
        AutoScrollPagerInjector.injectAutoScrollPager(view, logger)
    }

    override fun injectStatus(view: StatusBinder) {
        SharedMembersInjector.injectTracker(view, storyRepository)
        SharedMembersInjector.injectHelper(view, logger)
    }

    override fun injectBackupAction(view: BackupActionView) {
        BackupActionViewInjector.injectBackupListener(view, fontLoader)
    }

    override fun injectConnectionsDataClass(viewholder: ConnectionsDataClassView) {
        ConnectionsDataClassViewMembersInjector.injectConnectionsDataProvider(viewholder, preferenceStore)
        ConnectionsDataClassViewMembersInjector.injectConnectionsRepository(viewholder, settingsHolder)
        ConnectionsDataClassViewMembersInjector.injectImageLoader(viewholder, placeholder)
        ConnectionsDataClassViewMembersInjector.injectUiUtils(viewholder, mediaUtils)
    }

    override fun injectConnectionsCard(view: ConnectionsCardView) {
        ConnectionsCardViewMembersInjector.injectApplicationStateManager(view, configManager)
        ConnectionsCardViewMembersInjector.injectConnectionsRepository(view, settingsHolder)
        ConnectionsCardViewMembersInjector.injectImageLoader(view, placeholder)
        ConnectionsCardViewMembersInjector.injectSyncSettings(view, syncConfigurationPreferences)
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
        holder.castController = castSessionController
    }

    override fun injectStatusItem(item: StatusItemView) {
        StatusItemViewMembersInjector.injectStatusIconProvider(item, applicationLabelFormatter)
    }

    override fun injectDeleteDialog(view: DeleteSingleFileDialog) {
        ActivityInjector.injectDependency(view, baseActivityUtils)
    }

    override fun injectImageFetcher(fetcher: ImageFetcherHelper) {
        fetcher.log = logger
        fetcher.imageRetrieverFactory = imageFetcherFactory
    }

    override fun injectBackupView(view: ParcelableBackupSession) {
        ParcelableBackupSession_MembersInjector.injectLogger(view, logger)
        ParcelableBackupSession_MembersInjector.injectDispatcher(view, viewHolder)
        ParcelableBackupSession_MembersInjector.injectSyncController(view, backupController)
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
        // No class of the tree implements the dialogs' touch-outside setting (font.NetworkErrorListener):
        // off, a tap outside the dialog closes it, as Android's dialogs do.
        CommonAlertDialogMembersInjector.injectConfig(dialog, object : app.font.Toggleable { override val isEnabled = false })
        CommonAlertDialogMembersInjector.injectFontProvider(dialog, fontLoader)
        CommonAlertDialogMembersInjector.injectAnalytics(dialog, spanTokensHelper)
    }

    /**
     * A binding whose implementation the tree does not hold yet: the consumer is built with this
     * provider, and only a call through it fails, naming the missing type.
     */
    private fun <T> unbound(type: String): T =
        throw IllegalStateException("the application component has no binding for $type yet")

    /**
     * The raw factories typed as the providers their callers take (some of those
     * types are package-private to the network package).
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> typed(factory: Provider<*>): Provider<T> = factory as Provider<T>

    private companion object {
        /** The debug properties file that DebugConfig looks for in the storage root. */
        const val DEBUG_CONFIG_FILE = "dbg.properties"

        /** The deep-link scheme the manifest declares for the app's own links. */
        const val DEEP_LINK_BASE = "internal://"
    }
}
