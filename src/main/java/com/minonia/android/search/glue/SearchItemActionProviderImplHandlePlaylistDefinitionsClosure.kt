/*
 * A suspending action that checks a timeline count and a selection against the stories feature
 * flag's maximum. It then either downloads the selection behind a dialog built by the provider, or
 * shows a max-items warning dialog.
 */
package com.minonia.android.search.glue

import androidx.fragment.app.FragmentActivity

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.minonia.syncdrive.btcloud.R

import kotlinx.coroutines.CoroutineScope

internal class SearchItemActionProviderImplHandlePlaylistDefinitionsClosure(
    private val noOfPicsInTimeline: Int,
    private val provider: SearchItemActionProviderImpl,
    private val descItems: ArrayList<@JvmSuppressWildcards DescriptionItem>,
    private val activity: FragmentActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Example: with a maximum of 100, a timeline of 100 with 3 items selected proceeds, but a
        // timeline of 101 shows the warning even when nothing is selected.
        when {
            // Both the timeline and the selection must stay within the allowed item count
            noOfPicsInTimeline <= provider
                .storiesFeatureFlag.getMaxItemCount() && descItems.size <= provider.storiesFeatureFlag.getMaxItemCount() -> {

                // A selection that is within the limit but empty does nothing: there is no
                // download and no warning.
                if (descItems.size > 0) {
                    provider.downloadWithDialog(
                        descItems,
                        provider.createDialog(activity),
                        activity
                    )
                }
            }
            else -> {
                provider.showDialogOnUiThread(
                    activity, R.string.warning_max_items_Selected,
                    R.string.max_items_selected,
                    null
                )
            }
        }
    }
}
