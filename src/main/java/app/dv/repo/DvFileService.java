/*
 * Declares file operations on a repository on top of UploadController: listing and fetching file
 * nodes, deleting files, and reading file content info from an offset. Every method declares
 * ModelException for failures.
 */
package app.dv.repo;

import com.bridato.syncdrive.android.model.ModelException;
import com.bridato.syncdrive.android.model.datalayer.api.dv.user.req.RepositoryInfo;
import com.bridato.syncdrive.android.model.datalayer.api.dv.user.req.dto.query.DeleteQueryParameters;
import com.bridato.syncdrive.android.model.datalayer.api.dv.user.req.dto.query.FileDetailQueryParameters;
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv.IxvaVio;
import com.minonia.mobilecomponents.android.ixvavio.repo.FileContentInfo;
import com.minonia.mobilecomponents.android.ixvavio.repo.FileNode;
import com.minonia.mobilecomponents.android.ixvavio.repo.Path;

import cache.metadata.CacheEntry;
import javax.inject.Provider;
import app.upload.controller.UploadController;

import java.util.List;

public interface DvFileService extends UploadController {
    /**
     * Takes the same repository id, item id and path segments as getFileNode, but returns a list
     * of nodes instead of a single node.
     */
    List<FileNode> findFileNodes(String repositoryId, String id, List<Path> path) throws ModelException;

    FileNode getFileNode(String repositoryId, String id, List<Path> path) throws ModelException;

    void deleteFile(RepositoryInfo repositoryRecord, DeleteQueryParameters deleteQueryParameters, String id) throws ModelException;

    /**
     * The IxvaVio and account string arrive as providers, so an implementation can resolve them
     * only when the call runs.
     */
    void deleteFilesFromRepo(Provider<IxvaVio> ixvaVio, Provider<String> dvAccountProvider, String repositoryId, String id, RepositoryInfo repositoryRecord, DeleteQueryParameters deleteQueryParameters, String itemId) throws ModelException;

    /**
     * The offset is a long, so positions beyond the int range can be passed; a CacheEntry is
     * supplied alongside the query parameters.
     */
    FileContentInfo getFileContentInfo(FileDetailQueryParameters queryParams, CacheEntry cacheEntry, long offset) throws ModelException;
}
