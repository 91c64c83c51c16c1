/*
 * A two-argument function object that passes the items it receives, along with its captured
 * activity and copy-link flag, to the provider's handleDescriptionItemsWithName with the fixed
 * "PICTURE" value.
 */
package com.minonia.android.search.glue

import androidx.fragment.app.FragmentActivity

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem

import kotlinx.coroutines.CoroutineScope

internal class SearchItemActionProviderImplShareClosure1x1 constructor(
    private val provider: SearchItemActionProviderImpl,
    private val activity: FragmentActivity,
    private val copyShareLink: Boolean
) : (List<DescriptionItem>, CoroutineScope) -> Unit {

    override fun invoke(items: List<DescriptionItem>, scope: CoroutineScope) {
        // The scope argument is ignored.
        provider.handleDescriptionItemsWithName(items, "PICTURE", activity, copyShareLink)
    }
}
