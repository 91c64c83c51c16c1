/*
 * A plain two-argument function that does not suspend: it takes the activity and items at call
 * time and sends them to the provider's searchPrintShopHandler with the fixed "GALLERY_ALBUMS"
 * value.
 */
package com.minonia.android.search.glue

import androidx.fragment.app.FragmentActivity

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem

internal class SearchItemActionProviderImplPrintShopAlbumClosure1x1(
    private val provider: SearchItemActionProviderImpl
) : (FragmentActivity, List<DescriptionItem>) -> Unit {

    override fun invoke(activity: FragmentActivity, items: List<DescriptionItem>) {
        provider.searchPrintShopHandler.printSearchResults(activity, items, "GALLERY_ALBUMS")
    }
}
