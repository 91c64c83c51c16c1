/*
 * Downloads the selection: several items go to downloadItems in one call, a single item goes to
 * download, and an empty list does nothing.
 */
package com.minonia.android.search.glue

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import kotlinx.coroutines.CoroutineScope

internal class SearchItemActionProviderImplHandleDescriptionItemsClosure3(
    private val descItems: List<DescriptionItem>,
    private val impl: SearchItemActionProviderImpl,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when {
            descItems.size > 1 -> impl.transferManager.downloadItems(descItems, false, false)
            descItems.isNotEmpty() -> impl.transferManager.download(descItems[0], false, false)
        }
    }
}
