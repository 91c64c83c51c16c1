/*
 * Builds a new DescriptionListBuilder on each get() call, from thirteen injected providers. Six of
 * them (the remote description factory, Logger, HeroMarker, DateAndUrlConverter, ConfigManager and
 * LocalFileDao) are resolved with get() while the builder is made. The other seven are handed over
 * as Provider objects, so the builder decides when, and how often, to resolve them.
 */
package app.description.list;

import app.config4.ConfigManager;
import app.config4.FeatureManager;
import app.description.RemoteDescriptionFactory;
import app.dv.repo.FolderDetailFactory;
import app.dv.repo.FolderQueryFactory;
import app.dv.repo.RepositoryProvider;
import app.device.LocalFileDao;
import dagger.internal.Factory;
import app.playlist.FolderDetailProvider;
import javax.inject.Provider;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.bridato.syncdrive.android.model.util.HeroMarker;
import com.minonia.android.features.obtazo.ObtaZoRepository;
import com.minonia.android.features.privatefolder.PrivateFolderSyncTask;
import com.minonia.android.util.Logger;

public final class DescriptionManagerFactory implements Factory {

    private final Provider<RemoteDescriptionFactory> cacheProvider;

    private final Provider<Logger> logProvider;

    private final Provider<HeroMarker> itemMapperProvider;

    private final Provider<DateAndUrlConverter> settingsProvider;

    private final Provider<ConfigManager> fileStoreProvider;

    private final Provider<FolderDetailProvider> connectionProvider;

    private final Provider<FolderDetailFactory> mediaQueryProvider;

    private final Provider<LocalFileDao> sessionProvider;

    private final Provider<FolderQueryFactory> lookupProvider;

    private final Provider<RepositoryProvider> storageProvider;

    private final Provider<PrivateFolderSyncTask> privateFolderProvider;

    private final Provider<ObtaZoRepository> obtaZoProvider;

    private final Provider<FeatureManager> userProvider;

    /**
     * Only stores the providers. No dependency is created until get() is called, so constructing
     * this factory creates nothing else.
     */
    public DescriptionManagerFactory(Provider<RemoteDescriptionFactory> remoteDescriptionFactory,
                                     Provider<Logger> logProvider2,
                                     Provider<HeroMarker> heroMarkerProvider,
                                     Provider<DateAndUrlConverter> dateAndUrlConverterProvider,
                                     Provider<ConfigManager> configManagerProvider,
                                     Provider<FolderDetailProvider> folderDetailProvider,
                                     Provider<FolderDetailFactory> folderDetailFactoryProvider,
                                     Provider<LocalFileDao> localFileDaoProvider,
                                     Provider<FolderQueryFactory> folderQueryFactoryProvider,
                                     Provider<RepositoryProvider> storageProvider,
                                     Provider<PrivateFolderSyncTask> privateFolderSyncTaskProvider,
                                     Provider<ObtaZoRepository> obtaZoRepositoryProvider,
                                     Provider<FeatureManager> userFeatureManagerProvider) {
        // Field names differ from the types they hold: configManagerProvider goes into
        // fileStoreProvider, localFileDaoProvider into sessionProvider, and folderDetailProvider
        // into connectionProvider. Follow these assignments, not the names.
        this.cacheProvider = remoteDescriptionFactory;
        this.logProvider = logProvider2;
        this.itemMapperProvider = heroMarkerProvider;
        this.settingsProvider = dateAndUrlConverterProvider;
        this.fileStoreProvider = configManagerProvider;
        this.connectionProvider = folderDetailProvider;
        this.mediaQueryProvider = folderDetailFactoryProvider;
        this.sessionProvider = localFileDaoProvider;
        this.lookupProvider = folderQueryFactoryProvider;
        this.storageProvider = storageProvider;
        this.privateFolderProvider = privateFolderSyncTaskProvider;
        this.obtaZoProvider = obtaZoRepositoryProvider;
        this.userProvider = userFeatureManagerProvider;
    }

    @Override
    public final Object get() {
        // Each call returns a fresh builder. The seven unresolved providers (connection,
        // mediaQuery, lookup, storage, privateFolder, obtaZo, user) are passed as they are, so a
        // failure while creating those dependencies shows up inside the builder, not here.
        return new DescriptionListBuilder(cacheProvider.get(),
                        logProvider.get(),
                        itemMapperProvider.get(),
                        settingsProvider.get(),
                        fileStoreProvider.get(),
                        connectionProvider,
                        mediaQueryProvider,
                        sessionProvider.get(),
                        lookupProvider,
                        storageProvider,
                        privateFolderProvider,
                        obtaZoProvider,
                        userProvider);
    }
}
