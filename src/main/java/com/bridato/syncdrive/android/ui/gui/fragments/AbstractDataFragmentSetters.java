/*
 * Wires collaborators into three fragment types, AbstractDataFragment, StoriesFragment and
 * ToolsFragment, by writing their fields directly from outside. Every method is static, takes the
 * target fragment first and the dependency second, and does one plain assignment with no null
 * check. Calling a setter again replaces the earlier value, and the setters can be called in any
 * order. The fields are written from this class, so they must stay visible to this package; making
 * one private breaks its setter. Several collaborator types go to more than one fragment kind
 * under differently named fields, so trace an injected object by its field name, not the setter
 * name.
 */
package com.bridato.syncdrive.android.ui.gui.fragments;

import android.content.res.Resources;
import android.view.LayoutInflater;

import com.bridato.syncdrive.android.model.gui.description.dto.AbstractDescriptionItem;
import com.bridato.syncdrive.android.model.nab.utils.AccountPropertiesManager;
import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.transport.DownloadDescriptionItemHolder;
import com.bridato.syncdrive.android.model.util.AppInfo;
import com.bridato.syncdrive.android.model.util.AuthenticationStorage;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.bridato.syncdrive.android.model.util.FileIntentFactory;
import com.bridato.syncdrive.android.model.util.MessageLooperThread;
import com.bridato.syncdrive.android.model.util.SignatureVerifier;
import com.bridato.syncdrive.android.ui.cast.SlideShowCastHelper;
import com.bridato.syncdrive.android.ui.gui.activities.BaseActivityUtils;
import com.bridato.syncdrive.android.ui.nab.util.ActivityLauncher;
import com.bridato.syncdrive.android.ui.nab.util.NabUiUtils;
import com.bridato.syncdrive.android.ui.util.AlbumActionLauncherFactory;
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import com.bridato.syncdrive.android.ui.util.BackupStatusListener;
import com.bridato.syncdrive.android.ui.util.PickerHelper;
import com.minonia.android.seltevex.SelteVex;
import com.minonia.android.features.appfeedback.AppFeedbackSender;
import com.minonia.android.features.obtazo.ObtaZoActions;
import com.minonia.android.features.privatefolder.PrivateFolderActions;
import com.minonia.android.features.stories.builder.StoryBuilder;
import com.minonia.android.features.stories.model.AbstractCursorDescriptionItem;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailManager;

/**
 * Static setters that inject dependencies into the data, stories and tools fragments.
 */
public final class AbstractDataFragmentSetters<T extends AbstractDescriptionItem>
{
    /**
     * Stores the PresenterFactory in recyclerAdapterFactory. Every StoriesFragment setter is
     * bounded by AbstractCursorDescriptionItem, so it only accepts stories fragments over
     * cursor-backed items. The AbstractDataFragment setters accept any AbstractDescriptionItem.
     */
    public static <T extends AbstractCursorDescriptionItem> void setCursorHelper(StoriesFragment<T> storiesFragment, app.binding.PresenterFactory presenterFactory) {
        storiesFragment.recyclerAdapterFactory = presenterFactory;
    }

    /**
     * The fragment's own item type only has to satisfy the bound for the call to type-check. The
     * StateFlags object itself is stored unchanged in stateFlags.
     */
    public static <T extends AbstractDescriptionItem> void setFragmentPresenter(AbstractDataFragment<T> abstractDataFragment, app.sync.api.StateFlags stateFlags) {
        abstractDataFragment.stateFlags = stateFlags;
    }

    public static void setDialogFactory(ToolsFragment toolsFragment, DialogFactory dialogFactory) {
        toolsFragment.dialogFactory = dialogFactory;
    }

    public static <T extends AbstractDescriptionItem> void setFragmentSettings(AbstractDataFragment<T> abstractDataFragment, viewconfig.ViewSettings itemSettings) {
        abstractDataFragment.viewSettings = itemSettings;
    }

    /**
     * The DownloadDescriptionItemHolder goes to transportManager. The DownloadQueue passed through
     * setPreferenceStore lands in a separate field, activeDownloadMonitor, on the same fragment.
     */
    public static void setTransferManager(ToolsFragment toolsFragment, DownloadDescriptionItemHolder downloadDescriptionItemHolder) {
        toolsFragment.transportManager = downloadDescriptionItemHolder;
    }

    public static <T extends AbstractDescriptionItem> void setStoriesBuilder(AbstractDataFragment<T> abstractDataFragment, StoryBuilder storyBuilder) {
        abstractDataFragment.storyBuilder = storyBuilder;
    }

    /**
     * The DescriptionLoader is kept in the field named downloadManager. Code that reads this
     * dependency has to use that field name.
     */
    public static <T extends AbstractCursorDescriptionItem> void setCursorProvider(StoriesFragment<T> storiesFragment, description3.DescriptionLoader descriptionLoader) {
        storiesFragment.downloadManager = descriptionLoader;
    }

    /**
     * AbstractDataFragment keeps its StoryItemHelper in storyItemHelper. setCursorLoader writes a
     * StoryItemHelper into StoriesFragment.mStoryItemHelper instead, so filling one of these
     * fields through its setter leaves the other untouched.
     */
    public static <T extends AbstractDescriptionItem> void setFragmentLoader(AbstractDataFragment<T> abstractDataFragment, app.gallery.StoryItemHelper storyItemHelper) {
        abstractDataFragment.storyItemHelper = storyItemHelper;
    }

    public static void setPreferenceStore(ToolsFragment toolsFragment, app.transfer.DownloadQueue downloadQueue) {
        toolsFragment.activeDownloadMonitor = downloadQueue;
    }

    public static <T extends AbstractCursorDescriptionItem> void setCursorLoader(StoriesFragment<T> storiesFragment, app.gallery.StoryItemHelper storyItemHelper) {
        storiesFragment.mStoryItemHelper = storyItemHelper;
    }

    public static <T extends AbstractCursorDescriptionItem> void setCursorAdapterHelper(StoriesFragment<T> storiesFragment, app.album.action.FavoriteActionFactory favoriteActionFactory) {
        storiesFragment.favoriteStoryHelper = favoriteActionFactory;
    }

    public static <T extends AbstractCursorDescriptionItem> void setCursorDecorator(StoriesFragment<T> storiesFragment, app.account3.SyncNotificationListener syncNotificationListener) {
        storiesFragment.syncNotificationListener = syncNotificationListener;
    }

    /**
     * The DialogPresenterFactory is stored here as openHelperFactory. setFragmentViewHelper stores
     * the same type in AbstractDataFragment.dialogPresenterFactory, and each field needs its own
     * call.
     */
    public static <T extends AbstractCursorDescriptionItem> void setCursorSelector(StoriesFragment<T> storiesFragment, app.dialog.DialogPresenterFactory dialogPresenterFactory) {
        storiesFragment.openHelperFactory = dialogPresenterFactory;
    }

    public static <T extends AbstractDescriptionItem> void setFragmentNavigator(AbstractDataFragment<T> abstractDataFragment, text.TextUtils2 textUtils2) {
        abstractDataFragment.textUtils = textUtils2;
    }

    /**
     * FontLoader is injected in two places: this setter fills AbstractDataFragment.fontLoader, and
     * setListenerHolder fills ToolsFragment.fontLoader. The caller decides whether both receive
     * the same instance.
     */
    public static <T extends AbstractDescriptionItem> void setFragmentListener(AbstractDataFragment<T> abstractDataFragment, app.font.FontLoader fontLoader) {
        abstractDataFragment.fontLoader = fontLoader;
    }

    public static <T extends AbstractCursorDescriptionItem> void setCursorThumbnailManager(StoriesFragment<T> storiesFragment, ThumbnailManager thumbnailManager) {
        storiesFragment.mThumbnailManager = thumbnailManager;
    }

    public static void setListenerHolder(ToolsFragment toolsFragment, app.font.FontLoader fontLoader) {
        toolsFragment.fontLoader = fontLoader;
    }

    /**
     * The PickerHelper is stored as playlistWelbeVik.
     */
    public static <T extends AbstractCursorDescriptionItem> void setCursorUtil(StoriesFragment<T> storiesFragment, PickerHelper pickerHelper) {
        storiesFragment.playlistWelbeVik = pickerHelper;
    }

    public static <T extends AbstractDescriptionItem> void setFragmentAdapterHelper(AbstractDataFragment<T> abstractDataFragment, app.description.GroupDescriptionItemManager groupDescriptionItemManager) {
        abstractDataFragment.groupDescriptionItemManager = groupDescriptionItemManager;
    }

    /**
     * The StateHolder goes to stateHolder. setModelHolder and setCursorItemProvider inject the
     * neighbouring ModelHolder and SettingsHolder types, the latter into
     * StoriesFragment.bundleFactory.
     */
    public static <T extends AbstractDescriptionItem> void setFragmentItemProvider(AbstractDataFragment<T> abstractDataFragment, app.lazy.StateHolder stateHolder) {
        abstractDataFragment.stateHolder = stateHolder;
    }

    public static <T extends AbstractCursorDescriptionItem> void setCursorSync(StoriesFragment<T> storiesFragment, app.gallery.GalleryIntentFactory galleryIntentFactory) {
        storiesFragment.itemLoader = galleryIntentFactory;
    }

    public static <T extends AbstractDescriptionItem> void setFragmentRenderer(AbstractDataFragment<T> abstractDataFragment, app.di.placeholder.Placeholder placeholder) {
        abstractDataFragment.placeholder = placeholder;
    }

    /**
     * The KeyboardHelper stored in fileHelper is the object SearchQueryListener calls hideKeyboard
     * on when a query is submitted. While this field is null, that listener skips hiding the
     * keyboard.
     */
    public static <T extends AbstractCursorDescriptionItem> void setCursorListener(StoriesFragment<T> storiesFragment, app.ui.keyboard.KeyboardHelper keyboardHelper) {
        storiesFragment.fileHelper = keyboardHelper;
    }

    public static void setLayoutInflater(ToolsFragment toolsFragment, LayoutInflater layoutInflater) {
        toolsFragment.layoutInflater = layoutInflater;
    }

    public static <T extends AbstractDescriptionItem> void setFragmentController(AbstractDataFragment<T> abstractDataFragment, cache.validation.LocalCacheValidatorFactory localCacheValidatorFactory) {
        abstractDataFragment.localCacheValidatorFactory = localCacheValidatorFactory;
    }

    public static <T extends AbstractDescriptionItem> void setModelHolder(AbstractDataFragment<T> abstractDataFragment, app.lazy.ModelHolder modelHolder) {
        abstractDataFragment.modelHolder = modelHolder;
    }

    /**
     * The MessageLooperThread is held under the name eventBus.
     */
    public static <T extends AbstractCursorDescriptionItem> void setCursorHolder(StoriesFragment<T> storiesFragment, MessageLooperThread messageLooperThread) {
        storiesFragment.eventBus = messageLooperThread;
    }

    /**
     * NabUiUtils has two targets: StoriesFragment keeps it in mNabUiUtils here, and setNabUiUtils
     * puts it in ToolsFragment.nabUiUtils.
     */
    public static <T extends AbstractCursorDescriptionItem> void setCursorNabUiUtils(StoriesFragment<T> storiesFragment, NabUiUtils nabUiUtils) {
        storiesFragment.mNabUiUtils = nabUiUtils;
    }

    public static void setNabUiUtils(ToolsFragment toolsFragment, NabUiUtils nabUiUtils) {
        toolsFragment.nabUiUtils = nabUiUtils;
    }

    public static void setNabUtil(ToolsFragment toolsFragment, NabUtil nabUtil) {
        toolsFragment.nabUtil = nabUtil;
    }

    /**
     * Mirrors setNabUtil. The NabUtil goes to StoriesFragment.mNabUtil rather than
     * ToolsFragment.nabUtil.
     */
    public static <T extends AbstractCursorDescriptionItem> void setCursorNabUtil(StoriesFragment<T> storiesFragment, NabUtil nabUtil) {
        storiesFragment.mNabUtil = nabUtil;
    }

    public static <T extends AbstractDescriptionItem> void setFragmentSyncHelper(AbstractDataFragment<T> abstractDataFragment, app.offline.OfflineModeManager offlineModeManager) {
        abstractDataFragment.offlineModeManager = offlineModeManager;
    }

    /**
     * Despite the setter's name, this call injects the SignatureVerifier, held in
     * signatureVerifier.
     */
    public static void setSyncHelper(ToolsFragment toolsFragment, SignatureVerifier signatureVerifier) {
        toolsFragment.signatureVerifier = signatureVerifier;
    }

    /**
     * Java stores the reference itself, so the fragment's appResources field holds the exact
     * Resources object the caller passed.
     */
    public static <T extends AbstractDescriptionItem> void setResources(AbstractDataFragment<T> abstractDataFragment, Resources resources) {
        abstractDataFragment.appResources = resources;
    }

    public static void setAccountPropertiesManager(ToolsFragment toolsFragment, AccountPropertiesManager accountPropertiesManager) {
        toolsFragment.accountPropertiesManager = accountPropertiesManager;
    }

    /**
     * The ItemDetailsPresenterFactory is kept in fileDetailsActionFactory.
     */
    public static <T extends AbstractDescriptionItem> void setFragmentStateHelper(AbstractDataFragment<T> abstractDataFragment, app.album.action.ItemDetailsPresenterFactory itemDetailsPresenterFactory) {
        abstractDataFragment.fileDetailsActionFactory = itemDetailsPresenterFactory;
    }

    public static <T extends AbstractDescriptionItem> void setFragmentHelper(AbstractDataFragment<T> abstractDataFragment, app.analytics.AnalyticsTracker analyticsTracker) {
        abstractDataFragment.analyticsTracker = analyticsTracker;
    }

    public static <T extends AbstractDescriptionItem> void setFragmentInitializer(AbstractDataFragment<T> abstractDataFragment, app.sharing.ShareStatusManager shareStatusManager) {
        abstractDataFragment.shareStatusManager = shareStatusManager;
    }

    public static <T extends AbstractDescriptionItem> void setAppFeedbackHelper(AbstractDataFragment<T> abstractDataFragment, AppFeedbackSender appFeedbackSender) {
        abstractDataFragment.appFeedbackManager = appFeedbackSender;
    }

    public static <T extends AbstractDescriptionItem> void setFragmentSelector(AbstractDataFragment<T> abstractDataFragment, span.SpanTokensHelper spanTokensHelper) {
        abstractDataFragment.spanTokensHelper = spanTokensHelper;
    }

    /**
     * AuthSession is injected separately into each fragment kind: this setter fills
     * AbstractDataFragment.authSession, and setCursorExecutor fills StoriesFragment.authSession.
     */
    public static <T extends AbstractDescriptionItem> void setFragmentExecutor(AbstractDataFragment<T> abstractDataFragment, app.auth6.AuthSession authSession) {
        abstractDataFragment.authSession = authSession;
    }

    public static <T extends AbstractCursorDescriptionItem> void setCursorPager(StoriesFragment<T> storiesFragment, app.adapters.factory.AdapterCreator adapterCreator) {
        storiesFragment.adapterFactory = adapterCreator;
    }

    /**
     * setTaskRunner injects the DialogFeature into ToolsFragment.dialogFeature.
     */
    public static void setTaskRunner(ToolsFragment toolsFragment, app.feature2.DialogFeature dialogFeature) {
        toolsFragment.dialogFeature = dialogFeature;
    }

    public static <T extends AbstractDescriptionItem> void setFragmentMenuHelper(AbstractDataFragment<T> abstractDataFragment, app.stories2.StoryDescriptionCache storyDescriptionCache) {
        abstractDataFragment.storyDescriptionCache = storyDescriptionCache;
    }

    public static void setSelteVex(ToolsFragment toolsFragment, SelteVex selteVex) {
        toolsFragment.selteVex = selteVex;
    }

    /**
     * The BackupStatusListener is stored in storyMenuConfig.
     */
    public static <T extends AbstractCursorDescriptionItem> void setCursorFormatter(StoriesFragment<T> storiesFragment, BackupStatusListener backupStatusListener) {
        storiesFragment.storyMenuConfig = backupStatusListener;
    }

    public static <T extends AbstractDescriptionItem> void setFragmentEventBus(AbstractDataFragment<T> abstractDataFragment, concurrency.ContextPool contextPool) {
        abstractDataFragment.contextPool = contextPool;
    }

    public static <T extends AbstractDescriptionItem> void setFragmentViewModel(AbstractDataFragment<T> abstractDataFragment, app.description.MimeTypeHelper mimeTypeHelper) {
        abstractDataFragment.mimeTypeHelper = mimeTypeHelper;
    }

    /**
     * DateAndUrlConverter is held by AbstractDataFragment as dateAndUrlConverter.
     * setCursorSettingsHelper stores the same type in StoriesFragment.dataStore.
     */
    public static <T extends AbstractDescriptionItem> void setFragmentSettingsHelper(AbstractDataFragment<T> abstractDataFragment, DateAndUrlConverter dateAndUrlConverter) {
        abstractDataFragment.dateAndUrlConverter = dateAndUrlConverter;
    }

    /**
     * The OpenItemActionFactory ends up in transcodeActionFactory.
     */
    public static <T extends AbstractDescriptionItem> void setFragmentTracker(AbstractDataFragment<T> abstractDataFragment, app.album.action.OpenItemActionFactory openItemActionFactory) {
        abstractDataFragment.transcodeActionFactory = openItemActionFactory;
    }

    public static <T extends AbstractCursorDescriptionItem> void setCursorSettingsHelper(StoriesFragment<T> storiesFragment, DateAndUrlConverter dateAndUrlConverter) {
        storiesFragment.dataStore = dateAndUrlConverter;
    }

    /**
     * The UpdatePlaylistsAlbumsActionFactory ends up in removeActionFactory.
     */
    public static <T extends AbstractDescriptionItem> void setFragmentBinder(AbstractDataFragment<T> abstractDataFragment, app.album.action.UpdatePlaylistsAlbumsActionFactory updatePlaylistsAlbumsActionFactory) {
        abstractDataFragment.removeActionFactory = updatePlaylistsAlbumsActionFactory;
    }

    public static <T extends AbstractDescriptionItem> void setFragmentConfig(AbstractDataFragment<T> abstractDataFragment, app.recycler.touch.DescriptionInfoProvider descriptionInfoProvider) {
        abstractDataFragment.descriptionInfoProvider = descriptionInfoProvider;
    }

    /**
     * The VaultSyncManager is stored in mMediaActionsHandler.
     */
    public static <T extends AbstractCursorDescriptionItem> void setCursorConfig(StoriesFragment<T> storiesFragment, app.clientsync.query.VaultSyncManager vaultSyncManager) {
        storiesFragment.mMediaActionsHandler = vaultSyncManager;
    }

    public static <T extends AbstractCursorDescriptionItem> void setCursorObtaZo(StoriesFragment<T> storiesFragment, ObtaZoActions obtaZoActions) {
        storiesFragment.obtaZoManager = obtaZoActions;
    }

    /**
     * setAppContext injects no context; it stores the LargeFileWarningIntentFactory.
     */
    public static void setAppContext(ToolsFragment toolsFragment, app.warning.LargeFileWarningIntentFactory largeFileWarningIntentFactory) {
        toolsFragment.largeFileWarningIntentFactory = largeFileWarningIntentFactory;
    }

    public static <T extends AbstractCursorDescriptionItem> void setCursorUtilHelper(StoriesFragment<T> storiesFragment, FileIntentFactory fileIntentFactory) {
        storiesFragment.mFileIntentFactory = fileIntentFactory;
    }

    public static <T extends AbstractCursorDescriptionItem> void setCursorObserver(StoriesFragment<T> storiesFragment, app.deeplink.MenuActionListener menuActionListener) {
        storiesFragment.mMenuItemHelper = menuActionListener;
    }

    /**
     * This is the AbstractDataFragment half of the DialogPresenterFactory pair; the stories half
     * is setCursorSelector.
     */
    public static <T extends AbstractDescriptionItem> void setFragmentViewHelper(AbstractDataFragment<T> abstractDataFragment, app.dialog.DialogPresenterFactory dialogPresenterFactory) {
        abstractDataFragment.dialogPresenterFactory = dialogPresenterFactory;
    }

    public static <T extends AbstractDescriptionItem> void setFragmentStorage(AbstractDataFragment<T> abstractDataFragment, app.features.FolderItemsModel folderItemsModel) {
        abstractDataFragment.folderItemsModel = folderItemsModel;
    }

    public static <T extends AbstractDescriptionItem> void setFragmentHandler(AbstractDataFragment<T> abstractDataFragment, app.font.FontNames fontNames) {
        abstractDataFragment.fontNames = fontNames;
    }

    /**
     * setNetworkHelper stores the AppFeature in appFeature.
     */
    public static void setNetworkHelper(ToolsFragment toolsFragment, feature.AppFeature appFeature) {
        toolsFragment.appFeature = appFeature;
    }

    /**
     * The Base object is held as lifecycleHelper.
     */
    public static <T extends AbstractCursorDescriptionItem> void setCursorRenderer(StoriesFragment<T> storiesFragment, app.network4.Base base) {
        storiesFragment.lifecycleHelper = base;
    }

    public static <T extends AbstractDescriptionItem> void setFragmentPolicy(AbstractDataFragment<T> abstractDataFragment, move.MoveFilesHelper moveFilesHelper) {
        abstractDataFragment.moveFilesHelper = moveFilesHelper;
    }

    public static <T extends AbstractDescriptionItem> void setFragmentAnalytics(AbstractDataFragment<T> abstractDataFragment, app.alarm.StorageUpgradeIntents storageUpgradeIntents) {
        abstractDataFragment.storageUpgradeIntents = storageUpgradeIntents;
    }

    /**
     * The AlbumActionLauncherFactory is stored as welbeVikDialogs.
     */
    public static <T extends AbstractCursorDescriptionItem> void setCursorAdapterFactory(StoriesFragment<T> storiesFragment, AlbumActionLauncherFactory albumActionLauncherFactory) {
        storiesFragment.welbeVikDialogs = albumActionLauncherFactory;
    }

    public static <T extends AbstractDescriptionItem> void setFragmentSortHelper(AbstractDataFragment<T> abstractDataFragment, app.storydescription.DescriptionItemResolver descriptionItemResolver) {
        abstractDataFragment.descriptionItemResolver = descriptionItemResolver;
    }

    public static <T extends AbstractCursorDescriptionItem> void setCursorSortHelper(StoriesFragment<T> storiesFragment, AppInfo appInfo) {
        storiesFragment.mAppInfo = appInfo;
    }

    /**
     * Both fragment kinds take a androidx.localbroadcastmanager.content.LocalBroadcastManager instance: this one stores it in localBroadcastManager,
     * setCursorFilter stores it in broadcastManager.
     */
    public static <T extends AbstractDescriptionItem> void setFragmentFilter(AbstractDataFragment<T> abstractDataFragment, androidx.localbroadcastmanager.content.LocalBroadcastManager localBroadcastManager) {
        abstractDataFragment.localBroadcastManager = localBroadcastManager;
    }

    /**
     * The ApplicationLabelFormatter is stored as placeholderHelper.
     */
    public static void setUiHelper(ToolsFragment toolsFragment, ApplicationLabelFormatter applicationLabelFormatter) {
        toolsFragment.placeholderHelper = applicationLabelFormatter;
    }

    public static <T extends AbstractCursorDescriptionItem> void setCursorFilter(StoriesFragment<T> storiesFragment, androidx.localbroadcastmanager.content.LocalBroadcastManager localBroadcastManager) {
        storiesFragment.broadcastManager = localBroadcastManager;
    }

    public static <T extends AbstractDescriptionItem> void setFragmentRouter(AbstractDataFragment<T> abstractDataFragment, app.album.action.RetrieveDetailsFactory retrieveDetailsFactory) {
        abstractDataFragment.retrieveDetailsFactory = retrieveDetailsFactory;
    }

    public static void setActivityLauncher(ToolsFragment toolsFragment, ActivityLauncher activityLauncher) {
        toolsFragment.activityLauncher = activityLauncher;
    }

    public static <T extends AbstractCursorDescriptionItem> void setCursorPrivateFolder(StoriesFragment<T> storiesFragment, PrivateFolderActions privateFolderActions) {
        storiesFragment.privateFolderManager = privateFolderActions;
    }

    /**
     * setImageLoader stores the ConfigManager in configManager.
     */
    public static void setImageLoader(ToolsFragment toolsFragment, app.config4.ConfigManager configManager) {
        toolsFragment.configManager = configManager;
    }

    public static <T extends AbstractDescriptionItem> void setFragmentDispatcher(AbstractDataFragment<T> abstractDataFragment, app.analytics.puzzle.PuzzleLauncher puzzleLauncher) {
        abstractDataFragment.puzzleLauncher = puzzleLauncher;
    }

    public static <T extends AbstractCursorDescriptionItem> void setCursorExecutor(StoriesFragment<T> storiesFragment, app.auth6.AuthSession authSession) {
        storiesFragment.authSession = authSession;
    }

    /**
     * The RequestBuilder is held in cacheManager.
     */
    public static <T extends AbstractCursorDescriptionItem> void setCursorBinder(StoriesFragment<T> storiesFragment, app.request3.RequestBuilder requestBuilder) {
        storiesFragment.cacheManager = requestBuilder;
    }

    public static void setUtilHelper(ToolsFragment toolsFragment, AuthenticationStorage authenticationStorage) {
        toolsFragment.authenticationStorage = authenticationStorage;
    }

    public static <T extends AbstractDescriptionItem> void setFragmentLogger(AbstractDataFragment<T> abstractDataFragment, app.sharing2.ActionHandler actionHandler) {
        abstractDataFragment.actionHandler = actionHandler;
    }

    public static <T extends AbstractDescriptionItem> void setFragmentActivityHelper(AbstractDataFragment<T> abstractDataFragment, BaseActivityUtils baseActivityUtils) {
        abstractDataFragment.mBaseActivityUtils = baseActivityUtils;
    }

    public static <T extends AbstractDescriptionItem> void setFragmentFactory(AbstractDataFragment<T> abstractDataFragment, provider.instance.SlideshowKeys slideshowKeys) {
        abstractDataFragment.slideshowKeys = slideshowKeys;
    }

    /**
     * The SettingsHolder is held in bundleFactory.
     */
    public static <T extends AbstractCursorDescriptionItem> void setCursorItemProvider(StoriesFragment<T> storiesFragment, app.lazy.SettingsHolder settingsHolder) {
        storiesFragment.bundleFactory = settingsHolder;
    }

    public static <T extends AbstractDescriptionItem> void setFragmentCastHelper(AbstractDataFragment<T> abstractDataFragment, SlideShowCastHelper castHelper) {
        abstractDataFragment.castHelper = castHelper;
    }

    public static <T extends AbstractDescriptionItem> void setFragmentBridge(AbstractDataFragment<T> abstractDataFragment, app.album.action.DeleteFileDialogFactory deleteFileDialogFactory) {
        abstractDataFragment.deleteFileDialogFactory = deleteFileDialogFactory;
    }

    /**
     * Writes dradaVoLauncher; no version information is stored.
     */
    public static void setVersionInfo(ToolsFragment toolsFragment, app.di.settings.DradaVoLauncher dradaVoLauncher) {
        toolsFragment.dradaVoLauncher = dradaVoLauncher;
    }
}
