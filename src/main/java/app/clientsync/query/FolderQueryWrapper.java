/*
 * Adapts ClientSyncQueryService to the FolderDetailFactory interface. createFolderQuery forwards
 * the repository and query unchanged to getFolderContents, so its results match FolderQueryAdapter
 * for the same input.
 */
package app.clientsync.query;

import app.dv.repo.FolderDetailFactory;
import app.filetree.FolderNode2;

import com.bridato.syncdrive.android.model.datalayer.api.dv.user.req.RepositoryInfo;
import com.bridato.syncdrive.android.model.datalayer.api.dv.user.req.dto.query.FolderDetailQueryParameters;

public class FolderQueryWrapper implements FolderDetailFactory {
    private final ClientSyncQueryService folderHelper;

    public FolderQueryWrapper(ClientSyncQueryService folderHelper) {
        this.folderHelper = folderHelper;
    }

    @Override
    public FolderNode2 createFolderQuery(RepositoryInfo repo, FolderDetailQueryParameters query) {
        return this.folderHelper.getFolderContents(repo, query);
    }
}
