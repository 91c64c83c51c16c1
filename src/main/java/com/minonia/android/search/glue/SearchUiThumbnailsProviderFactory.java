package com.minonia.android.search.glue;

import android.content.Context;

import app.config4.MemoryConfig;

import app.binding.PresenterFactory;

import app.description.GroupDescriptionItemManager;

import app.description.RemoteDescriptionFactory;

import app.device.LocalFileDao;

import app.dialog.DialogPresenterFactory;

import app.gallery.GalleryIntentFactory;

import helpers.ContentHelper;

import com.bridato.syncdrive.android.model.util.DimensionResolver;

import com.bridato.syncdrive.android.ui.util.MediaUtils;

import com.minonia.android.features.search.model.PictureDescriptionRetriever;

import com.minonia.android.features.search.model.PlaylistDescriptionRetriever;

import com.minonia.android.thumbnails.ThumbnailLoader;

import com.minonia.android.util.Logger;

import com.minonia.salt.LinkBuilder;

import com.minonia.syncdrive.android.image.util.FileContentMapper;

import images.ImageManager;

import concurrency.ContextPool;

import salt.SaltConfigurable;

import app.lazy.SettingsHolder;

/**
 * Builds a new SearchUiThumbnailsProviderImpl per get() from twenty-one dependencies, resolved
 * eagerly apart from one.
 */
public final class SearchUiThumbnailsProviderFactory implements d10.d_2 {
    private final e10.a_2<ContextPool> contextPoolProvider;
    private final e10.a_2<Context> contextProvider;
    private final e10.a_2<DialogPresenterFactory> dialogPresenterFactoryProvider;
    private final e10.a_2<DimensionResolver> dimensionResolverProvider;
    private final e10.a_2<FileContentMapper> fileContentMapperProvider;
    private final e10.a_2<GalleryIntentFactory> galleryIntentFactoryProvider;
    private final e10.a_2<GroupDescriptionItemManager> groupDescriptionItemManagerProvider;
    private final e10.a_2<ImageManager> imageManagerProvider;
    private final e10.a_2<LinkBuilder> linkBuilderProvider;
    private final e10.a_2<LocalFileDao> localFileDaoProvider;
    private final e10.a_2<Logger> loggerProvider;
    private final e10.a_2<MediaUtils> mediaUtilsProvider;
    private final e10.a_2<MemoryConfig> memoryConfigProvider;
    private final e10.a_2<ContentHelper> contentHelperProvider;
    private final e10.a_2<PictureDescriptionRetriever> pictureDescriptionRetrieverProvider;
    private final e10.a_2<PlaylistDescriptionRetriever> playlistDescriptionRetrieverProvider;
    private final e10.a_2<PresenterFactory> presenterFactoryProvider;
    private final e10.a_2<RemoteDescriptionFactory> remoteDescriptionFactoryProvider;
    private final e10.a_2<SaltConfigurable> saltConfigurableProvider;
    private final e10.a_2<SettingsHolder> settingsHolderProvider;
    private final e10.a_2<ThumbnailLoader> thumbnailLoaderProvider;

    /**
     * Parameter order is the SearchUiThumbnailsProviderImpl constructor order; the fields are
     * alphabetical, so match by name when editing.
     */
    public SearchUiThumbnailsProviderFactory(e10.a_2<Logger> loggerProvider,
            e10.a_2<Context> contextProvider,
            e10.a_2<SettingsHolder> settingsHolderProvider,
            e10.a_2<ContentHelper> contentHelperProvider,
            e10.a_2<ImageManager> imageManagerProvider,
            e10.a_2<DimensionResolver> dimensionResolverProvider,
            e10.a_2<LinkBuilder> linkBuilderProvider,
            e10.a_2<FileContentMapper> fileContentMapperProvider,
            e10.a_2<PictureDescriptionRetriever> pictureDescriptionRetrieverProvider,
            e10.a_2<MediaUtils> mediaUtilsProvider,
            e10.a_2<LocalFileDao> localFileDaoProvider,
            e10.a_2<DialogPresenterFactory> dialogPresenterFactoryProvider,
            e10.a_2<PresenterFactory> presenterFactoryProvider,
            e10.a_2<GalleryIntentFactory> galleryIntentFactoryProvider,
            e10.a_2<GroupDescriptionItemManager> groupDescriptionItemManagerProvider,
            e10.a_2<PlaylistDescriptionRetriever> playlistDescriptionRetrieverProvider,
            e10.a_2<RemoteDescriptionFactory> remoteDescriptionFactoryProvider,
            e10.a_2<ContextPool> contextPoolProvider,
            e10.a_2<ThumbnailLoader> thumbnailLoaderProvider,
            e10.a_2<MemoryConfig> memoryConfigProvider,
            e10.a_2<SaltConfigurable> saltConfigurableProvider) {
        this.loggerProvider = loggerProvider;
        this.contextProvider = contextProvider;
        this.settingsHolderProvider = settingsHolderProvider;
        this.contentHelperProvider = contentHelperProvider;
        this.imageManagerProvider = imageManagerProvider;
        this.dimensionResolverProvider = dimensionResolverProvider;
        this.linkBuilderProvider = linkBuilderProvider;
        this.fileContentMapperProvider = fileContentMapperProvider;
        this.pictureDescriptionRetrieverProvider = pictureDescriptionRetrieverProvider;
        this.mediaUtilsProvider = mediaUtilsProvider;
        this.localFileDaoProvider = localFileDaoProvider;
        this.dialogPresenterFactoryProvider = dialogPresenterFactoryProvider;
        this.presenterFactoryProvider = presenterFactoryProvider;
        this.galleryIntentFactoryProvider = galleryIntentFactoryProvider;
        this.groupDescriptionItemManagerProvider = groupDescriptionItemManagerProvider;
        this.playlistDescriptionRetrieverProvider = playlistDescriptionRetrieverProvider;
        this.remoteDescriptionFactoryProvider = remoteDescriptionFactoryProvider;
        this.contextPoolProvider = contextPoolProvider;
        this.thumbnailLoaderProvider = thumbnailLoaderProvider;
        this.memoryConfigProvider = memoryConfigProvider;
        this.saltConfigurableProvider = saltConfigurableProvider;
    }

    @Override
    public Object get() {
        // The group description item manager is passed as its provider, so it is resolved later by
        // the thumbnails provider; every other argument is resolved at this call. The order must
        // match the constructor exactly.
        return new SearchUiThumbnailsProviderImpl(this.loggerProvider.get(), this.contextProvider.get(),
                this.settingsHolderProvider.get(), this.contentHelperProvider.get(),
                this.imageManagerProvider.get(), this.dimensionResolverProvider.get(),
                this.linkBuilderProvider.get(), this.fileContentMapperProvider.get(),
                this.pictureDescriptionRetrieverProvider.get(), this.mediaUtilsProvider.get(),
                this.localFileDaoProvider.get(), this.dialogPresenterFactoryProvider.get(),
                this.presenterFactoryProvider.get(), this.galleryIntentFactoryProvider.get(),
                this.groupDescriptionItemManagerProvider, this.playlistDescriptionRetrieverProvider.get(),
                this.remoteDescriptionFactoryProvider.get(), this.contextPoolProvider.get(),
                this.thumbnailLoaderProvider.get(), this.memoryConfigProvider.get(),
                this.saltConfigurableProvider.get());
    }
}
