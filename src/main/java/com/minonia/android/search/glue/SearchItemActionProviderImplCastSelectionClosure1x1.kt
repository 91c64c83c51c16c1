/*
 * Casts an already-resolved selection as a coroutine body. It narrows the slideshow data to the
 * given items, hands the activity to the cast controller and starts the slideshow screen for a
 * result under the stored request code.
 */
package com.minonia.android.search.glue

import androidx.fragment.app.FragmentActivity
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import kotlinx.coroutines.CoroutineScope

internal class SearchItemActionProviderImplCastSelectionClosure1x1(
    private val provider: SearchItemActionProviderImpl,
    private val items: List<DescriptionItem>,
    private val activity: FragmentActivity,
    private val requestCode: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        provider.slideShowDataContainer.filterItems(items)
        provider.castController.setActivity(activity)
        activity.startActivityForResult(provider.intentBuilder.slideshowIntent(activity), requestCode)
    }
}
