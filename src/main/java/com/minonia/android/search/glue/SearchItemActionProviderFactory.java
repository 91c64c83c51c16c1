/*
 * Assembles a SearchItemActionProviderImpl from fifty-four injected providers, each stored by the
 * constructor and read by get(). Each get() call builds a new instance: fifty providers are
 * resolved to objects at that moment, while four (FeatureManager, BundleBuilder,
 * ActivityResultHandler and PlayNowDatabase) are passed on as providers for the impl to resolve.
 * Fields, constructor parameters and get() arguments share one order, and that order must match
 * the impl's constructor position by position. Three providers supply types built in this package:
 * SearchPrintHelper and ImageEditorLauncher by SearchComponentFactory, and PuzzleLauncher by
 * SearchDependencyFactory.
 */
package com.minonia.android.search.glue;

import app.album.action.DeleteFileDialogFactory;
import app.album.action.DeletePlaylistsActionFactory;
import app.album.action.FavoriteActionFactory;
import app.album.action.ItemDetailsPresenterFactory;
import app.album.action.RetrieveDetailsFactory;
import app.alarm.StorageUpgradeIntents;
import app.auth6.AuthSession;
import broadcast.LocalBroadcastManager;
import app.bundle.BundleBuilder;
import app.clientsync.query.VaultSyncManager;
import app.clientsync.query.VaultSyncRequesterFactory;
import collage.CollageUtil;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.bridato.syncdrive.android.model.util.PlayNowDatabase;
import com.bridato.syncdrive.android.ui.cast.CastManager;
import com.bridato.syncdrive.android.ui.cast.CastPresenter;
import com.bridato.syncdrive.android.ui.cast.CastSessionController;
import com.bridato.syncdrive.android.ui.cast.SlideShowCastHelper;
import com.bridato.syncdrive.android.ui.cast.SlideshowManager;
import com.bridato.syncdrive.android.ui.util.AlbumActionLauncherFactory;
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import com.bridato.syncdrive.android.ui.util.ContextMenuVisibilityHelper;
import com.bridato.syncdrive.android.ui.util.CopyrightWarningHelper;
import com.bridato.syncdrive.android.ui.util.PickerHelper;
import com.minonia.android.features.appfeedback.AppFeedbackSender;
import com.minonia.android.features.privatefolder.PrivateFolderActions;
import com.minonia.android.features.search.model.PictureDescriptionRetriever;
import com.minonia.android.features.search.model.PlaylistDescriptionRetriever;
import com.minonia.android.features.stories.builder.StoryBuilder;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;
import app.config4.ConfigManager;
import app.config4.FeatureManager;
import app.dashboard.SelveTroHelper;
import app.description.RemoteDescriptionFactory;
import description3.DescriptionLoader;
import app.gallery.GalleryIntentFactory;
import app.di.placeholder.Placeholder;
import app.dialog3.StoryPlaybackController;
import app.playnow.AddCollectionToPlayNowTaskFactory;
import app.playnow.PlayNowTaskState;
import concurrency.ContextPool;
import app.config.PreferenceStore;
import app.query2.QueryLogicHelper;
import app.request3.RequestBuilder;
import app.lazy.SettingsHolder;
import app.sharing2.ActionHandler;
import app.stories2.StoryDescriptionCache;
import app.sync.api.ActivityResultHandler;
import app.sync.api.StateFlags;
import app.toast.ToastHelper;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Implements Dagger's Factory with the raw type, so get() returns Object and callers must cast to
 * SearchItemActionProviderImpl, as case 6 of SearchModuleProviderFactory does.
 */
public final class SearchItemActionProviderFactory implements Factory {
    /**
     * Field order here mirrors the constructor parameters and the get() arguments, so a new
     * dependency must go at the same position in all three places and in the impl's constructor.
     */
    private final Provider<Logger> appUtilProvider;
    private final Provider<CopyrightWarningHelper> viewUtilProvider;
    private final Provider<ConfigManager> contextProvider;
    /**
     * Fourth argument, handed over unresolved, so the FeatureManager is obtained only when and as
     * often as the impl calls get() on it.
     */
    private final Provider<FeatureManager> settingsProvider;
    private final Provider<ActionHandler> storageProvider;
    private final Provider<ContextMenuVisibilityHelper> dialogUtilProvider;
    /**
     * The picture retriever here (position 7) and the playlist retriever at position 40 are
     * separate providers, each resolved once per get() call.
     */
    private final Provider<PictureDescriptionRetriever> pictureRetrieverProvider;
    private final Provider<DescriptionLoader> thumbnailProvider;
    /**
     * Ninth argument, also handed over unresolved rather than as a BundleBuilder instance.
     */
    private final Provider<BundleBuilder> sessionProvider;
    /**
     * DeleteFileDialogFactory and the FavoriteActionFactory below are resolved at positions 10 and
     * 11, next to each other as in the impl's constructor.
     */
    private final Provider<DeleteFileDialogFactory> cloudRepositoryProvider;
    private final Provider<FavoriteActionFactory> albumRepositoryProvider;
    private final Provider<AuthSession> preferencesProvider;
    private final Provider<ToastHelper> accountProvider;
    private final Provider<DateAndUrlConverter> fileUtilProvider;
    /**
     * RequestBuilder is resolved at position 15; a fresh impl gets whatever instance the provider
     * returns at that call, which may differ between calls.
     */
    private final Provider<RequestBuilder> analyticsProvider;
    private final Provider<QueryLogicHelper> networkStateProvider;
    private final Provider<PickerHelper> displayUtilProvider;
    private final Provider<AlbumActionLauncherFactory> resourceUtilProvider;
    private final Provider<Placeholder> mediaProvider;
    private final Provider<VaultSyncManager> downloadProvider;
    private final Provider<PreferenceStore> uploadProvider;
    private final Provider<StateFlags> localeProvider;
    /**
     * StoryBuilder and DialogFactory, positions 23 and 24, are the last resolved arguments before
     * the forwarded ActivityResultHandler at 25.
     */
    private final Provider<StoryBuilder> storyBuilderProvider;
    private final Provider<DialogFactory> dialogFactoryProvider;
    /**
     * Twenty-fifth argument, passed as a provider, so the ActivityResultHandler is not requested
     * when the impl is built.
     */
    private final Provider<ActivityResultHandler> featureFlagProvider;
    private final Provider<CastManager> eventBusProvider;
    private final Provider<StoryDescriptionCache> searchSettingsProvider;
    private final Provider<StorageUpgradeIntents> bookmarkProvider;
    private final Provider<LocalBroadcastManager> tagProvider;
    private final Provider<AppFeedbackSender> feedbackProvider;
    private final Provider<PrivateFolderActions> privateFolderProvider;
    private final Provider<CollageUtil> permissionProvider;
    /**
     * Supplies the same type SearchComponentFactory builds for index 1; resolved at position 33.
     */
    private final Provider<SearchPrintHelper> categoryProvider;
    /**
     * Supplies the type SearchComponentFactory builds for index 0; resolved at position 34.
     */
    private final Provider<ImageEditorLauncher> itemPresenterProvider;
    /**
     * No PuzzleLauncher import appears in this file, so this is the glue package's class, the type
     * SearchDependencyFactory builds, not app.analytics.puzzle.PuzzleLauncher; resolved at
     * position 35.
     */
    private final Provider<PuzzleLauncher> resultsProvider;
    /**
     * Thirty-sixth argument, the last of the four passed unresolved; the PlayNowDatabase is left
     * for the impl to fetch.
     */
    private final Provider<PlayNowDatabase> sharedDataProvider;
    /**
     * Position 37, right after the forwarded PlayNowDatabase; from here to the end every provider
     * is resolved with get().
     */
    private final Provider<ItemDetailsPresenterFactory> playlistProvider;
    private final Provider<PlayNowTaskState> searchHistoryProvider;
    private final Provider<DeletePlaylistsActionFactory> mediaItemProvider;
    private final Provider<PlaylistDescriptionRetriever> playlistRetrieverProvider;
    private final Provider<RemoteDescriptionFactory> tokenProvider;
    private final Provider<StoryPlaybackController> clockProvider;
    private final Provider<AddCollectionToPlayNowTaskFactory> searchCacheProvider;
    /**
     * The ui.cast types from here run from position 44 to 48, with GalleryIntentFactory between
     * them at 47; CastManager from the same package sits apart at position 26.
     */
    private final Provider<CastSessionController> castSessionProvider;
    private final Provider<CastPresenter> castDeviceProvider;
    private final Provider<SlideshowManager> castControllerProvider;
    private final Provider<GalleryIntentFactory> suggestionProvider;
    private final Provider<SlideShowCastHelper> castMediaProvider;
    private final Provider<RetrieveDetailsFactory> sortProvider;
    private final Provider<SettingsHolder> filterProvider;
    private final Provider<SelveTroHelper> remoteConfigProvider;
    private final Provider<VaultSyncRequesterFactory> downloadQueueProvider;
    private final Provider<ContextPool> pathProvider;
    /**
     * Last field and last argument, position 54; a dependency appended after it must also be
     * appended to the constructor, the get() call and the impl.
     */
    private final Provider<ApplicationLabelFormatter> stringProvider;

    /**
     * Only stores the providers and calls none of them, so building the factory creates no
     * dependencies. A null provider is accepted; it fails with NullPointerException at the first
     * get() if resolved there, or is passed on as null if it is one of the four forwarded
     * providers.
     */
    public SearchItemActionProviderFactory(
            Provider<Logger> appUtilProvider,
            Provider<CopyrightWarningHelper> viewUtilProvider,
            Provider<ConfigManager> contextProvider,
            Provider<FeatureManager> settingsProvider,
            Provider<ActionHandler> storageProvider,
            Provider<ContextMenuVisibilityHelper> dialogUtilProvider,
            Provider<PictureDescriptionRetriever> pictureRetrieverProvider,
            Provider<DescriptionLoader> thumbnailProvider,
            Provider<BundleBuilder> sessionProvider,
            Provider<DeleteFileDialogFactory> cloudRepositoryProvider,
            Provider<FavoriteActionFactory> albumRepositoryProvider,
            Provider<AuthSession> preferencesProvider,
            Provider<ToastHelper> accountProvider,
            Provider<DateAndUrlConverter> fileUtilProvider,
            Provider<RequestBuilder> analyticsProvider,
            Provider<QueryLogicHelper> networkStateProvider,
            Provider<PickerHelper> displayUtilProvider,
            Provider<AlbumActionLauncherFactory> resourceUtilProvider,
            Provider<Placeholder> mediaProvider,
            Provider<VaultSyncManager> downloadProvider,
            Provider<PreferenceStore> uploadProvider,
            Provider<StateFlags> localeProvider,
            Provider<StoryBuilder> storyBuilderProvider,
            Provider<DialogFactory> dialogFactoryProvider,
            Provider<ActivityResultHandler> featureFlagProvider,
            Provider<CastManager> eventBusProvider,
            Provider<StoryDescriptionCache> searchSettingsProvider,
            Provider<StorageUpgradeIntents> bookmarkProvider,
            Provider<LocalBroadcastManager> tagProvider,
            Provider<AppFeedbackSender> feedbackProvider,
            Provider<PrivateFolderActions> privateFolderProvider,
            Provider<CollageUtil> permissionProvider,
            Provider<SearchPrintHelper> categoryProvider,
            Provider<ImageEditorLauncher> itemPresenterProvider,
            Provider<PuzzleLauncher> resultsProvider,
            Provider<PlayNowDatabase> sharedDataProvider,
            Provider<ItemDetailsPresenterFactory> playlistProvider,
            Provider<PlayNowTaskState> searchHistoryProvider,
            Provider<DeletePlaylistsActionFactory> mediaItemProvider,
            Provider<PlaylistDescriptionRetriever> playlistRetrieverProvider,
            Provider<RemoteDescriptionFactory> tokenProvider,
            Provider<StoryPlaybackController> clockProvider,
            Provider<AddCollectionToPlayNowTaskFactory> searchCacheProvider,
            Provider<CastSessionController> castSessionProvider,
            Provider<CastPresenter> castDeviceProvider,
            Provider<SlideshowManager> castControllerProvider,
            Provider<GalleryIntentFactory> suggestionProvider,
            Provider<SlideShowCastHelper> castMediaProvider,
            Provider<RetrieveDetailsFactory> sortProvider,
            Provider<SettingsHolder> filterProvider,
            Provider<SelveTroHelper> remoteConfigProvider,
            Provider<VaultSyncRequesterFactory> downloadQueueProvider,
            Provider<ContextPool> pathProvider,
            Provider<ApplicationLabelFormatter> stringProvider) {
        // Parameters share the field names, so the this. qualifier is what makes each line assign
        // the field instead of assigning the parameter to itself.
        this.appUtilProvider = appUtilProvider;
        this.viewUtilProvider = viewUtilProvider;
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
        this.storageProvider = storageProvider;
        this.dialogUtilProvider = dialogUtilProvider;
        this.pictureRetrieverProvider = pictureRetrieverProvider;
        this.thumbnailProvider = thumbnailProvider;
        this.sessionProvider = sessionProvider;
        this.cloudRepositoryProvider = cloudRepositoryProvider;
        this.albumRepositoryProvider = albumRepositoryProvider;
        this.preferencesProvider = preferencesProvider;
        this.accountProvider = accountProvider;
        this.fileUtilProvider = fileUtilProvider;
        this.analyticsProvider = analyticsProvider;
        this.networkStateProvider = networkStateProvider;
        this.displayUtilProvider = displayUtilProvider;
        this.resourceUtilProvider = resourceUtilProvider;
        this.mediaProvider = mediaProvider;
        this.downloadProvider = downloadProvider;
        this.uploadProvider = uploadProvider;
        this.localeProvider = localeProvider;
        this.storyBuilderProvider = storyBuilderProvider;
        this.dialogFactoryProvider = dialogFactoryProvider;
        this.featureFlagProvider = featureFlagProvider;
        this.eventBusProvider = eventBusProvider;
        this.searchSettingsProvider = searchSettingsProvider;
        this.bookmarkProvider = bookmarkProvider;
        this.tagProvider = tagProvider;
        this.feedbackProvider = feedbackProvider;
        this.privateFolderProvider = privateFolderProvider;
        this.permissionProvider = permissionProvider;
        this.categoryProvider = categoryProvider;
        this.itemPresenterProvider = itemPresenterProvider;
        this.resultsProvider = resultsProvider;
        this.sharedDataProvider = sharedDataProvider;
        this.playlistProvider = playlistProvider;
        this.searchHistoryProvider = searchHistoryProvider;
        this.mediaItemProvider = mediaItemProvider;
        this.playlistRetrieverProvider = playlistRetrieverProvider;
        this.tokenProvider = tokenProvider;
        this.clockProvider = clockProvider;
        this.searchCacheProvider = searchCacheProvider;
        this.castSessionProvider = castSessionProvider;
        this.castDeviceProvider = castDeviceProvider;
        this.castControllerProvider = castControllerProvider;
        this.suggestionProvider = suggestionProvider;
        this.castMediaProvider = castMediaProvider;
        this.sortProvider = sortProvider;
        this.filterProvider = filterProvider;
        this.remoteConfigProvider = remoteConfigProvider;
        this.downloadQueueProvider = downloadQueueProvider;
        this.pathProvider = pathProvider;
        this.stringProvider = stringProvider;
    }

    /**
     * Every call resolves the providers anew and returns a fresh impl; nothing is cached here.
     * Java evaluates the arguments left to right, so providers are called in field order, and an
     * exception from one stops the build after the earlier ones have already been called.
     * Positions 4, 9, 25 and 36 stay providers; changing any of them to a resolved instance also
     * requires the impl's parameter type to change.
     */
    @Override
    public Object get() {
        // Some dependencies are handed over as providers rather than instances
        return new SearchItemActionProviderImpl(
                this.appUtilProvider.get(),
                this.viewUtilProvider.get(),
                this.contextProvider.get(),
                this.settingsProvider,
                this.storageProvider.get(),
                this.dialogUtilProvider.get(),
                this.pictureRetrieverProvider.get(),
                this.thumbnailProvider.get(),
                this.sessionProvider,
                this.cloudRepositoryProvider.get(),
                this.albumRepositoryProvider.get(),
                this.preferencesProvider.get(),
                this.accountProvider.get(),
                this.fileUtilProvider.get(),
                this.analyticsProvider.get(),
                this.networkStateProvider.get(),
                this.displayUtilProvider.get(),
                this.resourceUtilProvider.get(),
                this.mediaProvider.get(),
                this.downloadProvider.get(),
                this.uploadProvider.get(),
                this.localeProvider.get(),
                this.storyBuilderProvider.get(),
                this.dialogFactoryProvider.get(),
                this.featureFlagProvider,
                this.eventBusProvider.get(),
                this.searchSettingsProvider.get(),
                this.bookmarkProvider.get(),
                this.tagProvider.get(),
                this.feedbackProvider.get(),
                this.privateFolderProvider.get(),
                this.permissionProvider.get(),
                this.categoryProvider.get(),
                this.itemPresenterProvider.get(),
                this.resultsProvider.get(),
                this.sharedDataProvider,
                this.playlistProvider.get(),
                this.searchHistoryProvider.get(),
                this.mediaItemProvider.get(),
                this.playlistRetrieverProvider.get(),
                this.tokenProvider.get(),
                this.clockProvider.get(),
                this.searchCacheProvider.get(),
                this.castSessionProvider.get(),
                this.castDeviceProvider.get(),
                this.castControllerProvider.get(),
                this.suggestionProvider.get(),
                this.castMediaProvider.get(),
                this.sortProvider.get(),
                this.filterProvider.get(),
                this.remoteConfigProvider.get(),
                this.downloadQueueProvider.get(),
                this.pathProvider.get(),
                this.stringProvider.get()
        );
    }
}
