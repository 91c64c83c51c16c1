/*
 * Declares three playlist definition operations that throw ModelException: fetch one model by id,
 * fetch a result for query parameters, and update a playlist from parameters of the same type.
 */
package app.playlist;

import com.bridato.syncdrive.android.model.ModelException;
import com.bridato.syncdrive.android.model.datalayer.api.dvext.user.req.PlaylistDefinitionParameters;
import com.minonia.mobilecomponents.android.ixvavio.model.dv_ext.PlaylistDefinitionModel;

import app.playlist.model.PlaylistDefinitionResult;

public interface PlaylistDefinitionManager {
    PlaylistDefinitionModel get(String id) throws ModelException;

    PlaylistDefinitionResult getPlaylistDefinitions(PlaylistDefinitionParameters params) throws ModelException;

    void updatePlaylist(PlaylistDefinitionParameters params) throws ModelException;
}
