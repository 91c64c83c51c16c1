/*
 * Compares the selection size with storiesFeatureFlag.state and shows a warning dialog when the
 * size is larger. Otherwise it builds a standard story starting at index 0 and reads how many
 * items the builder skipped. Skipped items only trigger a dialog when the flag is ready: all
 * skipped gives a dialog without a story, and some skipped gives a dialog carrying the story.
 */
package com.minonia.android.search.glue

import androidx.fragment.app.FragmentActivity
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.minonia.syncdrive.btcloud.R
import com.minonia.android.stories.api.dto.MediaStoryGenerationType
import kotlinx.coroutines.CoroutineScope

/**
 * Builds a story from the given items and plays it, or warns when the selection is too large
 * or contains items that are not eligible.
 */
internal class SearchItemActionProviderImplHandleDescriptionItemsForStoriesClosure(
    private val impl: SearchItemActionProviderImpl,
    private val items: List<DescriptionItem>,
    private val activity: FragmentActivity,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        with(impl) {
            // With state 20, a 21-item selection shows the warning, while 20 items proceed.
            if (storiesFeatureFlag.state < items.size) {
                showDialogOnUiThread(activity, R.string.warning_max_items_Selected, R.string.max_items_selected, null)
            } else {
                val story = storyPlayerBuilder.buildStory(items, 0, MediaStoryGenerationType.STANDARD, null)
                val ineligibleCount: Int = storyPlayerBuilder.getSkippedCount()
                // When the flag is not ready, skipped items are ignored and the story plays
                // directly.
                if (ineligibleCount > 0 && storiesFeatureFlag.isReady) {
                    if (ineligibleCount == items.size) {
                        showDialogOnUiThread(activity, R.string.all_items_selected_not_eligible_title, R.string.items_selected_not_eligible, null)
                    } else {
                        showDialogOnUiThread(activity, R.string.some_items_selected_not_eligible_title, R.string.items_selected_not_eligible, story)
                    }
                } else {
                    playStoryFromActivity(activity, story)
                }
            }
        }
    }
}
