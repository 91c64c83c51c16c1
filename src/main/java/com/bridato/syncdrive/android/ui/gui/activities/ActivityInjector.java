/*
 * Static helpers that write ready-made dependencies straight into the fields of several
 * activities. The targets are GalleryViewActivity (generic over its item type),
 * OneTouchUploadActivity, RoamingActivity, PhotoPrintShopActivity, RestoreActivity,
 * GetContentActivity, GridActivity, AppConfigurationSetting and PickerGridActivity. Most methods
 * set one field, while injectRestore, injectGetContent and injectGrid set a whole group in one
 * call. Nothing is created, checked or cached here: a null argument is stored as is, and a field
 * keeps whatever the last call for it passed. Field names often differ from the method and
 * parameter names, so only the assignment target tells where a value ends up.
 */
package com.bridato.syncdrive.android.ui.gui.activities;

import android.view.WindowManager;

import app.accessibility.MenuContentDescriber;
import app.offline.AuthStateController;
import app.description.list.FileController;
import app.album.action.DeleteFileDialogFactory;
import app.album.action.FavoriteActionFactory;
import app.album.action.ItemDetailsPresenterFactory;
import app.album.action.OpenItemActionFactory;
import com.bridato.syncdrive.android.ui.util.PhotoEditLauncher;
import app.album.action.RetrieveDetailsFactory;
import app.adapters.factory.AdapterFactory2;
import app.adapters.factory.PagingMechanismFactory;
import media.description.Analytics2;
import com.bridato.syncdrive.android.ui.util.AppUpdateHandler;
import app.auth6.AuthSession;
import app.binding.PresenterFactory;
import app.bitmap.DrawableBitmapConverter;
import cache.validation.LocalCacheValidatorFactory;
import app.config.PreferenceStore;
import app.contents.LocalDetailDescriptionFactory;
import app.dashboard.DeepLinkDispatcher;
import app.dashboard.SelveTroHelper;
import app.deeplink.DescriptionCallback;
import description3.DescriptionLoader;
import app.dialog.DialogPresenterFactory;
import app.gallery.GalleryIntentFactory;
import app.gallery.ProgressThumbnailFactory;
import app.gallery.ThumbnailLoadListenerFactory;
import dagger.MembersInjector;
import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import app.mediastore.DownloadController;
import app.mediastore.MediaStoreHelper;
import move.MoveFilesHelper;
import bitmap.PictureHelper;
import app.dialog3.StoryPlaybackController;
import app.backup.di4.ScanPathSourceResolver;
import app.printing.PrintShopLauncher;
import javax.inject.Provider;
import app.analytics.puzzle.PuzzleFeatureCheck;
import app.analytics.puzzle.PuzzleLauncher;
import app.query2.QueryLogicHelper;
import app.album.action.UpdatePlaylistsAlbumsActionFactory;
import app.request3.RequestBuilder;
import app.config5.SelectionController;
import app.sharing2.ActionHandler;
import app.stories2.StoryActivityDelegate;
import app.sync.api.StateFlags;
import app.sync4.SyncConfigurationPreferences;
import app.sync.listener.SyncStateListener;
import app.storydescription.DescriptionItemResolver;
import app.upload.di.UploadActionFactory;
import capabilities.UriHelper;
import app.warning.LocalContentWarningDialog;
import com.bridato.syncdrive.android.model.gui.description.dto.AbstractDescriptionItem;
import com.bridato.syncdrive.android.model.manager.PreviewCache;
import com.bridato.syncdrive.android.model.nab.NabSyncServiceHandlerFactory;
import com.bridato.syncdrive.android.model.util.AuthenticationStorage;
import com.bridato.syncdrive.android.model.util.DataStorage;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import app.contents.LocalDescriptionItemMapper;
import com.bridato.syncdrive.android.ui.cast.CastManager;
import com.bridato.syncdrive.android.ui.nab.util.NabUiUtils;
import com.bridato.syncdrive.android.ui.util.AlbumActionLauncherFactory;
import com.bridato.syncdrive.android.ui.util.ContextMenuVisibilityHelper;
import app.device.LocalFileDao;
import app.toast.ToastHelper;
import com.minonia.android.features.appfeedback.AppFeedbackSender;
import com.minonia.android.features.obtazo.ObtaZoActions;
import com.minonia.android.features.obtazo.ui.RemoveItemListener;
import com.minonia.android.features.privatefolder.PrivateFolderActions;
import com.minonia.android.features.privatefolder.PrivateFolderSyncTask;
import com.minonia.android.features.screenshotsalbum.PictureScreenshotClassifier;
import com.minonia.syncdrive.android.image.util.FileContentMapper;

/**
 * An MembersInjector implementation for activities.
 * 
 */
public final class ActivityInjector<T extends AbstractDescriptionItem> 
{
    /**
     * Writes itemOpenerFactory, the same field that injectGalleryItemActionFactory writes. When
     * both run, the activity keeps the DialogPresenterFactory passed last.
     */
    public static <T extends AbstractDescriptionItem> void injectGalleryDetailHelperFactory( GalleryViewActivity<T> instance, 
                                  DialogPresenterFactory factory)
    {
        instance.itemOpenerFactory = factory;
    }

    /**
     * Despite the loader naming, the GalleryIntentFactory lands in intentFactory, and nothing is
     * loaded at this point.
     */
    public static <T extends AbstractDescriptionItem> void injectGalleryDataLoader( final GalleryViewActivity<T> instance, 
                                             final GalleryIntentFactory loader)
    {
        instance.intentFactory = loader;
    }

    /**
     * The LocalCacheValidatorFactory, passed as cursor, is kept in the field named playerFactory.
     */
    public static <T extends AbstractDescriptionItem> void injectGalleryCursorHelper( final GalleryViewActivity<T> instance, 
            final LocalCacheValidatorFactory cursor )
    {
        instance.playerFactory = cursor;
    }

    /**
     * The DownloadController goes into mediaChecker; the accounts wording of the method and
     * parameter does not match the stored type.
     */
    public static <T extends AbstractDescriptionItem> void injectGalleryAccountHelper( final GalleryViewActivity<T> instance, 
            final DownloadController accounts)
    {
        instance.mediaChecker = accounts;
    }

    /**
     * The PictureHelper is stored in pictureHelper.
     */
    public static <T extends AbstractDescriptionItem> void injectGalleryPermissionHelper( final GalleryViewActivity<T> instance, 
            final PictureHelper permissions )
    {
        instance.pictureHelper = permissions;
    }

    /**
     * The ItemDetailsPresenterFactory is kept in infoFactory.
     */
    public static <T extends AbstractDescriptionItem> void injectGalleryAdapterHelper( final GalleryViewActivity<T> instance, 
            final ItemDetailsPresenterFactory adapter )
    {
        instance.infoFactory = adapter;
    }

    /**
     * The AdapterFactory2 goes into listPagingFactory. That field is separate from pagingFactory,
     * which injectGalleryLayoutHelper fills with a PagingMechanismFactory; the two fields take
     * different types.
     */
    public static <T extends AbstractDescriptionItem> void injectGalleryPagerHelper( final GalleryViewActivity<T> instance, 
            final AdapterFactory2 pager )
    {
        instance.listPagingFactory = pager;
    }

    /**
     * The OpenItemActionFactory, named syncPresenter here, ends up in openFactory.
     */
    public static <T extends AbstractDescriptionItem> void injectGalleryPresenter(
            final GalleryViewActivity<T> instance, 
            final OpenItemActionFactory syncPresenter )
    {
        instance.openFactory = syncPresenter;
    }

    /**
     * The activity takes its WindowManager from the caller instead of looking it up itself, so it
     * uses whichever instance the caller passed.
     */
    public static <T extends AbstractDescriptionItem> void injectGalleryWindowManager( final GalleryViewActivity<T> instance, 
            final WindowManager windows )
    {
        instance.windowManager = windows;
    }

    /**
     * The MediaStoreHelper is kept in exifReader. injectOneTouchUriRewriter passes the same type
     * to OneTouchUploadActivity, where it is stored as mediaStoreHelper.
     */
    public static <T extends AbstractDescriptionItem> void injectGalleryActionHandler( final GalleryViewActivity<T> instance, 
            final MediaStoreHelper handler )
    {
        instance.exifReader = handler;
    }

    /**
     * The MenuContentDescriber, named downloader here, is kept in menuItemAnalytics.
     * FileActivityInjector gives the same type to GridListViewPager as menuItemTinter.
     */
    public static <T extends AbstractDescriptionItem> void injectGalleryDownloader(
            final GalleryViewActivity<T> instance, final MenuContentDescriber downloader )
    {
        instance.menuItemAnalytics = downloader;
    }

    /**
     * The MoveFilesHelper, passed as transfer, is stored as moveHelper.
     */
    public static <T extends AbstractDescriptionItem> void injectGalleryTransferHelper(
            final GalleryViewActivity<T> instance, final MoveFilesHelper transfer )
    {
        instance.moveHelper = transfer;
    }

    /**
     * The ThumbnailLoadListenerFactory, named fileLoader, is stored as loadingCallbackFactory.
     */
    public static <T extends AbstractDescriptionItem> void injectGalleryFileHelper(
            final GalleryViewActivity<T> instance, 
            final ThumbnailLoadListenerFactory fileLoader)
    {
        instance.loadingCallbackFactory = fileLoader;
    }

    /**
     * Takes the same AlbumActionLauncherFactory type that injectGrid puts into GridActivity's
     * bundleUtil field.
     */
    public static <T extends AbstractDescriptionItem> void injectGalleryUtilHelper(
            final GalleryViewActivity<T> instance, final AlbumActionLauncherFactory albumActionLauncherFactory )
    {
        instance.albumActionLauncherFactory = albumActionLauncherFactory;
    }

    /**
     * The LocalContentWarningDialog is kept in localRepoHelper.
     */
    public static <T extends AbstractDescriptionItem> void injectGalleryWarningDialog(
            final GalleryViewActivity<T> instance, final LocalContentWarningDialog warningDialog )
    {
        instance.localRepoHelper = warningDialog;
    }

    /**
     * The PuzzleFeatureCheck goes into puzzleFeature. The matching PuzzleLauncher arrives
     * separately, through injectGalleryMediaHelper, into puzzleLauncher.
     */
    public static <T extends AbstractDescriptionItem> void injectGalleryPuzzleFeatureCheck(
            final GalleryViewActivity<T> instance, final PuzzleFeatureCheck featureCheck )
    {
        instance.puzzleFeature = featureCheck;
    }

    /**
     * The StoryActivityDelegate is stored as addToMediaHelper. That field is distinct from
     * addToStoryHelper, which injectGalleryLinkHelper fills with a StoryPlaybackController.
     */
    public static <T extends AbstractDescriptionItem> void injectGalleryEventHelper(
            final GalleryViewActivity<T> instance, final StoryActivityDelegate events )
    {
        instance.addToMediaHelper = events;
    }

    /**
     * The RetrieveDetailsFactory is stored in selveTroFactory.
     */
    public static <T extends AbstractDescriptionItem> void injectGalleryBinder(
            final GalleryViewActivity<T> instance, 
            final RetrieveDetailsFactory binder )
    {
        instance.selveTroFactory = binder;
    }

    /**
     * The SelveTroHelper goes into selveTroHelper, beside the selveTroFactory field that
     * injectGalleryBinder sets.
     */
    public static <T extends AbstractDescriptionItem> void injectGalleryLoader( final GalleryViewActivity<T> instance, 
            final SelveTroHelper loader )
    {
        instance.selveTroHelper = loader;
    }

    /**
     * The DeepLinkDispatcher is stored in printShopListenerRegistry.
     */
    public static <T extends AbstractDescriptionItem> void injectGalleryDetailHelper(
            final GalleryViewActivity<T> instance, final DeepLinkDispatcher deep )
    {
        instance.printShopListenerRegistry = deep;
    }

    /**
     * The PrintShopLauncher goes into printShopLauncher. The same type reaches
     * PhotoPrintShopActivity through injectPrintShopLauncher and GridActivity's
     * stickyPanelController through injectGrid.
     */
    public static <T extends AbstractDescriptionItem> void injectGalleryCacheHelper(
            final GalleryViewActivity<T> instance, final PrintShopLauncher cache )
    {
        instance.printShopLauncher = cache;
    }

    /**
     * The DrawableBitmapConverter, passed as receiver, is kept in placeholderProvider.
     */
    public static <T extends AbstractDescriptionItem> void injectGalleryBroadcastHelper(
            final GalleryViewActivity<T> instance, 
            final DrawableBitmapConverter receiver )
    {
        instance.placeholderProvider = receiver;
    }

    /**
     * Stores the Provider itself, not a PrivateFolderSyncTask, in dataSource, so a task is only
     * obtained when the activity calls get() on it.
     */
    public static <T extends AbstractDescriptionItem> void injectGalleryPrivateFolderProvider(
            final GalleryViewActivity<T> instance, 
            final Provider<PrivateFolderSyncTask> p )
    {
        instance.dataSource = p;
    }

    /**
     * The only gallery setter here that goes through a method, setCastManager, instead of
     * assigning a field, so whatever that setter does with the CastManager happens during
     * injection.
     */
    public static <T extends AbstractDescriptionItem> void injectGalleryCastManager(
                    final GalleryViewActivity<T> instance, 
                    final CastManager castManager )
    {
        instance.setCastManager(castManager);
    }

    /**
     * The PrivateFolderActions is kept apart from dataSource, which holds the private folder task
     * provider.
     */
    public static <T extends AbstractDescriptionItem> void injectGalleryPrivateFolderHelper(
            final GalleryViewActivity<T> instance, 
            final PrivateFolderActions privateFolderHelper )
    {
        instance.privateFolderHelper = privateFolderHelper;
    }

    /**
     * The DateAndUrlConverter is stored in dateAndUrlConverter.
     */
    public static <T extends AbstractDescriptionItem> void injectGalleryModelHelper(
            final GalleryViewActivity<T> instance, 
            final DateAndUrlConverter model )
    {
        instance.dateAndUrlConverter = model;
    }

    /**
     * The PuzzleLauncher, named media, is kept in puzzleLauncher. It pairs with the
     * PuzzleFeatureCheck set by injectGalleryPuzzleFeatureCheck.
     */
    public static <T extends AbstractDescriptionItem> void injectGalleryMediaHelper(
            final GalleryViewActivity<T> instance, final PuzzleLauncher media )
    {
        instance.puzzleLauncher = media;
    }

    /**
     * The QueryLogicHelper is stored in queryLogicHelper.
     */
    public static <T extends AbstractDescriptionItem> void injectGalleryStateHelper(
            final GalleryViewActivity<T> instance, 
            final QueryLogicHelper state )
    {
        instance.queryLogicHelper = state;
    }

    /**
     * The DescriptionLoader, passed as navigation, is stored as downloadHelper.
     */
    public static <T extends AbstractDescriptionItem> void injectGalleryNavigationHelper( final GalleryViewActivity<T> instance, 
            final DescriptionLoader navigation )
    {
        instance.downloadHelper = navigation;
    }

    /**
     * The PagingMechanismFactory goes into pagingFactory. Its AdapterFactory2 counterpart lives in
     * listPagingFactory.
     */
    public static <T extends AbstractDescriptionItem> void injectGalleryLayoutHelper(
            final GalleryViewActivity<T> instance, 
            final PagingMechanismFactory layout )
    {
        instance.pagingFactory = layout;
    }

    /**
     * The RemoveItemListener is kept in obtaZoRemover, beside the ObtaZoActions that
     * injectGalleryObtaZoHelper stores.
     */
    public static <T extends AbstractDescriptionItem> void injectGalleryObtaZoView( final GalleryViewActivity<T> instance, 
            final RemoveItemListener views )
    {
        instance.obtaZoRemover = views;
    }

    /**
     * The RequestBuilder is stored in requestBuilder.
     */
    public static <T extends AbstractDescriptionItem> void injectGalleryTranslator(
            final GalleryViewActivity<T> instance, 
            final RequestBuilder translator )
    {
        instance.requestBuilder = translator;
    }

    /**
     * The second ObtaZo dependency; the ObtaZoActions lands in obtaZoHelper.
     */
    public static <T extends AbstractDescriptionItem> void injectGalleryObtaZoHelper(
            final GalleryViewActivity<T> instance, final ObtaZoActions obtaZo )
    {
        instance.obtaZoHelper = obtaZo;
    }

    /**
     * The ContextMenuVisibilityHelper goes into menuHelper. FileActivityInjector.injectMenuHelper
     * gives the same type to SongsActivity's mMenuHelper.
     */
    public static <T extends AbstractDescriptionItem> void injectGalleryDialogHelper(
            final GalleryViewActivity<T> instance, final ContextMenuVisibilityHelper menuVisibilityHelper )
    {
        instance.menuHelper = menuVisibilityHelper;
    }

    /**
     * The PhotoEditLauncher, named screen, is stored as editorLauncher.
     */
    public static <T extends AbstractDescriptionItem> void injectGalleryScreenHelper(
            final GalleryViewActivity<T> instance, final PhotoEditLauncher screen )
    {
        instance.editorLauncher = screen;
    }

    /**
     * The LocalFileDao is stored in dataFactory.
     */
    public static <T extends AbstractDescriptionItem> void injectGalleryShareHelper(
            final GalleryViewActivity<T> instance, final LocalFileDao share )
    {
        instance.dataFactory = share;
    }

    /**
     * The ActionHandler goes into shareHelper. injectPrintShopSelection gives the same type to
     * PhotoPrintShopActivity as itemProvider.
     */
    public static <T extends AbstractDescriptionItem> void injectGalleryTaskHelper(
            final GalleryViewActivity<T> instance, 
            final ActionHandler task )
    {
        instance.shareHelper = task;
    }

    public static <T extends AbstractDescriptionItem> void injectGalleryOptions(
            final GalleryViewActivity<T> instance, final UriHelper options )
    {
        instance.uriHelper = options;
    }

    /**
     * The ProgressThumbnailFactory, named prefetch, goes into placeholderFactory. That field is
     * distinct from placeholderProvider, which injectGalleryBroadcastHelper sets.
     */
    public static <T extends AbstractDescriptionItem> void injectGalleryPrefetchHelper(
            final GalleryViewActivity<T> instance, final ProgressThumbnailFactory prefetch )
    {
        instance.placeholderFactory = prefetch;
    }

    /**
     * The StateFlags goes into featureFlags; injectGrid passes the same type to GridActivity's
     * featureFlags.
     */
    public static <T extends AbstractDescriptionItem> void injectGalleryTrackerHelper( final GalleryViewActivity<T> instance, 
            final StateFlags tracker )
    {
        instance.featureFlags = tracker;
    }

    /**
     * The DescriptionCallback, named filter, is stored as resultNotifier.
     */
    public static <T extends AbstractDescriptionItem> void injectGalleryFilterHelper(
            final GalleryViewActivity<T> instance, final DescriptionCallback filter )
    {
        instance.resultNotifier = filter;
    }

    /**
     * The StoryPlaybackController, named link, is stored as addToStoryHelper.
     */
    public static <T extends AbstractDescriptionItem> void injectGalleryLinkHelper(
            final GalleryViewActivity<T> instance, final StoryPlaybackController link )
    {
        instance.addToStoryHelper = link;
    }

    /**
     * The AuthSession is stored in clientConfiguration.
     */
    public static <T extends AbstractDescriptionItem> void injectGalleryRouterHelper(
            final GalleryViewActivity<T> instance, final AuthSession router )
    {
        instance.clientConfiguration = router;
    }

    /**
     * The DescriptionItemResolver goes into storyManager. GridActivity's storyManager, set by
     * injectGridStoryActions, holds a different type, StoryActionsProvider.
     */
    public static <T extends AbstractDescriptionItem> void injectGalleryTimerHelper(
            final GalleryViewActivity<T> instance, final DescriptionItemResolver timer )
    {
        instance.storyManager = timer;
    }

    /**
     * The UpdatePlaylistsAlbumsActionFactory is stored in removeFactory; the parameter name does not match it.
     */
    public static <T extends AbstractDescriptionItem> void injectGalleryScrollHelper(
            final GalleryViewActivity<T> instance, 
            final UpdatePlaylistsAlbumsActionFactory scroll )
    {
        instance.removeFactory = scroll;
    }

    /**
     * The DeleteFileDialogFactory, named media, is stored as deleteFactory.
     */
    public static <T extends AbstractDescriptionItem> void injectGalleryMediaListHelper(
            final GalleryViewActivity<T> instance, final DeleteFileDialogFactory media )
    {
        instance.deleteFactory = media;
    }

    /**
     * The second writer of itemOpenerFactory, with the same DialogPresenterFactory type. Calling
     * it after injectGalleryDetailHelperFactory replaces that value, and calling it before lets
     * the other method replace it.
     */
    public static <T extends AbstractDescriptionItem> void injectGalleryItemActionFactory(
            final GalleryViewActivity<T> instance, final DialogPresenterFactory factory )
    {
        instance.itemOpenerFactory = factory;
    }

    /**
     * The PresenterFactory, named image, is stored as imageLoaderFactory.
     */
    public static <T extends AbstractDescriptionItem> void injectGalleryImageHelper(
            final GalleryViewActivity<T> instance, final PresenterFactory image )
    {
        instance.imageLoaderFactory = image;
    }

    /**
     * The FavoriteActionFactory, named manager, is stored as favoriteFactory.
     */
    public static <T extends AbstractDescriptionItem> void injectGalleryAdapterManager(
            final GalleryViewActivity<T> instance, final FavoriteActionFactory manager )
    {
        instance.favoriteFactory = manager;
    }

    /**
     * The PreviewCache is stored as cacheManager.
     */
    public static <T extends AbstractDescriptionItem> void injectGalleryManager( final GalleryViewActivity<T> instance, 
            final PreviewCache manager )
    {
        instance.cacheManager = manager;
    }

    public static <T extends AbstractDescriptionItem> void injectGalleryFileMapper( final GalleryViewActivity<T> instance, 
            final FileContentMapper file )
    {
        instance.fileContentMapper = file;
    }
    
    /**
     * Stores a Provider of SyncConfigurationPreferences in featureManager; the preferences are
     * only obtained when the activity calls get().
     */
    public static void injectOneTouchProvider( final OneTouchUploadActivity instance, 
            final Provider<SyncConfigurationPreferences> featureManagerProvider)
    {
        instance.featureManager = featureManagerProvider;
    }
    
    /**
     * The one RoamingActivity setter; its SelectionController lands in roamingMonitor. The same
     * type also goes to OneTouchUploadActivity's networkPreference and to RestoreActivity's
     * networkPolicy.
     */
    public static void injectRoamingSessionHelper( final RoamingActivity instance, 
            final SelectionController selectionController)
    {
        instance.roamingMonitor = selectionController;
    }
    
    public static void injectOneTouchUriRewriter( final OneTouchUploadActivity instance, 
            final MediaStoreHelper uriRewriter)
    {
        instance.mediaStoreHelper = uriRewriter;
    }
    
    /**
     * The SyncStateListener goes into nabStateChecker. GetContentActivity receives the same type
     * as syncStateListener through injectGetContent.
     */
    public static void injectOneTouchQueue( final OneTouchUploadActivity instance, 
            final SyncStateListener nabStateChecker )
    {
        instance.nabStateChecker = nabStateChecker;
    }
    
    /**
     * The PictureScreenshotClassifier, passed as registrar, is kept in
     * pictureScreenshotClassifier.
     */
    public static void injectOneTouchStorageHelper( final OneTouchUploadActivity instance, 
                                                     final PictureScreenshotClassifier registrar)
    {
        instance.pictureScreenshotClassifier = registrar;
    }
    
    /**
     * The AuthenticationStorage is stored in authenticationStorage.
     */
    public static void injectOneTouchIdHelper( final OneTouchUploadActivity instance, 
            final AuthenticationStorage Id )
    {
        instance.authenticationStorage = Id;
    }
    
    /**
     * The AuthStateController, named mediaManager, is stored as appStateHelper.
     */
    public static void injectOneTouchMediaManager( final OneTouchUploadActivity instance, 
            final AuthStateController mediaManager )
    {
        instance.appStateHelper = mediaManager;
    }

    /**
     * The DataStorage, named tracker, is stored as dataStorage.
     */
    public static void injectOneTouchTracker( final OneTouchUploadActivity instance, 
            final DataStorage tracker )
    {
        instance.dataStorage = tracker;
    }
    
    /**
     * The SelectionController, named session, lands in networkPreference.
     */
    public static void injectOneTouchSessionHelper( final OneTouchUploadActivity instance, 
            final SelectionController session )
    {
        instance.networkPreference = session;
    }
    
    /**
     * The PreferenceManager2 is stored in preferenceManager.
     */
    public static void injectOneTouchPreferences( final OneTouchUploadActivity instance, 
            final PreferenceManager2 setings )
    {
        instance.preferenceManager = setings;
    }  
    
    /**
     * The UploadActionFactory, named requestHelper, is stored as videoScanHelper.
     */
    public static void injectOneTouchRequestHelper( final OneTouchUploadActivity instance, 
            final UploadActionFactory requestHelper )
    {
        instance.videoScanHelper = requestHelper;
    }
    
    /**
     * The AppUpdateHandler, named uiUtils, is stored as appUpdateHandler; GetContentActivity gets
     * the same type under the same field name.
     */
    public static void injectOneTouchUiUtils( final OneTouchUploadActivity instance, 
            final AppUpdateHandler uiUtils )
    {
        instance.appUpdateHandler = uiUtils;
    }
    
    /**
     * The PreferenceStore is stored in preferenceStore.
     */
    public static void injectOneTouchConfig( final OneTouchUploadActivity instance, 
            final PreferenceStore config )
    {
        instance.preferenceStore = config;
    }
    
    /**
     * The ToastHelper, named analytics, is kept in toastMaker. RestoreActivity gets the same type
     * through injectRestore.
     */
    public static void injectOneTouchAnalytics( final OneTouchUploadActivity instance, 
            final ToastHelper analytics )
    {
        instance.toastMaker = analytics;
    }
    
    /**
     * The NabSyncServiceHandlerFactory is stored as nabServiceHandlerFactory. GetContentActivity
     * stores the same type as nabSyncServiceHandlerFactory.
     */
    public static void injectOneTouchSyncFactory( final OneTouchUploadActivity instance, 
            final NabSyncServiceHandlerFactory syncFactory )
    {
        instance.nabServiceHandlerFactory = syncFactory;
    }

    /**
     * The FileController is stored in fileController.
     */
    public static void injectOneTouchMapper( final OneTouchUploadActivity instance, 
            final FileController free )
    {
        instance.fileController = free;
    }
    
    /**
     * The LocalDetailDescriptionFactory, passed as tracker, is stored as mediaQueryHelper.
     */
    public static void injectOneTouchUploadTracker( final OneTouchUploadActivity instance, 
            final LocalDetailDescriptionFactory tracker )
    {
        instance.mediaQueryHelper = tracker;
    }
    
    /**
     * The AppFeedbackSender is stored as appFeedback. The same type goes to GetContentActivity as
     * appFeedbackSender and to PickerGridActivity as appFeedbackTracker.
     */
    public static void injectOneTouchFeedback( final OneTouchUploadActivity instance, 
            final AppFeedbackSender feedbackHelper )
    {
        instance.appFeedback = feedbackHelper;
    }
    
    /**
     * The LocalDescriptionItemMapper, named backup, is stored as descriptionFactory.
     */
    public static void injectOneTouchBackupHelper( final OneTouchUploadActivity instance, 
            final LocalDescriptionItemMapper backup )
    {
        instance.descriptionFactory = backup;
    }
    
    /**
     * The Analytics2, named settings, is kept in streamCloser.
     */
    public static void injectOneTouchSettings( final OneTouchUploadActivity instance, 
            final Analytics2 settings )
    {
        instance.streamCloser = settings;
    }
    
    /**
     * The NabUiUtils goes into nabUiUtils; AppConfigurationSetting receives the same type as
     * uiUtils.
     */
    public static void injectOneTouchNabUtils( final OneTouchUploadActivity instance, 
            final NabUiUtils nabUtils )
    {
        instance.nabUiUtils = nabUtils;
    }

    /**
     * The ScanPathSourceResolver, named uploadPolicy, is stored as backupItemProcessor.
     */
    public static void injectOneTouchUploadPolicy( final OneTouchUploadActivity instance, 
            final ScanPathSourceResolver uploadPolicy )
    {
        instance.backupItemProcessor = uploadPolicy;
    }

    /**
     * PhotoPrintShopActivity takes two dependencies through separate calls: this launcher and the
     * ActionHandler from injectPrintShopSelection.
     */
    public static void injectPrintShopLauncher( final PhotoPrintShopActivity instance,
            final PrintShopLauncher printShopLauncher )
    {
        instance.printShopLauncher = printShopLauncher;
    }

    /**
     * The share in progress, whose selection and query the print shop takes.
     */
    public static void injectPrintShopSelection( final PhotoPrintShopActivity instance,
            final ActionHandler itemProvider )
    {
        instance.itemProvider = itemProvider;
    }

    /**
     * Sets all nine RestoreActivity fields in one call, in the order the parameters are given.
     * notificationCenter goes into analyticsTracker and the AnalyticsTracker argument into
     * restoreController, so the field names, not the parameter types, tell where each value lands.
     */
    public static void injectRestore( final RestoreActivity instance, final PreferenceStore appPreferences,
            final com.bridato.syncdrive.android.model.util.SignatureVerifier signatureVerifier,
            final app.account3.NotificationCenter notificationCenter, final ToastHelper toastMaker,
            final analytics.backup.AnalyticsTracker restoreController,
            final app.restore4.AutoRestoreService restoreState,
            final com.minonia.android.features.restore.RestoreScannerManager restoreScannerManager,
            final SelectionController networkPolicy, final app.permission.PermissionManager permissionHelper )
    {
        instance.appPreferences = appPreferences;
        instance.signatureVerifier = signatureVerifier;
        instance.analyticsTracker = notificationCenter;
        instance.toastMaker = toastMaker;
        instance.restoreController = restoreController;
        instance.restoreState = restoreState;
        instance.restoreScannerManager = restoreScannerManager;
        instance.networkPolicy = networkPolicy;
        instance.permissionHelper = permissionHelper;
    }

    /**
     * Sets eight GetContentActivity fields at once. GetContentNabCallback reads syncStateListener
     * and appFeedbackSender from the activity, so this call has to come before any Nab callback
     * reaches it.
     */
    public static void injectGetContent( final GetContentActivity instance,
            final com.bridato.syncdrive.android.ui.nab.util.ActivityLauncher activityLauncher,
            final app.sync.listener.SyncStateListener syncStateListener,
            final com.bridato.syncdrive.android.model.nab.NabSyncServiceHandlerFactory nabSyncServiceHandlerFactory,
            final com.bridato.syncdrive.android.model.nab.utils.NabUtil nabUtil,
            final com.bridato.syncdrive.android.ui.util.AppUpdateHandler appUpdateHandler,
            final com.minonia.android.features.appfeedback.AppFeedbackSender appFeedbackSender,
            final AuthenticationStorage authenticationStorage,
            final com.bridato.syncdrive.android.model.util.PreferenceManager2 preferenceManager )
    {
        instance.activityLauncher = activityLauncher;
        instance.syncStateListener = syncStateListener;
        instance.nabSyncServiceHandlerFactory = nabSyncServiceHandlerFactory;
        instance.nabUtil = nabUtil;
        instance.appUpdateHandler = appUpdateHandler;
        instance.appFeedbackSender = appFeedbackSender;
        instance.authenticationStorage = authenticationStorage;
        instance.preferenceManager = preferenceManager;
    }

    /**
     * Fills fifteen GridActivity fields in one call. storyRepositoryProvider is kept as a
     * Provider, so a SyncEngine is only fetched when the activity calls get(). Several fields hold
     * types unlike their names, such as SlideshowKeys in activityResultHandler and
     * PrintShopLauncher in stickyPanelController.
     */
    public static void injectGrid( final GridActivity instance, final app.lazy.SettingsHolder dataViewFactory,
            final app.description.GroupDescriptionItemManager itemRepository,
            final Provider<app.sync.api.SyncEngine> storyRepositoryProvider, final app.lazy.ModelHolder storyDataSource,
            final app.stories.image.StoryImageLoader heroImageLoader, final features.stories.ui.StoryComponent viewPagerController,
            final StateFlags featureFlags, final provider.instance.SlideshowKeys activityResultHandler,
            final app.gallery.MediaHelper playlistPathStore, final AlbumActionLauncherFactory bundleUtil,
            final app.gallery.StoryItemHelper storyTitleFormatter, final app.ui.nav.FragmentFactory scenesFragmentFactory,
            final PrintShopLauncher stickyPanelController,
            final com.minonia.android.features.stories.tasks.GetStoryTask storyTask,
            final app.di.placeholder.Placeholder playlistNavigator )
    {
        instance.dataViewFactory = dataViewFactory;
        instance.itemRepository = itemRepository;
        instance.storyRepositoryProvider = storyRepositoryProvider;
        instance.storyDataSource = storyDataSource;
        instance.heroImageLoader = heroImageLoader;
        instance.viewPagerController = viewPagerController;
        instance.featureFlags = featureFlags;
        instance.activityResultHandler = activityResultHandler;
        instance.playlistPathStore = playlistPathStore;
        instance.bundleUtil = bundleUtil;
        instance.storyTitleFormatter = storyTitleFormatter;
        instance.scenesFragmentFactory = scenesFragmentFactory;
        instance.stickyPanelController = stickyPanelController;
        instance.storyTask = storyTask;
        instance.playlistNavigator = playlistNavigator;
    }

    /**
     * storyManager is not among the fields that injectGrid sets, so a GridActivity has all of its
     * fields filled only after both calls.
     */
    public static void injectGridStoryActions( final GridActivity instance,
            final features.stories.ui.StoryActionsProvider storyManager )
    {
        instance.storyManager = storyManager;
    }

    /**
     * The only setter here for AppConfigurationSetting; the NabUiUtils goes into uiUtils.
     */
    public static void injectAppConfigurationUiUtils( final AppConfigurationSetting instance, final NabUiUtils uiUtils )
    {
        instance.uiUtils = uiUtils;
    }

    /**
     * The only setter here for PickerGridActivity; the AppFeedbackSender goes into
     * appFeedbackTracker.
     */
    public static void injectPickerGrid( final PickerGridActivity instance, final AppFeedbackSender appFeedbackTracker )
    {
        instance.appFeedbackTracker = appFeedbackTracker;
    }
}
