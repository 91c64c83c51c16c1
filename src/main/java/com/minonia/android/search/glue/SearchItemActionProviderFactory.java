package com.minonia.android.search.glue;

import app.album.action.DeleteFileDialogFactory;
import app.album.action.DeletePlaylistsActionFactory;
import app.album.action.FavoriteActionFactory;
import app.album.action.ItemDetailsPresenterFactory;
import app.album.action.RetrieveDetailsFactory;
import app.alarm.StorageUpgradeIntents;
import app.auth6.AuthSession;
import broadcast.BroadcastNotifier;
import app.bundle.BundleBuilder;
import casting.CastInteractionManager;
import app.clientsync.query.VaultSyncManager;
import app.clientsync.query.VaultSyncRequesterFactory;
import collage.CollageUtil;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.bridato.syncdrive.android.model.util.PlayNowDatabase;
import com.bridato.syncdrive.android.ui.cast.CastPresenter;
import com.bridato.syncdrive.android.ui.cast.CastSessionController;
import com.bridato.syncdrive.android.ui.cast.CastStatusHelper;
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

/**
 * Builds SearchItemActionProviderImpl from fifty-four providers; each call to get() resolves the
 * providers again, so unscoped ones give fresh instances.
 */
public final class SearchItemActionProviderFactory implements d10.d_2 {
    /**
     * Field names do not reflect the types they hold; go by the generic type when wiring, not the
     * name.
     */
    private final e10.a_2<Logger> appUtilProvider;
    private final e10.a_2<CopyrightWarningHelper> viewUtilProvider;
    private final e10.a_2<ConfigManager> contextProvider;
    private final e10.a_2<FeatureManager> settingsProvider;
    private final e10.a_2<ActionHandler> storageProvider;
    private final e10.a_2<ContextMenuVisibilityHelper> dialogUtilProvider;
    private final e10.a_2<PictureDescriptionRetriever> pictureRetrieverProvider;
    private final e10.a_2<DescriptionLoader> thumbnailProvider;
    private final e10.a_2<BundleBuilder> sessionProvider;
    private final e10.a_2<DeleteFileDialogFactory> cloudRepositoryProvider;
    private final e10.a_2<FavoriteActionFactory> albumRepositoryProvider;
    private final e10.a_2<AuthSession> preferencesProvider;
    private final e10.a_2<ToastHelper> accountProvider;
    private final e10.a_2<DateAndUrlConverter> fileUtilProvider;
    private final e10.a_2<RequestBuilder> analyticsProvider;
    private final e10.a_2<QueryLogicHelper> networkStateProvider;
    private final e10.a_2<PickerHelper> displayUtilProvider;
    private final e10.a_2<AlbumActionLauncherFactory> resourceUtilProvider;
    private final e10.a_2<Placeholder> mediaProvider;
    private final e10.a_2<VaultSyncManager> downloadProvider;
    private final e10.a_2<PreferenceStore> uploadProvider;
    private final e10.a_2<StateFlags> localeProvider;
    private final e10.a_2<StoryBuilder> storyBuilderProvider;
    private final e10.a_2<DialogFactory> dialogFactoryProvider;
    private final e10.a_2<ActivityResultHandler> featureFlagProvider;
    private final e10.a_2<CastInteractionManager> eventBusProvider;
    private final e10.a_2<StoryDescriptionCache> searchSettingsProvider;
    private final e10.a_2<StorageUpgradeIntents> bookmarkProvider;
    private final e10.a_2<BroadcastNotifier> tagProvider;
    private final e10.a_2<AppFeedbackSender> feedbackProvider;
    private final e10.a_2<PrivateFolderActions> privateFolderProvider;
    private final e10.a_2<CollageUtil> permissionProvider;
    private final e10.a_2<SearchPrintHelper> categoryProvider;
    private final e10.a_2<ImageEditorLauncher> itemPresenterProvider;
    private final e10.a_2<PuzzleLauncher> resultsProvider;
    private final e10.a_2<PlayNowDatabase> sharedDataProvider;
    private final e10.a_2<ItemDetailsPresenterFactory> playlistProvider;
    private final e10.a_2<PlayNowTaskState> searchHistoryProvider;
    private final e10.a_2<DeletePlaylistsActionFactory> mediaItemProvider;
    private final e10.a_2<PlaylistDescriptionRetriever> playlistRetrieverProvider;
    private final e10.a_2<RemoteDescriptionFactory> tokenProvider;
    private final e10.a_2<StoryPlaybackController> clockProvider;
    private final e10.a_2<AddCollectionToPlayNowTaskFactory> searchCacheProvider;
    private final e10.a_2<CastSessionController> castSessionProvider;
    private final e10.a_2<CastPresenter> castDeviceProvider;
    private final e10.a_2<SlideshowManager> castControllerProvider;
    private final e10.a_2<GalleryIntentFactory> suggestionProvider;
    private final e10.a_2<CastStatusHelper> castMediaProvider;
    private final e10.a_2<RetrieveDetailsFactory> sortProvider;
    private final e10.a_2<SettingsHolder> filterProvider;
    private final e10.a_2<SelveTroHelper> remoteConfigProvider;
    private final e10.a_2<VaultSyncRequesterFactory> downloadQueueProvider;
    private final e10.a_2<ContextPool> pathProvider;
    private final e10.a_2<ApplicationLabelFormatter> stringProvider;

    /**
     * Parameter order must match the constructor argument order used in get(); swapping two of the
     * same type compiles without error.
     */
    public SearchItemActionProviderFactory(
            e10.a_2<Logger> appUtilProvider,
            e10.a_2<CopyrightWarningHelper> viewUtilProvider,
            e10.a_2<ConfigManager> contextProvider,
            e10.a_2<FeatureManager> settingsProvider,
            e10.a_2<ActionHandler> storageProvider,
            e10.a_2<ContextMenuVisibilityHelper> dialogUtilProvider,
            e10.a_2<PictureDescriptionRetriever> pictureRetrieverProvider,
            e10.a_2<DescriptionLoader> thumbnailProvider,
            e10.a_2<BundleBuilder> sessionProvider,
            e10.a_2<DeleteFileDialogFactory> cloudRepositoryProvider,
            e10.a_2<FavoriteActionFactory> albumRepositoryProvider,
            e10.a_2<AuthSession> preferencesProvider,
            e10.a_2<ToastHelper> accountProvider,
            e10.a_2<DateAndUrlConverter> fileUtilProvider,
            e10.a_2<RequestBuilder> analyticsProvider,
            e10.a_2<QueryLogicHelper> networkStateProvider,
            e10.a_2<PickerHelper> displayUtilProvider,
            e10.a_2<AlbumActionLauncherFactory> resourceUtilProvider,
            e10.a_2<Placeholder> mediaProvider,
            e10.a_2<VaultSyncManager> downloadProvider,
            e10.a_2<PreferenceStore> uploadProvider,
            e10.a_2<StateFlags> localeProvider,
            e10.a_2<StoryBuilder> storyBuilderProvider,
            e10.a_2<DialogFactory> dialogFactoryProvider,
            e10.a_2<ActivityResultHandler> featureFlagProvider,
            e10.a_2<CastInteractionManager> eventBusProvider,
            e10.a_2<StoryDescriptionCache> searchSettingsProvider,
            e10.a_2<StorageUpgradeIntents> bookmarkProvider,
            e10.a_2<BroadcastNotifier> tagProvider,
            e10.a_2<AppFeedbackSender> feedbackProvider,
            e10.a_2<PrivateFolderActions> privateFolderProvider,
            e10.a_2<CollageUtil> permissionProvider,
            e10.a_2<SearchPrintHelper> categoryProvider,
            e10.a_2<ImageEditorLauncher> itemPresenterProvider,
            e10.a_2<PuzzleLauncher> resultsProvider,
            e10.a_2<PlayNowDatabase> sharedDataProvider,
            e10.a_2<ItemDetailsPresenterFactory> playlistProvider,
            e10.a_2<PlayNowTaskState> searchHistoryProvider,
            e10.a_2<DeletePlaylistsActionFactory> mediaItemProvider,
            e10.a_2<PlaylistDescriptionRetriever> playlistRetrieverProvider,
            e10.a_2<RemoteDescriptionFactory> tokenProvider,
            e10.a_2<StoryPlaybackController> clockProvider,
            e10.a_2<AddCollectionToPlayNowTaskFactory> searchCacheProvider,
            e10.a_2<CastSessionController> castSessionProvider,
            e10.a_2<CastPresenter> castDeviceProvider,
            e10.a_2<SlideshowManager> castControllerProvider,
            e10.a_2<GalleryIntentFactory> suggestionProvider,
            e10.a_2<CastStatusHelper> castMediaProvider,
            e10.a_2<RetrieveDetailsFactory> sortProvider,
            e10.a_2<SettingsHolder> filterProvider,
            e10.a_2<SelveTroHelper> remoteConfigProvider,
            e10.a_2<VaultSyncRequesterFactory> downloadQueueProvider,
            e10.a_2<ContextPool> pathProvider,
            e10.a_2<ApplicationLabelFormatter> stringProvider) {
        // Assignments only store providers; nothing is resolved until get() is called.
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
     * Argument order here must match the SearchItemActionProviderImpl constructor exactly.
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
