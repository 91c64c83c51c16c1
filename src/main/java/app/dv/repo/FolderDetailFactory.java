/*
 * Declares one method that turns a repository record and folder detail query parameters into a
 * FolderNode2.
 */
package app.dv.repo;

import app.filetree.FolderNode2;
import com.bridato.syncdrive.android.model.datalayer.api.dv.user.req.RepositoryInfo;
import com.bridato.syncdrive.android.model.datalayer.api.dv.user.req.dto.query.FolderDetailQueryParameters;

public interface FolderDetailFactory {
    FolderNode2 createFolderQuery(RepositoryInfo repositoryRecord, FolderDetailQueryParameters queryParams);
}
