/*
 * Declares four mappings from the UI's query DTOs to server request parameters, which an
 * implementation supplies. The default methods only call them and add no logic. An item query maps
 * to file detail parameters. A list query maps to folder detail, search or playlist parameters,
 * whichever method the caller uses.
 */
package search.query;

import com.bridato.syncdrive.android.model.datalayer.api.dv.user.req.dto.query.FileDetailQueryParameters;
import com.bridato.syncdrive.android.model.datalayer.api.dv.user.req.dto.query.FolderDetailQueryParameters;
import com.bridato.syncdrive.android.model.datalayer.api.dv.user.req.dto.query.SearchQueryParameters;
import com.bridato.syncdrive.android.model.datalayer.api.dvext.user.req.PlaylistDefinitionParameters;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ItemQueryDto;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto;

/**
 * Turns the UI's query objects into the parameters of the server's list, detail, search and
 * playlist requests.
 */
public interface QueryMapperContract {

    FileDetailQueryParameters toFileDetailParameters(ItemQueryDto query);

    FolderDetailQueryParameters toFolderDetailParameters(ListQueryDto query);

    SearchQueryParameters toSearchQueryParameters(ListQueryDto query);

    PlaylistDefinitionParameters toPlaylistDefinitionParameters(ListQueryDto query);

    default FileDetailQueryParameters buildFileDetailParameters(final ItemQueryDto query) {
        return toFileDetailParameters(query);
    }

    /**
     * This method and the two below all return exactly what toFolderDetailParameters returns, so
     * overriding that one method changes all three.
     */
    default FolderDetailQueryParameters buildFolderDetailParameters(final ListQueryDto query) {
        return toFolderDetailParameters(query);
    }

    default FolderDetailQueryParameters buildFolderDetailQueryParameters(final ListQueryDto query) {
        return toFolderDetailParameters(query);
    }

    default FolderDetailQueryParameters createFolderDetailQueryParameters(final ListQueryDto query) {
        return toFolderDetailParameters(query);
    }
}
