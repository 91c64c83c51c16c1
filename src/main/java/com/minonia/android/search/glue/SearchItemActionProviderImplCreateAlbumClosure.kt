/*
 * Adds the selected items to an album read from an activity result, as a coroutine body, and
 * handles completion of the resulting bundle task. The query helper reads the album from the
 * result intent. If the selection is empty or no album can be read, nothing is launched. On
 * completion the listener clears the provider's current transfer task and reports both the
 * new-album and add-picture actions to the feedback manager. It then stores the current time under
 * the album change key in preferences and returns true.
 */
package com.minonia.android.search.glue

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.SongDescriptionItem
import kotlinx.coroutines.CoroutineScope
import transfer.BundleTask
import transfer.BundleTaskListener

internal class SearchItemActionProviderImplCreateAlbumClosure(
    private val descItems: List<DescriptionItem>,
    private val provider: SearchItemActionProviderImpl,
    private val result: Intent,
    private val activity: FragmentActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (descItems.isNotEmpty()) {
            provider.fragmentQueryLogicHelper.itemFromIntent(result)?.also { album ->
                // The album type follows the first selected item
                val firstItem = descItems.first()
                provider.newAlbumHelperFactory.createAlbumActionLauncher(activity).launchWithList(
                    if (firstItem is SongDescriptionItem) "SONG" else "PICTURE",
                    descItems,
                    album,
                    descItems.size,
                    object : BundleTaskListener {
                        override fun onTaskUpdated(bundleTask: BundleTask, currentData: Int) {

                        }

                        override fun accepts(bundleTask: BundleTask): Boolean {
                            return false
                        }

                        override fun isDone(bundleTask: BundleTask): Boolean {
                            provider.transferManager.task = null
                            provider.appFeedbackManager.onActionCompleted("NEW_ALBUM")
                            provider.appFeedbackManager.onActionCompleted("ADD_PICTURE_TO_ALBUM")
                            provider.preferencesEndPoint.putLong("data_change_type_album_timestamp", System.currentTimeMillis())
                            return true
                        }
                    })
            }
        }
    }
}
