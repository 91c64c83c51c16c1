/*
 * Adapts ClientSyncQueryService to the FolderDetailProvider interface. Folder detail requests are
 * forwarded to getFolderContents with the same repository and query, so results come entirely from
 * the query service.
 */
package app.clientsync.query;

import app.filetree.FolderNode2;
import app.playlist.FolderDetailProvider;

import com.bridato.syncdrive.android.model.datalayer.api.dv.user.req.RepositoryInfo;
import com.bridato.syncdrive.android.model.datalayer.api.dv.user.req.dto.query.FolderDetailQueryParameters;

public class FolderQueryAdapter implements FolderDetailProvider {
    private final ClientSyncQueryService folderHelper;

    public FolderQueryAdapter(ClientSyncQueryService folderHelper) {
        this.folderHelper = folderHelper;
    }

    @Override
    public FolderNode2 getFolderDetails(RepositoryInfo repo, FolderDetailQueryParameters query) {
        return this.folderHelper.getFolderContents(repo, query);
    }
}
