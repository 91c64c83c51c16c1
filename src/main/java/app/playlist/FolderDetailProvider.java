/*
 * Declares a single lookup that takes repository info and folder detail query parameters and
 * returns a FolderNode2.
 */
package app.playlist;

import app.filetree.FolderNode2;

import com.bridato.syncdrive.android.model.datalayer.api.dv.user.req.RepositoryInfo;
import com.bridato.syncdrive.android.model.datalayer.api.dv.user.req.dto.query.FolderDetailQueryParameters;

public interface FolderDetailProvider {
    FolderNode2 getFolderDetails(RepositoryInfo repositoryInfo, FolderDetailQueryParameters folderDetailQueryParameters);
}
