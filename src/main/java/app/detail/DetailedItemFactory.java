/*
 * Builds one detailed item for a query by fetching either a folder listing or a single file node
 * from the repository layer. It then hands the result to the description factory method that
 * matches the item type. Most dependencies go to the list builder superclass; this class keeps a
 * folder query factory provider and a file service provider, both resolved on each call, plus the
 * logger and the description factory. Unmatched types and empty lookups both produce null.
 */
package app.detail;

import com.bridato.syncdrive.android.model.ModelException;
import com.bridato.syncdrive.android.model.datalayer.api.dv.user.req.RepositoryInfo;
import com.bridato.syncdrive.android.model.datalayer.api.dv.user.req.dto.query.FileDetailQueryParameters;
import com.bridato.syncdrive.android.model.datalayer.api.dv.user.req.dto.query.FolderDetailQueryParameters;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ItemQueryDto;
import com.bridato.syncdrive.android.model.gui.description.dto.query.QueryDto;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.bridato.syncdrive.android.model.util.HeroMarker;
import com.minonia.android.features.obtazo.ObtaZoRepository;
import com.minonia.android.features.privatefolder.PrivateFolderSyncTask;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.clientsync.datalayer.conn.dto.SortInfoDto;
import com.minonia.mobilecomponents.android.ixvavio.repo.FileNode;

import app.config4.ConfigManager;
import app.config4.FeatureManager;
import app.description.RemoteDescriptionFactory;
import app.description.list.DescriptionListBuilder;
import app.device.LocalFileDao;
import app.filetree.FolderNode2;
import javax.inject.Provider;
import item.BaseItem;
import app.playlist.FolderDetailProvider;
import app.dv.repo.DvFileService;
import app.dv.repo.FolderDetailFactory;
import app.dv.repo.FolderQueryFactory;
import app.dv.repo.RepositoryProvider;

public class DetailedItemFactory extends DescriptionListBuilder {
    private final Logger logger6;
    private final Provider<FolderDetailFactory> folderRepoProvider;
    private final Provider<DvFileService> fileRepo;
    private final RemoteDescriptionFactory descriptionFactory;

    /**
     * Passes most dependencies to the superclass and keeps the folder provider, file service
     * provider, logger and description factory for getDetailedItem2.
     */
    public DetailedItemFactory(Provider<FolderDetailProvider> provider, Provider<FolderDetailFactory> provider2, Provider<FolderQueryFactory> provider3, Provider<DvFileService> provider4, Provider<RepositoryProvider> provider5, Logger logger, DateAndUrlConverter dateAndUrlConverter, RemoteDescriptionFactory remoteDescriptionFactory, ConfigManager configManager, LocalFileDao localFileDao, HeroMarker heroMarker, Provider<PrivateFolderSyncTask> provider6, Provider<ObtaZoRepository> provider7, Provider<FeatureManager> provider8) {
        super(remoteDescriptionFactory, logger, heroMarker, dateAndUrlConverter, configManager, provider, provider2, localFileDao, provider3, provider5, provider6, provider7, provider8);
        this.folderRepoProvider = provider2;
        this.fileRepo =   provider4;
        this.logger6 = logger;
        this.descriptionFactory = remoteDescriptionFactory;
    }

    public BaseItem getDetailedItem2(FileDetailQueryParameters fileDetailQueryParameters, QueryDto queryDto) throws ModelException {
        FolderNode2 folderNode;
        FileNode node;
        DvFileService fileService = this.fileRepo.get();
        // Only an ItemQueryDto's path is parsed into it; other query kinds leave it as
        // constructed, which affects the repository name used below.
        RepositoryInfo repositoryInfo = new RepositoryInfo();
        if (queryDto instanceof ItemQueryDto) {
            repositoryInfo.parseRepositoryPath(((ItemQueryDto) queryDto).getPath());
        }
        BaseItem detailedItem = null;
        // Folders are queried as a folder listing, all other items as a single file node
        if (queryDto.getTypeOfItem() != null && queryDto.getTypeOfItem().contains("BROWSE FOLDER")) {
            FolderDetailFactory folderDetailFactory = this.folderRepoProvider.get();
            FolderDetailQueryParameters folderDetailQueryParameters = new FolderDetailQueryParameters();
            // Requests the first page of up to 50 entries without deleted ones, sorted by type
            // descending and then name ascending. Sort fields and directions pair by position.
            folderDetailQueryParameters.setListOfBranches(fileDetailQueryParameters.getListOfBranches());
            folderDetailQueryParameters.setVersionUid(null);
            folderDetailQueryParameters.setPage(1);
            folderDetailQueryParameters.setCount(50);
            folderDetailQueryParameters.setHeaderXTrans("hsSlimFolderMeta");
            SortInfoDto sortInfoDto = new SortInfoDto();
            sortInfoDto.setField("type,name");
            sortInfoDto.setSortType("desc,asc");
            folderDetailQueryParameters.setSort(sortInfoDto);
            folderDetailQueryParameters.setShowDeleted(false);
            folderNode = folderDetailFactory.createFolderQuery(repositoryInfo, folderDetailQueryParameters);
            node = null;
        } else {
            // Looked up by repository name together with the caller's header and branch list.
            node = fileService.getFileNode(repositoryInfo.getRepositoryName(), fileDetailQueryParameters.getHeaderXTrans(), fileDetailQueryParameters.getListOfBranches());
            folderNode = null;
        }
        // A lookup that found nothing returns null before any bean is built.
        if (node == null && folderNode == null) {
            return null;
        }
        // Exact type names pick the bean builder; any other type leaves the result null.
        if ("BROWSE FOLDER".equals(queryDto.getTypeOfItem())) {
            detailedItem = this.descriptionFactory.createFolderBean(folderNode);
        } else if ("PICTURE".equals(queryDto.getTypeOfItem())) {
            detailedItem = this.descriptionFactory.createPictureBean(node);
        } else if ("SONG".equals(queryDto.getTypeOfItem())) {
            detailedItem = this.descriptionFactory.createSongBean(node);
        } else if ("MOVIE".equals(queryDto.getTypeOfItem())) {
            detailedItem = this.descriptionFactory.createVideoBean(node);
        } else if ("DOCUMENT".equals(queryDto.getTypeOfItem())) {
            String mimeType = this.descriptionFactory.getMimeType(node);
            // Documents whose mime type is unknown or only generic binary are logged as
            // unsupported and get the plain file bean. All other documents get the basic file
            // bean.
            if (mimeType == null || "application/octet-stream".equals(mimeType)) {
                Logger logger = this.logger6;
                Object[] args = new Object[1];
                args[0] = node != null ? node.getName() : null;
                logger.w("FileCollector", "getDetailedItem(): NotSupportedDetailDescriptionItem %s", args);
                detailedItem = this.descriptionFactory.createFileBean(node);
            } else {
                detailedItem = this.descriptionFactory.createBasicFileBean(node);
            }
        }
        return detailedItem;
    }
}
