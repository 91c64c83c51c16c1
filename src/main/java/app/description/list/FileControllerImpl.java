/*
 * Serves file listing, detail and deletion requests. queryItems routes a list query by its item
 * type to the summary, playlist, repository or file-description controller. getPage and
 * getAllItems page through folder contents via the detail factory, and deleteQueriedItems combines
 * that paging with deleteFiles2. deleteFiles2 groups paths by repository and deletes each group
 * through the data layer. It then asks the client-sync manager to drop matching folder items, with
 * this object as that manager's listener, which reports sync success or failure to the
 * VaultSyncManager.
 */
package app.description.list;

import app.callback5.ListCallback;
import app.dv.repo.DvFileService;
import app.clientsync.query.VaultSyncManager;
import app.detail.DetailedItemFactory;
import app.di.placeholder.Marker;
import app.mediastore.DownloadController;
import app.request2.ListLogHelper;
import clientsync.ClientSyncErrorListener;
import com.bridato.syncdrive.android.model.ModelException;
import com.bridato.syncdrive.android.model.datalayer.api.dv.user.req.RepositoryInfo;
import com.bridato.syncdrive.android.model.datalayer.api.dv.user.req.dto.query.DeleteQueryParameters;
import com.bridato.syncdrive.android.model.datalayer.api.dv.user.req.dto.query.FileDetailQueryParameters;
import com.bridato.syncdrive.android.model.datalayer.api.dv.user.req.dto.query.FolderDetailQueryParameters;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionContainer;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.SongDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ItemQueryDto;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto;
import com.bridato.syncdrive.android.model.gui.description.dto.query.QueryDto;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.clientsync.exception.ClientSyncException;
import com.minonia.mobilecomponents.android.clientsync.managers.ClientSyncManager;
import com.minonia.mobilecomponents.android.clientsync.managers.ClientSyncManagerFactory;
import com.minonia.mobilecomponents.android.clientsync.models.ClientSyncFolderItem;
import com.minonia.mobilecomponents.android.ixvavio.repo.Path;
import item.BaseItem;
import search.query.QueryMapperContract;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileControllerImpl implements FileController, ClientSyncErrorListener{
    private final FileDescriptionsQuery albumController;
    private final PlaylistQueryController playlistController;
    protected final DvFileService dataLayer;
    private final DetailedItemFactory detailClient;
    private final SummaryQueryController repoController;
    private final RepositoryQueryController repositoryController;
    protected final DownloadController localFiles;
    private final QueryMapperContract paramsBuilder;
    private final Logger logger;
    /**
     * Created once per instance from the factory passed to the constructor, and used by every
     * deleteFiles2 call.
     */
    private ClientSyncManager clientSyncManager;
    private VaultSyncManager syncCallback;

    public FileControllerImpl(com.minonia.android.util.Logger logger,VaultSyncManager callback,
            SummaryQueryController repoController, 
            FileDescriptionsQuery albumController, 
            PlaylistQueryController playlistController,
            RepositoryQueryController repositoryController,
            DetailedItemFactory detailClient,
            DvFileService dataLayer, 
            DownloadController LocalFiles, 
            QueryMapperContract settings,
            Marker marker,
            ClientSyncManagerFactory clientSyncManagerFactory) {
        this.logger = logger;
        this.dataLayer = dataLayer;
        this.repoController = repoController;
        this.albumController = albumController;
        this.playlistController = playlistController;
        this.repositoryController = repositoryController;
        this.detailClient = detailClient;
        this.localFiles = LocalFiles;
        this.paramsBuilder = settings;
        this.clientSyncManager = clientSyncManagerFactory.create();
        syncCallback = callback;
    }

    @Override
    public void onError(ClientSyncException ex) {
       logger.e("controler.workers.FileControllerImpl", "Delete failed with Exception: ", ex);
       syncCallback.notifySyncFailed();

    }

    @Override
    public void onRetryDelay(long retryCountdownInMillis) {
        logger.d("controler.workers.FileControllerImpl", "Delete completed successfully");
        syncCallback.notifySyncSucceeded(true, null);
    }

    /**
     * Deletes every item a list query returns; a non-list query does nothing and returns false.
     * deletedMusicId is an output list: the hashCode of each song item is appended to it. Returns
     * false if the query yields no items, or if the delete for any page returns no paths, in which
     * case later pages are not deleted. Otherwise returns true.
     */
    public boolean deleteQueriedItems(QueryDto query, ArrayList<Integer> deletedMusicId, boolean purge) throws ModelException {
        boolean ret = false;
        if(query instanceof ListQueryDto) {
            ArrayList<DescriptionContainer<DescriptionItem>> qEnties = new ArrayList<DescriptionContainer<DescriptionItem>>();
            ListQueryDto lQuery = (ListQueryDto) query;
            DescriptionContainer<DescriptionItem> result = null;
            int pagenum = 1;

            // All pages of 20000 items are read before any delete, so deleting cannot shift which
            // items later reads see. Reading stops at the first empty page.
            do {
                result = getPage(lQuery, 20000, pagenum++);
                if (!result.getResultList().isEmpty()) {
                    qEnties.add(result);
                }
            } while(!result.getResultList().isEmpty());

            ret = !qEnties.isEmpty();
            for(DescriptionContainer<DescriptionItem> queriedPage: qEnties) {
                List<DescriptionItem> itemList = queriedPage.getResultList();
                ArrayList<ItemQueryDto> itemQueryList = new ArrayList<ItemQueryDto>();
                for(final DescriptionItem dItem : itemList){
                    if(dItem instanceof SongDescriptionItem){
                        final SongDescriptionItem sItem = (SongDescriptionItem) dItem;
                        deletedMusicId.add(sItem.hashCode());
                    }
                    // Only the path, taken from the item's id path, is set on each delete query.
                    final ItemQueryDto itemQuery = new ItemQueryDto();
                    final Path path = new Path(dItem.getIdPathFile());
                    itemQuery.setPath(path);
                    itemQueryList.add(itemQuery);
                }

                // deleteFiles2 builds its result as an ArrayList, so this cast matches what it
                // returns.
                ArrayList<Path> deletedResList = (ArrayList<Path>) deleteFiles2(itemQueryList, purge);
                if(deletedResList.isEmpty()) {
                    ret = false;
                    break;
                }
                else {
                    ret = true;
                }

            } // for(DescriptionContainer<DescriptionItem> queriedPage: qEnties)

        } // if(query instanceof ListQueryDto)
        return ret;
    }

    /**
     * Collects every item a list query returns, in pages of 20, stopping at an empty page or at a
     * page shorter than 20. For example, 45 items come back as pages of 20, 20 and 5, and reading
     * ends after the third. A non-list query yields an empty list. The query's paging fields are
     * left as getPage set them for the last page read.
     */
    public ArrayList<DescriptionItem> getAllItems(QueryDto query) throws ModelException {
        DescriptionContainer<DescriptionItem> result = null;
        ArrayList<DescriptionItem> returnList = new ArrayList<DescriptionItem>();

        if(query instanceof ListQueryDto) {
            ListQueryDto ListQuery = (ListQueryDto) query;
            int pagenum = 1;

            do {
                result = getPage(ListQuery, 20, pagenum++);
                if (!result.getResultList().isEmpty()) {
                    returnList.addAll(result.getResultList());
                }
                else {
                    break;
                }
            } while(result.getResultList().size() >= 20);
        }
        return returnList;
    }

    /**
     * Overwrites the query's page size, start and end for a 1-based page number, fetches through
     * the detail factory, and returns one container flagged as both first and final. Page 2 with
     * size 20 sets start 21 and end 41. The result carries the fetched container's total count, or
     * 0 when nothing was fetched.
     */
    DescriptionContainer<DescriptionItem> getPage(ListQueryDto query, int pageSize, int page) {
        int relativeStartItem, relativeEndItem, offsetStart, offsetEnd;
        DescriptionContainer<DescriptionItem> pages, result, currentRequest;

        query.setPageSize(pageSize);
        query.setStartItem(pageSize * (page - 1) + 1);
        query.setEndItem(pageSize * page + 1);

        currentRequest = new DescriptionContainer<DescriptionItem>();
        List<DescriptionItem> temp = Collections.synchronizedList(new ArrayList<DescriptionItem>());
        currentRequest.setResultList(temp);
        FolderDetailQueryParameters params = paramsBuilder.buildFolderDetailParameters(query);
        currentRequest.setFinalContainer(true);
        currentRequest.setFirstContainer(true);
        pages = detailClient.getDescriptionContainer(params, query, true);
        currentRequest.setTotalCount(pages.getTotalCount());
        temp.addAll(pages.getResultList());

        // Position of the requested range inside the fetched page
        relativeStartItem = query.getStartItem() - ((query.getStartItem() % pageSize != 0) ? (query.getStartItem() / pageSize) : (query
                .getStartItem() / pageSize - 1)) * pageSize - 1;
        // With start 21 and size 20: 21 % 20 is 1, so the base is 1 * 20 = 20. That gives
        // relativeStartItem 21 - 20 - 1 = 0 and relativeEndItem 41 - 20 = 21. For any start value
        // that getPage sets, relativeStartItem comes out as 0.
        relativeEndItem = query.getEndItem() - ((query.getStartItem() % pageSize != 0) ? (query.getStartItem() / pageSize) : (query
                .getStartItem() / pageSize - 1)) * pageSize;
        offsetStart = relativeStartItem;
        // The end is clamped to what was fetched. With 20 items fetched and relativeEndItem 21,
        // the result is subList(0, 20).
        offsetEnd = relativeEndItem < temp.size() ? relativeEndItem : temp.size();
        // An empty fetch gives offsetEnd 0, which is not above offsetStart, so the empty container
        // is returned with a total count of 0.
        if (offsetEnd <= offsetStart) {
            currentRequest.setTotalCount(0);
            return currentRequest;
        }
        result = currentRequest;
        // The returned list is a subList view of the synchronized list built above, not a copy.
        result.setResultList(temp.subList(offsetStart, offsetEnd));
        return result;
    }
    /**
     * Returns true if local storage has insufficient space to store next file of size localFileSizeToTransfer,
     * or null if the check fails.
     */
    @Override
    public Boolean checkLocalFileSize(final long localFileSizeToTransfer) {
        try {
            return localFiles.hasInsufficientSpace(localFileSizeToTransfer);
        } catch (final Exception e) {
            // Only the exception message is logged, and the method falls through to return null.
            logger.e("controler.workers.FileControllerImpl", "checkLocalFileSize exception: %s", e.getMessage());
        }
        return null;
    }


    @Override
    public List<Path> deleteFiles2(final List<ItemQueryDto> pItemsList,final boolean myfilesView) throws ModelException {
        ArrayList<Path> returnList = (ArrayList<Path>) ListLogHelper.newLoggedList(logger, "controler.workers.FileControllerImpl", "deleteFiles(%d)", new Object[]{pItemsList.size()});
        HashMap<String, List<ItemQueryDto>> repoItemsHash = new HashMap<String, List<ItemQueryDto>>();
        // One RepositoryInfo is reparsed for every item; only the name read right after each parse
        // is used.
        RepositoryInfo repoInfo = new RepositoryInfo();
        // Separate delete requests by repository
        for(final ItemQueryDto mItemQueryDto : pItemsList){
            repoInfo.parseRepositoryPath(mItemQueryDto.getPath());
            String repositoryname = repoInfo.getRepositoryName();
            // Items typed BROWSE FOLDER, in any case, get their own key (repository name, a space,
            // then the type). They are therefore deleted in a separate call from the other items
            // of the same repository.
            if("BROWSE FOLDER".equalsIgnoreCase(mItemQueryDto.getTypeOfItem())){
                repositoryname = repositoryname + " " + mItemQueryDto.getTypeOfItem();
            }
            if(!repoItemsHash.containsKey(repositoryname)) {
                repoItemsHash.put(repositoryname, new ArrayList<ItemQueryDto>());
            }
            repoItemsHash.get(repositoryname).add(mItemQueryDto);
        } // for(final ItemQueryDto mItemQueryDto : pItemsList)
        // HashMap iteration order is unspecified, so groups are deleted in no fixed order.
        for(Map.Entry<String, List<ItemQueryDto>> entry : repoItemsHash.entrySet()) {
            logger.d("controler.workers.FileControllerImpl", "deleteFiles for repo %s", entry.getKey());
            List<ItemQueryDto> items = entry.getValue();
            RepositoryInfo repoInfo2 = new RepositoryInfo();
            // The repository and the delete type come from the group's first item, and the other
            // items are sent under that same type. Every group has at least one item, because a
            // key is only added together with an item.
            repoInfo2.parseRepositoryPath(items.get(0).getPath());
            ArrayList<Path> branches = new ArrayList<Path>();
            logger.d("controler.workers.FileControllerImpl", "deleteFiles(%d)", items.size());
            String type = items.get(0).getTypeOfItem();
            DeleteQueryParameters deleteQueryParameters = new DeleteQueryParameters();
            Path path;
            ArrayList<Path> pathList = new ArrayList<Path>();
            for( int i =0;i< items.size() ;i++){
                path = items.get(i).getPath();
                pathList.add(path);
                branches.add(path);
            }
            logger.d("controler.workers.FileControllerImpl", "deleteFiles(), branches.size(): %d",pathList.size());
            deleteQueryParameters.setPurge(myfilesView);
            deleteQueryParameters.setListOfBranches(pathList);
            // The data-layer delete runs before the client-sync cleanup, so if it throws, the sync
            // step for this group is skipped.
            dataLayer.deleteFile(repoInfo2, deleteQueryParameters, type);
            String repositoryName = repoInfo2.getRepositoryName();
            ArrayList<ClientSyncFolderItem> folderItems = new ArrayList<ClientSyncFolderItem>(items.size());
            for (ItemQueryDto itemQueryDto : items) {
                    if (itemQueryDto.getFileName() != null) {
                        String cItemName = itemQueryDto.getFileName();
                        // A plus sign in a file name becomes a space before the name is handed to
                        // client sync. Items without a file name are left out of the sync list,
                        // but their paths are still returned.
                        if (cItemName.contains("+")) {
                            folderItems.add(new ClientSyncFolderItem(itemQueryDto.getFileName().replace("+", " ")));
                        } else {
                            folderItems.add(new ClientSyncFolderItem(itemQueryDto.getFileName()));
                        }
                    }
            }          
            // Passing this makes onError and onRetryDelay the callbacks for this sync delete.
            clientSyncManager.deleteFolderItems(folderItems,repositoryName, "", this);
            // Paths are added only after both calls for the group return.
            returnList.addAll(branches);
        } // for(Entry<String, List<ItemQueryDto>> entry : repoItemsHash.entrySet())
        return returnList;
    }

    @Override
    public BaseItem getFileDetail(final ItemQueryDto mItemQueryDto) throws ModelException {
        // Builds file-detail parameters from the item query and hands both to the detail factory.
        final FileDetailQueryParameters params = paramsBuilder.buildFileDetailParameters(mItemQueryDto);
        return detailClient.getDetailedItem2(params,mItemQueryDto);
    }

    @Override
    public DescriptionContainer<DescriptionItem> queryItems(ListQueryDto queryDto, ListCallback<DescriptionContainer<DescriptionItem>> callback) {
       if("ALBUMS".equals(queryDto.getTypeOfItem()) || "ARTISTS".equals(queryDto.getTypeOfItem())
            || "GENRES".equals(queryDto.getTypeOfItem())){
            return repoController.getSummaryDescriptionItems(queryDto);
        } else if("PLAYLISTS".equals(queryDto.getTypeOfItem()) || "COLLECTIONS".equals(queryDto.getTypeOfItem())
                || "PICTURE_ALBUMS".equals(queryDto.getTypeOfItem())
                || "GALLERY_ALBUMS".equals(queryDto.getTypeOfItem())
                || "SONG_WITH_SPECIFIC_PLAYLIST".equals(queryDto.getTypeOfItem())
                || "MOVIES_WITH_SPECIFIC_COLLECTION".equals(queryDto.getTypeOfItem())
                || "PICTURES_WITH_SPECIFIC_ALBUM".equals(queryDto.getTypeOfItem())
                || "GALLERY_WITH_SPECIFIC_ALBUM".equals(queryDto.getTypeOfItem())
                || "PICTURE_ITEM_FROM_PLAYLIST".equals(queryDto.getTypeOfItem())
                || "PICTURE_WITH_SPECIFIC_ALBUM_SELECTED".equals(queryDto.getTypeOfItem())
                || "VIDEO_WITH_SPECIFIC_PLAYLIST_SELECTED".equals(queryDto.getTypeOfItem())
                || "SONG_WITH_SPECIFIC_PLAYLIST_SELECTED".equals(queryDto.getTypeOfItem())  )  {   
            playlistController.enqueueQuery(queryDto, callback);
            return null;
        } else  if("PICTURE_ITEM".equals(queryDto.getTypeOfItem())){
            return albumController.getFileDescriptions(queryDto);
        }else  if("REPOSITORY".equals(queryDto.getTypeOfItem())){
            return repositoryController.getRepositoryDescriptionsItems(queryDto);
        } 
       else {
            return albumController.getFileDescriptions(queryDto);
        }
    }
}
