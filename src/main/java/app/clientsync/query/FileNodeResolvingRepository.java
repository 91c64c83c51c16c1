/*
 * Repository wrapper that forwards every DvFileService call unchanged to a delegate, except
 * file-node lookup by repository name. When a repository name is given, getFileNode goes to
 * ClientSyncQueryService instead of the delegate. Transfer controls, uploads, deletes, quota
 * checks and content fetches all pass straight through. The delegate and the query service are
 * fixed at construction, and this class keeps no state of its own.
 */
package app.clientsync.query;


import javax.inject.Provider;
import android.text.TextUtils;

import app.asset.ContentItem;
import cache.metadata.CacheEntry;
import app.dv.repo.DvFileService;
import app.transfer2.TransferProgress;
import upload.UploadEvent;

import com.bridato.syncdrive.android.model.ModelException;
import com.bridato.syncdrive.android.model.datalayer.api.dv.user.req.RepositoryInfo;
import com.bridato.syncdrive.android.model.datalayer.api.dv.user.req.dto.query.DeleteQueryParameters;
import com.bridato.syncdrive.android.model.datalayer.api.dv.user.req.dto.query.FileDetailQueryParameters;
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv.IxvaVio;
import com.minonia.mobilecomponents.android.ixvavio.repo.FileContentInfo;
import com.minonia.mobilecomponents.android.ixvavio.repo.FileNode;
import com.minonia.mobilecomponents.android.ixvavio.repo.Path;
import com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.req.FileCacheInfo;
import com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.req.ItemRepositoryQuery;
import com.minonia.mobilecomponents.android.nornelin.exception.DvtException;

import java.util.List;

public class FileNodeResolvingRepository implements DvFileService {
    private final DvFileService delegate;
    private final ClientSyncQueryService folderHelper;

    /**
     * Pause, resume, cancel and isPaused act only on the delegate, so the paused state reported is
     * the delegate's own.
     */
    @Override
    public void pause() {
        this.delegate.pause();
    }

    @Override
    public void resume() {
        this.delegate.resume();
    }

    @Override
    public void cancel() {
        this.delegate.cancel();
    }

    @Override
    public boolean isPaused() {
        return this.delegate.isPaused();
    }

    public FileNodeResolvingRepository(DvFileService delegate, ClientSyncQueryService folderHelper) {
        this.delegate = delegate;
        this.folderHelper = folderHelper;
    }

    @Override
    public List<FileNode> findFileNodes(String transactionId, String operation, List<Path> path) throws ModelException {
        return this.delegate.findFileNodes(transactionId, operation, path);
    }

    @Override
    public void deleteFile(RepositoryInfo repository, DeleteQueryParameters query, String payload) throws ModelException {
        this.delegate.deleteFile(repository, query, payload);
    }

    @Override
    public void deleteFilesFromRepo(Provider<IxvaVio> ixvaVio, Provider<String> provider, String userId, String repositoryName, RepositoryInfo repository, DeleteQueryParameters query, String payload) throws ModelException {
        this.delegate.deleteFilesFromRepo(ixvaVio, provider, userId, repositoryName, repository, query, payload);
    }

    @Override
    public boolean exceedsMaxSize(long id) {
        return this.delegate.exceedsMaxSize(id);
    }

    @Override
    public UploadEvent uploadChunked(ContentItem uri, TransferProgress progress) throws DvtException {
        return this.delegate.uploadChunked(uri, progress);
    }

    @Override
    public Boolean checkQuota(long id, boolean value, long number) throws DvtException {
        return this.delegate.checkQuota(id, value, number);
    }

    @Override
    public FileContentInfo getFileContentInfo(FileDetailQueryParameters queryParams, CacheEntry cacheEntry, long limitAvailableStorage) throws ModelException {
        return this.delegate.getFileContentInfo(queryParams, cacheEntry, limitAvailableStorage);
    }

    @Override
    public UploadEvent uploadFile(ItemRepositoryQuery query, ContentItem uri, TransferProgress progress) throws DvtException {
        return this.delegate.uploadFile(query, uri, progress);
    }

    @Override
    public FileContentInfo getContent2(com.minonia.mobilecomponents.android.nornelin.datalayer.api.dv.user.req.dto.query.FileDetailQueryParameters queryParams, FileCacheInfo contentItem, long limitAvailableStorage) throws DvtException {
        return this.delegate.getContent2(queryParams, contentItem, limitAvailableStorage);
    }

    @Override
    public FileNode getFileNode(String repositoryName, String location, List<Path> repositoryItem) throws ModelException {
        // TextUtils.isEmpty treats both null and the empty string as empty, so only a name with at
        // least one character takes the query-service path. For example, getFileNode("docs", loc,
        // [p1, p2]) becomes findFileNodeAt("docs", p1).
        if (!TextUtils.isEmpty(repositoryName)) {
            // Only the first Path is used, and location is ignored. The list must hold at least
            // one entry, or get(0) throws IndexOutOfBoundsException.
            return this.folderHelper.findFileNodeAt(repositoryName, repositoryItem.get(0));
        }
        // With a null or empty name, the delegate receives all three arguments unchanged.
        return this.delegate.getFileNode(repositoryName, location, repositoryItem);
    }
}
