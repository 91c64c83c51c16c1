/*
 * Declares builders of folder listings. Each method takes FolderDetailQueryParameters, and
 * sometimes a RepositoryInfo or a Matcher, and returns a FileListResult. The one exception is
 * searchQuery, which takes SearchQueryParameters and returns a FolderSource.
 */
package app.dv.repo;

import app.filetree.FileListResult;
import app.folder.items.FolderSource;
import com.bridato.syncdrive.android.model.datalayer.api.dv.user.req.RepositoryInfo;
import com.bridato.syncdrive.android.model.datalayer.api.dv.user.req.dto.query.FolderDetailQueryParameters;
import com.bridato.syncdrive.android.model.datalayer.api.dv.user.req.dto.query.SearchQueryParameters;
import com.minonia.mobilecomponents.android.clientsync.matcher.Matcher;

public interface FolderQueryFactory {
    /**
     * The filtered variants take the same inputs as folderQuery and userFolderQuery, plus a
     * Matcher.
     */
    FileListResult filteredFolderQuery(FolderDetailQueryParameters queryParams, Matcher matcher);

    FileListResult folderQuery(FolderDetailQueryParameters queryParams);

    FileListResult rootFolderQuery(FolderDetailQueryParameters queryParams);

    FileListResult userFolderDetailQuery(RepositoryInfo repositoryRecord, FolderDetailQueryParameters folderDetailQueryParameters);

    FileListResult userFolderQuery(RepositoryInfo repositoryRecord, FolderDetailQueryParameters folderDetailQueryParameters);

    FileListResult filteredUserFolderQuery(RepositoryInfo repositoryRecord, FolderDetailQueryParameters folderDetailQueryParameters, Matcher matcher);

    FolderSource searchQuery(RepositoryInfo repositoryRecord, SearchQueryParameters searchQueryParameters);
}
