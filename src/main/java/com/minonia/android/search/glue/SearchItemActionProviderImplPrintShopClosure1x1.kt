/*
 * When invoked, sends the captured activity and items to the provider's searchPrintShopHandler.
 */
package com.minonia.android.search.glue

import androidx.fragment.app.FragmentActivity

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem

import kotlinx.coroutines.CoroutineScope

internal class SearchItemActionProviderImplPrintShopClosure1x1(
    private val provider: SearchItemActionProviderImpl,
    private val activity: FragmentActivity,
    private val items: List<DescriptionItem>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Matches the album print action, except that the value is "PICTURE" and all inputs are
        // captured at construction.
        provider.searchPrintShopHandler.printSearchResults(activity, items, "PICTURE")
    }
}
