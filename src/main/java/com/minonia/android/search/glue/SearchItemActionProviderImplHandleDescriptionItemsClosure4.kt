package com.minonia.android.search.glue

import androidx.fragment.app.FragmentActivity
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto
import kotlinx.coroutines.CoroutineScope

/**
 * Starts the share task.
 *
 * @param descItems Selected items to share
 * @param activity The current host Activity.
 * @param typeOfItem The type of the item we want to share.
 */
internal class SearchItemActionProviderImplHandleDescriptionItemsClosure4(
    private val descItems: List<DescriptionItem>,
    private val impl: SearchItemActionProviderImpl,
    private val activity: FragmentActivity,
    private val typeOfItem: String,
    private val copyShareLink: Boolean,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        with(impl) {
            // An empty selection returns before the shareability check, which would pass vacuously
            // on no items.
            if (descItems.isEmpty()) {
                return
            }
            // Data check.
            val areAllItemsShareable = descItems.all { descItem -> fragmentMenuHelper.canShareItem(descItem) }
            // One unshareable item cancels the whole share; nothing is shared and the user is not
            // told.
            if (areAllItemsShareable) {
                // Data is proper. Start the task.
                shareServiceApi.share(
                    activity,
                    descItems,
                    ListQueryDto(typeOfItem),
                    copyShareLink,
                    true,
                    null,
                )
            }
        }
    }
}
