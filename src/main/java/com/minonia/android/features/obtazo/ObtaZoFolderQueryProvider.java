/*
 * Builds a new ObtaZoFolderQuery on each get() call from eight injected providers, all resolved at
 * that moment. The ObtaZoFolderQuery constructor calls create() on the ClientSyncManagerFactory,
 * so every object this factory returns holds its own ClientSyncManager.
 */
package com.minonia.android.features.obtazo;

import com.bridato.syncdrive.android.model.thumbnails.MediaImageFactory;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.clientsync.managers.ClientSyncManagerFactory;
import com.minonia.salt.LinkBuilder;
import dagger.internal.Factory;
import javax.inject.Provider;
import app.factory.helper.FolderItemMapper;
import sd.ContentTypeProvider;
import sharing.FamilyShareConfiguration;

public final class ObtaZoFolderQueryProvider implements Factory {
    /**
     * Field names follow roles in the query rather than the supplied types. searchTextUtils gives
     * the DateAndUrlConverter used to normalise search text, queryRequestBuilder gives the
     * FolderItemMapper, and rootPathProvider gives the FamilyShareConfiguration.
     */
    private final Provider<Logger> logger;
    private final Provider<DateAndUrlConverter> searchTextUtils;
    private final Provider<FolderItemMapper> queryRequestBuilder;
    private final Provider<ClientSyncManagerFactory> clientSyncManagerFactory;
    private final Provider<FamilyShareConfiguration> rootPathProvider;
    private final Provider<LinkBuilder> linkBuilderProvider;
    private final Provider<MediaImageFactory> mediaImageFactoryProvider;
    /**
     * Supplies the selected lcid that ObtaZoFolderQuery turns into its owner filter. An empty
     * value there means no owner filter is applied.
     */
    private final Provider<ContentTypeProvider> contentTypeProvider;

    public ObtaZoFolderQueryProvider(Provider<Logger> logger, Provider<DateAndUrlConverter> searchTextUtils, Provider<FolderItemMapper> queryRequestBuilder, Provider<ClientSyncManagerFactory> clientSyncManagerFactory, Provider<FamilyShareConfiguration> rootPathProvider, Provider<LinkBuilder> linkBuilderProvider, Provider<MediaImageFactory> mediaImageFactoryProvider, Provider<ContentTypeProvider> contentTypeProvider) {
        this.logger = logger;
        this.searchTextUtils = searchTextUtils;
        this.queryRequestBuilder = queryRequestBuilder;
        this.clientSyncManagerFactory = clientSyncManagerFactory;
        this.rootPathProvider = rootPathProvider;
        this.linkBuilderProvider = linkBuilderProvider;
        this.mediaImageFactoryProvider = mediaImageFactoryProvider;
        this.contentTypeProvider = contentTypeProvider;
    }

    @Override
    public Object get() {
        // Because providers are resolved here, a provider failure surfaces when the query object
        // is requested, not when it first runs a query.
        Logger loggerInstance = this.logger.get();
        DateAndUrlConverter dateAndUrlConverter = this.searchTextUtils.get();
        FolderItemMapper folderItemMapper = this.queryRequestBuilder.get();
        ClientSyncManagerFactory syncManagerFactory = this.clientSyncManagerFactory.get();
        FamilyShareConfiguration obtaZoConfiguration = this.rootPathProvider.get();
        LinkBuilder linkBuilder = this.linkBuilderProvider.get();
        MediaImageFactory mediaImageFactory = this.mediaImageFactoryProvider.get();
        ContentTypeProvider contentTypes = this.contentTypeProvider.get();
        // Argument order must match the ObtaZoFolderQuery constructor shown in this package.
        return new ObtaZoFolderQuery(loggerInstance, dateAndUrlConverter, folderItemMapper, syncManagerFactory, obtaZoConfiguration, linkBuilder, mediaImageFactory, contentTypes);
    }
}
