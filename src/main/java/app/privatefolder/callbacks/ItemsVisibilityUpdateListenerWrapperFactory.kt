package app.privatefolder.callbacks

import app.config.PreferenceStore
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.minonia.android.features.privatefolder.CopyThenDeleteCallback

/**
 * Turns the events of a move between the public and the private repository into the one result
 * its caller waits for: success once every item is copied and deleted, failure when a delete fails
 * or the target repository is missing. The rerun of the move that callers hand in is not started
 * here: with the repository still missing it would loop. A finished move stores its delete time, as
 * PrivateFolderItemsHandler does, so the vault sync manager syncs the change at once.
 */
class ItemsVisibilityUpdateListenerWrapperFactory(private val preferencesEndPoint: PreferenceStore) {

    fun create(callback: (Result<Unit>) -> Unit, retry: Runnable): CopyThenDeleteCallback =
        Wrapper(callback)

    private inner class Wrapper(private val callback: (Result<Unit>) -> Unit) : CopyThenDeleteCallback {

        override fun onNoItems() {
            callback(Result.success(Unit))
            preferencesEndPoint.putLong("data_change_type_delete_timestamp", System.currentTimeMillis())
        }

        override fun onCopyDone() {}

        override fun onDeleted(sourceRepoName: String, destinationRepoName: String, descriptionItem: DescriptionItem) {}

        override fun onDeleteError() = callback(Result.failure(Exception("Could not delete the moved item")))

        override fun onRepoNotFound(repoName: String, resultMessage: String) =
            callback(Result.failure(Exception("Repository $resultMessage not found for $repoName")))

        override fun onThumbnailReady(thumbnailUrl: String) {}
    }
}
