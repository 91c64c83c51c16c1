/*
 * Wires SearchUiThumbnailsProviderImpl, which takes twenty-one dependencies. They cover logging,
 * context, settings, a Placeholder, image management and sizing, links, file content mapping,
 * picture and playlist descriptions, media helpers, local files, dialog and presenter factories,
 * gallery intents, group descriptions, remote descriptions, a context pool, thumbnails, memory
 * settings and a SaltConfigurable. The constructor stores the providers without resolving any.
 * get() resolves twenty of them, passes the group description item manager provider unresolved,
 * and returns a new instance each call.
 */
package com.minonia.android.search.glue;

import android.content.Context;

import app.config4.MemoryConfig;

import app.binding.PresenterFactory;

import app.description.GroupDescriptionItemManager;

import app.description.RemoteDescriptionFactory;

import app.device.LocalFileDao;

import app.dialog.DialogPresenterFactory;

import app.gallery.GalleryIntentFactory;

import app.di.placeholder.Placeholder;

import com.bridato.syncdrive.android.model.util.DimensionResolver;

import com.bridato.syncdrive.android.ui.util.MediaUtils;

import com.minonia.android.features.search.model.PictureDescriptionRetriever;

import com.minonia.android.features.search.model.PlaylistDescriptionRetriever;

import com.minonia.android.thumbnails.ThumbnailLoader;

import com.minonia.android.util.Logger;

import com.minonia.salt.LinkBuilder;

import com.minonia.syncdrive.android.image.util.FileContentMapper;

import imaging.ImageManager;

import concurrency.ContextPool;

import saltconfig.SaltConfigurable;

import app.lazy.SettingsHolder;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SearchUiThumbnailsProviderFactory implements Factory {
    private final Provider<ContextPool> contextPoolProvider;
    private final Provider<Context> contextProvider;
    private final Provider<DialogPresenterFactory> dialogPresenterFactoryProvider;
    private final Provider<DimensionResolver> dimensionResolverProvider;
    private final Provider<FileContentMapper> fileContentMapperProvider;
    private final Provider<GalleryIntentFactory> galleryIntentFactoryProvider;
    /**
     * This is the only provider forwarded unresolved. The implementation receives the Provider
     * itself and can obtain GroupDescriptionItemManager when it chooses.
     */
    private final Provider<GroupDescriptionItemManager> groupDescriptionItemManagerProvider;
    private final Provider<ImageManager> imageManagerProvider;
    private final Provider<LinkBuilder> linkBuilderProvider;
    private final Provider<LocalFileDao> localFileDaoProvider;
    private final Provider<Logger> loggerProvider;
    private final Provider<MediaUtils> mediaUtilsProvider;
    private final Provider<MemoryConfig> memoryConfigProvider;
    /**
     * Provides the Placeholder that is passed as the fourth constructor argument.
     */
    private final Provider<Placeholder> contentHelperProvider;
    private final Provider<PictureDescriptionRetriever> pictureDescriptionRetrieverProvider;
    private final Provider<PlaylistDescriptionRetriever> playlistDescriptionRetrieverProvider;
    private final Provider<PresenterFactory> presenterFactoryProvider;
    private final Provider<RemoteDescriptionFactory> remoteDescriptionFactoryProvider;
    private final Provider<SaltConfigurable> saltConfigurableProvider;
    private final Provider<SettingsHolder> settingsHolderProvider;
    private final Provider<ThumbnailLoader> thumbnailLoaderProvider;

    /**
     * The twenty-one parameters are positional, and get() passes them on in this same order.
     * Adding, removing or moving a dependency therefore means editing this list, the assignments
     * below and the call in get() together.
     */
    public SearchUiThumbnailsProviderFactory(Provider<Logger> loggerProvider,
            Provider<Context> contextProvider,
            Provider<SettingsHolder> settingsHolderProvider,
            Provider<Placeholder> contentHelperProvider,
            Provider<ImageManager> imageManagerProvider,
            Provider<DimensionResolver> dimensionResolverProvider,
            Provider<LinkBuilder> linkBuilderProvider,
            Provider<FileContentMapper> fileContentMapperProvider,
            Provider<PictureDescriptionRetriever> pictureDescriptionRetrieverProvider,
            Provider<MediaUtils> mediaUtilsProvider,
            Provider<LocalFileDao> localFileDaoProvider,
            Provider<DialogPresenterFactory> dialogPresenterFactoryProvider,
            Provider<PresenterFactory> presenterFactoryProvider,
            Provider<GalleryIntentFactory> galleryIntentFactoryProvider,
            Provider<GroupDescriptionItemManager> groupDescriptionItemManagerProvider,
            Provider<PlaylistDescriptionRetriever> playlistDescriptionRetrieverProvider,
            Provider<RemoteDescriptionFactory> remoteDescriptionFactoryProvider,
            Provider<ContextPool> contextPoolProvider,
            Provider<ThumbnailLoader> thumbnailLoaderProvider,
            Provider<MemoryConfig> memoryConfigProvider,
            Provider<SaltConfigurable> saltConfigurableProvider) {
        // Each assignment stores the provider unchanged, so creating this factory triggers no
        // dependency creation. Since every field is final, the provider set cannot change after
        // construction.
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

    /**
     * Nothing is cached. Two calls give two distinct implementations, and whether they share a
     * dependency depends only on how that dependency's provider is bound.
     */
    @Override
    public Object get() {
        // Providers are resolved left to right in argument order. If any one throws, construction
        // stops and the exception propagates out of get(), possibly after earlier dependencies
        // were already created.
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
