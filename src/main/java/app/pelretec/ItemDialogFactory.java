/*
 * Creates RenameAlbumTask objects from an album item, a new name and callbacks, pairing them with
 * a ContextPool and a PlaylistDefinitionApi pulled from providers on each create call. The
 * providers are null-checked in the constructor. The fetched instances, the item and the name are
 * null-checked per call, and a NullPointerException reports the argument index.
 */
package app.pelretec;

import concurrency.ContextPool;
import app.playlist.PlaylistDefinitionApi;

import com.bridato.syncdrive.android.model.gui.description.dto.GroupDescriptionItem;

public final class ItemDialogFactory
{
    private final javax.inject.Provider<ContextPool> contextPoolProvider;
    private final javax.inject.Provider<PlaylistDefinitionApi> playlistApiProvider;

    public ItemDialogFactory(javax.inject.Provider<ContextPool> contextPoolProvider, javax.inject.Provider<PlaylistDefinitionApi> playlistApiProvider) {
        this.contextPoolProvider = requireNonNull(contextPoolProvider, 1);
        this.playlistApiProvider = requireNonNull(playlistApiProvider, 2);
    }

    /**
     * callbacks is the only argument passed without a null check, so a null callbacks object
     * reaches the task unchanged.
     */
    public RenameAlbumTask create(GroupDescriptionItem item, String name, RenameAlbumTask.RenameAlbumCallbacks callbacks) {
        return new RenameAlbumTask(requireNonNull(this.contextPoolProvider.get(), 1),
                requireNonNull(this.playlistApiProvider.get(), 2),
                requireNonNull(item, 3), requireNonNull(name, 4), callbacks);
    }

    private static <T> T requireNonNull(T value, int argumentIndex) {
        if (value == null) {
            throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + argumentIndex);
        } else {
            return value;
        }
    }
}
