/*
 * Dagger factory that builds a DetailedItemFactory from fourteen injected providers. It stores
 * each provider as given, and get() creates a new instance on every call. Six dependencies are
 * resolved immediately, and the other eight are passed through as providers so that the created
 * object resolves them later.
 */
package app.detail;

import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.bridato.syncdrive.android.model.util.HeroMarker;
import com.minonia.android.features.obtazo.ObtaZoRepository;
import com.minonia.android.features.privatefolder.PrivateFolderSyncTask;
import com.minonia.android.util.Logger;

import app.config4.ConfigManager;
import app.config4.FeatureManager;
import app.description.RemoteDescriptionFactory;
import app.device.LocalFileDao;
import dagger.internal.Factory;
import javax.inject.Provider;
import app.playlist.FolderDetailProvider;
import app.dv.repo.DvFileService;
import app.dv.repo.FolderDetailFactory;
import app.dv.repo.FolderQueryFactory;
import app.dv.repo.RepositoryProvider;

public final class DetailedItemFactoryProvider implements Factory {
    private final Provider<RemoteDescriptionFactory> descriptionFactoryProvider;
    private final Provider<DvFileService> fileRepoProvider;
    private final Provider<ObtaZoRepository> obtaZoProvider;
    private final Provider<LocalFileDao> featureProvider;
    private final Provider<FolderDetailFactory> folderRepoProvider;
    private final Provider<FolderQueryFactory> itemRepoProvider;
    private final Provider<Logger> loggerProvider;
    private final Provider<FeatureManager> apiProvider;
    private final Provider<RepositoryProvider> dataRepoProvider;
    private final Provider<PrivateFolderSyncTask> privateFolderProvider;
    private final Provider<HeroMarker> preferencesProvider;
    private final Provider<FolderDetailProvider> sessionProvider;
    private final Provider<ConfigManager> settingsProvider;
    private final Provider<DateAndUrlConverter> deviceInfoProvider;

    /**
     * Parameters follow the DetailedItemFactory constructor order, so provider10 is the
     * LocalFileDao source and provider14 the FeatureManager source. Keep both orders in step when
     * adding a dependency.
     */
    public DetailedItemFactoryProvider(Provider<FolderDetailProvider> provider, Provider<FolderDetailFactory> provider2, Provider<FolderQueryFactory> provider3, Provider<DvFileService> provider4, Provider<RepositoryProvider> provider5, Provider<Logger> provider6, Provider<DateAndUrlConverter> provider7, Provider<RemoteDescriptionFactory> provider8, Provider<ConfigManager> provider9, Provider<LocalFileDao> provider10, Provider<HeroMarker> provider11, Provider<PrivateFolderSyncTask> provider12, Provider<ObtaZoRepository> provider13, Provider<FeatureManager> provider14) {
        this.sessionProvider = provider;
        this.folderRepoProvider = provider2;
        this.itemRepoProvider = provider3;
        this.fileRepoProvider = provider4;
        this.dataRepoProvider = provider5;
        this.loggerProvider = provider6;
        this.deviceInfoProvider = provider7;
        this.descriptionFactoryProvider = provider8;
        this.settingsProvider = provider9;
        this.featureProvider = provider10;
        this.preferencesProvider = provider11;
        this.privateFolderProvider = provider12;
        this.obtaZoProvider = provider13;
        this.apiProvider = provider14;
    }

    /**
     * Because Factory is implemented as a raw type, get() returns Object. Provider-typed arguments
     * are not resolved here, which defers creating those services until the new factory uses them.
     */
    @Override
    public Object get() {
        // Each call creates a fresh DetailedItemFactory, and the six get() calls run now, so those
        // dependencies must be available at this point.
        return new DetailedItemFactory(this.sessionProvider, this.folderRepoProvider, this.itemRepoProvider, this.fileRepoProvider, this.dataRepoProvider, this.loggerProvider.get(), this.deviceInfoProvider.get(), this.descriptionFactoryProvider.get(), this.settingsProvider.get(), this.featureProvider.get(), this.preferencesProvider.get(), this.privateFolderProvider, this.obtaZoProvider, this.apiProvider);
    }
}
