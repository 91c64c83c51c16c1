/*
 * Dagger members injector for MusicPlayerFragment: the constructor stores 30 providers, and
 * injectMembers resolves them and passes each result to a static helper that writes one fragment
 * field. Two providers are passed on unresolved, so the fragment calls get on them itself. Field
 * names often differ from parameter and helper names, so each helper's body shows which field it
 * fills.
 */
package com.bridato.syncdrive.android.ui.musicplayer;

import app.sharing2.ActionHandler;
import app.album.action.DeleteFileDialogFactory;
import app.album.action.ItemDetailsPresenterFactory;
import app.album.action.OpenItemActionFactory;
import app.analytics.AnalyticsTracker;
import app.auth6.AuthSession;
import app.bundle.BundleBuilder;
import cache.validation.LocalCacheValidatorFactory;
import app.config.PreferenceStore;
import app.font.FontLoader;
import app.font.FontNames;
import images.ImageCache;
import dagger.MembersInjector;
import javax.inject.Provider;
import intents.IntentFactory;
import app.request3.RequestBuilder;
import app.tasks.factory.ItemTaskFactory;
import app.clientsync.query.VaultSyncManager;

import bitmap.PictureHelper;
import description3.DescriptionLoader;

import com.bridato.syncdrive.android.model.transport.AdHocDownloader;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.bridato.syncdrive.android.model.util.MessageLooperThread;
import com.bridato.syncdrive.android.model.util.PlayNowDatabase;
import com.bridato.syncdrive.android.ui.cast.CastSessionController;
import com.bridato.syncdrive.android.ui.util.AlbumActionLauncherFactory;
import com.bridato.syncdrive.android.ui.util.CopyrightWarningHelper;
import com.minonia.android.features.privatefolder.PrivateFolderActions;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailRetryHash;

public final class MiniPlayerBaseFragmentInjector implements MembersInjector<MusicPlayerFragment> {
    /**
     * Supplies the PictureHelper written to bitmapLoader.
     */
    private final Provider<PictureHelper> eventBusProvider;
    /**
     * Supplies the FontLoader written to typefaceProvider.
     */
    private final Provider<FontLoader> connectivityMonitorProvider;
    /**
     * Supplies the LocalCacheValidatorFactory written to thumbnailRequestFactory.
     */
    private final Provider<LocalCacheValidatorFactory> analyticsProvider;
    /**
     * Supplies the MessageLooperThread written to handlerProvider.
     */
    private final Provider<MessageLooperThread> mediaStoreProvider;
    /**
     * Supplies the OpenItemActionFactory written to transcodeHelper.
     */
    private final Provider<OpenItemActionFactory> mediaPlayerProvider;
    /**
     * Supplies the ItemTaskFactory written to taskExecutor through the ItemTaskFactory overload of
     * injectImageCache.
     */
    private final Provider<ItemTaskFactory> imageCacheProvider;
    /**
     * Supplies the FontNames written to sessionInfo.
     */
    private final Provider<FontNames> networkMonitorProvider;
    /**
     * Supplies the ItemDetailsPresenterFactory written to infoDialogFactory.
     */
    private final Provider<ItemDetailsPresenterFactory> playbackQueueProvider;
    /**
     * Stored as a provider in playerProvider, not resolved at injection.
     */
    private final Provider<PlayNowDatabase> playNowListProvider;
    /**
     * Resolved once into bundleFactory, while songProviderLazyProvider of the same BundleBuilder
     * type is kept as a provider.
     */
    private final Provider<BundleBuilder> songProviderProvider;
    /**
     * Supplies the VaultSyncManager written to mediaStoreRefresher.
     */
    private final Provider<VaultSyncManager> playbackStatusProvider;
    /**
     * Stored as a provider in itemBuilderProvider, not resolved at injection.
     */
    private final Provider<BundleBuilder> songProviderLazyProvider;
    /**
     * Supplies the DescriptionLoader written to downloadHelper.
     */
    private final Provider<DescriptionLoader> listProviderProvider;
    /**
     * Supplies the DateAndUrlConverter written to timeFormatter; settingsReaderProvider supplies
     * the same type for settingsProvider.
     */
    private final Provider<DateAndUrlConverter> localSettingsProvider;
    private final Provider<CopyrightWarningHelper> guiHelperProvider;
    /**
     * Supplies the ActionHandler written to playlistAdder.
     */
    private final Provider<ActionHandler> presenterProvider;
    /**
     * Supplies the AnalyticsTracker written to analyticsTracker.
     */
    private final Provider<AnalyticsTracker> imageLoaderProvider;
    /**
     * Supplies the DialogFactory written to progressDialogManager.
     */
    private final Provider<DialogFactory> dialogFactoryProvider;
    private final Provider<AdHocDownloader> adHocDownloaderProvider;
    /**
     * Supplies the AuthSession written to descriptionHelper.
     */
    private final Provider<AuthSession> resourceProviderProvider;
    /**
     * Supplies the RequestBuilder written to fileSystemHelper.
     */
    private final Provider<RequestBuilder> transferHelperProvider;
    private final Provider<ThumbnailRetryHash> retryHashProvider;
    /**
     * Supplies the IntentFactory written to placeholder.
     */
    private final Provider<IntentFactory> playbackEngineProvider;
    /**
     * Supplies the DateAndUrlConverter written to settingsProvider.
     */
    private final Provider<DateAndUrlConverter> settingsReaderProvider;
    /**
     * Supplies the ImageCache written to imageCache through the ImageCache overload of
     * injectImageCache.
     */
    private final Provider<ImageCache> imageCacheProvider2;
    /**
     * Supplies the CastSessionController written to castController.
     */
    private final Provider<CastSessionController> castManagerProvider;
    /**
     * Supplies the AlbumActionLauncherFactory written to the fragment's dialogFactory field.
     */
    private final Provider<AlbumActionLauncherFactory> navigatorProvider;
    /**
     * Supplies the PrivateFolderActions written to privateFolderManager.
     */
    private final Provider<PrivateFolderActions> privateFolderHelperProvider;
    private final Provider<PreferenceStore> preferencesProvider;
    /**
     * Supplies the DeleteFileDialogFactory written to deleteDialogFactory.
     */
    private final Provider<DeleteFileDialogFactory> playbackControllerProvider;

    /**
     * Only stores the providers; nothing is resolved until injectMembers runs.
     */
    public MiniPlayerBaseFragmentInjector(Provider<PictureHelper> eventBusProvider, Provider<FontLoader> connectivityMonitorProvider, Provider<LocalCacheValidatorFactory> analyticsProvider, Provider<MessageLooperThread> mediaStoreProvider, Provider<OpenItemActionFactory> mediaPlayerProvider, Provider<ItemTaskFactory> imageCacheProvider, Provider<FontNames> networkMonitorProvider, Provider<ItemDetailsPresenterFactory> playbackQueueProvider, Provider<PlayNowDatabase> playNowListProvider, Provider<BundleBuilder> songProviderProvider, Provider<VaultSyncManager> playbackStatusProvider, Provider<BundleBuilder> songProviderLazyProvider, Provider<DescriptionLoader> listProviderProvider, Provider<DateAndUrlConverter> localSettingsProvider, Provider<CopyrightWarningHelper> guiHelperProvider, Provider<ActionHandler> presenterProvider, Provider<AnalyticsTracker> imageLoaderProvider, Provider<DialogFactory> dialogFactoryProvider, Provider<AdHocDownloader> adHocDownloaderProvider, Provider<AuthSession> resourceProviderProvider, Provider<RequestBuilder> transferHelperProvider, Provider<ThumbnailRetryHash> retryHashProvider, Provider<IntentFactory> playbackEngineProvider, Provider<DateAndUrlConverter> settingsReaderProvider, Provider<ImageCache> imageCacheProvider2, Provider<CastSessionController> castManagerProvider, Provider<AlbumActionLauncherFactory> navigatorProvider, Provider<PrivateFolderActions> privateFolderHelperProvider, Provider<PreferenceStore> preferencesProvider, Provider<DeleteFileDialogFactory> playbackControllerProvider) {
        this.eventBusProvider = eventBusProvider;
        this.connectivityMonitorProvider = connectivityMonitorProvider;
        this.analyticsProvider = analyticsProvider;
        this.mediaStoreProvider = mediaStoreProvider;
        this.mediaPlayerProvider = mediaPlayerProvider;
        this.imageCacheProvider = imageCacheProvider;
        this.networkMonitorProvider = networkMonitorProvider;
        this.playbackQueueProvider = playbackQueueProvider;
        this.playNowListProvider = playNowListProvider;
        this.songProviderProvider = songProviderProvider;
        this.playbackStatusProvider = playbackStatusProvider;
        this.songProviderLazyProvider = songProviderLazyProvider;
        this.listProviderProvider = listProviderProvider;
        this.localSettingsProvider = localSettingsProvider;
        this.guiHelperProvider = guiHelperProvider;
        this.presenterProvider = presenterProvider;
        this.imageLoaderProvider = imageLoaderProvider;
        this.dialogFactoryProvider = dialogFactoryProvider;
        this.adHocDownloaderProvider = adHocDownloaderProvider;
        this.resourceProviderProvider = resourceProviderProvider;
        this.transferHelperProvider = transferHelperProvider;
        this.retryHashProvider = retryHashProvider;
        this.playbackEngineProvider = playbackEngineProvider;
        this.settingsReaderProvider = settingsReaderProvider;
        this.imageCacheProvider2 = imageCacheProvider2;
        this.castManagerProvider = castManagerProvider;
        this.navigatorProvider = navigatorProvider;
        this.privateFolderHelperProvider = privateFolderHelperProvider;
        this.preferencesProvider = preferencesProvider;
        this.playbackControllerProvider = playbackControllerProvider;
    }

    /**
     * Each of the 30 calls writes one field, so calling this again on the same fragment overwrites
     * every one of them with new get results.
     */
    @Override
    public void injectMembers(MusicPlayerFragment instance) {
        injectEventBus(instance, eventBusProvider.get());
        injectConnectivityMonitor(instance, connectivityMonitorProvider.get());
        injectAnalytics(instance, analyticsProvider.get());
        injectMediaStore(instance, mediaStoreProvider.get());
        injectMediaPlayer(instance, mediaPlayerProvider.get());
        // The ItemTaskFactory argument selects the overload that sets taskExecutor.
        injectImageCache(instance, imageCacheProvider.get());
        injectNetworkMonitor(instance, networkMonitorProvider.get());
        injectPlaybackQueue(instance, playbackQueueProvider.get());
        // The provider itself is passed, so the database is resolved when the fragment calls get.
        injectPlayNowList(instance, playNowListProvider);
        injectSongProvider(instance, songProviderProvider.get());
        injectPlaybackStatus(instance, playbackStatusProvider.get());
        // Passed unresolved, unlike the BundleBuilder instance injected just above.
        injectSongProviderLazy(instance, songProviderLazyProvider);
        injectListProvider(instance, listProviderProvider.get());
        injectLocalSettings(instance, localSettingsProvider.get());
        injectGuiHelper(instance, guiHelperProvider.get());
        injectPresenter(instance, presenterProvider.get());
        injectImageLoader(instance, imageLoaderProvider.get());
        injectDialogFactory(instance, dialogFactoryProvider.get());
        injectAdHocDownloader(instance, adHocDownloaderProvider.get());
        injectResourceProvider(instance, resourceProviderProvider.get());
        injectTransferHelper(instance, transferHelperProvider.get());
        injectRetryHash(instance, retryHashProvider.get());
        injectPlaybackEngine(instance, playbackEngineProvider.get());
        injectSettingsReader(instance, settingsReaderProvider.get());
        // The ImageCache argument selects the other overload, which sets imageCache rather than
        // taskExecutor.
        injectImageCache(instance, imageCacheProvider2.get());
        injectCastManager(instance, castManagerProvider.get());
        injectNavigator(instance, navigatorProvider.get());
        injectPrivateFolderHelper(instance, privateFolderHelperProvider.get());
        injectPreferences(instance, preferencesProvider.get());
        injectPlaybackController(instance, playbackControllerProvider.get());
    }


    public static void injectEventBus(final MusicPlayerFragment instance, final PictureHelper eventBus) {
        instance.bitmapLoader = eventBus;
    }

    public static void injectConnectivityMonitor(final MusicPlayerFragment instance,
            final FontLoader connectivityMonitor) {
        instance.typefaceProvider = connectivityMonitor;
    }

    public static void injectAnalytics(final MusicPlayerFragment instance,
            final LocalCacheValidatorFactory analytics) {
        instance.thumbnailRequestFactory = analytics;
    }

    public static void injectMediaStore(final MusicPlayerFragment instance, final MessageLooperThread mediaStore) {
        instance.handlerProvider = mediaStore;
    }

    public static void injectMediaPlayer(final MusicPlayerFragment instance, final OpenItemActionFactory mediaPlayer) {
        instance.transcodeHelper = mediaPlayer;
    }

    /**
     * Chosen when the argument's static type is ItemTaskFactory.
     */
    public static void injectImageCache(final MusicPlayerFragment instance, final ItemTaskFactory imageCache) {
        instance.taskExecutor = imageCache;
    }

    public static void injectNetworkMonitor(final MusicPlayerFragment instance, final FontNames networkMonitor) {
        instance.sessionInfo = networkMonitor;
    }

    public static void injectPlaybackQueue(final MusicPlayerFragment instance,
            final ItemDetailsPresenterFactory playbackQueue) {
        instance.infoDialogFactory = playbackQueue;
    }

    public static void injectPlayNowList(final MusicPlayerFragment instance,
                                         final Provider<PlayNowDatabase> playNowList) {
       instance.playerProvider = playNowList;
    }

    public static void injectSongProvider(final MusicPlayerFragment instance, final BundleBuilder songProvider) {
        instance.bundleFactory = songProvider;
    }

    public static void injectPlaybackStatus(final MusicPlayerFragment instance,
            final VaultSyncManager playbackStatus) {
        instance.mediaStoreRefresher = playbackStatus;
    }

    public static void injectSongProviderLazy(final MusicPlayerFragment instance,
            final Provider<BundleBuilder> songProviderLazy) {
        instance.itemBuilderProvider = songProviderLazy;
    }

    public static void injectListProvider(final MusicPlayerFragment instance, final DescriptionLoader listProvider) {
        instance.downloadHelper = listProvider;
    }

    public static void injectLocalSettings(final MusicPlayerFragment instance, final DateAndUrlConverter localSettings) {
        instance.timeFormatter = localSettings;
    }

    public static void injectGuiHelper(final MusicPlayerFragment instance, final CopyrightWarningHelper guiHelper) {
        instance.copyrightWarningHelper = guiHelper;
    }

    public static void injectPresenter(final MusicPlayerFragment instance, final ActionHandler presenter) {
        instance.playlistAdder = presenter;
    }

    public static void injectImageLoader(final MusicPlayerFragment instance, final AnalyticsTracker imageLoader) {
        instance.analyticsTracker = imageLoader;
    }

    public static void injectDialogFactory(final MusicPlayerFragment instance, final DialogFactory dialogFactory) {
        instance.progressDialogManager = dialogFactory;
    }

    public static void injectAdHocDownloader(final MusicPlayerFragment instance, final AdHocDownloader adHocDownloader) {
        instance.adHocDownloader = adHocDownloader;
    }

    public static void injectResourceProvider(final MusicPlayerFragment instance, final AuthSession resourceProvider) {
        instance.descriptionHelper = resourceProvider;
    }

    public static void injectTransferHelper(final MusicPlayerFragment instance, final RequestBuilder transferHelper) {
        instance.fileSystemHelper = transferHelper;
    }

    public static void injectRetryHash(final MusicPlayerFragment instance, final ThumbnailRetryHash retryHash) {
        instance.retryHash = retryHash;
    }

    public static void injectPlaybackEngine(final MusicPlayerFragment instance, final IntentFactory playbackEngine) {
        instance.placeholder = playbackEngine;
    }

    public static void injectSettingsReader(final MusicPlayerFragment instance, final DateAndUrlConverter settingsReader) {
        instance.settingsProvider = settingsReader;
    }

    /**
     * Chosen when the argument's static type is ImageCache.
     */
    public static void injectImageCache(final MusicPlayerFragment instance, final ImageCache imageCache) {
        instance.imageCache = imageCache;
    }

    public static void injectCastManager(final MusicPlayerFragment instance, final CastSessionController castManager) {
        instance.castController = castManager;
    }

    public static void injectNavigator(final MusicPlayerFragment instance, final AlbumActionLauncherFactory navigator) {
        instance.dialogFactory = navigator;
    }

    public static void injectPrivateFolderHelper(final MusicPlayerFragment instance, final PrivateFolderActions privateFolderHelper) {
        instance.privateFolderManager = privateFolderHelper;
    }

    public static void injectPreferences(final MusicPlayerFragment instance, final PreferenceStore preferences) {
        instance.preferences = preferences;
    }

    public static void injectPlaybackController(final MusicPlayerFragment instance,
                                                final DeleteFileDialogFactory playbackController) {
        instance.deleteDialogFactory = playbackController;
    }

    /** The context menu's favourite action (no provider above sets it). */
    public static void injectFavoriteActionFactory(final MusicPlayerFragment instance,
                                                   final app.album.action.FavoriteActionFactory favoriteActionFactory) {
        // injectMembers does not call this, so favoriteActionFactory is left as it was unless a
        // caller invokes the helper directly.
        instance.favoriteActionFactory = favoriteActionFactory;
    }

}
