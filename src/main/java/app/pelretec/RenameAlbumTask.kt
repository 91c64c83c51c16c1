/*
 * Runs the album rename as a background task: compute sends the new name, the album's group id,
 * its attributes and its properties to the playlist API, and onResult routes the outcome to the
 * callbacks given at construction. Any exception thrown in compute is kept in a field so that
 * onResult can pass it on.
 */
package app.pelretec

import app.playlist.PlaylistDefinitionApi
import concurrency.ContextPool
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import com.bridato.syncdrive.android.model.gui.description.dto.GalleryAlbumsDescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.GroupDescriptionItem
import com.minonia.android.tasks.BackgroundTask
import com.minonia.mobilecomponents.android.ixvavio.model.dv_ext.PlaylistDefinitionModel
import java.util.HashMap

@AutoFactory
class RenameAlbumTask(
    @param:Provided contextPool: ContextPool,
    @param:Provided private val playlistManager: PlaylistDefinitionApi,
    album: GroupDescriptionItem,
    newName: String,
    onTaskActions: RenameAlbumCallbacks
) : BackgroundTask<PlaylistDefinitionModel>(
    contextPool
) {
    private val album: GroupDescriptionItem?
    private val newName: String?
    private val onTaskActions: RenameAlbumCallbacks?
    private var ex: Exception? = null

    init {
        this.album = album
        this.newName = newName
        this.onTaskActions = onTaskActions
    }

    /**
     * Client attributes are sent only for gallery albums whose map is non-null and non-empty; all
     * other albums send an empty map. Any exception leaves model null and is stored instead of
     * being thrown further.
     */
    override fun compute(): PlaylistDefinitionModel? {
        var model: PlaylistDefinitionModel? = null
        try {
            val groupUID = album!!.groupUID
            var attributes = emptyMap<String, String>()
            if (album is GalleryAlbumsDescriptionItem) {
                if (album!!.getClientAttributes() != null && !(album!!.getClientAttributes()!!.isEmpty())) {
                    attributes = (album!!.getClientAttributes())!!
                }
            }
            val category = album!!.getCollectionCategory()
            val properties: MutableMap<String, String> = HashMap()
            // Collection category 2 marks a story album
            if (category == 2) {
                properties["Category"] = "StoryAlbum"
            }
            model = playlistManager.createPlaylistDefinition(
                newName!!,
                groupUID,
                attributes, properties, album!!.getKeyOfGroupDescriptionItemType()
            )
        } catch (ex: Exception) {
            this.ex = ex
        }
        return model
    }

    /**
     * A null result means failure; ex can still be null when the API returned null without
     * throwing.
     */
    override fun onResult(result: PlaylistDefinitionModel?) {
        val response = result
        if (response != null) {
            onTaskActions!!.onSuccess(response)
        } else {
            onTaskActions!!.onError(ex)
        }
    }

    /**
     * Cancelling calls neither onSuccess nor onError, so a waiting caller gets no outcome.
     */
    override fun onCancel() {}

    interface RenameAlbumCallbacks {
        fun onSuccess(response: PlaylistDefinitionModel)
        fun onError(ex: Exception?)
    }
}
