package app.privatefolder.callbacks

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.minonia.android.features.privatefolder.CopyThenDeleteCallback

/**
 * Turns the events of a move between the public and the private repository into the one result
 * its caller waits for: success once every item is copied and deleted, failure when a delete fails
 * or the target repository is missing. The rerun of the move that callers hand in is not started
 * here: with the repository still missing it would loop.
 */
class ItemsVisibilityUpdateListenerWrapperFactory {

    fun create(callback: (Result<Unit>) -> Unit, retry: Runnable): CopyThenDeleteCallback =
        Wrapper(callback)

    private class Wrapper(private val callback: (Result<Unit>) -> Unit) : CopyThenDeleteCallback {

        override fun onNoItems() = callback(Result.success(Unit))

        override fun onCopyDone() {}

        override fun onDeleted(sourceRepoName: String, destinationRepoName: String, descriptionItem: DescriptionItem) {}

        override fun onDeleteError() = callback(Result.failure(Exception("Could not delete the moved item")))

        override fun onRepoNotFound(repoName: String, resultMessage: String) =
            callback(Result.failure(Exception("Repository $resultMessage not found for $repoName")))

        override fun onThumbnailReady(thumbnailUrl: String) {}
    }
}
