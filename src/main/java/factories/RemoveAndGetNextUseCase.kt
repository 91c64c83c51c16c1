/*
 * Removes items from the play-now queue and picks the song to play next. It wraps the outcome in a
 * sealed result rather than throwing.
 */
package factories

import com.bridato.syncdrive.android.model.gui.description.dto.PlayNowDescriptionItem
import com.bridato.syncdrive.android.model.util.PlayNowDatabase
import com.minonia.android.playlist.music.removeandcontinue.exception.Reason
import com.minonia.android.playlist.music.removeandcontinue.exception.RemoveAndGetNextException
import com.minonia.android.util.Logger

class RemoveAndGetNextUseCase(
    private val playNowHandler: PlayNowDatabase,
    private val log: Logger
) {

    /**
     * The next song is looked up before anything is removed, so the filtered search still sees the
     * current item's position in the queue. Success needs both a next item and a successful
     * removal. For example, next=null with removed=true fails with ERROR_SELECTING_NEXT_ITEM.
     */
    fun removeAndGetNext(args: Args): RemoveAndGetNextResult {
        try {
            val currentItem: PlayNowDescriptionItem = args.currentItemPlaying
            val itemsToRemove: List<PlayNowDescriptionItem> = args.itemsToRemove
            val isShuffle: Boolean = args.shuffle
            val nextItemFound: PlayNowDescriptionItem? = playNowHandler.getNextSongFiltered(currentItem, isShuffle, itemsToRemove)

            // Removal still runs when no next item was found, so the items are removed even though
            // the result is a Fail.
            val removed: Boolean = playNowHandler.removeFromPlayNow(itemsToRemove)

            if (nextItemFound != null && removed) {
                return RemoveAndGetNextResult.Success(nextItemFound)
            } else {
                // A failed removal takes priority as the reason. With next=null and removed=false,
                // the result reports ERROR_REMOVING_ITEM.
                val reason = when {
                    removed.not() -> Reason.ERROR_REMOVING_ITEM
                    else -> Reason.ERROR_SELECTING_NEXT_ITEM
                }
                return RemoveAndGetNextResult.Fail(RemoveAndGetNextException(reason))
            }
        } catch (e: Exception) {
            log.error("a", "Exception while removing play queue item and continuing with next", e)
            return RemoveAndGetNextResult.Fail(RemoveAndGetNextException(Reason.UNKNOWN, e))
        }
    }

    /**
     * Callers tell the outcomes apart by type, and only Success carries an item.
     */
    sealed class RemoveAndGetNextResult {
        data class Success(val nextItem: PlayNowDescriptionItem) : RemoveAndGetNextResult()

        data class Fail(val exception: RemoveAndGetNextException) : RemoveAndGetNextResult()
    }


    data class Args(
        val currentItemPlaying: PlayNowDescriptionItem,
        val itemsToRemove: List<PlayNowDescriptionItem>,
        val shuffle: Boolean
    )
}
