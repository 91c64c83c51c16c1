/*
 * Declares the playlist definition calls: create an empty definition, create one with items,
 * fetch, rename and update. Every method except renamePlaylist declares ModelException. Most of
 * them also take header and parameter maps of strings.
 */
package app.playlist;

import com.bridato.syncdrive.android.model.ModelException;
import com.bridato.syncdrive.android.model.datalayer.api.dvext.user.req.PlaylistDefinitionParameters;
import com.minonia.mobilecomponents.android.ixvavio.model.dv_ext.PlaylistDefinitionModel;

import java.util.Map;

import sync.model.PlaylistResult;

public interface PlaylistDefinitionApi {
    PlaylistDefinitionModel createPlaylistDefinition(String owner, String name, Map<String, String> headers, Map<String, String> parameters, String contentType) throws ModelException;

    /**
     * Unlike createPlaylistDefinition, this variant takes an item array and an includeContent flag
     * but no content type.
     */
    PlaylistDefinitionModel createPlaylistWithItems(String owner, String name, String[] items, boolean includeContent, Map<String, String> headers, Map<String, String> parameters) throws ModelException;

    /**
     * The forceRefresh flag is passed to the implementation as given.
     */
    PlaylistResult getPlaylistDefinitionRequest(PlaylistDefinitionParameters playlistDefinitionParameters, boolean forceRefresh) throws ModelException;

    void renamePlaylist(String owner, String playlistId, String newName);

    void updatePlaylistDefinition(String owner, String playlistId, String name, String[] items, Map<String, String> headers, Map<String, String> parameters) throws ModelException;
}
