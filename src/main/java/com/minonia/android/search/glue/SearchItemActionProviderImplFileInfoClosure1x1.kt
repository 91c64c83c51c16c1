/*
 * Coroutine body that shows the details of one captured item by delegating to the provider's
 * showItemDetails with the stored activity. The scope argument is not used.
 */
package com.minonia.android.search.glue

import androidx.fragment.app.FragmentActivity
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import kotlinx.coroutines.CoroutineScope

internal class SearchItemActionProviderImplFileInfoClosure1x1(
    private val provider: SearchItemActionProviderImpl,
    private val activity: FragmentActivity,
    private val item: DescriptionItem
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        provider.showItemDetails(activity, item)
    }
}
